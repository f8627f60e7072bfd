/*
 * Shows a paged, pull-to-refresh list of express records fetched from the server. onCreateView
 * builds the list, binds an adapter over the shared expressInfos list and starts the first load.
 * Pull-down clears the list and reloads page 1, and pull-up asks for the next page; both go
 * through loadExpressInfo. Its callback is posted to a handler, appends the rows, then either
 * labels the page count or disables pulling and adds a "no more data" footer. onCreate must run
 * first, because it stores the activity that the adapter, request and footer views use.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.ExpressDetailActivity;
import com.valnovo.macfamily.activity.ExpressQueryActivity;
import com.valnovo.macfamily.activity.MainActivity;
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

import text.JsonHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ExpressInfoFragment extends NavigableFragment
        implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Stored in onCreate and used as the context for the adapter, the HTTP request and the footer
     * views built later.
     */
    FragmentActivity activity;
    private PullToRefreshListView refreshList;

    /**
     * The same list instance is handed to ExpressInfoAdapter, so it is changed in place and the
     * adapter only needs notifyDataSetChanged to see new rows.
     */
    private List<ExpressInfo> expressInfos;
    /**
     * One-based page number sent with each request; pull-up raises it, pull-down resets it, and a
     * failed load lowers it again.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Row count reported by the server; comparing it with the rows loaded so far decides whether
     * more pages remain.
     */
    private int total;
    /**
     * Created with no arguments, so it is bound to the looper of the thread that constructs the
     * fragment; request results are posted here before they touch any views.
     */
    private Handler handler = new Handler();

    // 下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clearing first keeps the refetched page 1 from being appended after the old rows, and
        // the notify empties the list on screen at once.
        expressInfos.clear();
        ((BaseAdapter) ((HeaderViewListAdapter) refreshList.getRefreshableView().getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        page = 1;
        loadExpressInfo();
    }

    // 上拉加载更多
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The next page is appended to the existing rows by the callback rather than replacing
        // them.
        page++;
        loadExpressInfo();
    }

    public void loadExpressInfo() {
        // A previous load may have set the mode to DISABLED after the last page, so both pull
        // directions are turned back on before every load.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        // Removes an earlier "no more data" footer before new rows arrive. Footer positions come
        // after the headers and the data rows: with 1 header, 10 rows and 1 footer, the footer
        // sits at position 11. For footer positions the wrapping adapter's getView returns the
        // footer view itself, so its tag can be checked.
        int count = refreshList.getRefreshableView().getFooterViewsCount();
        if (count > 0) {
            ListAdapter adapter = refreshList.getRefreshableView().getAdapter();
            for (int i = refreshList.getRefreshableView().getHeaderViewsCount() + expressInfos.size(); i < refreshList.getRefreshableView().getHeaderViewsCount() + expressInfos.size() + count; i++) {
                View footView = adapter.getView(i, null, null);
                if ("footernomoremsg".equals(footView.getTag())) {
                    refreshList.getRefreshableView().removeFooterView(footView);
                }
            }
        }

        String url = Urls.queryExpressInfoForInit.getValue();

        String accessToken = AppUtil2.getToken(activity);
        Map<String, Object> params = new HashMap<String, Object>();
        // The page and pageSize values travel as request parameters; with pageSize 10, page 3 asks
        // for rows 21 to 30.
        params.put("page", page);
        params.put("pageSize", pageSize);
        HttpJsonAsyncOptions opt = new HttpJsonAsyncOptions(true, "快遞信息加載中", true, RequestType.GET, url, params,
                accessToken, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    @Override
                    public void callback(boolean success, String result, HttpJsonAsyncOptions option) {
                        // The callback is not assumed to run on the main thread, so all list and
                        // view work is posted to the handler.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // If the fragment has been detached while the request ran, the
                                // result is dropped without touching views or resources.
                                if (getActivity() == null) return;
                                // The refresh indicator is stopped whether the request succeeded
                                // or failed.
                                refreshList.onRefreshComplete();
                                if (success) {
                                    JSONObject json = JSON.parseObject(result);
                                    Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                                    List<ExpressInfo> expresses;
                                    JSON jsons = json.getJSONArray("expressInfos");
                                    // A response without an "expressInfos" array counts as an
                                    // empty page instead of failing.
                                    if (jsons != null) {
                                        expresses = gson.fromJson(jsons.toJSONString(),
                                                new TypeToken<List<ExpressInfo>>() {
                                                }.getType());
                                    } else {
                                        expresses = new ArrayList<ExpressInfo>();
                                    }
                                    expressInfos.addAll(expresses);
                                    int curSize = expressInfos.size();
                                    // getIntValue gives 0 when "total" is missing, which takes the
                                    // "all loaded" branch below.
                                    total = json.getIntValue("total");

                                    // The page count divides by a literal 10 and rounds up. For
                                    // example, page 2 with a total of 23 gives (23 + 9) / 10 = 3,
                                    // so the label reads "第2頁/共3頁".
                                    if (total > curSize) {
                                        StringBuffer sb = new StringBuffer();
                                        sb.append("第").append(page).append("頁/共").append((total + 10 - 1) / 10).append("頁");
                                        refreshList.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(sb.toString());
                                    } else {
                                        // Once every row is loaded, both pull directions stop. A
                                        // footer tagged "footernomoremsg" is appended so that the
                                        // next loadExpressInfo can find and remove it.
                                        refreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        View footView = new LinearLayout(activity);
        footView.setTag("footernomoremsg");
        ((LinearLayout) footView).setBackgroundColor(getResources().getColor(R.color.light_grey));
        footView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((LinearLayout) footView).setGravity(Gravity.CENTER);
        footView.setPadding(10, 10, 10, 10);

        TextView textView = new TextView(activity);
        JsonHelper.setupTextView(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, textView, 16.0F, "無更多數據");
        ((LinearLayout) footView).addView(textView);

        // Passing false as the last argument makes the footer unselectable, so it does not trigger
        // onItemClick.
        refreshList.getRefreshableView().addFooterView(footView, null, false);
                                    }
                                    // The "hh" pattern is a 12-hour clock with no AM/PM marker.
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss", Locale.CHINESE);

                                    // Only a first-page load stamps the pull-down label with the
                                    // current time. Later pages instead scroll 20 pixels over 1.5
                                    // seconds so the new rows show.
                                    if (page == 1) {
                                        refreshList.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(JsonHelper.newStringBuilder("上次更新:").append(format.format(new Date())).toString());

                                    } else {
                                        refreshList.getRefreshableView().smoothScrollBy(20, 1500);
                                    }

                                    HeaderViewListAdapter hadapter = ((HeaderViewListAdapter) refreshList
                                            .getRefreshableView().getAdapter());
                                    ((BaseAdapter) hadapter.getWrappedAdapter()).notifyDataSetChanged();

                                } else {
                                    // The failed page is asked for again on the next pull-up.
                                    if (page > 1) {
                                        page--;
                                    }
                                    Toast.makeText(MainActivity.instance, "数据加载异常，请重新打开页面再试！", Toast.LENGTH_SHORT)
                                            .show();
                                }
                            }
                        });
                    }
                });
        // The request starts here and the list is filled later, when the callback runs.
        HttpJsonTask.launch(activity, opt);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("快遞明細");
        // This must be set before onCreateView, which passes it to the adapter and the first
        // request.
        activity = getActivity();
        // Without this call onCreateOptionsMenu is never invoked, and the query menu item would
        // not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The inflater passed in is replaced by a new one built from the fragment's context before
        // the query menu is inflated.
        inflater = new MenuInflater(getContext());
        inflater.inflate(R.menu.fragment_query, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_express_info, container, false);

        // A centred placeholder text view is built in code and added to the list's parent as a
        // sibling of the list.
        TextView empty = new TextView(getActivity());
        empty.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        empty.setTextColor(getResources().getColor(R.color.grey_8));
        empty.setTextSize(20.0F);
        empty.setText("暫無快遞數據");
        empty.setBackgroundColor(getResources().getColor(R.color.white));
        empty.setGravity(Gravity.CENTER);
        refreshList = (PullToRefreshListView) rootView.findViewById(R.id.express_list);
        ViewGroup parent = (ViewGroup) refreshList.getParent();
        parent.addView(empty);
        refreshList.setOnRefreshListener(this);
        refreshList.setOnItemClickListener(this);
        // The list has to exist before the adapter is built on it and before loadExpressInfo reads
        // its size.
        expressInfos = new ArrayList<>();
        refreshList.setAdapter(new ExpressInfoAdapter(activity, expressInfos));
        loadExpressInfo();
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, ExpressDetailActivity.class);
        // The chosen record is sent to the detail screen as a fastjson string under this extra
        // key.
        intent.putExtra("com.valnovo.fujinfamily.activity.fragment.ExpressDetailFragment.express_info",
                JSON.toJSONString(expressInfos.get(position - refreshList.getRefreshableView()
                        .getHeaderViewsCount())));

        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The query item opens the query screen, and super still runs for every item.
        if (item.getItemId() == R.id.menu_item_query) {
            Intent intent = new Intent(getActivity(), ExpressQueryActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

}
