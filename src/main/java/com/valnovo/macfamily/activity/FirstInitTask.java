/*
 * Bundles five loading calls on FirstActivity into a single Runnable, so they can be posted
 * together after setup.
 */
package com.valnovo.macfamily.activity;

/**
 * Posted by FirstActivity once its fragment is set up: checks the version and loads the banner,
 * the adverts, the float advert sites and the union notices in the background.
 */
class FirstInitTask implements Runnable {
    final FirstActivity activity;

    FirstInitTask(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The calls run one after another, in this order, on whichever thread runs this task.
        activity.checkVersion();
        activity.loadFlowImages();
        activity.loadPositionEAdverts();
        activity.loadFloatAdvertSites();
        activity.loadCategoryAnnouncements();
    }
}
