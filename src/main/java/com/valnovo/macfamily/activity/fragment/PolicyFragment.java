/*
 * Shows a refreshable list of policy menu entries fetched by GET, and opens the tapped entry's
 * page in WebPageActivity. initListeners builds a PolicyAdapter, registers this fragment for
 * refresh and load-more, and sets the row click handler. initViews and onRefresh both call
 * loadMenu. The request carries no page, and page is never changed from 1 here, so each non-empty
 * reply replaces the rows and load-more is closed right after.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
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
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.WebMenu;
import com.valnovo.macfamily.pubModel.activity.WebPageActivity;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PolicyFragment extends BaseContextFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private List<WebMenu> menuList;
    PolicyAdapter menuAdapter;
    private int page = 1;
    /**
     * pageSize is used only as the page size given to openLoadMore. It is never sent to the
     * server.
     */
    private int pageSize = 25;
    /**
     * lastPosition is never assigned in this class, so it keeps its default of 0.
     */
    int lastPosition;
    private View notLoadingView;
    FragmentActivity activity;


    @Override
    protected void initData() {
        getActivity().setTitle("政策宣导");
        activity = getActivity();
        setHasOptionsMenu(true);
        menuList = new ArrayList<>();
    }

    @Override
    protected void initViews() {
        loadMenu();

    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this, getRootView());
        RecyclerView recyclerView = (RecyclerView) getRootView().findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        menuAdapter = new PolicyAdapter();
        menuAdapter.setOnLoadMoreListener(this);
        ((SwipeRefreshLayout) getRootView().findViewById(R.id.contribute_swipe)).setOnRefreshListener(this);
        // A row opens its menu's page, relative to the server base.
        menuAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's current data, which is the list from the latest
                // non-empty reply.
                WebMenu menu = menuAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), WebPageActivity.class);
                // The base and the menu path are joined as they are, so any slash between them
                // must come from one of the two values.
                intent.putExtra("url", Urls.base.getValue() + menu.getMenuWebUrl());
                intent.putExtra("title", menu.getMenuName());
                intent.putExtra("showNav", true);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(menuAdapter);
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.layout_recyclerview, viewGroup, false);
    }

    /**
     * Sends a GET with the token, with no mask and no error alert. The callback runs when the
     * reply arrives.
     */
    public void loadMenu() {
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, false,
                RequestType.GET, Urls.queryUnionMenu.getValue(), AppUtil2.getToken(getActivity()),
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    @Override
                    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                        ((SwipeRefreshLayout) getRootView().findViewById(R.id.contribute_swipe)).setRefreshing(false);
                        if (success) {
                            JSONObject jsonObject = JSONObject.parseObject(result);
                            JSONArray menuJsonArray = jsonObject.getJSONArray("webMenuList");
                            // A reply without webMenuList, or with an empty one, leaves the
                            // current rows as they were.
                            if (menuJsonArray != null) {
                                Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                                // menuList is replaced by the parsed list on each reply, not added
                                // to.
                                menuList = gson.fromJson(menuJsonArray.toJSONString(), new TypeToken<List<WebMenu>>() {
                                }.getType());
                                if (menuList != null && menuList.size() > 0) {
                                    // page stays 1 in this class, so this branch always replaces
                                    // the rows with the new list.
                                    if (page == 1) {
                                        menuAdapter.setNewData(menuList);
                                    } else {
                                        menuAdapter.notifyDataChangedAfterLoadMore(menuList, true);
                                    }
                                    menuAdapter.removeAllFooterView();
                                    // Load-more is re-armed with pageSize (25) and then closed
                                    // straight away below.
                                    menuAdapter.openLoadMore(pageSize, true);
                                    // Because lastPosition is 0, this branch is the one taken. The
                                    // not-loading view is inflated only on the first pass and kept
                                    // in the field.
                                    if (lastPosition >= 0) {
                                        if (notLoadingView == null)
                                            notLoadingView = LayoutInflater.from(activity).inflate(R.layout.movietheme_not_loading, null);
                                        menuAdapter.notifyDataChangedAfterLoadMore(false);
                                    } else {
                                        // For a negative lastPosition, load-more would instead be
                                        // closed one second later on the main looper.
                                        new Handler().postDelayed(() -> {
                                            menuAdapter.notifyDataChangedAfterLoadMore(false);
                                        }, 1000L);
                                    }

                                }
                            }
                        }
                    }
                });
        HttpJsonTask.launch(getActivity(), options);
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
        // Reloads without touching page, so the reply replaces the rows as on the first load.
        loadMenu();
    }

    /**
     * Nothing is done here, because each loadMenu reply closes load-more already.
     */
    @Override
    public void onLoadMoreRequested() {

    }

    /**
     * Row adapter for WebMenu items, one menu name a row; it starts without data.
     */
    public class PolicyAdapter extends BaseQuickAdapter<WebMenu> {

        /**
         * The row layout is fixed, and null data leaves the list empty until setNewData runs.
         */
        protected PolicyAdapter() {
            super(R.layout.item_policy_menu, null);
        }

        @Override
        protected void convert(BaseViewHolder holder, WebMenu item) {
            holder.setText(R.id.policy_menu_name, item.getMenuName());
        }
    }


}
