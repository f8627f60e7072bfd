/*
 * Shows a pull-to-refresh, load-more list of movie entries and offers a menu item that opens
 * MovieSignUpRecordActivity. The entries come from a POST that carries the user's token.
 * initListeners builds the adapter and registers this fragment as both the refresh and the
 * load-more listener. initViews starts the movie request together with a GET for personal info,
 * which is handed to MovieSignUpEmployeeCallback. onRefresh and onLoadMoreRequested both adjust
 * page and call loadMovieInfo, and its callback uses page to decide whether the reply replaces or
 * extends the adapter's rows.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.MovieSignUpRecordActivity;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.adapter.MovieInfoAdapter;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.MovieInfo;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MovieSignUpFragment extends BaseContextFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private List<MovieInfo> movieInfoList;
    private int pageTotal;
    private int page = 1;
    private int pageSize = 20;
    Employee employee;
    private MovieInfoAdapter adapter;
    private MovieInfo movieInfo;

    /**
     * The request sends only the token, with no page or page size, so every call asks for the same
     * data. page only decides how the reply is applied to the adapter.
     */
    private void loadMovieInfo() {
        HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
        builder.setUrl(Urls.queryMovieInfoNew.getValue());
        builder.enableErrorAlert();
        builder.usePost();
        builder.setToken(AppUtil2.getToken(getContext()));
        builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                if (success) {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    JSONArray movieInfoJsonArray = jsonObject.getJSONArray("movieInfoList");
                    List<MovieInfo> movieInfoList1;
                    // A reply without a movieInfoList array becomes an empty list, so the adapter
                    // is still updated and the refresh spinner still stops.
                    if (movieInfoJsonArray != null) {
                        // Dates in the reply are parsed with this pattern, which has no zone part,
                        // for example 2020-01-31T08:00:00.
                        Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                        String jsonArray = movieInfoJsonArray.toJSONString();
                        movieInfoList1 = gson.fromJson(jsonArray, new TypeToken<List<MovieInfo>>() {
                        }.getType());
                    } else {
                        movieInfoList1 = new ArrayList<>();
                    }
                    pageTotal = 0;

                    // On page 1 (the first load or a refresh) the reply replaces all rows. On
                    // later pages it is appended, and the true flag keeps load-more open for the
                    // next page.
                    if (page == 1) {
                        adapter.setNewData(movieInfoList1);
                    } else {
                        adapter.notifyDataChangedAfterLoadMore(movieInfoList1, true);
                    }
                    adapter.removeAllFooterView();
                    ((SwipeRefreshLayout) getRootView().findViewById(R.id.contribute_swipe)).setRefreshing(false);
                    // Load-more is re-armed with pageSize (20) as the page size after each reply.
                    adapter.openLoadMore(pageSize, true);
                    // pageTotal was set to 0 just above, so this test holds for any list size,
                    // including an empty one, and load-more is closed after every successful
                    // reply.
                    if (adapter.getData().size() >= pageTotal) {
                        adapter.notifyDataChangedAfterLoadMore(false);
                    }
                } else {
                    ((SwipeRefreshLayout) getRootView().findViewById(R.id.contribute_swipe)).setRefreshing(false);
                }

            }

        });
        builder.execute();

    }

    @Override
    protected void initData() {
        getActivity().setTitle("觀影報名");
        setHasOptionsMenu(true);
        movieInfoList = new ArrayList<>();
        new ArrayList<>();
        // Builds an empty list and an empty MovieInfo. Rows themselves live in the adapter, not in
        // these fields.
        movieInfo = new MovieInfo();
    }


    @Override
    protected void initViews() {
        loadMovieInfo();
        // Fetches personal info by GET, with no mask and no error alert. The reply goes to
        // MovieSignUpEmployeeCallback, which is given this fragment.
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, false,
                RequestType.GET, Urls.queryPersonalInfo.getValue(), AppUtil2.getToken(getActivity()),
                new MovieSignUpEmployeeCallback(this));
        HttpJsonTask.launch(getActivity(), options);

    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this, getRootView());
        RecyclerView recyclerView = (RecyclerView) getRootView().findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Creates an anonymous subclass of MovieInfoAdapter with no overrides. The adapter must
        // exist before any loadMovieInfo reply arrives, because the callback uses it.
        adapter = new MovieInfoAdapter() {
        };
        adapter.setOnLoadMoreListener(this);
        ((SwipeRefreshLayout) getRootView().findViewById(R.id.contribute_swipe)).setOnRefreshListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.layout_recyclerview, viewGroup, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Inflates the menu with a new inflater over the activity rather than the one passed in.
        MenuInflater menuInflater1 = new MenuInflater(getActivity());
        menuInflater1.inflate(R.menu.my_guanyingrecord, menu);
        super.onCreateOptionsMenu(menu, menuInflater1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_bianji) {
            // Opens the record screen for the edit item, and still passes every item on to the
            // superclass.
            startActivity(new Intent(getActivity(), MovieSignUpRecordActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh() {
        // Resetting page to 1 makes the next reply replace the rows rather than append to them.
        page = 1;
        loadMovieInfo();
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances page so that the reply is appended. The page number itself is not sent to the
        // server.
        page++;
        loadMovieInfo();
    }

}
