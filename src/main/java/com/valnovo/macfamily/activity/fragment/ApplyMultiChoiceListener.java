/*
 * Drives the list's multi-select action mode for woman-apply records. Entering the mode saves the
 * pull-to-refresh mode, turns pulling off and swaps in a mode-2 WomanApplyAdapter over pendingList
 * that is given the action menu. Leaving the mode clears every check flag on pendingList, puts
 * applyList back with a mode-1 adapter and restores the saved pull mode. The delete item sends one
 * GET request for each checked entry, and each request has its own SpecialWomanRemoveCallback. The
 * select-all item flips the check flag on every applyList entry and toggles its own title.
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
import com.valnovo.macfamily.adapter.WomanApplyAdapter;
import com.valnovo.macfamily.bean.SpecialWomanApplyB;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

class ApplyMultiChoiceListener implements AbsListView.MultiChoiceModeListener {
    final WomenRecordListFragment fragment;

    ApplyMultiChoiceListener(WomenRecordListFragment womenRecordListFragment) {
        this.fragment = womenRecordListFragment;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode actionMode, int i, long l, boolean b) {
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.notice_delete_item:
                // Loops over a snapshot of pendingList, so changes to that list while the requests
                // are being issued do not affect this loop.
                List<SpecialWomanApplyB> tempList = new ArrayList<>();
                tempList.addAll(fragment.pendingList);
                for (SpecialWomanApplyB specialWomanApplyB : tempList) {
                    if (specialWomanApplyB.isCheck()) {
                        Long sepecialWomanApplyBId = specialWomanApplyB.getSpecialWomanApplyBId();
                        HttpJsonTask.HttpJsonAsyncTaskBuilder httpJsonAsyncTaskBuilder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(fragment.getActivity());
                        httpJsonAsyncTaskBuilder.useGet();
                        httpJsonAsyncTaskBuilder.setUrl(Urls.deleteWomanApplyByBId.getValue());
                        httpJsonAsyncTaskBuilder.setToken(AppUtil2.getToken(fragment.getActivity()));
                        // Each checked record gets its own request carrying its id; with three
                        // rows checked, three requests run, each with its own callback and mask
                        // message.
                        httpJsonAsyncTaskBuilder.addParam("sepecialWomanApplyBId", sepecialWomanApplyBId);
                        httpJsonAsyncTaskBuilder.setMaskMessage("申请信息删除中");
                        httpJsonAsyncTaskBuilder.setCallback(new SpecialWomanRemoveCallback(fragment, specialWomanApplyB));
                        httpJsonAsyncTaskBuilder.execute();
                    }
                }

                break;
            case R.id.notice_quanxuan_item:
                // The item's title holds the toggle state: when it reads 取消全选 every flag is
                // cleared and the title becomes 全选; otherwise every flag is set and the title
                // flips back.
                if ("取消全选".equals(menuItem.getTitle())) {
                    for (SpecialWomanApplyB specialWomanApplyB : fragment.applyList) {
                        specialWomanApplyB.setCheck(false);
                    }
                    // The refreshable ListView wraps its adapter in a HeaderViewListAdapter, so
                    // the inner BaseAdapter is unwrapped and notified in order to redraw the check
                    // states.
                    BaseAdapter adapter1 = (BaseAdapter) ((HeaderViewListAdapter) fragment.refreshList.getRefreshableView().getAdapter()).getWrappedAdapter();
                    adapter1.notifyDataSetChanged();
                    menuItem.setTitle("全选");
                } else {
                    for (SpecialWomanApplyB specialWomanApplyB : fragment.applyList) {
                        specialWomanApplyB.setCheck(true);
                    }
                    BaseAdapter adapter1 = (BaseAdapter) ((HeaderViewListAdapter) fragment.refreshList.getRefreshableView().getAdapter()).getWrappedAdapter();
                    adapter1.notifyDataSetChanged();
                    menuItem.setTitle("取消全选");
                }
                break;
            default:
                // Unknown items return false so other handlers can take them; handled items fall
                // through to return true.
                return false;

        }

        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // Saved here so that onDestroyActionMode can restore it, which means it must be read
        // before the mode is set to DISABLED below.
        fragment.refreshMode = fragment.refreshList.getMode();
        MenuInflater inflater = actionMode.getMenuInflater();
        inflater.inflate(R.menu.notice_menu, menu);
        fragment.refreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        fragment.updateList(fragment.pendingList);
        WomanApplyAdapter adapter = new WomanApplyAdapter(fragment.getActivity(), fragment.pendingList);
        // Mode 2 is used while selecting, and the adapter also receives the action menu;
        // onDestroyActionMode switches back to mode 1.
        adapter.setMode(2);
        adapter.setMenu(menu);
        fragment.refreshList.setAdapter(adapter);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returning false tells the framework the menu was not changed, since the menu is built
        // completely in onCreateActionMode.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        // Flags are cleared before the normal list comes back, so a later action mode starts with
        // nothing checked.
        for (SpecialWomanApplyB specialWomanApplyB : fragment.pendingList) {
            specialWomanApplyB.setCheck(false);
        }
        fragment.updateList(fragment.applyList);
        WomanApplyAdapter adapter = new WomanApplyAdapter(fragment.getActivity(), fragment.applyList);
        adapter.setMode(1);
        fragment.refreshList.setMode(fragment.refreshMode);
        fragment.refreshList.setAdapter(adapter);
    }
}
