/*
 * When run, has the salary fragment update its month buttons.
 */
package com.valnovo.macfamily.salary.detail;

class RefreshTask implements Runnable {

    final SalaryFragment fragment;

    RefreshTask(SalaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.updateMonthButtons();
    }
}
