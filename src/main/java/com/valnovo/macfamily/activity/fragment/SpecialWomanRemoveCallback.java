package com.valnovo.macfamily.activity.fragment;

import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.SpecialWomanApplyB;

class SpecialWomanRemoveCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final WomenRecordListFragment owner;
    final SpecialWomanApplyB item;

    SpecialWomanRemoveCallback(WomenRecordListFragment owner, SpecialWomanApplyB item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void callback(boolean success, String content, HttpJsonAsyncOptions options) {
        if (success) {
            owner.pendingList.remove(item);
            owner.updateList(owner.pendingList);
            owner.applyList.remove(item);
            owner.updateList(owner.applyList);
            ((BaseAdapter) ((HeaderViewListAdapter) owner.refreshList
                .getRefreshableView().getAdapter()).getWrappedAdapter())
                .notifyDataSetChanged();
        }
    }
}
