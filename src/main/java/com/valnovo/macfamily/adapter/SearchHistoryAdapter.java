/*
 * An ArrayAdapter over the caller's own keyword list, shown with the platform's one-line text row;
 * changes to that list appear after notifyDataSetChanged.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The search history under a search box, one keyword a row, bound to the caller's own list.
 */
public class SearchHistoryAdapter extends ArrayAdapter<String> {

    public SearchHistoryAdapter(Context context, List<String> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
