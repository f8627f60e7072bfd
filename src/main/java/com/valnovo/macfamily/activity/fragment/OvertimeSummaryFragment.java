/*
 * Shows one month's overtime records for the current user, with a net total of reported hours. The
 * user can step between months with arrow buttons or pick a month from a dialog. The fields year
 * and month (1–12) are the shared state: every navigation path updates them, rewrites the date
 * label, then calls loadMonth and updateMonthButtons. loadMonth sends a GET carrying year, month
 * and the stored token. Its success callback refills overtimeList in place, which is the same list
 * the adapter was built with, and rewrites the total label as overtime hours minus leave days
 * converted to hours.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnovo.macfamily.util.NumberUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.Oms90DaysAdapter;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.LavDetail;
import com.valnovo.macfamily.bean.OmsList90Days;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.MonthPickerDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class OvertimeSummaryFragment extends NavigableFragment{
    private ImageView prevMonthBtn, nextMonthBtn;
    private TextView dateText;
    private MonthPickerDialog datePickerDialog;
    /**
     * month is 1-based, unlike Calendar.MONTH.
     */
    private int year, month;
    /**
     * Shared with Oms90DaysAdapter and only refilled in place, never replaced, so the adapter sees
     * each new month's rows.
     */
    private List<OmsList90Days> overtimeList;
    private ListView listView;
    private TextView totalText;

    public OvertimeSummaryFragment() {
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        getActivity().setTitle("加班汇总");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_overtime_work, container, false);
        Calendar c1 = Calendar.getInstance();
        
        year = c1.get(Calendar.YEAR);
        // Calendar months start at 0, so January (0) is stored as 1.
        month = c1.get(Calendar.MONTH) + 1;
        
        prevMonthBtn = (ImageView) view.findViewById(R.id.preMonthBtn);
        nextMonthBtn = (ImageView) view.findViewById(R.id.nextMonthBtn);
        dateText = (TextView) view.findViewById(R.id.datePickerTxt);
        totalText = (TextView) view.findViewById(R.id.total);
        datePickerDialog = new MonthPickerDialog(this.getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                    int monthOfYear, int dayOfMonth) {
                // The year parameter shadows the field, so the qualified this is needed to write
                // the field. The picker's monthOfYear is 0-based, hence the +1 on the next line.
                OvertimeSummaryFragment.this.year = year;
                OvertimeSummaryFragment.this.month = monthOfYear + 1;
                OvertimeSummaryFragment.this.dateText.setText(OvertimeSummaryFragment.this.year + "年" + OvertimeSummaryFragment.this.month + "月");
                loadMonth(OvertimeSummaryFragment.this.year, OvertimeSummaryFragment.this.month);
                updateMonthButtons();
            }
        }, year, month, 1);
        
        overtimeList = new ArrayList<OmsList90Days>();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The empty view is built in code and added to the list's parent so that setEmptyView can
        // toggle it. It shows while overtimeList has no rows, for example in a month with no
        // records.
        TextView emptyView = new TextView(getActivity());
        emptyView.setLayoutParams(lp);
        emptyView.setTextColor(getResources().getColor(R.color.normal_font));
        emptyView.setTextSize(20);
        emptyView.setText("本月暂无加班信息");
        emptyView.setGravity(Gravity.CENTER);
        listView = (ListView) view.findViewById(R.id.listview);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);
        listView.setAdapter(new Oms90DaysAdapter(getActivity(), overtimeList));
        dateText.setText(year + "年" + month + "月");
        updateMonthButtons();
        prevMonthBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // January of year Y steps back to December of year Y-1. Other months just
                // decrement.
                if(month == 1) {
                    month = 12;
                    year--;
                }
                else 
                    month--;
                OvertimeSummaryFragment.this.dateText.setText(OvertimeSummaryFragment.this.year + "年" + OvertimeSummaryFragment.this.month + "月");
                loadMonth(year, month);
                updateMonthButtons();
            }
        });
        nextMonthBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                
                // December of year Y steps forward to January of year Y+1. Once the shown month
                // reaches the current month, updateMonthButtons disables this button, so clicking
                // cannot move past it.
                if (month == 12) {
                    month = 1;
                    year++;
                } else
                    month++;
                OvertimeSummaryFragment.this.dateText.setText(OvertimeSummaryFragment.this.year + "年" + OvertimeSummaryFragment.this.month + "月");
                loadMonth(year, month);
                updateMonthButtons();
            }
        });
        
        dateText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                datePickerDialog.show();
                // updateDate takes a 0-based month, so 1-based month 6 is passed as 5.
                datePickerDialog.updateDate(year, month-1, 1);
            }
        });
        
        // Caps the dialog at the current time so a future month cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        loadMonth(year, month);
        return view;
    }

    /**
     * Recomputes the arrow states from the shown year and month against today. The previous arrow
     * is only greyed, at January 1970, and it keeps its click listener. The next arrow is both
     * disabled and greyed when the shown month is the current month or later. For example, if
     * today is in month 5 of year cy, showing cy/5 disables it and showing cy/4 enables it.
     */
    private void updateMonthButtons() {
        Calendar c = Calendar.getInstance(Locale.CHINESE);
        int cy = c.get(Calendar.YEAR);
        int cm = c.get(Calendar.MONTH) + 1;
        if (year == 1970 && month == 1)
            prevMonthBtn.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_ATOP);
        else
            prevMonthBtn.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        // && binds tighter than ||, so this reads: year after cy, or the same year with month at
        // or past cm.
        if (year > cy || year == cy && month >= cm) {
            nextMonthBtn.setEnabled(false);
            nextMonthBtn.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_ATOP);
        } else {
            nextMonthBtn.setEnabled(true);
            nextMonthBtn.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        }
    }
    
    /**
     * The parameters shadow the fields of the same name and are what the request sends. The
     * callback acts only on success, so on failure the list and total keep the previous month's
     * values.
     */
    private void loadMonth(int year, int month) {
        RequestType get = RequestType.GET;
        String url = Urls.queryOverTimeByEmpNoAndMonth.getValue();
        String token = AppUtil2.getToken(getActivity());
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("year", year);
        data.put("month", month);
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "月加班信息加载中", true, 
                get, url, data, null, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

                    @Override
                    public void callback(boolean success, String data, HttpJsonAsyncOptions options) {
                        if (success) {
                            JSONObject json = JSON.parseObject(data);
                            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

                            List<OmsList90Days> arr0 = null;
                            // Overtime records. Their wkTimeNum2 values are summed as the month's
                            // overtime hours.
                            JSONArray json0 = json.getJSONArray("omsList90Dayslist");
                            float wktime2Summ = 0;
                            // A null or empty array leaves arr0 null and the sum at 0. The list
                            // then ends up empty and the empty view shows.
                            if (json0 != null && !json0.isEmpty()) {
                                arr0 = gson.fromJson(json0.toJSONString(), new TypeToken<List<OmsList90Days>>() {
                                }.getType());
                                if (arr0 != null && arr0.size() > 0) {
                                    for (OmsList90Days o90 : arr0) {
                                        wktime2Summ += o90.getWkTimeNum2();
                                    }
                                }
                            }
                            

                            List<LavDetail> arr = null;
                            JSONArray json2 = json.getJSONArray("lavdetaillist");
                            float lavSumm = 0;
                            // Unlike the overtime array, an empty leave array is still parsed, but
                            // it adds nothing, so lavSumm stays 0.
                            if (json2 != null) {
                                arr = gson.fromJson(json2.toJSONString(), new TypeToken<List<LavDetail>>() {
                                }.getType());
                                if (arr != null && arr.size() > 0) {
                                    for (LavDetail arr2 : arr) {
                                        // Each leave day counts as 8 hours, so 1.5 days adds 12
                                        // hours.
                                        lavSumm += arr2.getLavDays() * 8.0d;
                                    }
                                }
                            }
                            // Cleared before refilling so rows from the previously shown month do
                            // not linger. The adapter is notified at the end because the list
                            // changed in place.
                            overtimeList.clear();
                            if (arr0 != null)
                                overtimeList.addAll(arr0);

                            // With no leave, only the net total is shown. Otherwise the label also
                            // gives the breakdown: for example, 20.5 overtime hours and 1 leave
                            // day show a net of 12.5H, then 20.5H minus 8H.
                            if (lavSumm == 0) {
                                totalText.setText(new StringBuilder("实报合计:")
                                        .append(NumberUtil.round(wktime2Summ - lavSumm, 2))
                                        .append("H")
                                        .toString());
                            } else {
                                totalText.setText(
                                        new StringBuilder("实报合计:")
                                                .append(NumberUtil.round(wktime2Summ - lavSumm, 2))
                                        .append("H = 实际加班时数 (")
                                        .append(NumberUtil.round(wktime2Summ, 2))
                                        .append("H)-调班时数(")
                                        .append(NumberUtil.round(lavSumm, 2))
                                        .append("H)")
                                        .toString());
                            }
                            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                        }
                    }
                });
        
        // The request runs asynchronously, and the callback above applies its result.
        HttpJsonTask.launch(getActivity(), options);
    }
    
}
