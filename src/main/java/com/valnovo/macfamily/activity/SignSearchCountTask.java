/*
 * Runnable that copies the adapter's current row count into the list activity's itemCount field.
 */
package com.valnovo.macfamily.activity;

/**
 * Runs shortly after a page has loaded while more records remain, and takes the count of the
 * records shown.
 */
class SignSearchCountTask implements Runnable {
    final SignSearchListActivity activity;

    SignSearchCountTask(SignSearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The size is read when the task runs, so rows added before then are counted.
        activity.itemCount = activity.adapter.getData().size();
    }
}
