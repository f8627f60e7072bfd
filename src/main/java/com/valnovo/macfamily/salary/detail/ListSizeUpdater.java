/*
 * Runnable that copies the adapter's current item count into SalaryConfirmFragment.dataSize when
 * run.
 */
package com.valnovo.macfamily.salary.detail;

class ListSizeUpdater implements Runnable {
    final SalaryConfirmFragment fragment;

    ListSizeUpdater(SalaryConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dataSize = fragment.adapter.getData().size();
    }
}
