/*
 * Shows the user's bonus orders in a paged pull-to-refresh list, under a row of tabs. The type
 * index from the arguments picks both the adapter and the highlighted tab. onCreateView binds the
 * views, calls setupAdapter, which sets the adapter and starts loadOrders, and attaches a
 * PositionClickListener for each tab and a PageRefreshListener to the list. loadOrders pads orders
 * with ten placeholder entries and requests page `page`. Its callback then removes the
 * placeholders and merges the result, with page 1 replacing the list and later pages appending.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.SnatchedAdapter;
import com.valnovo.macfamily.adapter.SnatchingAdapter;
import com.valnovo.macfamily.bean.BonusGoodsInfo;
import com.valnovo.macfamily.bean.BonusOrderInfo;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import text.JsonHelper;

import java.util.ArrayList;
import java.util.List;

public class MySnatchFragment extends NavigableFragment {

    /**
     * Also the index of the tab child that updateTabColors highlights; setupAdapter handles the
     * values 0 and 1.
     */
    int type;
    private LinearLayout tabLayout;
    private PullToRefreshListView listView;
    int page = 1;
    private int pageSize = 20;
    /**
     * The one list shared with whichever adapter setupAdapter creates, so changes show after
     * notifyDataSetChanged.
     */
    private List<BonusOrderInfo> orders;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        type = args.getInt("MySnatchFragment.type");

        orders = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_snatch, container, false);

        tabLayout = (LinearLayout) view.findViewById(R.id.my_snatch_tabs);
        listView = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh_my_snatch);
        TextView emptyView = (TextView) view.findViewById(R.id.empty_view);
        listView.setEmptyView(emptyView);

        setupAdapter();

        for (int c = 0; c < tabLayout.getChildCount(); c++)
            tabLayout.getChildAt(c).setOnClickListener(new PositionClickListener(this, c));

        listView.setOnRefreshListener(new PageRefreshListener(this));

        updateTabColors();
        return view;
    }

    final void loadOrders( ) {

        // 请求前先填充占位条目
        final List<BonusOrderInfo> placeholders = new ArrayList<>();
        // Ten blank orders, each holding an empty BonusGoodsInfo rather than null, fill the list
        // while the request runs.
        for (int i = 0; i < 10; i++) {
            BonusGoodsInfo bonusGoodsInfo = new BonusGoodsInfo();
            BonusOrderInfo bonusOrderInfo = new BonusOrderInfo();
            bonusOrderInfo.setBonusGoodsInfo(bonusGoodsInfo);
            placeholders.add(bonusOrderInfo);
        }
        orders.addAll(placeholders);
        // A total of 0 is passed while only placeholders are shown.
        listView.refreshPage(orders, 0, orders.size(), page, pageSize);

        HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());

        builder.get();
        builder.url(Urls.queryBonusOrders.getValue());
        builder.param("page", page);
        builder.param("pageSize", pageSize);

        String token = AppUtil2.getToken(getActivity());
        builder.token(token);

        builder.callback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

            @Override
            public void callback(boolean taskSuccessed, String jsonStr, HttpJsonAsyncOptions options) {
                listView.onRefreshComplete();
                // Removes the placeholder entries added above on success and failure alike, before
                // any new data is merged.
                orders.removeAll(placeholders);
                listView.refreshPage(orders, 0, orders.size(), page, pageSize);
                ((BaseAdapter) ((HeaderViewListAdapter) listView.getRefreshableView().getAdapter()).getWrappedAdapter()).notifyDataSetChanged();

                if (taskSuccessed) {

                    JSONObject json = JSON.parseObject(jsonStr);
                    // A response without "bonusOrders" leaves the orders unchanged.
                    Object o = json.getJSONArray("bonusOrders");
                    // A response without "bonusOrders" leaves the loaded orders as they are.
                    if (o == null)
                        return;

                    Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                    List<BonusOrderInfo> orderInfos = gson.fromJson(((JSONArray) o).toJSONString(),
                            new TypeToken<List<BonusOrderInfo>>() {}.getType());

                    // getIntValue yields 0 when "total" is absent.
                    int count = json.getIntValue("total");
                    // Page 1 replaces the list and later pages append.
                    if (page == 1)
                        orders.clear();

                    orders.addAll(orderInfos);
                    listView.refreshPage(orders, count, orders.size(), page, pageSize);
                    ((BaseAdapter) ((HeaderViewListAdapter) listView.getRefreshableView().getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                }
            }
        });

        builder.execute();
    }

    /**
     * Sets every tab to black and then the tab at index type to orange; each tab child must be a
     * TextView and type must be below the child count.
     */
    final void updateTabColors() {
        for (int c = 0; c < tabLayout.getChildCount(); c++)
            ((TextView) tabLayout.getChildAt(c)).setTextColor(getActivity().getResources().getColor(R.color.black));
        ((TextView) tabLayout.getChildAt(type)).setTextColor(getActivity().getResources().getColor(R.color.orange));
    }

    /**
     * Picks the adapter for the current type, then starts the first load.
     */
    public void setupAdapter() {
        switch (type) {
            case 0:
                listView.setAdapter(new SnatchingAdapter(getActivity(), orders));
                break;
            case 1:
                listView.setAdapter(new SnatchedAdapter(getActivity(), orders));
                break;
        }
        loadOrders();
    }
}
