/*
 * Binds one day's work record from a 90-day list to a row: the date, a first time range with its
 * hours, a second time range with its hours, and a status text. getView builds its two formatters
 * on each call, inflates only when no view is recycled, and looks up views directly with
 * findViewById. The second block is hidden when the record has neither a second start nor a second
 * end time.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.OmsList90Days;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import com.valnovo.macfamily.util.NumberUtil;

public class Oms90DaysAdapter extends ArrayAdapter<OmsList90Days> {

    public Oms90DaysAdapter(Context context, List<OmsList90Days> datas) {
        super(context, 0, datas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The first pattern gives month and day, and the second gives 24-hour hour and minute,
        // each followed by Chinese unit characters in the default locale.
        SimpleDateFormat sdf3 = new SimpleDateFormat("MM月dd日");
        SimpleDateFormat sdf4 = new SimpleDateFormat("HH时mm分");
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_oms90days, parent, false);
        }

        TextView omsDateView = (TextView) convertView.findViewById(R.id.txt_omslist90days_date);
        TextView preTimeView = (TextView) convertView.findViewById(R.id.txt_omslist90days_time_pre);
        TextView preTimeNumView = (TextView) convertView.findViewById(R.id.txt_over_time_hour_pre);

        TextView realTimeView = (TextView) convertView.findViewById(R.id.txt_omslist90days_time_real);
        TextView realTimeNumView = (TextView) convertView.findViewById(R.id.txt_over_time_hour_real);
        TextView txtStateView = (TextView) convertView.findViewById(R.id.txt_over_state);

        ViewGroup realContainer = (ViewGroup) convertView.findViewById(R.id.omslist90days_real_container);
        OmsList90Days omsList90Days = getItem(position);

        // A null item binds nothing, so the recycled row keeps its previous text.
        if(omsList90Days != null) {
            omsDateView.setText(sdf3.format(omsList90Days.getWkDate()));
            Date preStartDate = omsList90Days.getBgTime1();
            Date preEndDate = omsList90Days.getEdTime1();
            StringBuffer timeSb = new StringBuffer();
            // A missing bound is left blank around the "~", so a start time alone yields text such
            // as "08时30分~".
            timeSb.append(preStartDate != null ? sdf4.format(preStartDate) : "")
                    .append("~")
                    .append(preEndDate != null ? sdf4.format(preEndDate) : "");
            preTimeView.setText(timeSb.toString());
            StringBuffer timeNum = new StringBuffer();
            // When hasDecimal reports no fraction, only the integer part is printed, so 8.0
            // becomes "8H". Otherwise the value goes through NumberUtil.round with 2 places before
            // "H" is appended.
            if(!NumberUtil.hasDecimal(omsList90Days.getWkTimeNum1().floatValue()))
                timeNum.append(omsList90Days.getWkTimeNum1().intValue());
            else
                timeNum.append(NumberUtil.round(omsList90Days.getWkTimeNum1(), 2));
            timeNum.append("H");
            preTimeNumView.setText(timeNum.toString());

            Date realStartDate = omsList90Days.getBgTime2();
            Date realEndDate = omsList90Days.getEdTime2();
            // The block is hidden only when both second times are null. One present time still
            // shows the block, with the other side of the range blank.
            if(realStartDate == null && realEndDate == null) {
                realContainer.setVisibility(View.GONE);
            } else {
                realContainer.setVisibility(View.VISIBLE);

                StringBuffer realTimeSb = new StringBuffer();
                realTimeSb.append(realStartDate != null ? sdf4.format(realStartDate) : "")
                        .append("~")
                        .append(realEndDate != null ? sdf4.format(realEndDate) : "");
                realTimeView.setText(realTimeSb.toString());

                StringBuffer realTimeNum = new StringBuffer();
                if(!NumberUtil.hasDecimal(omsList90Days.getWkTimeNum2().floatValue()))
                    realTimeNum.append(omsList90Days.getWkTimeNum2().intValue());
                else
                    realTimeNum.append(NumberUtil.round(omsList90Days.getWkTimeNum2(), 2));
                realTimeNum.append("H");
                realTimeNumView.setText(realTimeNum.toString());
            }

            String sttNoDesc = omsList90Days.getSttNoDesc();
            // A null description is replaced by "状态不存在" (status does not exist).
            sttNoDesc = (sttNoDesc != null) ? sttNoDesc : "状态不存在";
            txtStateView.setText(sttNoDesc);
        }

        return convertView;
    }
}
