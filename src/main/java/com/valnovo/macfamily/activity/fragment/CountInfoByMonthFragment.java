/*
 * Shows one month of attendance statistics for the user and lets them step to the previous or next
 * month or pick a month from a dialog. Each month change updates year, month, startDate and
 * endDate together, refreshes the label, asks the hosting ChuqinActivity to load data for
 * startDate and recomputes which navigation arrows are usable. The figures and two row lists are
 * drawn by showCountInfo, which binds them through two ArrayAdapters. Tapping a row opens
 * ChuqinExceptionActivity with the fragment's current startDate and endDate and the row's type id.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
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
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.bean.Atteemployment;
import com.valnovo.macfamily.bean.LavDetail;
import com.valnovo.macfamily.bean.OmsList90Days;
import com.valnovo.macfamily.util.NumberUtil;
import com.valnovo.macfamily.util.DialogHelper;
import com.valnovo.macfamily.view.ListViewForScrollView;
import com.valnovo.macfamily.view.MonthPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CountInfoByMonthFragment extends BaseFragment {
    /**
     * Selected year and 1-based month; every month-changing path keeps them no later than the
     * current month.
     */
    private int year;
    private int month;
    /**
     * startDate is "year/month" with the month unpadded; endDate marks the start of the following
     * month and is rebuilt every time startDate changes.
     */
    private String startDate;
    private String endDate;
    private ImageView preMonthButton;
    private ImageView nextMonthButton;
    private TextView datePickerText;
    private TextView dayCountText;
    private TextView typeOneCountText;
    private TextView typeTwoCountText;
    private TextView typeThreeCountText;
    private ListViewForScrollView attListView;
    private ListViewForScrollView leaveListView;
    private TextView attNoDataText;
    private TextView leaveNoDataText;
    private com.valnovo.macfamily.view.MonthPickerDialog monthPicker;
    /**
     * Host activity, cast in onCreate; the fragment only works inside ChuqinActivity, and any
     * other host fails the cast with ClassCastException.
     */
    private ChuqinActivity chuqinActivity;
    View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts on the current month; Calendar months are 0-based, so one is added.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        startDate = year + "/" + month + "";
        // For month 3 this gives endDate "year/04/01"; for December only the next year's number is
        // stored, with no month or day.
        if (month == 12) {
            endDate = (year + 1) + "";
        } else {
            endDate = year + "/" + (month + 1 > 9 ? (month + 1) : ("0" + (month + 1))) + "/" + "01";
        }
        // Cast here so the listeners created in onCreateView can call loadCountInfo on it.
        chuqinActivity = (ChuqinActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.month_chuqin, container, false);
        preMonthButton = rootView.findViewById(R.id.preMonthCq);
        nextMonthButton = rootView.findViewById(R.id.nextMonthCq);
        dayCountText = rootView.findViewById(R.id.daycount);
        typeOneCountText = rootView.findViewById(R.id.gone);
        typeTwoCountText = rootView.findViewById(R.id.gtwo);
        typeThreeCountText = rootView.findViewById(R.id.gthree);

        datePickerText = rootView.findViewById(R.id.datePickerCq);
        leaveListView = rootView.findViewById(R.id.leavelistview);
        attListView = rootView.findViewById(R.id.attlistview);
        leaveNoDataText = rootView.findViewById(R.id.leavenodata);
        attNoDataText = rootView.findViewById(R.id.attnodata);

        List<OmsList90Days> omsList90DaysList = new ArrayList<>();
        List<Atteemployment> atteemploymentLis = new ArrayList<>();

        // The label joins year and month with no separator, so month 3 shows as the year followed
        // directly by "3".
        datePickerText.setText(year + "" + month + "");
        monthPicker = new com.valnovo.macfamily.view.MonthPickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year1, int month, int dayOfMonth) {
                final Calendar c = Calendar.getInstance(Locale.CHINESE);
                int y = c.get(Calendar.YEAR);
                int m = c.get(Calendar.MONTH) + 1;
                CountInfoByMonthFragment.this.year = year1;
                CountInfoByMonthFragment.this.month = month + 1;
                // Choosing the current month or any later month resets the selection to the
                // current month, so no future month can be loaded.
                if (CountInfoByMonthFragment.this.year > y || (CountInfoByMonthFragment.this.year == y && CountInfoByMonthFragment.this.month >= m)) {
                    CountInfoByMonthFragment.this.year = y;
                    CountInfoByMonthFragment.this.month = m;
                }
                datePickerText.setText(CountInfoByMonthFragment.this.year + "" + CountInfoByMonthFragment.this.month + "");
                startDate = CountInfoByMonthFragment.this.year + "/" + CountInfoByMonthFragment.this.month + "";

                // Rebuilds endDate with the same rule as onCreate, padding months below 10 with a
                // leading zero.
                if (CountInfoByMonthFragment.this.month == 12) {
                    CountInfoByMonthFragment.this.endDate = (CountInfoByMonthFragment.this.year + 1) + "";
                } else {
                    CountInfoByMonthFragment.this.endDate = CountInfoByMonthFragment.this.year + "/"
                            + (CountInfoByMonthFragment.this.month + 1 > 9 ? CountInfoByMonthFragment.this.month + 1
                            : ("0" + (CountInfoByMonthFragment.this.month + 1))) + "/" + "01";
                }

                // Data is loaded for startDate only; endDate is used later, when a row is tapped.
                chuqinActivity.loadCountInfo(startDate);
                updateNavigationState();
            }
        }, this.year, this.month, 1
        );
        preMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current year and month are read again on each click so the clamp below uses
                // the date at the moment of the click.
                final Calendar c = Calendar.getInstance(Locale.CHINESE);
                int y = c.get(Calendar.YEAR);
                int m = c.get(Calendar.MONTH) + 1;
                // January wraps to December of the previous year; other months simply step back by
                // one.
                if (month == 1) {
                    month = 12;
                    year = year - 1;
                } else {
                    month = month - 1;
                }
                // Clamps to the current month if the selection is ahead of it.
                if (year > y || (year == y && month > m)) {
                    year = y;
                    month = m;
                }
                datePickerText.setText(year + "" + month + "");
                startDate = year + "/" + month + "";
                if (month == 12) {
                    endDate = (year + 1) + "";
                } else {
                    // Unlike the dialog path, this builds endDate as "year/month" with no zero
                    // padding and no day part.
                    endDate = year + "/" + (month + 1) + "";
                }

                chuqinActivity.loadCountInfo(startDate);
                updateNavigationState();
            }
        });

        nextMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper clamp is applied here; once the selection reaches the current month,
                // updateNavigationState disables this button, so the click cannot happen.
                if (month == 12) {
                    month = 1;
                    year = year + 1;
                } else {
                    month = month + 1;
                }
                datePickerText.setText(year + "" + month + "");
                startDate = year + "/" + month + "";
                if (month == 12) {
                    endDate = (year + 1) + "";
                } else {
                    endDate = year + "/" + (month + 1) + "";
                }

                chuqinActivity.loadCountInfo(startDate);
                updateNavigationState();
            }
        });

        // The navigation state is refreshed before the dialog opens, and the picker is then moved
        // to the selected month, converted back to 0-based.
        datePickerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateNavigationState();
                CountInfoByMonthFragment.this.monthPicker.show();
                CountInfoByMonthFragment.this.monthPicker.updateDate(year, month - 1, 1);
            }
        });
        // Initial arrow state and the first data load for the starting month.
        updateNavigationState();

        chuqinActivity.loadCountInfo(startDate);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume; the view-collecting step runs only on Android 7.0 (API 24) and
        // later.
        DialogHelper.attach(getActivity());
        DialogHelper.GuideBuilder guideBuilder = new DialogHelper.GuideBuilder();
        guideBuilder.build();

        int[] i = {};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            JSONArray jsons = new JSONArray();
            DialogHelper.collectViews(rootView, jsons, i);
            DialogHelper.processViews(jsons, 50);
        }
    }

    /**
     * The previous arrow is only recoloured grey at January 1970 and stays clickable, while the
     * next arrow is both greyed and disabled once the selection is the current month or later.
     */
    private void updateNavigationState() {
        //设置选择年月的边界
        Calendar c = Calendar.getInstance(Locale.CHINESE);
        int y = c.get(Calendar.YEAR);
        int m = c.get(Calendar.MONTH) + 1;
        if (year == 1970 && month == 1) {
            preMonthButton.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_ATOP);
        } else {
            preMonthButton.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        }

        if (year > y || (year == y && month >= m)) {
            nextMonthButton.setEnabled(false);
            nextMonthButton.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_ATOP);
        } else {
            nextMonthButton.setEnabled(true);
            nextMonthButton.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Fills the summary figures and both lists for the loaded month; any argument may be null.
     */
    public void showCountInfo(List<Atteemployment> atteemploymentList, List<LavDetail> lavDetailList,
                              List<OmsList90Days> omsList90Days,
                              Double dayCount) {
        // All four figures are cleared first so values from the previously shown month do not
        // remain when the new data lacks them.
        typeOneCountText.setText("");
        typeTwoCountText.setText("");
        typeThreeCountText.setText("");
        dayCountText.setText("");

        // A null day count leaves the field empty; otherwise it is rounded to 3 places by
        // NumberUtil.round.
        if (dayCount != null)
            dayCountText.setText(NumberUtil.round(dayCount, 3) + "");

        // Each entry with a non-null type number can fill one of the three type fields; an entry
        // without a work count writes an empty string.
        if (omsList90Days != null && omsList90Days.size() > 0) {
            for (OmsList90Days omsDays : omsList90Days) {
                if (omsDays.getTypNo() != null && "".equals(omsDays.getTypNo()))
                    typeOneCountText.setText(omsDays.getWkCount() != null ? NumberUtil.round(omsDays.getWkCount(), 3) + "" : "");
                else if(omsDays.getTypNo() != null && "".equals(omsDays.getTypNo()))
                    typeTwoCountText.setText(omsDays.getWkCount() != null ? NumberUtil.round(omsDays.getWkCount(), 3) + "" : "");
                else if(omsDays.getTypNo() != null && "".equals(omsDays.getTypNo()))
                    typeThreeCountText.setText(omsDays.getWkCount() != null ? NumberUtil.round(omsDays.getWkCount(), 3) + "" : "");
            }
        }
        // A null or empty leave list becomes an empty list, so the adapter always gets a non-null
        // list, and the "no data" text is shown instead.
        if (lavDetailList != null && lavDetailList.size() > 0)
            leaveNoDataText.setVisibility(View.GONE);
        else {
            lavDetailList = new ArrayList<>();
            leaveNoDataText.setVisibility(View.VISIBLE);
        }
        // A new adapter is set on every call, replacing the rows of the previously shown month.
        final LavDetailAdapter leaveAdapter = new LavDetailAdapter(getActivity(), lavDetailList);
        leaveListView.setAdapter(leaveAdapter);

        // Same empty handling as the leave list, for the attendance-exception rows.
        if (atteemploymentList != null && atteemploymentList.size() > 0)
            attNoDataText.setVisibility(View.GONE);
        else {
            atteemploymentList = new ArrayList<>();
            attNoDataText.setVisibility(View.VISIBLE);
        }
        final AtteemploymentAdapter attAdapter = new AtteemploymentAdapter(getActivity(), atteemploymentList);
        attListView.setAdapter(attAdapter);
    }

    /**
     * Binds attendance-exception rows into item_countinfo: the left text is the label, the right
     * text is the rounded count, and a tap opens the detail screen.
     */
    public class AtteemploymentAdapter extends ArrayAdapter<Atteemployment> {

        /**
         * Holds the holder of the most recently bound row; it is reassigned on every getView call.
         */
        private AtteemploymentViewHolder holder;

        public AtteemploymentAdapter(Activity context, List<Atteemployment> resources) {
            super(context, 0, resources);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated only when no recycled view is passed in; recycled views keep
            // their holder in the tag.
            if (view == null) {
                holder = new AtteemploymentViewHolder();
                LayoutInflater inflater = LayoutInflater.from(getContext());
                view = inflater.inflate(R.layout.item_countinfo, viewGroup, false);
                holder.leftText = view.findViewById(R.id.left_info);
                holder.rightText = view.findViewById(R.id.right_info);
                holder.attLinear = view.findViewById(R.id.attlinear);
                holder.leaveLinear = view.findViewById(R.id.leavelinear);
                view.setTag(holder);
            } else {
                holder = (AtteemploymentViewHolder) view.getTag();
            }

            final Atteemployment atteemployment = getItem(i);
            // This list uses only the leaveLinear part of the shared row layout, so attLinear is
            // hidden.
            holder.attLinear.setVisibility(View.GONE);
            holder.leftText.setText(atteemployment.getAlt());
            // The count is a string; it is parsed as a Double and rounded only when non-null and
            // non-empty, then shown with a trailing "  >".
            if(atteemployment.getExceptionCount()!= null && !"".equals(atteemployment.getExceptionCount()))
                holder.rightText.setText(NumberUtil.round(Double.valueOf(atteemployment.getExceptionCount()),3)+ "  >");

            holder.leaveLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // startDate and endDate are read from the fragment when the row is tapped, so
                    // they reflect the month selected at tap time, not when the row was bound.
                    Intent intent = new Intent(CountInfoByMonthFragment.this.getActivity(), ChuqinExceptionActivity.class);
                    intent.putExtra("com.valnovo.macfamily.activity.ChuqinExceptionActivity.startdate", startDate);
                    intent.putExtra("com.valnovo.macfamily.activity.ChuqinExceptionActivity.enddate", endDate);
                    // "Atteem" marks this as an attendance-exception request, in contrast to
                    // "leave" from LavDetailAdapter; remk carries the exception type id and TITLE
                    // the row label.
                    intent.putExtra("com.valnovo.macfamily.activity.ChuqinExceptionActivity.TYPE", "Atteem");
                    intent.putExtra("com.valnovo.macfamily.activity.ChuqinExceptionActivity.remk", atteemployment.getexceptionTypeId());
                    intent.putExtra("com.valnovo.macfamily.activity.ChuqinExceptionActivity.TITLE", atteemployment.getAlt());
                    startActivity(intent);
                }
            });

            return view;
        }

        /**
         * Caches the row's view references so recycled rows skip findViewById.
         */
        class AtteemploymentViewHolder {
            public TextView leftText;
            public TextView rightText;
            public LinearLayout attLinear;
            public LinearLayout leaveLinear;
        }
    }

    /**
     * Binds leave rows with the same item layout and tap behaviour as AtteemploymentAdapter, but
     * labels rows with the leave description and sends the leave type id.
     */
    public class LavDetailAdapter extends ArrayAdapter<LavDetail> {

        private LavDetailViewHolder holder;

        public LavDetailAdapter(Context context, List<LavDetail> resources) {
            super(context, 0, resources);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                holder = new LavDetailViewHolder();
                LayoutInflater inflater = LayoutInflater.from(getContext());
                view = inflater.inflate(R.layout.item_countinfo, viewGroup, false);
                holder.leftText = view.findViewById(R.id.left_info);
                holder.rightText = view.findViewById(R.id.right_info);
                holder.attLinear = view.findViewById(R.id.attlinear);
                holder.leaveLinear = view.findViewById(R.id.leavelinear);
                view.setTag(holder);
            } else {
                holder = (LavDetailViewHolder) view.getTag();
            }

            final LavDetail lavDetail = getItem(i);
            holder.leftText.setText(lavDetail.getLavHldDesc());
            // getLavCount is passed straight to NumberUtil.round, with no null check like the one
            // used for the exception count.
            holder.rightText.setText(NumberUtil.round(lavDetail.getLavCount(), 3) + "");
            holder.attLinear.setVisibility(View.GONE);

            holder.leaveLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CountInfoByMonthFragment.this.getActivity(), ChuqinExceptionActivity.class);
                    intent.putExtra("com.valnovo.macfamily.activity.ChuqinExceptionActivity.startdate", startDate);
                    intent.putExtra("com.valnovo.macfamily.activity.ChuqinExceptionActivity.enddate", endDate);
                    // "leave" tells ChuqinExceptionActivity to treat remk as a leave type id.
                    intent.putExtra("com.valnovo.macfamily.activity.ChuqinExceptionActivity.TYPE", "leave");
                    intent.putExtra("com.valnovo.macfamily.activity.ChuqinExceptionActivity.remk", lavDetail.getLavTypeId());
                    intent.putExtra("com.valnovo.macfamily.activity.ChuqinExceptionActivity.TITLE", lavDetail.getLavHldDesc());
                    startActivity(intent);
                }
            });

            return view;
        }

        /**
         * Same layout references as AtteemploymentViewHolder, kept separate for the tag cast in
         * getView.
         */
        class LavDetailViewHolder {
            public TextView leftText;
            public TextView rightText;
            public LinearLayout attLinear;
            public LinearLayout leaveLinear;
        }
    }
}
