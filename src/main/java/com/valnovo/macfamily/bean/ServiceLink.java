/*
 * Immutable service list entry except for its selection, which setSelected toggles. The
 * constructor sets all five fields once.
 */
package com.valnovo.macfamily.bean;

/**
 * One entry of the service link list: icon, title, flag, whether it is chosen, and "Y" when it may
 * be chosen.
 */
public class ServiceLink {
    /**
     * Boxed Integer, so passing null to the constructor is allowed, but unboxing it into an int
     * then throws NullPointerException.
     */
    private Integer resourceId;
    private String title;
    private String flag;
    private boolean selected;
    /**
     * Compared as a String; values other than "Y", including null, mean the entry may not be
     * chosen.
     */
    private String isEnable;

    public ServiceLink(Integer resourceId, String title, String flag, boolean selected, String isEnable) {
        this.resourceId = resourceId;
        this.title = title;
        this.flag = flag;
        this.selected = selected;
        this.isEnable = isEnable;
    }

    public Integer getResourceId() {
        return resourceId;
    }

    public String getTitle() {
        return title;
    }

    public String getFlag() {
        return flag;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The only mutator, so selection state is the one thing that changes after construction.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getIsEnable() {
        return isEnable;
    }
}
