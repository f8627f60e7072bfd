/*
 * Shows one calendar year of attendance figures: total overtime hours, hours per overtime type,
 * and lists of leave and attendance exceptions. Picking a year with the arrows or the year picker
 * updates the year and its date range, then asks the host ChuqinActivity to load that year. The
 * activity hands the results back through showSummary. Two ArrayAdapters draw the rows and open
 * ChuqinExceptionActivity for a row's details. The year, startDate and endDate fields are shared
 * by the year handlers and the row click listeners, so a detail screen always gets the range of
 * the year on screen.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.ChuqinActivity;
import com.valnovo.macfamily.activity.ChuqinExceptionActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.Atteemployment;
import com.valnovo.macfamily.bean.LavDetail;
import com.valnovo.macfamily.bean.OmsList90Days;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.valnovo.macfamily.view.ListViewForScrollView;
import com.valnovo.macfamily.view.YearPickerDialog;
import shared.code.common.helpers.CommonHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import com.valnovo.macfamily.util.NumberUtil;

/**
 * Yearly attendance summary: overtime hours, leave and attendance exceptions.
 */
public class ChuqinFragment2 extends NavigableFragment {

    /**
     * Host that loads the year's data; the cast in onCreate requires the fragment to be attached
     * to a ChuqinActivity, otherwise a ClassCastException is thrown.
     */
    private ChuqinActivity activity;
    View contentView;
    /**
     * Year on screen; starts at the current year, and every change path then rebuilds startDate
     * and endDate and reloads.
     */
    private int year;
    private ImageView prevYearButton;
    private ImageView nextYearButton;

    private TextView dayCountText;
    private TextView g1Text, g2Text, g3Text;

    /**
     * Only startDate is sent to loadYearData; endDate is only passed on to the detail screen
     * together with startDate.
     */
    private String startDate;
    private String endDate;
    private ListViewForScrollView leaveListView, attendListView;
    private TextView leaveEmptyText, attendEmptyText;

    private TextView dateText;
    private YearPickerDialog yearPicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default to the current calendar year so the first load shows this year.
        year = Calendar.getInstance().get(Calendar.YEAR);
        startDate = CommonHelper.appendToString(new StringBuilder(), year, "/01/01");
        // End of the range is built by CommonHelper from the year and the offset 1, with the same
        // January-first suffix as the start.
        endDate = CommonHelper.appendSumToString(year, 1, new StringBuilder(), "/01/01");
        activity = (ChuqinActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        contentView = inflater.inflate(R.layout.year_chuqin, container, false);

        prevYearButton = contentView.findViewById(R.id.preMonthCq);
        nextYearButton = contentView.findViewById(R.id.nextMonthCq);

        dayCountText = contentView.findViewById(R.id.daycount);

        g1Text = contentView.findViewById(R.id.gone);
        g2Text = contentView.findViewById(R.id.gtwo);
        g3Text = contentView.findViewById(R.id.gthree);

        leaveEmptyText = contentView.findViewById(R.id.leavenodata);
        attendEmptyText = contentView.findViewById(R.id.attnodata);

        leaveListView = contentView.findViewById(R.id.leavelistview);
        attendListView = contentView.findViewById(R.id.attlistview);

        List<LavDetail> leaves = new ArrayList<>();
        List<Atteemployment> attendances = new ArrayList<>();

        dateText = contentView.findViewById(R.id.datePickerCq);
        dateText.setText(year + "年");
        // The picker reports a full date, but only its year is used here; month and day are
        // ignored.
        yearPicker = new YearPickerDialog(this.getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Years later than the current one are clamped, so picking a future year shows
                // this year instead.
                int curYear = Calendar.getInstance(Locale.CHINESE).get(Calendar.YEAR);
                ChuqinFragment2.this.year = year;
                if (ChuqinFragment2.this.year > curYear) {
                    ChuqinFragment2.this.year = curYear;
                }
                CommonHelper.appendYearText(new StringBuilder(), ChuqinFragment2.this.year, "年", dateText);
                startDate = CommonHelper.appendToString(new StringBuilder(), ChuqinFragment2.this.year, "/01/01");
                endDate = CommonHelper.appendSumToString(ChuqinFragment2.this.year, 1, new StringBuilder(), "/01/01");
                // Reload after the dates are rebuilt so the host queries the new year's start
                // date.
                activity.loadYearData(startDate);
                refreshYearButtons();
            }
        }, year, 1, 1);

        refreshYearButtons();
        prevYearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int curYear = Calendar.getInstance(Locale.CHINESE).get(Calendar.YEAR);
                // The previous arrow is never disabled, so this can keep going back; only its tint
                // changes at 1970.
                year--;
                if (ChuqinFragment2.this.year > curYear) {
                    ChuqinFragment2.this.year = curYear;
                }
                CommonHelper.appendYearText(new StringBuilder(), ChuqinFragment2.this.year, "年", dateText);
                startDate = CommonHelper.appendToString(new StringBuilder(), ChuqinFragment2.this.year, "/1/1");
                endDate = CommonHelper.appendSumToString(ChuqinFragment2.this.year, 1, new StringBuilder(), "/1/1");
                activity.loadYearData(startDate);
                refreshYearButtons();
            }
        });

        nextYearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No clamp is needed here because refreshYearButtons disables this arrow once year
                // reaches the current year.
                year++;
                CommonHelper.appendYearText(new StringBuilder(), ChuqinFragment2.this.year, "年", dateText);
                startDate = CommonHelper.appendToString(new StringBuilder(), ChuqinFragment2.this.year, "/1/1");
                endDate = CommonHelper.appendSumToString(ChuqinFragment2.this.year, 1, new StringBuilder(), "/1/1");
                activity.loadYearData(startDate);
                refreshYearButtons();
            }
        });

        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yearPicker.show();
                // Moves the picker to the year currently shown each time it opens, so it does not
                // keep a stale selection.
                yearPicker.updateDate(year, 1, 1);
            }
        });

        refreshYearButtons();
        // Initial load for the default year; the results come back through showSummary.
        activity.loadYearData(startDate);

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Initialises the translator and fetches the language list before any on-screen text is
        // translated.
        LanguageTranslator.init(getActivity());
        LanguageTranslator.of(getActivity()).fetchLanguageList();
        int[] skipIds = new int[0];
        // Text translation runs only on API 24 and later; on older devices the texts stay as laid
        // out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            JSONArray textArray = new JSONArray();
            // Collects the texts of every view under contentView into textArray; the empty skipIds
            // array excludes no view.
            LanguageTranslator.collectViewTexts(contentView, textArray, skipIds);
            LanguageTranslator.translateTexts(textArray, 50);
        }
    }

    /**
     * Syncs the arrow states with year; call it after every change of year.
     */
    private void refreshYearButtons() {
        int curYear = Calendar.getInstance(Locale.CHINESE).get(Calendar.YEAR);

        // Greys the previous arrow at 1970; its enabled state is left as it is.
        if (year == 1970)
            prevYearButton.setColorFilter(Color.LTGRAY, Mode.SRC_ATOP);
        else
            prevYearButton.setColorFilter(Color.BLACK, Mode.SRC_ATOP);

        // At or past the current year, the next arrow is disabled so the year cannot move into the
        // future through it.
        if (year >= curYear) {
            nextYearButton.setEnabled(false);
            nextYearButton.setColorFilter(Color.LTGRAY, Mode.SRC_ATOP);
        } else {
            nextYearButton.setEnabled(true);
            nextYearButton.setColorFilter(Color.BLACK, Mode.SRC_ATOP);
        }
    }

    /**
     * Fills the summary from data loaded for the current year; any list may be null, and
     * totalHours may be null.
     */
    public void showSummary(List<Atteemployment> atteemployment, List<LavDetail> lavdetail, List<OmsList90Days> list90Days, Double totalHours) {
        // Reset every figure to the placeholder first, so values of a previous year do not stay
        // when the new data lacks them.
        g1Text.setText("暂无");
        g2Text.setText("暂无");
        g3Text.setText("暂无");
        dayCountText.setText("暂无");
        if (totalHours != null) {
            // The total is passed through NumberUtil.round with 3 and shown without a unit.
            dayCountText.setText("" + NumberUtil.round(totalHours, 3));
        }

        if (list90Days != null && list90Days.size() > 0) {
            // Only entries typed G1, G2 or G3 are shown, and other type codes are skipped; if a
            // type appears twice, the later entry's text replaces the earlier one.
            for (OmsList90Days days : list90Days) {
                if (days.getTypNo() != null && "G1".equals(days.getTypNo())) {
                    g1Text.setText(days.getWkCount() != null ? NumberUtil.round(days.getWkCount(), 3) + "小时" : "暂无");
                } else if (days.getTypNo() != null && "G2".equals(days.getTypNo())) {
                    g2Text.setText(days.getWkCount() != null ? NumberUtil.round(days.getWkCount(), 3) + "小时" : "暂无");
                } else if (days.getTypNo() != null && "G3".equals(days.getTypNo())) {
                    g3Text.setText(days.getWkCount() != null ? NumberUtil.round(days.getWkCount(), 3) + "小时" : "暂无");
                }
            }
        }

        if (lavdetail != null && lavdetail.size() > 0) {
            leaveEmptyText.setVisibility(View.GONE);
        } else {
            // A null or empty list is swapped for an empty one, so a new adapter still replaces
            // the previous year's rows while the no-data text shows.
            lavdetail = new ArrayList<>();
            leaveEmptyText.setVisibility(View.VISIBLE);
        }
        // A fresh adapter is set on each call instead of changing the old one's data.
        LeaveAdapter leaveAdapter = new LeaveAdapter(getActivity(), lavdetail);
        leaveListView.setAdapter(leaveAdapter);

        if (atteemployment != null && atteemployment.size() > 0) {
            attendEmptyText.setVisibility(View.GONE);
        } else {
            atteemployment = new ArrayList<>();
            attendEmptyText.setVisibility(View.VISIBLE);
        }

        AttendAdapter attendAdapter = new AttendAdapter(getActivity(), atteemployment);
        attendListView.setAdapter(attendAdapter);

    }

    /**
     * Rows for attendance exceptions: a translated exception name with its count; tapping a row
     * opens that exception's records for the shown year.
     */
    public class AttendAdapter extends ArrayAdapter<Atteemployment> {
        /**
         * One holder field is shared by all rows; getView reassigns it each time, from a new
         * holder or from the recycled view's tag.
         */
        private AttendItemHolder holder;

        public AttendAdapter(Activity activity, List<Atteemployment> items) {
            super(activity, 0, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new AttendItemHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_countinfo, parent, false);
                holder.titleText = convertView.findViewById(R.id.left_info);
                holder.valueText = convertView.findViewById(R.id.right_info);
                holder.attendLayout = (LinearLayout) convertView.findViewById(R.id.attlinear);
                holder.leaveLayout = (LinearLayout) convertView.findViewById(R.id.leavelinear);
                convertView.setTag(holder);
            } else {
                holder = (AttendItemHolder) convertView.getTag();
            }
            final Atteemployment atteemployment = getItem(position);
            holder.attendLayout.setVisibility(View.GONE);
            // The row title is translated from getAlt, but the untranslated getAlt is what is sent
            // as the detail title.
            holder.titleText.setText(new LanguageTranslator().translate(atteemployment.getAlt()));

            // The count is shown only when it is a non-empty string; a non-numeric string makes
            // Double.valueOf throw NumberFormatException.
            if (atteemployment.getExceptionCount() != null && !"".equals(atteemployment.getExceptionCount())) {
                holder.valueText.setText(NumberUtil.round(Double.valueOf(atteemployment.getExceptionCount()), 3) + "  >");
            }

            // The leavelinear layout serves as the tappable row area in both adapters, while
            // attlinear is hidden.
            holder.leaveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ChuqinExceptionActivity.class);
                    // startDate and endDate are read when the row is tapped, so they match the
                    // year shown at that moment.
                    intent.putExtra("com.valnovo.macfamily.activity.ChuqinExceptionActivity.startdate", startDate);
                    intent.putExtra("com.valnovo.macfamily.activity.ChuqinExceptionActivity.enddate", endDate);
                    // TYPE marks the kind of record for the detail screen: "Atteem" here and
                    // "leave" in LeaveAdapter; remk carries the id of the chosen type.
                    intent.putExtra("com.valnovo.macfamily.activity.ChuqinExceptionActivity.TYPE", "Atteem");
                    intent.putExtra("com.valnovo.macfamily.activity.ChuqinExceptionActivity.remk", atteemployment.getexceptionTypeId());
                    intent.putExtra("com.valnovo.macfamily.activity.ChuqinExceptionActivity.TITLE", atteemployment.getAlt());
                    startActivity(intent);
                }
            });

            return convertView;
        }

        class AttendItemHolder {
            public TextView titleText;
            public TextView valueText;
            public LinearLayout attendLayout;
            public LinearLayout leaveLayout;
        }
    }

    /**
     * Rows for leave types: a translated leave name with its day count; tapping a row opens that
     * leave type's records.
     */
    public class LeaveAdapter extends ArrayAdapter<LavDetail> {
        private LeaveItemHolder holder;

        public LeaveAdapter(Context context, List<LavDetail> items) {
            super(context, 0, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new LeaveItemHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_countinfo, parent, false);
                holder.titleText = convertView.findViewById(R.id.left_info);
                holder.valueText = convertView.findViewById(R.id.right_info);
                holder.attendLayout = (LinearLayout) convertView.findViewById(R.id.attlinear);
                holder.leaveLayout = (LinearLayout) convertView.findViewById(R.id.leavelinear);
                convertView.setTag(holder);
            } else {
                holder = (LeaveItemHolder) convertView.getTag();
            }
            final LavDetail leaveDetail = getItem(position);
            holder.attendLayout.setVisibility(View.GONE);
            holder.titleText.setText(new LanguageTranslator().translate(leaveDetail.getLavHldDesc()));
            // The value gets a day unit, while exception counts in AttendAdapter have no unit.
            holder.valueText.setText(NumberUtil.round(leaveDetail.getLavCount(), 3) + "天  >");
            holder.leaveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ChuqinExceptionActivity.class);
                    intent.putExtra("com.valnovo.macfamily.activity.ChuqinExceptionActivity.startdate", startDate);
                    intent.putExtra("com.valnovo.macfamily.activity.ChuqinExceptionActivity.enddate", endDate);
                    intent.putExtra("com.valnovo.macfamily.activity.ChuqinExceptionActivity.TYPE", "leave");
                    // The leave type id goes under the same remk key that AttendAdapter uses for
                    // the exception type id.
                    intent.putExtra("com.valnovo.macfamily.activity.ChuqinExceptionActivity.remk", leaveDetail.getLavTypeId());
                    intent.putExtra("com.valnovo.macfamily.activity.ChuqinExceptionActivity.TITLE", leaveDetail.getLavHldDesc());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class LeaveItemHolder {
            public TextView titleText;
            public TextView valueText;
            public LinearLayout attendLayout;
            public LinearLayout leaveLayout;
        }
    }
}
