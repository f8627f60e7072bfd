/*
 * Shows a contribution ranking for one month or one whole year, with arrows, a month picker and a
 * mode toggle to change the period. viewMode holds the mode (1 month, 2 year), and year and month
 * hold the selected period. Each control updates these fields, rewrites the date label and then
 * calls loadMonthData or loadYearData for the active mode. Both loaders replace the contents of
 * the shared contributeUsers list on success. updateArrowStates greys the previous arrow at
 * January 1970 and disables the next arrow once the current month is reached.
 */
package com.valnovo.macfamily.main.employeService.fragment;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseToolbarFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.contribute.ContributeDeptRankAdapter;
import com.valnovo.macfamily.main.employeService.bean.ContributeUserInfo;
import com.valnovo.macfamily.util.HttpRequestUtil.HttpRequestBuilder;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.view.MonthPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ContributeDepartRankFragment extends BaseToolbarFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Only ever set to 1 (monthly ranking) or 2 (yearly ranking). Each branch in the controls
     * tests for one of these two values.
     */
    private int viewMode;
    private int year;
    /**
     * 1-based month (1 to 12), unlike Calendar and the picker, which count months from 0.
     */
    private int month;

    private List<ContributeUserInfo> contributeUsers;
    private MonthPickerDialog monthPickerDialog;
    private ContributeDeptRankAdapter adapter;

    /**
     * Picker callback. It takes the chosen year and month, pulls any month from the current one
     * onward back to the current month, updates the label, reloads for the active mode and
     * refreshes the arrows.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        this.year = year;
        // The picker reports months from 0, so June arrives as 5 and is stored as 6.
        this.month = month + 1; // month is 0-indexed

        // limit
        Calendar calendar = Calendar.getInstance(Locale.CHINESE);
        int cYear = calendar.get(Calendar.YEAR);
        int cMonth = calendar.get(Calendar.MONTH) + 1;

        // Example: with today in March 2024, picking June 2024 or any 2025 month sets the period
        // to 2024/3.
        if (this.year > cYear || (this.year == cYear && this.month >= cMonth)) {
            this.year = cYear;
            this.month = cMonth;
        }

        // In year mode only the year is shown, though month is still kept for a later switch back.
        if (viewMode == 1) {
            datePickerView.setText(this.year + "" + this.month + "");
        } else if (viewMode == 2) {
            datePickerView.setText(this.year + "");
        }

        if (viewMode == 1) {
            loadMonthData();
        } else if (viewMode == 2) {
            loadYearData();
        }

        updateArrowStates();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Starts on the current month in month mode.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        contributeUsers = new ArrayList<>();

        viewMode = 1;
    }

    @Override
    protected void loadData() {
        // The first load is monthly, matching the mode set in initData.
        loadMonthData();
    }

    @Override
    protected void initView() {
        datePickerView.setText(year + "" + month + "");

        // The picker takes a 0-based month, hence month - 1. It is built once with the starting
        // period.
        monthPickerDialog = new MonthPickerDialog(getActivity(),
                this, year, month - 1, 1);

        adapter = new ContributeDeptRankAdapter(contributeUsers);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        adapter.isFirstOnly(true);

        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        TextView emptyView = new TextView(getActivity());
        emptyView.setLayoutParams(vlp);
        emptyView.setTextColor(getResources().getColor(R.color.normal_font));
        emptyView.setTextSize(16);
        emptyView.setText(getString(R.string.no_data));
        emptyView.setBackgroundColor(getResources().getColor(R.color.white));
        emptyView.setGravity(Gravity.CENTER);

        adapter.setEmptyView(emptyView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // Sets the arrows for the starting period, which is the current month, so the next arrow
        // begins disabled.
        updateArrowStates();
    }

    /**
     * Sends the period as a yyyyMM keyword with a zero-padded month. Example: 2024 and 3 give
     * 202403; 2024 and 11 give 202411. It also requests a progress display while the call runs.
     */
    public void loadMonthData() {
        StringBuffer keyword = new StringBuffer();
        keyword.append(year + "");
        if (month >= 10) {
            keyword.append(month);
        } else {
            keyword.append("0".concat(month + ""));
        }

        HttpRequestBuilder queryDeptRank = new HttpRequestBuilder(getActivity());
        queryDeptRank.showProgress();
        queryDeptRank.url(Urls.queryContributeNumByMonth.getValue());
        queryDeptRank.addParam("keyword", keyword.toString());
        queryDeptRank.post();
        queryDeptRank.token(SessionUtil.getToken(getContext()));
        queryDeptRank.callback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean result, String resp, HttpJsonAsyncOptions options) {
                if (result) {
                    JSONObject jsonObject = JSON.parseObject(resp);
                    List<ContributeUserInfo> contributeUserInfos;
                    JSONArray jsonArray = jsonObject.getJSONArray("contributeUserInfoList");
                    if (jsonArray != null) {
                        contributeUserInfos = JSON.parseArray(JSON.toJSONString(jsonArray), ContributeUserInfo.class);
                    } else {
                        contributeUserInfos = new ArrayList<>();
                    }
                    // Clears and refills the list the adapter was built with, then passes that
                    // same list to setNewData. On failure the previous rows stay on screen.
                    contributeUsers.clear();
                    contributeUsers.addAll(contributeUserInfos);
                    adapter.setNewData(contributeUsers);
                }
            }
        });
        queryDeptRank.execute();
    }

    /**
     * Year variant: the keyword is just the year, such as 2024, and no progress display is
     * requested.
     */
    public void loadYearData() {
        HttpRequestBuilder queryDeptRank = new HttpRequestBuilder(getActivity());
        queryDeptRank.url(Urls.queryContributeNumByYear.getValue());
        queryDeptRank.addParam("keyword", String.valueOf(year));
        queryDeptRank.post();
        queryDeptRank.token(SessionUtil.getToken(getContext()));
        queryDeptRank.callback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean result, String resp, HttpJsonAsyncOptions options) {
                if (result) {
                    JSONObject jsonObject = JSON.parseObject(resp);
                    List<ContributeUserInfo> contributeUserInfos;
                    JSONArray jsonArray = jsonObject.getJSONArray("contributeUserInfoList");
                    if (jsonArray != null) {
                        contributeUserInfos = JSON.parseArray(JSON.toJSONString(jsonArray), ContributeUserInfo.class);
                    } else {
                        contributeUserInfos = new ArrayList<>();
                    }
                    contributeUsers.clear();
                    contributeUsers.addAll(contributeUserInfos);
                    adapter.setNewData(contributeUsers);
                }
            }
        });
        queryDeptRank.execute();
    }

    /**
     * Views bound in createContentView. The click handlers below read and write the period fields
     * through them.
     */
    RecyclerView recyclerView;
    TextView datePickerView;
    ImageView preMonthView;
    ImageView nextMonthView;
    TextView typeView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View inflate = inflater.inflate(R.layout.month_rank, container, false);
        recyclerView = inflate.findViewById(R.id.contribute_dept_list);

        datePickerView = inflate.findViewById(R.id.datePickerCq);
        // Tapping the date label opens the month picker built in initView, so that picker must
        // exist before the first tap.
        datePickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthPickerDialog.show();
            }
        });
        preMonthView = inflate.findViewById(R.id.preMonthCq);
        // Previous arrow: steps back one month or one year, limits the result to the present,
        // updates the label, reloads and refreshes the arrows.
        preMonthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewMode == 1) {
                    // January wraps to December of the previous year, such as 2024/1 becoming
                    // 2023/12.
                    if (month == 1) {
                        month = 12;
                        year -= 1;
                    } else {
                        month -= 1;
                    }
                    // limit
                    Calendar calendar = Calendar.getInstance(Locale.CHINESE);
                    int cYear = calendar.get(Calendar.YEAR);
                    int cMonth = calendar.get(Calendar.MONTH) + 1;

                    // Keeps the month no later than the current one; with today in May 2024, a
                    // period of 2024/7 would become 2024/5.
                    if (year > cYear || (year == cYear && month > cMonth)) {
                        year = cYear;
                        month = cMonth;
                    }

                    datePickerView.setText(year + "" + month + "");
                } else if (viewMode == 2) {
                    year -= 1;
                    // limit
                    Calendar calendar = Calendar.getInstance(Locale.CHINESE);
                    int cYear = calendar.get(Calendar.YEAR);

                    if (year > cYear) {
                        year = cYear;
                    }
                    datePickerView.setText(year + "");
                }

                if (viewMode == 1) {
                    loadMonthData();
                } else if (viewMode == 2) {
                    loadYearData();
                }

                updateArrowStates();
            }
        });
        nextMonthView = inflate.findViewById(R.id.nextMonthCq);
        // Next arrow: steps forward one month or one year. The month branch has no limit of its
        // own; the arrow is disabled once the current month is reached, as set in
        // updateArrowStates.
        nextMonthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewMode == 1) {
                    // December wraps to January of the next year, such as 2023/12 becoming 2024/1.
                    if (month == 12) {
                        month = 1;
                        year += 1;
                    } else {
                        month += 1;
                    }
                    datePickerView.setText(year + "" + month + "");
                } else if (viewMode == 2) {
                    year += 1;
                    // limit
                    Calendar calendar = Calendar.getInstance(Locale.CHINESE);
                    int cYear = calendar.get(Calendar.YEAR);

                    // In year mode the year never passes the current one.
                    if (year > cYear) {
                        year = cYear;
                    }
                    datePickerView.setText(year + "");
                }

                if (viewMode == 1) {
                    loadMonthData();
                } else if (viewMode == 2) {
                    loadYearData();
                }

                updateArrowStates();
            }
        });
        typeView = inflate.findViewById(R.id.contri_dept_type);
        // Toggles between month and year mode and reloads for the new mode. The month value is
        // kept through year mode so that switching back restores it.
        typeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewMode == 1) {
                    viewMode = 2;
                    datePickerView.setText(year + "");

                    typeView.setText("");
                    loadYearData();
                } else if (viewMode == 2) {
                    viewMode = 1;
                    Calendar calendar = Calendar.getInstance(Locale.CHINESE);
                    // Returning to month mode in the current year pulls a later month back to the
                    // current one; with today in May 2024, 2024/9 becomes 2024/5.
                    if (year == calendar.get(Calendar.YEAR) && month > calendar.get(Calendar.MONTH) + 1) {
                        month = calendar.get(Calendar.MONTH) + 1;
                    }
                    datePickerView.setText(year + "" + month + "");

                    typeView.setText("");
                    loadMonthData();
                }
            }
        });
        return inflate;
    }

    /**
     * Recomputes arrow states from the selected period and today's date. The same year-and-month
     * test runs in both modes.
     */
    private void updateArrowStates() {
        Calendar calendar = Calendar.getInstance(Locale.CHINESE);
        int cYear = calendar.get(Calendar.YEAR);
        int cMonth = calendar.get(Calendar.MONTH) + 1;

        // Only greyed at January 1970; the arrow stays clickable.
        if (year == 1970 && month == 1) {
            preMonthView.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_ATOP);
        } else {
            preMonthView.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        }
        // Example: with today in May 2024, a period of 2024/5 or later disables the next arrow,
        // while 2024/4 enables it.
        if (year > cYear || (year == cYear && month >= cMonth)) {
            nextMonthView.setEnabled(false);
            nextMonthView.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_ATOP);
        } else {
            nextMonthView.setEnabled(true);
            nextMonthView.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
