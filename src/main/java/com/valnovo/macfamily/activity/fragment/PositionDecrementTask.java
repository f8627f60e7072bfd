/*
 * Runnable that calls FieldUpdateFragment.setAdapter with one less than the stored parentPosition:
 * 3 gives setAdapter(2), and 0 gives -1.
 */
package com.valnovo.macfamily.activity.fragment;

class PositionDecrementTask implements Runnable {

    FieldUpdateFragment fragment;

    int parentPosition;

    PositionDecrementTask(FieldUpdateFragment fragment, int parentPosition) {
        this.fragment = fragment;
        this.parentPosition = parentPosition;
    }

    @Override
    public void run() {
        int position = parentPosition - 1;
        fragment.setAdapter(position);
    }
}
