/*
 * Shows each public notice as a row with a rounded thumbnail and its HTML title. A new row is
 * inflated and its views are stored in a ViewHolder set as the row's tag. Recycled rows get that
 * holder back from the tag, and the holder field then refers to the row currently being bound.
 */
package com.valnovo.macfamily.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.PubNotice;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.view.roundimageview.RoundedImageView;

import java.util.List;

public class PubNoticeAdapter2 extends ArrayAdapter<PubNotice> {

    /**
     * Refers to the holder of the row most recently bound, so it is only meaningful during a
     * getView call.
     */
    private ViewHolder holder;
    private Context context;

    public PubNoticeAdapter2(Context context, List<PubNotice> datas) {
        super(context, 0, datas);
        this.context = context;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated without a parent, so the root element's layout parameters are
            // not applied here; the matching lint warning is suppressed above.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notice_policy, null);
            holder.image = (RoundedImageView) convertView.findViewById(R.id.imageview);
            holder.title = (TextView) convertView.findViewById(R.id.noticetitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PubNotice toDoTasks = getItem(position);
        // The image URL is the base load path with the item's small image path appended unchanged.
        // A failed load shows emptyimage_m.
        String basePath = Urls.baseLoad.getValue();
        StringBuilder sb = new StringBuilder();
        sb.append(basePath);
        sb.append(toDoTasks.getSmallImgUrl());
        Glide.with(context).load(Uri.parse(sb.toString())).apply(new RequestOptions().error(R.drawable.emptyimage_m)).into(holder.image);
        holder.title.setText(toDoTasks.getHtmlTitle());
        return convertView;
    }

    class ViewHolder {
        public RoundedImageView image;
        public TextView title;
    }
}
