/*
 * Adds nothing to ItemTouchHelper; it only passes the callback on.
 */
package com.valnovo.macfamily.util;

import androidx.recyclerview.widget.ItemTouchHelper;

public class DragTouchHelper extends ItemTouchHelper {
	public DragTouchHelper(Callback callback) {
		super(callback);
	}
}
