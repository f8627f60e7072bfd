/*
 * Holds the title text view and image view of one filter row, which ButterKnife fills from the
 * @Bind ids when the holder is constructed.
 */
package com.valnovo.macfamily.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnovo.macfamily.R;

import butterknife.Bind;
import butterknife.ButterKnife;

class FilterOneAdapter$ViewHolder {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ivImage)
    ImageView ivImage;

    FilterOneAdapter$ViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
