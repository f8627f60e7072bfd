/*
 * Receives the salary response for one year and month and does no parsing itself. It posts a
 * SalaryParseTask to the fragment's handler. That task carries this callback, and through it the
 * fragment and the requested period.
 */
package com.valnovo.macfamily.salary.detail;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class SalaryCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final SalaryFragment fragment;

    /**
     * The year and month are fixed at request time, so the response is bound to the period that
     * was asked for, not whatever period is selected later.
     */
    final int year;
    final int month;

    SalaryCallback(SalaryFragment fragment, int year, int month) {
        this.fragment = fragment;
        this.year = year;
        this.month = month;
    }

    @Override
    public void callback(boolean success, String json, final HttpJsonAsyncOptions options) {
        fragment.handler.post(new SalaryParseTask(this, success, json));
    }
}
