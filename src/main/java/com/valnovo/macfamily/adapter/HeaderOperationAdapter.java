/*
 * Binds OperationEntity items into rows with a title, an image loaded from a URL and an optional
 * subtitle. Rows are inflated with the inflater inherited from BaseListAdapter. ButterKnife binds
 * their children into a ViewHolder, which is kept in the row tag and reused when a row is
 * recycled.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.model.OperationEntity;
import com.valnovo.macfamily.view.GildeImageView.GlideImageView;

import java.util.List;

public class HeaderOperationAdapter extends BaseListAdapter<OperationEntity> {

    public HeaderOperationAdapter(Context context, List<OperationEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            // Assigning convertView inside the constructor call makes the new view both the
            // holder's binding root and the row that is returned.
            holder = new ViewHolder(convertView = inflater.inflate(R.layout.item_operation, null));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OperationEntity operation = getItem(position);
        holder.tvTitle.setText(operation.getTitle());
        holder.givImage.loadNetImage(operation.getImage_url(), R.color.font_black_6);
        if (TextUtils.isEmpty(operation.getSubtitle())) {
            // INVISIBLE keeps the subtitle's space, so rows keep one height with or without a
            // subtitle; VISIBLE is restored in the other branch because recycled rows may arrive
            // hidden.
            holder.tvSubtitle.setVisibility(View.INVISIBLE);
        } else {
            holder.tvSubtitle.setVisibility(View.VISIBLE);
            holder.tvSubtitle.setText(operation.getSubtitle());
        }

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_subtitle)
        TextView tvSubtitle;
        @Bind(R.id.giv_image)
        GlideImageView givImage;

        ViewHolder(View view) {
            // Fills the three annotated fields from the view's children by id, so those ids must
            // exist in item_operation.
            ButterKnife.bind(this, view);
        }
    }
}
