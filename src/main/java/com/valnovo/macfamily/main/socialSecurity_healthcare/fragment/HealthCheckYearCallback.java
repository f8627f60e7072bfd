/*
 * Handles the first-check-year response for HealthCheckResultFragment. It derives the year range
 * from the first check year to the current year, fills the fragment's years array and binds a
 * pager adapter that creates one HealthCheckListFragment per year. It then brings the label,
 * arrows and picker limits in line with the current year. It writes straight into the fragment's
 * fields and views, so it must run after the fragment's view exists; on a failed request it does
 * nothing.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

import java.util.Calendar;
import java.util.Map;

class HealthCheckYearCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final HealthCheckResultFragment fragment;

    HealthCheckYearCallback(HealthCheckResultFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void callback(boolean isSuccess, String result, HttpJsonAsyncOptions httpAsyncOptions) {
        if (isSuccess) {
            // The response must carry firstCheckYear; an empty string means no first year, which
            // becomes 0 here and the current year below.
            String first = JSON.parseObject(result).getString("firstCheckYear");
            if (!first.equals("")) {
                this.fragment.minYear = Integer.valueOf(first);
            } else {
                this.fragment.minYear = 0;
            }
            //获取当前的年份
            Calendar c = Calendar.getInstance();
            this.fragment.selectedYear = c.get(Calendar.YEAR);
            //最大年份为当前年份
            this.fragment.maxYear = c.get(Calendar.YEAR);
            //如果最小的年份等于0就把年份改成当前的年份
            if (this.fragment.minYear == 0) {
                this.fragment.minYear = this.fragment.maxYear;
            }
            //求出有多少个能选择的年份,存放到int数组里面
            int minYear = this.fragment.minYear;
            this.fragment.years = new int[(this.fragment.maxYear - minYear) + 1];
            for (int i = 0; i < this.fragment.years.length; i++) {
                this.fragment.years[i] = minYear;
                minYear++;
            }

            //为viewPage组件绑定适配器
            this.fragment.viewPager.setAdapter(new androidx.fragment.app.FragmentPagerAdapter(this.fragment.getChildFragmentManager()) {

                @Override
                public int getCount() {
                    return HealthCheckYearCallback.this.fragment.years.length;
                }

                @Override
                public Fragment getItem(int position) {
                    //这里的逻辑，就是创建每一个子界面的时候执行。
                    Map<Integer, Fragment> fragments = HealthCheckYearCallback.this.fragment.pageFragments;
                    // Each created page stores its list fragment in pageFragments under its year,
                    // replacing any earlier one for that year, and that same fragment is read back
                    // and returned.
                    Integer key = HealthCheckYearCallback.this.fragment.years[position];
                    int year = HealthCheckYearCallback.this.fragment.years[position];
                    HealthCheckListFragment value = new HealthCheckListFragment();
                    // The year reaches the child only through its field; the arguments bundle
                    // stays empty.
                    value.year = year;
                    Bundle bundle = new Bundle();
                    value.setArguments(bundle);//为fragment的传参设置bundle
                    fragments.put(key, value);//将子fragment放入map
                    return HealthCheckYearCallback.this.fragment.pageFragments.get(HealthCheckYearCallback.this.fragment.years[position]);//返回该子界面
                }
            });
            //显示最后一个年份的页面
            this.fragment.viewPager.setCurrentItem(this.fragment.years.length);
            // The pager was just sent one past the last index, which ViewPager clamps to the last
            // page, the current year. selectedYear equals maxYear here, so the right arrow always
            // turns grey, and the left arrow turns grey only when minYear is also the current
            // year.
            if (this.fragment.selectedYear .equals(this.fragment.minYear)) {
                this.fragment.leftButton.setBackgroundResource(R.drawable.left_grey);
            } else {
                this.fragment.leftButton.setBackgroundResource(R.drawable.left_black);
            }
            if (this.fragment.selectedYear.equals(this.fragment.maxYear)) {
                this.fragment.rightButton.setBackgroundResource(R.drawable.right_grey);
            } else {
                this.fragment.rightButton.setBackgroundResource(R.drawable.right_black);
            }
            this.fragment.checkYearView.setText(this.fragment.selectedYear.toString() + " 年");
            //按最小、最大年份限制年份选择框的范围
            this.fragment.setYearPickerConfig();
        }
    }

}
