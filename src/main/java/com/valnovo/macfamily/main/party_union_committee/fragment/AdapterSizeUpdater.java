package com.valnovo.macfamily.main.party_union_committee.fragment;

/**
 * Records how many items the adapter currently holds into complaintCount.
 */
class AdapterSizeUpdater
        implements Runnable {
    final ComplainFragment fragment;

    AdapterSizeUpdater(ComplainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.complaintCount = fragment.adapter.getData().size();
    }
}
