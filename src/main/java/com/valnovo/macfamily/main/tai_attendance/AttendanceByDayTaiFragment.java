/*
 * Shows one day's attendance records. The first day comes from the fragment arguments, or the
 * current time if none was given; later days come from calendar taps or the date-picker dialog.
 * Each choice calls loadAttendance with that day as both start and end. On a non-empty result the
 * callback replaces dayAttendanceList with the parsed array, shows the first record's day in the
 * header and installs a new adapter. On an empty array or a failed request it hides the header and
 * shows the no-data view.
 */
package com.valnovo.macfamily.main.tai_attendance;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.AtteedanceDayTai;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.DateUtil;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.CustomerDaterPickerDialog;
import com.valnovo.macfamily.view.ListViewForScrollView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AttendanceByDayTaiFragment extends NavigableFragment implements MaterialCalendarView.OnMonthChangedListener {

    private TextView noDataView;
    private TextView dateText;
    private LinearLayout dateLayout;
    private MaterialCalendarView calendarView;
    private ListViewForScrollView listView;
    private List<AtteedanceDayTai> dayAttendanceList;
    /**
     * Day loaded first. It defaults to now and is overwritten in onCreate when the argument holds
     * a positive time.
     */
    private Date date = new Date();
    private DatePickerDialog datePickerDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments built by newInstance. getLong returns 0 when the key is absent, and 0
        // counts as no date, so the default stays.
        Long initDate = getArguments().getLong("com.valnovo.macfamily.main.tai_attendance.AttendanceByDayTaiFragment.init_Date");
        if (initDate != null && initDate > 0)
            date = new Date(initDate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_day_attendance, container, false);
        noDataView = (TextView) view.findViewById(R.id.no_data);
        dateText = (TextView) view.findViewById(R.id.atten_date);
        dateLayout = (LinearLayout) view.findViewById(R.id.atten_date_linear);
        calendarView = (MaterialCalendarView) view.findViewById(R.id.calendarView);
        listView = (ListViewForScrollView) view.findViewById(R.id.list_view);
        dayAttendanceList = new ArrayList<>();
        calendarView.setMonthChangeListener(this);
        calendarView.setOnDateChangedListener(new com.prolificinteractive.materialcalendarview.OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date) {
                // A tap requests a one-day range whose start and end are the same slash-formatted
                // day.
                loadAttendance(DateUtil.formatSlashDate(date.getDate()),DateUtil.formatSlashDate(date.getDate()));
            }
        });
        // Loads the initial day as soon as the view is built, before the user picks anything.
        loadAttendance(DateUtil.formatSlashDate(date),DateUtil.formatSlashDate(date));//初始加载
        datePickerDialog = new CustomerDaterPickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
                // DatePicker months are zero-based, hence month+1. The unpadded text goes to the
                // server as it is, while the parsed Date only moves the calendar selection.
                String format = new StringBuilder().append(year).append("/").append(month+1).append("/").append(dayOfMonth).toString();
                Date date = null;
                try {
                    date = sdf.parse(format);
                } catch (ParseException e) {
                }
                calendarView.setSelectedDate(date);
                loadAttendance(format,format);
            }
        }, 1970, 0, 1);
        calendarView.getTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalendarDay currentDate = calendarView.getCurrentDate();
                datePickerDialog.show();
                // Opens the dialog, then calls updateDate to move it from its initial value to the
                // calendar's current date.
                datePickerDialog.updateDate(currentDate.getYear(), currentDate.getMonth(), currentDate.getDay());
            }
        });
        return view;
    }

    public static AttendanceByDayTaiFragment newInstance(Date initDateTime) {
        Bundle args = new Bundle();
        // A null date is stored as 0, which onCreate treats as no date, so the fragment falls back
        // to now.
        args.putLong("com.valnovo.macfamily.main.tai_attendance.AttendanceByDayTaiFragment.init_Date", initDateTime == null ? 0 : initDateTime.getTime());
        AttendanceByDayTaiFragment fragment = new AttendanceByDayTaiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Month paging does nothing here; only a day selection triggers a load.
     */
    @Override
    public void onMonthChanged(CalendarDay date) {

    }

    /**
     * Takes both range bounds, but every caller in this class passes the same day twice.
     */
    public void loadAttendance(String startDate, String endDate) {
        RequestType requestType = RequestType.GET; // 请求类型
        String url = Urls.queryAtteeDayTaiStr.getValue(); // 请求的url地址
        String token = AppUtil2.getToken(getActivity());

        HashMap params = new HashMap();
        params.put("startDateStr", startDate);
        params.put("endDateStr", endDate);

        final HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, "", false, requestType, url, params,
                token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

            @Override
            public void callback(boolean isSuccess, String result, HttpJsonAsyncOptions option) {
                if (isSuccess) {
                    if (dayAttendanceList.size() > 0)
                        dayAttendanceList.clear();
                    JSONObject jsonObject = JSON.parseObject(result);
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                    JSONArray jsonArray = jsonObject.getJSONArray("attenDayTailist");
                    if (jsonArray != null && jsonArray.size() > 0) {
                        // A non-empty result replaces the list object entirely. Each branch then
                        // builds a new adapter over whichever list is current, so no earlier
                        // adapter instance is reused.
                        dayAttendanceList = gson.fromJson(jsonArray.toJSONString(), new TypeToken<List<AtteedanceDayTai>>() {
                        }.getType());
                        dateText.setVisibility(View.VISIBLE);
                        dateLayout.setVisibility(View.VISIBLE);
                        noDataView.setVisibility(View.GONE);
                        // The header text comes from the first record's day field.
                        dateText.setText(dayAttendanceList.get(0).getCardTimeDay());
                        listView.setAdapter(new AttendanceDayTaiAdapter(getActivity(), dayAttendanceList));
                    } else {
                        // Empty or missing array: the cleared list gives an empty adapter, and the
                        // no-data view is shown in place of the header.
                        dateText.setVisibility(View.GONE);
                        dateLayout.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                        listView.setAdapter(new AttendanceDayTaiAdapter(getActivity(), dayAttendanceList));//设置适配器
                    }
                } else {
                    // On failure the list is not cleared, so the new adapter is built over the
                    // last loaded records while the no-data view is shown.
                    listView.setAdapter(new AttendanceDayTaiAdapter(getActivity(), dayAttendanceList));//设置适配器
                    dateText.setVisibility(View.GONE);
                    dateLayout.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                }
            }
        });
        HttpJsonTask.launch(getActivity(), options);
    }

}
