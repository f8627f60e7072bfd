/*
 * Background thread that polls the fragment's restaurant list until it has a child, then adds the
 * restaurant at index 0 and sets areaSelected, ending the loop.
 */
package com.valnovo.macfamily.activity.fragment;

class ListReadyWaiter extends Thread {

    final AffairsAndResFragment fragment;

    ListReadyWaiter(AffairsAndResFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // If areaSelected is already true when the thread starts, nothing is done.
        while (!fragment.areaSelected) {
            if (fragment.restaListView.getChildCount() > 0) {
                AffairsAndResFragment.addRestaurantAt(fragment, fragment.restaListView, 0);
                fragment.areaSelected = true;
            }
        }
    }
}
