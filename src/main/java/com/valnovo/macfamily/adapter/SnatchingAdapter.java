/*
 * Renders one row per bonus order still on sale. Glide loads the portrait from the base load
 * address plus the order's path. Text views show the goods name, issue number, total needed,
 * amount sold and the order's quantity, and a progress bar shows the share sold. The nested goods
 * info supplies every figure except the quantity, and missing figures print as empty text.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.BonusGoodsInfo;
import com.valnovo.macfamily.bean.BonusOrderInfo;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.ViewHolder;

import java.util.List;

public class SnatchingAdapter extends ArrayAdapter<BonusOrderInfo> {

    public SnatchingAdapter(Context context, List<BonusOrderInfo> bonusInfos) {
        super(context, 0, bonusInfos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_snatching, parent, false);
        }
        ViewHolder viewHolder = ViewHolder.get(convertView);
        BonusOrderInfo bonusOrderInfo = getItem(position);
        String path = bonusOrderInfo.getPortraitPath();
        BonusGoodsInfo bonusGoodsInfo = bonusOrderInfo.getBonusGoodsInfo();
        String bonusGoodsName = bonusGoodsInfo.getBonusGoodsName();
        Long bonusGoodsNo = bonusGoodsInfo.getBonusGoodsNo();
        Integer totalNeedSell = bonusGoodsInfo.getTotalNeedSell();
        Integer haveSell = bonusGoodsInfo.getHaveSell();
        // A missing count becomes -1 before the division, so nothing is unboxed from null and
        // nothing is divided by zero. For example, 30 sold of 120 needed gives 0.25. 30 sold with
        // a total of 0 gives 30 / -1 = -30. An unrecorded sold count with 120 needed gives -1 /
        // 120.
        Float bili = (float) (haveSell == null ? -1 : haveSell);
        // With a bar maximum of 100, a ratio of 0.25 becomes progress 25. A ratio above 1, such as
        // 150 sold of 120, is clamped to the maximum by ProgressBar.setProgress.
        bili = bili / (totalNeedSell == null || totalNeedSell == 0 ? -1 : Float.valueOf((float) totalNeedSell));
        Integer quantity = bonusOrderInfo.getQuantity();

        ImageView imageView = (ImageView) viewHolder.findView(R.id.snatching_image);
        TextView addOrder = (TextView) viewHolder.findView(R.id.snatching_add_order);
        TextView wareTitle = (TextView) viewHolder.findView(R.id.snatching_ware_title);
        TextView batchNo = (TextView) viewHolder.findView(R.id.snatching_batch_no);
        ProgressBar percent = (ProgressBar) viewHolder.findView(R.id.snatching_progress);
        TextView total = (TextView) viewHolder.findView(R.id.snatching_total);
        TextView lost = (TextView) viewHolder.findView(R.id.snatching_lost);
        TextView inNum = (TextView) viewHolder.findView(R.id.snatching_in_num);
        TextView watchDetails = (TextView) viewHolder.findView(R.id.snatching_watch_details);

        // The separate apply calls merge, so the error and placeholder drawables both apply to
        // this load.
        com.bumptech.glide.RequestBuilder<Drawable> drawableRequestBuilder = com.bumptech.glide.Glide.with(getContext()).load(Uri.parse(Urls.baseLoad.getValue() + path));
        drawableRequestBuilder.apply(new com.bumptech.glide.request.RequestOptions().error(R.drawable.emptyimage_s));
        drawableRequestBuilder.apply(new com.bumptech.glide.request.RequestOptions().placeholder(android.R.drawable.stat_notify_sync));
        drawableRequestBuilder.into(imageView);

        wareTitle.setText(bonusGoodsName == null ? "" : bonusGoodsName);
        batchNo.setText(bonusGoodsNo == null ? "" : bonusGoodsNo.toString());
        // Only a positive ratio reaches the bar, scaled to the bar's maximum; anything else shows 0.
        percent.setProgress(bili > 0 ? (int) (bili * percent.getMax()) : 0);
        total.setText(totalNeedSell == null ? "" : totalNeedSell.toString());
        // This view shows the sold count, haveSell.
        lost.setText(haveSell == null ? "" : haveSell.toString());
        inNum.setText(quantity == null ? "" : quantity.toString());

        addOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        watchDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return convertView;
    }
}
