/*
 * Takes no arguments, so it can only signal that sending began.
 */
package com.zentaria.iportal.net.callback;

/** Told when RestClient sends its request. */
public interface IRequest {
    void onRequestStart();
}
