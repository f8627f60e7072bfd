/*
 * Lets the user choose a date range and then loads attendance for it. A range is picked either by
 * tapping two days on the calendar or through a date picker dialog opened from the calendar title.
 * Both paths share the selectingStart flag: the first pick sets the start and clears the end text,
 * and the second sets the end and starts two requests. loadData hands its response to
 * AttendanceDayCallback with this fragment. loadExceptSelectedDates marks the finished days on the
 * calendar. showAttendance refills the list shown beneath the calendar header.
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
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.DateUtil;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.CustomerDaterPickerDialog;
import com.google.gson.Gson;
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
import java.util.Map;

import text.JsonHelper;

public class AttendanceDateAreaFragment extends BaseFragment {

    private ListView listView;

    private TextView startDateView;
    private TextView endDateView;
    private MaterialCalendarView calendarView;

    private Date startDate;
    private Date endDate;
    private DatePickerDialog datePicker;
    /**
     * When true, the next pick becomes the start date. Each pick flips it, so picks always
     * alternate start, end, start, and nothing checks that the end falls after the start.
     */
    private boolean selectingStart = true;
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_attendance_dateareas, container, false);
        View headView = inflater.inflate(R.layout.person_attendance_datearea_headview, null, false);

        listView = (ListView)root.findViewById(R.id.list_view);
        // With a header added, ListView wraps the adapter in a HeaderViewListAdapter.
        // showAttendance relies on this when it casts to reach AttendanceAdapter.
        listView.addHeaderView(headView);
        // Starts empty; showAttendance later fills this adapter's list in place rather than
        // setting a new adapter.
        listView.setAdapter(new AttendanceAdapter(getActivity(), new ArrayList<AttendanceDayStr>()));

        startDateView = (TextView)headView.findViewById(R.id.start_date);
        endDateView = (TextView)headView.findViewById(R.id.end_date);
        calendarView = (MaterialCalendarView)headView.findViewById(R.id.calendarView);
        Date currentDate = new Date();
        calendarView.setOnDateChangedListener(new com.prolificinteractive.materialcalendarview.OnDateSelectedListener() {
        	@Override
        	public void onDateSelected(MaterialCalendarView widget, CalendarDay date){
        		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
                String s = sdf.format(date.getDate());
        		if(selectingStart) {
                    startDate = date.getDate();
                    startDateView.setText(s);	
                    endDateView.setText("");
                    selectingStart = false;
        		}else {
                    endDate = date.getDate();
                    endDateView.setText(s);
                    loadData(startDate, endDate);
                    // Both requests are sent only after the second pick, once both start and end
                    // are set.
                    loadExceptSelectedDates(DateUtil.formatSlashDate(startDate), DateUtil.formatSlashDate(endDate));
                    selectingStart = true;
        		}

        	}

        });
        // The dialog is created with an initial date at the epoch start; the title click moves it
        // to the calendar's current date before the user sees it.
        datePicker = new CustomerDaterPickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
                // DatePicker months are zero-based, hence the +1. For example, month 0, day 5
                // builds "year/1/5", which the yyyy/MM/dd parser accepts because parsing does not
                // require two-digit fields.
                String s = JsonHelper.joinToBuilder(year,"/").append( month + 1).append("/").append(dayOfMonth).toString();
                Date date;
                try {
                    date = sdf.parse(s);
                } catch (ParseException e) {
                    e.printStackTrace();
                    // On a parse failure the date becomes null, and that null is still stored as
                    // the start or end below.
                    date = null;
                }
                if(selectingStart) {
                    startDate = date;
                    startDateView.setText(s);
                    endDateView.setText("");
                    selectingStart = false;
        		}else {
                    endDate = date;
                    endDateView.setText(s);
                    loadData(startDate, endDate);
                    loadExceptSelectedDates(DateUtil.formatSlashDate(startDate), DateUtil.formatSlashDate(endDate));
                    selectingStart = true;
        		}

                // Keeps the calendar's highlighted day in step with the date chosen in the dialog.
                calendarView.setSelectedDate(date);
            }
        }, 1970, 0, 1);
        // Dates after the current moment cannot be chosen in the dialog.
        datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
        calendarView.getTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalendarDay cd = calendarView.getCurrentDate();
                datePicker.show();
                // The update is applied to the shown dialog so it opens on the day the calendar is
                // currently displaying rather than its initial date.
                datePicker.updateDate(cd.getYear(), cd.getMonth(), cd.getDay());
            }
        });

        return root;
    }

    /**
     * Replaces the adapter's day list in place; a null argument just empties the list. The adapter
     * is then told to redraw.
     */
    public void showAttendance(List<AttendanceDayStr> attendanceList) {
        AttendanceAdapter adapter = (AttendanceAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
        List<AttendanceDayStr> days = adapter.getDays();
        days.clear();
        if (attendanceList != null)
            days.addAll(attendanceList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends a GET with both dates as slash-formatted strings plus the login token, showing a
     * progress message while it runs. The response is handled by AttendanceDayCallback bound to
     * this fragment.
     */
    private void loadData(Date start, Date end) {
        RequestType type = RequestType.GET;
        String url = Urls.queryAtteemploymentByEmpNoAndStartDate.getValue();
        String token = AppUtil2.getToken(getActivity());
        Map<String, Object> urlParams = new HashMap<>();
        urlParams.put("startDateStr", DateUtil.formatSlashDate(start));
        urlParams.put("endDateStr", DateUtil.formatSlashDate(end));

        HttpJsonAsyncOptions op = new HttpJsonAsyncOptions(true, "考勤信息加載中", true, type, url, urlParams, token, new AttendanceDayCallback(AttendanceDateAreaFragment.this));
        HttpJsonTask.launch(getActivity(), op);
    }
    /**
     * Takes dates already formatted as strings and runs without a progress message. A successful
     * response replaces the calendar's marked days with every returned record that has finished.
     */
    public void loadExceptSelectedDates(String start, String end){
        RequestType type = RequestType.GET;
        String url = Urls.queryAtteemploymenByEmpNoAndDateRegionStr.getValue();
        String token = AppUtil2.getToken(getActivity());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        Map<String, Object> urlParams = JsonHelper.mapOf("startDateStr", start, "endDateStr", end);
        HttpJsonAsyncOptions op = new HttpJsonAsyncOptions(false, "", false, type, url, urlParams, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean result, String message, HttpJsonAsyncOptions op2) {
                if(result){
                    JSONObject json = JSON.parseObject(message);
                    JSONArray tempJson;
                    Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                    // If the array is missing or empty, setExceptSelectedDate is never called, so
                    // the calendar keeps its earlier marks.
                    if((tempJson = json.getJSONArray("atteemploymentlist")) != null && tempJson.size() > 0) {
                        List<Atteemployment> list = gson.fromJson(tempJson.toJSONString(), new TypeToken<List<Atteemployment>>() {}.getType());
                        List<Date> selectedDates = new ArrayList<Date>();
                        Date scheduleEndDate = null;
                        for(int i=0; i<list.size();i++){
                            if(list.get(i).getWhatDate()!=null){
                                // Any record whose day differs from today by DateUtil.daysBetween
                                // is marked as is; only today's record goes through the shift-end
                                // check.
                                if(DateUtil.daysBetween(list.get(i).getWhatDate(), new Date()) != 0){
                                    selectedDates.add(list.get(i).getWhatDate());
                                }else {
                                    // Today only counts once three hours have passed since the shift ended
                                    Date nowTime = new Date();
                                    scheduleEndDate = list.get(i).getWorkEnd2();
                                    Calendar calendar = Calendar.getInstance();
                                    Date tempDate = new Date();
                                    if(scheduleEndDate == null){
                                        continue;
                                    }
                                    calendar.setTime(scheduleEndDate);
                                    // Today is marked only three hours after getWorkEnd2. For
                                    // example, a shift ending at 17:30 counts from 20:30. A null
                                    // getWorkEnd2 leaves today unmarked.
                                    calendar.add(Calendar.HOUR,3);
                                    // Marks today when the current time equals or is after the
                                    // shift end plus three hours.
                                    if(DateUtil.isNotBefore(nowTime, calendar.getTime())){
                                        selectedDates.add(list.get(i).getWhatDate());
                                    }
                                }
                            }
                        }
                        calendarView.setExceptSelectedDate(selectedDates);
                    }
                }
            }
        });
        HttpJsonTask.launch(getActivity(), op);
    }

}
