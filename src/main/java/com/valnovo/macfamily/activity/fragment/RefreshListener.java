/*
 * Ties the pull-to-refresh list to paged loading. Pulling up moves pageIndex on by one and pulling
 * down resets it to 1; both then call loadList.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final CardExceptionListFragment fragment;

    RefreshListener(CardExceptionListFragment cardExceptionListFragment) {
        this.fragment = cardExceptionListFragment;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.pageIndex++;
        fragment.loadList();

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.pageIndex = 1;
        fragment.loadList();
    }
}
