/*
 * Shows the answer statistics of one questionnaire as a column of pie charts. It reads a PaperHead
 * from the activity intent extras and posts its paperNo to the report URL. The response callback
 * replaces paperHead with the server's copy and fills in the title, target, dates and attendance.
 * It then adds one chart per question that is not of type 简答题 (short answer), or a placeholder
 * text when there are no reports. refreshTitle runs on resume and again after the views are built,
 * so it can pass the translator a rootView that already holds the new chart and text views.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.ActionBar;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.valnovo.macfamily.util.RequestType;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.valnovo.macfamily.util.DisplayUtil;

public class PaperReportFragment extends NavigableFragment {
    private View rootView;
    private TextView titleView;
    private TextView targetView;
    private TextView startDateView;
    private TextView endDateView;
    private TextView validNumView;
    private LinearLayout reportLayout;
    /**
     * Set first from the intent extras so that its paperNo can be sent, then replaced by the
     * paperHead object in the server response.
     */
    private PaperHead paperHead;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        getActivity().setTitle("调查问卷报表");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The arguments come from the hosting activity's intent, not from getArguments, so this
        // fragment depends on how its activity was started.
        Bundle args = getActivity().getIntent().getExtras();
        if (args != null) {
            String paperObj = args.getString("com.valnovo.macfamily.activity.PaperDetailFragment.detail");
            paperHead = JSON.parseObject(paperObj, PaperHead.class);
        }
        // Declared final because the response callback below formats both dates with it.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        rootView = inflater.inflate(R.layout.fragment_paper_report, container, false);

        titleView = (TextView) rootView.findViewById(R.id.researchQuestion);
        targetView = (TextView) rootView.findViewById(R.id.paperTarget);
        startDateView = (TextView) rootView.findViewById(R.id.paperDateStart);
        endDateView = (TextView) rootView.findViewById(R.id.paperDateEnd);
        validNumView = (TextView) rootView.findViewById(R.id.validPaperNum);
        reportLayout = (LinearLayout) rootView.findViewById(R.id.paperReportLayout);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("paperNo", paperHead.getPaperNo());
        // The request carries only paperNo. The callback runs once the POST completes and does
        // nothing at all when isSuccess is false.
        HttpJsonAsyncOptions task = new HttpJsonAsyncOptions(true, "正在加載...", true, RequestType.POST, Urls.queryReport.getValue(), params, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean isSuccess, String result, HttpJsonAsyncOptions options) {
                if (isSuccess) {
                    List<PaperAnsReport> paperAnsReports = new ArrayList<PaperAnsReport>();
                    JSONObject jsonObject = JSON.parseObject(result);
                    Gson gson = new GsonBuilder().create();
                    JSONArray reportObj = jsonObject.getJSONArray("paperAnsReports");
                    JSONObject headObj=jsonObject.getJSONObject("paperHead");
                    // The server's head replaces the one from the intent, so every header view
                    // below shows the server's values.
                    paperHead= JSON.parseObject(headObj.toJSONString(),PaperHead.class);
                    titleView.setText(paperHead.getPaperTitle());
                    targetView.setText(paperHead.getTarget());
                    // A missing start or end date leaves that view at its layout text rather than
                    // clearing it.
                    if(paperHead.getStartDate()!=null){
                        startDateView.setText(sdf.format(paperHead.getStartDate()));
                    }
                    if(paperHead.getEndDate()!=null){
                        endDateView.setText(sdf.format(paperHead.getEndDate()));
                    }
                    // The attendance count is shown with the 份 suffix, so 12 responses display as
                    // 12份.
                    validNumView.setText(paperHead.getAttendance()+"份");
                    if (reportObj != null) {
                        // Gson converts the fastjson array back to JSON text and maps it into
                        // typed PaperAnsReport objects.
                        paperAnsReports = gson.fromJson(reportObj.toJSONString(), new TypeToken<List<PaperAnsReport>>() {
                        }.getType());
                        if (paperAnsReports != null && paperAnsReports.size() > 0) {
                            for (PaperAnsReport report : paperAnsReports) {
                                // Short-answer questions have no option counts, so they get no
                                // chart; every other question type gets one.
                                if (!"简答题".equals(report.getQustionTyp())) {
                                    final PieChart pieChart = new PieChart(getActivity());
                                    pieChart.setUsePercentValues(true);//设置使用百分比
                                    // The extra offsets add padding around the pie inside the
                                    // chart view, so the legend and labels are not clipped.
                                    pieChart.setExtraLeftOffset(5.f);
                                    pieChart.setExtraTopOffset(10.f);
                                    pieChart.setExtraRightOffset(5.f);
                                    pieChart.setExtraBottomOffset(5.f);
                                    pieChart.setDragDecelerationFrictionCoef(0.95f);

                                    //设置中间圆洞是否显示及其大小
                                    pieChart.setDrawHoleEnabled(true);
                                    pieChart.setHoleColor(Color.WHITE);
                                    pieChart.setTransparentCircleColor(Color.WHITE);
                                    pieChart.setTransparentCircleAlpha(110);
                                    // The transparent ring has radius 61, which is 11 more than
                                    // the hole radius of 50, so it shows as a visible band around
                                    // the hole.
                                    pieChart.setHoleRadius(50f);
                                    pieChart.setTransparentCircleRadius(51f+10);

                                    // Slice labels are turned off, so option texts appear only in
                                    // the legend and each slice shows just its percentage.
                                    pieChart.setDrawSliceText(false);
                                    //设置显示中间文字
                                    pieChart.setDrawCenterText(true);
                                    pieChart.setCenterText(report.getQuestionDesc());

                                    pieChart.setRotationAngle(0);//设置初始角度
                                    //设置手动旋转
                                    pieChart.setRotationEnabled(true);
                                    pieChart.setHighlightPerTapEnabled(true);
                                    ArrayList<PaperReportItemData> itemDatas = new ArrayList<PaperReportItemData>();
                                    // The bean is turned into a JSONObject so that the per-option
                                    // fields can be read by building their names, such as
                                    // ansACount and answerADesc.
                                    JSONObject repObj = JSON.parseObject(JSON.toJSONString(report));
                                    pieChart.setDescription("");
                                    // 选项 A 到 N 的答题计数
                                    for (int i = 0; i < 14; i++) {
                                        char item = (char) (i + 65);
                                        PaperReportItemData itemData = new PaperReportItemData();
                                        // Options with a missing count, or a count of "0", are
                                        // skipped, so unanswered options get no slice or legend
                                        // entry.
                                        if (repObj.get("ans" + item + "Count") != null && !"0".equals(repObj.get("ans" + item + "Count").toString())) {
                                            itemData.setCount(Integer.parseInt(repObj.get("ans" + item + "Count").toString()));
                                            // When isAnswerImg is Y, the option is labelled with
                                            // its letter instead of with its answerXDesc text.
                                            if ("Y".equals(report.getIsAnswerImg())) {
                                                itemData.setText(String.valueOf(item));
                                            } else {
                                                itemData.setText(repObj.get("answer" + item + "Desc").toString());
                                            }
                                            itemDatas.add(itemData);
                                        }
                                    }
                                    //设置图表高度
                                    if(itemDatas.size()<=3){
                                        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,700);
                                        pieChart.setLayoutParams(lp);
                                    }else if(itemDatas.size()>3){
                                        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getActivity(),100f)*itemDatas.size());
                                        pieChart.setLayoutParams(lp);
                                    }



                                    // total is a float, so the division below gives fractions
                                    // rather than truncating to zero.
                                    float total;
                                    int count = itemDatas.size();
                                    total = 0;
                                    for (PaperReportItemData it : itemDatas) {
                                        total += it.getCount();
                                    }

                                    ArrayList<Entry> yVals1 = new ArrayList<Entry>();
                                    ArrayList<String> xVals = new ArrayList<String>();

                                    // Each entry holds its option's share of all counted answers,
                                    // indexed by position. For example, counts 3 and 1 give a
                                    // total of 4 and values 0.75 and 0.25.
                                    for (int i = 0; i < count; i++)
                                        yVals1.add(new Entry(itemDatas.get(i).getCount() / total, i));

                                    // xVals is kept in the same order as yVals1, so label i names
                                    // slice i.
                                    for (int i = 0; i < count; i++)
                                        xVals.add(itemDatas.get(i).getText());

                                    //y轴的集合
                                    PieDataSet dataSet = new PieDataSet(yVals1, "");
                                    dataSet.setSliceSpace(3f);//设置个饼状图之间的距离
                                    dataSet.setSelectionShift(5.0f);
                                    // Several preset palettes are joined into one long color list
                                    // so that up to 14 slices can get distinct colors.
                                    ArrayList<Integer> colors = new ArrayList<Integer>();

                                    for (int c : com.github.mikephil.charting.utils.ColorTemplate.VORDIPLOM_COLORS) colors.add(c);

                                    for (int c : com.github.mikephil.charting.utils.ColorTemplate.JOYFUL_COLORS) colors.add(c);

                                    for (int c : com.github.mikephil.charting.utils.ColorTemplate.COLORFUL_COLORS) colors.add(c);

                                    for (int c : com.github.mikephil.charting.utils.ColorTemplate.LIBERTY_COLORS) colors.add(c);

                                    for (int c : com.github.mikephil.charting.utils.ColorTemplate.PASTEL_COLORS) colors.add(c);

                                    colors.add(Color.rgb(51, 181, 229));
                                    dataSet.setColors(colors);
                                    //数据设置集合
                                    com.github.mikephil.charting.data.PieData data = new com.github.mikephil.charting.data.PieData(xVals, dataSet);
                                    data.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter());
                                    //设置文字大小
                                    data.setValueTextSize(11f);
                                    //设置文字颜色
                                    data.setValueTextColor(Color.BLACK);
                                    //相关数据参数设置集合
                                    pieChart.setData(data);

                                    // undo all highlights
                                    pieChart.highlightValues(null);
                                    //刷新图标
                                    pieChart.invalidate();
                                    //动画设置
                                    pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
                                    //设置图例说明
                                    Legend l = pieChart.getLegend();
                                    // The legend sits above the chart and wraps its entries, so
                                    // long option descriptions stay readable.
                                    l.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
                                    l.setWordWrapEnabled(true);
                                    l.setXEntrySpace(7f);
                                    l.setYEntrySpace(0f);
                                    l.setYOffset(0f);
                                    // Charts are appended to reportLayout in the order the server
                                    // returned the reports.
                                    reportLayout.addView(pieChart);
                                }

                            }
                        }else{
                            // An empty report array gets the same placeholder text as a missing
                            // one.
                            TextView textView=new TextView(getActivity());
                            textView.setText("无答卷数据");
                            reportLayout.addView(textView);
                        }

                    }else{
                        TextView textView=new TextView(getActivity());
                        textView.setText("无答卷数据");
                        reportLayout.addView(textView);
                    }
                    refreshTitle();
                }
            }
        });

        HttpJsonTask.launch(getActivity(),task);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTitle();
    }

    /**
     * Builds a batch with a single entry for the screen title, whose callback sets the activity
     * title to the returned text, and flushes it. On Android N (API 24) and later it also passes
     * rootView to collectTexts with a new JSONArray and then calls partition on that array with a
     * size of 50.
     */
    public void refreshTitle() {
        LanguageTranslator.of(getActivity());
        LanguageTranslator.TranslationBatch batch = new LanguageTranslator.TranslationBatch();
        JSONObject item = LanguageTranslator.TranslationBatch.createItem("调查问卷报表", new LanguageTranslator.TextCallback() {
            @Override
            public void onText(String text) {
                getActivity().setTitle(text);
            }
        });
        batch.items.add(item);
        batch.flush();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            JSONArray texts = new JSONArray();
            LanguageTranslator.collectTexts(rootView, texts, new int[0]);
            LanguageTranslator.partition(texts, 50);
        }
    }
}
