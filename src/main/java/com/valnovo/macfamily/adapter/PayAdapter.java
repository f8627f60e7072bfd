/*
 * Lists Pay entries with the item name and a status. When the status description is "未知", the
 * status and its two neighbouring text views are hidden; otherwise they are shown with a color
 * chosen from the description.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.Pay;

import java.util.List;

public class PayAdapter extends ArrayAdapter<Pay> {
    public PayAdapter(Context context, List<Pay> payArrayList) {
        super(context, 0, payArrayList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when no recycled view is passed in.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_pay_item, parent, false);
        }

        TextView txtItem = convertView.findViewById(R.id.txtItem);
        TextView txtState = convertView.findViewById(R.id.txtState);
        TextView txtLeftPt = convertView.findViewById(R.id.txtLeftPt);
        TextView txtRightPt = convertView.findViewById(R.id.txtRightPt);
        Pay pay = getItem(position);
        txtItem.setText(pay.getPayItemName());
        txtState.setText(pay.getPayStatusDesc());
        // Rows are recycled, so both branches set visibility on all three views; a row reused from
        // an "未知" entry becomes visible again.
        if("未知".equals(pay.getPayStatusDesc())) {
            txtState.setVisibility(View.GONE);
            txtLeftPt.setVisibility(View.GONE);
            txtRightPt.setVisibility(View.GONE);
        }else{
            txtState.setVisibility(View.VISIBLE);
            txtLeftPt.setVisibility(View.VISIBLE);
            txtRightPt.setVisibility(View.VISIBLE);
            // "已生效" uses the theme color, "已取消" uses red, and anything else uses the normal font
            // color. Every visible case sets a color, so a recycled row never keeps the previous
            // one.
            if("已生效".equals(pay.getPayStatusDesc())){
                txtState.setTextColor(getContext().getResources().getColor(R.color.normal_theme));
            }else if("已取消".equals(pay.getPayStatusDesc())){
                txtState.setTextColor(getContext().getResources().getColor(R.color.red));
            }else{
                txtState.setTextColor(getContext().getResources().getColor(R.color.normal_font));
            }
        }


        return convertView;
    }
}
