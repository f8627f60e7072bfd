/*
 * Holds the fields of one result: a status flag, a message and code, a display name and icon,
 * two-factor settings and the list of unsupported two-factor ways, with sample values shown in the
 * class comment. Values are set and read only through the plain getters and setters, and toString
 * prints every field for logging.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;
import java.util.List;

public class GetOneIdBean implements Serializable {

    /**
     * isOK : Y
     * msg :
     * code :
     * name :
     * icon :
     * use2fa : yes
     * allowPassword : 0
     * unsupport2faWays : ["email","sms"]
     */

    private String isOK;
    private String msg;
    private String code;
    private String name;
    private String icon;
    private String use2fa;
    /**
     * Starts as "0" and keeps that value until setAllowPassword is called, for example when the
     * source data has no such field; every other String field starts as null.
     */
    private String allowPassword = "0";
    /**
     * Null until set; toString then prints "null" for it.
     */
    private List<String> unsupport2faWays;

    public String getAllowPassword() {
        return allowPassword;
    }

    public String getCode() {
        return code;
    }

    public String getIcon() {
        return icon;
    }

    public String getIsOK() {
        return isOK;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public List<String> getUnsupport2faWays() {
        return unsupport2faWays;
    }

    public String getUse2fa() {
        return use2fa;
    }

    public void setAllowPassword(String allowPassword) {
        this.allowPassword = allowPassword;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsOK(String isOK) {
        this.isOK = isOK;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUnsupport2faWays(List<String> unsupport2faWays) {
        this.unsupport2faWays = unsupport2faWays;
    }

    public void setUse2fa(String use2fa) {
        this.use2fa = use2fa;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("GetOneIdBean{");
        sb.append("isOK='").append(isOK).append('\'');
        sb.append(", msg='").append(msg).append('\'');
        sb.append(", code='").append(code).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", icon='").append(icon).append('\'');
        sb.append(", use2fa='").append(use2fa).append('\'');
        sb.append(", allowPassword='").append(allowPassword).append('\'');
        // The list is printed through its own toString without quotes, for example [email, sms],
        // unlike the quoted string fields above.
        sb.append(", unsupport2faWays=").append(unsupport2faWays);
        sb.append('}');
        return sb.toString();
    }
}
