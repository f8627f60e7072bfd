/*
 * Background thread that waits half a second, then on the UI thread highlights row 0 of the
 * restaurant and area lists.
 */
package com.valnovo.macfamily.activity.fragment;

/**
 * Marks the first restaurant and area of the area dialog once its lists have rows.
 */
class AreaSelectThread extends Thread {

    final AffairsAndResFragment fragment;

    AreaSelectThread(AffairsAndResFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // The 500 ms wait gives both lists time to get their rows before row 0 is marked.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            // An interrupt ends the thread without highlighting anything.
            return;
        }
        // Posting through the list view runs the highlight on the UI thread, where view changes
        // must happen.
        fragment.restaListView.post(new Runnable() {
            @Override
            public void run() {
                fragment.highlightSelected(fragment.restaListView, 0);
                fragment.highlightSelected(fragment.areaListView, 0);
            }
        });
    }
}
