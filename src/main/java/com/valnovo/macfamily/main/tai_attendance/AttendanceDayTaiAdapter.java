/*
 * Adapter that draws each AtteedanceDayTai as one item_atten_tai row, showing the record's hour
 * text and its area field. The single-day fragment uses it for its list.
 */
package com.valnovo.macfamily.main.tai_attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.AtteedanceDayTai;

import java.util.List;

public class AttendanceDayTaiAdapter extends ArrayAdapter<AtteedanceDayTai> {
    public AttendanceDayTaiAdapter(Context context, List<AtteedanceDayTai> objects) {
        // Resource id 0 works because getView inflates its own layout, so ArrayAdapter's default
        // view creation is never used.
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Check if an existing view is being reused, otherwise inflate the view

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.item_atten_tai, parent, false);
        }

        // Views are looked up on every call, whether the row is new or recycled, so a reused row
        // always gets the current item's values.
        TextView detailView = (TextView) convertView.findViewById(R.id.detail_date);
        TextView scanAdressView = (TextView) convertView.findViewById(R.id.detail_adress);
        AtteedanceDayTai attendance = getItem(position);
        detailView.setText(attendance.getCardTimeHour());
        scanAdressView.setText(attendance.getIdNoarea());

        return convertView;
    }
}
