/*
 * Searches express records by a typed condition and shows them in a pull-up-to-load list, ten per
 * page. A query click clears the list, resets to page 1 and loads. A pull-up moves to the next
 * page and appends its results. Each reply adds rows and either shows a page label or, when
 * everything is loaded, disables pulling and adds a "no more data" footer. That footer is found
 * and removed again before each later load. Tapping a row opens ExpressDetailActivity with the row
 * serialised as JSON.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.ExpressDetailActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.ExpressInfoAdapter;
import com.valnovo.macfamily.bean.ExpressInfo;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.shared.support.util.CommonUtils;

public class ExpressQueryFragment extends NavigableFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

    private EditText queryInput;
    private TextView queryButton;
    private PullToRefreshListView refreshListView;

    /**
     * The adapter holds this same list, so rows are added or cleared here and then shown through
     * notifyDataSetChanged.
     */
    private List<ExpressInfo> expressInfos;

    /**
     * One-based page number sent to the server. It is advanced before a pull-up load.
     */
    private int page = 1;
    private int pageSize = 10;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.query_btn:
                // Clearing and notifying at once empties the visible list before the new query
                // returns, so old rows don't stay on screen.
                expressInfos.clear();
                ((BaseAdapter) (((HeaderViewListAdapter) refreshListView.getRefreshableView().getAdapter()).getWrappedAdapter())).notifyDataSetChanged();
                page = 1;
                loadExpressInfo();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("快遞查詢");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.fragment_query_express, container, false);
        queryInput = (EditText) viewRoot.findViewById(R.id.input_condition);
        queryButton = (TextView) viewRoot.findViewById(R.id.query_btn);
        refreshListView = (PullToRefreshListView) viewRoot.findViewById(R.id.express_query_list);
        // Only pull-up from the end is allowed, and onPullDownToRefresh does nothing.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        //empty view
        TextView emptyView = new TextView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);
        emptyView.setTextColor(getResources().getColor(R.color.grey_8));
        emptyView.setTextSize(20);
        emptyView.setText(getString(R.string.no_data));
        emptyView.setBackgroundColor(getResources().getColor(R.color.white));
        emptyView.setGravity(Gravity.CENTER);
        refreshListView.setEmptyView(emptyView);

        refreshListView.setOnItemClickListener(this);
        queryButton.setOnClickListener(this);
        refreshListView.setOnRefreshListener(this);

        expressInfos = new ArrayList<>();
        refreshListView.setAdapter(new ExpressInfoAdapter(getActivity(), expressInfos));

        return viewRoot;
    }

    /**
     * 列表点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ExpressDetailActivity.class);
        // Positions are one greater than list indexes here, so position 1 reads expressInfos index
        // 0.
        intent.putExtra("com.valnovo.fujinfamily.activity.fragment.ExpressDetailFragment.express_info", JSON.toJSONString(expressInfos.get(position - 1)));
        startActivity(intent);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // page is advanced before loading. A failed request steps page back, so that page is
        // requested again next time.
        page++;
        loadExpressInfo();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    /**
     * 加载快递信息
     */
    public void loadExpressInfo() {
        //listView复位
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        int footerViewsCount = refreshListView.getRefreshableView().getFooterViewsCount();
        if (footerViewsCount > 0) {
            ListAdapter adapter = refreshListView.getRefreshableView().getAdapter();
            int headerViewsCount1 = refreshListView.getRefreshableView().getHeaderViewsCount();
            // Scans the positions after the header and data rows, where the footers sit. With 1
            // header, 10 rows and 1 footer, it checks position 11 only, and removes any footer
            // tagged footernomoremsg.
            for (int i = headerViewsCount1 + expressInfos.size(); i < headerViewsCount1 + expressInfos.size() + footerViewsCount; i++) {
                View view = adapter.getView(i, null, null);
                if ("footernomoremsg".equals(view.getTag())) {
                    refreshListView.getRefreshableView().removeFooterView(view);
                }
            }
        }
        String token = AppUtil2.getToken(getActivity());
        Map<String, Object> map = new HashMap<>();
        // The condition is trimmed, so surrounding spaces don't change the query.
        map.put("condition", queryInput.getText().toString().trim());
        map.put("page", page);
        map.put("pageSize", pageSize);
        HttpJsonAsyncOptions.HttpJsonOptionsCallback callback = new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {
                // Ends the refresh animation first, on success and on failure alike.
                refreshListView.onRefreshComplete();
                if (success) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    Gson gson = CommonUtils.createGson("yyyy-MM-dd'T'HH:mm:ss");
                    JSON jsonArray = jsonObject.getJSONArray("expressInfos");
                    // A reply without expressInfos adds no rows, but still goes through the total
                    // check below.
                    List<ExpressInfo> infoList = jsonArray != null ? gson.fromJson(jsonArray.toJSONString(),
                            new TypeToken<List<ExpressInfo>>() {
                            }.getType()) : new ArrayList<ExpressInfo>();
                    expressInfos.addAll(infoList);
                    int i = expressInfos.size();
                    int total = jsonObject.getIntValue("total");
                    // Compares all rows loaded so far with the server total. With total 23, page 1
                    // brings 10 rows, 10 < 23, and the label reads 第1頁/共3頁, since (23 + 9) / 10 =
                    // 3. Page 3 reaches 23, which disables pulling and adds the footer.
                    if (total > i) {
                        String string = new StringBuffer().append("第").append(page).append("頁/共")
                                .append((total + pageSize - 1) / pageSize).append("頁").toString();
                        refreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(string);
                    } else {
                        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        LinearLayout layout = new LinearLayout(getActivity());
                        layout.setTag("footernomoremsg");//重新查询时据此标记移除
                        layout.setBackgroundColor(getResources().getColor(R.color.light_grey));
                        layout.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        layout.setGravity(Gravity.CENTER);
                        layout.setPadding(10, 10, 10, 10);
                        TextView textView = new TextView(getActivity());
                        CommonUtils.setupTextView(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, textView, 16.0F, "無更多數據");
                        layout.addView(textView);
                        // The footer is added as not selectable, so tapping it does not reach
                        // onItemClick.
                        refreshListView.getRefreshableView().addFooterView(layout, null, false);
                    }
                    ((BaseAdapter) (((HeaderViewListAdapter) refreshListView.getRefreshableView().getAdapter()).getWrappedAdapter())).notifyDataSetChanged();
                } else if (page > 1) {
                    page--;
                }
            }
        };

        // Sends a GET with condition, page and pageSize plus the stored token. Its reply comes
        // back to the callback above.
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "快遞信息查詢中", true, RequestType.GET, Urls.queryExpressInfo.getValue(), map, token, callback);
        HttpJsonTask.launch(getActivity(), options);
    }
}
