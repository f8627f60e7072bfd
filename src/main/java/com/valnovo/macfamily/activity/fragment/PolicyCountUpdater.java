/*
 * A Runnable that copies the size of the given PolicyFragment's menu adapter data into that
 * fragment's lastPosition.
 */
package com.valnovo.macfamily.activity.fragment;

class PolicyCountUpdater implements Runnable {

    final PolicyFragment fragment;

    PolicyCountUpdater(PolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.lastPosition = this.fragment.menuAdapter.getData().size();
    }

}
