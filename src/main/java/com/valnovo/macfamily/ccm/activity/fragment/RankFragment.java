/*
 * Shows a paged, pull-to-refresh ranking of users' study time, filtered to all time, one year, one
 * month or one week. Arrows, a wheel picker popup and an overflow menu change the period or mode;
 * each change goes through loadRankings. loadRankings turns the period into a start and end date,
 * drops any old end-of-list footer, and POSTs the page request. Its callback filters and numbers
 * the rows, fills the current user's summary, and either replaces the list's adapter (page 1) or
 * appends to the shared rankings list (later pages). The query fields, rankings, page and
 * nextRankNum are shared state that every path updates in step.
 */
package com.valnovo.macfamily.ccm.activity.fragment;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.bean.UserStudyRanking;
import com.valnovo.macfamily.util.NumberUtil;
import com.valnovo.macfamily.ccm.http.HttpJsonAsyncTask;
import com.valnovo.macfamily.ccm.view.wheel.widget.OnWheelChangedListener;
import com.valnovo.macfamily.ccm.view.wheel.widget.WheelView;
import com.valnovo.macfamily.ccm.view.wheel.widget.adapters.StringWheelAdapter;
import com.valnovo.macfamily.ccm.view.wheel.widget.adapters.WheelAdapter;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.util.ViewHolder;
import com.valnovo.macfamily.view.PopMenuMore.PopMenuMore;
import com.valnovo.macfamily.view.PopMenuMore.PopMenuMoreItem;
import com.valnovo.macfamily.view.roundimageview.RoundedImageView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Handles arrow and picker button clicks, wheel changes, and pull-down and pull-up refreshes for
 * the list.
 */
public class RankFragment extends CcmFragment implements View.OnClickListener, OnWheelChangedListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView rankList;
    private TextView totalSortTitle, mySortNum, menuPosition;
    private ImageView previousButton, nextButton;
    private RoundedImageView myUserImage;
    private TextView myStudyTime;
    private UserStudyRanking userRank;

    /**
     * The query fields hold the period loaded now. The picker fields hold the wheel selection,
     * copied into the query fields only by the picker's query button. currentYear is set in
     * showPicker and bounds the year wheel and its changes.
     */
    private int currentYear, queryYear, queryMonth, queryWeek, pickerYear, pickerMonth, pickerWeek;
    private String startDate, endDate;

    private PopMenuMore popMenu;
    /**
     * Holds the rows the list shows. Page 1 replaces it with a new list and a new adapter; later
     * pages append to it, so its size must match the adapter's count for the footer search in
     * loadRankings.
     */
    private List<UserStudyRanking> rankings = new ArrayList<>();
    private View rootView;

    private PopupWindow pickerPopup;
    private WheelView yearWheel, monthWheel, weekWheel;

    /**
     * Next rank number to hand out. Page 1 resets it to 1 and later pages continue from it, so
     * ranks run on across pages after low-time rows are dropped.
     */
    private int nextRankNum;

    /**
     * Package-private and starts at all time. It selects the title, which arrows show and which
     * date range is sent.
     */
    int queryMode = QUERY_MODE_ALL;
    private static final int QUERY_MODE_ALL = 0;
    private static final int QUERY_MODE_YEAR = 1;
    private static final int QUERY_MODE_MONTH = 2;
    private static final int QUERY_MODE_WEEK = 3;

    private static final int MENU_ITEM_ALL = 0;
    private static final int MENU_ITEM_YEAR = 1;
    private static final int MENU_ITEM_MONTH = 2;
    private static final int MENU_ITEM_WEEK = 3;

    /**
     * One-based page sent to the server. Every period change and pull-down resets it to 1; each
     * pull-up increments it.
     */
    private int page = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.previous:
                // A new period always starts again from the first page.
                page = 1;
                if (queryMode == QUERY_MODE_YEAR) {
                    queryYear--;
                } else if (queryMode == QUERY_MODE_MONTH) {
                    // Month steps wrap across years, so going back from month 1 gives month 12 of
                    // the previous year.
                    if (queryMonth > 1) {
                        queryMonth--;
                    } else {
                        queryYear--;
                        queryMonth = 12;
                    }
                } else if (queryMode == QUERY_MODE_WEEK) {
                    // Week steps treat every year as having 52 weeks: going back from week 1 lands
                    // on week 52 of the previous year.
                    if (queryWeek > 1) {
                        queryWeek--;
                    } else {
                        queryYear--;
                        queryWeek = 52;
                    }
                }
                // In all-time mode no field changes here; the arrows are hidden in that mode, so
                // this branch only reloads.
                loadRankings(page);
                break;
            case R.id.next:
                page = 1;
                if (queryMode == QUERY_MODE_YEAR) {
                    queryYear++;
                } else if (queryMode == QUERY_MODE_MONTH) {
                    // Going forward from month 12 gives month 1 of the next year, and from week 52
                    // gives week 1.
                    if (queryMonth < 12) {
                        queryMonth++;
                    } else {
                        queryYear++;
                        queryMonth = 1;
                    }
                } else if (queryMode == QUERY_MODE_WEEK) {
                    if (queryWeek < 52) {
                        queryWeek++;
                    } else {
                        queryYear++;
                        queryWeek = 1;
                    }
                }
                loadRankings(page);
                break;
            case R.id.close_picker:
                pickerPopup.dismiss();
                break;
            case R.id.query_by_picker:
                // Commits the wheel selection as the new query period and reloads from page 1
                // before closing the popup.
                queryYear = pickerYear;
                queryMonth = pickerMonth;
                queryWeek = pickerWeek;
                page = 1;
                loadRankings(page);
                pickerPopup.dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        getActivity().setTitle("");

        // Builds the overflow popup once per fragment. Its four item ids 0–3 hold the same values
        // as the QUERY_MODE constants.
        popMenu = new PopMenuMore(getContext(), 15);
        ArrayList<PopMenuMoreItem> items = new ArrayList<>();
        items.add(new PopMenuMoreItem(MENU_ITEM_ALL, 0, ""));
        items.add(new PopMenuMoreItem(MENU_ITEM_YEAR, 0, ""));
        items.add(new PopMenuMoreItem(MENU_ITEM_MONTH, 0, ""));
        items.add(new PopMenuMoreItem(MENU_ITEM_WEEK, 0, ""));
        popMenu.addItems(items);

        popMenu.setOnItemSelectedListener(new MenuItemSelectListener(this));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the menu with a new inflater made from the activity instead of the one passed
        // in.
        inflater = new MenuInflater(getActivity());
        inflater.inflate(R.menu.more_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_study_rank, container, false);
        this.rootView = rootView;
        rankList = (PullToRefreshListView) rootView.findViewById(R.id.rank_list);
        totalSortTitle = (TextView) rootView.findViewById(R.id.total_sort_title);
        mySortNum = (TextView) rootView.findViewById(R.id.my_sort_num);
        menuPosition = (TextView) rootView.findViewById(R.id.menu_position);
        nextButton = (ImageView) rootView.findViewById(R.id.next);
        previousButton = (ImageView) rootView.findViewById(R.id.previous);
        myStudyTime = (TextView) rootView.findViewById(R.id.my_count_studytime);
        myUserImage = (RoundedImageView) rootView.findViewById(R.id.my_user_image);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        rankList.setOnRefreshListener(this);

        // Stands in for the list when it has no rows.
        TextView tv = new TextView(getActivity());
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tv.setTextColor(getResources().getColor(R.color.grey_8));
        tv.setTextSize(16f);
        tv.setText(getString(R.string.no_data));
        tv.setBackgroundColor(getResources().getColor(R.color.white));
        tv.setGravity(Gravity.CENTER);
        rankList.setEmptyView(tv);

        rankList.setGifView(R.drawable.pulltorefresh_gif);
        rankList.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.pulltorefresh_png));

        // the first load looks the list's adapter up to drop an old footer
        rankList.setAdapter(new RankAdapter(getActivity(), rankings));
        // The first load uses page 1 and whatever queryMode holds, which starts as all time.
        loadRankings(page);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Home closes the whole activity. The more item opens the mode popup anchored under
            // menuPosition.
            case android.R.id.home:
                getActivity().finish();
                break;
            case R.id.menu_item_more:
                popMenu.showAsDropDown(menuPosition);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads the current page with the current mode and period, for outside callers.
     */
    public void refreshRankings() {
        loadRankings(page);
    }

    /**
     * Builds and shows a new picker popup on each call, with wheels that depend on queryMode.
     * All-time mode adds no wheel. The picker values restart at the current year, month 1 and week
     * 1 whatever period is loaded.
     */
    public void showPicker() {
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        pickerYear = currentYear;
        pickerMonth = 1;
        pickerWeek = 1;

        // Lists every year from 2015 up to the current year. For example, if the current year is
        // 2015 + 4, the array holds 5 entries, "2015" through the current year.
        String[] years = new String[currentYear - 2015 + 1];
        for (int i = 0; i < currentYear - 2015 + 1; i++) {
            years[i] = String.valueOf(i + 2015);
        }

        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_picker_layout, null, false);
        LinearLayout pickerContainer = (LinearLayout) rootView.findViewById(R.id.picker_container);
        TextView closePicker = (TextView) rootView.findViewById(R.id.close_picker);
        TextView queryByPicker = (TextView) rootView.findViewById(R.id.query_by_picker);

        closePicker.setOnClickListener(this);
        queryByPicker.setOnClickListener(this);
        yearWheel = new WheelView(getActivity());
        yearWheel.setViewAdapter(new StringWheelAdapter<>(getActivity(), years));
        yearWheel.setVisibleItems(7);
        yearWheel.setOnChangedListener(this);
        // Index currentYear − 2015 is the last entry, so the wheel opens on the current year.
        yearWheel.setCurrentItem(currentYear - 2015);

        LinearLayout.LayoutParams llp_wrap = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams llp_wrap_weight = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams llp_match_weight = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        // Year mode shows one full-width wheel. Month mode splits the row 1:1 between the year and
        // month wheels, and week mode splits it 1:4 to leave room for the date-range labels.
        if (queryMode == QUERY_MODE_YEAR) {
            yearWheel.setLayoutParams(llp_wrap);
            pickerContainer.addView(yearWheel);
        } else if (queryMode == QUERY_MODE_MONTH) {
            llp_wrap_weight.weight = 1;
            pickerContainer.addView(yearWheel, 0, llp_wrap_weight);
            monthWheel = new WheelView(getActivity());
            llp_match_weight.weight = 1;
            monthWheel.setOnChangedListener(this);
            // Fills the month wheel for the current year, because pickerYear has just been set to
            // it.
            fillMonthItems(currentYear);
            pickerContainer.addView(monthWheel, 1, llp_match_weight);
        } else if (queryMode == QUERY_MODE_WEEK) {
            llp_wrap_weight.weight = 1;
            yearWheel.setLayoutParams(llp_wrap_weight);
            pickerContainer.addView(yearWheel);
            weekWheel = new WheelView(getActivity());
            weekWheel.setOnChangedListener(this);
            fillWeekItems(currentYear);
            llp_match_weight.weight = 4;
            weekWheel.setLayoutParams(llp_match_weight);
            pickerContainer.addView(weekWheel);
        }

        pickerPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pickerPopup.setFocusable(true);
        pickerPopup.setOutsideTouchable(true);
        pickerPopup.update();
        pickerPopup.setAnimationStyle(R.style.popup_window_anim);
        pickerPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_pop_bg));
        // Anchored at the bottom of the fragment's own view (this.rootView). The local rootView
        // shadows that field and is the popup's content.
        pickerPopup.showAtLocation(this.rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Rebuilds the month wheel's items for the given year. The current year lists only months up
     * to the present one, and any other year lists all 12.
     */
    public void fillMonthItems(int year) {
        String[] months;

        Calendar calendar = Calendar.getInstance();
        if (currentYear == year) {
            // Calendar.MONTH is zero-based, so one is added. In March, for example, this gives 3
            // and the labels "1", "2", "3".
            int currentMonth = calendar.get(Calendar.MONTH) + 1;
            months = new String[currentMonth];
            for (int i = 0; i < currentMonth; i++) {
                months[i] = (i + 1) + "";
            }
            monthWheel.setViewAdapter(new StringWheelAdapter<>(getActivity(), months));
            monthWheel.setCurrentItem(currentMonth);

        } else {
            months = new String[12];
            for (int i = 0; i < 12; i++) {
                months[i] = (i + 1) + "";
            }
            monthWheel.setViewAdapter(new StringWheelAdapter<>(getActivity(), months));
            monthWheel.setCurrentItem(12);
        }
    }

    /**
     * Rebuilds the week wheel's labels for the given year. Each label is the week number followed
     * by its first and last day, computed with the default Calendar's week numbering.
     */
    public void fillWeekItems(int year) {
        String[] week;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        if (currentYear == year) {
            Calendar c = Calendar.getInstance();
            int currentWeek = c.get(Calendar.WEEK_OF_YEAR);
            int currentMonth = c.get(Calendar.MONTH);
            // late December already counted as week 1 of the next year
            boolean yearOfFirst = currentWeek == 1 && currentMonth == 11;
            if (yearOfFirst) {
                // 53 entries are made. Indices 0–51 are weeks 1–52 of the given year, and index 52
                // is week 1 of the next year.
                week = new String[53];
                for (int i = 0; i < 53; i++) {
                    if (i == 52) {
                        calendar.clear();
                        calendar.set(Calendar.YEAR, year + 1);
                        calendar.set(Calendar.WEEK_OF_YEAR, 1);
                        // DAY_OF_WEEK 1 and 7 are Calendar.SUNDAY and Calendar.SATURDAY, so each
                        // label runs from that week's Sunday to its Saturday. Clearing first stops
                        // the current time's fields from leaking into the result.
                        calendar.set(Calendar.DAY_OF_WEEK, 1);
                        String weekStart = sdf.format(calendar.getTime());
                        calendar.set(Calendar.DAY_OF_WEEK, 7);
                        String weekEnd = sdf.format(calendar.getTime());
                        week[i] = new StringBuilder("")
                                .append(i + 1)
                                .append("")
                                .append(weekStart)
                                .append("~")
                                .append(weekEnd)
                                .append(")")
                                .toString();
                        continue;
                    }
                    calendar.clear();
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.WEEK_OF_YEAR, i + 1);
                    calendar.set(Calendar.DAY_OF_WEEK, 1);
                    String weekStart = sdf.format(calendar.getTime());
                    calendar.set(Calendar.DAY_OF_WEEK, 7);
                    String weekEnd = sdf.format(calendar.getTime());
                    week[i] = new StringBuilder("")
                            .append(i + 1)
                            .append("")
                            .append(weekStart)
                            .append("~")
                            .append(weekEnd)
                            .append("")
                            .toString();
                }
            } else {
                // calendar still holds the present moment here, so the wheel lists weeks 1 through
                // the current week number only.
                int currentMaxWeek = calendar.get(Calendar.WEEK_OF_YEAR);
                week = new String[currentMaxWeek];
                for (int i = 0; i < currentMaxWeek; i++) {
                    Calendar weekCalendar = Calendar.getInstance();
                    weekCalendar.clear();
                    weekCalendar.set(Calendar.YEAR, year);
                    weekCalendar.set(Calendar.WEEK_OF_YEAR, i + 1);
                    weekCalendar.set(Calendar.DAY_OF_WEEK, 1);
                    String weekStart = sdf.format(weekCalendar.getTime());
                    weekCalendar.set(Calendar.DAY_OF_WEEK, 7);
                    String weekEnd = sdf.format(weekCalendar.getTime());
                    week[i] = new StringBuilder("")
                            .append(i + 1)
                            .append("")
                            .append(weekStart)
                            .append("~")
                            .append(weekEnd)
                            .append("")
                            .toString();
                }
            }
        } else {
            // Past years always list exactly 52 weeks, matching the 52-week wrap used by the
            // arrows.
            week = new String[52];
            for (int i = 0; i < 52; i++) {
                Calendar weekCalendar = Calendar.getInstance();
                weekCalendar.clear();
                weekCalendar.set(Calendar.YEAR, year);
                weekCalendar.set(Calendar.WEEK_OF_YEAR, i + 1);
                weekCalendar.set(Calendar.DAY_OF_WEEK, 1);
                String weekStart = sdf.format(weekCalendar.getTime());
                weekCalendar.set(Calendar.DAY_OF_WEEK, 7);
                String weekEnd = sdf.format(weekCalendar.getTime());
                week[i] = new StringBuilder("")
                        .append(i + 1)
                        .append("")
                        .append(weekStart)
                        .append("~")
                        .append(weekEnd)
                        .append("")
                        .toString();
            }
        }
        // Uses the layout-based week adapter rather than the string adapter used for years and
        // months.
        weekWheel.setViewAdapter(new WheelWeekAdapter(week));
        weekWheel.setCurrentItem(53);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always reloads from page 1; pull-up asks for the next page.
        page = 1;
        loadRankings(page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        page++;
        loadRankings(page);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == yearWheel) {
            // The year wheel reports an index change, and pickerYear moves by that delta. A jump
            // as large as the whole span (currentYear − 2015) or larger is ignored. With 5 years
            // listed the span is 4, so a move of 4 positions is dropped while 3 is applied.
            int intervalStep = newValue - oldValue;
            if (Math.abs(intervalStep) >= currentYear - 2015)
                return;
            pickerYear = pickerYear + intervalStep;
            // Changing the year rebuilds the dependent wheel, so its item list follows the chosen
            // year.
            if (queryMode == QUERY_MODE_MONTH) {
                fillMonthItems(pickerYear);
            } else if (queryMode == QUERY_MODE_WEEK) {
                fillWeekItems(pickerYear);
            }
        } else if (wheel == monthWheel) {
            // Month and week are tracked by adding each index change to their start value of 1
            // from showPicker, not by reading the wheel's position.
            pickerMonth = pickerMonth + (newValue - oldValue);
        } else if (wheel == weekWheel) {
            pickerWeek = pickerWeek + (newValue - oldValue);
        }
    }

    /**
     * Refreshes the header and arrows, derives the date range from queryMode, removes any old
     * end-of-list footer, then requests the page. The callback either replaces the list (pageNo 1)
     * or appends to it.
     */
    public void loadRankings(final int pageNo) {

        if (queryMode == QUERY_MODE_ALL) {
            totalSortTitle.setText("");
        } else if (queryMode == QUERY_MODE_YEAR) {
            totalSortTitle.setText(new StringBuilder().append(queryYear).append("").toString());
        } else if (queryMode == QUERY_MODE_MONTH) {
            totalSortTitle.setText(new StringBuilder().append(queryYear).append("").append(queryMonth).append("").toString());
        } else if (queryMode == QUERY_MODE_WEEK) {
            totalSortTitle.setText(new StringBuilder().append(queryYear).append("").append(queryWeek).append("").toString());
        }

        // Both arrows are shown first and then hidden per mode, because each call must undo the
        // hiding done for the previous period.
        previousButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);

        if (queryMode == QUERY_MODE_ALL) {
            previousButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        } else if (queryMode == QUERY_MODE_YEAR) {
            // 2015 is the earliest year, matching the picker's first entry, so the back arrow
            // hides there. The forward arrow hides once the current year is reached.
            if (queryYear <= 2015) {
                previousButton.setVisibility(View.GONE);
            }
            if (queryYear >= Calendar.getInstance().get(Calendar.YEAR)) {
                nextButton.setVisibility(View.GONE);
            }
        } else if (queryMode == QUERY_MODE_MONTH) {
            if (queryYear <= 2015) {
                previousButton.setVisibility(View.GONE);
            }
            // In month mode the forward arrow hides only at or after the current month of the
            // current year. The back arrow hides anywhere in 2015.
            if (queryYear >= Calendar.getInstance().get(Calendar.YEAR) && queryMonth >= Calendar.getInstance().get(Calendar.MONTH) + 1) {
                nextButton.setVisibility(View.GONE);
            }
        } else if (queryMode == QUERY_MODE_WEEK) {
            // In week mode the back arrow hides only at week 1 of 2015 or earlier. The forward
            // arrow hides at or past the current week of the current year.
            if (queryYear <= 2015 && queryWeek <= 1) {
                previousButton.setVisibility(View.GONE);
            }
            if (queryYear >= Calendar.getInstance().get(Calendar.YEAR) && queryWeek >= Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)) {
                nextButton.setVisibility(View.GONE);
            }
        }


        if (queryMode == QUERY_MODE_ALL) {
            // All-time mode overwrites queryYear with the current year and builds endDate from it.
            queryYear = Calendar.getInstance().get(Calendar.YEAR);
            startDate = "";
            endDate = new StringBuilder().append(queryYear).append("").toString();
        } else if (queryMode == QUERY_MODE_YEAR) {
            startDate = new StringBuilder().append(queryYear).append("").toString();
            endDate = new StringBuilder().append(queryYear).append("").toString();
        } else if (queryMode == QUERY_MODE_MONTH) {
            // The month range runs from year-month to the following month. For example, queryYear
            // Y with queryMonth 12 gives start "Y-12" and end "(Y+1)-1".
            startDate = new StringBuilder().append(queryYear).append("-").append(queryMonth).append("").toString();
            endDate = new StringBuilder().append((queryMonth + 1 == 13 ? queryYear + 1 : queryYear)).append("-").append(queryMonth + 1 == 13 ? 1 : queryMonth + 1).append("").toString();
        } else if (queryMode == QUERY_MODE_WEEK) {
            // The week range is that week's Sunday to Saturday, formatted as yyyy-MM-dd. The week
            // numbering is the same as the picker labels use.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(Calendar.YEAR, queryYear);
            c.set(Calendar.WEEK_OF_YEAR, queryWeek);
            c.set(Calendar.DAY_OF_WEEK, 1);
            startDate = sdf.format(c.getTime()) + "";
            c.set(Calendar.DAY_OF_WEEK, 7);
            endDate = sdf.format(c.getTime()) + "";
        }

        Map<String, Object> params = new HashMap<>();
        params.put("page", pageNo);
        // Thirty rows per page. The callback's page count divides by the same 30.
        params.put("limit", 30);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss", Locale.CHINESE);

        // Both pull directions are enabled before every request; the callback narrows the mode
        // when a list is empty or complete.
        rankList.setMode(PullToRefreshBase.Mode.BOTH);

        int tagCount = rankList.getRefreshableView().getFooterViewsCount();

        // remove the "no more data" footer added by an earlier load
        if (tagCount > 0) {
            ListAdapter lp = rankList.getRefreshableView().getAdapter();
            // Footer positions in the wrapped adapter follow the headers and data rows. With 1
            // header, 30 rows and 1 footer, only position 31 is checked, and its view is removed
            // if it carries the tag set when the footer was added.
            for (int i = rankList.getRefreshableView().getHeaderViewsCount() + rankings.size(); i < rankList.getRefreshableView().getHeaderViewsCount() + rankings.size() + tagCount; i++) {
                View view = lp.getView(i, null, null);
                if ("footernomoremsg".equals(view.getTag())) {
                    rankList.getRefreshableView().removeFooterView(view);
                }
            }
        }

        HttpJsonAsyncTask.startWithProgress(true, getActivity(), new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.POST,
                getString(R.string.queryStudyRankings), params, null, SessionUtil.getSession((Context) getActivity()), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean status, String result, HttpJsonAsyncOptions options) {
                // Ends the refresh animation before checking status, so a failed request doesn't
                // leave the list spinning.
                rankList.onRefreshComplete();
                if (!status) {
                    return;
                }

                JSONObject jo = JSON.parseObject(result);
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                if (pageNo == 1) {
                    // Page 1 restarts numbering, and the parsed list becomes the new rankings
                    // object.
                    nextRankNum = 1;
                    rankings = JSON.parseArray(JSON.toJSONString(jo.getJSONArray("userStudyRankings")), UserStudyRanking.class);
                    // drop entries with too little study time
                    List<UserStudyRanking> lessRankings = new ArrayList<>();
                    lessRankings.addAll(rankings);
                    // Loops over a copy so rows can be removed from rankings without shifting the
                    // loop's indices. Entries with a study length below 1000 are dropped.
                    for (int i = 0; i < lessRankings.size(); i++) {
                        UserStudyRanking use = lessRankings.get(i);
                        if (use.getStudyLength() < 1000) {
                            rankings.remove(use);
                        }
                    }
                    // An empty first page disables both pull gestures. Otherwise the remaining
                    // rows are numbered 1, 2, 3… in server order.
                    if (rankings == null || rankings.size() <= 0) {
                        rankList.setMode(PullToRefreshBase.Mode.DISABLED);
                    } else {
                        for (UserStudyRanking rank : rankings) {
                            rank.setRankingNum(nextRankNum);
                            nextRankNum++;
                        }
                    }

                    // The current user's own entry is optional in the response. Without it the
                    // rank text is set and the other summary views keep their earlier values.
                    if (jo.getJSONObject("userRank") == null) {
                        userRank = null;
                        mySortNum.setText("");
                    } else {
                        // Parsed with Gson so dates in the ISO-like yyyy-MM-dd'T'HH:mm:ss form can
                        // be read.
                        userRank = gson.fromJson(jo.getJSONObject("userRank").toJSONString(), UserStudyRanking.class);
                        mySortNum.setText(new StringBuilder("").append(userRank.getRankingNum()).toString());
                        myStudyTime.setText(NumberUtil.formatStudyTime(userRank.getStudyLength()));
                        com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> imgLoad = com.bumptech.glide.Glide.with(getActivity())
                                .load(Urls.baseLoad.getValue() + userRank.getPortraitPath());
                        // Uses the female placeholder when empSex is "0" and the male one
                        // otherwise, if the portrait fails to load.
                        imgLoad.error("0".equals(userRank.getEmpSex()) ? R.drawable.user_female_large : R.drawable.user_male_large);
                        imgLoad.into(myUserImage);
                    }
                    // A new adapter is needed because rankings now refers to a new list object
                    // that the old adapter doesn't hold.
                    rankList.setAdapter(new RankAdapter(getActivity(), rankings));

                } else {
                    // Later pages are parsed with Gson into a typed list. A null array leaves
                    // rankings as it was.
                    List<UserStudyRanking> moreRankings = gson.fromJson(jo.getJSONArray("userStudyRankings").toJSONString(), new TypeToken<List<UserStudyRanking>>() {
                    }.getType());
                    if (moreRankings != null) {
                        List<UserStudyRanking> lessRankings = new ArrayList<>();
                        lessRankings.addAll(moreRankings);
                        for (int i = 0; i < lessRankings.size(); i++) {
                            UserStudyRanking use = lessRankings.get(i);
                            if (use.getStudyLength() < 1000) {
                                moreRankings.remove(use);
                            }
                        }
                        // Numbering continues from nextRankNum. For example, if page 1 kept 28
                        // rows, this page starts at 29.
                        for (UserStudyRanking rank : moreRankings) {
                            rank.setRankingNum(nextRankNum);
                            nextRankNum++;
                        }
                        // Appending to the same list the current adapter wraps lets the following
                        // notifyDataSetChanged show the new rows. That notify cast relies on
                        // ListView wrapping its adapter in a HeaderViewListAdapter once header or
                        // footer views exist.
                        rankings.addAll(moreRankings);
                    }
                    ((BaseAdapter) ((HeaderViewListAdapter) rankList.getRefreshableView().getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                    int size = rankings.size();
                    int total = jo.getIntValue("total");
                    // While rows remain, the pull-up label shows the page number and the page
                    // count, rounded up. For example, total 61 gives (61 + 29) / 30 = 3 pages.
                    if (total > size) {
                        rankList.getLoadingLayoutProxy(false, true)
                                .setLastUpdatedLabel(new StringBuffer("")
                                        .append(pageNo)
                                        .append("")
                                        .append((total + 29) / 30)
                                        .append("")
                                        .toString());
                    } else {
                        // Once all rows are loaded, pull-up is turned off and a footer is
                        // appended.
                        rankList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        LinearLayout nomoremsg = new LinearLayout(getActivity());
                        // This tag is what loadRankings looks for to remove the footer before the
                        // next load.
                        nomoremsg.setTag("footernomoremsg");
                        nomoremsg.setBackgroundColor(getResources().getColor(R.color.light_grey));
                        nomoremsg.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        nomoremsg.setGravity(Gravity.CENTER);
                        nomoremsg.setPadding(10, 10, 10, 10);
                        TextView nomoreTv = new TextView(getActivity());
                        nomoreTv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        nomoreTv.setTextSize(16f);
                        nomoreTv.setText("");
                        nomoremsg.addView(nomoreTv);
                        // Added as non-selectable, with no data object.
                        rankList.getRefreshableView().addFooterView(nomoremsg, null, false);
                    }
                    if (pageNo == 1)
                        rankList.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(new StringBuilder("").append(sdf.format(new Date())).toString());
                    else {
                        // After a later page arrives, the list scrolls down 20 pixels over 1500
                        // ms.
                        rankList.getRefreshableView().smoothScrollBy(20, 1500);
                    }
                }
            }
        }));
    }

    /**
     * Supplies the week wheel's rows from a fixed label array, each inflated from
     * list_week_textview.
     */
    public class WheelWeekAdapter implements WheelAdapter {
        private final DataSetObservable dataSetObservable = new DataSetObservable();
        String[] weekLabels;

        public WheelWeekAdapter(String[] weekLabels) {
            this.weekLabels = weekLabels;
        }

        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent) {
            // Reuses the wheel's recycled view when it has one, and only sets the text.
            if (cachedView == null) {
                cachedView = LayoutInflater.from(getActivity()).inflate(R.layout.list_week_textview, parent, false);
            }
            TextView tv = (TextView) cachedView.findViewById(R.id.week_text);
            tv.setText(weekLabels[index]);
            return cachedView;
        }

        @Override
        public int getItemsCount() {
            // The row count equals the label array's length, which depends on the year and the
            // current date as built by fillWeekItems.
            return weekLabels.length;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            dataSetObservable.registerObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            dataSetObservable.unregisterObserver(observer);
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            return null;
        }
    }

    /**
     * Renders one ranking row. It is built on the list passed in, so the fragment's appends and
     * notifies drive it.
     */
    public class RankAdapter extends ArrayAdapter<UserStudyRanking> {
        public RankAdapter(Context context, List<UserStudyRanking> objects) {
            // Resource 0 is passed because getView inflates list_item_rank itself.
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is rebound in full, so every visibility and text below is set on each
            // call.
            if (convertView == null)
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_rank, parent, false);
            ViewHolder view = ViewHolder.get(convertView);
            UserStudyRanking rank = getItem(position);

            String sex = rank.getEmpSex();

            ImageView userRankImage = (ImageView) view.findView(R.id.user_rank_image);
            RoundedImageView userImage = (RoundedImageView) view.findView(R.id.user_image);
            TextView userRank = (TextView) view.findView(R.id.user_rank);
            TextView userNo = (TextView) convertView.findViewById(R.id.user_no);
            TextView userStudyTime = (TextView) view.findView(R.id.user_study_time);

            // Loads the avatar from the base URL plus the portrait path, with a placeholder chosen
            // by empSex as in the user summary.
            com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> imgLoad = com.bumptech.glide.Glide.with(getActivity())
                    .load(Urls.baseLoad.getValue() + rank.getPortraitPath());
            imgLoad.error("0".equals(sex) ? R.drawable.user_female_large : R.drawable.user_male_large);
            imgLoad.into(userImage);

            // Ranks 1–3 show a medal image and hide the number; every other rank shows its number
            // and hides the image. Both are set each time because rows are recycled.
            if (rank.getRankingNum() == 1) {
                userRank.setVisibility(View.GONE);
                userRankImage.setVisibility(View.VISIBLE);
                userRankImage.setImageDrawable(getResources().getDrawable(R.drawable.rank_first));
            } else if (rank.getRankingNum() == 2) {
                userRank.setVisibility(View.GONE);
                userRankImage.setVisibility(View.VISIBLE);
                userRankImage.setImageDrawable(getResources().getDrawable(R.drawable.rank_secend));
            } else if (rank.getRankingNum() == 3) {
                userRank.setVisibility(View.GONE);
                userRankImage.setVisibility(View.VISIBLE);
                userRankImage.setImageDrawable(getResources().getDrawable(R.drawable.rank_third));
            } else {
                userRank.setVisibility(View.VISIBLE);
                userRankImage.setVisibility(View.GONE);
                userRank.setText("" + rank.getRankingNum());
            }

            // Shows the employee number and name separated by two spaces, then the formatted study
            // length.
            userNo.setText(rank.getEmpNo() + "  " + rank.getEmpName());
            userStudyTime.setText(NumberUtil.formatStudyTime(rank.getStudyLength()));

            return convertView;
        }
    }
}
