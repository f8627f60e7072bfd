/*
 * Callback interface with one no-argument method, onClicked, returning nothing.
 */
package com.valnovo.macfamily.view;

public interface ImagePreviewCallback {
	public void onClicked();
}
