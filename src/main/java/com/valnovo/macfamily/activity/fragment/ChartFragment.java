/*
 * Shows a vote report for one paper. The view is built first, then a POST request for the paper's
 * report starts, and its callback fills the header fields and appends a horizontal bar chart with
 * one bar per question. The paper number sent in the request comes from a paper-head JSON extra on
 * the host activity's intent, and the response replaces that paperHead with the server's copy.
 * buildData turns the item list into the chart, sizing it by item count and labelling values
 * through ValueFormatter.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PaperAnsReport;
import com.valnovo.macfamily.bean.PaperHead;
import com.valnovo.macfamily.bean.PaperReportItemData;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import com.valnovo.macfamily.util.DisplayUtil;

public class ChartFragment extends NavigableFragment {

	private TextView validPaperNumView;
	private TextView endDateView;
	private TextView startDateView;
	private TextView paperTargetView;
	private TextView researchQuestionView;
	private LinearLayout paperReportLayout;
	private PaperHead paperHead;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		getActivity().setTitle("投票结果报表");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// paperHead is parsed only when extras exist, and the request parameters below read its
		// paperNo.
		Bundle b = getActivity().getIntent().getExtras();
		if (b != null) {
			String paperHeadJosnStr = b.getString(
					"com.valnovo.fujinfamily.activity.PaperDetailFragment.detail");
			paperHead = JSON.parseObject(paperHeadJosnStr, PaperHead.class);
		}

		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		ScrollView rootView = (ScrollView) inflater.inflate(
				R.layout.fragment_vote_report, container, false);

		researchQuestionView = (TextView) rootView
				.findViewById(R.id.researchQuestion);
		paperTargetView = (TextView) rootView.findViewById(R.id.paperTarget);
		startDateView = (TextView) rootView.findViewById(R.id.paperDateStart);
		endDateView = (TextView) rootView.findViewById(R.id.paperDateEnd);
		validPaperNumView = (TextView) rootView.findViewById(R.id.validPaperNum);
		paperReportLayout = (LinearLayout) rootView
				.findViewById(R.id.paperReportLayout);

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("paperNo", paperHead.getPaperNo());

		HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true,
				"正在加载...", true, RequestType.POST, Urls.queryVoteReport.getValue(),
				params, AppUtil2.getToken(getActivity()),
				new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
					@Override
					public void callback(boolean resutlt, String jsonStr,
							HttpJsonAsyncOptions asyncOptions) {
						// Nothing is filled in when the request reports failure, so the views keep
						// their layout defaults.
						if (resutlt) {
							List<String> list = new ArrayList<String>();

							JSONObject json = JSON.parseObject(jsonStr);
							JSONArray jsonArr = json
									.getJSONArray("paperAnsReports");
							paperHead = JSON.parseObject(json.getJSONObject(
									"paperHead").toJSONString(), PaperHead.class);
							List<PaperAnsReport> reportsList = JSON
									.parseArray(jsonArr.toJSONString(),
											PaperAnsReport.class);

							researchQuestionView.setText(paperHead
									.getPaperTitle());
							paperTargetView.setText(paperHead.getTarget());
							if (paperHead.getStartDate() != null) {
								startDateView.setText(sdf.format(paperHead
										.getStartDate()));
							}
							if (paperHead.getEndDate() != null) {
								endDateView.setText(sdf.format(paperHead
										.getEndDate()));
							}
							// The count shown is the server's attendance field, not the answer
							// total summed below.
							validPaperNumView.setText(paperHead
									.getAttendance() + "份");

							List<PaperReportItemData> rpts = new LinkedList<PaperReportItemData>();
							PaperReportItemData rdata = null;
							int validPaperNum = 0;
							// Walks reportsList backwards, so rpts holds the questions in reverse
							// order and buildData gives x-index 0 to the last question.
							// validPaperNum sums every ansACount: for counts 3 and 1 it is 4, and
							// that total goes to the chart's value formatter.
							for (int j = reportsList.size() - 1; j >= 0; j--) {
								rdata = new PaperReportItemData();
								rdata.setText(reportsList.get(j)
										.getQuestionDesc());
								rdata.setCount(reportsList.get(j)
										.getAnsACount());
								rpts.add(rdata);
								validPaperNum += reportsList.get(j)
										.getAnsACount();
							}

							// Each successful callback adds another chart to paperReportLayout
							// rather than replacing one.
							paperReportLayout
									.addView(buildData(paperReportLayout, rpts,
											validPaperNum));
						}
					}
				});
		HttpJsonTask.launch(getActivity(), options);

		return rootView;
	}

	private HorizontalBarChart buildData(ViewGroup root,
			List<PaperReportItemData> items, int validPaperNum) {
		// The height is four times the pixel value of 60dp for four items, so it grows linearly
		// with the item count and is zero for an empty list.
		HorizontalBarChart chart = new HorizontalBarChart(getActivity());

		// 60dp of height for each bar
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				DisplayUtil.dip2px(getActivity(), 60f) * items.size());
		int maxLength = 0;
		for (PaperReportItemData item : items) {
			if (item.getText().length() > maxLength)
				maxLength = item.getText().length();
		}

		chart.setLayoutParams(lp);

		chart.setDrawBarShadow(false);
		// Touch, pinch zoom and clicks are turned off, so the chart is a static picture sized to
		// show all bars at once.
		chart.setTouchEnabled(false);

		chart.setDrawValueAboveBar(true);
		chart.setClickable(false);
		chart.setDescription("");

		chart.setMaxVisibleValueCount(100);
		chart.setPinchZoom(false);
		chart.setDrawGridBackground(false);

		XAxis xl = chart.getXAxis();
		xl.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
		xl.setDrawLabels(true);
		xl.setDrawAxisLine(false);
		xl.setDrawGridLines(false);
		xl.setSpaceBetweenLabels(30);
		xl.setGridLineWidth(0.4f);
		xl.setTextSize(10f);

		// Both value axes hide their lines, labels and grid and start at zero, so bar length shows
		// relative size and the printed value carries the number.
		YAxis yl = chart.getAxisLeft();
		yl.setDrawAxisLine(false);
		yl.setDrawLabels(false);
		yl.setDrawGridLines(false);
		yl.setGridLineWidth(.4f);
		yl.setAxisMinValue(0f);

		YAxis yr = chart.getAxisRight();
		yr.setDrawAxisLine(false);
		yr.setDrawLabels(false);
		yr.setDrawGridLines(false);
		yr.setAxisMinValue(0f);

		Legend l = chart.getLegend();
		l.setEnabled(false);

		chart.fitScreen();

		int size = items.size();
		LinkedList<BarEntry> values = new LinkedList<BarEntry>();
		LinkedList<String> categories = new LinkedList<String>();
		// Entry i pairs the count of items[i] with x-index i, and categories[i] supplies the label
		// drawn for that index.
		for (int i = 0; i < size; i++) {
			categories.add(items.get(i).getText());
			float val = items.get(i).getCount();
			values.add(new BarEntry(val, i));
		}

		BarDataSet set1;
		set1 = new BarDataSet(values,
				"");
		set1.setBarSpacePercent(50f);
		set1.setColor(com.github.mikephil.charting.utils.ColorTemplate.getHoloBlue());
		// The pattern ends in %, so DecimalFormat multiplies by 100 and keeps at most one decimal:
		// 0.75 prints as 75% and 0.125 as 12.5%.
		DecimalFormat df = new DecimalFormat();
		df.applyPattern("##.#%");
		// ValueFormatter gets this fragment, the percent format and the summed answer count from
		// the callback.
		set1.setValueFormatter(new ValueFormatter(this, df, validPaperNum));

		ArrayList<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> dataSets = new ArrayList<com.github.mikephil.charting.interfaces.datasets.IBarDataSet>();
		dataSets.add(set1);

		BarData data = new BarData(
				categories, dataSets);
		data.setValueTextSize(10f);

		// set data
		chart.setData(data);
		// Animates the bar values over 2500 milliseconds once the data is set.
		chart.animateY(2500);

		return chart;
	}
}
