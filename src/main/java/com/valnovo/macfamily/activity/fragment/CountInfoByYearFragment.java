/*
 * Shows one year's attendance summary inside ChuqinActivity and lets the user move between years.
 * The selected year, and the start and end strings built from it by AndroidHelper, are shared
 * state. They are set in onCreate and rebuilt the same way by the picker, the previous arrow and
 * the next arrow. Each change is followed by a call to the host activity's loadYearData with the
 * start string and by updateArrows. bindData fills the totals and the leave and exception lists
 * from supplied results. Tapping a row in either list opens ChuqinExceptionActivity with whatever
 * year range is current at tap time. onCreate must run before onCreateView, because the view code
 * relies on the activity, year and start string it sets.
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
import com.valnovo.macfamily.view.YearPickerDialog;
import outlined.helper.common.util.AndroidHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Fragment that owns the year-navigation controls and two nested list adapters, whose click
 * handlers read its startDate and endDate fields.
 */
public class CountInfoByYearFragment extends BaseFragment {
    private ImageView prevButton;
    private ImageView nextButton;
    private TextView dateText;
    private TextView dayCount;
    private TextView goneText;
    private TextView gtwoText;
    private TextView gthreeText;
    private TextView attEmpty;
    private TextView leaveEmpty;
    private YearPickerDialog yearPicker;
    private ListViewForScrollView leaveList;
    private ListViewForScrollView attList;
    /**
     * Selected year. The picker and the previous arrow clamp it to the current calendar year, and
     * updateArrows disables the next arrow once that year is reached.
     */
    private int year;
    /**
     * Range strings rebuilt from year after every change. startDate is also the only argument
     * handed to loadYearData, while endDate is used only in the row click intents.
     */
    private String startDate;
    private String endDate;
    /**
     * Host activity cast once in onCreate. Hosting this fragment in any other activity type throws
     * ClassCastException there.
     */
    private ChuqinActivity activity;
    View rootView;

    public CountInfoByYearFragment() {
    }

    /**
     * Starts on the current year, so the first load in onCreateView requests this year's data.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Calendar calendar = Calendar.getInstance();
        this.year = calendar.get(Calendar.YEAR);
        this.startDate = AndroidHelper.buildText(new StringBuilder(), this.year, "");
        StringBuilder builder = new StringBuilder();
        // endDate is built from year with an offset of 1, the same call every year change repeats.
        this.endDate = AndroidHelper.buildOffsetText(this.year, 1, builder, "");
        this.activity = (ChuqinActivity) this.getActivity();
    }

    /**
     * Inflates the layout, wires the controls, then triggers the first data load. The returned
     * view is also kept in rootView for onResume.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.year_chuqin, container, false);
        this.prevButton = (ImageView) this.rootView.findViewById(R.id.preMonthCq);
        this.nextButton = (ImageView) this.rootView.findViewById(R.id.nextMonthCq);
        this.dayCount = (TextView) this.rootView.findViewById(R.id.daycount);
        this.goneText = (TextView) this.rootView.findViewById(R.id.gone);
        this.gtwoText = (TextView) this.rootView.findViewById(R.id.gtwo);
        this.gthreeText = (TextView) this.rootView.findViewById(R.id.gthree);
        this.leaveEmpty = (TextView) this.rootView.findViewById(R.id.leavenodata);
        this.attEmpty = (TextView) this.rootView.findViewById(R.id.attnodata);
        this.leaveList = (ListViewForScrollView) this.rootView.findViewById(R.id.leavelistview);
        this.attList = (ListViewForScrollView) this.rootView.findViewById(R.id.attlistview);
        new ArrayList<>();
        new ArrayList<>();
        this.dateText = (TextView) this.rootView.findViewById(R.id.datePickerCq);
        this.dateText.setText(this.year + "");
        // The dialog starts at this year. The listener's year parameter shadows the field, so the
        // field is written through the outer-class reference.
        this.yearPicker = new YearPickerDialog(this.getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // Example: if the current year is Y and the user picks Y+3, year becomes Y.
                // Earlier years pass through unchanged.
                int currentYear = Calendar.getInstance(Locale.CHINESE).get(Calendar.YEAR);
                CountInfoByYearFragment.this.year = year;
                if (CountInfoByYearFragment.this.year > currentYear) {
                    CountInfoByYearFragment.this.year = currentYear;
                }

                // The label, both range strings, the data request and the arrow state are
                // refreshed in this order. This order is the same in all three change handlers, so
                // the request and the intents always use the new range.
                AndroidHelper.setViewText(new StringBuilder(), CountInfoByYearFragment.this.year, "", CountInfoByYearFragment.this.dateText);
                CountInfoByYearFragment.this.startDate = AndroidHelper.buildText(new StringBuilder(), CountInfoByYearFragment.this.year, "");
                StringBuilder builder = new StringBuilder();
                CountInfoByYearFragment.this.endDate = AndroidHelper.buildOffsetText(CountInfoByYearFragment.this.year, 1, builder, "");
                CountInfoByYearFragment.this.activity.loadYearData(CountInfoByYearFragment.this.startDate);
                CountInfoByYearFragment.this.updateArrows();
            }
        }, this.year, 1, 1);
        this.updateArrows();
        this.prevButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Going back can never pass currentYear, so this clamp only matters if year was
                // already above it.
                int currentYear = Calendar.getInstance(Locale.CHINESE).get(Calendar.YEAR);
                --CountInfoByYearFragment.this.year;
                if (CountInfoByYearFragment.this.year > currentYear) {
                    CountInfoByYearFragment.this.year = currentYear;
                }

                AndroidHelper.setViewText(new StringBuilder(), CountInfoByYearFragment.this.year, "", CountInfoByYearFragment.this.dateText);
                CountInfoByYearFragment.this.startDate = AndroidHelper.buildText(new StringBuilder(), CountInfoByYearFragment.this.year, "");
                StringBuilder builder = new StringBuilder();
                CountInfoByYearFragment.this.endDate = AndroidHelper.buildOffsetText(CountInfoByYearFragment.this.year, 1, builder, "");
                CountInfoByYearFragment.this.activity.loadYearData(CountInfoByYearFragment.this.startDate);
                CountInfoByYearFragment.this.updateArrows();
            }
        });
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // No clamp here; this handler relies on updateArrows having disabled the button
                // once year reaches the current year.
                ++CountInfoByYearFragment.this.year;
                AndroidHelper.setViewText(new StringBuilder(), CountInfoByYearFragment.this.year, "", CountInfoByYearFragment.this.dateText);
                CountInfoByYearFragment.this.startDate = AndroidHelper.buildText(new StringBuilder(), CountInfoByYearFragment.this.year, "");
                StringBuilder builder = new StringBuilder();
                CountInfoByYearFragment.this.endDate = AndroidHelper.buildOffsetText(CountInfoByYearFragment.this.year, 1, builder, "");
                CountInfoByYearFragment.this.activity.loadYearData(CountInfoByYearFragment.this.startDate);
                CountInfoByYearFragment.this.updateArrows();
            }
        });
        // Tapping the year label reopens the picker and moves it to the selected year, so it does
        // not show the year it was created with.
        this.dateText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CountInfoByYearFragment.this.yearPicker.show();
                CountInfoByYearFragment.this.yearPicker.updateDate(CountInfoByYearFragment.this.year, 1, 1);
            }
        });
        this.updateArrows();
        // First load for the initial year. Results are shown only when bindData is called.
        this.activity.loadYearData(this.startDate);
        return this.rootView;
    }


    /**
     * Each resume prepares DialogHelper with the activity and builds a guide.
     */
    public void onResume() {
        super.onResume();
        DialogHelper.prepare(this.getActivity());
        new DialogHelper.GuideBuilder().build();

        // On API 24 and above, views under rootView are collected into a JSON array, and a limit
        // of 50 is applied to that array.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            JSONArray limit = new JSONArray();
            int[] includedIds = new int[0];
            DialogHelper.collectViews(this.rootView, limit, includedIds);
            DialogHelper.applyLimit(limit, 50);
        }
    }

    /**
     * Syncs the arrow look with year. It must run after every change to year, or the next arrow
     * could stay enabled past the current year.
     */
    private void updateArrows() {
        int currentYear = Calendar.getInstance(Locale.CHINESE).get(Calendar.YEAR);
        // At exactly 1970 the previous arrow is only tinted light grey. Its enabled state and
        // click listener are not changed.
        if (this.year == 1970) {
            this.prevButton.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_ATOP);
        } else {
            this.prevButton.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        }

        // Example: with year equal to the current year, the next arrow is disabled and greyed. One
        // year earlier, it is enabled and black again.
        if (this.year >= currentYear) {
            this.nextButton.setEnabled(false);
            this.nextButton.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_ATOP);
        } else {
            this.nextButton.setEnabled(true);
            this.nextButton.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        }

    }

    /**
     * Fills the year total and both lists from one result set. A null total or null list leaves
     * the matching view blank or empty instead of failing.
     */
    public void bindData(List<Atteemployment> attemlist, List<LavDetail> levelist, List<OmsList90Days> omslist, Double yearCount) {
        // All four totals are cleared first, so values from a previously shown year do not remain
        // when the new data lacks them.
        this.goneText.setText("");
        this.gtwoText.setText("");
        this.gthreeText.setText("");
        this.dayCount.setText("");
        // A null total leaves dayCount empty. Otherwise the total is passed through
        // NumberUtil.round with 3.
        if (yearCount != null) {
            this.dayCount.setText("" + NumberUtil.round(yearCount, 3));
        }

        if (omslist != null && omslist.size() > 0) {
            Iterator<OmsList90Days> iterator = omslist.iterator();

            while (iterator.hasNext()) {
                OmsList90Days oms = iterator.next();
                if (oms.getTypNo() != null && "".equals(oms.getTypNo())) {
                    this.goneText.setText(oms.getWkCount() != null ? NumberUtil.round(oms.getWkCount(), 3) + "" : "");
                } else if (oms.getTypNo() != null && "".equals(oms.getTypNo())) {
                    this.gtwoText.setText(oms.getWkCount() != null ? NumberUtil.round(oms.getWkCount(), 3) + "" : "");
                } else if (oms.getTypNo() != null && "".equals(oms.getTypNo())) {
                    this.gthreeText.setText(oms.getWkCount() != null ? NumberUtil.round(oms.getWkCount(), 3) + "" : "");
                }
            }
        }

        // A null or empty leave list is swapped for a new empty list and the no-data label is
        // shown. The adapter then always gets a list it can size.
        if (levelist != null && levelist.size() > 0) {
            this.leaveEmpty.setVisibility(View.GONE);
        } else {
            levelist = new ArrayList<>();
            this.leaveEmpty.setVisibility(View.VISIBLE);
        }

        // A new adapter is set on every call, replacing the previous year's rows.
        this.leaveList.setAdapter(new LeaveAdapter(this.getActivity(), levelist));
        // The exception list follows the same rule as the leave list, with its own no-data label.
        if (attemlist != null && attemlist.size() > 0) {
            this.attEmpty.setVisibility(View.GONE);
        } else {
            attemlist = new ArrayList<>();
            this.attEmpty.setVisibility(View.VISIBLE);
        }

        this.attList.setAdapter(new AttAdapter(this.getActivity(), attemlist));
    }

    /**
     * Lists leave entries. Each row shows the description and count, and tapping it opens the
     * leave detail for the current year range.
     */
    public class LeaveAdapter extends ArrayAdapter<LavDetail> {
        /**
         * One holder field shared across calls. It only points at the row currently being bound,
         * so it is reassigned at the start of every getView.
         */
        private CountInfoByYearFragment.LeaveAdapter.ViewHolder holder;

        public LeaveAdapter(Context context, List<LavDetail> list) {
            // Resource id 0 is passed because getView inflates its own layout and never uses the
            // superclass row layout.
            super(context, 0, list);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated and its holder stored as the tag. A recycled row gets its
            // holder back from the tag, so findViewById runs once per row view.
            if (convertView == null) {
                this.holder = new CountInfoByYearFragment.LeaveAdapter.ViewHolder();
                convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.item_countinfo, parent, false);
                this.holder.leftInfo = (TextView) convertView.findViewById(R.id.left_info);
                this.holder.rightInfo = (TextView) convertView.findViewById(R.id.right_info);
                this.holder.attLinear = (LinearLayout) convertView.findViewById(R.id.attlinear);
                this.holder.leaveLinear = (LinearLayout) convertView.findViewById(R.id.leavelinear);
                convertView.setTag(this.holder);
            } else {
                this.holder = (CountInfoByYearFragment.LeaveAdapter.ViewHolder) convertView.getTag();
            }

            final LavDetail lav = this.getItem(position);
            // Both adapters share item_countinfo. This block is always hidden, and only the leave
            // block is used and made clickable.
            this.holder.attLinear.setVisibility(View.GONE);
            // The description passes through DialogHelper.translate before display.
            this.holder.leftInfo.setText((new DialogHelper()).translate(lav.getLavHldDesc()));
            this.holder.rightInfo.setText(NumberUtil.round(lav.getLavCount(), 3) + "");
            // lav is captured per row, so each click sends its own type id and title. startDate
            // and endDate are read when the click happens, so they match the year shown then.
            this.holder.leaveLinear.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(CountInfoByYearFragment.this.getActivity(), ChuqinExceptionActivity.class);
                    intent.putExtra("com.valnovo.macfamily.activity.ChuqinExceptionActivity.startdate", CountInfoByYearFragment.this.startDate);
                    intent.putExtra("com.valnovo.macfamily.activity.ChuqinExceptionActivity.enddate", CountInfoByYearFragment.this.endDate);
                    // TYPE "leave" marks this as a leave query; AttAdapter sends "Atteem" with the
                    // same extra keys.
                    intent.putExtra("com.valnovo.macfamily.activity.ChuqinExceptionActivity.TYPE", "leave");
                    intent.putExtra("com.valnovo.macfamily.activity.ChuqinExceptionActivity.remk", lav.getLavTypeId());
                    intent.putExtra("com.valnovo.macfamily.activity.ChuqinExceptionActivity.TITLE", lav.getLavHldDesc());
                    CountInfoByYearFragment.this.startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Caches the four views of one inflated row, so a recycled row is not searched again.
         */
        class ViewHolder {
            public LinearLayout attLinear;
            public LinearLayout leaveLinear;
            public TextView leftInfo;
            public TextView rightInfo;
            ViewHolder() {
            }
        }
    }

    /**
     * Lists attendance exception categories with the same row layout and holder reuse as
     * LeaveAdapter. It differs in the text source, the count format and the query type.
     */
    public class AttAdapter extends ArrayAdapter<Atteemployment> {
        private CountInfoByYearFragment.AttAdapter.ViewHolder holder;

        public AttAdapter(Activity activity, List<Atteemployment> atteemploymentList) {
            super(activity, 0, atteemploymentList);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                this.holder = new CountInfoByYearFragment.AttAdapter.ViewHolder();
                convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.item_countinfo, parent, false);
                this.holder.leftInfo = (TextView) convertView.findViewById(R.id.left_info);
                this.holder.rightInfo = (TextView) convertView.findViewById(R.id.right_info);
                this.holder.attLinear = (LinearLayout) convertView.findViewById(R.id.attlinear);
                this.holder.leaveLinear = (LinearLayout) convertView.findViewById(R.id.leavelinear);
                convertView.setTag(this.holder);
            } else {
                this.holder = (CountInfoByYearFragment.AttAdapter.ViewHolder) convertView.getTag();
            }

            // The exception count is a string. It is parsed with Double.valueOf only when non-null
            // and non-empty, and a non-numeric value makes that parse throw NumberFormatException.
            final Atteemployment att = this.getItem(position);
            this.holder.attLinear.setVisibility(View.GONE);
            this.holder.leftInfo.setText((new DialogHelper()).translate(att.getAlt()));
            if (att.getExceptionCount() != null && !"".equals(att.getExceptionCount())) {
                // The rounded count is followed by two spaces and a ">" marker.
                this.holder.rightInfo.setText(NumberUtil.round(Double.valueOf(att.getExceptionCount()), 3) + "  >");
            }

            // Same launch as the leave rows, except TYPE is "Atteem" and the id comes from
            // getexceptionTypeId.
            this.holder.leaveLinear.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(CountInfoByYearFragment.this.getActivity(), ChuqinExceptionActivity.class);
                    intent.putExtra("com.valnovo.macfamily.activity.ChuqinExceptionActivity.startdate", CountInfoByYearFragment.this.startDate);
                    intent.putExtra("com.valnovo.macfamily.activity.ChuqinExceptionActivity.enddate", CountInfoByYearFragment.this.endDate);
                    intent.putExtra("com.valnovo.macfamily.activity.ChuqinExceptionActivity.TYPE", "Atteem");
                    intent.putExtra("com.valnovo.macfamily.activity.ChuqinExceptionActivity.remk", att.getexceptionTypeId());
                    intent.putExtra("com.valnovo.macfamily.activity.ChuqinExceptionActivity.TITLE", att.getAlt());
                    CountInfoByYearFragment.this.startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Same four-view cache as LeaveAdapter's holder, kept as a separate class so each adapter
         * casts its own tag type.
         */
        class ViewHolder {
            public LinearLayout attLinear;
            public LinearLayout leaveLinear;
            public TextView leftInfo;
            public TextView rightInfo;
            ViewHolder() {
            }
        }
    }
}
