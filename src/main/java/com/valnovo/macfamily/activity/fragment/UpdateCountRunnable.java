/*
 * When run, copies the size of the fragment's recordAdapter data list into its totalPages field.
 */
package com.valnovo.macfamily.activity.fragment;

class UpdateCountRunnable implements Runnable {

    final WomenRecordPartyFragment fragment;

    UpdateCountRunnable(WomenRecordPartyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.totalPages = fragment.recordAdapter.getData().size();
    }
}
