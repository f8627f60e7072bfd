/*
 * A Runnable that does nothing; its constructor ignores the fragment it is given.
 */
package com.valnovo.macfamily.pubModel.fragment;

class NoopRunnable implements Runnable {
    NoopRunnable(WebPageFragment webPageFragment) {
    }

    @Override
    public void run() {

    }
}
