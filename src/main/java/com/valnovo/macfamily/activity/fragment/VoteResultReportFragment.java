/*
 * Shows the results report for a vote paper: header details plus a horizontal bar chart of
 * per-option vote counts. onCreateView parses a PaperHead from JSON in the intent extra to get the
 * paper number, then posts to the vote report URL. The callback replaces paperHead with the
 * server's copy and fills the text views. It builds the chart rows in reverse order while summing
 * their counts, and hands both to getChart. getChart sizes and configures a static chart, and each
 * bar's value is formatted against that sum.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PaperAnsReport;
import com.valnovo.macfamily.bean.PaperHead;
import com.valnovo.macfamily.bean.PaperReportItemData;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.DisplayUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class VoteResultReportFragment extends BaseFragment {

    private TextView researchQuestionView;
    private TextView paperTargetView;
    private TextView startDateView;
    private TextView endDateView;
    private TextView validNumView;
    private LinearLayout reportLayout;
    private PaperHead paperHead;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        getActivity().setTitle("投票结果报表");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle intentExtras = getActivity().getIntent().getExtras();
        // Without extras, paperHead stays null and the getPaperNo call below fails, so the detail
        // extra is required.
        if (intentExtras != null) {
            String head = intentExtras.getString("com.valnovo.fujinfamily.activity.PaperDetailFragment.detail");
            paperHead = JSON.parseObject(head, PaperHead.class);
        }
        // Declared final so the callback can capture it. Dates are shown as year-month-day.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // The layout's root must be a ScrollView for this cast.
        ScrollView view = (ScrollView) inflater.inflate(R.layout.fragment_vote_report, container, false);
        researchQuestionView = (TextView) view.findViewById(R.id.researchQuestion);
        paperTargetView = (TextView) view.findViewById(R.id.paperTarget);
        startDateView = (TextView) view.findViewById(R.id.paperDateStart);
        endDateView = (TextView) view.findViewById(R.id.paperDateEnd);
        validNumView = (TextView) view.findViewById(R.id.validPaperNum);
        reportLayout = (LinearLayout) view.findViewById(R.id.paperReportLayout);

        HashMap<String, Object> params = new HashMap<>();
        params.put("paperNo", paperHead.getPaperNo());

        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "正在加载...", true,
                RequestType.POST, Urls.queryVoteReport.getValue(), params,
                SessionUtil.getToken((Context) getActivity()), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                if (success) {
                    List<PaperReportItemData> data = new LinkedList<>();

                    JSONObject jsonObject = JSON.parseObject(result);
                    JSON json = jsonObject.getJSONArray("paperAnsReports");
                    // The server's paper head replaces the one from the intent, so the header
                    // shows the server's values.
                    paperHead = JSON.parseObject(jsonObject.getJSONObject("paperHead").toJSONString(), PaperHead.class);
                    List<PaperAnsReport> reportItems = JSON.parseArray(json.toJSONString(), PaperAnsReport.class);

                    researchQuestionView.setText(paperHead.getPaperTitle());
                    paperTargetView.setText(paperHead.getTarget());
                    if (paperHead.getStartDate() != null)
                        startDateView.setText(dateFormat.format(paperHead.getStartDate()));
                    if (paperHead.getEndDate() != null)
                        endDateView.setText(dateFormat.format(paperHead.getEndDate()));
                    validNumView.setText(paperHead.getAttendance() + "份");

                    int sum = 0;

                    // Walking from the last report item down reverses the order, so the first
                    // report item gets the highest chart index. Only each item's A count is
                    // charted.
                    for (int i = reportItems.size()-1; i >= 0 ; i--) {
                        PaperReportItemData pd = new PaperReportItemData();
                        pd.setText(reportItems.get(i).getQuestionDesc());
                        pd.setCount(reportItems.get(i).getAnsACount());
                        data.add(pd);
                        // For counts 5, 3 and 2 the total is 10, and that total is passed to
                        // getChart as the base for the percentages.
                        sum = sum + reportItems.get(i).getAnsACount();
                    }

                    HorizontalBarChart barChart = VoteResultReportFragment.this.getChart(data, sum);
                    reportLayout.addView(barChart);
                }
            }
        });
        HttpRequestUtil.request(getActivity(), options);

        return view;
    }

    private HorizontalBarChart getChart(List<PaperReportItemData> data, int total) {
        HorizontalBarChart barChart = new HorizontalBarChart(getActivity());
        int height = 60;
        int dataSize = data.size();
        // Each row gets 60dp converted to pixels. If the conversion gives 120px, four rows make a
        // 480px chart. An empty list gives a height of 0.
        height = DisplayUtil.dip2px(getActivity(), 60.0F) * dataSize;
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        int maxLength = 0;
        for (PaperReportItemData pd : data) {
            int len =pd.getText().length();
            maxLength = len > maxLength ? len : maxLength;
        }

        barChart.setLayoutParams(layoutParams);
        barChart.setDrawBarShadow(false);
        // Touch, click and pinch zoom are all turned off, so the chart is display-only.
        barChart.setTouchEnabled(false);
        barChart.setDrawValueAboveBar(true);
        barChart.setClickable(false);
        barChart.setDescription("");

        // With a limit of 100, value labels are drawn as long as there are fewer bars than that.
        barChart.setMaxVisibleValueCount(100);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);

        XAxis xl = barChart.getXAxis();
        // On a horizontal chart the x axis carries the option texts. They are drawn inside the
        // plot area, with no axis line or grid.
        xl.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xl.setDrawLabels(true);

        xl.setDrawAxisLine(false);
        xl.setDrawGridLines(false);
        xl.setSpaceBetweenLabels(30);
        xl.setGridLineWidth(0.4f);
        xl.setTextSize(10f);

        // Both value axes are hidden and start at 0, so bar lengths are measured from zero.
        com.github.mikephil.charting.components.YAxis yl = barChart.getAxisLeft();
        yl.setDrawAxisLine(false);
        yl.setDrawLabels(false);
        yl.setDrawGridLines(false);
        yl.setGridLineWidth(0.4f);
        yl.setAxisMinValue(0f);

        com.github.mikephil.charting.components.YAxis yr = barChart.getAxisRight();
        yr.setDrawAxisLine(false);
        yr.setDrawLabels(false);
        yr.setDrawGridLines(false);
        yr.setAxisMinValue(0f);

        Legend legend = barChart.getLegend();

        // With a single unnamed data set, a legend would add nothing.
        legend.setEnabled(false);

        barChart.fitScreen();

        int count = data.size();

        List<BarEntry> yVals1 = new LinkedList<>();
        List<String> labels = new LinkedList<>();
        for (int i = 0; i < count; i++) {
            labels.add(data.get(i).getText());
            float val = data.get(i).getCount();
            // Each entry's index matches its label's position in the labels list, which keeps bar
            // and text paired.
            yVals1.add(new BarEntry(val, i));
        }

        BarDataSet set1 = new BarDataSet(yVals1, "");
        // Half of each row's slot is left as space between bars.
        set1.setBarSpacePercent(50f);
        set1.setColor(com.github.mikephil.charting.utils.ColorTemplate.getHoloBlue());
        DecimalFormat format = new DecimalFormat();
        format.applyPattern("##.#%");
        // values are shown as percentages of the total vote count
        set1.setValueFormatter(new ValueFormatter(this, format, total));

        List<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData barData = new BarData(labels, dataSets);
        barData.setValueTextSize(10f);
        barChart.setData(barData);
        // Bars grow in over 2.5 seconds once the chart is shown.
        barChart.animateY(2500);

        return barChart;
    }
}
