/*
 * Drives paging for MySnatchFragment's pull-to-refresh list through the shared fragment.page
 * counter, which each handler sets before calling loadOrders.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PageRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final MySnatchFragment fragment;

    PageRefreshListener(MySnatchFragment snatchfragment) {
        fragment = snatchfragment;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
        // Pulling up asks for the next page, so page 2 becomes 3; pulling down restarts at page 1.
        fragment.page++;
        fragment.loadOrders();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
        fragment.page = 1;
        fragment.loadOrders();
    }
}
