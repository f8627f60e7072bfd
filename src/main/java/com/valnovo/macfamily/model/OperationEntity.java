/*
 * Read-only holder with getters only; an unset field reads as null, so views that bind it should
 * allow for a null title, subtitle or image_url.
 */
package com.valnovo.macfamily.model;

/**
 * An entry of the operation header grid: title, subtitle and image URL.
 */
public class OperationEntity {

    private String title;
    private String subtitle;
    private String image_url;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImage_url() {
        return image_url;
    }
}
