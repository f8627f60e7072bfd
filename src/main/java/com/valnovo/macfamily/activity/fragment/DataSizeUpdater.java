/*
 * Runnable that copies the current item count of the owner fragment's activity adapter into its
 * loadedCount field.
 */
package com.valnovo.macfamily.activity.fragment;

class DataSizeUpdater implements Runnable {
    final ActivityListFragment owner;

    DataSizeUpdater(ActivityListFragment activityListFragment) {
        this.owner = activityListFragment;
    }

    @Override
    public void run() {
        this.owner.loadedCount = this.owner.activityAdapter.getData().size();
    }
}
