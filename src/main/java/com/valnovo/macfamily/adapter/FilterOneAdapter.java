/*
 * Lists the keys of FilterEntity items as rows and colours selected rows with yellow_text_color
 * and the others with text_title_color. selectEntity sets each entity's selected flag and
 * refreshes the list. getView then reads that flag whenever a row is drawn.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.model.FilterEntity;

import java.util.List;

public final class FilterOneAdapter extends BaseListAdapter<FilterEntity> {
    public FilterOneAdapter(Context context, List<FilterEntity> list) {
        super(context, list);
    }

    /**
     * Selection matches by key, so every entity with an equal key becomes selected, and a null
     * argument clears every selection.
     */
    public final void selectEntity(FilterEntity filterEntity) {
        for (FilterEntity entity : getList()) {
            entity.setSelected(filterEntity != null && entity.getKey().equals(filterEntity.getKey()));
        }
        notifyDataSetChanged();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FilterOneAdapter$ViewHolder viewHolder;

        // Only new rows are inflated and given a holder in their tag. Recycled rows reuse the
        // holder already stored there.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_filter_one_item, null);
            viewHolder = new FilterOneAdapter$ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FilterOneAdapter$ViewHolder) convertView.getTag();
        }
        FilterEntity filterEntity = getItem(position);
        viewHolder.tvTitle.setText(filterEntity.getKey());

        if (filterEntity.isSelected()) {
            viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.yellow_text_color));
        } else {
            viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.text_title_color));
        }

        return convertView;
    }
}
