/*
 * Shows attendance records for a date range that the user picks. The header's calendar and the
 * date-picker dialog feed one shared two-step selection: the first pick sets the start, and the
 * second sets the end and starts the request. loadAttendance sends both dates as slash-formatted
 * strings. Its callback turns each day's array in the response into one list entry per day, sorts
 * the entries by day and refreshes the adapter. The adapter keeps the list instance created in
 * onCreateView, so the callback clears and refills that list in place instead of replacing it.
 */
package com.valnovo.macfamily.main.tai_attendance;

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
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.AtteedanceDayTai;
import com.valnovo.macfamily.bean.AtteedanceTaiInfo;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.DateUtil;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.CustomerDaterPickerDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AttendanceByDateAreaTaiFragment extends NavigableFragment {

    /**
     * Backing list shared with AttendanceDateAdapter. It must be changed in place, because the
     * adapter holds the instance passed to it in onCreateView.
     */
    private List<AtteedanceTaiInfo> attendanceInfoList;
    private TextView startDateView;
    private TextView endDateView;
    private MaterialCalendarView calendarView;
    private ListView listView;
    private Date startDate;
    private Date endDate;
    private DatePickerDialog datePickerDialog;
    /**
     * True when the next pick sets the start date and false when it sets the end date. Both
     * pickers flip it after every pick, so picks alternate start, end, start, and a third pick
     * begins a new range.
     */
    private boolean selectingStart = true;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance_dateareas, container, false);
        View viewHead = inflater.inflate(R.layout.person_attendance_datearea_headview, null, false);//头部
        listView = (ListView) view.findViewById(R.id.list_view);
        attendanceInfoList = new ArrayList<>();
        // Adding a header makes getAdapter return a HeaderViewListAdapter wrapping this adapter,
        // which is why the load callback unwraps it before notifying.
        listView.addHeaderView(viewHead);
        listView.setAdapter(new AttendanceDateAdapter(getActivity(), attendanceInfoList));

        startDateView = (TextView) viewHead.findViewById(R.id.start_date);
        endDateView = (TextView) viewHead.findViewById(R.id.end_date);
        calendarView = (MaterialCalendarView) viewHead.findViewById(R.id.calendarView);
        calendarView.setOnDateChangedListener(new com.prolificinteractive.materialcalendarview.OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
                String formattedDate = sdf.format(date.getDate());
                // First pick of a pair: it stores the start and clears the old end text so the
                // header shows an unfinished range. No request is sent yet.
                if (selectingStart) {
                    startDate = date.getDate();
                    startDateView.setText(formattedDate);
                    endDateView.setText("");
                    selectingStart = false;
                } else {
                    // Second pick: it stores the end, requests the range and resets the flag so
                    // the next pick starts a fresh range.
                    endDate = date.getDate();
                    endDateView.setText(formattedDate);
                    loadAttendance(DateUtil.formatSlashDate(startDate),DateUtil.formatSlashDate(endDate));
                    selectingStart = true;
                }
            }
        });
        datePickerDialog = new CustomerDaterPickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
                // Built by hand because DatePicker months are zero-based. For example, year Y,
                // month 2, day 5 gives the text "Y/3/5", unpadded, which the yyyy/MM/dd pattern
                // still parses.
                String format = new StringBuilder().append(year).append("/").append(month+1).append("/").append(dayOfMonth).toString();
                Date date = null;
                try {
                    date = sdf.parse(format);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Same start/end alternation as the calendar listener, so both pickers drive one
                // selection. Here the header shows the unpadded text rather than a formatted one.
                if (selectingStart) {
                    startDate = date;
                    startDateView.setText(format);
                    endDateView.setText("");
                    selectingStart = false;
                } else {
                    endDate = date;
                    endDateView.setText(format);
                    loadAttendance(DateUtil.formatSlashDate(startDate), DateUtil.formatSlashDate(endDate));
                    selectingStart = true;
                }
                // Copies the dialog's pick onto the calendar so both widgets show the same day.
                calendarView.setSelectedDate(date);
            }
        }, 1970, 0, 1);
        // Stops days after the current moment from being chosen in the dialog.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        // Tapping the calendar's month title opens the dialog. Calling updateDate after show moves
        // the dialog from its initial value to the calendar's current date.
        calendarView.getTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalendarDay currentDate = calendarView.getCurrentDate();
                datePickerDialog.show();
                datePickerDialog.updateDate(currentDate.getYear(), currentDate.getMonth(), currentDate.getDay());
            }
        });
        return view;
    }

    /**
     * Sends one GET with startDateStr and endDateStr, which callers have already slash-formatted,
     * plus the stored token. The response is handled later in the callback.
     */
    public void loadAttendance(String startDate, String endDate) {
        RequestType requestType = RequestType.GET; // 请求类型
        String url = Urls.queryAtteemploymenTaiStr.getValue(); // 请求的url地址
        String token = AppUtil2.getToken(getActivity());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        HashMap params = new HashMap();
        params.put("startDateStr", startDate);
        params.put("endDateStr", endDate);

        final HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, "", false, requestType, url, params,
                token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

            @Override
            public void callback(boolean isSuccess, String result, HttpJsonAsyncOptions option) {
                // On failure nothing changes, and the list keeps the previous range's rows.
                if (isSuccess) {
                    if (attendanceInfoList.size() > 0)
                        attendanceInfoList.clear();
                    JSONObject jsonObject = JSON.parseObject(result);
                    // Gson reads record timestamps in zone-less ISO form, such as "…T08:30:00".
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                    // The response maps each day string to that day's records. If the key is
                    // missing, the list is left empty.
                    JSONObject recordsByDay = jsonObject.getJSONObject("atteemploymentTailist");
                    if (recordsByDay != null) {
                        // Each key is one day. Days whose array is null or empty are skipped, so a
                        // five-day range with records on two days yields two entries.
                        for (Object key : recordsByDay.keySet()) {
                            String day = String.valueOf(key);
                            JSONArray jsonArray = (JSONArray) recordsByDay.get(day);
                            if (jsonArray != null && jsonArray.size() > 0) {
                                // Each day's array is written back out by fastjson and read again
                                // by Gson as AtteedanceDayTai objects.
                                List<AtteedanceDayTai> attendanceList = gson.fromJson(jsonArray.toJSONString(), new TypeToken<List<AtteedanceDayTai>>() {
                                }.getType());
                                AtteedanceTaiInfo attendanceInfo = new AtteedanceTaiInfo();
                                attendanceInfo.setCardTimeDay(day);
                                attendanceInfo.setAtteedanceDayTaiList(attendanceList);
                                attendanceInfoList.add(attendanceInfo);
                            }
                        }
                        // Sorts ascending by day by parsing both keys as slash dates and comparing
                        // the millisecond difference. The sign is mapped to -1, 0 or 1 because
                        // casting a long difference to int could flip it. If either parse throws,
                        // l stays -1 and o1 goes first.
                        Collections.sort(attendanceInfoList, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                AtteedanceTaiInfo o11 = (AtteedanceTaiInfo) o1;
                                AtteedanceTaiInfo o22 = (AtteedanceTaiInfo) o2;
                                long l = -1L;
                                try {
                                    l = DateUtil.parseSlashDate(o11.getCardTimeDay()).getTime() - DateUtil.parseSlashDate(o22.getCardTimeDay()).getTime();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return l > 0 ? 1 : (l < 0 ? -1 : 0);
                            }
                        });
                    }
                    // Unwraps the header wrapper to reach the adapter. The notify runs on every
                    // successful response, including one with no day map, so a cleared list is
                    // always redrawn.
                    AttendanceDateAdapter adapter = (AttendanceDateAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
                    adapter.notifyDataSetChanged();//通知适配器更新
                }
            }
        });
        HttpJsonTask.launch(getActivity(), options);
    }

}
