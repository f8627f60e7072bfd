/*
 * Handles a long press on a ContributeListFragment row by redrawing the adapter's rows. It returns
 * false, so the long press is not reported as consumed.
 */
package com.valnovo.macfamily.main.employeService.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

class ContributeItemLongClickListener implements BaseQuickAdapter.OnRecyclerViewItemLongClickListener {

    final ContributeListFragment fragment;

    ContributeItemLongClickListener(ContributeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        fragment.quickAdapter.notifyDataSetChanged();
        return false;
    }

}
