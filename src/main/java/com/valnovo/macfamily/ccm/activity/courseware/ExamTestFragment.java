/*
 * Shows two pull-to-refresh lists of exam records in a two-tab ViewPager: one of courses that can
 * be examined and one of exam scores. Each list loads pages from the server by page and limit.
 * Pulling down reloads from page 1, and pulling up asks for the next page. A successful response
 * replaces or extends a record list that the list's adapter wraps, then notifies that adapter.
 * Buttons on the rows start the exam or report screen with request code 1, and the result of that
 * screen resets both lists to page 1. onCreateView must run before either load, because the loads
 * read the activity, list and record fields it sets.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.ccm.activity.CourseReportActivity;
import com.valnovo.macfamily.ccm.activity.TestPageActivity;
import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.bean.ExamRecord;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.http.HttpJsonAsyncTask;
import com.valnovo.macfamily.pubModel.activity.WebPageActivity;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.ViewHolder;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ExamTestFragment extends CcmFragment {

    private ViewPager viewPager;
    private TabWidget tabWidget;
    private View[] pageViews;
    private PullToRefreshListView courseList;
    private PullToRefreshListView scoreList;
    /**
     * Sent as the "limit" parameter of both requests and passed to refreshPage as the page size.
     */
    private int pageSize = 10;
    /**
     * One-based page counters, one per list. Pull-up increments them before loading, and pull-down
     * or a returning screen sets them back to 1.
     */
    private int coursePage = 1;
    private int scorePage = 1;
    /**
     * Captured in onCreateView. Both loads take the application context from it, so they must not
     * run before the view exists.
     */
    private FragmentActivity activity;
    /**
     * The lists that the adapters wrap. The load callbacks mutate them in place, except on
     * failure, where new lists replace them.
     */
    private List<ExamRecord> courseRecords;
    private List<ExamRecord> scoreRecords;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so the lists and adapters already exist when both first pages
        // are requested.
        super.onActivityCreated(savedInstanceState);
        loadScores();
        loadCourses();

    }
    
    

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// The list is null only before onCreateView has run. Emptying it and notifying at once
    	// removes the old rows while page 1 is being fetched again.
    	if(courseRecords != null) {
    		courseRecords.clear();
    		((BaseAdapter) ((HeaderViewListAdapter) courseList.getRefreshableView().getAdapter())
    				.getWrappedAdapter()).notifyDataSetChanged();
    	}
    	coursePage = 1;
        loadCourses();
        // The score list is also reset to page 1, so its rows are replaced rather than appended.
        scorePage = 1;
        loadScores();
    }



	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_test_user, container, false);

        tabWidget = (TabWidget) view.findViewById(R.id.tab_test);
        viewPager = (ViewPager) view.findViewById(R.id.test_view_pager);

        // Mode.BOTH enables pull-down and pull-up, which the refresh listeners below map to
        // reloading page 1 and loading the next page.
        courseList = new PullToRefreshListView(getActivity(), PullToRefreshBase.Mode.BOTH,
                PullToRefreshBase.AnimationStyle.NONE);
        scoreList = new PullToRefreshListView(getActivity(), PullToRefreshBase.Mode.BOTH,
                PullToRefreshBase.AnimationStyle.NONE);

        courseList.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        scoreList.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

        TextView fortxt = new TextView(getActivity());
        fortxt.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fortxt.setTextSize(20);
        fortxt.setText("暂无考试课程");
        fortxt.setGravity(Gravity.CENTER);
        fortxt.setBackgroundColor(getResources().getColor(android.R.color.white));

        TextView fortxt2 = new TextView(getActivity());
        fortxt2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fortxt2.setTextSize(20);
        fortxt2.setText("暂无考试成绩");
        fortxt2.setBackgroundColor(getResources().getColor(android.R.color.white));
        fortxt2.setGravity(Gravity.CENTER);

        // The centred text views are shown in place of the rows while a list is empty.
        scoreList.setEmptyView(fortxt2);
        scoreList.setGifView(R.drawable.ccm_pulltorefresh_gif);
        scoreList.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.pulltorefresh_png));

        courseList.setEmptyView(fortxt);
        courseList.setGifView(R.drawable.ccm_pulltorefresh_gif);
        courseList.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.pulltorefresh_png));

        // Index 0 is the course list and index 1 the score list. The same indices are used by the
        // tab clicks and by selectTab.
        pageViews = new View[]{courseList, scoreList};
        viewPager.setAdapter(new TestPagerAdapter(pageViews));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab styling in step when the user swipes between pages rather than
                // tapping a tab.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        courseList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The counter moves before the request is made. It is not moved back if the
                // request fails, so the next pull-up asks for the page after it.
                coursePage++;
                loadCourses();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                coursePage = 1;
                loadCourses();
            }
        });

        scoreList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                scorePage++;
                loadScores();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                scorePage = 1;
                loadScores();
            }
        });

        // Each tab child gets a click listener that captures its own index. Selecting a page also
        // fires onPageSelected, so selectTab runs twice on a tap, with the same result.
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            final int tabIdx = i;
            View tabView = tabWidget.getChildTabViewAt(i);
            tabView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(tabIdx, true);
                    selectTab(tabIdx);
                }
            });
        }

        // These lists are the same instances that loadCourses and loadScores clear and fill, which
        // is why notifying the wrapped adapter is enough to show new rows.
        courseRecords = new ArrayList<>();
        courseList.setAdapter(new CourseAdapter(getActivity(), courseRecords));
        scoreRecords = new ArrayList<>();
        scoreList.setAdapter(new ScoreAdapter(getActivity(), scoreRecords));
        // Styles the tabs for page 0, the page the pager starts on.
        selectTab(0);
        return view;
    }

    public void loadCourses() {
        Context appContext = activity.getApplicationContext();
        // Builds a GET request that carries the page counter, the page size and the stored token.
        // The callback runs when the response arrives.
        HttpJsonAsyncTask.RequestBuilder builder = new HttpJsonAsyncTask.RequestBuilder(appContext);

        builder.useGet();
        builder.setUrlResource(R.string.queryTestCourse);

        builder.addParam("page", coursePage);
        builder.addParam("limit", pageSize);
        builder.setToken(AppUtil2.getToken(appContext));

        builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback2() {

            @Override
            public void success(JSONObject jsonObj, HttpJsonAsyncOptions jsonAsyncOptions) {
                // Ends the refresh animation first, whether the pull was up or down.
                courseList.onRefreshComplete();
                new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                // The "course" array is written back to a JSON string and then parsed into
                // ExamRecord objects. A missing array gives a null list, which the null check
                // below skips.
                List<ExamRecord> records = JSON.parseArray(JSON.toJSONString(jsonObj.getJSONArray("course")), ExamRecord.class);
                int total = jsonObj.getIntValue("total");
                // On page 1 the rows replace what is shown, and on later pages they are appended.
                // For example, with a page size of 10, page 2 adds up to 10 rows after the first
                // 10.
                if (coursePage == 1)
                    courseRecords.clear();
                if (records != null)
                    courseRecords.addAll(records);
                ((BaseAdapter) ((HeaderViewListAdapter) courseList.getRefreshableView().getAdapter())
                        .getWrappedAdapter()).notifyDataSetChanged();
                // Passes the server total, the number of rows now held, the current page and the
                // page size to the list.
                courseList.refreshPage(courseRecords, total, courseRecords.size(), coursePage, pageSize);
            }

            @Override
            public void failed(String msg, JSONObject result, HttpJsonAsyncOptions op) {
                courseList.onRefreshComplete();
                // On failure a new empty list and a new adapter are installed, so the empty view
                // shows. The field now refers to the new list, so later successful loads fill that
                // one.
                courseRecords = new ArrayList<>();
                courseList.setAdapter(new CourseAdapter(activity, courseRecords));
            }
        });
        builder.execute();
    }

    /**
     * Binds one course row: the name, the study date, the exam type, the credit, and a start or
     * continue button that is enabled while attempts remain.
     */
    public class CourseAdapter extends ArrayAdapter<ExamRecord> {

        public CourseAdapter(Context context, List<ExamRecord> records) {
            super(context, 0, records);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_test_course, parent, false);
            }

            ViewHolder viewHolder = ViewHolder.get(convertView);

            ExamRecord courseware = getItem(position);

            // The row date is formatted as year, month and day with Chinese unit characters.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);

            String coursewareName = courseware.getCoursewareName();
            Date stuTime = courseware.getStuTime();
            String testtype = courseware.getTestType();
            String stuScore = courseware.getStuScore();

            TextView courseName_tv = (TextView) viewHolder.findView(R.id.test_courseware_name);
            TextView stuTime_tv = (TextView) viewHolder.findView(R.id.courseware_study_time);
            TextView testType_tv = (TextView) viewHolder.findView(R.id.test_type);
            TextView test_btn = (TextView) viewHolder.findView(R.id.test_btn);
            TextView xuefen = (TextView) viewHolder.findView(R.id.xuefen);

            String txt = "开始考试";
            // An isSubmit of "N" means an attempt is still open, so the button offers to continue
            // it. Any other value offers to start.
            if ("N".equals(courseware.getIsSubmit()))
                txt = "继续考试";
            test_btn.setText(txt);

            // Type "1" is a paper exam, and every other value, null included, is a reflection
            // exam.
            txt = "1".equals(testtype) ? "试卷考试" : "心得考试";
            Integer testTime = 1;
            // Allowed attempts are the repeat count plus the first try. For example, an
            // allowRepeatTime of 2 gives 3 attempts, and a null count gives 1.
            Integer allowTime = courseware.getAllowRepeatTime();
            if (allowTime == null)
                testTime = 1;
            else
                testTime = allowTime + 1;

            // remaining attempts; an unsubmitted test still counts as open
            Integer shenTime = courseware.getTestTime();
            // Worked example with 3 attempts and a testTime of 3: submitted gives 0 and the button
            // is disabled, while unsubmitted gives 1 and the button stays enabled. A null testTime
            // leaves all 3.
            if (shenTime == null)
                shenTime = testTime;
            else if ("Y".equals(courseware.getIsSubmit()))
                shenTime = testTime - shenTime;
            else
                shenTime = testTime - shenTime + 1;

            if (shenTime <= 0) {
                test_btn.setEnabled(false);
                test_btn.setBackgroundResource(R.drawable.shape_button_pressed);
            } else {
                test_btn.setEnabled(true);
                test_btn.setBackgroundResource(R.drawable.shape_button_default);
            }

            // A score string of ".5" is shown as "0.5", and a null score as an empty string.
            if (stuScore == null) stuScore = "";
            courseName_tv.setText(coursewareName);
            xuefen.setText(stuScore.equals(".5") ? "0.5" : stuScore);
            stuTime_tv.setText(stuTime != null ? dateFormat.format(stuTime) : "");
            testType_tv.setText(txt);
            // A new listener is set on every bind so a recycled row opens the record it currently
            // shows.
            test_btn.setOnClickListener(new RetestClickListener(courseware, test_btn));
            return convertView;
        }
    }

    /**
     * Looks up the two tab labels by their tags "test" and "result". Position 1 gives the first
     * label white text on a blue background and the second theme-coloured text on white, and any
     * other position swaps the two styles.
     */
    public void selectTab(int position) {
        TextView tv1 = (TextView) tabWidget.findViewWithTag("test");
        TextView tv2 = (TextView) tabWidget.findViewWithTag("result");
        if (1 == position) {
            tv1.setTextColor(getResources().getColor(R.color.white));
            tv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_tab_child1_blue));
            tv2.setTextColor(getResources().getColor(R.color.normal_theme));
            tv2.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_tab_child2_white));
        } else {
            tv1.setTextColor(getResources().getColor(R.color.normal_theme));
            tv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_tab_child1_white));
            tv2.setTextColor(getResources().getColor(R.color.white));
            tv2.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_tab_child2_blue));
        }
    }

    /**
     * Serves a fixed array of page views. The same view objects are added to and removed from the
     * container rather than being created per page.
     */
    public class TestPagerAdapter extends PagerAdapter {

        private View[] pageViews;

        public TestPagerAdapter(View[] pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view here is needed, because instantiateItem adds the same instance
            // back later and a view cannot have two parents.
            container.removeView(pageViews[position]);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return pageViews.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // The base implementation reports every item as unchanged, so the pages are never
            // rebuilt after notifyDataSetChanged.
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews[position]);
            // The page view itself is the key object, which is why isViewFromObject compares by
            // identity.
            return pageViews[position];
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Mirrors loadCourses for the score list. It uses the score query, the "score" array and the
     * scorePage counter, and does the same page 1 replace, append and failure reset.
     */
    public void loadScores() {
        Context appContext = activity.getApplicationContext();
        HttpJsonAsyncTask.RequestBuilder builder = new HttpJsonAsyncTask.RequestBuilder(appContext);

        builder.useGet();
        builder.setUrlResource(R.string.queryTestScore);

        builder.addParam("page", scorePage);
        builder.addParam("limit", pageSize);
        builder.setToken(AppUtil2.getToken(appContext));

        builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback2() {

            @Override
            public void success(JSONObject jsonObj, HttpJsonAsyncOptions jsonAsyncOptions) {
                scoreList.onRefreshComplete();
                new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                List<ExamRecord> records = JSON.parseArray(JSON.toJSONString(jsonObj.getJSONArray("score")), ExamRecord.class);
                int total = jsonObj.getIntValue("total");

                if (scorePage == 1)
                    scoreRecords.clear();
                if (records != null)
                    scoreRecords.addAll(records);
                ((BaseAdapter) ((HeaderViewListAdapter) scoreList.getRefreshableView().getAdapter())
                        .getWrappedAdapter()).notifyDataSetChanged();
                // Passes the server total, the number of rows held, the current page and the page
                // size to the score list.
                scoreList.refreshPage(scoreRecords, total, scoreRecords.size(), scorePage, pageSize);
            }

            @Override
            public void failed(String msg, JSONObject result, HttpJsonAsyncOptions op) {
                scoreList.onRefreshComplete();
                scoreRecords = new ArrayList<>();
                scoreList.setAdapter(new ScoreAdapter(activity, scoreRecords));
            }
        });
        builder.execute();
    }

    /**
     * Binds one score row. Any exception while reading the record or filling the views shows a
     * toast and returns the row as it stands.
     */
    public class ScoreAdapter extends ArrayAdapter<ExamRecord> {

        public ScoreAdapter(Context context, List<ExamRecord> records) {
            super(context, 0, records);
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            if (convertView == null) {
                try {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_test_score, parent, false);
                } catch (Exception e) {
                    Toast.makeText(MainActivity.instance, "数据异常，请重新打开页面查看！", Toast.LENGTH_SHORT).show();
                    return convertView;
                }
            }

            // These are declared before the try blocks so that the values computed in the first
            // block can be used in the second. The result defaults to the pass text.
            ViewHolder viewHolder = null;
            ExamRecord record = null;
            SimpleDateFormat dateFormat = null;
            String coursewareName = "";
            String stuScore = "";
            Integer passScore = 0;
            Float totalScore = 0F;
            int testScore = 0;
            String testResult = "合格", testScoreDesc = "", testTypeDesc = "";
            LinearLayout clickTab;
            try {
                viewHolder = ViewHolder.get(convertView);
                record = getItem(position);
                dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
                coursewareName = record.getCoursewareName();
                stuScore = record.getStuScore();
                passScore = record.getPassScore();
                totalScore = record.getTotalScore();
                // getTestType is called on the value directly here, so a null type throws and
                // lands in the catch below.
                testTypeDesc = record.getTestType().equals("1") ? "试卷考试" : "心得考试";
                if ("1".equals(record.getTestType())) {
                    // A paper exam fails only when the pass mark is above the score. With a pass
                    // mark of 60, a score of 60 passes and 59 fails.
                    if (passScore > record.getTestScore())
                        testResult = "不合格";
                    testScoreDesc = record.getTestScore().toString() + "分";
                } else {
                    // Reflection exams take their result from the status code: 2 fails, 3 passes,
                    // 4 is under review, and anything else, including a non-numeric status, shows
                    // blank.
                    int status = 0;
                    try {
                        status = Integer.parseInt(record.getStatus());
                    } catch (NumberFormatException nfe) {
                    }
                    testResult = status == 2 ? "不合格" : status == 3 ? "合格" : status == 4 ? "审核中" : "";
                    // A missing grade becomes -1 so that the switch falls to its blank default.
                    testScore = record.getTestScore() != null ? record.getTestScore() : -1;
                    // The score of a reflection exam is a grade: 0, 1 or 2. Other values, or no
                    // grade yet, show nothing.
                    switch (testScore) {
                        case 0:
                            testScoreDesc = "差";
                            break;
                        case 1:
                            testScoreDesc = "良";
                            break;
                        case 2:
                            testScoreDesc = "优";
                            break;
                        default:
                            testScoreDesc = "";
                    }
                }
                clickTab = (LinearLayout) viewHolder.findView(R.id.result_layout);
            } catch (Exception e) {
                Toast.makeText(MainActivity.instance, "数据异常，请重新打开页面查看！", Toast.LENGTH_SHORT).show();
                return convertView;
            }
            try {
                TextView courseName_tv = (TextView) viewHolder.findView(R.id.test_courseware_name);
                TextView stuTime_tv = (TextView) viewHolder.findView(R.id.courseware_study_time);
                TextView testType_tv = (TextView) viewHolder.findView(R.id.test_type);
                TextView retest = (TextView) viewHolder.findView(R.id.retest_btn);
                TextView testResult_tv = (TextView) viewHolder.findView(R.id.test_tatus);
                TextView testScore_tv = (TextView) viewHolder.findView(R.id.test_result);
                TextView xuefen = (TextView) viewHolder.findView(R.id.xuefen);
                TextView totalScore_tv = (TextView) viewHolder.findView(R.id.totalScore);
                TextView passScore_tv = (TextView) viewHolder.findView(R.id.passScore);
                passScore_tv.setText(passScore + "");
                // A null total shows "100". A Float total prints with a decimal point, for example
                // "100.0".
                totalScore_tv.setText(totalScore == null ? "100" : "" + totalScore);
                if (stuScore == null) stuScore = "";
                xuefen.setText(stuScore.equals(".5") ? "0.5" : stuScore);
                courseName_tv.setText(coursewareName);
                Date stuTime = record.getCreateDate();
                stuTime_tv.setText(stuTime != null ? dateFormat.format(stuTime) : "");
                testType_tv.setText(testTypeDesc);
                testResult_tv.setText(testResult);
                testScore_tv.setText(testScoreDesc != null ? testScoreDesc : "");
                Integer repeatTime = record.getAllowRepeatTime();
                // Remaining retakes use allowRepeatTime as it stands, with no extra first try.
                // With 2 and a testTime of 2, submitted gives 0 and the button is disabled, while
                // unsubmitted gives 1. A null testTime leaves allowRepeatTime.
                Integer testTime = record.getTestTime();
                if (testTime == null)
                    testTime = repeatTime.intValue();
                else if ("Y".equals(record.getIsSubmit()))
                    testTime = repeatTime - testTime;
                else
                    testTime = repeatTime - testTime + 1;

                // Only "Y" and "N" set the label. Any other value leaves whatever text the
                // inflated or recycled row already holds.
                if ("Y".equals(record.getIsSubmit()))
                	retest.setText("重考");
                if ("N".equals(record.getIsSubmit()))
                	retest.setText("继续");
                	
                // A count below 1, including a negative one, disables the button and gives it the
                // pressed background.
                if (testTime < 1) {
                    retest.setEnabled(false);
                	retest.setBackgroundResource(R.drawable.shape_button_pressed);
                } else {
                    retest.setEnabled(true);
                	retest.setBackgroundResource(R.drawable.shape_button_default);
                }

                // The detail tap gets the courseware number and the type, and only type "1" opens
                // a page.
                clickTab.setOnClickListener(new ScoreDetailClickListener(record.getCoursewareNo(), record.getTestType(), clickTab));
                retest.setOnClickListener(new RetestClickListener(record, retest));
            } catch (Exception e) {
                Toast.makeText(MainActivity.instance, "数据异常，请重新打开页面查看！", Toast.LENGTH_SHORT).show();
            }
            return convertView;
        }
    }

    /**
     * Opens the exam screen for a record with request code 1, so the fragment's onActivityResult
     * reloads both lists when that screen returns.
     */
    class RetestClickListener implements View.OnClickListener {

        private ExamRecord record;

        private View button;

        public RetestClickListener(ExamRecord record, View button) {
            this.record = record;
            this.button = button;
        }

        @Override
        public void onClick(View view) {
            Class<?> clazz;
            Integer allowTime = 1;

            Integer repeatTime = record.getAllowRepeatTime();
            System.out.println("允许考试次数" + repeatTime);
            // Here the allowed count is allowRepeatTime itself, or 1 when it is null. It is sent
            // as the "allowtime" extra.
            if (repeatTime == null)
                allowTime = 1;
            else
                allowTime = repeatTime;

            // Remaining attempts are counted as in the score row. For example, allowed 3 and
            // testTime 1 give 2 when submitted and 3 when not, and a null testTime gives all 3.
            Integer shenTime = record.getTestTime();
            if (shenTime == null)
                shenTime = allowTime;
            else if ("Y".equals(record.getIsSubmit()))
                shenTime = allowTime - shenTime;
            else
                shenTime = allowTime - shenTime + 1;

            // Test type "1" opens the paper test screen and every other type opens the report
            // screen, including a null type.
            if ("1".equals(record.getTestType())) {
                clazz = TestPageActivity.class;
            } else {
                clazz = CourseReportActivity.class;
            }

            Intent intent = new Intent(activity, clazz);
            // The receiving screens read the name and number under these fully qualified keys. The
            // number is appended to an empty string, so it is sent as a string.
            intent.putExtra("com.valnovo.fujinfamily.ccm.activity.fragment.CourseReportFragment.coursewareName"
                    , record.getCoursewareName());
            intent.putExtra("com.valnovo.fujinfamily.ccm.activity.fragment.CourseReportFragment.coursewareNo"
                    , record.getCoursewareNo() + "");
            intent.putExtra("isSubmit", record.getIsSubmit());
            intent.putExtra("allowtime", allowTime);
            intent.putExtra("shentime", shenTime.intValue());
            // Calling the fragment's own startActivityForResult sends the result back to this
            // fragment's onActivityResult.
            startActivityForResult(intent, 1);
        }
    }

    class ScoreDetailClickListener implements View.OnClickListener {

        private String coursewareNo;

        private String testType;

        private View layout;

        public ScoreDetailClickListener(String coursewareNo, String testType, View layout) {
            this.coursewareNo = coursewareNo;
            this.testType = testType;
            this.layout = layout;
        }

        @Override
        public void onClick(View view) {
            // Only paper exams have a score detail page. Taps on other types do nothing.
            if ("1".equals(testType)) {
                final Intent intent = new Intent(getActivity(), WebPageActivity.class);
                // The detail address is the base URL value followed by the score detail page path,
                // with the courseware number as its query parameter.
                intent.putExtra("url", Urls.base.getValue() + "main/training_rewardsPunishes/scoreDetail.jsp?coursewareNo=" + coursewareNo);
                startActivity(intent);
            }
        }
    }

}
