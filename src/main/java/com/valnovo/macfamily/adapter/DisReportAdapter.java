/*
 * Renders each DisReportPub as a list row showing its effective date and a result line, reusing
 * the recycled row view when one is passed in.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.DisReportPub;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class DisReportAdapter extends ArrayAdapter<DisReportPub> {
    public DisReportAdapter(Context context, List<DisReportPub> disReportaArrayList) {
        // Resource id 0 is passed because getView inflates its own layout.
        super(context, 0, disReportaArrayList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_dis_report_pub, parent, false);
        }

        DisReportPub disReport = getItem(position);

        TextView dis_report_date = convertView.findViewById(R.id.dis_report_date);
        TextView dis_report_result = convertView.findViewById(R.id.dis_report_result);

        // Formats the date as yyyy-MM-dd, for example 2020-03-05.
        dis_report_date.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(disReport.getInureDate()));
        // Joins the term summary with the result description in parentheses; for example "A" and
        // "B" give "A(B)".
        dis_report_result.setText(disReport.getTermResume() + "(" + disReport.getDealResultDesc() + ")");

        return convertView;
    }
}
