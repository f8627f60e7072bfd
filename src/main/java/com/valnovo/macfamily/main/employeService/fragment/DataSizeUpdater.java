/*
 * When run, stores the adapter's current item count in ContributeListFragment.dataSize, which
 * updateList posts one second after a full page.
 */
package com.valnovo.macfamily.main.employeService.fragment;

class DataSizeUpdater implements Runnable {

    final ContributeListFragment fragment;

    DataSizeUpdater(ContributeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dataSize = fragment.quickAdapter.getData().size();
    }

}
