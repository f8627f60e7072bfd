/*
 * Holds one position of a user's menu: which menu, its place and whose it is.
 */
package com.valnovo.macfamily.bean;

/**
 * One entry of the user's own menu order, saved with updateWelcomeUserMenus.
 */
public class UserMenu extends BaseProperties {

    /**
     * Fixes the serialized form's version for this class, so changing fields without changing it
     * keeps old streams readable only if they stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private String menuNo;
    /**
     * Boxed Integer, so an entry without a position keeps null here.
     */
    private Integer itemNo;
    private String userNo;

    public String getMenuNo() {
        return menuNo;
    }

    public void setMenuNo(String menuNo) {
        this.menuNo = menuNo;
    }

    public Integer getItemNo() {
        return itemNo;
    }

    public void setItemNo(Integer itemNo) {
        this.itemNo = itemNo;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }
}
