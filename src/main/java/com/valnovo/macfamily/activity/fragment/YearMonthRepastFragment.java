/*
 * Shows one person's card spending records: a calendar header for picking a day, a list of that
 * day's records, and a footer with month and year totals. onCreateView returns the layout at once
 * and builds the header, footer, list and calendar in a runnable posted 100 ms later under a
 * loading mask. The calendar listeners and a date dialog call loadDayRecords, loadMonthTotal and
 * loadYearTotal, and the calendar listeners also update the shared selectedYear, selectedMonth and
 * selectedDay fields. Each loader sends a token-bearing request, and its callback writes into
 * views that exist only after the runnable has run.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.EcardRecordAdapter;
import com.valnovo.macfamily.bean.EcardPosRecord;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.CustomMask;
import com.valnovo.macfamily.view.CustomerDaterPickerDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class YearMonthRepastFragment extends NavigableFragment {

    private TextView yearTotalView;
    private TextView monthTotalView;
    private TextView repastRecordView;
    private TextView emptyView;
    private ListView repastListView;
    private List<EcardPosRecord> repastRecords;
    private DatePickerDialog datePickerDialog;
    /**
     * These hold the date last chosen; the month starts one-based from onCreate and is later
     * overwritten with the month value the calendar widget reports.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Calendar calendar2 = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so one is added: the fourth month reads 3 and is stored
        // as 4.
        selectedMonth = 1 + calendar2.get(Calendar.MONTH);
        selectedYear = calendar2.get(Calendar.YEAR);
        selectedDay = calendar2.get(Calendar.DATE);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Final so the delayed runnable below can look up the list inside it.
        final View rootView = inflater.inflate(R.layout.fragment_person_repast, container, false);
        final CustomMask mask = CustomMask.mask(getActivity(), "加载中");

        // A Handler made without arguments posts to the current thread's looper, here the main
        // thread, so the setup below runs there 100 ms after this method has returned the layout;
        // until then the view fields are null.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                View footerView = inflater.inflate(R.layout.person_repeast_day_footer, null, false);
                View headerView = inflater.inflate(R.layout.person_repeast_day_header, null, false);
                emptyView = headerView.findViewById(R.id.empty_view);
                monthTotalView = footerView.findViewById(R.id.txtMonthRepastCast);
                yearTotalView = footerView.findViewById(R.id.txtYearRepastCast);
                repastRecordView = headerView.findViewById(R.id.txt_repast_rec);
                // Shows the initial one-based month and unpadded day, so month 4 and day 7 give
                // 4月7日.
                repastRecordView.setText(selectedMonth + "月" + selectedDay + "日");

                repastListView = rootView.findViewById(R.id.repeast_list);
                // Header and footer are added before the adapter is set, which older ListView
                // versions require.
                repastListView.addHeaderView(headerView);
                repastListView.addFooterView(footerView);
                repastRecords = new ArrayList<>();
                // An empty list goes in first so the header and footer appear before any record
                // arrives.
                repastListView.setAdapter(new EcardRecordAdapter(getActivity(), repastRecords, 0));

                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTimeInMillis(System.currentTimeMillis());

                final MaterialCalendarView calendarView = headerView.findViewById(R.id.calendarView);
                calendarView.setShowOtherDates(true);
                calendarView.setMonthChangeListener(new MaterialCalendarView.OnMonthChangedListener() {
                    @Override
                    public void onMonthChanged(CalendarDay date) {
                        // Paging the calendar reloads the year total only when the year differs
                        // and the month total only when the month differs, so moving within one
                        // year sends just the month request; that request adds one to the widget's
                        // month value.
                        if (date.getYear() != selectedYear) {
                            selectedYear = date.getYear();
                            loadYearTotal(selectedYear);
                        }
                        if (date.getMonth() != selectedMonth) {
                            selectedMonth = date.getMonth();
                            loadMonthTotal(selectedYear, selectedMonth + 1);
                        }
                    }
                });
                calendarView.setOnDateChangedListener(new com.prolificinteractive.materialcalendarview.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(MaterialCalendarView widget, CalendarDay date) {

                        // Selecting a day stores all three parts, loads that day's records and
                        // relabels the header; the totals are left to the month listener.
                        selectedYear = date.getYear();
                        selectedMonth = date.getMonth();
                        selectedDay = date.getDay();

                        SimpleDateFormat sdfDay = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
                        SimpleDateFormat sdfShowDay = new SimpleDateFormat("MM月dd日", Locale.CHINA);

                        // This local string shadows the int field of the same name; the day
                        // request gets a zero-padded yyyy/MM/dd date and the header gets a
                        // zero-padded MM月dd日 label.
                        String selectedDay = sdfDay.format(date.getDate());
                        loadDayRecords(selectedDay);

                        repastRecordView.setText(sdfShowDay.format(date.getDate()));
                    }
                });
                // Days after today cannot be selected, and today starts selected.
                calendarView.setMaximumDate(new Date());
                calendarView.setSelectedDate(new Date());

                // The 1970 start date is replaced on each opening, since the title click below
                // calls updateDate right after show.
                datePickerDialog = new CustomerDaterPickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
                        // DatePicker months count from zero, so one is added; the parts stay
                        // unpadded, so month 0 and day 5 give year/1/5, which the yyyy/MM/dd
                        // parser still reads.
                        final String selectedDay = year + "/" + (month + 1) + "/" + dayOfMonth;
                        Date date = null;
                        try {
                            date = sdf1.parse(selectedDay);
                        } catch (ParseException e) {
                            Log.e("com.valnovo.fujinfamily.activity.RepastFragment", "时间转换异常", e);
                        }
                        calendarView.setSelectedDate(date);
                        repastRecordView.setText((month + 1) + "月" + dayOfMonth + "日");
                        // A dialog pick can jump to any month or year, so the day, month and year
                        // data are all reloaded; the selected fields are not updated here.
                        loadDayRecords(selectedDay);
                        loadMonthTotal(year, month + 1);
                        loadYearTotal(year);
                    }
                }, 1970, 0, 1);
                // Caps the dialog at the current moment as well.
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                calendarView.getTitle().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CalendarDay currentDate = calendarView.getCurrentDate();
                        datePickerDialog.show();
                        datePickerDialog.updateDate(currentDate.getYear(), currentDate.getMonth(), currentDate.getDay());
                    }
                });

                // The first loads use the one-based month from onCreate and an unpadded day string
                // such as year/4/7.
                loadDayRecords(selectedYear + "/" + selectedMonth + "/" + selectedDay);
                loadMonthTotal(selectedYear, selectedMonth);
                loadYearTotal(selectedYear);
                // The mask comes off once the three requests are launched, not when they answer.
                mask.unmask();
            }
        }, 100);
        return rootView;
    }

    /**
     * 加载年消费数据
     */
    public void loadYearTotal(int year) {
        // Sends a GET with the year and the user's token; nothing is sent once the fragment has no
        // activity.
        String url = Urls.queryYearPosXfSumByEmp.getValue();
        if (getActivity() == null) {
            return;
        }
        final String token = AppUtil2.getToken(getActivity());

        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("year", year);
        HttpJsonAsyncOptions options =
                new HttpJsonAsyncOptions(
                        true,
                        "年消费数据查询",
                        true,
                        RequestType.GET, url, paramMap, null, token,
                        new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                            @Override
                            public void callback(boolean success, String status,
                                                 HttpJsonAsyncOptions opts) {
                                // The answer can arrive after the fragment has left its activity,
                                // so the check is repeated before any view is touched.
                                if (getActivity() == null) {
                                    return;
                                }

                                // A failed request leaves the shown total as it was.
                                if (success) {
                                    JSONObject resObj = JSON
                                            .parseObject(status);
                                    Double yearPayCount = resObj.getDouble("yearPayCount");
                                    // A missing or negative yearPayCount shows 无; otherwise the
                                    // Double's text is shown, so 1250 appears as 1250.0.
                                    if (yearPayCount != null && yearPayCount >= 0)
                                        yearTotalView.setText(yearPayCount.toString());
                                    else
                                        yearTotalView.setText("无");
                                }
                            }
                        });
        HttpJsonTask.launch(getActivity(), options);
    }

    /**
     * 查询当日消费数据
     */
    public void loadDayRecords(final String day) {
        // Sends the day string as a POST parameter; it comes in zero-padded as yyyy/MM/dd from the
        // calendar, or unpadded from the dialog and the first load.
        String url = Urls.queryPosXfdataByEmpNoAndDay.getValue();
        if (getActivity() == null) {
            return;
        }
        final String token = AppUtil2.getToken(getActivity());

        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("day", day);
        HttpJsonAsyncOptions options =
                new HttpJsonAsyncOptions(
                        true, "当日消费数据加载中", true, RequestType.POST, url, paramMap, null, token,
                        new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                            @Override
                            public void callback(boolean success, String status, HttpJsonAsyncOptions opts) {
                                if (getActivity() == null) {
                                    return;
                                }
                                if (success) {
                                    JSONObject objs = JSON.parseObject(status);
                                    // Gson reads record dates in yyyy-MM-dd'T'HH:mm:ss form when
                                    // it turns the recs array into EcardPosRecord objects.
                                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                                    JSONArray jsonArray = objs.getJSONArray("recs");

                                    // A missing or empty recs array clears the list in place and
                                    // shows the empty view in the header.
                                    if (jsonArray == null || jsonArray.isEmpty()) {
                                        repastRecords.clear();
                                        emptyView.setVisibility(View.VISIBLE);
                                    } else {
                                        // A non-empty answer replaces repastRecords with a new
                                        // list, so the adapter built earlier no longer holds it; a
                                        // fresh adapter is set below in both branches.
                                        repastRecords = gson.fromJson(jsonArray.toJSONString(), new TypeToken<List<EcardPosRecord>>() {
                                        }.getType());
                                        emptyView.setVisibility(View.GONE);
                                    }

                                    if (repastRecords != null && repastRecords.size() > 0) {
                                        repastListView.setAdapter(new EcardRecordAdapter(getActivity(), repastRecords, 0));
                                    } else {
                                        repastListView.setAdapter(new EcardRecordAdapter(getActivity(), repastRecords, 0));
                                    }
                                }
                            }
                        });
        HttpJsonTask.launch(getActivity(), options);
    }

    /**
     * 加载月数据
     */
    public void loadMonthTotal(int year, int month) {
        // Sends a GET with the year, the month and the token; like the year loader, it stops early
        // when there is no activity.
        String url = Urls.queryMonthPosXfSumByEmp.getValue();
        if (getActivity() == null) {
            return;
        }
        final String token = AppUtil2.getToken(getActivity());

        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("year", year);
        paramMap.put("month", month);
        HttpJsonAsyncOptions options =
                new HttpJsonAsyncOptions(
                        true,
                        "月消费数据查询",
                        true, RequestType.GET, url, paramMap, null, token,
                        new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                            @Override
                            public void callback(boolean success, String status,
                                                 HttpJsonAsyncOptions opts) {
                                if (getActivity() == null) {
                                    return;
                                }

                                if (success) {
                                    JSONObject resObj = JSON.parseObject(status);
                                    Double monthPayCount = resObj.getDouble("monthPayCount");
                                    // A missing or negative monthPayCount shows 无, as in the year
                                    // total.
                                    if (monthPayCount != null && monthPayCount >= 0)
                                        monthTotalView.setText(monthPayCount.toString());
                                    else
                                        monthTotalView.setText("无");
                                }
                            }
                        });
        HttpJsonTask.launch(getActivity(), options);
    }
}
