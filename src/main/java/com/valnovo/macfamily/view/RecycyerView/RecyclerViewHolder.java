/*
 * Holds one list item's root view and memoizes child lookups by resource id; the root view is
 * tagged with its holder, so get returns the existing holder for a recycled view instead of
 * building a new one.
 */
package com.valnovo.macfamily.view.RecycyerView;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private View convertView;
    private final SparseArray<View> views;
    public RecyclerViewHolder(View view) {
        super(view);
        this.convertView = view;
        this.views = new SparseArray<>();
        convertView.setTag(this);
    }
    /**
     * @return 返回一个RecyclerViewHolder
     */
    public static RecyclerViewHolder get(View view) {
        // A view without a tag gets a new holder, and that holder's constructor sets the tag.
        if (view.getTag() == null ) {
            return new RecyclerViewHolder(view);
        }
        return (RecyclerViewHolder) view.getTag();
    }

    /**
     * 得到要编辑或显示的View控件
     */
    public View getConvertView() {
        return convertView;
    }

    /**
     * 从View集合中获取对应ID的View控件
     */
    public <T extends View> T getView(int id) {
        // Each child is found with findViewById once per id and then served from the cache; the
        // cast to T is unchecked.
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public SparseArray<View> getViews() {
        return views;
    }

}
