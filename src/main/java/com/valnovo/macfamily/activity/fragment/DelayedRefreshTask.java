/*
 * Runnable for HotSignUpFragment that copies the adapter's data size into loadedCount when run, so
 * the count matches what the list holds at that moment.
 */
package com.valnovo.macfamily.activity.fragment;

/**
 * Records how many items the adapter currently holds as the loaded count.
 */
class DelayedRefreshTask implements Runnable {
    final HotSignUpFragment fragment;

    DelayedRefreshTask(HotSignUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadedCount = fragment.adapter.getData().size();
    }
}
