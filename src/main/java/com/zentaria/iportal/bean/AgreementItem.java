/*
 * A plain mutable bean with a title and the address of its page. Both fields start null until
 * their setters are called.
 */
package com.zentaria.iportal.bean;

/**
 * One agreement linked from the OneID login page: its title and the page it opens.
 */
public class AgreementItem {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
