/*
 * Lists dating activities page by page, with pull-to-refresh, load-more and a keyword search box.
 * initListeners binds the views, wires the search box, adapter and refresh layout, then calls
 * onRefresh for the first page. onRefresh resets page to 1 and onLoadMoreRequested advances it.
 * Both then call loadActivities, which posts keyword, page and pageSize and passes the parsed list
 * to the adapter's refreshAdapterData. The keyword and page fields are shared by the search box,
 * the paging callbacks and the request.
 */
package com.valnovo.macfamily.activity.fragment;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.DatingActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.DateUtil;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import text.JsonHelper;

public class DatingFindActiveAllListFragment extends BaseContextFragment implements SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Sent with every request; it changes only when the search key is pressed or the close icon
     * clears it.
     */
    private String keyword = "";
    /**
     * One-based; onRefresh sets it to 1 and onLoadMoreRequested adds one before each load.
     */
    private int page = 1;
    /**
     * Sent as the request size and passed to refreshAdapterData together with the number of items
     * each reply holds.
     */
    private int pageSize = 10;

    /**
     * Kept so the text watcher can show it and the touch listener can hit-test its width.
     */
    private Drawable closeIcon;
    @Bind(R.id.active_search)
    EditText search;
    @Bind(R.id.active_refresh)
    SwipeRefreshLayout refresh;
    @Bind(R.id.active_recyclerview)
    RecyclerView recyclerview;

    @Override
    protected void initData() {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_dating_find_activeall, container, false);

    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this, getRootView());


        Drawable closeIcon = getResources().getDrawable(R.drawable.common_icon_close);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to the
        // intrinsic size first.
        closeIcon.setBounds(0,0,closeIcon.getIntrinsicWidth(),closeIcon.getIntrinsicHeight());
        this.closeIcon = closeIcon;

        Drawable searchsIcon = getContext().getResources().getDrawable(R.drawable.searchs);
        searchsIcon.setBounds(0,0,searchsIcon.getIntrinsicWidth(),searchsIcon.getIntrinsicHeight());

        // The search icon sits left in the search box; the close icon shows right while there is
        // text, and a touch on it clears the text. The search key searches the keyword from page 1.
        search.setCompoundDrawables(searchsIcon, null, null, null);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the left icon (index 0) and shows the close icon on the right (index 2)
                // only while the text is non-empty.
                search.setCompoundDrawables(search.getCompoundDrawables()[0], null, s.length() > 0 ? DatingFindActiveAllListFragment.this.closeIcon : null, null);
            }
        });
        search.setOnTouchListener((v, event) -> {
            // Only a lift inside the right-hand icon area counts: with width 600, right padding 20
            // and a 48-wide icon, touches with x above 532 clear the box. A non-null index 2 means
            // text is present.
            if (event.getAction() == MotionEvent.ACTION_UP && search.getCompoundDrawables()[2] != null
                    && event.getX() > search.getWidth() - search.getPaddingRight() - closeIcon.getIntrinsicWidth()) {
                search.setText("");
                keyword = "";
                onRefresh();
                return true;
            }
            // Other touches are not consumed, so the EditText still handles them.
            return false;
        });
        // Any editor action searches, with the text trimmed; "  tea " becomes "tea".
        search.setOnEditorActionListener((v, actionId, event) -> {
            keyword = search.getText().toString().trim();
            onRefresh();
            return true;
        });

        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        final ActiveAdapter adapter = new ActiveAdapter();
        adapter.setOnLoadMoreListener(this);
        recyclerview.setAdapter(adapter);
        refresh.setOnRefreshListener(this);
        // The first load runs here, after the refresh layout and list are bound and the adapter is
        // set, because loadActivities uses both.
        onRefresh();
    }

    /**
     * Loads page "page" of the dating activities whose theme holds the keyword.
     */
    private void loadActivities() {
        // The spinner is started only for a first page; load-more requests leave it alone.
        if (page == 1) {
            refresh.setRefreshing(true);
        }
        HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
        builder.usePost();
        builder.setUrl(Urls.querySpecialActivity.getValue());
        builder.setToken(AppUtil2.getToken(getActivity()));
        builder.enableErrorAlert();
        builder.addParam("keyword", keyword);
        builder.addParam("page", page);
        builder.addParam("pageSize", pageSize);
        builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String json, HttpJsonAsyncOptions options) {
                // The reply can arrive after the view is destroyed and the bindings cleared.
                if (recyclerview == null) {
                    return;
                }
                if (success) {
                    // A missing list leaves activities empty, and it is still passed on so the
                    // adapter sees a count of zero.
                    JSONArray array = JSON.parseObject(json).getJSONArray("datingActivityList");
                    List<DatingActivity> activities = new ArrayList<>();
                    if (array != null) {
                        // Dates in the list use the pattern "yyyy-MM-dd'T'HH:mm:ss", which has no
                        // time zone.
                        activities = JsonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss").fromJson(array.toJSONString(),
                                new TypeToken<List<DatingActivity>>() {
                                }.getType());
                    }
                    ((BaseQuickAdapter) recyclerview.getAdapter()).refreshAdapterData(refresh, activities, page, pageSize, activities.size());
                } else {
                    // On failure only the spinner is stopped; the adapter's data is left as it
                    // was.
                    refresh.setRefreshing(false);
                }
            }
        });
        builder.execute();
    }

    @Override
    protected void initViews() {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields, which is what the recyclerview check in the load
        // callback detects.
        ButterKnife.unbind(this);
    }


    @Override
    public void onLoadMoreRequested() {
        page++;
        loadActivities();
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadActivities();
    }

    /**
     * One row per activity: its theme, its dates and the state of the user's entry ("1" applied,
     * "2" gift received).
     */
    class ActiveAdapter extends BaseQuickAdapter<DatingActivity> {

        ActiveAdapter() {
            super(R.layout.list_item_dating_active_layout, new ArrayList<DatingActivity>());
            // mContext is set to the host activity for the adapter's use.
            mContext = getActivity();
        }

        @Override
        protected void convert(BaseViewHolder helper, DatingActivity item) {
            // A missing member info gives an empty status, which leaves the state text blank.
            String status = item.getActivityMemberInfo() == null ? "" : item.getActivityMemberInfo().getStatus();
            helper.setText(R.id.active_theme, item.getActivityTheme() == null ? "" : item.getActivityTheme())
                    .setText(R.id.active_date, JsonHelper.concat(item.getStartDate() == null ? "" : DateUtil.formatDate(item.getStartDate()), "--",
                            item.getEndDate() == null ? "" : DateUtil.formatDate(item.getEndDate())))
                    .setText(R.id.active_state, "1".equals(status) ? "已申請" : "2".equals(status) ? "已領取" : "");
        }
    }
}
