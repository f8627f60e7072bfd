/*
 * Binds one card record per row: the record's time is formatted as hour and minute text in the
 * CHINA locale, and its amount is shown as the plain String.valueOf of getMoney(). EcardDayAdapter
 * creates one of these for each day's nested list.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.EcardPosRecord;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class EcardRecordAdapter extends ArrayAdapter<EcardPosRecord> {

    public EcardRecordAdapter(Context context, List<EcardPosRecord> list, int mode) {
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the layout's root params while
            // leaving attachment to the ListView.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_repeast_item, parent, false);
        }

        // Lookup view for data population
        SimpleDateFormat sdf=new SimpleDateFormat("HH时mm分",Locale.CHINA);
        // getItem returns the element at this position in the list given to the constructor.
        EcardPosRecord item = getItem(position);
        TextView txtRepeastDate = (TextView) convertView.findViewById(R.id.repeast_date);
        txtRepeastDate.setText(sdf.format(item.getDate()));

        TextView txtRepeastMoney = (TextView) convertView.findViewById(R.id.repeast_money);
        // The amount is shown in its default Java text form; no currency sign or rounding is added
        // here.
        txtRepeastMoney.setText(String.valueOf(item.getMoney()));


        // Return the completed view to render on screen
        return convertView;
    }
}
