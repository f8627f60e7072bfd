/*
 * Runnable that calls initadvert on the main activity held by the float advert download task.
 */
package com.valnovo.macfamily.activity;

class MainLoaderRunnable implements Runnable {
    final MainActivity.FloatAdvertDownloadTask loader;

    MainLoaderRunnable(MainActivity.FloatAdvertDownloadTask loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.mainActivity.initadvert();
    }
}
