/*
 * Drives the multi-choice action mode of the cash-gift record list in CashgiftRecordFragment.
 * Entering the mode saves the pull-to-refresh mode, disables refreshing and swaps in an adapter
 * over pendingRecords with checkbox mode 2. Leaving it unchecks the pending records and restores
 * an adapter over records with checkbox mode 1 and the saved refresh mode. In between, the menu
 * can delete each checked item with its own GET request, or toggle select-all, using the menu
 * item's title as the toggle state.
 */
package com.valnovo.macfamily.activity.fragment;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.adapter.CashgiftApplyAdapter;
import com.valnovo.macfamily.bean.CashgiftApplyB;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

class NoticeActionModeCallback implements AbsListView.MultiChoiceModeListener {
    /**
     * Shared state lives on the fragment, which owns mode, listView, records and pendingRecords;
     * this class only reads and writes those fields.
     */
    final CashgiftRecordFragment fragment;

    NoticeActionModeCallback(CashgiftRecordFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Pull-to-refresh is switched off while items are being selected. The previous mode is stored
     * first so that onDestroyActionMode can put it back. The adapter is given the action menu so
     * it can work with that menu's items.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        fragment.mode = fragment.listView.getMode();
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.notice_menu, menu);
        fragment.listView.setMode(PullToRefreshBase.Mode.DISABLED);
        CashgiftApplyAdapter cashgiftApplyAdapter = new CashgiftApplyAdapter(fragment.getActivity(), fragment.pendingRecords);
        cashgiftApplyAdapter.setCheckBoxMode(2);
        cashgiftApplyAdapter.setMenu(menu);
        fragment.listView.setAdapter(cashgiftApplyAdapter);
        return true;
    }

    /**
     * Returning false tells Android the menu was not changed here, so it stays as
     * onCreateActionMode built it.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    /**
     * Check flags are cleared before the adapter is rebuilt, so that a later action mode starts
     * with nothing selected.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        for (CashgiftApplyB b : fragment.pendingRecords) {
            b.setChecked(false);
        }
        CashgiftApplyAdapter adapter = new CashgiftApplyAdapter(fragment.getActivity(), fragment.records);
        adapter.setCheckBoxMode(1);
        fragment.listView.setMode(fragment.mode);
        fragment.listView.setAdapter(adapter);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            // One request is launched per checked item rather than one batch call. Each
            // DeleteCashgiftCallback is given the fragment and its own item, so results are
            // handled item by item. Unchecked items send nothing.
            case R.id.notice_delete_item:
                List<CashgiftApplyB> deleteTasks = new ArrayList<>();
                deleteTasks.addAll(fragment.pendingRecords);
                for (CashgiftApplyB b : fragment.pendingRecords) {
                    if (b.isChecked()) {
                        Long cashgiftApplyBId = b.getCashgiftApplyBId();
                        HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(fragment.getActivity());
                        builder.useGet();
                        builder.setUrl(Urls.deleteCashgiftApplyByBId.getValue());
                        builder.setToken(AppUtil2.getToken(fragment.getActivity()));
                        builder.addParam("cashgiftApplyBId", cashgiftApplyBId);
                        builder.setMaskMessage(new LanguageTranslator().translate("申请信息删除中"));
                        builder.setCallback(new DeleteCashgiftCallback(fragment, b));
                        builder.execute();
                    }
                }
                return true;
            // The item's title doubles as the toggle state. If it reads "取消全选" every record is
            // unchecked and the title becomes "全选"; otherwise every record is checked and the
            // title flips back.
            case R.id.notice_quanxuan_item:
                if ("取消全选".equals(item.getTitle())) {
                    for (CashgiftApplyB b : fragment.records) {
                        b.setChecked(false);
                    }
                    // The refreshable ListView reports a HeaderViewListAdapter, so the real
                    // BaseAdapter is unwrapped before notifyDataSetChanged redraws the checkboxes.
                    BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) fragment.listView.getRefreshableView().getAdapter()).getWrappedAdapter();
                    adapter.notifyDataSetChanged();
                    item.setTitle("全选");
                } else {
                    for (CashgiftApplyB b : fragment.records) {
                        b.setChecked(true);
                    }
                    BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) fragment.listView.getRefreshableView().getAdapter()).getWrappedAdapter();
                    adapter.notifyDataSetChanged();
                    item.setTitle("取消全选");
                }
                return true;
        }
        // Returning false for any other item lets the system treat the click as unhandled.
        return false;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
    }
}
