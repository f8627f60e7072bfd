/*
 * Item click handler of the sign search list that builds the intent for SignDetailActivity from
 * the activity's orders list.
 */
package com.valnovo.macfamily.activity;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valnovo.macfamily.bean.WfOrder;

/**
 * Opens the tapped search result in the sign detail screen, with the whole list and its position
 * as the pending-sign list does.
 */
class SignSearchItemClickListener implements BaseQuickAdapter.OnRecyclerViewItemClickListener {
    final SignSearchListActivity activity;

    SignSearchItemClickListener(SignSearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes activity.orders directly, so that list must hold the same rows in the
        // same order as the adapter.
        WfOrder order = activity.orders.get(position);
        Intent intent = new Intent(activity, SignDetailActivity.class);
        intent.putExtra("wfOrders", JSON.toJSONString(activity.orders));
        intent.putExtra("fromstr", "周边系统");
        intent.putExtra("wfOrder", JSON.toJSONString(order));
        // The detail screen receives a one-based position: tapping the first row sends 1.
        intent.putExtra("position", position + 1);
        intent.putExtra("isJoined", "Y");
        // The order's database name goes under both "mDataBaseName" and "application".
        intent.putExtra("mDataBaseName", order.getDataBaseName());
        intent.putExtra("application", order.getDataBaseName());
        activity.startActivity(intent);
    }
}
