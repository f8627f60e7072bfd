/*
 * Handles an integer result for HomeFragment: value 1 reloads user info with the stored token, and
 * any other value shows the logged-out state.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.IntCallback;

class SelectionCallback implements IntCallback {
    final HomeFragment host;

    SelectionCallback(HomeFragment host) {
        this.host = host;
    }

    @Override
    public void onValue(int newValue) {
        if (newValue == 1) {
            host.loadUserInfo(AppUtil2.getToken(host.context));
        } else {
            host.showLoggedOut();
        }

    }
}
