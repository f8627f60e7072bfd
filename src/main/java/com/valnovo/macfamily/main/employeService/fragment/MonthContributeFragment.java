/*
 * Shows a contribution ranking for a single month or a whole year, switched with modeToggle and
 * moved with the previous and next arrows or a month picker dialog. year, month and mode are the
 * shared state: every control changes them, rewrites dateText, calls loadMonthlyData or
 * loadYearlyData for the active mode, and then calls updateArrowState to recolour the arrows and
 * enable or disable next. Both loaders clear and refill the same dataList and hand it to the
 * adapter. createView wires the click listeners, initData sets the current month in monthly mode,
 * initListeners builds the picker and adapter, and initViews makes the first monthly request.
 */
package com.valnovo.macfamily.main.employeService.fragment;

import android.app.DatePickerDialog;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.contribute.ContributeDeptRankAdapter;
import com.valnovo.macfamily.main.employeService.bean.ContributeUserInfo;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.view.MonthPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MonthContributeFragment extends BaseContextFragment implements DatePickerDialog.OnDateSetListener {

    RecyclerView contributeList;
    TextView dateText;
    ImageView prevButton;
    ImageView nextButton;

    TextView modeToggle;

    /**
     * Built once in initListeners with the starting year and month; later arrow or toggle changes
     * are not passed back to it.
     */
    private MonthPickerDialog datePicker;
    /**
     * month is 1-based (1 to 12), while Calendar.MONTH and the picker are 0-based, so every
     * conversion adds or subtracts 1.
     */
    private int year, month;
    private int mode;//1-月度，2-年度
    /**
     * Shared by both loaders, which clear and refill it on each successful response.
     */
    private List<ContributeUserInfo> dataList;
    private ContributeDeptRankAdapter adapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.month_rank, container, false);
        this.contributeList = view.findViewById(R.id.contribute_dept_list);
        dateText = view.findViewById(R.id.datePickerCq);//选择月份/年份
        // datePicker is assigned in initListeners, so this click relies on that having run.
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker.show();
            }
        });


        //上一个月
        prevButton = view.findViewById(R.id.preMonthCq);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In monthly mode month 1 wraps to 12 of the previous year; otherwise month simply
                // decreases.
                if (mode == 1) {
                    if (MonthContributeFragment.this.month == 1) {
                        MonthContributeFragment.this.month = 12;
                        MonthContributeFragment.this.year--;
                    } else {
                        MonthContributeFragment.this.month--;
                    }
                    // 检查年月是否超过当前月
                    Calendar now = Calendar.getInstance(Locale.CHINESE);
                    int currentYear = now.get(Calendar.YEAR);
                    int currentMonth = now.get(Calendar.MONTH) + 1;
                    // Pulls any month after the current one back to the current month.
                    if (MonthContributeFragment.this.year > currentYear || (MonthContributeFragment.this.year == currentYear && MonthContributeFragment.this.month > currentMonth)) {
                        MonthContributeFragment.this.year = currentYear;
                        MonthContributeFragment.this.month = currentMonth;
                    }
                    dateText.setText(new StringBuilder().append(MonthContributeFragment.this.year).append("年").append(MonthContributeFragment.this.month).append("月").toString());
                } else if (mode == 2) {
                    // In yearly mode only the year moves; month is kept for a later switch back to
                    // monthly.
                    MonthContributeFragment.this.year--;
                    // 检查年是否超过当前年，不显示比当前年更大的值
                    Calendar now = Calendar.getInstance(Locale.CHINESE);
                    int currentYear = now.get(Calendar.YEAR);
                    if (MonthContributeFragment.this.year > currentYear) {
                        MonthContributeFragment.this.year = currentYear;
                    }
                    dateText.setText(new StringBuilder().append(MonthContributeFragment.this.year).append("年").toString());
                }
                // Reloads for the active mode, then updates the arrows for the new position.
                if (mode == 1) {
                    loadMonthlyData();
                } else if (mode == 2) {
                    loadYearlyData();
                }
                updateArrowState();
            }
        });
        //下一个月
        nextButton = view.findViewById(R.id.nextMonthCq);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Monthly next wraps month 12 to 1 of the following year and has no clamp of its
                // own; it relies on updateArrowState disabling the button at the current month.
                if (mode == 1) {
                    if (MonthContributeFragment.this.month == 12) {
                        MonthContributeFragment.this.month = 1;
                        MonthContributeFragment.this.year++;
                    } else {
                        MonthContributeFragment.this.month++;
                    }
                    dateText.setText(new StringBuilder().append(MonthContributeFragment.this.year).append("年").append(MonthContributeFragment.this.month).append("月").toString());
                } else if (mode == 2) {
                    // Because updateArrowState also looks at month, next can stay enabled in the
                    // current year while in yearly mode; this clamp then keeps the year unchanged
                    // and the same year is reloaded.
                    MonthContributeFragment.this.year++;
                    // 检查年是否超过当前年，不显示比当前年更大的值
                    Calendar now = Calendar.getInstance(Locale.CHINESE);
                    int currentYear = now.get(Calendar.YEAR);
                    if (MonthContributeFragment.this.year > currentYear) {
                        MonthContributeFragment.this.year = currentYear;
                    }
                    dateText.setText(new StringBuilder().append(MonthContributeFragment.this.year).append("年").toString());
                }
                if (mode == 1) {
                    loadMonthlyData();
                } else if (mode == 2) {
                    loadYearlyData();
                }
                updateArrowState();
            }
        });

        modeToggle = view.findViewById(R.id.contri_dept_type);
        modeToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching mode keeps the stored year and month, so going back to monthly
                // restores the same month that was selected before, unless it now lies in the future.
                if (mode == 1) {
                    // In yearly mode only the year is shown, and the toggle's label names the mode
                    // it switches to next.
                    mode = 2;
                    dateText.setText(new StringBuilder().append(year).append("年").toString());
                    modeToggle.setText("月度");
                    loadYearlyData();
                } else if (mode == 2) {
                    // Switching back to monthly restores the stored month and reloads monthly
                    // data.
                    mode = 1;
                    Calendar now = Calendar.getInstance(Locale.CHINESE);
                    if (year == now.get(Calendar.YEAR) && month > now.get(Calendar.MONTH) + 1) {
                        month = now.get(Calendar.MONTH) + 1;
                    }
                    dateText.setText(new StringBuilder().append(year).append("年").append(month).append("月").toString());
                    modeToggle.setText("年度");
                    loadMonthlyData();
                }
            }
        });

        return view;
    }


    @Override
    protected void initData() {
        // Starts in monthly mode at the current month, converted to 1-based.
        Calendar instance = Calendar.getInstance();
        year = instance.get(Calendar.YEAR);
        month = instance.get(Calendar.MONTH) + 1;
        dataList = new ArrayList<>();
        mode = 1;

    }

    @Override
    protected void initViews() {
        // The first request uses the year and month set in initData.
        loadMonthlyData();
    }

    @Override
    protected void initListeners() {
        dateText.setText(year + "年" + month + "月");
        // The dialog takes a 0-based month, hence month - 1; its result comes back through
        // onDateSet.
        datePicker = new MonthPickerDialog(getActivity(), MonthContributeFragment.this, year, month - 1, 1);
        adapter = new ContributeDeptRankAdapter(dataList);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        adapter.isFirstOnly(true);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView emptyView = new TextView(getActivity());
        emptyView.setLayoutParams(lp);
        emptyView.setTextColor(getResources().getColor(R.color.normal_font));
        emptyView.setTextSize(16f);
        emptyView.setText(getString(R.string.no_data));
        emptyView.setBackgroundColor(getResources().getColor(R.color.white));
        emptyView.setGravity(Gravity.CENTER);
        adapter.setEmptyView(emptyView);

        contributeList.setLayoutManager(new LinearLayoutManager(getContext()));
        contributeList.setHasFixedSize(true);
        contributeList.setAdapter(adapter);
        // The starting position is the current month, so next starts disabled.
        updateArrowState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Formats the period as year-MM, zero-padding months below 10, so month 3 is sent as "-03"
     * after the year; the request is a POST, unlike loadYearlyData.
     */
    public void loadMonthlyData() {
        StringBuffer sbf = new StringBuffer(year + "-");
        if (month >= 10) {
            sbf.append(month);
        } else {
            sbf.append(new StringBuilder("0").append(month).toString());
        }
        HttpJsonTask.HttpJsonAsyncTaskBuilder taskBuilder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
        taskBuilder.usePost();
        taskBuilder.setUrl(Urls.queryContributeNumByMonth.getValue());
        taskBuilder.addParam("keyword", (Object) sbf.toString());
        taskBuilder.enableErrorAlert();
        taskBuilder.setToken(AppUtil2.getToken(getContext()));
        taskBuilder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean ok, String responseJson, HttpJsonAsyncOptions options) {
                // On failure the previous rows stay visible; on success they are replaced, or
                // emptied when contributeUserInfoList is missing.
                if (ok) {
                    com.alibaba.fastjson.JSONObject jsonO = JSON.parseObject(responseJson);
                    JSONArray jsonArray = jsonO.getJSONArray("contributeUserInfoList");
                    List<ContributeUserInfo> tmpList;
                    if (jsonArray != null) {
                        tmpList = JSON.parseArray(JSON.toJSONString(jsonArray), ContributeUserInfo.class);
                    } else {
                        tmpList = new ArrayList<>();
                    }
                    // The adapter was built on dataList, so it is refilled in place and passed
                    // back to setNewData.
                    dataList.clear();
                    dataList.addAll(tmpList);
                    adapter.setNewData(dataList);
                }
            }
        });


        taskBuilder.execute();
    }

    /**
     * Sends only the year as "keyword" and does not call usePost; the response is handled the same
     * way as the monthly one.
     */
    public void loadYearlyData() {
        HttpJsonTask.HttpJsonAsyncTaskBuilder taskBuilder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
        taskBuilder.setUrl(Urls.queryContributeNumByYear.getValue());
        taskBuilder.addParam("keyword", (Object) String.valueOf(year));
        taskBuilder.enableErrorAlert();
        taskBuilder.setToken(AppUtil2.getToken(getContext()));
        taskBuilder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean ok, String responseJson, HttpJsonAsyncOptions options) {
                if (ok) {
                    com.alibaba.fastjson.JSONObject jsonO = JSON.parseObject(responseJson);
                    JSONArray jsonArray = jsonO.getJSONArray("contributeUserInfoList");
                    List<ContributeUserInfo> tmpList;
                    if (jsonArray != null) {
                        tmpList = JSON.parseArray(JSON.toJSONString(jsonArray), ContributeUserInfo.class);
                    } else {
                        tmpList = new ArrayList<>();
                    }
                    dataList.clear();
                    dataList.addAll(tmpList);
                    adapter.setNewData(dataList);
                }
            }
        });


        taskBuilder.execute();
    }

    /**
     * The year parameter shadows the field, hence this.year; monthOfYear is 0-based and is stored
     * as monthOfYear + 1.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.month = monthOfYear + 1;
        // 检查年月是否超过当前月
        Calendar now = Calendar.getInstance(Locale.CHINESE);
        int currentYear = now.get(Calendar.YEAR);
        int currentMonth = now.get(Calendar.MONTH) + 1;
        // Uses >=, so picking the current month also lands here and keeps it; any later month is
        // pulled back to the current one.
        if (this.year > currentYear || (this.year == currentYear && this.month >= currentMonth)) {
            this.year = currentYear;
            this.month = currentMonth;
        }
        // In yearly mode the picked month is still stored and used if the user switches back to
        // monthly.
        if (mode == 1) {
            dateText.setText(new StringBuilder().append(this.year).append("年").append(this.month).append("月").toString());
        } else if (mode == 2) {
            dateText.setText(new StringBuilder().append(this.year).append("年").toString());
        }
        if (mode == 1) {
            loadMonthlyData();
        } else if (mode == 2) {
            loadYearlyData();
        }
        updateArrowState();
    }

    /**
     * Derives both arrows' state only from year and month, in either mode.
     */
    private void updateArrowState() {
        // 检查当前时间
        Calendar now = Calendar.getInstance(Locale.CHINESE);
        int currentYear = now.get(Calendar.YEAR);
        int currentMonth = now.get(Calendar.MONTH) + 1;

        // The previous arrow is only tinted grey at month 1 of 1970; this method never changes its
        // enabled state.
        if (this.year == 1970 && this.month == 1) {
            prevButton.setColorFilter(0xFFCCCCCC, PorterDuff.Mode.SRC_ATOP); // 使用灰色 (0xFFCCCCCC = #CCCCCC)
        } else {
            prevButton.setColorFilter(0xFF000000, PorterDuff.Mode.SRC_ATOP); // 使用黑色 (0xFF000000 = #000000)
        }

        // 检查 next 按钮，如果选择年份超过当前年或选择的是当前月及之后时禁用并设置箭头为浅灰色
        if (this.year > currentYear || (this.year == currentYear && this.month >= currentMonth)) {
            // Disabling stops clicks, which is what keeps monthly next from moving past the
            // current month.
            nextButton.setEnabled(false);
            nextButton.setColorFilter(0xFFCCCCCC, PorterDuff.Mode.SRC_ATOP); // 使用灰色 (0xFFCCCCCC = #CCCCCC)
        } else {
            nextButton.setEnabled(true);
            nextButton.setColorFilter(0xFF000000, PorterDuff.Mode.SRC_ATOP); // 使用黑色 (0xFF000000 = #000000)
        }
    }
}
