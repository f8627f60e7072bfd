/*
 * Runs the contextual action mode for the list in PersonInfoListFragment. Starting the mode with a
 * non-empty selectedList saves the pull mode, turns pulling off and swaps in an adapter over
 * selectedList with selection mode 2 and the menu. An empty selection shows a toast and restores
 * the normal list at once. The delete item calls deletePersonalInfo for each checked selected
 * item, and the select-all item checks or unchecks every item in personInfoList. Leaving the mode
 * unchecks the selection, rebuilds the adapter over personInfoList with selection mode 1 and
 * restores the saved pull mode.
 */
package com.valnovo.macfamily.activity.fragment;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.adapter.PersonalInfoApplyAdapter;
import com.valnovo.macfamily.bean.PersonalInfoApplyB;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

class PersonalInfoMultiChoiceListener implements AbsListView.MultiChoiceModeListener {
    final PersonInfoListFragment fragment;

    PersonalInfoMultiChoiceListener(PersonInfoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode,
                                          int position, long id, boolean checked) {

    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.notice_delete_item:
                new ArrayList<>().addAll(fragment.selectedList);
                // Only items in selectedList that are checked are passed to deletePersonalInfo.
                for (PersonalInfoApplyB selectedNotice : fragment.selectedList) {
                    if (selectedNotice.isChecked()) {
                        Long id = selectedNotice.getPersonalInfoApplyBId();
                        fragment.deletePersonalInfo(selectedNotice, id);
                    }
                }
                // The list adapter sits inside a HeaderViewListAdapter, so the wrapped adapter is
                // the one notified.
                BaseAdapter adapter1 = (BaseAdapter) ((HeaderViewListAdapter) fragment.pullListView.getRefreshableView().getAdapter()).getWrappedAdapter();
                adapter1.notifyDataSetChanged();
                return true;
            case R.id.notice_quanxuan_item:
                // The menu title carries the toggle state. "取消全选" leads to unchecking every item,
                // and any other title leads to checking every item; each branch then switches the
                // title to the other text.
                if ("取消全选".equals(item.getTitle())) {
                    for (PersonalInfoApplyB selectedNotice : fragment.personInfoList) {
                        selectedNotice.setChecked(false);
                    }

                    ListView lv = fragment.pullListView.getRefreshableView();
                    HeaderViewListAdapter hAdapter = (HeaderViewListAdapter) lv.getAdapter();
                    BaseAdapter adapter = (BaseAdapter) hAdapter.getWrappedAdapter();
                    adapter.notifyDataSetChanged();
                    item.setTitle("全选");
                    return true;
                } else {
                    for (PersonalInfoApplyB notice : fragment.personInfoList) {
                        notice.setChecked(true);
                    }

                    ListView lv = fragment.pullListView.getRefreshableView();
                    HeaderViewListAdapter hAdapter = (HeaderViewListAdapter) lv.getAdapter();
                    BaseAdapter adapter = (BaseAdapter) hAdapter.getWrappedAdapter();
                    adapter.notifyDataSetChanged();
                    item.setTitle("取消全选");
                    return true;
                }

        }
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        if (fragment.selectedList.size() > 0) {
            // Saved so that onDestroyActionMode can put the pull mode back. The empty branch skips
            // this step, leaving whatever value was saved before.
            fragment.refreshMode = fragment.pullListView.getMode();
            mode.getMenuInflater().inflate(R.menu.notice_menu, menu);
            fragment.pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
            PersonalInfoApplyAdapter newAdapter = new PersonalInfoApplyAdapter(fragment.getActivity(),
                    fragment.selectedList, fragment);
            newAdapter.setSelectionMode(2);
            newAdapter.setMenu(menu);
            fragment.pullListView.setAdapter(newAdapter);
        } else {
            Toast.makeText(fragment.getContext(), "无可删除记录", Toast.LENGTH_SHORT).show();
            // Restores the full list through the same path that runs when the mode ends.
            onDestroyActionMode(mode);
        }

        return true;
    }

    @Override

    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false reports that the menu needs no update.
        return false;
    }

    // Called when the user exits the action mode
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Uncheck the selected items and restore the full list
        for (PersonalInfoApplyB selectedNotice : fragment.selectedList) {
            // Unchecks only the items in selectedList, not the whole personInfoList.
            selectedNotice.setChecked(false);
        }

        PersonalInfoApplyAdapter newAdapter = new PersonalInfoApplyAdapter(fragment.getActivity(),
                fragment.personInfoList, fragment);
        newAdapter.setSelectionMode(1);
        fragment.pullListView.setMode(fragment.refreshMode);
        fragment.pullListView.setAdapter(newAdapter);
    }
}
