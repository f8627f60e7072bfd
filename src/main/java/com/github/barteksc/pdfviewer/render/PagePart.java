/*
 * Holds one rendered piece of a PDF page: its page number, index in the page grid, bitmap, grid
 * rectangle, thumbnail flag and rotation. Everything is set in the constructor, and only rotation
 * can change afterwards. Equality ignores the bitmap, thumbnail flag and rotation, so a thumbnail
 * and a full render of the same grid cell compare equal.
 */
package com.github.barteksc.pdfviewer.render;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * Holder for part of a PDF page
 */
public class PagePart {

    private int page;

    private int gridIndex = 0;

    private Bitmap bitmap;

    private RectF gridRect;

    private boolean thumbnail;

    private int rotation;

    private float offsetX, offsetY;
    
    public int getRotation() {
		return rotation;
	}

	public RectF getGridRect() {
		return gridRect;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getPage() {
		return page;
	}

	public boolean isThumbnail() {
		return thumbnail;
	}

	public PagePart(int page, int gridIndex, Bitmap bitmap, RectF gridRect, boolean thumbnail, int rotation) {
        this.page = page;
        this.gridIndex = gridIndex;
        this.bitmap = bitmap;
        this.gridRect = gridRect;
        this.thumbnail = thumbnail;
        this.rotation = rotation;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PagePart)) {
            return false;
        }

        PagePart other = (PagePart) o;
        // Compares the four rectangle edges one by one; a null gridRect on either side throws
        // NullPointerException here.
        return other.gridIndex == gridIndex && other.page == page && other.offsetX == offsetX && other.offsetY == offsetY && other.gridRect.left == gridRect.left && other.gridRect.right == gridRect.right && other.gridRect.top == gridRect.top && other.gridRect.bottom == gridRect.bottom;
    }

	public void setRotation(int newRotation) {
		rotation = newRotation;
	}
}
