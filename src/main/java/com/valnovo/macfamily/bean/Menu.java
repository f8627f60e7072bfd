/*
 * Holds one menu node. subMenus is a list of the same type, so entries form a tree that callers
 * walk level by level. All fields are plain mutable values that setters overwrite without checks.
 */
package com.valnovo.macfamily.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A menu entry of the home grid and the app list; level 2 entries are group headers holding subMenus.
 */
public class Menu implements Serializable {

    private String appPathKey;
    /**
     * A String flag, so callers compare it by value; nothing here restricts it to particular
     * values.
     */
    private String isAccess;
    private String parameterIn;
    private String imgUrl;
    private String menuName;
    private String menuNo;
    /**
     * Primitive int, so a menu whose level was never set reads 0 rather than null.
     */
    private int level;
    /**
     * Only tracks the UI selection state; it is false until setSelect(true) is called.
     */
    private boolean select;
    /**
     * Null until setSubMenus is called; a level 2 header must be checked for null before its
     * children are read. The getter returns the stored list itself, so changes to it are seen by
     * every holder of this menu.
     */
    private List<Menu> subMenus;

    public String getAppPathKey() {
        return appPathKey;
    }

    public void setAppPathKey(String appPathKey) {
        this.appPathKey = appPathKey;
    }

    public String getIsAccess() {
        return isAccess;
    }

    public void setIsAccess(String isAccess) {
        this.isAccess = isAccess;
    }

    public String getParameterIn() {
        return parameterIn;
    }

    public void setParameterIn(String parameterIn) {
        this.parameterIn = parameterIn;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuNo() {
        return menuNo;
    }

    public void setMenuNo(String menuNo) {
        this.menuNo = menuNo;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<Menu> getSubMenus() {
        return subMenus;
    }

    public void setSubMenus(List<Menu> subMenus) {
        this.subMenus = subMenus;
    }
}
