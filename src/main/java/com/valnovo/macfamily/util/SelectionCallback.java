/*
 * A single method, so an anonymous class or lambda can implement it.
 */
package com.valnovo.macfamily.util;

/**
 * Receives the login state from SessionUtil.checkLogin: 1 when signed in, -1 otherwise.
 */
public interface SelectionCallback {
    void onSelected(int index);
}
