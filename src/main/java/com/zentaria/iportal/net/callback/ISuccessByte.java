/*
 * Called on the main thread; a missing body arrives as an empty array.
 */
package com.zentaria.iportal.net.callback;

/** Receives the body of a successful reply as bytes. */
public interface ISuccessByte {
    void onSuccess(byte[] response);
}
