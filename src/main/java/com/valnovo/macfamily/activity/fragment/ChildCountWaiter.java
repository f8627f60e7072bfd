package com.valnovo.macfamily.activity.fragment;

/**
 * Polls without sleeping until cachedFlag is set. It removes child 0 only once, then stops.
 * cachedFlag and areaList are read from a background thread.
 */
class ChildCountWaiter extends Thread {
    final WomanRecordDetailFragment owner;

    ChildCountWaiter(WomanRecordDetailFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        // Busy-waits until the list has children, then removes the first one once
        while (!owner.cachedFlag) {
            if (owner.areaList.getChildCount() > 0) {
                WomanRecordDetailFragment.removeChildAt(owner, owner.areaList, 0);
                owner.cachedFlag = true;
            }
        }
    }
}
