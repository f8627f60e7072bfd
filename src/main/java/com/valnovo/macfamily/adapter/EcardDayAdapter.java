/*
 * Binds one row per day of card records: each row shows the day as month-and-day text and hosts a
 * nested ListView whose rows come from an EcardRecordAdapter over that day's child records. The
 * nested list is given an explicit height, computed from the record count, so all of its records
 * fit inside the outer row.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.EcardPosRecord;
import com.valnovo.macfamily.bean.EcardPosXfdataByDay;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import com.valnovo.macfamily.util.DisplayUtil;

public class EcardDayAdapter extends ArrayAdapter<EcardPosXfdataByDay> {
        /**
         * Kept for the DisplayUtil.dip2px call; it is the same context that ArrayAdapter returns
         * from getContext().
         */
        private Context context;

    public EcardDayAdapter(Context context, List<EcardPosXfdataByDay> w) {
        super(context, 0, w);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_repeast_item_1, parent, false);

        }

        // Lookup view for data population
        SimpleDateFormat sdf=new SimpleDateFormat("MM月dd日",Locale.CHINA);
        EcardPosXfdataByDay item = getItem(position);
        List<EcardPosRecord> child = item.getChild();

        TextView textView = (TextView) convertView.findViewById(R.id.txt_repeast_date);
        textView.setText(sdf.format(item.getDay()));

        ListView lvRepast = (ListView) convertView.findViewById(R.id.repast_list);
        // A new nested adapter is built on every getView call, including for recycled rows, so the
        // inner list always shows this position's child records.
        EcardRecordAdapter adapter = new EcardRecordAdapter(getContext(),child,1);
        lvRepast.setAdapter(adapter);
        int count = 0;
        int itemHeight = 0;
        // With a null or empty child list both factors stay 0, so the nested list gets height 0
        // and takes no space.
        if (child != null && child.size() > 0) {
            count = child.size();
            itemHeight = DisplayUtil.dip2px(context, 40.0F);
        }
        // Height is the record count times the value dip2px returns for 40; for example, 3 records
        // and a returned value of 120 give 360.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,itemHeight * count);
        lvRepast.setLayoutParams(params);

        // Return the completed view to render on screen
        return convertView;
    }

}
