/*
 * Called on the main thread, with no details of the cause.
 */
package com.zentaria.iportal.net.callback;

/** Told when a request got no reply (no connection, timeout). */
public interface IFailure {
    void onFailure();
}
