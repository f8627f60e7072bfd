/*
 * Shows one class's courseware as a paged list that can be sorted three ways and narrowed by
 * attribute filters chosen in a popup. onCreate reads the class arguments, and onCreateView wires
 * listeners and calls loadCoursewares, which fetches page one and replaces the list's adapter.
 * Scrolling to the last row requests the next page, and PageAppendCallback appends it to the same
 * coursewares list. The filter button fetches attribute values and groups them into a popup where
 * taps build selectCondition. Confirming reloads page one against the filter endpoint. The fields
 * page, loading, orderType, selectCondition and coursewares are shared by these paths.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.ccm.activity.DetailActivity;
import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.bean.CoursewareInfo;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.bean.TypeAttrItem;
import com.valnovo.macfamily.ccm.bean.TypeAttrVal;
import com.valnovo.macfamily.ccm.http.HttpJsonAsyncTask;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.ViewHolder;
import com.valnovo.macfamily.view.GridViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The view code uses mActivity and classNo, so onCreate must run before onCreateView.
 */
public class CoursewareListFragment2 extends CcmFragment {

    /**
     * Host activity captured in onCreate and used as the context for adapters, requests and
     * popups; onCreateView casts it to AppCompatActivity to configure the action bar.
     */
    private FragmentActivity mActivity;

    /**
     * Root view from onCreateView; the load callback and PageAppendCallback look up the list view
     * through it.
     */
    View frgMainView;

    /**
     * Class number from the arguments, sent as classNo with every list request and with the
     * filter-value query.
     */
    private String classNo;

    private String className;

    /**
     * Current rows. loadCoursewares replaces this list and wraps it in a new CoursewareAdapter,
     * and PageAppendCallback adds to it in place, so the adapter and this field must refer to the
     * same list object.
     */
    List<CoursewareInfo> coursewares;
    /**
     * Flat attribute values from the filter query, kept in the order the server returns them.
     */
    private List<TypeAttrVal> filterValues;
    /**
     * Values from filterValues grouped into one TypeAttrItem per run of equal item ids; this list
     * backs the popup's outer list.
     */
    private List<TypeAttrItem> filterItems;

    /**
     * Group being filled while filterValues is walked; each following value with the same item id
     * is added to its value list.
     */
    private TypeAttrItem item;

    /**
     * Filter popup shown last; the confirm and cancel buttons dismiss it through this field.
     */
    private PopupWindow popupWindow;

    /**
     * Values tapped in the popup, at most one per attribute item id. A non-empty list switches
     * page requests to the filter endpoint; the sort tabs and each new popup clear it.
     */
    private List<TypeAttrVal> selectCondition;

    //排序方式，默认是1
    private int orderType = 1;

    /**
     * Total row count from the last successful first-page load; onScroll derives the page count
     * from it.
     */
    private int total;

    /**
     * Map parsed from the result of request code 0; in page requests, each key becomes itemNo and
     * its value becomes attrVal.
     */
    private JSONObject filterParams;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching to the container; it is returned at the end so the fragment
        // can attach it.
        frgMainView = inflater.inflate(R.layout.fragment_category_list, container, false);

        ((AppCompatActivity) mActivity).getSupportActionBar().setDisplayShowHomeEnabled(false);
        ((AppCompatActivity) mActivity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Loads page one in the default order before the listeners are set; the response arrives
        // asynchronously and finds the list view through frgMainView.
        loadCoursewares(1);

        final ListView listView = frgMainView.findViewById(R.id.categoryCoursewareListView);
        // The list shows myEmpty whenever the adapter has no rows.
        listView.setEmptyView(frgMainView.findViewById(R.id.myEmpty));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter wraps coursewares and the list has no header rows, so the clicked
                // position indexes that list directly.
                CoursewareInfo courseware = coursewares.get(position);
                Intent intent = new Intent(mActivity, DetailActivity.class);
                intent.putExtra("com.valnovo.macfamily.ccm.activity.DetailFragment.courseware_no", courseware.getCoursewareNo());
                startActivity(intent);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {


            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is on screen; the totalItemCount check stops an empty
                // list from triggering a load.
                if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount == totalItemCount)) {
                    // Ceiling division gives the page count. With total 31 and pageSize 15, (31 +
                    // 14) / 15 = 3, so further pages load while page is 1 or 2.
                    if (page < (total + pageSize - 1) / pageSize) {
                        // loading stays true until PageAppendCallback runs, so repeated scroll
                        // events while a request is pending send nothing.
                        if (!loading) {
                            loading = true;
                            if (page < (total + pageSize - 1) / pageSize) {
                                HashMap<String, Object> params = new HashMap<>();
                                // Asks for the page after the current one; page itself only
                                // advances when the response succeeds.
                                params.put("page", page + 1);
                                params.put("limit", pageSize);
                                params.put("classNo", classNo);
                                params.put("orderType", orderType);

                                String url = getString(R.string.categoryCoursewareUrl);

                                String jsonBody = null;

                                // Filter values chosen in the popup give the same body as
                                // loadCoursewares, so later pages stay filtered.
                                if (selectCondition != null && selectCondition.size() > 0) {

                                    JSONObject rootObj = new JSONObject();
                                    // Round-trips the chosen TypeAttrVal objects through JSON to
                                    // get an array of their fields.
                                    rootObj.put("typeAttrVals", JSON.parseArray(JSON.toJSONString(selectCondition)));

                                    jsonBody = rootObj.toJSONString();
                                    url = getString(R.string.filterCoursewaresUrl);

                                // Otherwise, when filterParams is set, the request goes to the
                                // filter endpoint. Its body holds an array of {itemNo, attrVal}
                                // objects, one per key.
                                } else if (filterParams != null && !filterParams.isEmpty()) {

                                    JSONObject rootObj = new JSONObject();
                                    JSONArray array = new JSONArray();

                                    // Example: {"a":"x","b":"y"} becomes typeAttrVals
                                    // [{itemNo:"a",attrVal:"x"},{itemNo:"b",attrVal:"y"}].
                                    for (String key : filterParams.keySet()) {

                                        JSONObject object = new JSONObject();
                                        object.put("itemNo", key);
                                        object.put("attrVal", filterParams.get(key));

                                        array.add(object);
                                    }

                                    rootObj.put("typeAttrVals", array);

                                    jsonBody = rootObj.toJSONString();
                                    url = getString(R.string.filterCoursewaresUrl);
                                }


                                // PageAppendCallback receives the result, appends the rows and
                                // clears loading.
                                HttpJsonAsyncTask.startWithProgress(true,
                                        mActivity,
                                        new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.POST,
                                                url,
                                                params,
                                                jsonBody,
                                                AppUtil2.getToken(mActivity),
                                                new PageAppendCallback(CoursewareListFragment2.this)));
                            } else {
                                Toast.makeText(mActivity, "\u6ca1\u6709\u6700\u65b0\u7684\u6570\u636e\u4e86", Toast.LENGTH_SHORT).show();

                                loading = false;
                            }
                        }
                    }
                }

            }

        });

        // Three sort tabs. Each tab reloads page one with its order type (1, 2 or 3) only when
        // that type is not already active. It drops any popup filter first, so the reload uses the
        // plain category endpoint.
        View newCategoryCoursewareBtn = frgMainView.findViewById(R.id.newCategoryCoursewareBtn);
        View hotCategoryCoursewareBtn = frgMainView.findViewById(R.id.hotCategoryCoursewareBtn);
        View goodCategoryCoursewareBtn = frgMainView.findViewById(R.id.goodCategoryCoursewareBtn);

        newCategoryCoursewareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderType != 1) {
                    selectCondition = null;
                    loadCoursewares(1);
                }
            }
        });

        hotCategoryCoursewareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderType != 2) {
                    selectCondition = null;
                    loadCoursewares(2);
                }
            }
        });

        goodCategoryCoursewareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderType != 3) {
                    selectCondition = null;
                    loadCoursewares(3);
                }
            }
        });

        frgMainView.findViewById(R.id.filterBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new popup view is built on every tap, so popups never share footer buttons or
                // adapters.
                final View viewChoiceFilterCondition = LayoutInflater.from(mActivity).inflate(R.layout.popup_window_course_filter, null, false);

                final ListView filterItemList = (ListView) viewChoiceFilterCondition.findViewById(R.id.filterItemList);

                // Confirm and cancel are plain Buttons added as list footers once the filter data
                // arrives, so they scroll below the groups.
                final Button btnConfirm = new Button(mActivity);
                final Button btnCancel = new Button(mActivity);

                // Confirm sits 10 px below the last group and cancel sits 20 px below confirm;
                // setMargins takes raw pixels.
                LinearLayout.LayoutParams lParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lParams1.setMargins(0, 10, 0, 0);
                LinearLayout.LayoutParams lParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lParams2.setMargins(0, 20, 0, 0);

                btnConfirm.setLayoutParams(lParams1);
                btnConfirm.setBackgroundResource(R.drawable.background_paper_btn);
                btnConfirm.setText(R.string.btn_ok);

                btnCancel.setLayoutParams(lParams2);
                btnCancel.setBackgroundResource(R.drawable.background_paper_btn);
                btnCancel.setText(R.string.btn_cancel);

                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Reloads page one with selectCondition as built by the grid taps; passing
                        // 1 also resets the sort to type 1.
                        loadCoursewares(1);

                        popupWindow.dismiss();
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

                // Only classNo is sent; the response's typeAttrVals array supplies every value for
                // the popup.
                HashMap<String, Object> params = new HashMap<>();

                params.put("classNo", classNo);

                HttpJsonAsyncTask.startWithProgress(false, mActivity,
                        new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.GET,
                                getString(R.string.queryFilterParamsUrl),
                                params,
                                null,
                                AppUtil2.getToken(mActivity),
                                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                                    @Override
                                    public void callback(boolean success, String msg, HttpJsonAsyncOptions options) {
                                        if (success) {
                                            JSONObject result = JSON.parseObject(msg);

                                            filterValues = JSON.parseArray(JSON.toJSONString(result.getJSONArray("typeAttrVals")), TypeAttrVal.class);

                                            filterItems = new ArrayList<>();

                                            // Groups adjacent values that share a typeAttrItemId.
                                            // Example: item ids A, A, B give two groups, A with
                                            // two values and B with one. An id that reappears
                                            // after a different id starts a new group, so the
                                            // grouping depends on the server's order.
                                            for (int i = 0; i < filterValues.size(); i++) {

                                                // The i != 0 check stops the first value from being
                                                // compared with a nonexistent predecessor, and
                                                // ensures item is already set when a value is
                                                // appended.
                                                if (i != 0 && filterValues.get(i).getTypeAttrItemId().equals(filterValues.get(i - 1).getTypeAttrItemId())) {

                                                    // Each value is copied into a new TypeAttrVal that
                                                    // holds only the value id, value, itemNo and item
                                                    // id.
                                                    TypeAttrVal typeAttrVal = new TypeAttrVal();
                                                    typeAttrVal.setTypeAttrValId(filterValues.get(i).getTypeAttrValId());
                                                    typeAttrVal.setAttrVal(filterValues.get(i).getAttrVal());
                                                    typeAttrVal.setItemNo(filterValues.get(i).getItemNo());
                                                    typeAttrVal.setTypeAttrItemId(filterValues.get(i).getTypeAttrItemId());

                                                    item.getTypeAttrValList().add(typeAttrVal);
                                                } else {
                                                    item = new TypeAttrItem();

                                                    item.setTypeAttrItemId(filterValues.get(i).getTypeAttrItemId());
                                                    item.setAttrItemName(filterValues.get(i).getAttrItemName());

                                                    List<TypeAttrVal> typeAttrValList = new ArrayList<>();

                                                    TypeAttrVal typeAttrVal = new TypeAttrVal();
                                                    typeAttrVal.setTypeAttrValId(filterValues.get(i).getTypeAttrValId());
                                                    typeAttrVal.setAttrVal(filterValues.get(i).getAttrVal());
                                                    typeAttrVal.setItemNo(filterValues.get(i).getItemNo());
                                                    typeAttrVal.setTypeAttrItemId(filterValues.get(i).getTypeAttrItemId());

                                                    typeAttrValList.add(typeAttrVal);

                                                    item.setTypeAttrValList(typeAttrValList);

                                                    filterItems.add(item);
                                                }
                                            }

                                            // With no values, a toast appears instead of the
                                            // popup.
                                            if (filterItems != null && filterItems.size() > 0) {
                                                filterItemList.setAdapter(new FilterGroupAdapter(filterItems));

                                                filterItemList.addFooterView(btnConfirm);
                                                filterItemList.addFooterView(btnCancel);

                                                // Clears earlier choices so each popup starts with
                                                // nothing selected.
                                                selectCondition = null;


                                                showFilterPopup(viewChoiceFilterCondition);
                                            } else
                                                Toast.makeText(mActivity, "\u6682\u65e0\u5206\u7c7b\uff01", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }));
            }
        });

        return frgMainView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set here because onCreateView, which runs later, depends on it.
        mActivity = getActivity();
        // Needed for onOptionsItemSelected to receive the Up button.
        setHasOptionsMenu(true);

        classNo = getArguments().getString("com.valnovo.macfamily.ccm.activity.CoursewareListFragment.class_no");
        className = getArguments().getString("com.valnovo.macfamily.ccm.activity.CoursewareListFragment.class_name");
        getActivity().setTitle(className);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled results leave the current list untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {

            case 0:
                // The extra holds a JSON object string. The parsed map is kept for later page
                // requests, and page one is reloaded in the default order.
                filterParams = JSON.parseObject(data.getStringExtra("com.valnovo.macfamily.ccm.activity.CoursewareFilterFragment.params"));
                loadCoursewares(1);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up closes the hosting activity.
                mActivity.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Last page loaded; loadCoursewares resets it to 1 and PageAppendCallback advances it. It is
     * package-private so the callback can write it.
     */
    int page = 1;

    private int pageSize = 15;

    /**
     * True while a next-page request is pending; onScroll sets it and PageAppendCallback clears
     * it.
     */
    boolean loading = false;


    /**
     * Fetches page one for the given order type (1, 2 or 3, matching the sort tabs) and replaces
     * the whole list. It resets page and stores orderType before building the request. When
     * selectCondition has entries, it posts to the filter endpoint with a typeAttrVals body.
     */
    private void loadCoursewares(final int choiceType) {
        HashMap<String, Object> params = new HashMap<>();
        String url = getString(R.string.categoryCoursewareUrl);
        page = 1;

        orderType = choiceType;

        params.put("page", page);
        params.put("limit", pageSize);
        params.put("classNo", classNo);

        params.put("orderType", orderType);

        String jsonBody = null;

        if (selectCondition != null && selectCondition.size() > 0) {

            JSONObject rootObj = new JSONObject();
            JSONArray array = JSON.parseArray(JSON.toJSONString(selectCondition));

            rootObj.put("typeAttrVals", array);
            jsonBody = rootObj.toJSONString();

            url = getString(R.string.filterCoursewaresUrl);
        }


        HttpJsonAsyncTask.startWithProgress(true,
                mActivity,
                new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.POST,
                        url,
                        params,
                        jsonBody,
                        AppUtil2.getToken(mActivity),
                        new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                            @Override
                            public void callback(boolean success, String msg, HttpJsonAsyncOptions options) {

                                // Recolors the tabs: all three turn light gray, then the one
                                // matching orderType turns light orange.
                                final TextView newCategoryCoursewareBtn = (TextView) frgMainView.findViewById(R.id.newCategoryCoursewareBtn);
                                final TextView hotCategoryCoursewareBtn = (TextView) frgMainView.findViewById(R.id.hotCategoryCoursewareBtn);
                                final TextView goodCategoryCoursewareBtn = (TextView) frgMainView.findViewById(R.id.goodCategoryCoursewareBtn);

                                newCategoryCoursewareBtn.setTextColor(Color.LTGRAY);
                                hotCategoryCoursewareBtn.setTextColor(Color.LTGRAY);
                                goodCategoryCoursewareBtn.setTextColor(Color.LTGRAY);

                                // If the fragment's resources cannot be reached, for example after
                                // it is detached, the colors come from MainActivity.instance
                                // instead.
                                try {
                                    switch (orderType) {
                                        case 1:
                                            newCategoryCoursewareBtn.setTextColor(getResources().getColor(R.color.light_orange));
                                            break;
                                        case 2:
                                            hotCategoryCoursewareBtn.setTextColor(getResources().getColor(R.color.light_orange));
                                            break;
                                        case 3:
                                            goodCategoryCoursewareBtn.setTextColor(getResources().getColor(R.color.light_orange));
                                            break;
                                    }
                                } catch (Exception e) {
                                    switch (orderType) {
                                        case 1:
                                            newCategoryCoursewareBtn.setTextColor(MainActivity.instance.getResources().getColor(R.color.light_orange));
                                            break;
                                        case 2:
                                            hotCategoryCoursewareBtn.setTextColor(MainActivity.instance.getResources().getColor(R.color.light_orange));
                                            break;
                                        case 3:
                                            goodCategoryCoursewareBtn.setTextColor(MainActivity.instance.getResources().getColor(R.color.light_orange));
                                            break;
                                    }
                                }

                                // Parsed before the success check; after a failure, coursewares
                                // and total keep their previous values.
                                JSONObject result = JSON.parseObject(msg);

                                if (success) {
                                    coursewares = JSON.parseArray(JSON.toJSONString(result.getJSONArray("coursewareList")), CoursewareInfo.class);
                                    total = result.getIntValue("total");
                                }


                                ListView listView = (ListView) frgMainView.findViewById(R.id.categoryCoursewareListView);

                                // If the first load fails, an empty list keeps the adapter valid
                                // and lets the empty view show.
                                if (coursewares == null)
                                    coursewares = new ArrayList<>();

                                // A new adapter over coursewares on each load; pages that
                                // PageAppendCallback appends later land in the list this adapter
                                // shows.
                                listView.setAdapter(new CoursewareAdapter(coursewares));
                            }
                        }));
    }

    /**
     * Builds the fragment with the argument keys that onCreate reads; the two sets of keys must
     * stay in sync.
     */
    public static CoursewareListFragment2 newInstance(String classNo, String className) {
        Bundle args = new Bundle();
        CoursewareListFragment2 fragment = new CoursewareListFragment2();

        args.putString("com.valnovo.macfamily.ccm.activity.CoursewareListFragment.class_no", classNo);
        args.putString("com.valnovo.macfamily.ccm.activity.CoursewareListFragment.class_name", className);

        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Shows the given view as a focusable popup on the right side of the activity's categoryList
     * view, and dims the window to half opacity until the popup is dismissed.
     */
    public void showFilterPopup(View view) {

        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // 设置PopupWindow可触摸
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        // card_background becomes the popup's background drawable.
        Drawable drawable = mActivity.getResources().getDrawable(R.drawable.card_background);
        popupWindow.setBackgroundDrawable(drawable);
        // PopupDismissListener undoes the dimming when the popup closes.
        setWindowAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupDismissListener());

        popupWindow.setAnimationStyle(R.style.popwin_anim_style);

        // The anchor view is looked up in the activity, not in frgMainView.
        popupWindow.showAtLocation((View) mActivity.findViewById(R.id.categoryList), Gravity.RIGHT, 0, 0);

    }

    /**
     * Restores window alpha to 1.0 however the popup closes.
     */
    class PopupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            setWindowAlpha(1.0f);
        }
    }

    /**
     * 这里设置透明度*
     */
    public void setWindowAlpha(float alpha) {
        // Changes the alpha of the whole activity window, where 0 is transparent and 1 is opaque.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = alpha;
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * Row adapter over the shared coursewares list.
     */
    public class CoursewareAdapter extends ArrayAdapter<CoursewareInfo> {

        public CoursewareAdapter(List<CoursewareInfo> coursewares) {
            super(mActivity, 0, coursewares);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                LayoutInflater inflater = mActivity.getLayoutInflater();
                convertView = inflater.inflate(R.layout.list_item_courseware, parent, false);
            }

            ViewHolder vh = ViewHolder.get(convertView);

            final CoursewareInfo courseware = getItem(position);

            TextView textView = (TextView) vh.findView(R.id.courseware_list_item_titleTextView);
            TextView courseware_list_item_descTextView = (TextView) vh.findView(R.id.courseware_list_item_descTextView);
            textView.setText(courseware.getCoursewareName());
            courseware_list_item_descTextView.setText(courseware.getCoursewareDesc());

            RatingBar ratingBar = (RatingBar) vh.findView(R.id.ratingBar);
            // A missing average grade shows as zero stars.
            ratingBar.setRating(courseware.getAvgGradeNum() == null ? 0 : courseware.getAvgGradeNum().floatValue());

            //message
            TextView msgTextView = (TextView) vh.findView(R.id.msgTextView);
            // The text follows orderType at bind time. Type 1 shows the creation date as
            // yyyy-MM-dd; the other types show the click count, with null counted as 0.
            if (orderType == 1) {
                msgTextView.setText("\u521b\u5efa\u65e5\u671f " + DateFormat.format("yyyy-MM-dd", courseware.getCreateDate()));
            } else {
                msgTextView.setText("\u5df2\u6709 " + (courseware.getTotalClickNum() == null ? 0 : courseware.getTotalClickNum().intValue()) + " \u6b21\u70b9\u51fb");
            }

            //logo
            ImageView imageView = (ImageView) vh.findView(R.id.courseware_list_item_img);

            // With no cover URL, the image is cleared, so a recycled row does not keep the image
            // of an earlier item.
            if (courseware.getCoverImgUrl() != null && courseware.getCoverImgUrl().trim().length() > 0) {
                // Cover paths are joined to imgBaseUrl; a failed load shows pro_no_img.
                String imgUrl = getString(R.string.imgBaseUrl) + courseware.getCoverImgUrl();
                RequestOptions options = new RequestOptions().error(R.drawable.pro_no_img);
                Glide.with(mActivity).load(imgUrl).apply(options).into(imageView);
            } else {
                Glide.with(mActivity).clear(imageView);
            }

            return convertView;
        }

    }

    /**
     * Outer popup adapter with one row per attribute item; each row holds a grid of that item's
     * values.
     */
    public class FilterGroupAdapter extends ArrayAdapter<TypeAttrItem> {
        private List<TypeAttrItem> items;

        public FilterGroupAdapter(List<TypeAttrItem> items) {
            super(mActivity, 0, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = mActivity.getLayoutInflater().inflate(R.layout.item_course_filter, parent, false);
            }

            ViewHolder vh = ViewHolder.get(convertView);


            TextView filterItemDesc = (TextView) vh.findView(R.id.filterItemDesc);
            GridView filterItemGrid = (GridViewForScrollView) vh.findView(R.id.filterItemGrid);

            // item is final so the click listener below records values for this row's group.
            final TypeAttrItem item = items.get(position);
            filterItemDesc.setText(items.get(position).getAttrItemName());

            // A new value adapter is set on each bind, so a recycled row never shows another
            // item's values.
            filterItemGrid.setAdapter(new FilterValueAdapter(items.get(position).getTypeAttrValList()));

            // Sizes the grid to fit its content so it can sit inside the list row. It adds one
            // measured item height per pair of values. Example: 5 values measure items 0, 2 and 4,
            // giving three item heights.
            ListAdapter gridViewAdapter = filterItemGrid.getAdapter();
            if (gridViewAdapter != null) {
                int totalHeight = 0;
                for (int i = 0; i < gridViewAdapter.getCount(); i = i + 2) {
                    View gridItemView = gridViewAdapter.getView(i, null, filterItemGrid);
                    gridItemView.measure(0, 0);
                    totalHeight = totalHeight + gridItemView.getMeasuredHeight();
                }

                ViewGroup.LayoutParams params = filterItemGrid.getLayoutParams();

                params.height = totalHeight;
                ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
                filterItemGrid.setLayoutParams(params);

            }

            // A tap highlights the cell and records its value in selectCondition, replacing any
            // earlier value of the same item.
            filterItemGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The tag "clicked" marks the highlighted cell. Only this grid (parent) is
                    // searched, so each item keeps its own highlight.
                    View clickedView = parent.findViewWithTag("clicked");

                    boolean isNotExist = true;

                    if (clickedView != null) {
                        clickedView.setBackgroundResource(R.drawable.background_field_container);
                        clickedView.setTag("");
                    }

                    view.setTag("clicked");
                    view.setBackgroundResource(R.drawable.background_field_container_pressed);

                    TypeAttrVal typeAttrVal = (TypeAttrVal) parent.getItemAtPosition(position);

                    // Each item id appears at most once in selectCondition: a matching entry is
                    // removed and the new value is added.
                    if (selectCondition != null) {

                        for (TypeAttrVal typeAttrVal1 : selectCondition) {
                            if (typeAttrVal1.getTypeAttrItemId().equals(item.getTypeAttrItemId())) {
                                selectCondition.remove(typeAttrVal1);
                                selectCondition.add(typeAttrVal);
                                isNotExist = false;
                                // Breaking right after the change stops the for-each loop from
                                // continuing over a modified ArrayList, which would throw
                                // ConcurrentModificationException.
                                break;
                            }
                        }

                        if (isNotExist)
                            selectCondition.add(typeAttrVal);

                    } else {
                        // The first tap after the popup opens creates the list.
                        selectCondition = new ArrayList<>();
                        selectCondition.add(typeAttrVal);
                    }
                }
            });


            return convertView;
        }
    }

    /**
     * Grid adapter that shows each value's attrVal text.
     */
    public class FilterValueAdapter extends ArrayAdapter<TypeAttrVal> {
        private List<TypeAttrVal> items;

        public FilterValueAdapter(List<TypeAttrVal> items) {
            super(mActivity, 0, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mActivity.getLayoutInflater().inflate(R.layout.grid_item_filter, parent, false);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.itemValTv);

            textView.setText(items.get(position).getAttrVal());

            return convertView;
        }
    }

}
