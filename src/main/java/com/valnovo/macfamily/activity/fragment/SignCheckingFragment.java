/*
 * Shows the orders waiting for the current user's signature in a pull-to-refresh list. loadOrders
 * runs on resume when a user is logged in, on pull-down and after an OK return from the detail
 * screen; it clears the shared order list and starts two GET requests, one for workflow orders and
 * one for pending sign tasks, each with its own callback. refreshCount redraws the list, updates
 * the parent fragment's tab label and broadcasts the count. An isLoading flag, set in loadOrders
 * and cleared only at the end of refreshCount, keeps loads from overlapping.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.SignDetailActivity;
import com.valnovo.macfamily.activity.SignEISPActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.WaitForESignAdapter;
import com.valnovo.macfamily.bean.LoginUser;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.WfOrder;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.google.android.flexbox.FlexboxLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import com.valnovo.macfamily.util.DisplayUtil;

public class SignCheckingFragment extends NavigableFragment {

    /**
     * The same list object is given to the adapter, so clearing or filling it here changes what
     * the list shows after notifyDataSetChanged.
     */
    List<WfOrder> orders;
    private int orderCount;
    static int pageIndex = 0;
    private FlexboxLayout eispLayout;
    private TextView eispTitle;

    PullToRefreshListView refreshList;
    /**
     * Guards the test-and-set of isLoading in loadOrders.
     */
    private Object loadLock;
    private WaitForESignAdapter orderAdapter;
    /**
     * Stays true from the start of a load until refreshCount runs; while true, every loadOrders
     * call returns at once.
     */
    private boolean isLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderCount = 0;
        isLoading = false;
        loadLock = new Object();
        orders = new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        // Created in onCreate and bound to orders, so it survives a recreated view.
        orderAdapter = new WaitForESignAdapter(getActivity(), orders, "N");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_checking, container, false);
        refreshList = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh_checking);
        eispLayout = (FlexboxLayout) view.findViewById(R.id.eispall);
        eispTitle = (TextView) view.findViewById(R.id.eispAllTitle);

        ListView listView = refreshList.getRefreshableView();
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.list_item_bottom_in);
        LayoutAnimationController layoutAnimationController = new LayoutAnimationController(animation);
        // Order 0 animates the rows in sequence from the first row down.
        layoutAnimationController.setOrder(0);
        listView.setLayoutAnimation(layoutAnimationController);

        refreshList.setGifView(R.drawable.pulltorefresh_gif);
        refreshList.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.pulltorefresh_gif));
        TextView empty = DisplayUtil.createEmptyView(getActivity(), LanguageTranslator.of(getActivity()).translate("暂无记录"));
        refreshList.setEmptyView(empty);

        // Only the pull-down gesture is enabled; the pull-up handler is empty.
        refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadOrders();
            }
        });
        refreshList.setAdapter(orderAdapter);
        refreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The item is read through the parent, which accounts for header rows; the
                // position extra counts those rows, so it may differ from the item's index in
                // orders.
                WfOrder order = (WfOrder) parent.getItemAtPosition(position);
                intent.setClass(getActivity(), SignDetailActivity.class);
                String jsonString = JSON.toJSONString(order);
                // The whole list is sent along with the clicked order, so the detail screen
                // receives every loaded order.
                intent.putExtra("wfOrders", JSON.toJSONString(orders));
                intent.putExtra("fromstr", "周边系统");
                intent.putExtra("wfOrder", jsonString);
                intent.putExtra("position", position);
                intent.putExtra("isJoined", "N");
                intent.putExtra("mDataBaseName", order.getDataBaseName());
                intent.putExtra("application", order.getDataBaseName());
                // Request code 0 is the one onActivityResult reloads on.
                startActivityForResult(intent, 0);

            }
        });

        eispLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.setClass(getActivity(), SignEISPActivity.class);
                getActivity().startActivity(it);
            }
        });
        LanguageTranslator.of(getActivity());
        LanguageTranslator.TranslationBatch tb = new LanguageTranslator.TranslationBatch();
        // The title text and its TextView are queued as one item, and flushing the batch applies
        // the translation.
        JSONObject item = LanguageTranslator.TranslationBatch.createItem("EISP签核表单汇总", eispTitle);
        tb.items.add(item);
        tb.flush();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        String token = AppUtil2.getToken(activity);
        LoginUser loginUser = AppUtil2.loadLoginUser(activity);
        // Loading needs both a non-empty token and a stored user with a user id.
        if (token != null && !"".equals(token) && loginUser != null && loginUser.getUserId() != null) {
            loadOrders();
        }
    }


    public void loadOrders() {

        // The first check skips the lock in the common busy case; the second, under the lock,
        // makes sure only one caller sets the flag.
        if (isLoading) return;

        synchronized (loadLock) {
            if (isLoading) return;
            isLoading = true;
        }
        // Cleared before the requests start, so both callbacks add to an empty list.
        orders.clear();
        HttpJsonTask.HttpJsonAsyncTaskBuilder signTaskTaskBuilder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
        signTaskTaskBuilder.useGet();
        signTaskTaskBuilder.setUrl(Urls.queryActiveOrderBySignUser.getValue());
        signTaskTaskBuilder.setToken(AppUtil2.getToken(getActivity()));
        signTaskTaskBuilder.setMaskMessage(LanguageTranslator.of(getActivity()).translate("查询中..."));
        signTaskTaskBuilder.addParam("application", "McEBG");
        signTaskTaskBuilder.setCallback(new WfOrderCallback(this));
        signTaskTaskBuilder.execute();

        // Started right after the first request without waiting for it, so the two callbacks can
        // finish in either order.
        HttpJsonTask.HttpJsonAsyncTaskBuilder staySignTaskBuilder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
        staySignTaskBuilder.useGet();
        staySignTaskBuilder.setUrl(Urls.queryStaySign.getValue());
        staySignTaskBuilder.setToken(AppUtil2.getToken(getActivity()));
        staySignTaskBuilder.setMaskMessage(LanguageTranslator.of(getActivity()).translate("查询中..."));
        staySignTaskBuilder.setCallback(new SignTasksCallback(this));
        staySignTaskBuilder.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                loadOrders();
            }
        }
    }

    /**
     * Resets isLoading at its end, so this method is what allows the next loadOrders call to
     * proceed.
     */
    public void refreshCount() {
        orderCount = orders.size();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        refreshList.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
                LanguageTranslator.of(getActivity()).translate("上次更新:") + format.format(new Date()));
        // The list view wraps the adapter in a HeaderViewListAdapter, so the change notice goes to
        // the wrapped adapter.
        HeaderViewListAdapter hadapter = (HeaderViewListAdapter) refreshList.getRefreshableView().getAdapter();
        BaseAdapter adapter = (BaseAdapter) hadapter.getWrappedAdapter();
        adapter.notifyDataSetChanged();

        // The parent must be a SignInfoFragment or this cast throws.
        SignInfoFragment parentFragment = (SignInfoFragment) getParentFragment();
        LanguageTranslator.of(parentFragment.getActivity());
        LanguageTranslator.TranslationBatch tb = new LanguageTranslator.TranslationBatch();
        // CountedTextCallback gets the translated label for the parent's tab together with the
        // current order count.
        JSONObject item = LanguageTranslator.TranslationBatch.createItem("待签核", new CountedTextCallback(parentFragment, orderCount));
        tb.items.add(item);
        tb.flush();

        Intent intent = new Intent();
        // The count is also broadcast under action "cczjnoticecount" so any registered receiver
        // can show it.
        intent.putExtra("totalCountNoticeSign", orderCount);
        intent.setAction("cczjnoticecount");
        getActivity().sendBroadcast(intent);

        isLoading = false;
    }
}
