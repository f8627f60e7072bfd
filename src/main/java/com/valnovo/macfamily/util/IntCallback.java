/*
 * Passes a single int value back to a caller through onValue.
 */
package com.valnovo.macfamily.util;

public interface IntCallback {
    void onValue(int value);
}
