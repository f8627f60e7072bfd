/*
 * Event carrying a source object and four Boolean flags, all fixed in the constructor and read
 * through getters. The flags are boxed, so any may be null and callers must check before unboxing.
 */
package com.valnovo.macfamily.util.eventListenerUtils.bindBankCard;

import java.util.EventObject;

public class ViewControllerEvent extends EventObject {
    private Object payload;
    private Boolean bankNumber, bankSupport, province, city;

    /**
     * Argument order maps b to bankNumber, b1 to bankSupport, b2 to province and b3 to city.
     */
    public ViewControllerEvent(Object object, Boolean b, Boolean b1, Boolean b2, Boolean b3) {
        super(object);
        this.payload = object;
        bankNumber = b;
        bankSupport = b1;
        province = b2;
        city = b3;
    }

    public Boolean getBankNumber() {
        return bankNumber;
    }

    public Boolean getBankSupport() {
        return bankSupport;
    }

    public Boolean getCity() {
        return city;
    }

    public Boolean getProvince() {
        return province;
    }

}
