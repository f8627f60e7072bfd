package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.LavDetail;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Lists leave records as type and day count, time range, and reason.
 */
public class LavDetailAdapter extends ArrayAdapter<LavDetail>{


    public LavDetailAdapter(Context context, List<LavDetail> users) {
        super(context, 0, users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Created on every call; SimpleDateFormat is not thread-safe, so a fresh one avoids
        // sharing state.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
        // Get the data item for this position
        LavDetail user = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_lav_detail, parent, false);
        }
        // Lookup view for data population
        TextView typeView = (TextView) convertView.findViewById(R.id.txt_lavDetail_type);
        TextView timeView = (TextView) convertView.findViewById(R.id.txt_lavDetail_date);
        TextView reasonView = (TextView) convertView.findViewById(R.id.txt_lavDetail_reason);
        // Populate the data into the template view using the data object
        if (user != null) {
            Date begTime = user.getLavBegtime();
            Date endTime = user.getLavEndtime();
            NumberFormat nf = NumberFormat.getInstance();
            // Up to six fractional digits keep partial days, for example 0.5 shows as "0.5" and
            // 1.0 as "1".
            nf.setMaximumFractionDigits(6);
            // Unboxed to double; a null day count would throw here.
            double lavDays = user.getLavDays();

            typeView.setText((user.getLavHldDesc() != null ? user.getLavHldDesc(): "") + "  -  " + nf.format(lavDays) + "天");

            // A missing start or end leaves its side blank around the " - " separator.
            timeView.setText((begTime != null ? sdf.format(begTime) : "") + " - " + (endTime != null ? sdf.format(endTime) : ""));
            reasonView.setText((user.getLavCause() != null ? user.getLavCause() : ""));
        }
        // Return the completed view to render on screen
        return convertView;
    }
}
