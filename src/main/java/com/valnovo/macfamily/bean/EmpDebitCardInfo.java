/*
 * Read-only holder for a card number, bank name and holder name. No setter or constructor assigns
 * the fields, so they are null unless filled reflectively when the object is built from data.
 */
package com.valnovo.macfamily.bean;

/**
 * A salary bank card the employee has on file (queryOldCards).
 */
public class EmpDebitCardInfo {
    private String cardNo;
    private String bankName;
    private String empName;

    public String getCardNo() {
        return cardNo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getEmpName() {
        return empName;
    }
}
