/*
 * Renders one row per finished bonus order, reading figures from the goods info nested in each
 * order. Each row shows a portrait that Glide loads from the base load address plus the order's
 * path, the goods name, the issue number with a caption, the total needed with a unit suffix, and
 * the order's quantity. A row the list passes back is reused, and its child views are fetched
 * through ViewHolder.get.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.BonusGoodsInfo;
import com.valnovo.macfamily.bean.BonusOrderInfo;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.ViewHolder;
import text.JsonHelper;

import java.util.List;

public class SnatchedAdapter extends ArrayAdapter<BonusOrderInfo> {

    public SnatchedAdapter(Context context, List<BonusOrderInfo> bonusInfos) {
        super(context, 0, bonusInfos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_snatched, parent, false);
        }
        ViewHolder viewHolder = ViewHolder.get(convertView);
        BonusOrderInfo bonusOrderInfo = getItem(position);
        String path = bonusOrderInfo.getPortraitPath();
        // The goods info is dereferenced with no check, so each order must carry one; its own
        // fields may be null.
        BonusGoodsInfo bonusGoodsInfo = bonusOrderInfo.getBonusGoodsInfo();
        String bonusGoodsName = bonusGoodsInfo.getBonusGoodsName();
        Long bonusGoodsNo = bonusGoodsInfo.getBonusGoodsNo();
        Integer totalNeedSell = bonusGoodsInfo.getTotalNeedSell();
        Integer quantity = bonusOrderInfo.getQuantity();

        ImageView imageView = (ImageView) viewHolder.findView(R.id.snatched_potrai_path);
        TextView title = (TextView) viewHolder.findView(R.id.snatched_title);
        TextView batchNo = (TextView) viewHolder.findView(R.id.snatched_batch_no);
        TextView total = (TextView) viewHolder.findView(R.id.snatched_total);
        TextView inNum = (TextView) viewHolder.findView(R.id.snatched_in_num);
        TextView detail = (TextView) viewHolder.findView(R.id.snatched_detail_btn);
        TextView awards = (TextView) viewHolder.findView(R.id.snatched_awards);
        TextView currentNo = (TextView) viewHolder.findView(R.id.snatched_current_no);
        TextView luckyNo = (TextView) viewHolder.findView(R.id.snatched_lucky_no);
        TextView announceDate = (TextView) viewHolder.findView(R.id.snatched_announce_date);

        // Each apply merges its options into the same request, so both the error drawable and the
        // system sync icon placeholder are in effect when into starts the load.
        com.bumptech.glide.RequestBuilder<Drawable> drawableRequestBuilder = com.bumptech.glide.Glide.with(getContext()).load(Uri.parse(Urls.baseLoad.getValue() + path));
        drawableRequestBuilder.apply(new com.bumptech.glide.request.RequestOptions().error(R.drawable.emptyimage_s));
        drawableRequestBuilder.apply(new com.bumptech.glide.request.RequestOptions().placeholder(android.R.drawable.stat_notify_sync));
        drawableRequestBuilder.into(imageView);

        // Every nullable field renders as empty text rather than being skipped, so a reused row
        // never keeps the previous item's value.
        title.setText(bonusGoodsName == null ? "" : bonusGoodsName);
        batchNo.setText(bonusGoodsNo == null ? "" : JsonHelper.builder("期号: ").append(bonusGoodsNo.toString()).toString());
        // A total of 50 shows as 50 followed by the unit suffix.
        total.setText(totalNeedSell == null ? "" : totalNeedSell.toString() + "人次");
        inNum.setText(quantity == null ? "" : quantity.toString());
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return convertView;
    }
}
