/*
 * Searches employees or departments by keyword and returns the one the user taps to the calling
 * activity as a JSON extra. queryEmployees sends a paged POST (keyword, type, page, pageSize) and
 * its callback merges the results into the shared employees list. The page, keyword and the
 * pull-to-refresh mode together control paging: the query button and pull-down start again at page
 * 1, and pull-up asks for the next page only while fewer rows than the server total are loaded. A
 * tagged "no more data" footer is added once everything is loaded and removed before each refresh.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.adapter.EmployeeSearchAdapter;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.SessionUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import outlined.helper.common.util.AndroidHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PersonSerchFragment extends BaseFragment {
    private EditText searchInput;
    private Button queryButton;
    private PullToRefreshListView personList;
    private List<Employee> employees;
    private TextView emptyView;
    /**
     * 1-based page number, kept between calls; the callback lowers it again when a later page
     * fails.
     */
    private int page;
    private int pageSize;
    /**
     * The last keyword sent; a change in the input resets paging to page 1.
     */
    private String keyword; // 模糊查询的关键字
    /**
     * "1" searches by employee number or name and "2" by department; it is also sent as the "type"
     * parameter and given to the adapter.
     */
    private String targetType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        targetType = getArguments().getString("PersonSerchFragment.target_type");
        page = 1;
        pageSize = 20;
        keyword = "";
        employees = new ArrayList<>();
        getActivity().setTitle("溫馨點歌");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View inflate = inflater.inflate(R.layout.fragment_person_serch, container, false);
        searchInput = (EditText) inflate.findViewById(R.id.search_person_info);
        queryButton = (Button) inflate.findViewById(R.id.query_button);
        personList = (PullToRefreshListView) inflate.findViewById(R.id.person_list);

        personList.setGifView(R.drawable.pulltorefresh_gif);
        personList.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.pulltorefresh_gif));

        // Pulling starts disabled and is only enabled after a result shows that more rows exist.
        personList.setMode(PullToRefreshBase.Mode.DISABLED);
        personList.setGifView(R.drawable.pulltorefresh_gif);
        personList.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.pulltorefresh_gif));

        if ("1".equals(targetType))
            searchInput.setHint("請輸入工號/姓名");
        else if ("2".equals(targetType))
            searchInput.setHint("請輸入部門代碼/名稱");

        emptyView = new TextView(getActivity());
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        emptyView.setTextSize(20);
        emptyView.setText("查詢無紀錄");
        emptyView.setBackgroundColor(getResources().getColor(android.R.color.white));
        emptyView.setGravity(Gravity.CENTER);

        personList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Header rows shift the ListView positions, so the header count is taken away to
                // index employees; for example, position 1 with one header is employees.get(0).
                intent.putExtra("SelectionSongFragment.Employee", JSON.toJSONString(employees.get(position - personList.getRefreshableView().getHeaderViewsCount())));
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });

        personList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载操作
                page = page + 1;
                // If the input has changed since the last query, queryEmployees puts page back to
                // 1.
                queryEmployees();

            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新操作
                page = 1;
                queryEmployees();
            }
        });
        personList.setAdapter(new EmployeeSearchAdapter(getActivity(), employees, targetType));
        queryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                employees.clear();
                ((BaseAdapter) ((HeaderViewListAdapter) personList.getRefreshableView().getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                page = 1;
                queryEmployees();
            }
        });
        return inflate;
    }

    @SuppressWarnings("unchecked")
    public void queryEmployees() {
        // Changing the text and then pulling up starts a new search instead of asking for the next
        // page of a different keyword.
        if (!AndroidHelper.getText(searchInput).equals(keyword)) {
            page = 1;
        }
        keyword = AndroidHelper.getText(searchInput);
        // Nothing is sent for an empty keyword.
        if ("".equals(keyword)) {
            Toast.makeText(getContext(), "請輸入查詢條件！", Toast.LENGTH_SHORT).show();
            return;
        }

        HttpRequestUtil.HttpRequestBuilder builder = new HttpRequestUtil.HttpRequestBuilder(getActivity());
        builder.post();
        builder.setUrl(Urls.queryInfoByEmpNo.getValue());
        builder.setSession(SessionUtil.getSession(getActivity()));
        builder.setLoadingMessage("查詢中...");
        builder.addParam("keyword", keyword);
        builder.addParam("type", targetType);
        builder.addParam("page", page);
        builder.addParam("pageSize", pageSize);
        builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
                // Ends the refresh animation first, whatever the outcome.
                personList.onRefreshComplete();
                if (success) {
                    JSONObject respObj = JSON.parseObject(response);
                    JSONArray array = respObj.getJSONArray("employeeList");
                    List<Employee> dataList;
                    // A missing employeeList counts as an empty page.
                    if (array != null) {
                        Gson gson = AndroidHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                        dataList = gson.fromJson(array.toJSONString(), new TypeToken<List<Employee>>() {
                        }.getType());
                    } else {
                        dataList = new ArrayList<>();
                    }

                    // Page 1 replaces the list; later pages are added after what is already there.
                    if (page == 1) {
                        employees.clear();
                    }

                    // A missing total counts as 0, so nothing more can be loaded.
                    Object total = respObj.getInteger("total") != null ? respObj.getInteger("total") : 0;

                    employees.addAll(dataList);

                    int t = (int) total;

                    int ts = employees.size();
                    if (employees.isEmpty()) {
                        personList.setMode(PullToRefreshBase.Mode.DISABLED);
                        personList.setEmptyView(emptyView);
                    } else if (ts < t) {
                        personList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    } else {
                        personList.setMode(PullToRefreshBase.Mode.DISABLED);
                    }

                    HeaderViewListAdapter adapter = (HeaderViewListAdapter) personList
                            .getRefreshableView().getAdapter();
                    View headerView;

                    int headerCount = personList.getRefreshableView()
                            .getHeaderViewsCount();
                    int footerCount = personList.getRefreshableView()
                            .getFooterViewsCount();
                    int count = employees.size();
                    // Any earlier "no more data" footer, found by its tag, is removed first, so at
                    // most one is shown after a new search.
                    if (footerCount > 0) {
                        count += headerCount;
                        // The loop starts at the last data row (data count plus headers, minus
                        // one) and runs through the footer positions.
                        for (int i = count - 1; i < count + footerCount; i++) {
                            headerView = adapter.getView(i, null, null);
                            if ("footernomoremsg".equals(headerView.getTag())) {
                                personList.getRefreshableView().removeFooterView(headerView);
                            }
                        }
                    }

                    if (t > ts) {

                        // Page count rounds up: total 45 with pageSize 20 gives (45+19)/20 = 3, so
                        // page 2 reads "第2頁/共3頁".
                        StringBuffer buffer = new StringBuffer("第").append(page).append("頁").append("/共")
                                .append((t + pageSize - 1) / pageSize).append("頁");
                        personList.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(buffer.toString());
                    } else {
                        personList.setMode(PullToRefreshBase.Mode.DISABLED);

                        LinearLayout footerLayout = new LinearLayout(getContext());
                        footerLayout.setTag("footernomoremsg");
                        footerLayout.setBackgroundColor(Color.LTGRAY);
                        footerLayout.setLayoutParams(new AbsListView.LayoutParams(
                                AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                        footerLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
                        footerLayout.setPadding(10, 10, 10, 10);

                        TextView footerTV = new TextView(getContext());
                        AndroidHelper.configureTextView(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, footerTV, 16, "已加載全部數據");
                        footerLayout.addView(footerTV);

                        // The footer is added without data and cannot be selected, so a tap on it
                        // never reaches the item listener.
                        personList.getRefreshableView().addFooterView(footerLayout, null, false);
                    }

                    if (page == 1) {
                        // The pull-down "last updated" label is set only for page 1 loads, using
                        // this date format.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                        ILoadingLayout loadingProxy = personList.getLoadingLayoutProxy(true, false);
                        AndroidHelper.setLabel(format, AndroidHelper.newStringBuilder("上次更新:"), loadingProxy);
                    } else {
                        // After a later page loads, the list scrolls 20 pixels over 1500 ms so the
                        // new rows come into view.
                        personList.getRefreshableView().smoothScrollBy(20, 1500);
                    }

                    ((BaseAdapter) ((HeaderViewListAdapter) personList.getRefreshableView().getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                } else if (page > 1) {
                    // Goes back to the page that failed, so the next pull-up asks for it again.
                    page = page - 1;
                }
            }
        });
        builder.execute();
    }
}
