/*
 * ArrayAdapter that fills the four fee views of list_salary_dormitory_layout from each Dormitory,
 * adding the unit 元 to each value.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.Dormitory;

import java.util.List;

/**
 * One row per dormitory stay with its fees, in the row layout the salary dormitory list uses.
 */
public class DormitoryAdapter extends ArrayAdapter<Dormitory> {

    public DormitoryAdapter(Context context, List<Dormitory> list) {
        // The resource id 0 is not relied on, because getView inflates the row itself.
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_salary_dormitory_layout, parent, false);
        }
        // The views are looked up on every call rather than kept in a holder.
        TextView waterPrice = (TextView) convertView.findViewById(R.id.salary_water_price);
        TextView electriPrice = (TextView) convertView.findViewById(R.id.salary_electri_price);
        TextView managePrice = (TextView) convertView.findViewById(R.id.salary_manage_num);
        TextView stayPrice = (TextView) convertView.findViewById(R.id.salary_stay_num);
        Dormitory dormitory = getItem(position);
        // A null item skips the fill, so the views keep whatever the row showed before.
        if (dormitory != null) {
            // Values are joined as the getters return them; e.g. a water price of 12.5 shows as
            // 12.5元.
            waterPrice.setText(dormitory.getWaterPrice() + "元");
            electriPrice.setText(dormitory.getElectriPrice() + "元");
            managePrice.setText(dormitory.getManagePrice() + "元");
            stayPrice.setText(dormitory.getStayPrice() + "元");
        }
        return convertView;
    }
}
