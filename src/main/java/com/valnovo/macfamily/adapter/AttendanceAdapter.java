/*
 * Renders one row per attendance day. It reuses a row the list passes back or inflates a new one,
 * sets the fixed captions through LanguageTranslator, and fills each field from an
 * AttendanceDayStr. A null field is replaced by a translated placeholder text. The
 * alternate-status text is red for an abnormal day and the theme colour otherwise. The list given
 * to the constructor is kept and returned by getDays.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.AttendanceDayStr;
import com.valnovo.macfamily.util.LanguageTranslator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AttendanceAdapter extends ArrayAdapter<AttendanceDayStr> {

    /**
     * Same list that is handed to the ArrayAdapter superclass, so getItem reads it. Edits made
     * through it reach the screen only after notifyDataSetChanged.
     */
    private List<AttendanceDayStr> days;
    private Context context;

    public AttendanceAdapter(Context context, List<AttendanceDayStr> days) {
        super(context, 0, days);
        this.context = context;
        this.days = days;
    }

    public List<AttendanceDayStr> getDays() {
        return days;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_attendance_item, parent, false);
        }
        // The captions go through LanguageTranslator on every bind, reused rows included.
        TextView cl1=convertView.findViewById(R.id.cl1);
        new LanguageTranslator().translateView("班別:", cl1);
        TextView cl2=convertView.findViewById(R.id.cl2);
        new LanguageTranslator().translateView("加班:", cl2); TextView cl3=convertView.findViewById(R.id.cl3);
        new LanguageTranslator().translateView("请假:", cl3);TextView cl4=convertView.findViewById(R.id.cl4);
        new LanguageTranslator().translateView("班別:", cl4);

        TextView dateView = convertView.findViewById(R.id.txt_attendance_date);
        TextView statusView = convertView.findViewById(R.id.txt_attendance);
        TextView abnomalStatusView = convertView.findViewById(R.id.txt_attendance_alt);
        TextView kaoqinguihzeView = convertView.findViewById(R.id.txt_work_pay);
        TextView leaveStatusView = convertView.findViewById(R.id.txt_leave);
        TextView clsbView = convertView.findViewById(R.id.txt_day_type);
        // The item is dereferenced with no check, so the list must hold no null entries.
        AttendanceDayStr day = getItem(position);
        Date date = day.getAttDate();
        String status = day.getAttStr();
        String aStatus = day.getAltStr();
        String leaveStatus = day.getLavStr();
        String work = day.getOmsStr();
        String work10 = day.getWorkTypeStr();
        String qao = day.getqqAlt();
        boolean b = day.isAbnormal();

        // Built on each bind. The fixed Locale.CHINA keeps the yyyy-MM-dd output independent of
        // the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        if (date != null) {
            dateView.setText(sdf.format(date));
        } else {
            new LanguageTranslator().translateView("无数据", dateView);
        }
        // The attendance string only decides whether there is data. The text shown comes from
        // getqqAlt.
        if (status != null) {
            statusView.setText(qao);
        } else {
            new LanguageTranslator().translateView("暂无数据", statusView);
        }
        // Colour is set apart from the text below, so an abnormal day is red even when its status
        // falls back to the placeholder.
        if (b) {
            abnomalStatusView.setTextColor(ContextCompat.getColor(context, R.color.red));
        } else {
            abnomalStatusView.setTextColor(ContextCompat.getColor(context, R.color.normal_theme));
        }
        if (aStatus != null) {
            new LanguageTranslator().translateView(aStatus, abnomalStatusView);
        } else {
            new LanguageTranslator().translateView("[无状态]", abnomalStatusView);
        }
        // The remaining fields follow one rule: a non-null value is shown as it is, and a null one
        // gets a translated placeholder. Of the fields, only the alternate status is itself passed
        // through the translator.
        if (leaveStatus != null) {
            leaveStatusView.setText(leaveStatus);
        } else {
            new LanguageTranslator().translateView("未请假", leaveStatusView);
        }
        if (work != null) {
            kaoqinguihzeView.setText(work);
        } else {
            new LanguageTranslator().translateView("未提报加班", kaoqinguihzeView);
        }
        if (work10 != null) {
            clsbView.setText(work10);
        } else {
            new LanguageTranslator().translateView("暂无数据", clsbView);
        }

        return convertView;
    }

}
