/*
 * Shows a line chart of monthly real pay for a year-month range. onCreate splits the two yyyyMM
 * argument strings into year and month and sets the title. onCreateView binds the chart and
 * summary views and POSTs the range to the salary report URL, with a SalaryListCallback built from
 * this fragment receiving the reply. showChart reads the salaries list and draws one point per
 * entry, so salaries must be filled before it runs.
 */
package com.valnovo.macfamily.salary.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Salary;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SalaryChartFragment extends NavigableFragment {

    /**
     * Year and month parts of the range, each sent as its own request parameter; months are taken
     * as written in the argument strings, not 0-based like Calendar.
     */
    private int startYear;
    private int endYear;
    private int startMonth;
    private int endMonth;
    /**
     * Raw yyyyMM strings from the arguments, e.g. "202403".
     */
    private String beginDate;
    private String endDate;

    /**
     * Bound in onCreateView; package-private so other classes in this package can reach them.
     */
    LineChart chart;
    TextView avgSalaryText;
    TextView salaryCountText;
    TextView avgCashText;
    TextView cashCountText;

    /**
     * Months to plot, in list order; showChart uses each month's index in this list as its x
     * position.
     */
    List<Salary> salaries;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the request in onCreateView is launched, so the list exists whenever the
        // reply is handled.
        salaries = new ArrayList<>();
        // Pads months to two digits for the title, e.g. 3 becomes "03".
        DecimalFormat df = new DecimalFormat("00");
        this.beginDate = getArguments().getString("SalaryReportsFormFragment.beginDate");
        this.endDate = getArguments().getString("SalaryReportsFormFragment.endDate");
        // Integer division splits yyyyMM: "202403" gives year 2024 and month 3. A missing or
        // non-numeric argument throws NumberFormatException here.
        startYear = Integer.valueOf(beginDate) / 100;
        startMonth = Integer.valueOf(beginDate) % 100;
        endYear = Integer.valueOf(endDate) / 100;
        endMonth = Integer.valueOf(endDate) % 100;
        // For 202401 and 202403 the title reads 2024/01~2024/03 followed by 薪资报表.
        String title = startYear + "/" + df.format(startMonth) + "~" + endYear + "/" + df.format(endMonth) + "薪资报表";
        getActivity().setTitle(title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_salary_reports_form, container, false);

        chart = (LineChart) view.findViewById(R.id.salary_chart);
        avgSalaryText = (TextView)view.findViewById(R.id.salary_avgsalary);
        salaryCountText = (TextView)view.findViewById(R.id.salary_salarycount);
        avgCashText = (TextView)view.findViewById(R.id.salary_avgcash);
        cashCountText = (TextView)view.findViewById(R.id.salary_cashcount);

        RequestType requestType = RequestType.POST;
        String url = Urls.querySalaryReport.getValue();
        String token = AppUtil2.getToken(getActivity());
        HashMap<String, Object> params = new HashMap<>();
        params.put("startYear", startYear);
        params.put("endYear", endYear);
        params.put("startMonth", startMonth);
        params.put("endMonth", endMonth);
        params.put("handPwd", AppUtil2.lastValue);
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "查询中", false,
                requestType, url, params, token, new SalaryListCallback(this));
        // The request runs asynchronously, so the view is returned before any salaries are loaded,
        // and the chart stays empty until showChart runs.
        HttpJsonTask.launch(getActivity(), options);

        return view;
    }

    // Styles the chart and fills it with the real pay of each loaded month.
    static void showChart(SalaryChartFragment fragment) {
        fragment.chart.setBackgroundColor(Color.rgb(255, 250, 250));
        fragment.chart.getAxisLeft().setEnabled(false);
        YAxis axisRight = fragment.chart.getAxisRight();
        axisRight.setEnabled(true);
        axisRight.setDrawAxisLine(true);
        axisRight.setDrawGridLines(false);
        // Right-axis labels are drawn transparent, so the axis keeps its place while its values
        // stay hidden.
        axisRight.setTextColor(Color.TRANSPARENT);
        axisRight.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisRight.setXOffset(15.0F);
        fragment.chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        fragment.chart.getXAxis().setAxisLineColor(Color.rgb(255, 165, 0));
        fragment.chart.getXAxis().setTextColor(Color.rgb(255, 165, 0));
        fragment.chart.getXAxis().setAxisLineWidth(2.0F);
        fragment.chart.getXAxis().setSpaceBetweenLabels(1);
        fragment.chart.setDrawGridBackground(false);
        fragment.chart.setDrawBorders(false);
        fragment.chart.getAxisLeft().setDrawGridLines(false);
        fragment.chart.getAxisRight().setDrawGridLines(false);
        fragment.chart.getXAxis().setDrawGridLines(false);
        fragment.chart.setDescription("");
        fragment.chart.setDescriptionColor(Color.rgb(255, 165, 0));
        fragment.chart.setDescriptionTextSize(15.0F);
        fragment.chart.getAxisRight().setEnabled(true);
        fragment.chart.getAxisRight().setAxisLineColor(Color.rgb(255, 255, 255));
        fragment.chart.getAxisRight().setXOffset(-30.0F);
        fragment.chart.getAxisLeft().setEnabled(true);
        fragment.chart.getAxisLeft().setAxisLineColor(Color.rgb(255, 255, 255));
        fragment.chart.getAxisLeft().setTextColor(Color.rgb(255, 255, 255));
        fragment.chart.setAlpha(0.8F);
        fragment.chart.setBorderColor(Color.rgb(255, 165, 0));
        fragment.chart.setHighlightPerTapEnabled(true);
        fragment.chart.setTouchEnabled(true);
        fragment.chart.setDragEnabled(true);
        // Scaling by gestures is off while dragging stays on, so the user pans along x at the zoom
        // set further down.
        fragment.chart.setScaleEnabled(false);
        fragment.chart.setPinchZoom(true);
        fragment.chart.getLegend().setEnabled(false);
        // One label per month: year "2024" and month "3" give "2024.3" followed by three spaces.
        ArrayList<String> xValues = new ArrayList<>();
        for (int i = 0; i < fragment.salaries.size(); i++) {
            xValues.add(fragment.salaries.get(i).getYear() + "." + fragment.salaries.get(i).getMonth() + "   ");
        }
        ArrayList<Entry> entries = new ArrayList<>();
        // The x index i pairs each value with the label at the same position; getRealPaySalary
        // must be a numeric string, since Float.parseFloat throws on anything else, including
        // null.
        for (int i = 0; i < fragment.salaries.size(); i++) {
            entries.add(new Entry(Float.parseFloat(fragment.salaries.get(i).getRealPaySalary()), i));
        }
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setValueFormatter(new ChartValueFormatter(fragment));
        dataSet.setDrawCubic(false);
        dataSet.setCubicIntensity(0.2F);
        dataSet.setHighlightEnabled(false);
        dataSet.setDrawFilled(true);
        dataSet.setCircleColor(Color.rgb(255, 165, 0));
        dataSet.setLineWidth(2.0F);
        dataSet.setCircleRadius(5.0F);
        dataSet.setFillColor(Color.rgb(255, 165, 0));
        dataSet.setColor(Color.rgb(255, 165, 0));
        dataSet.setValueTextColor(Color.rgb(0, 0, 0));
        dataSet.setValueTextSize(12.0F);
        // Labels and points line up because both lists were built from the same salaries order.
        LineData lineData = new LineData(xValues, dataSet);
        fragment.chart.setData(lineData);
        // Animates the line along x over 1000 ms.
        fragment.chart.animateX(1000);
        // groups counts whole blocks of three months: 0 to 5 months give 0 or 1, so the minimum x
        // scale is 0.5; 6 or more give at least 2, so the chart opens zoomed to at least twice its
        // width and the rest is reached by dragging.
        int groups = fragment.salaries.size() / 3;
        if (groups <= 1) {
            fragment.chart.setScaleMinima(0.5F, 1.0F);
        } else if (groups > 1) {
            fragment.chart.setScaleMinima(2.0F, 1.0F);
        }
        Legend legend = fragment.chart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        legend.setTextSize(16.0F);
        legend.setTextColor(Color.rgb(255, 165, 0));
        legend.setFormSize(30.0F);
        // Redraws the chart with the new data and settings.
        fragment.chart.invalidate();
    }

}
