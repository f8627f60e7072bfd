/*
 * Six string fields with getters and no setters; nothing in this class sets them.
 */
package com.valnovo.macfamily.bean;

/**
 * One bank branch of the GET_BANK_LIST reply: its code and name, the province and city it sits
 * in, and the bank it belongs to.
 */
public class BankBranch {
    private String bankCode;
    private String bankName;
    private String bankProvince;
    private String bankCity;
    /**
     * This code and the name below identify the bank the branch belongs to.
     */
    private String bankTypeCode;
    private String bankTypeName;

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankProvince() {
        return bankProvince;
    }

    public String getBankCity() {
        return bankCity;
    }

    public String getBankTypeCode() {
        return bankTypeCode;
    }

    public String getBankTypeName() {
        return bankTypeName;
    }
}
