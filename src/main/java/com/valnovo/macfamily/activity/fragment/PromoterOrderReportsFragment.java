/*
 * Shows a line chart and a one-line summary of promoter report data for a chosen period, fetched
 * from the queryOrderCountByDay endpoint. onCreate reads the report kind from the fragment
 * arguments, sets the title and works out the current Monday-to-Sunday week, which is the period
 * loaded when the view is first built. Four tabs switch between week, month, year and a custom
 * range. Each tab stores its period in startDate/endDate and rangeType, then calls
 * loadOrderCounts, but the custom tab waits for a valid pair of picker dates. The request callback
 * rebuilds the chart, zoom and summary from the returned "orderCounts" list.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.OrderCount;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import common.helpers.outlined.code.OutlineHelper;

public class PromoterOrderReportsFragment extends NavigableFragment {
    private TextView weekView;
    private TextView monthView;
    private TextView yearView;
    private TextView rangeView;
    private LinearLayout rangeLayout;
    private TextView startDateView;
    private TextView endDateView;
    private LineChart chart;
    private TextView summaryView;
    private LinearLayout reportLayout;
    /**
     * Period sent with each request, formatted yyyy/MM/dd; set by a tab or by the date pickers
     * before loadOrderCounts runs.
     */
    private String startDate;
    private String endDate;
    /**
     * Monday and the following Sunday of the current week, computed once in onCreate and reused
     * whenever the week tab is chosen.
     */
    private String weekStartDate;
    private String weekEndDate;
    private int currentYear;
    /**
     * Month is 1-based here, unlike Calendar.MONTH, so the month tab subtracts 1 before setting a
     * Calendar.
     */
    private int currentMonth;
    /**
     * Selected period kind: 1 week, 2 month, 3 year, 4 custom range; it drives the request's
     * dateType, the x-axis labels and the summary prefix.
     */
    private int rangeType;
    /**
     * Report kind from the arguments: 1, 2 or 3, each with its own title; 2 charts order numbers
     * and 3 charts benefit.
     */
    private int reportType;
    /**
     * Zoom factor applied by the last load, kept so the next load can first zoom by its inverse
     * back to scale 1 before applying a new factor.
     */
    private int axisScale;
    private List<OrderCount> orderCounts;

    private DatePickerDialog startDatePicker;
    private DatePickerDialog endDatePicker;
    /**
     * Last dates chosen in the custom-range pickers; they start at the current time and are
     * compared with after() to validate the range.
     */
    private Calendar startCalendar;
    private Calendar endCalendar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Calendar calendar = Calendar.getInstance();
        // With Sunday as the first day of the week, the DAY_OF_WEEK sets below move within a
        // Sunday-to-Saturday week, which the Monday and Sunday steps rely on.
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        this.currentYear = calendar.get(Calendar.YEAR);
        this.currentMonth = calendar.get(Calendar.MONTH) + 1;
        this.rangeType = 1;
        this.axisScale = 1;
        // getArguments() must be non-null; a missing key yields 0, which matches no branch and
        // sets no title.
        reportType = getArguments().getInt("PromoterOrderReportsFragment.reprot_type");
        if (reportType == 1) {
            getActivity().setTitle("访客报表");
        } else if (reportType == 2) {
            getActivity().setTitle("订单报表");
        } else if (reportType == 3) {
            getActivity().setTitle("金额报表");
        }
        // 周报表的开始结束日期计算
        SimpleDateFormat sdf = new SimpleDateFormat("EEE", Locale.CHINA);
        // The abbreviated weekday in the Chinese locale is compared with the Sunday name; on a
        // Sunday the calendar steps back a week so that Sunday ends the previous Monday-start week
        // instead of opening the next one.
        String dayOfWeek = sdf.format(new Date());
        if (dayOfWeek.equals("周日")) {
            calendar.add(Calendar.WEEK_OF_YEAR, -1);
        }
        sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        // Example: on a Wednesday this lands on the Monday two days earlier; on a Sunday, after
        // the step back, it lands on the Monday six days earlier.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        weekStartDate = sdf.format(calendar.getTime());
        // Setting Sunday goes back to the Sunday that opens this Sunday-start week, one day before
        // the Monday, so adding one week gives the Sunday six days after that Monday.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        calendar.add(Calendar.WEEK_OF_YEAR, 1);
        weekEndDate = sdf.format(calendar.getTime());
        startDate = weekStartDate;
        endDate = weekEndDate;
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View reportsLayout = inflater.inflate(R.layout.fragment_promoter_order_reports, container, false);
        weekView = reportsLayout.findViewById(R.id.reports_week);
        monthView = reportsLayout.findViewById(R.id.reports_month);
        yearView = reportsLayout.findViewById(R.id.reports_year);
        rangeView = reportsLayout.findViewById(R.id.reports_range);
        rangeLayout = reportsLayout.findViewById(R.id.range_date_layout);
        chart = reportsLayout.findViewById(R.id.orders_chart);
        startDateView =  reportsLayout.findViewById(R.id.start_date);
        endDateView =  reportsLayout.findViewById(R.id.end_date);
        summaryView = reportsLayout.findViewById(R.id.order_name);
        reportLayout = reportsLayout.findViewById(R.id.report_layout);
        Calendar.getInstance().getTime();

        startDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Picker months are 0-based, so the month is shown +1, and month and day are
                // zero-padded to two digits, giving the same yyyy/MM/dd shape as the tab periods.
                DecimalFormat df = new DecimalFormat("00");
                startCalendar.set(year, monthOfYear, dayOfMonth);
                startDateView.setText(OutlineHelper.builderFrom(year, "/")
                        .append(df.format(monthOfYear + 1))
                        .append("/")
                        .append(df.format(dayOfMonth))
                        .toString());
                // A reload happens only once both fields are filled and the end date lies strictly
                // after the start; otherwise a toast reports the order problem and the previous
                // period stays in place.
                if (endDateView.getText().length() > 0) {
                    if (endCalendar.getTime().after(startCalendar.getTime())) {
                        startDate = startDateView.getText().toString();
                        endDate = endDateView.getText().toString();
                        reportLayout.setVisibility(View.VISIBLE);
                        loadOrderCounts();
                    } else {
                        Toast.makeText(getContext(), "开始时间必须小于结束时间", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));

        endDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                DecimalFormat df = new DecimalFormat("00");
                endCalendar.set(year, monthOfYear, dayOfMonth);
                endDateView.setText(OutlineHelper.builderFrom(year, "/")
                        .append(df.format(monthOfYear + 1))
                        .append("/")
                        .append(df.format(dayOfMonth))
                        .toString());
                if (startDateView.getText().length() > 0) {
                    if (endCalendar.getTime().after(startCalendar.getTime())) {
                        startDate = startDateView.getText().toString();
                        endDate = endDateView.getText().toString();
                        reportLayout.setVisibility(View.VISIBLE);
                        loadOrderCounts();
                    } else {
                        Toast.makeText(getContext(), "结束时间必须大于开始时间", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH));

        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDatePicker.show();
                // updateDate runs after show so that reopening the dialog starts from the last
                // chosen date.
                startDatePicker.updateDate(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
            }
        });

        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endDatePicker.show();
                endDatePicker.updateDate(endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH));
            }
        });

        weekView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each of the first three tabs greys all four labels, highlights itself, hides the
                // custom-range inputs, sets its period and reloads.
                resetTabColors();
                weekView.setTextColor(getContext().getResources().getColor(R.color.orange));
                rangeLayout.setVisibility(View.GONE);
                startDate = weekStartDate;
                endDate = weekEndDate;
                rangeType = 1;
                loadOrderCounts();
                reportLayout.setVisibility(View.VISIBLE);
            }
        });

        monthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTabColors();
                monthView.setTextColor(getContext().getResources().getColor(R.color.orange));
                rangeLayout.setVisibility(View.GONE);
                DecimalFormat df = new DecimalFormat("00");
                // Example: with currentMonth 2 the start is yyyy/02/01, and the end day comes from
                // getActualMaximum, so it is 28 or 29 depending on the year.
                startDate = currentYear + "/" + df.format(currentMonth) + "/01";
                // 当月的天数
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, currentYear);
                calendar.set(Calendar.MONTH, currentMonth - 1);
                endDate = currentYear + "/" + df.format(currentMonth) + "/" + df.format(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                rangeType = 2;
                loadOrderCounts();
                reportLayout.setVisibility(View.VISIBLE);
            }
        });

        yearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTabColors();
                yearView.setTextColor(getContext().getResources().getColor(R.color.orange));
                rangeLayout.setVisibility(View.GONE);
                // The year tab covers the whole calendar year; with rangeType 3, loadOrderCounts
                // asks for monthly buckets.
                startDate = OutlineHelper.appendAndBuild(new StringBuilder(), currentYear, "/01/01");
                endDate = OutlineHelper.appendAndBuild(new StringBuilder(), currentYear, "/12/31");
                rangeType = 3;
                loadOrderCounts();
                reportLayout.setVisibility(View.VISIBLE);
            }
        });

        rangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTabColors();
                rangeView.setTextColor(getContext().getResources().getColor(R.color.orange));
                rangeLayout.setVisibility(View.VISIBLE);
                // The custom tab only reveals the date fields and hides the report; loading waits
                // for the pickers' onDateSet checks.
                rangeType = 4;
                reportLayout.setVisibility(View.GONE);
            }
        });

        // The first load uses the week period set in onCreate.
        loadOrderCounts();
        return reportsLayout;
    }

    /**
     * Sets all four tab labels to the grey colour before the caller highlights the selected one.
     */
    public void resetTabColors() {
        weekView.setTextColor(getContext().getResources().getColor(R.color.grey_8));
        monthView.setTextColor(getContext().getResources().getColor(R.color.grey_8));
        yearView.setTextColor(getContext().getResources().getColor(R.color.grey_8));
        rangeView.setTextColor(getContext().getResources().getColor(R.color.grey_8));
    }

    public void loadOrderCounts() {
        // Daily buckets are used for the week, month and custom periods; monthly buckets ("M") are
        // used only for the year tab.
        String dateType = "D";
        if (rangeType == 3) dateType = "M";

        String path = Urls.queryOrderCountByDay.getValue();
        // The value from AppUtil2.getToken is passed to HttpJsonAsyncOptions in the hostAndPort
        // position.
        String hostAndPort = AppUtil2.getToken(getActivity());
        HashMap<String, Object> parmasMap = new HashMap<>();
        parmasMap.put("startDate", startDate);
        parmasMap.put("endDate", endDate);
        parmasMap.put("dateType", dateType);
        // The request is a POST of startDate, endDate and dateType; the callback does nothing when
        // success is false, so the previous chart and summary stay on screen.
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, false, RequestType.POST, path, parmasMap, hostAndPort,
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

                    @SuppressWarnings("unchecked")
                    @Override
                    public void callback(boolean success, String content, HttpJsonAsyncOptions options) {
                        if (success) {
                            JSONObject jsonMsg = JSON.parseObject(content);
                            // Gson is set up with the date pattern yyyy-MM-dd'T'HH:mm:ss while the
                            // items are mapped to OrderCount.
                            Gson g = OutlineHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            JSONArray orderItemsArray = jsonMsg.getJSONArray("orderCounts");
                            // An empty or missing "orderCounts" array clears the chart and
                            // summary.
                            if (orderItemsArray != null && orderItemsArray.size() > 0) {
                                orderCounts = g.fromJson(orderItemsArray.toJSONString(), new TypeToken<List<OrderCount>>() {
                                }.getType());
                                // The chart is cleared and zoomed by the inverse of the previous
                                // axisScale (0.5 after a 2x zoom, 0.2 after a 5x zoom), so the
                                // zoom chosen below starts from an unscaled view.
                                chart.clear();
                                chart.setMinOffset(2f);
                                if (axisScale == 1) {
                                    chart.zoom(1.f, 1.f, 0.f, 0.f);
                                } else if (axisScale == 2) {
                                    chart.zoom(0.5f, 1.f, 0.f, 0.f);
                                } else if (axisScale == 5) {
                                    chart.zoom(0.2f, 1.f, 0.f, 0.f);
                                }
                                chart.setBackgroundColor(Color.rgb(255, 250, 250));
                                chart.setNoDataTextDescription("查询无数据!");
                                XAxis xAxis = chart.getXAxis();
                                // 设置坐标轴显示的位置
                                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                                xAxis.setAvoidFirstLastClipping(true);
                                xAxis.setSpaceBetweenLabels(5);
                                xAxis.resetLabelsToSkip();
                                chart.getAxisLeft().setDrawGridLines(false);
                                chart.getAxisRight().setDrawGridLines(false);
                                xAxis.setDrawGridLines(false);
                                chart.setAlpha(0.8f);
                                chart.animateX(1000);
                                chart.setBorderColor(Color.rgb(255, 165, 0));
                                chart.setDescription("");
                                Legend legend = chart.getLegend();
                                legend.setEnabled(false);
                                chart.getAxisRight().setAxisLineColor(Color.rgb(255, 255, 255));
                                chart.getAxisRight().setTextColor(Color.rgb(255, 255, 255));
                                chart.getAxisLeft().setAxisLineColor(Color.rgb(255, 255, 255));
                                chart.getAxisLeft().setTextColor(Color.rgb(255, 255, 255));
                                // Only horizontal scaling is allowed: pinch zoom and two-axis
                                // scaling are off, X scaling is on, and dragging pans the zoomed
                                // line.
                                chart.setTouchEnabled(true);
                                chart.setDragEnabled(true);
                                chart.setDragDecelerationEnabled(true);
                                chart.setPinchZoom(false);
                                chart.setScaleEnabled(false);
                                chart.setScaleXEnabled(true);
                                YAxis axisLeft = chart.getAxisLeft();
                                axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
                                axisLeft.setDrawZeroLine(true);
                                axisLeft.setStartAtZero(true);

                                String periodText = "";
                                // The summary is the period word, or "start至end" for a custom
                                // range, followed by the report label; the totals come from the
                                // first item, so totalOrderNum and totalBenefit are read from
                                // orderCounts.get(0).
                                switch (rangeType) {
                                    case 1:
                                        periodText = "本周";
                                        break;
                                    case 2:
                                        periodText = "本月";
                                        break;
                                    case 3:
                                        periodText = "本年";
                                        break;
                                    case 4:
                                        periodText = startDate + "至" + endDate;
                                        break;
                                }
                                String nameText = "";
                                switch (reportType) {
                                    case 1:
                                        nameText = "总访客：";
                                        break;
                                    case 2:
                                        nameText = OutlineHelper.builderOf("总订单：").append(orderCounts.get(0).getTotalOrderNum()).toString();
                                        break;
                                    case 3:
                                        nameText = OutlineHelper.builderOf("总金额：").append(orderCounts.get(0).getTotalBenefit()).toString();
                                        break;
                                }
                                // If either part is empty, for example when reportType is not 1, 2
                                // or 3, the summary is cleared instead of being half filled.
                                if ("".equals(periodText) || "".equals(nameText)) {
                                    summaryView.setText("");
                                } else {
                                    summaryView.setText(periodText + nameText);
                                }
                                // The zoom depends on the number of points in groups of 7: 7 daily
                                // points give 1 and scale 1, 31 give 4 and scale 2, a 60-day range
                                // gives 8 and scale 5, and the year's 12 monthly points give 1.
                                int inSec = orderCounts.size() / 7;
                                if (inSec <= 1) {
                                    chart.zoom(1.f, 1.f, 0.f, 0.f);
                                    axisScale = 1;
                                } else if (inSec > 1 && inSec < 5) {
                                    chart.zoom(2.f, 1.f, 0.f, 0.f);
                                    axisScale = 2;
                                } else if (inSec > 5) {
                                    chart.zoom(5.f, 1.f, 0.f, 0.f);
                                    axisScale = 5;
                                }

                                // Only the first and last points get an x label, and the rest get
                                // empty strings; for the year tab the label is characters 5–7 of
                                // sdate, otherwise it is the first 10 characters.
                                ArrayList<String> xValues = new ArrayList<>();
                                for (int i = 0; i < orderCounts.size(); i++) {
                                    if (i == 0 || i == orderCounts.size() - 1) {
                                        xValues.add(rangeType == 3 ? orderCounts.get(i).getSdate().substring(5, 7) : orderCounts.get(i).getSdate().substring(0, 10));
                                    } else {
                                        xValues.add("");
                                    }
                                }

                                ArrayList<Entry> yVals = new ArrayList<>();
                                // Each point's y is the order number (type 2) or the benefit (type
                                // 3), parsed from its string form, and its x is its index, so it
                                // lines up with xValues position by position.
                                switch (reportType) {
                                    case 2:
                                        for(int i =0; i < orderCounts.size(); i++) {
                                            yVals.add(new Entry(Float.parseFloat(orderCounts.get(i).getOrderNum().toString()), i));
                                        }
                                        break;
                                    case 3:
                                        for(int i =0; i <orderCounts.size(); i++) {
                                            yVals.add(new Entry(Float.parseFloat(orderCounts.get(i).getBenefit().toString()), i));
                                        }
                                        break;
                                }

                                // Point values are formatted by WholeNumberFormatter, which is
                                // given this fragment.
                                LineDataSet set1 = new LineDataSet(yVals, "");
                                set1.setValueFormatter(new WholeNumberFormatter(PromoterOrderReportsFragment.this));
                                set1.setDrawCubic(false);
                                set1.setCubicIntensity(0.2f);
                                set1.setHighlightEnabled(false);
                                set1.setDrawFilled(false);
                                set1.setCircleColor(Color.rgb(255, 165, 0));
                                set1.setLineWidth(2f);
                                set1.setCircleRadius(5f);
                                set1.setFillColor(Color.rgb(255, 165, 0));
                                set1.setColor(Color.rgb(255, 165, 0));
                                set1.setValueTextColor(Color.rgb(0, 0, 0));
                                set1.setValueTextSize(12f);

                                // LineData pairs the x labels with the single data set; the legend
                                // styled below stays disabled by the earlier setEnabled(false).
                                LineData lineData = new LineData(xValues, set1);
                                chart.setData(lineData);

                                Legend l = chart.getLegend();
                                l.setForm(Legend.LegendForm.LINE);
                                l.setTextSize(16f);
                                l.setTextColor(Color.rgb(255, 165, 0));
                                l.setFormSize(30f);
                                // invalidate makes the chart redraw with the new data and zoom.
                                chart.invalidate();
                            } else {
                                // In this case orderCounts and axisScale keep their values from
                                // the last non-empty load.
                                chart.clear();
                                summaryView.setText("");
                            }
                        }
                    }
                });
        HttpJsonTask.launch(getActivity(), options);
    }
}
