/*
 * Provides a meal-spending screen with four tab buttons: date, week, month and date range. Each
 * tab is a fragment in one container, found by its tag string. showFragment creates a tab's
 * fragment the first time it is chosen and afterwards only shows or hides the fragments already
 * added. It records the active tag and fragment in currentTag and currentFragment. loadRepastData,
 * called with a start and end date, fetches the card spending records by day for that period. It
 * then hands them to whichever fragment those two fields name, so the tag-to-class pairs in both
 * methods must stay in step.
 */
package com.valnovo.macfamily.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseActivity;
import com.valnovo.macfamily.activity.fragment.CardConsumeWeekFragment;
import com.valnovo.macfamily.activity.fragment.RepastAttendanceFragment;
import com.valnovo.macfamily.activity.fragment.RepastDateAreaFragment;
import com.valnovo.macfamily.activity.fragment.YearMonthRepastFragment;
import com.valnovo.macfamily.bean.EcardPosXfdataByDay;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import text.JsonHelper;

import java.util.ArrayList;
import java.util.List;

public class RepastActivity extends BaseActivity {
	private TextView dateButton;
	private TextView weekButton;
	private TextView monthButton;
    private TextView rangeButton;

	/**
	 * The tag last passed to showFragment; loadRepastData uses it to pick the cast for
	 * currentFragment.
	 */
	private String currentTag;
	/**
	 * The fragment shown for currentTag, whether it was newly created or found again in the
	 * fragment manager.
	 */
	private Fragment currentFragment;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setTitle("就餐消费");
	    setContentView(R.layout.activity_slide_menu);
		dateButton = (TextView) findViewById(R.id.dateQueryBtn);
		weekButton = (TextView) findViewById(R.id.weekQueryBtn);
		monthButton = (TextView) findViewById(R.id.monthQueryBtn);
        rangeButton = (TextView) findViewById(R.id.rangeQueryBtn);
		dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment("com.valnovo.fujinfamily.activity.RepastFragment");
            }
        });
		weekButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment("com.valnovo.fujinfamily.activity.RepastByWeekFragment");
            }
        });
		monthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment("com.valnovo.fujinfamily.activity.RepastByMonthFragment");
            }
        });
        rangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment("com.valnovo.fujinfamily.activity.RepastByDateAreaFragment");
            }
        });

		// The date tab is opened first, so the date button starts highlighted.
		showFragment("com.valnovo.fujinfamily.activity.RepastFragment");
    }

    /**
     * Looks for a fragment already tagged FragmentTag and for the fragment now visible. It then
     * adds, shows or hides fragments so that only the chosen tab is visible. For example, on the
     * date tab a click on week finds no week fragment, so it adds a new CardConsumeWeekFragment
     * and hides the date fragment. A later click on date finds the hidden date fragment, shows it
     * and hides the week fragment.
     */
    private void showFragment(String FragmentTag) {
		if (FragmentTag == null) {
			Toast.makeText(this, "App内部错误，Repast Flag为空", Toast.LENGTH_SHORT).show();
			Log.e("AttendanceActivity", "考勤fragment flag不能为空");
			return ;
		}
		FragmentManager fm = this.getSupportFragmentManager();
		Fragment oldFragment = null;
		Fragment visibleFragment = null;
		// Checks the fragments in the manager's order; if several are visible, visibleFragment
		// ends up as the last one.
		List<Fragment> fragments = fm.getFragments();
		if (fragments != null) {
			for (Fragment fragment : fragments) {
				// A visible fragment carrying the wanted tag counts as both the old and the
				// visible fragment, which makes the no-change return below fire.
				if (fragment.isAdded() && !fragment.isHidden()) {
					if (FragmentTag.equals(fragment.getTag()))
						oldFragment = fragment;
					visibleFragment = fragment;
					continue;
				}
				if (FragmentTag.equals(fragment.getTag())) {
					oldFragment = fragment;
				}
			}
		}
		//状态无变化
		if (oldFragment != null && visibleFragment == oldFragment) return ;

		// Set only when no fragment has the tag yet; it stays null when an existing fragment is
		// shown again.
		Fragment newFragment = null;
		if (oldFragment == null) {
			if ("com.valnovo.fujinfamily.activity.RepastFragment".equals(FragmentTag)) {
				newFragment = new YearMonthRepastFragment();
			} else if ("com.valnovo.fujinfamily.activity.RepastByDateAreaFragment".equals(FragmentTag)) {
				newFragment = new RepastDateAreaFragment();
			} else if ("com.valnovo.fujinfamily.activity.RepastByWeekFragment".equals(FragmentTag)) {
				newFragment = new CardConsumeWeekFragment();
			} else if ("com.valnovo.fujinfamily.activity.RepastByMonthFragment".equals(FragmentTag)) {
				newFragment = new RepastAttendanceFragment();
			} else {
				Toast.makeText(this, "App内部错误，无匹配的Attendance", Toast.LENGTH_SHORT).show();
				Log.e("AttendanceActivity", "无匹配的Attendance fragment");
				return ;
			}
			// On the first call nothing is visible yet, so the new fragment is only added; there
			// is nothing to hide.
			if (visibleFragment == null) {
				fm.beginTransaction().add(R.id.fragmentContainer, newFragment, FragmentTag).commit();
			} else {
				fm.beginTransaction().add(R.id.fragmentContainer, newFragment, FragmentTag).hide(visibleFragment).commit();
			}
		} else if (visibleFragment == null) {
			fm.beginTransaction().show(oldFragment).commit();
		} else {
			fm.beginTransaction().show(oldFragment).hide(visibleFragment).commit();
		}
		// Recorded only after a transaction has been committed; the early returns above leave both
		// fields unchanged.
		currentTag = FragmentTag;
		currentFragment = oldFragment == null ? newFragment : oldFragment;
		// All four buttons are first reset to white and regular weight, and then only the button
		// for the chosen tag is set to black and bold.
		dateButton.setTextColor(0xFFFFFFFF);
		weekButton.setTextColor(0xFFFFFFFF);
		monthButton.setTextColor(0xFFFFFFFF);
        rangeButton.setTextColor(0xFFFFFFFF);
		dateButton.setTypeface(Typeface.DEFAULT);
		weekButton.setTypeface(Typeface.DEFAULT);
		monthButton.setTypeface(Typeface.DEFAULT);
		rangeButton.setTypeface(Typeface.DEFAULT);

		if (FragmentTag.equals("com.valnovo.fujinfamily.activity.RepastFragment")) {
			dateButton.setTextColor(0xFF000000);
			dateButton.setTypeface(Typeface.DEFAULT_BOLD);
		} else if (FragmentTag.equals("com.valnovo.fujinfamily.activity.RepastByWeekFragment")) {
			weekButton.setTextColor(0xFF000000);
			weekButton.setTypeface(Typeface.DEFAULT_BOLD);
		} else if (FragmentTag.equals("com.valnovo.fujinfamily.activity.RepastByMonthFragment")) {
			monthButton.setTextColor(0xFF000000);
			monthButton.setTypeface(Typeface.DEFAULT_BOLD);
		} else if (FragmentTag.equals("com.valnovo.fujinfamily.activity.RepastByDateAreaFragment")) {
			rangeButton.setTextColor(0xFF000000);
			rangeButton.setTypeface(Typeface.DEFAULT_BOLD);
		}
	}

    /**
     * Sends a GET request with the two date strings and the app token. The date strings are passed
     * through unchanged, so the caller decides their format. On success the callback reads the
     * "days" array and parses it with Gson as a list of day records, using the date pattern given.
     * The list goes to the current fragment only when the current tag is the week, month or range
     * tab. On the date tab the parsed list is not delivered anywhere.
     */
    public void loadRepastData(String startDate, String endDate) {
		HttpJsonTask.launch(RepastActivity.this, new HttpJsonAsyncOptions(true, "消费信息加载中", true,
				RequestType.GET, Urls.queryPosXfdataByEmpNoAndDStartDateAndEndDate.getValue(), JsonHelper.mapOf("startDateStr", startDate, "endDateStr", endDate), AppUtil2.getToken(getApplicationContext())
				, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
			@Override
			public void callback(boolean succeed, String json, HttpJsonAsyncOptions callbackObject) {
				// A failed request produces no callback action here, so the fragment keeps
				// whatever it showed before.
				if (succeed) {
					com.alibaba.fastjson.JSONObject response = JSON.parseObject(json);
					Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
					JSON ecardPosByDays = response.getJSONArray("days");
					List<EcardPosXfdataByDay> ecardPosXfdataByDays;
					if (ecardPosByDays != null) {
						ecardPosXfdataByDays = gson.fromJson(ecardPosByDays.toJSONString(),
								new TypeToken<List<EcardPosXfdataByDay>>() {}.getType());
						if ("com.valnovo.fujinfamily.activity.RepastByDateAreaFragment".equals(currentTag)) {
							((RepastDateAreaFragment) currentFragment).showRecords(ecardPosXfdataByDays);
						} else if ("com.valnovo.fujinfamily.activity.RepastByWeekFragment".equals(currentTag)) {
							((CardConsumeWeekFragment) currentFragment).showRecords(ecardPosXfdataByDays);
						} else if ("com.valnovo.fujinfamily.activity.RepastByMonthFragment".equals(currentTag)) {
							((RepastAttendanceFragment) currentFragment).showRecords(ecardPosXfdataByDays);
						}
					} else {
						// A response without "days" still reaches the fragment as an empty list,
						// so the fragment can clear its records instead of keeping stale ones.
						ecardPosXfdataByDays = new ArrayList<>();
						if ("com.valnovo.fujinfamily.activity.RepastByDateAreaFragment".equals(currentTag)) {
							((RepastDateAreaFragment) currentFragment).showRecords(ecardPosXfdataByDays);
						} else if ("com.valnovo.fujinfamily.activity.RepastByWeekFragment".equals(currentTag)) {
							((CardConsumeWeekFragment) currentFragment).showRecords(ecardPosXfdataByDays);
						} else if ("com.valnovo.fujinfamily.activity.RepastByMonthFragment".equals(currentTag)) {
							((RepastAttendanceFragment) currentFragment).showRecords(ecardPosXfdataByDays);
						}
					}
				}
			}
		}));
	}
}
