/*
 * Maps one row of the login_info table. The static constants give the table and column names, and
 * the fields hold the row's id, user number and password.
 */
package com.valnovo.macfamily.ccm.bean;

/**
 * 保存登录信息 Bean类
 *
 */
public class LoginInfo {

    private int mId;
    private String mUserNo;
    private String mPassword;

    /**
     * 数据表名
     */
    public final static String TABLE_NAME = "login_info";
    
    /**
     * Primary-key column name, matching the value held in mId and exposed through getId/setId.
     */
    public static final String COLUMN_ID = "_id";
    /**
     * userNo 字段名
     */
    public static final String COLUMN_USER_NO = "user_no";
    /**
     * password 字段名
     */
    public static final String COLUMN_PASSWORD = "password";

    public int getId() {
        return mId;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getUserNo() {
        return mUserNo;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public void setPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    public void setUserNo(String mUserNo) {
        this.mUserNo = mUserNo;
    }

    
}
