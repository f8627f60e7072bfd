/*
 * Recounts ContributeRecordFragment's loaded rows from its adapter; loadRecords posts it one
 * second after a page short of the total.
 */
package com.valnovo.macfamily.main.employeService.fragment;

class UpdateCountRunnable implements Runnable {
    final ContributeRecordFragment owner;

    UpdateCountRunnable(final ContributeRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadedCount = owner.adapter.getData().size();
    }
}
