/*
 * Fills each row of a dish list from a DishInfo item: the picture, the name, the rounded praise
 * count, the restaurant name and the sale times. The picture is loaded through Glide from a base
 * image address plus the dish's own path. The sale times come from the dish type string, where
 * each character is one sale time code that StatusUtil turns into a name.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnovo.macfamily.util.NumberUtil;
import com.valnovo.macfamily.util.StatusUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.DishInfo;
import com.valnovo.macfamily.bean.Urls;

import java.util.List;

public class DishListAdapter extends ArrayAdapter<DishInfo> {


    private Context context;

    public DishListAdapter(Context context, List<DishInfo> users) {
        super(context, 0, users);
        this.context = context;
    }

    @Override
    public View getView(int position, View cv, ViewGroup parent) {
        View convertView = cv;

        // Recycled rows are reused as they are, so every view below is set again on each call,
        // including the image in both branches.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.list_dish_item, parent, false);
        }



        ImageView dishimage = (ImageView) convertView.findViewById(R.id.dishimage);
        TextView dishName = (TextView) convertView.findViewById(R.id.dishname);
        TextView priseCount = (TextView) convertView.findViewById(R.id.zan_count);
        TextView group = (TextView) convertView.findViewById(R.id.salearea);
        TextView salestatus = (TextView) convertView.findViewById(R.id.saletime);

        DishInfo dishInfo = getItem(position);

        // With no image URL any pending load is cleared and the empty image is shown instead.
        if(dishInfo.getImgUrl() != null) {
            // The dish path is appended directly to the base address, with no separator added
            // here.
            String url = Urls.loadImage.getImageValue().concat(dishInfo.getImgUrl());
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(android.R.drawable.stat_notify_sync)
                    .error(R.drawable.emptyimage_m);

            Glide.with(context).load(url).apply(requestOptions).into(dishimage);
        } else {
            Glide.with(context).clear(dishimage);
            dishimage.setImageResource(R.drawable.emptyimage_m);
        }

        dishName.setText((dishInfo.getDishName() != null ? dishInfo.getDishName() : "暫無"));
        // The praise count is rounded to one decimal place before display, and a missing count
        // shows as "0".
        priseCount.setText((dishInfo.getPriseCount() != null ? String.valueOf(NumberUtil.round(dishInfo.getPriseCount(),1)): "0"));
        group.setText((dishInfo.getRestaName() != null ? dishInfo.getRestaName() : "暫無"));
        // Built up by prefixing each name with a space, so two codes give " nameA nameB" with a
        // leading space.
        String saleAtatusCms = "";
        // A dish with no type shows no sale times.
        if(dishInfo.getDishType() != null && dishInfo.getDishType().length() > 0) {
            // Each character is passed as its own one-letter string, so a type of "12" looks up
            // "1" and then "2".
            for (char status : dishInfo.getDishType().toCharArray()) {
                saleAtatusCms = saleAtatusCms + " " + StatusUtil.getSaleTimeName(String.valueOf(status));
            }
        }
        salestatus.setText(saleAtatusCms);
        return convertView;
    }

}
