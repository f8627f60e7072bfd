/*
 * Shows the user's leave entitlements on one page and this year's leave records on a second,
 * inside a ViewPager with clickable tabs. onCreateView inflates both pages, wires the tab row and
 * the pager so each keeps the other's selection, and starts two GET requests with the user token.
 * The holiday request has no parameters, and the detail request sends the current year. Its
 * callbacks receive this fragment; the detail list starts empty and is shown through a
 * LavDetailAdapter over lavDetails.
 */
package com.valnovo.macfamily.activity.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.LavDetailAdapter;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.LavDetail;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.transform.PageTransformer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class LeaveFragment extends NavigableFragment {

    /**
     * Calendar year taken at creation, sent as the "year" parameter of the detail request.
     */
    private int year;
    ListView lavListView;
    TextView annualRightsView;
    TextView annualSurplusView;
    TextView annualPastRightsView;
    TextView annualPastSurplusView;
    TextView sickRightsView;
    TextView sickSurplusView;
    TextView absenceRightsView;
    TextView absenceSurplusView;
    TextView chunjieRightsView;
    TextView chunjieSurplusView;
    /**
     * The list adapter is built over this list, so its contents are what the second page shows.
     */
    List<LavDetail> lavDetails;

    private ViewPager leavePager;
    private List<View> pageViews;
    private ViewGroup tabsContainer;

    public LeaveFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("请假假别");
        setHasOptionsMenu(true);
        year = Calendar.getInstance().get(Calendar.YEAR);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_leave, container,
                false);
        // Both pages are inflated here, not by the pager; the adapter only attaches these prebuilt
        // views.
        View userLeaveView = inflater.inflate(R.layout.fragment_service_holiday,
                container, false);
        View userLavDetail = inflater.inflate(R.layout.fragment_main_link,
                container, false);

        annualRightsView = (TextView) userLeaveView
                .findViewById(R.id.annualLeaveDaysRights);
        annualSurplusView = (TextView) userLeaveView
                .findViewById(R.id.annualLeaveDaysSurplus);
        annualPastRightsView = userLeaveView
                .findViewById(R.id.annualLeaveDaysPastRights);
        annualPastSurplusView = (TextView) userLeaveView
                .findViewById(R.id.annualLeaveDaysPastSurplus);
        sickRightsView = (TextView) userLeaveView
                .findViewById(R.id.sickLeaveDaysRights);
        sickSurplusView = (TextView) userLeaveView
                .findViewById(R.id.sickLeaveDaysSurplus);
        absenceRightsView = (TextView) userLeaveView
                .findViewById(R.id.absenceLeaveRights);
        absenceSurplusView = (TextView) userLeaveView
                .findViewById(R.id.absenceLeaveSurplus);
        chunjieRightsView = userLeaveView
                .findViewById(R.id.chunjieRights);
        chunjieSurplusView = userLeaveView
                .findViewById(R.id.chunjieSurplus);

        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Placeholder for the detail page when no records exist for the year.
        TextView emptyView = new TextView(getActivity());
        emptyView.setLayoutParams(params);
        emptyView.setTextColor(ContextCompat.getColor(getActivity(),R.color.normal_font));
        emptyView.setTextSize(20);
        emptyView.setText("本年暂无请假信息");
        emptyView.setGravity(Gravity.CENTER);

        lavListView = (ListView) userLavDetail.findViewById(R.id.listview);
        ((ViewGroup) lavListView.getParent()).addView(emptyView);
        lavListView.setEmptyView(emptyView);
        lavDetails = new ArrayList<LavDetail>();
        lavListView
                .setAdapter(new LavDetailAdapter(getActivity(), lavDetails));

        leavePager = (ViewPager) rootView
                .findViewById(R.id.leave_pager);
        leavePager.setBackgroundColor(getActivity().getResources().getColor(R.color.grey_6));
        leavePager.setPageTransformer(true, new PageTransformer());
        leavePager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    // Swiping keeps the tab highlight in step with the visible page.
                    @Override
                    public void onPageSelected(int position) {
                        highlightTab(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageScrolled(int position,
                                  float positionOffset,
                                  int positionOffsetPixels) {
                    }
                });
        // Order matters: index 0 is the entitlement page and index 1 the detail page, matching tab
        // order.
        pageViews = new ArrayList<>();

        pageViews.add(userLeaveView);
        pageViews.add(userLavDetail);
        leavePager.setAdapter(new LeavePagerAdapter());

        tabsContainer = (ViewGroup) rootView
                .findViewById(R.id.tabs);
        // Tab child i maps to page i; indexOfChild gives the clicked tab's index, so tabs and
        // pages must be equal in number and order.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LeaveFragment.this.leavePager.setCurrentItem(tabsContainer.indexOfChild(v), true);
                }
            });
        }
        // The pager opens on page 0, so the first tab is highlighted to match.
        highlightTab(0);

        // Holiday entitlements are queried without parameters and with a progress message.
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true,
                "假别信息搜索中", true, RequestType.GET,
                Urls.queryHoliday.getValue(), AppUtil2.getToken(getActivity()),
                new EmployeeHolidayCallback(this));
        HttpJsonTask.launch(getActivity(), options);
        HashMap<String, Object> params1 = new HashMap<String, Object>();
        params1.put("year", year);
        // The detail query reuses the options variable, now with params1 carrying the year.
        options = new HttpJsonAsyncOptions(true, "年请假信息加载中",
                true, RequestType.GET,
                Urls.queryLavDetailBetweenStartAndEndDate.getValue(), params1, null, AppUtil2.getToken(getActivity()),
                new LavDetailCallback(this));
        HttpJsonTask.launch(getActivity(), options);
        return rootView;
    }

    /**
     * Every tab child must hold a TextView tagged "text", or findViewWithTag returns null and
     * setTextColor throws. The selected tab gets the theme color and all other tabs black.
     */
    private void highlightTab(int selected) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tv = (TextView) tabsContainer.getChildAt(i).findViewWithTag("text");
            if (i == selected) {
                tv.setTextColor(getResources().getColor(R.color.normal_theme));
            } else {
                tv.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * Serves the two fixed views from pageViews rather than creating pages.
     */
    private class LeavePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The prebuilt view is added to the container and returned as its own page key.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the view itself as the
            // key.
            return view == object;
        }

    }
}
