/*
 * Binds one list row per attendance day: each row shows the day's date string and fills a nested
 * list with that day's entries through AttendanceDayTaiAdapter. Both tai_attendance callbacks
 * build it over their fragment's attendanceList after sorting it.
 */
package com.valnovo.macfamily.main.tai_attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.AtteedanceTaiInfo;
import com.valnovo.macfamily.view.ListViewForScrollView;

import java.util.List;

public class AttendanceDateAdapter extends ArrayAdapter<AtteedanceTaiInfo> {

    private Context context;

    public AttendanceDateAdapter(Context context, List<AtteedanceTaiInfo> objects) {
        // The resource id 0 is never used for inflation, since getView inflates list_att_tai
        // itself.
        super(context, 0, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_att_tai, parent, false);
        }

        final AtteedanceTaiInfo attedance = getItem(position);
        String cardTimeDay = attedance.getCardTimeDay();
        TextView dateView = (TextView) convertView.findViewById(R.id.atten_date);
        ListViewForScrollView listViewForScrollView = (ListViewForScrollView) convertView.findViewById(R.id.atten_listview);
        dateView.setText(cardTimeDay);

        // A new nested adapter is made on every bind, so a recycled row never shows the previous
        // day's entries.
        AttendanceDayTaiAdapter dayTaiAdapter = new AttendanceDayTaiAdapter(context, attedance.getAtteedanceDayTaiList());
        listViewForScrollView.setAdapter(dayTaiAdapter);

        return convertView;
    }
}
