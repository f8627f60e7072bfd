/*
 * Runs when the server answers a cash-gift delete request. It stops the list's refresh indicator
 * and, on success, drops the deleted application from both of the fragment's record lists and then
 * redraws the list.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.Toast;

import com.valnovo.macfamily.bean.CashgiftApplyB;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class DeleteCashgiftCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final CashgiftRecordFragment fragment;
    final CashgiftApplyB apply;

    DeleteCashgiftCallback(CashgiftRecordFragment cashgiftRecordFragment, CashgiftApplyB cashgiftApplyB) {
        this.fragment = cashgiftRecordFragment;
        this.apply = cashgiftApplyB;
    }

    public void callback(boolean success, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {
        // This comes before the success check, so the refresh indicator stops even when the delete
        // fails.
        this.fragment.listView.onRefreshComplete();
        if (success) {
            this.fragment.pendingRecords.remove(this.apply);
            // The same object is removed from both lists. The adapter is then reached through the
            // header wrapper, because the refreshable list wraps its real adapter.
            this.fragment.records.remove(this.apply);
            Toast.makeText(this.fragment.getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
            ((BaseAdapter) ((HeaderViewListAdapter) this.fragment.listView.getRefreshableView().getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        }
    }
}
