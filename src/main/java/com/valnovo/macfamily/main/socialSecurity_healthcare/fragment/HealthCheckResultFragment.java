/*
 * Shows a pager of health check lists with one page per year, plus a year label, previous and next
 * arrows and a year picker, all of which move one shared selectedYear. onCreate asks the server
 * for the first check year, and HealthCheckYearCallback then fills minYear, maxYear and years,
 * binds the pager adapter and limits the picker through setYearPickerConfig. Each input path
 * (arrows, picker, page swipe) sets selectedYear, greys an arrow at the edge of the range and
 * rewrites the label; arrows and picker also move the pager to the matching page. The callback
 * uses views assigned in onCreateView, so it relies on the response arriving after the view
 * exists.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.YearPickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class HealthCheckResultFragment extends NavigableFragment {

    /**
    * 存放viewPage中每一个子界面的fragment
    */
    public Map<Integer,Fragment> pageFragments = new HashMap<>();

    /**
     * Page i shows years[i]; because years counts up by one from minYear, a year's page index is
     * the year minus minYear, so 2021 with minYear 2019 is page 2.
     */
    ViewPager viewPager;
    TextView checkYearView;
    /**
     * minYear and maxYear stay null until the year callback succeeds; until then neither arrow
     * changes the year, and the equals checks are false, so both arrows stay black.
     */
    Integer minYear;
    Integer maxYear;
    /**
     * The one year that the label, arrows, picker and pager all follow; it starts as the current
     * year, may be replaced by the notice year, and is reset to the current year when the year
     * callback succeeds.
     */
    Integer selectedYear;
    ImageView leftButton;
    ImageView rightButton;
    YearPickerDialog yearPicker;
    /**
     * Consecutive years from minYear to maxYear, filled by the year callback; while it is null the
     * arrow and picker handlers update only the label and arrows, not the pager.
     */
    int[] years;
    /**
     * Optional argument whose first four characters are read as the year to open on, so a
     * non-empty value must be at least four characters long and start with digits.
     */
    private String noticeYear;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        getActivity().setTitle("健康体检");
        setHasOptionsMenu(true);
        //默认显示的年份为当前年份
        selectedYear = Calendar.getInstance().get(Calendar.YEAR);
        // getArguments must return a bundle, so the fragment must be created with arguments; if
        // the key is absent, getString gives null and the current year is kept.
        noticeYear = getArguments().getString(".main.socialSecurity_healthcare.fragment.UserHealthCheckResultFragment.noticeyear");
        super.onCreate(savedInstanceState);

        // The request is sent on each onCreate with the session token; on failure the callback
        // sets nothing, leaving minYear, maxYear and years null.
        HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(true, null, true, RequestType.GET,
                Urls.queryFirstCheckYear.getValue(), null, AppUtil2.getToken(getActivity()),
                new HealthCheckYearCallback(this)));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ssh_health_check_result_fragment, container, false);
        this.viewPager = (ViewPager) view.findViewById(R.id.health_viewpager);
        this.checkYearView = (TextView) view.findViewById(R.id.check_year);
        this.leftButton = (ImageView) view.findViewById(R.id.left_button);
        this.rightButton = (ImageView) view.findViewById(R.id.right_button);
        // A non-empty notice year sets both the label and selectedYear, so label and selection
        // agree.
        if (this.noticeYear != null && !"".equals(this.noticeYear)){
            // The notice year only sets the starting label and selection; once the year callback
            // succeeds, it resets both to the current year.
            this.selectedYear = Integer.valueOf(this.noticeYear.substring(0,4));
            this.checkYearView.setText(this.noticeYear.substring(0,4) + " 年");
        }else {
            this.checkYearView.setText(selectedYear.toString() + " 年");
        }
        // The picker opens on selectedYear; choosing a year runs the same edge checks as the
        // arrows and then moves the pager to that year's page if the year is in years.
        this.yearPicker = new YearPickerDialog(HealthCheckResultFragment.this.getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                HealthCheckResultFragment.this.checkYearView.setText(year + " 年");
                HealthCheckResultFragment.this.selectedYear = year;
                // 选中的日期如果等于配置的最小年份,向左翻页按钮必须变灰色
                if(HealthCheckResultFragment.this.selectedYear.equals(HealthCheckResultFragment.this.minYear)){
                    HealthCheckResultFragment.this.leftButton.setBackgroundResource(R.drawable.left_grey);
                }else{
                    HealthCheckResultFragment.this.leftButton.setBackgroundResource(R.drawable.left_black);
                }
                // 选中的日期如果等于配置的最大年份,向右翻页按钮必须变灰色
                if(HealthCheckResultFragment.this.selectedYear.equals(HealthCheckResultFragment.this.maxYear)){
                    HealthCheckResultFragment.this.rightButton.setBackgroundResource(R.drawable.right_grey);
                }else{
                    HealthCheckResultFragment.this.rightButton.setBackgroundResource(R.drawable.right_black);
                }
                //显示选中的年份
                HealthCheckResultFragment.this.checkYearView.setText(HealthCheckResultFragment.this.selectedYear.toString() + " 年");
                // Only years in the array have pages, so a picked year outside it leaves the pager
                // on its current page.
                if (HealthCheckResultFragment.this.years != null) {
                    for (int i = 0; i < HealthCheckResultFragment.this.years.length; i++) {
                        if (HealthCheckResultFragment.this.selectedYear == HealthCheckResultFragment.this.years[i]) {
                            HealthCheckResultFragment.this.viewPager.setCurrentItem(i);
                        }
                    }
                }
            }
        }, selectedYear, 1, 1);

        // The picker is shown and then reset to selectedYear, so it reflects any change made by
        // the arrows or swipes since it was built.
        this.checkYearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 弹出年份选择框
                HealthCheckResultFragment.this.yearPicker.show();
                HealthCheckResultFragment.this.yearPicker.updateDate(HealthCheckResultFragment.this.selectedYear, 1, 1);
            }
        });

        this.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 只有当前年份大于配置的最小年份才可以向前一年.
                if (HealthCheckResultFragment.this.minYear != null && HealthCheckResultFragment.this.selectedYear > HealthCheckResultFragment.this.minYear) {
                    HealthCheckResultFragment.this.selectedYear = HealthCheckResultFragment.this.selectedYear - 1;
                }
                //选中的日期如果等于配置的最小日期,向左翻页按钮必须变灰色
                if (HealthCheckResultFragment.this.selectedYear.equals(HealthCheckResultFragment.this.minYear)) {
                    HealthCheckResultFragment.this.leftButton.setBackgroundResource(R.drawable.left_grey);
                } else {
                    HealthCheckResultFragment.this.leftButton.setBackgroundResource(R.drawable.left_black);
                }
                // 选中的日期如果等于配置的最大日期,向右翻页按钮必须变灰色
                if (HealthCheckResultFragment.this.selectedYear.equals(HealthCheckResultFragment.this.maxYear)) {
                    HealthCheckResultFragment.this.rightButton.setBackgroundResource(R.drawable.right_grey);
                } else {
                    HealthCheckResultFragment.this.rightButton.setBackgroundResource(R.drawable.right_black);
                }
                //显示选中的年份
                HealthCheckResultFragment.this.checkYearView.setText(HealthCheckResultFragment.this.selectedYear.toString() + " 年");
                // years holds no duplicates, so at most one index matches; moving the pager to a
                // new page fires onPageSelected, which applies the same year, label and arrow
                // state again.
                if (HealthCheckResultFragment.this.years != null) {
                    for (int i = 0; i < HealthCheckResultFragment.this.years.length; i++) {
                        if (HealthCheckResultFragment.this.selectedYear == HealthCheckResultFragment.this.years[i]) {
                            HealthCheckResultFragment.this.viewPager.setCurrentItem(i);
                        }
                    }
                }
            }
        });

        this.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 只有当前年份小于配置的最大年份才可以向后一年.
                if (HealthCheckResultFragment.this.maxYear != null && HealthCheckResultFragment.this.selectedYear < HealthCheckResultFragment.this.maxYear) {
                    HealthCheckResultFragment.this.selectedYear = HealthCheckResultFragment.this.selectedYear + 1;
                }
                //选中的日期如果等于配置的最小日期,向左翻页按钮必须变灰色
                if (HealthCheckResultFragment.this.selectedYear.equals(HealthCheckResultFragment.this.minYear)) {
                    HealthCheckResultFragment.this.leftButton.setBackgroundResource(R.drawable.left_grey);
                } else {
                    HealthCheckResultFragment.this.leftButton.setBackgroundResource(R.drawable.left_black);
                }
                //选中的日期如果等于配置的最大日期,向右翻页按钮必须变灰色
                if (HealthCheckResultFragment.this.selectedYear.equals(HealthCheckResultFragment.this.maxYear)) {
                    HealthCheckResultFragment.this.rightButton.setBackgroundResource(R.drawable.right_grey);
                } else {
                    HealthCheckResultFragment.this.rightButton.setBackgroundResource(R.drawable.right_black);
                }
                //显示选中的年份
                HealthCheckResultFragment.this.checkYearView.setText(HealthCheckResultFragment.this.selectedYear.toString() + " 年");
                if (HealthCheckResultFragment.this.years != null) {
                    for (int i = 0; i < HealthCheckResultFragment.this.years.length; i++) {
                        if (HealthCheckResultFragment.this.selectedYear == HealthCheckResultFragment.this.years[i]) {
                            HealthCheckResultFragment.this.viewPager.setCurrentItem(i);
                        }
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //滑动页面的时候,执行的逻辑
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position always indexes into years, because pages exist only once the callback
                // has built years and set the adapter.
                HealthCheckResultFragment.this.selectedYear = HealthCheckResultFragment.this.years[position];
                // 选中的日期如果等于配置的最小年份,向左翻页按钮必须变灰色
                if (HealthCheckResultFragment.this.selectedYear.equals(HealthCheckResultFragment.this.minYear)) {
                    HealthCheckResultFragment.this.leftButton.setBackgroundResource(R.drawable.left_grey);
                } else {
                    HealthCheckResultFragment.this.leftButton.setBackgroundResource(R.drawable.left_black);
                }
                // 选中的日期如果等于配置的最大年份,向右翻页按钮必须变灰色
                if (HealthCheckResultFragment.this.selectedYear.equals(HealthCheckResultFragment.this.maxYear)) {
                    HealthCheckResultFragment.this.rightButton.setBackgroundResource(R.drawable.right_grey);
                } else {
                    HealthCheckResultFragment.this.rightButton.setBackgroundResource(R.drawable.right_black);
                }
                //显示选中的年份
                HealthCheckResultFragment.this.checkYearView.setText(HealthCheckResultFragment.this.selectedYear.toString() + " 年");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // 把年份选择框的可选范围限制在最小年份和最大年份之间
    void setYearPickerConfig() {
        // Called from the year callback after minYear and maxYear are set; each limit is January 1
        // of its year, so 2019 and 2024 give 2019-01-01 and 2024-01-01 in the device time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // A limit whose text fails to parse stays 0 after the toast shows the error, and that 0 is
        // still passed to the picker.
        long maxDate = 0L;
        long minDate = 0L;
        try {
            minDate = format.parse(this.minYear + "-01-01").getTime();
            maxDate = format.parse(this.maxYear + "-01-01").getTime();
        } catch (ParseException e) {
            Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
        }
        this.yearPicker.getDatePicker().setMaxDate(maxDate);
        this.yearPicker.getDatePicker().setMinDate(minDate);
    }
}
