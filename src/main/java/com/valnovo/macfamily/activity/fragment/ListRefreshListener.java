/*
 * Handles pull-to-refresh for one notice list of PubNoticeFragment, chosen by position in
 * listViews. Pulling up asks loadMoreNotices for more items. Pulling down empties the current list
 * and requests it again. Both paths end the refresh animation only when the load reports
 * completion.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.valnovo.macfamily.adapter.PubNoticeAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

class ListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final PubNoticeFragment parent;
    final List listViews;
    final int position;

    ListRefreshListener(PubNoticeFragment parent, List listViews, int position) {
        this.parent = parent;
        this.listViews = listViews;
        this.position = position;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        PubNoticeFragment.loadMoreNotices(parent, position, new PubNoticeFragment.LoadCallback() {
            @Override
            public void onComplete() {
                refreshView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // listViews must hold a PullToRefreshListView at this position. Its adapter is wrapped in
        // a HeaderViewListAdapter, so it is unwrapped to reach the PubNoticeAdapter.
        PullToRefreshListView pullToRefreshListView =
                (PullToRefreshListView) listViews.get(position);
        ListView listView = pullToRefreshListView.getRefreshableView();
        HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) listView.getAdapter();
        PubNoticeAdapter adapter = (PubNoticeAdapter) headerViewListAdapter.getWrappedAdapter();

        // Clearing and notifying first empties the screen before the new request, so stale notices
        // do not stay visible while it runs.
        adapter.getNotices().clear();
        adapter.notifyDataSetChanged();

        parent.requestNotices(position, false, new PubNoticeFragment.LoadCallback() {
            @Override
            public void onComplete() {
                refreshView.onRefreshComplete();
            }
        });
    }
}
