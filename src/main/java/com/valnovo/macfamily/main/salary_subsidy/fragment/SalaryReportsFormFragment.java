/*
 * Shows a line chart of real pay per month for a year-month range passed in through the fragment
 * arguments. onCreate splits the begin and end arguments, six-digit yyyymm strings, into year and
 * month fields and sets the screen title from them. It must run before onCreateView, which sends
 * those fields to the salary report query. onCreateView binds the chart and four summary text
 * views, then posts the query with the session token and a SalaryReportCallback that holds this
 * fragment. initChart is static and works on a fragment passed in, reading its chart and salaries
 * list, so the view must already be bound and the list must hold the months to draw.
 */
package com.valnovo.macfamily.main.salary_subsidy.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Salary;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.util.UserUtil;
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

public class SalaryReportsFormFragment extends BaseFragment {

    LineChart chart;
    /**
     * Created empty in onCreate. initChart plots one point per element in list order, so list
     * order is the left-to-right order on the x axis.
     */
    List<Salary> salaries;
    TextView avgSalaryView;
    TextView salaryCountView;
    TextView avgCashView;
    TextView cashCountView;
    /**
     * Set in onCreate from the arguments and sent as the startYear, startMonth, endYear and
     * endMonth request parameters.
     */
    private int startMonth;
    private int endMonth;

    private int startYear;
    private int endYear;

    /**
     * Raw yyyymm strings exactly as received in the arguments.
     */
    private String beginDate;
    private String endDate;

    public SalaryReportsFormFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        salaries = new ArrayList<>();
        // Pads months to two digits, so month 3 shows as 03 in the title.
        DecimalFormat decimalFormat = new DecimalFormat("00");
        Bundle arguments = getArguments();
        // The keys are this class's simple name plus .beginDate and .endDate, the same keys
        // SalaryReportsFragment puts into its intent extras. A missing key yields null, and
        // Integer.valueOf then throws NumberFormatException.
        beginDate = arguments.getString(SalaryReportsFormFragment.class.getSimpleName() + ".beginDate");
        endDate = arguments.getString(SalaryReportsFormFragment.class.getSimpleName() + ".endDate");
        // Integer division and remainder by 100 split yyyymm: 202403 gives year 2024 and month 3.
        startYear = (Integer.valueOf(beginDate))/100;
        startMonth = (Integer.valueOf(beginDate))%100;
        endYear = (Integer.valueOf(endDate))/100;
        endMonth = (Integer.valueOf(endDate))%100;
        // For 202401 to 202403 the title reads 2024/01~2024/03 followed by the report label.
        String title = startYear+"/"+decimalFormat.format(startMonth)+"~"+endYear+"/"+decimalFormat.format(endMonth)+"薪资报表";
        getActivity().setTitle(title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_salary_reports_form, container, false);
        chart = (LineChart) view.findViewById(R.id.salary_chart);
        avgSalaryView = (TextView) view.findViewById(R.id.salary_avgsalary);
        salaryCountView = (TextView) view.findViewById(R.id.salary_salarycount);
        avgCashView = (TextView) view.findViewById(R.id.salary_avgcash);
        cashCountView = (TextView) view.findViewById(R.id.salary_cashcount);

        String url = Urls.querySalaryReport.getValue();
        String token = SessionUtil.getToken((Context) getActivity());
        HashMap<String, Object> params = new HashMap<>();
        params.put("startYear", startYear);
        params.put("endYear", endYear);
        params.put("startMonth", startMonth);
        params.put("endMonth", endMonth);
        params.put("handPwd", UserUtil.handPwd);
        // SalaryReportCallback is used without an import, so it is in this package and can reach
        // the package-visible chart, list and text view fields through the fragment reference it
        // is given.
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true,
                "查询中",
                false,
                RequestType.POST,
                url,
                params,
                token,
                new SalaryReportCallback(SalaryReportsFormFragment.this));
        // The view is returned right after the request is issued, before any reply is handled.
        HttpRequestUtil.request(getActivity(), options);
        return view;
    }

    // Styles the chart and fills it with the real pay of each loaded month
    static void initChart(SalaryReportsFormFragment fragment) {
        fragment.chart.setBackgroundColor(Color.rgb(255, 250, 250));
        // The left axis is turned off here but turned on again further down with a white line and
        // labels. The last call made is the one that takes effect.
        fragment.chart.getAxisLeft().setEnabled(false);
        YAxis axisRight = fragment.chart.getAxisRight();
        axisRight.setEnabled(true);
        axisRight.setDrawAxisLine(true);
        axisRight.setDrawGridLines(false);
        // A colour int of 0 is fully transparent ARGB, so the right axis draws no visible labels.
        axisRight.setTextColor(0);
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
        // Replaces the offset of 15 set above, since the last value set is the one used.
        fragment.chart.getAxisRight().setXOffset(-30.0F);
        fragment.chart.getAxisLeft().setEnabled(true);
        fragment.chart.getAxisLeft().setAxisLineColor(Color.rgb(255, 255, 255));
        fragment.chart.getAxisLeft().setTextColor(Color.rgb(255, 255, 255));
        fragment.chart.setAlpha(0.8F);
        fragment.chart.setBorderColor(Color.rgb(255, 165, 0));
        fragment.chart.setHighlightPerTapEnabled(true);
        fragment.chart.setTouchEnabled(true);
        fragment.chart.setDragEnabled(true);
        fragment.chart.setScaleEnabled(false);
        fragment.chart.setPinchZoom(true);
        // The legend stays disabled, so the legend styling further down takes effect only if it is
        // enabled again.
        fragment.chart.getLegend().setEnabled(false);
        ArrayList<String> xValues = new ArrayList<>();
        for (int i = 0; i < fragment.salaries.size(); i++) {
            // Each label is the year, a dot, the month and three trailing spaces; for example,
            // year 2024 and month 3 give "2024.3   ".
            xValues.add(fragment.salaries.get(i).getYear() + "." + fragment.salaries.get(i).getMonth() + "   ");
        }
        ArrayList<Entry> entries = new ArrayList<>();
        for (int i = 0; i < fragment.salaries.size(); i++) {
            // Each point's value is the real pay parsed as a float, and its x index is its list
            // position. A pay string that is not a number makes parseFloat throw
            // NumberFormatException.
            entries.add(new Entry(Float.parseFloat(fragment.salaries.get(i).getRealPaySalary()), i));
        }
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setValueFormatter(new SalaryValueFormatter(fragment));
        dataSet.setDrawCubic(false);
        // Cubic intensity has no visible effect while cubic drawing is off.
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
        // Labels and entries share indices, so label i sits under point i.
        LineData lineData = new LineData(xValues, dataSet);
        fragment.chart.setData(lineData);
        // Animates the line in along the x axis over 1000 ms.
        fragment.chart.animateX(1000);
        // Months are counted in threes. Five months give 1 group and a minimum x scale of 0.5, so
        // all points fit on screen. Nine months give 3 groups and a minimum x scale of 2, so the
        // chart opens zoomed in and is dragged to reach the rest.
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
        // Redraws the chart with the new data and styling.
        fragment.chart.invalidate();
    }
}
