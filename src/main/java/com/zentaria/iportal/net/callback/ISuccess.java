/*
 * RequestCallbacks calls it on the main thread for any 2xx reply.
 */
package com.zentaria.iportal.net.callback;

/** Receives the body of a successful reply as text. */
public interface ISuccess {
    void onSuccess(String response);
}
