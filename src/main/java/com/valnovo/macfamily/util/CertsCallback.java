/*
 * Callback that receives a selection result as a string.
 */
package com.valnovo.macfamily.util;

public interface CertsCallback {
    void onSelected(String result);
}
