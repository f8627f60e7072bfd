/*
 * Binds Tuan wares to rows of the item_tuan layout and reuses convertView when one is given; the
 * inflater field and getItem come from BaseListAdapter.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.Tuan;

import java.util.List;

/**
 * Rows of a shop's group-buy wares: name, preferential price and old price.
 */
public class TuanAdapter extends BaseListAdapter<Tuan> {

    public TuanAdapter(Context context, List<Tuan> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_tuan, parent, false);
        }
        Tuan tuan = getItem(position);
        ((TextView) convertView.findViewById(R.id.txtName)).setText(tuan.getWaresName());
        ((TextView) convertView.findViewById(R.id.txtPrice)).setText(tuan.getWaresPrefPrice() == null ? "" : tuan.getWaresPrefPrice().toString());
        ((TextView) convertView.findViewById(R.id.txtOldPrice)).setText(tuan.getWaresOldPrice() == null ? "" : tuan.getWaresOldPrice().toString());
        return convertView;
    }
}
