/*
 * Caches the child views of one item view. get keeps a single holder in the view's tag and reuses
 * it, treating any non-null tag as a holder. findView resolves each id through findViewById once
 * and keeps the result in a SparseArray keyed by id.
 */
package com.valnovo.macfamily.util;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
	private View view;
	private final SparseArray<View> views;

	public ViewHolder(View convertView) {
		this.view = convertView;
		views = new SparseArray<View>();
		convertView.setTag(this);
	}

	public static ViewHolder get(View convertView) {
		if (convertView.getTag() == null) {
			return new ViewHolder(convertView);
		} else {
			return (ViewHolder) convertView.getTag();
		}
	}

	public <T extends View> T findView(int id) {
		View target = views.get(id);
		if (target == null) {
			target = view.findViewById(id);
			views.put(id, target);
		}

		@SuppressWarnings("unchecked")
		T reTarget = (T) target;
		return reTarget;
	}
}
