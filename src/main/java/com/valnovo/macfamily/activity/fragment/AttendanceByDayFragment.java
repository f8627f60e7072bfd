/*
 * Shows one employee's attendance on a month calendar. A selected day is fetched from the server,
 * and its details go to AttendanceInfoListener through a batch translation. The visible month's
 * records are fetched separately and used to mark days on the calendar. The start date arrives as
 * epoch milliseconds in the arguments, is read back in onCreate, and drives the first day and
 * month requests in onCreateView. Calendar day selection, the date picker opened from the title,
 * and month paging each call loadAttendance or loadAttendanceRange. Both use calendarView, so they
 * must not run before onCreateView has created it.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.Atteemployment;
import com.valnovo.macfamily.bean.AttendanceDayStr;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.DateUtil;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.CustomerDaterPickerDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import text.JsonHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AttendanceByDayFragment extends NavigableFragment implements MaterialCalendarView.OnMonthChangedListener {

    private MaterialCalendarView calendarView;
    private DatePickerDialog datePicker;
    TextView attendanceText;
    TextView workPayText;
    TextView leaveText;
    TextView dayTypeText;
    /**
     * Start day taken from the arguments; it stays null when none was given, and loadAttendance
     * then falls back to the current date.
     */
    private Date initDate;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param initDate Date.
     * @return A new instance of fragment AttendanceByDayFragment.
     */
    public static AttendanceByDayFragment newInstance(Date initDate) {
        AttendanceByDayFragment fragment = new AttendanceByDayFragment();
        Bundle bundle = new Bundle();
        // A null date is stored as 0, which onCreate treats as no date; any other date is stored
        // as its epoch millisecond value.
        bundle.putLong("com.valnovo.fujinfamily.activity.fragment.AttendanceByDayFragment.init_Date", initDate == null ? 0 : initDate.getTime());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getLong returns a primitive, so the boxed value is never null here. The > 0 test is what
        // drops the 0 written for a null date, and it also drops any date at or before the epoch.
        Long initDate1 = getArguments().getLong("com.valnovo.fujinfamily.activity.fragment.AttendanceByDayFragment.init_Date");
        if (initDate1 != null && initDate1 > 0)
            initDate = new Date(initDate1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_attendance, container, false);
        calendarView = (MaterialCalendarView) view.findViewById(R.id.calendarView);
        attendanceText = (TextView) view.findViewById(R.id.txt_attendance);
        workPayText = (TextView) view.findViewById(R.id.txt_work_pay);
        leaveText = (TextView) view.findViewById(R.id.txt_leave);
        dayTypeText = (TextView) view.findViewById(R.id.txt_day_type);
        // Month page changes are delivered to this fragment's onMonthChanged.
        calendarView.setMonthChangeListener(this);
        calendarView.setOnDateChangedListener(new com.prolificinteractive.materialcalendarview.OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date) {
                // Picking a day reloads that day's details and also the marks for the month that
                // contains it.
                loadAttendance(date.getDate());
                //获取当月的开始结束时间
                loadAttendanceRange(DateUtil.formatMonthStart(DateUtil.toCalendar(date.getDate())),
                        DateUtil.formatMonthEnd(DateUtil.toCalendar(date.getDate())));
            }
        });
        // initDate may still be null at this point; loadAttendance then uses today's date.
        loadAttendance(initDate);
        //获取当月的开始结束时间
        loadAttendanceRange(DateUtil.formatMonthStart(DateUtil.toCalendar(initDate)),
                DateUtil.formatMonthEnd(DateUtil.toCalendar(initDate)));
        // The 1970-01-01 starting values are replaced by updateDate on each title click, so the
        // picker opens on the calendar's current date instead.
        datePicker = new CustomerDaterPickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
                        // DatePicker months are zero based, hence month + 1. For 5 January 2023
                        // this builds 2023/1/5, which the yyyy/MM/dd pattern still parses because
                        // single-digit numeric fields are accepted.
                        String dateStr = JsonHelper.newBuilder(year, "/").append(month + 1).append("/").append(day).toString();
                        Date date = null;
                        try {
                            date = sdf.parse(dateStr);
                        } catch (ParseException e) {
                            // On a parse failure date stays null, and loadAttendance then falls
                            // back to today.
                            Log.e("AttendanceByDayFragment", "时间转换异常", e);
                        }
                        calendarView.setSelectedDate(date);
                        // Only the day's details are reloaded on this path; no month range request
                        // is made here.
                        loadAttendance(date);
                    }
                }, 1970, 0, 1);
        calendarView.getTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalendarDay date = calendarView.getCurrentDate();
                datePicker.show();
                datePicker.updateDate(date.getYear(), date.getMonth(), date.getDay());
            }
        });
        return view;
    }

    /**
     * Selects the day on the calendar before the request goes out, using today when date is null,
     * then fetches that single day's details.
     */
    public void loadAttendance(final Date date) {
        final Date doDate = date == null ? new Date() : date;
        calendarView.setSelectedDate(doDate);

        RequestType requestType = RequestType.GET;
        String url = Urls.queryAtteemploymentByEmpNoAndDateStr.getValue();
        String accessToken = AppUtil2.getToken(getActivity());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        HashMap params = new HashMap<String, Object>();
        // The day is sent as attendenceStr in yyyy/MM/dd form, so 5 January 2023 becomes
        // 2023/01/05.
        params.put("attendenceStr", sdf.format(doDate));

        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true,
                "考勤信息加载中", true, requestType,
                url, params, accessToken,
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    @Override
                    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                        // A failed request is ignored and leaves the views as they were.
                        if (success) {
                            JSONObject jsonObject = JSON.parseObject(result);
                            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                            JSONArray array = jsonObject.getJSONArray("attendanceDayStrs");
                            // The list stays null when the response has no attendanceDayStrs
                            // array, and it is handed on as null.
                            List<AttendanceDayStr> attendanceDayStrList = null;
                            if (array != null) {
                                attendanceDayStrList = gson.fromJson(array.toJSONString(),
                                        new TypeToken<List<AttendanceDayStr>>() {
                                        }.getType());
                            }

                            SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy/MM/dd");
                            // AttendanceInfoListener receives the parsed list and sdf0, together
                            // with the fixed texts passed here for translation in one batch.
                            new LanguageTranslator().translateBatch(
                                    new AttendanceInfoListener(AttendanceByDayFragment.this, attendanceDayStrList, sdf0)
                                    , "暂无数据", "[无状态]", "未提报加班", "未请假");
                        }
                    }
                });
        HttpJsonTask.launch(getActivity(), options);
    }

    @Override
    public void onMonthChanged(CalendarDay date) {
        //获取当月的开始结束时间
        loadAttendanceRange(DateUtil.formatMonthStart(date.getCalendar()), DateUtil.formatMonthEnd(date.getCalendar()));
    }

    /**
     * Fetches every record between the two formatted dates and hands the dates that qualify to
     * calendarView.setExceptSelectedDate.
     */
    public void loadAttendanceRange(final String startDate, final String endDate) {
        RequestType requestType = RequestType.GET;
        String url = Urls.queryAtteemploymenByEmpNoAndDateRegionStr.getValue();
        String accessToken = AppUtil2.getToken(getActivity());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        HashMap params = JsonHelper.mapOf("startDateStr", startDate, "endDateStr", endDate);

        // Unlike loadAttendance, this request is started with both flags false and an empty
        // message.
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false,
                "", false, requestType,
                url, params, accessToken,
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    @Override
                    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                        if (success) {
                            JSONObject jsonObject = JSON.parseObject(result);
                            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                            JSONArray array = jsonObject.getJSONArray("atteemploymentlist");
                            // An empty or missing list skips setExceptSelectedDate, so dates
                            // passed by an earlier call are left in place.
                            if(array != null && array.size() > 0){
                                List<Atteemployment> atteemploymentList = gson.fromJson(array.toJSONString(),
                                        new TypeToken<List<Atteemployment>>() {
                                        }.getType());
                                ArrayList<Date> dates = new ArrayList<Date>();
                                for(int i = 0; i < atteemploymentList.size(); i++){
                                    if(atteemploymentList.get(i).getWhatDate() != null){
                                        // A nonzero daysBetween result is taken as a day other
                                        // than today, and such dates are added without any time
                                        // check.
                                        if(DateUtil.daysBetween(atteemploymentList.get(i).getWhatDate(), new Date()) != 0){
                                            dates.add(atteemploymentList.get(i).getWhatDate());
                                        }else{
                                            // today's record counts only once three hours have passed since work end
                                            Date nowDate = new Date();
                                            // Today's record is not marked while getWorkEnd2 is
                                            // still unset.
                                            Date endDate = atteemploymentList.get(i).getWorkEnd2();
                                            if (endDate == null) {
                                                continue;
                                            }
                                            Calendar date = Calendar.getInstance();
                                            Date oldDate = new Date();
                                            date.setTime(endDate);
                                            // With workEnd2 at 18:00 the limit becomes 21:00. At
                                            // 20:59 the day is left unmarked, and once the current
                                            // time is not before 21:00 it is added.
                                            date.add(Calendar.HOUR, 3);
                                            if(DateUtil.isNotBefore(nowDate, date.getTime())){
                                                dates.add(atteemploymentList.get(i).getWhatDate());
                                            }
                                        }
                                    }
                                }
                                // Records without a whatDate, and today's records that have not
                                // yet passed the time check, are left out of this list.
                                calendarView.setExceptSelectedDate(dates);
                            }
                        }
                    }
                });
        HttpJsonTask.launch(getActivity(), options);
    }
}
