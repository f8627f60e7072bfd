/*
 * Opens IwantContributeActivity for the contribution row tapped in ContributeListFragment. It
 * passes the record as JSON and its contribute type as extras. It starts the activity with request
 * code 0, which is the code that ContributeListFragment.onActivityResult checks before it reloads
 * page 1.
 */
package com.valnovo.macfamily.main.employeService.fragment;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valnovo.macfamily.main.employeService.activity.IwantContributeActivity;
import com.valnovo.macfamily.main.employeService.bean.ContributeUserInfo;

class ContributeItemClickListener implements BaseQuickAdapter.OnRecyclerViewItemClickListener {

    final ContributeListFragment fragment;

    ContributeItemClickListener(ContributeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the adapter's own data list, so it must be in range for the rows
        // currently loaded.
        ContributeUserInfo contributeUserInfo = fragment.quickAdapter.getData().get(position);
        Intent intent = new Intent(fragment.getActivity(), IwantContributeActivity.class);
        // The record goes as JSON under jsonStr, the key IwantContributeActivity reads.
        intent.putExtra("jsonStr", JSON.toJSONString(contributeUserInfo));
        // The type is passed separately, under a long key, next to the full JSON.
        intent.putExtra("com.valnovo.macfamily.activity.fragment.IWantContributeFragment.types",
                contributeUserInfo.getContributeType());
        // Starting the activity through the fragment, not the activity, sends the result back to
        // the fragment's onActivityResult.
        fragment.startActivityForResult(intent, 0);
    }

}
