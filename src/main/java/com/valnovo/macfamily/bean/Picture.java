/*
 * Read-only grid cell data with no setters or constructor, so all three fields are filled
 * reflectively or keep their defaults.
 */
package com.valnovo.macfamily.bean;

/**
 * A picture cell of a grid: its title, image resource (-1 for none) and unread count.
 */
public class Picture {

    private String title;
    /**
     * Primitive int that defaults to 0 when never filled, which differs from the -1 used for no
     * image.
     */
    private int imageId;
    /**
     * Defaults to 0, so a cell without data shows no unread count.
     */
    private int messageInt;

    public String getTitle() {
        return title;
    }

    public int getImageId() {
        return imageId;
    }

    public int getMessageInt() {
        return messageInt;
    }
}
