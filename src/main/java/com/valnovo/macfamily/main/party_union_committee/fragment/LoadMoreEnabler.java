/*
 * Being a Runnable, it can be posted or run directly; run calls
 * notifyDataChangedAfterLoadMore(true) on the fragment's adapter.
 */
package com.valnovo.macfamily.main.party_union_committee.fragment;

/**
 * Lets the personal complaint list load its next page again.
 */
class LoadMoreEnabler implements Runnable {
    final ComplainPartyFragment fragment;

    LoadMoreEnabler(ComplainPartyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adapter.notifyDataChangedAfterLoadMore(true);
    }
}
