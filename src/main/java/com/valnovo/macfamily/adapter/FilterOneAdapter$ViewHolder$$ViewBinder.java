/*
 * Connects the two views of a FilterOneAdapter$ViewHolder through ButterKnife: bind finds each
 * view by id in the source and stores it in the holder, and unbind drops both references.
 */
package com.valnovo.macfamily.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class FilterOneAdapter$ViewHolder$$ViewBinder<T extends FilterOneAdapter$ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T holder, Object source) {
        // This is a required lookup, so an absent id raises an error that names the field.
        holder.ivImage = ((ImageView)finder.castView((View)finder.findRequiredView(source, 2131691537, "field 'ivImage'"), 2131691537, "field 'ivImage'"));
        holder.tvTitle = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131691469, "field 'tvTitle'"), 2131691469, "field 'tvTitle'"));
    }

    @Override
    public void unbind(T holder) {
        holder.ivImage = null;
        holder.tvTitle = null;
    }

}
