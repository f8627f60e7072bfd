/*
 * When run, stores the number of items the vote list adapter currently holds as the fragment's
 * loadedCount.
 */
package com.valnovo.macfamily.activity.fragment;

class LoadMoreRunnable implements Runnable {
    final VoteListFragment voteListFragment;

    LoadMoreRunnable(VoteListFragment voteListFragment) {
        this.voteListFragment = voteListFragment;
    }

    @Override
    public void run() {
        voteListFragment.loadedCount = voteListFragment.adapter.getData().size();

    }
}
