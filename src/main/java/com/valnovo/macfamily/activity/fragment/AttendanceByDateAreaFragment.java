/*
 * Lets the user pick a date range and then fetches attendance for it. The range can be picked by
 * tapping two days on a calendar, or through a date picker dialog opened from the calendar title.
 * One flag alternates picks between start and end: the first pick stores the start and clears the
 * end text, and the second stores the end, sends two requests and resets the flag. One request
 * fills the list below the header through a callback object, and the other returns records whose
 * dates are handed to the calendar. The calendar sits in the list's header view, so the list
 * adapter is reached through a header wrapper.
 */
package com.valnovo.macfamily.activity.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.adapter.AttendanceAdapter;
import com.valnovo.macfamily.bean.Atteemployment;
import com.valnovo.macfamily.bean.AttendanceDayStr;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.DateUtil;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.view.CustomerDaterPickerDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import outlined.helper.common.util.AndroidHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AttendanceByDateAreaFragment extends BaseFragment {

    private ListView listView;
    private MaterialCalendarView calendarView;
    private DatePickerDialog datePickerDialog;
    private TextView startDateText, endDateText;
    private Date startDate, endDate;
    /**
     * True while the next pick sets the start date. Both listeners flip it, so a calendar tap and
     * a dialog pick can together make one range.
     */
    private boolean selectingStart = true;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance_dateareas, container, false);
        View headerView = inflater.inflate(R.layout.person_attendance_datearea_headview, null, false);
        listView = view.findViewById(R.id.list_view);
        // The header is added before setAdapter, so the ListView wraps the adapter in a
        // HeaderViewListAdapter, and updateAttendanceList depends on that wrapper when it casts.
        listView.addHeaderView(headerView);
        // Starts empty; updateAttendanceList later refills this adapter's own list in place.
        AttendanceAdapter adapter = new AttendanceAdapter(getActivity(), new ArrayList<AttendanceDayStr>());
        listView.setAdapter(adapter);
        startDateText = headerView.findViewById(R.id.start_date);
        endDateText = headerView.findViewById(R.id.end_date);
        calendarView = headerView.findViewById(R.id.calendarView);
        new Date();
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date) {
                // Same yyyy/MM/dd pattern as the dialog path, so both ways of picking show dates
                // alike.
                String dateStr = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(date.getDate());
                if (selectingStart) {
                    startDate = date.getDate();
                    startDateText.setText(dateStr);
                    endDateText.setText("");
                    selectingStart = false;
                } else {
                    endDate = date.getDate();
                    endDateText.setText(dateStr);
                    // Both requests use the start stored by the previous pick, which may have come
                    // from the dialog instead of the calendar.
                    loadAttendanceByDateStr(startDate, endDate);
                    loadAttendanceByRegion(
                            DateUtil.formatDate(startDate),
                            DateUtil.formatDate(endDate)
                    );
                    selectingStart = true;
                }

            }
        });
        datePickerDialog = new CustomerDaterPickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so month 0 is shown as 1. Month and day are
                // not zero-padded, giving text such as year/1/5, which the yyyy/MM/dd parser still
                // reads.
                String beginDateStrTemp1 = AndroidHelper.newBuilder(year, "/")
                        .append(month + 1).append("/").append(dayOfMonth).toString();
                Date date = null;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
                try {
                    date = sdf.parse(beginDateStrTemp1);
                } catch (ParseException e) {
                    // On a parse failure the trace is printed and date stays null, and that null
                    // is still stored and used below.
                    e.printStackTrace();
                }
                if (selectingStart) {
                    startDate = date;
                    startDateText.setText(beginDateStrTemp1);
                    endDateText.setText("");
                    selectingStart = false;
                } else {
                    endDate = date;
                    endDateText.setText(beginDateStrTemp1);
                    loadAttendanceByDateStr(startDate, endDate);
                    loadAttendanceByRegion(
                            DateUtil.formatDate(startDate),
                            DateUtil.formatDate(endDate)
                    );
                    selectingStart = true;
                }

                // Mirrors the dialog's choice onto the calendar so both show the same selected
                // day.
                calendarView.setSelectedDate(date);
            }
        }, 1970, 0, 1);
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis()); //选择日期,最大日期时间为当前时间
        calendarView.getTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalendarDay selectDate = calendarView.getCurrentDate();
                datePickerDialog.show();
                // Opens the dialog on the date the calendar is currently showing, not on the last
                // pick.
                datePickerDialog.updateDate(selectDate.getYear(), selectDate.getMonth(), selectDate.getDay());
            }
        });
        return view;
    }


    /**
     * Replaces the rows in the adapter's own list and redraws; a null argument leaves the list
     * empty. The double cast works only because onCreateView added a header, and onCreateView must
     * have run before this is called.
     */
    public void updateAttendanceList(List<AttendanceDayStr> dayStrs) {
        AttendanceAdapter adapter = (AttendanceAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
        List<AttendanceDayStr> list = adapter.getDays();
        list.clear();
        if (dayStrs != null) {
            list.addAll(dayStrs);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Fetches attendance records for the range only to mark their dates on the calendar; it never
     * touches the list, and it is sent right after loadAttendanceByDateStr.
     */
    public void loadAttendanceByRegion(final String startDateStr, final String endDateStr) {
        RequestType requestType = RequestType.GET;
        final String url = Urls.queryAtteemploymenByEmpNoAndDateRegionStr.getValue();
        String token = SessionUtil.getToken(getActivity());
        new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        HashMap<String, Object> params = AndroidHelper.newHashMap("startDateStr", startDateStr, "endDateStr", endDateStr);

        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(
                false, "", false, requestType, url, params, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String json, HttpJsonAsyncOptions options) {
                // A failed request leaves the calendar unchanged.
                if (success) {
                    JSONObject jsonObject = JSON.parseObject(json);
                    // Record dates arrive as yyyy-MM-dd'T'HH:mm:ss text, which this Gson turns
                    // into Date fields.
                    Gson gson = AndroidHelper.newGson("yyyy-MM-dd'T'HH:mm:ss");
                    JSONArray jsonArray = jsonObject
                            .getJSONArray("atteemploymentlist");
                    List<Atteemployment> atteemploymentlist = null;
                    // A missing or empty array leaves the calendar's marks as they were.
                    if (jsonArray != null && jsonArray.size() > 0) {
                        atteemploymentlist = gson.fromJson(jsonArray.toJSONString(), new TypeToken<List<Atteemployment>>() {
                        }.getType());
                        //设置已考勤日期
                        ArrayList<Date> attendanceDates = new ArrayList<>();
                        for (int j = 0; j < atteemploymentlist.size(); j++) {
                            if (atteemploymentlist.get(j).getWhatDate() != null) {
                                // Records from any day other than today are always marked.
                                if (DateUtil.compareDay(atteemploymentlist.get(j).getWhatDate(), new Date()) != 0) {
                                    attendanceDates.add(atteemploymentlist.get(j).getWhatDate());//非当天打卡则显示即可
                                } else {
                                    // 当天的记录：以下班时间后推三小时为界
                                    Date now = new Date();
                                    Date workEnd2 = atteemploymentlist.get(j).getWorkEnd2();
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(new Date());
                                    // The second setTime overrides the first when workEnd2 is
                                    // set; without it the current time stays.
                                    if (workEnd2 != null) {
                                        calendar.setTime(workEnd2);
                                    }
                                    // The cutoff is workEnd2 plus three hours, so an end of 18:00
                                    // gives 21:00: checked at 20:00 today's date is marked,
                                    // checked at 22:00 it is not. With no workEnd2 the cutoff is
                                    // three hours after now.
                                    calendar.add(Calendar.HOUR, 3);
                                    if (DateUtil.isBefore(now, calendar.getTime())) {
                                        attendanceDates.add(atteemploymentlist.get(j).getWhatDate());
                                    }
                                }
                            }
                        }
                        // Hands every collected date to the calendar widget's
                        // setExceptSelectedDate.
                        calendarView.setExceptSelectedDate(attendanceDates);
                    }
                }
            }
        }
        );
        HttpRequestUtil.request(getActivity(), options);
    }

    /**
     * Requests the per-day rows for the range. The response goes to AttendanceDateAreaCallback,
     * which is given this fragment. Unlike the region request, it passes a loading text and true
     * flags.
     */
    private void loadAttendanceByDateStr(Date fromDate, Date toDate) {
        RequestType requestType = RequestType.GET;
        String url = Urls.queryAtteemploymentByEmpNoAndStartDate.getValue();
        String token = SessionUtil.getToken(getActivity());
        HashMap<String, Object> params = new HashMap<>();
        params.put("startDateStr", DateUtil.formatDate(fromDate));
        params.put("endDateStr", DateUtil.formatDate(toDate));
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(
                true, "考勤信息加載中", true, requestType, url, params, token, new AttendanceDateAreaCallback(this)
        );
        HttpRequestUtil.request(getActivity(), options);
    }

}
