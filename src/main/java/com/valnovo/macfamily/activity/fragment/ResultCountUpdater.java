/*
 * Runnable that copies the adapter's current item count into the fragment's loadedCount each time
 * it runs.
 */
package com.valnovo.macfamily.activity.fragment;

class ResultCountUpdater implements Runnable {
    final LibrarySearchInfoFragment fragment;

    ResultCountUpdater(LibrarySearchInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadedCount = fragment.adapter.getData().size();
    }
}
