/*
 * Shows a user's exams on two swipeable pages: index 0 lists courses whose exam can be started or
 * resumed, and index 1 lists past results. A tab strip and the ViewPager stay in step through
 * selectTab. Each page is a paginated pull-to-refresh list. loadCourses and loadScores send page
 * and limit with the session token, then append the parsed ExamRecords to a list the adapter
 * shares, or clear it first on page 1. Exam buttons start an activity for a result, and its return
 * reloads both lists from page 1, so onCreateView must run before any load.
 */
package com.valnovo.macfamily.ccm.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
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
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.util.ViewHolder;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The list fields below are built in onCreateView and read by the async callbacks, so every load
 * depends on that method having run.
 */
public class UserTestFragment extends CcmFragment {
    private PullToRefreshListView scoreListView;

    private ViewPager viewPager;

    private PullToRefreshListView courseListView;

    /**
     * The same list instance backs CourseAdapter, so callbacks change it in place and then notify.
     * The failure path replaces both the list and the adapter.
     */
    private List<ExamRecord> courseRecords;

    private List<ExamRecord> scoreRecords;

    /**
     * Sent as the "limit" parameter and also passed to refreshPage, so the request and the paging
     * math use the same size.
     */
    private int pageSize = 10;

    /**
     * Page counters start at 1 and each list keeps its own. Pull-up moves a counter forward, while
     * pull-down and returning from an exam reset it.
     */
    private int coursePage = 1,scorePage = 1;

    /**
     * Kept from onCreateView because the loaders take their application context from it and the
     * adapters built in failure callbacks use it.
     */
    private FragmentActivity activity;

    private TabWidget tabWidget;

    /**
     * The order must match the tab indexes: 0 is courses and 1 is scores, which is also the
     * position selectTab tests against.
     */
    private View[] pages;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so the activity field, the list views and the
        // record lists already exist when these loads fire.
        loadScores();
        loadCourses();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are not checked, so any returning activity refreshes both
        // lists.
        super.onActivityResult(requestCode, resultCode, data);
        // The course list restarts at page 1 after returning from an exam, so stale rows are
        // dropped. The score list also goes back to page 1 and reloads it.
        if (courseRecords != null) {
            courseRecords.clear();
        }
        coursePage = 1;
        loadCourses();
        // scoreRecords is not cleared here; the success callback clears it because scorePage is 1,
        // so old score rows stay visible until the response arrives.
        scorePage = 1;
        loadScores();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_test_user, container, false);
        tabWidget = (TabWidget) view.findViewById(R.id.tab_test);
        viewPager = (ViewPager) view.findViewById(R.id.test_view_pager);

        // Mode.BOTH enables both pull-down and pull-up, which feed the two OnRefreshListener2
        // callbacks set below.
        courseListView = new PullToRefreshListView(getActivity(), PullToRefreshBase.Mode.BOTH,
                PullToRefreshBase.AnimationStyle.NONE);
        scoreListView = new PullToRefreshListView(getActivity(), PullToRefreshBase.Mode.BOTH, PullToRefreshBase.AnimationStyle.NONE);

        courseListView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        scoreListView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

        // Shown by the list in place of rows whenever its adapter is empty, including after a
        // failed load replaces the adapter.
        TextView courseEmpty = new TextView(getActivity());
        courseEmpty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        courseEmpty.setTextSize(20);
        courseEmpty.setText("暂无考试课程");
        courseEmpty.setGravity(Gravity.CENTER);
        courseEmpty.setBackgroundColor(getResources().getColor(android.R.color.white));

        TextView scoreEmpty = new TextView(getActivity());
        scoreEmpty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scoreEmpty.setTextSize(20);
        scoreEmpty.setText("暂无考试成绩");
        scoreEmpty.setBackgroundColor(getResources().getColor(android.R.color.white));
        scoreEmpty.setGravity(Gravity.CENTER);

        scoreListView.setEmptyView(scoreEmpty);
        scoreListView.setGifView(R.drawable.ccm_pulltorefresh_gif);
        scoreListView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.pulltorefresh_png));

        courseListView.setEmptyView(courseEmpty);
        courseListView.setGifView(R.drawable.ccm_pulltorefresh_gif);
        courseListView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.pulltorefresh_png));

        pages = new View[]{courseListView, scoreListView};

        // MyPagerAdapter reuses the two list views in the pages array instead of inflating pages.
        viewPager.setAdapter(new MyPagerAdapter(pages));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab highlight in step when the user swipes rather than taps a tab.
                selectTab(i);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        courseListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up requests the next page, and success appends it because the page is not
                // 1. For example, after page 1 gives 10 rows, coursePage becomes 2 and rows 11 to
                // 20 are added.
                ++coursePage;
                loadCourses();
            };

            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads from page 1, and the success callback then clears the old rows
                // before adding new ones.
                coursePage = 1;
                loadCourses();
            };
        });
        scoreListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                ++scorePage;
                loadScores();
            };

            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                scorePage = 1;
                loadScores();
            };
        });
        // Wires each tab by its child index, so tab order must match the pages array.
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            final int tabIndex = i;
            tabWidget.getChildTabViewAt(i).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(tabIndex, true);
                    // Also called directly so the highlight updates even when the tapped page is
                    // already current and no page change is dispatched.
                    selectTab(tabIndex);
                }
            });
        }

        // These lists are created before any load runs, so the success callbacks can always clear
        // or append to them.
        courseRecords = new ArrayList<>();
        courseListView.setAdapter(new CourseAdapter(getActivity(), courseRecords));
        scoreRecords = new ArrayList<>();
        scoreListView.setAdapter(new ScoreAdapter(getActivity(), scoreRecords));

        // Matches the pager's initial page 0, the course list.
        selectTab(0);

        return view;
    }

    /**
     * Builds and fires an asynchronous POST for one page of courses. The callback runs later and
     * reads coursePage at that time, not when the request was sent.
     */
    public void loadCourses() {
        Context ctx = activity.getApplicationContext();
        HttpJsonAsyncTask.RequestBuilder requestBuilder = new HttpJsonAsyncTask.RequestBuilder(ctx);
        requestBuilder.post();
        requestBuilder.setUrl(R.string.queryTestCourse);
        requestBuilder.addParam("page", coursePage);
        requestBuilder.addParam("limit", pageSize);
        requestBuilder.setToken(SessionUtil.getToken(ctx));

        requestBuilder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback2() {

            @Override
            public void failed(String message, JSONObject json, HttpJsonAsyncOptions options) {
                // On failure the refresh spinner is stopped and the rows are dropped by binding a
                // new empty list and adapter, so the empty view "暂无考试课程" is shown.
                courseListView.onRefreshComplete();
                courseRecords= new ArrayList<>();
                courseListView.setAdapter(new CourseAdapter(activity, courseRecords));
            }

            @SuppressWarnings({"unchecked", "rawtypes"})
            @Override
            public void success(JSONObject jsonObject, HttpJsonAsyncOptions options) {
                courseListView.onRefreshComplete();
                new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

                // The "course" array is serialized back to a string and parsed by fastjson into
                // ExamRecord objects.
                List examSet = JSON.parseArray(JSON.toJSONString(jsonObject.getJSONArray("course")), ExamRecord.class);

                // The server's total row count, passed to refreshPage together with the number of
                // rows loaded so far.
                int total = jsonObject.getIntValue("total");
                // Page 1 replaces all rows and later pages append. For example, a total of 25 with
                // 10 rows per page gives 10, then 20, then 25 loaded rows.
                if (UserTestFragment.this.coursePage == 1) {
                    courseRecords.clear();
                }
                courseRecords.addAll(examSet);
                ((BaseAdapter) ((HeaderViewListAdapter) ((ListView) courseListView.getRefreshableView()).getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                courseListView.refreshPage(courseRecords, total, courseRecords.size(), coursePage, pageSize);
            }
        });
        requestBuilder.execute();
    }

    /**
     * Finds the two tab labels by their "test" and "result" view tags, so the tab layout must
     * carry those tags. Position 1 paints "test" blue with white text and "result" white; any
     * other position paints the reverse.
     */
    public void selectTab(int position) {
        TextView testTab = (TextView) tabWidget.findViewWithTag("test");
        TextView resultTab = (TextView) tabWidget.findViewWithTag("result");
        if (1 == position) {
            testTab.setTextColor(getResources().getColor(R.color.white));
            testTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_tab_child1_blue));

            resultTab.setTextColor(getResources().getColor(R.color.normal_theme));
            resultTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_tab_child2_white));
        } else {
            testTab.setTextColor(getResources().getColor(R.color.normal_theme));
            testTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_tab_child1_white));

            resultTab.setTextColor(getResources().getColor(R.color.white));
            resultTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_tab_child2_blue));
        }
    }

    /**
     * Works the same way as loadCourses, but uses the score endpoint, scorePage and the "score"
     * array of the response.
     */
    public void loadScores() {
        Context ctx = activity.getApplicationContext();
        HttpJsonAsyncTask.RequestBuilder requestBuilder = new HttpJsonAsyncTask.RequestBuilder(ctx);
        requestBuilder.post();
        requestBuilder.setUrl(R.string.queryTestScore);
        requestBuilder.addParam("page", scorePage);
        requestBuilder.addParam("limit", pageSize);
        requestBuilder.setToken(SessionUtil.getToken(ctx));

        requestBuilder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback2() {

            @Override
            public void failed(String message, JSONObject json, HttpJsonAsyncOptions options) {
                // Same failure handling as the course list: stop refreshing and bind a new empty
                // list so "暂无考试成绩" appears.
                scoreListView.onRefreshComplete();
                scoreRecords= new ArrayList<>();
                scoreListView.setAdapter(new ScoreAdapter(activity, scoreRecords));
            }

            @SuppressWarnings({"unchecked", "rawtypes"})
            @Override
            public void success(JSONObject jsonObject, HttpJsonAsyncOptions options) {
                scoreListView.onRefreshComplete();
                new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

                List examSet = JSON.parseArray(JSON.toJSONString(jsonObject.getJSONArray("score")), ExamRecord.class);

                int total = jsonObject.getIntValue("total");
                // Only page 1 clears the score rows; any other page appends the parsed records.
                if (UserTestFragment.this.scorePage == 1) {
                    scoreRecords.clear();
                }
                scoreRecords.addAll(examSet);
                ((BaseAdapter) ((HeaderViewListAdapter) ((ListView) scoreListView.getRefreshableView()).getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                scoreListView.refreshPage(scoreRecords, total, scoreRecords.size(), scorePage, pageSize);
            }
        });
        requestBuilder.execute();
    }

    /**
     * Serves a fixed array of already-built views. instantiateItem adds the view and returns it as
     * the page key, which is why isViewFromObject compares by identity.
     */
    public class MyPagerAdapter extends PagerAdapter {

        private View[] views;

        public MyPagerAdapter(View[] views) {
            super();
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A View can have only one parent, so the page must be removed here before
            // instantiateItem can add it again later.
            container.removeView(views[position]);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return views.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // PagerAdapter's default returns POSITION_UNCHANGED, so notifyDataSetChanged never
            // rebuilds these pages.
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views[position]);
            return views[position];
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Passes 0 as the resource id because getView inflates its own row layout. Rows come straight
     * from the list shared with the fragment.
     */
    public class CourseAdapter extends ArrayAdapter<ExamRecord> {

        public CourseAdapter(Context context, List<ExamRecord> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows and inflates only when none is given.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_test_course, parent, false);
            }
            ViewHolder viewHolder = ViewHolder.get(convertView);
            ExamRecord item = getItem(position);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);

            String coursewareName = item.getCoursewareName();
            Date stuTime = item.getStuTime();
            String testType = item.getTestType();
            String stuScore = item.getStuScore();

            TextView courseware = (TextView) viewHolder.getView(R.id.test_courseware_name);
            TextView stuTimeTv = (TextView) viewHolder.getView(R.id.courseware_study_time);
            TextView testTypeTv = (TextView) viewHolder.getView(R.id.test_type);
            TextView btn = (TextView) viewHolder.getView(R.id.test_btn);
            TextView xuefenTv = (TextView) viewHolder.getView(R.id.xuefen);// 学分字段
            // "N" means an attempt was started but not submitted, so the button offers to
            // continue; any other value offers a new start.
            if("N".equals(item.getIsSubmit())){
                btn.setText("继续考试");
            } else {
                btn.setText("开始考试");
            }
            // Type "1" is the paper exam. Every other value, including null, is labelled the
            // reflection exam.
            String testTypeStr = "1".equals(testType) ? "试卷考试" : "心得考试";


            // Null becomes 1 and any other value gets one added; for example, a stored 2 allows 3
            // attempts in this list.
            Integer allowrepeattime = item.getAllowRepeatTime();
            if (allowrepeattime == null) {
                allowrepeattime = 1;
            } else {
                allowrepeattime += 1;
            }
            Integer ts = item.getTestTime();
            // Attempts left: with 3 allowed and 2 taken, a submitted record has 1 left. An
            // unsubmitted one has 2 left because the open attempt is not counted. If no test count
            // is present, all allowed attempts remain.
            int remain = (ts == null) ? allowrepeattime : ("Y".equals(item.getIsSubmit())? (allowrepeattime - ts) : (allowrepeattime - ts + 1));
            if(remain > 0){
                btn.setEnabled(true);
                btn.setBackgroundResource(R.drawable.shape_button_default);
            }
            else {
                btn.setEnabled(false);
                btn.setBackgroundResource(R.drawable.shape_button_pressed);
            }

            courseware.setText(coursewareName);
            if (stuScore == null) {
                stuScore = "";
            }
            // A null credit shows as blank, and ".5" is shown as "0.5".
            xuefenTv.setText(stuScore.equals(".5") ? "0.5" : stuScore);
            stuTimeTv.setText(stuTime != null ? sdf.format(stuTime) : "");
            testTypeTv.setText(testTypeStr);
            // The click handler recomputes remaining attempts without the extra one added above,
            // so what it passes on can differ from what enables this button.
            btn.setOnClickListener(new RetestClickListener(item, btn));
            return convertView;
        }
    }

    /**
     * Binds result rows in three guarded stages: inflating, reading the record, and filling views.
     * An exception in any stage shows a toast through MainActivity.instance and returns
     * convertView as it stands.
     */
    public class ScoreAdapter extends ArrayAdapter<ExamRecord> {

        public ScoreAdapter(Context context, List<ExamRecord> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                try{
                    convertView = LayoutInflater.from(getContext()).inflate(
                            R.layout.list_item_test_score, parent, false);
                }catch (Exception e){
                    Toast.makeText(MainActivity.instance, "数据异常，请重新打开页面查看！",Toast.LENGTH_SHORT).show();
                    return convertView;
                }

            }
            // Declared outside the try blocks so the binding stage can use the values the reading
            // stage computed.
            ViewHolder viewHolder = null;
            ExamRecord item = null;
            SimpleDateFormat sdf = null;
            String coursewareName = null;//课程名
            String stuScore = null;//学员学分
            Integer passscore = null;//及格分数
            Float totalScore = null;//总分数

            String testTypeStr = null;//考试类型
            String testResultStr = null;
            String testScore = null;
            TextView testCoursewareNameTv = null;//考试课程名称
            TextView stuTimeTv = null;
            LinearLayout result = null;

            try{
                viewHolder = ViewHolder.get(convertView);
                item = getItem(position);
                sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);

                coursewareName = item.getCoursewareName();
                stuScore = item.getStuScore();
                passscore = item.getPassScore();
                totalScore = item.getTotalScore();

                // A null test type throws here, which the catch below turns into the toast.
                testTypeStr = item.getTestType().equals("1")? "试卷考试" : "心得考试";
                testResultStr = "";
                testScore = "";
                if(item.getTestType().equals("1")){
                    // Paper exams pass when the score is at least the pass mark; with a pass mark
                    // of 60, a score of 59 fails and 60 passes. A null pass mark or score throws
                    // on unboxing and is caught.
                    if(passscore > item.getTestScore()){
                        testResultStr = "不合格";
                    } else {
                        testResultStr = "合格";
                    }
                    testScore = item.getTestScore().toString() + "分";
                }else{
                    // Status 2 is a fail, 3 a pass and 4 under review. Any other status, including
                    // a non-numeric one, leaves the result blank.
                    int status = 0;
                    try {
                        status = Integer.parseInt(item.getStatus());
                    } catch (NumberFormatException nfe) {
                    }
                    switch (status){
                        case 2:
                            testResultStr = "不合格";
                            break;
                        case 3:
                            testResultStr = "合格";
                            break;
                        case 4:
                            testResultStr = "审核中";
                            break;
                    }

                    Integer testScoreInt = item.getTestScore();
                    // A null score maps to -1, which matches no case, so the grade text stays
                    // empty. Scores 0, 1 and 2 become 差, 良 and 优.
                    switch (testScoreInt != null ? testScoreInt : -1){
                        case 0:
                            testScore = "差";
                            break;
                        case 1:
                            testScore = "良";
                            break;
                        case 2:
                            testScore = "优";
                            break;
                    }
                }

                result = (LinearLayout) viewHolder.getView(R.id.result_layout);
                testCoursewareNameTv = (TextView) viewHolder.getView(R.id.test_courseware_name);
                stuTimeTv = (TextView) viewHolder.getView(R.id.courseware_study_time);
            } catch (Exception e){
                Toast.makeText(MainActivity.instance, "数据异常，请重新打开页面查看！",Toast.LENGTH_SHORT).show();
                return convertView;
            }


            try {
                TextView testTypeTv = (TextView) viewHolder.getView(R.id.test_type);
                TextView btn = (TextView) viewHolder.getView(R.id.retest_btn);//重新考试按钮
                TextView testResultTv = (TextView) viewHolder.getView(R.id.test_tatus);//是否及格 合格不合格
                TextView testScoreTv = (TextView) viewHolder.getView(R.id.test_result);
                TextView xuefenTv = (TextView) viewHolder.getView(R.id.xuefen);// 学分字段
                TextView totalScoreTv = (TextView) viewHolder.getView(R.id.totalScore);// 总分
                TextView passScoreTv = (TextView) viewHolder.getView(R.id.passScore);// 及格分数
                passScoreTv.setText(passscore+"");
                // When no total score is stored, the text "100" is shown.
                totalScoreTv.setText(totalScore != null?totalScore+"":"100");

                if (stuScore == null) {
                    stuScore = "";
                }
                xuefenTv.setText(stuScore.equals(".5") ? "0.5" : stuScore);

                testCoursewareNameTv.setText(coursewareName);
                // The result list dates each row by createDate, while the course list uses
                // stuTime.
                Date stuTime = item.getCreateDate();
                stuTimeTv.setText(stuTime != null ? sdf.format(stuTime) : "");
                testTypeTv.setText(testTypeStr);
                testResultTv.setText(testResultStr);
                testScoreTv.setText(testScore != null ? testScore : "");


                //设置重考次数
                Integer allowrepeattime = item.getAllowRepeatTime();
                if (allowrepeattime == null) {
                    allowrepeattime = 1;
                }
                Integer ts = item.getTestTime();
                // Unlike the course list, the repeat count is used here without adding one, and a
                // missing count becomes 1 as in RetestClickListener.
                int remain = (ts == null)?allowrepeattime: ("Y".equals(item.getIsSubmit())? (allowrepeattime - ts) : (allowrepeattime - ts + 1));
                // Any isSubmit value other than "Y" or "N" sets no label, so the button keeps the
                // text of the recycled row.
                if("Y".equals(item.getIsSubmit())){
                    btn.setText("重考");
                } else if("N".equals(item.getIsSubmit())){
                    btn.setText("继续");
                }
                // For example, 1 allowed attempt with 1 taken and submitted leaves 0, which
                // disables the button and gives it the pressed style.
                if (remain < 1) {
                    btn.setEnabled(false);
                    btn.setBackgroundResource(R.drawable.shape_button_pressed);
                } else {
                    btn.setEnabled(true);
                    btn.setBackgroundResource(R.drawable.shape_button_default);
                }

                // Tapping the result area opens the score detail, and only for paper exams.
                result.setOnClickListener(new ResultClickListener(item.getCoursewareNo(), item.getTestType(), result));
                btn.setOnClickListener(new RetestClickListener(item, btn));
            }catch (Exception e){
                Toast.makeText(MainActivity.instance, "数据异常，请重新打开页面查看！",Toast.LENGTH_SHORT).show();
                return convertView;
            }
            return convertView;
        }
    }

    /**
     * Opens the exam page for a record and passes it the attempt counts. It is started for result
     * so that returning triggers onActivityResult and both lists reload.
     */
    class RetestClickListener implements View.OnClickListener {

        private ExamRecord record;

        private View view;

        public RetestClickListener(ExamRecord record, View view) {
            super();
            this.record = record;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            Integer allowrepeattime = record.getAllowRepeatTime();
            System.out.println("允许考试次数"+allowrepeattime);
            // Without a stored repeat count, one attempt is allowed; unlike the course list, no
            // extra attempt is added.
            if (allowrepeattime == null) {
                allowrepeattime = 1;
            }
            Integer ts = record.getTestTime();
            // Same formula as the list rows: for example, 2 allowed with 1 taken gives 1 if
            // submitted and 2 if not.
            int remain = (ts == null)? allowrepeattime : ("Y".equals(record.getIsSubmit())? (allowrepeattime - ts) : (allowrepeattime - ts + 1));

            // Type "1" opens TestPageActivity and any other type opens CourseReportActivity; a
            // null type throws here.
            Class aClass = record.getTestType().equals("1") ? TestPageActivity.class : CourseReportActivity.class;
            Intent intent = new Intent(activity, aClass);
            intent.putExtra("com.valnovo.fujinfamily.ccm.activity.fragment.CourseReportFragment.coursewareName", record.getCoursewareName());
            // The courseware number is passed as a String through concatenation, so null arrives
            // as "null".
            intent.putExtra("com.valnovo.fujinfamily.ccm.activity.fragment.CourseReportFragment.coursewareNo", record.getCoursewareNo() + "");
            intent.putExtra("isSubmit", record.getIsSubmit());
            intent.putExtra("allowtime", allowrepeattime);//当前允许提交次数
            intent.putExtra("shentime", remain);//当前剩余次数
            // Request code 1 is not checked on return, because onActivityResult reloads for any
            // code.
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Handles taps on a result row's result area. Only type "1" does anything; other types ignore
     * the tap.
     */
    class ResultClickListener implements View.OnClickListener{

        private String coursewareNo,testType;
        private View layout;

        public ResultClickListener(String coursewareNo, String testType, View layout) {
            this.coursewareNo = coursewareNo;
            this.testType = testType;
            this.layout = layout;
        }

        @Override
        public void onClick(View v) {
            if("1".equals(this.testType)){
                Intent intent = new Intent(getActivity(), WebPageActivity.class);
                // Builds the score-detail address from Urls.base plus a fixed page path, with the
                // courseware number as its query value, and opens it in WebPageActivity.
                intent.putExtra("url", Urls.base.getValue() + "main/training_rewardsPunishes/scoreDetail.jsp?coursewareNo=" + coursewareNo);
                startActivity(intent);
            }
        }
    }

}
