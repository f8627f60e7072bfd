/*
 * Course search screen: the user types a key or picks a past one, chooses course or instructor
 * search, and loadPage posts the query to the search URL for page 1 under the current sort order,
 * rebuilding the result list from the reply. Scrolling to the end of the list requests the next
 * page while pages remain, using pageNo, totalCount and loadingMore, which the request callbacks
 * update. Search keys are kept in default SharedPreferences as one semicolon-separated string,
 * newest first, and mirrored in historyAdapter, which feeds the history list shown while the input
 * has focus.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.ccm.activity.DetailActivity;
import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.bean.CoursewareInfo;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.http.HttpJsonAsyncTask;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.ViewHolder;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import common.helper.text.util.TextHelper;

public class SearchFragment extends CcmFragment {
    /**
     * Replaced by a new adapter on every page-1 load; its rows read orderType when drawn, so the
     * date or click count shown follows the current sort.
     */
    CoursewareListAdapter coursewareAdapter;
    private ArrayAdapter<String> historyAdapter;
    private SharedPreferences searchHistoryPrefs;
    /**
     * 0 for course search, 1 for instructor search, matching the spinner positions; sent to the
     * server unchanged.
     */
    private int searchType = 0;
    private String searchKey;
    /**
     * 1, 2 and 3 belong to the new, hot and good sort buttons; the value also picks the
     * highlighted label and what each row's message line shows.
     */
    private int orderType = 1;
    /**
     * Total hit count from the last successful page-1 reply, 0 after a failed one; used with
     * pageSize to work out the page count.
     */
    private int totalCount;

    /**
     * Last page loaded; 0 means no successful search yet, which keeps onScroll from requesting
     * more pages.
     */
    int pageNo = 0;
    private int pageSize = 15;

    /**
     * Set when a next-page request starts; while it is true, onScroll sends no further request.
     */
    boolean loadingMore = false;

    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("课程搜索");
        setHasOptionsMenu(true);
        // getArguments() must be non-null; the passed key and type only preset state, and no
        // search runs until the user starts one.
        searchKey = getArguments().getString("com.valnovo.macfamily.ccm.activity.SearchFragment.search_key");
        searchType = getArguments().getInt("com.valnovo.macfamily.ccm.activity.SearchFragment.search_type");
        searchHistoryPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        historyAdapter = new ArrayAdapter<String>(getActivity(), R.layout.list_item_simple);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search, container, false);
        // Spinner entries in position order are course and instructor; the selected position is
        // stored as searchType.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.cus_spinner_search, new String[]{
                "课程", "讲师"});
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        Spinner searchSpinner = (Spinner) rootView.findViewById(R.id.searchSpinner);
        searchSpinner.setAdapter(arrayAdapter);
        searchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                SearchFragment.this.searchType = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Restores the spinner to the passed search type; any value other than 0 or 1 leaves the
        // default selection.
        switch (searchType) {
            case 0:
                searchSpinner.setSelection(0);
                break;
            case 1:
                searchSpinner.setSelection(1);
                break;
        }

        final EditText searchInput = (EditText) rootView.findViewById(R.id.searchTextInput);
        final View searchButton = rootView.findViewById(R.id.searchButton);
        final View searchTextDelete = rootView.findViewById(R.id.searchTextDelete);
        final View filterTitleBtn = rootView.findViewById(R.id.searchFilterTitleBtn);
        final ListView coursewareListView = (ListView) rootView.findViewById(R.id.coursewareListView);
        final ListView searchFilterListView = (ListView) rootView.findViewById(R.id.searchFilterListView);
        coursewareListView.setEmptyView(rootView.findViewById(R.id.myEmpty1));
        searchFilterListView.setEmptyView(rootView.findViewById(R.id.myEmpty));
        searchFilterListView.setAdapter(this.historyAdapter);
        // Shows the clear-history button only while the history adapter has entries, re-checked
        // whenever list rows are added or removed.
        searchFilterListView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                View clearHistoryBtn = rootView.findViewById(R.id.searchFilterTitleBtn);
                if (historyAdapter == null || historyAdapter.getCount() <= 0) {
                    clearHistoryBtn.setVisibility(View.GONE);
                    return;
                }
                clearHistoryBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                View clearHistoryBtn = rootView.findViewById(R.id.searchFilterTitleBtn);
                if (historyAdapter == null || historyAdapter.getCount() <= 0) {
                    clearHistoryBtn.setVisibility(View.GONE);
                    return;
                }
                clearHistoryBtn.setVisibility(View.VISIBLE);
            }
        });
        // Splitting, trimming and collecting into a HashSet drops blanks and duplicates but loses
        // the stored newest-first order; for example "b;a;b;" yields the two keys a and b in no
        // fixed order.
        String savedHistory = this.searchHistoryPrefs.getString("searchQueryHis", null);
        if (savedHistory != null) {
            HashSet<String> hashSet;
            String[] split = savedHistory.split(";");
            if (split == null || split.length <= 0) {
                hashSet = null;
            } else {
                hashSet = new HashSet<>();
                for (String query : split) {
                    if (query != null && query.trim().length() > 0) {
                        hashSet.add(query.trim());
                    }
                }
            }
            if (!hashSet.isEmpty()) {
                for (String query : hashSet) {
                    historyAdapter.add(query);
                }
                this.historyAdapter.notifyDataSetChanged();
                filterTitleBtn.setVisibility(View.VISIBLE);
            }
        }
        // Gaining focus shows the history container; losing it hides the container and the soft
        // keyboard. loadPage and the close button rely on this by moving focus elsewhere.
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                View historyContainer = rootView.findViewById(R.id.searchHisContainer);
                if (hasFocus) {
                    if (historyContainer.getVisibility() != View.VISIBLE) {
                        historyContainer.setVisibility(View.VISIBLE);
                    }
                } else if (historyContainer.getVisibility() != View.INVISIBLE) {
                    historyContainer.setVisibility(View.INVISIBLE);
                    ((InputMethodManager) getActivity().getSystemService("input_method")).hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                }
            }

        });
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // With blank input the key is passed on without searching, so Enter on an empty
                // box does nothing here.
                if (searchInput.getText() == null || searchInput.getText().toString().trim().length() <= 0)
                    return false;
                // 66 is KeyEvent.KEYCODE_ENTER; acting only on ACTION_UP runs the search once per
                // press instead of on both down and up.
                if (keyCode == 66 && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    EditText input = (EditText) rootView.findViewById(R.id.searchTextInput);
                    searchKey = input.getText() == null ? "" : TextHelper.textOf(input);
                    if (searchKey == null || searchKey.length() <= 0) {
                        Toast.makeText(getActivity(), "请输入查询条件", Toast.LENGTH_SHORT).show();
                        input.requestFocus();
                        return false;
                    }
                    boolean found = false;
                    for (int i = 0; i < historyAdapter.getCount(); i++) {
                        if (historyAdapter.getItem(i).equals(searchKey)) {
                            found = true;
                            break;
                        }
                    }
                    // Only a key not already listed is saved: it is prepended to the stored
                    // string, so "java" with stored "kotlin;" becomes "java;kotlin;", and inserted
                    // at the top of the list.
                    if (!found) {
                        String saved = searchHistoryPrefs.getString("searchQueryHis", null);
                        saved = saved == null ? searchKey.concat(";") : searchKey.concat(";").concat(saved);
                        // commit() writes synchronously, so the stored history is updated before
                        // the search request goes out.
                        searchHistoryPrefs.edit().putString("searchQueryHis", saved).commit();
                        historyAdapter.insert(searchKey, 0);
                        historyAdapter.notifyDataSetChanged();
                    }
                    // Every new search starts again at page 1 with order 1, whatever sort was
                    // chosen before.
                    loadPage(1);
                }
                return false;
            }
        });
        // Same flow as the Enter key: read the key, warn and refocus on empty input, record a new
        // key in history, then load page 1 with order 1.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText input = (EditText) rootView.findViewById(R.id.searchTextInput);
                searchKey = input.getText() == null ? "" : TextHelper.textOf(input);
                if (searchKey == null || searchKey.length() <= 0) {
                    Toast.makeText(getActivity(), "请输入查询条件", Toast.LENGTH_SHORT).show();
                    input.requestFocus();
                    return;
                }
                boolean found = false;
                for (int i = 0; i < historyAdapter.getCount(); i++) {
                    if (historyAdapter.getItem(i).equals(searchKey)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    String saved = searchHistoryPrefs.getString("searchQueryHis", null);
                    saved = saved == null ? searchKey.concat(";") : searchKey.concat(";").concat(saved);
                    searchHistoryPrefs.edit().putString("searchQueryHis", saved).commit();
                    historyAdapter.insert(searchKey, 0);
                    historyAdapter.notifyDataSetChanged();
                }
                loadPage(1);
            }
        });
        searchTextDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchInput.setText("");
                searchInput.requestFocus();
            }
        });
        // Picking a history entry fills the input and searches it at once, leaving the stored
        // history unchanged.
        searchFilterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                searchKey = historyAdapter.getItem(position);
                searchInput.setText(searchKey);
                loadPage(1);
            }
        });
        coursewareListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible, a search has succeeded and pages remain; the
                // page count is the rounded-up quotient, so a total of 40 with size 15 gives
                // (40+14)/15 = 3 and pages 2 and 3 can still be fetched after page 1.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount && pageNo > 0 && pageNo < (totalCount + pageSize - 1) / pageSize) {
                    if (!loadingMore) {
                        loadingMore = true;
                        // Moving focus to the sort button takes it off the input, which hides the
                        // history and the keyboard.
                        View newCoursewareBtn = rootView.findViewById(R.id.newCoursewareBtn);
                        newCoursewareBtn.setFocusableInTouchMode(true);
                        newCoursewareBtn.requestFocus();
                        ((InputMethodManager) getActivity().getSystemService("input_method")).hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                        HashMap<String, Object> hashMap = new HashMap<>();
                        // Asks for the page after pageNo with the same key, order and type as the
                        // current list; CoursewareListCallback3 receives the reply.
                        hashMap.put("page", pageNo + 1);
                        hashMap.put("limit", pageSize);
                        hashMap.put("searchKey", searchKey);
                        hashMap.put("orderType", orderType);
                        hashMap.put("searchType", searchType);
                        HttpJsonAsyncTask.startWithProgress(true, getActivity(), new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.POST, getString(R.string.searchCoursewareUrl), hashMap, null, AppUtil2.getToken(getActivity()), new CoursewareListCallback3(SearchFragment.this)));
                    }
                }
            }
        });
        coursewareListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Opens DetailActivity for the tapped course, identified by its courseware number.
                CoursewareInfo coursewareInfo = coursewareAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("com.valnovo.macfamily.ccm.activity.DetailFragment.courseware_no", coursewareInfo.getCoursewareNo());
                startActivity(intent);
            }
        });
        View newCoursewareBtn = rootView.findViewById(R.id.newCoursewareBtn);
        View hotCoursewareBtn = rootView.findViewById(R.id.hotCoursewareBtn);
        View goodCoursewareBtn = rootView.findViewById(R.id.goodCoursewareBtn);
        newCoursewareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each sort button reloads page 1 only when its order differs from the current
                // one, so tapping the active sort does nothing.
                if (orderType != 1) {
                    loadPage(1);
                }
            }
        });
        hotCoursewareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderType != 2) {
                    loadPage(2);
                }
            }
        });
        goodCoursewareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderType != 3) {
                    loadPage(3);
                }
            }
        });
        filterTitleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears both the stored history and the list; the hierarchy listener then hides
                // this button as the rows go away.
                searchHistoryPrefs.edit().putString("searchQueryHis", null).commit();
                historyAdapter.clear();
                historyAdapter.notifyDataSetChanged();
            }
        });
        rootView.findViewById(R.id.closeHisBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focus moves to the search button so the input loses it, letting the focus
                // listener hide the history and keyboard.
                searchButton.setFocusable(true);
                searchButton.setFocusableInTouchMode(true);
                searchButton.requestFocus();
            }
        });
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The home button closes the whole activity.
            case android.R.id.home:
                getActivity().finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Starts a fresh search for page 1 under the given order; orderType changes as soon as this is
     * called, before the reply arrives.
     */
    private void loadPage(int order) {
        View newCoursewareBtn = this.rootView.findViewById(R.id.newCoursewareBtn);
        newCoursewareBtn.setFocusableInTouchMode(true);
        newCoursewareBtn.requestFocus();
        ((InputMethodManager) getActivity().getSystemService("input_method")).hideSoftInputFromWindow(this.rootView.getWindowToken(), 0);
        HashMap<String, Object> hashMap = new HashMap<>();
        this.orderType = order;
        hashMap.put("page", 1);
        hashMap.put("limit", this.pageSize);
        hashMap.put("searchKey", this.searchKey);
        hashMap.put("orderType", this.orderType);
        hashMap.put("searchType", this.searchType);
        HttpJsonAsyncTask.startWithProgress(true, getActivity(), new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.POST, getString(R.string.searchCoursewareUrl), hashMap, null, AppUtil2.getToken(getActivity()), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean isSuccess, String data, HttpJsonAsyncOptions options) {
                // Highlights only the current order's button; the other two are reset to light
                // gray, on failure as well as success.
                TextView newText = (TextView) rootView.findViewById(R.id.newCoursewareBtn);
                TextView hotText = (TextView) rootView.findViewById(R.id.hotCoursewareBtn);
                TextView goodText = (TextView) rootView.findViewById(R.id.goodCoursewareBtn);
                newText.setTextColor(Color.LTGRAY);
                hotText.setTextColor(Color.LTGRAY);
                goodText.setTextColor(Color.LTGRAY);
                switch (orderType) {
                    case 1:
                        newText.setTextColor(getResources().getColor(R.color.light_orange));
                        break;
                    case 2:
                        hotText.setTextColor(getResources().getColor(R.color.light_orange));
                        break;
                    case 3:
                        goodText.setTextColor(getResources().getColor(R.color.light_orange));
                        break;
                }
                List<CoursewareInfo> coursewareList;
                JSONObject jsonObject = JSON.parseObject(data);
                if (isSuccess) {
                    new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                    // The coursewareList array is re-serialized and parsed into CoursewareInfo
                    // objects; pageNo becomes 1 and the total enables next-page loading in
                    // onScroll.
                    coursewareList = JSON.parseArray(JSON.toJSONString(jsonObject.getJSONArray("coursewareList")), CoursewareInfo.class);
                    pageNo = 1;
                    totalCount = jsonObject.getIntValue("total");
                } else {
                    // A failed request resets paging so onScroll stops asking for more pages.
                    coursewareList = null;
                    pageNo = 0;
                    totalCount = 0;
                }
                ListView listView = (ListView) rootView.findViewById(R.id.coursewareListView);
                // An empty adapter is still set so old results disappear and the list's empty view
                // shows.
                if (coursewareList == null) {
                    coursewareList = new ArrayList<>();
                }
                coursewareAdapter = new CoursewareListAdapter(coursewareList);
                listView.setAdapter(coursewareAdapter);
            }
        }));
    }

    /**
     * Row adapter for search results; the resource id 0 is never inflated because getView builds
     * list_item_courseware itself.
     */
    public class CoursewareListAdapter extends ArrayAdapter<CoursewareInfo> {

        public CoursewareListAdapter(List<CoursewareInfo> coursewareInfoList) {
            super(SearchFragment.this.getActivity(), 0, coursewareInfoList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Recycled rows are reused, so every field below is set on each call to keep another
            // course's data from showing.
            if (convertView == null) {
                view = SearchFragment.this.getActivity().getLayoutInflater().inflate(R.layout.list_item_courseware, parent, false);
            } else {
                view = convertView;
            }
            ViewHolder viewHolder = ViewHolder.get(view);
            CoursewareInfo coursewareInfo = getItem(position);
            TextView titleText = (TextView) viewHolder.findView(R.id.courseware_list_item_titleTextView);
            TextView descText = (TextView) viewHolder.findView(R.id.courseware_list_item_descTextView);
            titleText.setText(coursewareInfo.getCoursewareName());
            descText.setText(coursewareInfo.getCoursewareDesc());
            RatingBar ratingBar = (RatingBar) viewHolder.findView(R.id.ratingBar);
            float rating = 0.0f;
            // A course without an average grade shows 0 stars.
            if (coursewareInfo.getAvgGradeNum() != null) {
                rating = coursewareInfo.getAvgGradeNum().floatValue();
            }
            ratingBar.setRating(rating);
            TextView msgText = (TextView) viewHolder.findView(R.id.msgTextView);
            // Order 1 shows the creation date as yyyy-MM-dd; any other order shows the click
            // count, 0 when it is absent.
            switch (orderType) {
                case 1:
                    msgText.setText(TextHelper.builderOf("创建日期 ").append(DateFormat.format("yyyy-MM-dd", coursewareInfo.getCreateDate())).toString());
                    break;
                default:
                    msgText.setText(new StringBuilder().append("已有 ").append(coursewareInfo.getTotalClickNum() != null ? coursewareInfo.getTotalClickNum().intValue() : 0).append(" 次点击").toString());
                    break;
            }
            ImageView imageView = (ImageView) viewHolder.findView(R.id.courseware_list_item_img);
            // The cover path is appended to imgBaseUrl and a failed load shows pro_no_img; with no
            // cover, any pending load is cleared so a recycled row stops showing the previous
            // image.
            if (!(coursewareInfo.getCoverImgUrl() == null || coursewareInfo.getCoverImgUrl().trim().length() <= 0)) {
                RequestBuilder<Drawable> requestBuilder = Glide.with(SearchFragment.this.getActivity())
                        .load(SearchFragment.this.getString(R.string.imgBaseUrl) + coursewareInfo.getCoverImgUrl());
                requestBuilder.apply(new RequestOptions().error(R.drawable.pro_no_img));
                requestBuilder.into(imageView);
            } else {
                Glide.with(SearchFragment.this.getActivity()).clear(imageView);
            }
            return view;
        }
    }

}
