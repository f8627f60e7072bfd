/*
 * Lists the user's movie records page by page, with pull-to-refresh and load-more. The records
 * come from a POST that carries page, pageSize and the token, and it shows a loading mask.
 * initListeners sets up the adapter and registers this fragment for refresh and load-more, and
 * initViews asks for the first page. Each reply stores total, then replaces the rows on page 1 or
 * appends them, and load-more is closed once the rows shown reach total.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import text.JsonHelper;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.adapter.UserMovieBaseAdapter;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.UserMovies;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MovieSignUpRecordFragment extends BaseContextFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private List<UserMovies> userMoviesList;
    /**
     * page is 1-based and is sent as is. onRefresh sets it back to 1 and onLoadMoreRequested
     * advances it by one.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * total holds the record count reported by the last successful reply.
     */
    private int total;
    private UserMovieBaseAdapter adapter;
    private int dataCount;


    @Override
    protected void initData() {
        getActivity().setTitle("觀影記錄");
        userMoviesList = new ArrayList<>();
        setHasOptionsMenu(true);
    }

    @Override
    protected void initViews() {
        loadRecords();
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this, getRootView());
        RecyclerView recyclerView = (RecyclerView) getRootView().findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new UserMovieBaseAdapter() {
            @Override
            protected void convert(BaseViewHolder helper, UserMovies item) {
                // The row's binding is lost: UserMovies' fields are unknown.
            }
        };
        adapter.setOnLoadMoreListener(this);
        ((SwipeRefreshLayout) getRootView().findViewById(R.id.contribute_swipe)).setOnRefreshListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.layout_recyclerview, viewGroup, false);
    }

    /**
     * Posts the current page and pageSize. The mask message is shown while the request runs.
     */
    public void loadRecords() {
        HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
        builder.setUrl(Urls.queryMovieRecord.getValue());
        builder.enableErrorAlert();
        builder.usePost();
        builder.setMaskMessage("信息加載中");
        builder.addParam("page", page);
        builder.addParam("pageSize", pageSize);
        builder.setToken(AppUtil2.getToken(getContext()));
        builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                if (success) {
                    JSONObject jsonObject = JSONObject.parseObject(result);

                    JSONArray moviesJsonArray = jsonObject.getJSONArray("userMoviesList");
                    List<UserMovies> userMovies1;
                    // A reply without a userMoviesList array becomes an empty list, so the adapter
                    // is still updated.
                    if (moviesJsonArray != null) {
                        Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                        String jsonArray = moviesJsonArray.toJSONString();
                        userMovies1 = gson.fromJson(jsonArray, new TypeToken<List<UserMovies>>() {
                        }.getType());
                    } else {
                        userMovies1 = new ArrayList<>();
                    }

                    // A successful reply must carry a numeric total, which is unboxed into the int
                    // field.
                    total = jsonObject.getInteger("total");

                    // On page 1 the rows are replaced. Later pages are appended, with load-more
                    // kept open for now.
                    if (page == 1) {
                        adapter.setNewData(userMovies1);
                        dataCount = adapter.getData().size();
                    } else {
                        adapter.notifyDataChangedAfterLoadMore(userMovies1, true);
                    }
                    adapter.removeAllFooterView();
                    ((SwipeRefreshLayout) getRootView().findViewById(R.id.contribute_swipe)).setRefreshing(false);
                    // For example, with total 45 and pageSize 20, the rows number 20, then 40,
                    // then 45 after the third page. Only after that third reply does the next test
                    // close load-more.
                    adapter.openLoadMore(pageSize, true);
                    // Closes load-more once the adapter holds at least total rows. A total of 0
                    // closes it straight away.
                    if (adapter.getData().size() >= total) {
                        adapter.notifyDataChangedAfterLoadMore(false);
                    }
                }
            }
        });
        builder.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes the reply replace the current rows.
        page = 1;
        loadRecords();
    }

    @Override
    public void onLoadMoreRequested() {
        // The next page number is posted, and the reply is appended to the rows already shown.
        page++;
        loadRecords();
    }


}
