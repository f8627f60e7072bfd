package com.valnovo.macfamily.main.party_union_committee.fragment;

/**
 * Records how many items the adapter currently holds into loadedCount.
 */
class AdapterSizeUpdater
        implements Runnable {
    final ComplaintRecordFragment fragment;

    AdapterSizeUpdater(ComplaintRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadedCount = fragment.adapter.getData().size();
    }
}
