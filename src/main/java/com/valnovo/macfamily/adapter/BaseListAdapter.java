/*
 * Base for list adapters backed by a List. It keeps the context and a LayoutInflater for
 * subclasses and answers count, item and id queries straight from that list, leaving getView to
 * each subclass.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<E> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    private List<E> items = new ArrayList<>();

    public BaseListAdapter(Context context, List<E> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The list is held by reference, so changes made through getList show after
        // notifyDataSetChanged.
        this.items = items;
    }

    public List<E> getList() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public E getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }
}
