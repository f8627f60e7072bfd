/*
 * RequestCallbacks calls it on the main thread with the reply's status code and message.
 */
package com.zentaria.iportal.net.callback;

/** Told when the server answered with an error status. */
public interface IError {
    void onError(int code, String msg);
}
