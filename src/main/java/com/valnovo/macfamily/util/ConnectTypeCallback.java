/*
 * Callback that receives the detected connection type.
 */
package com.valnovo.macfamily.util;

import com.valnovo.macfamily.bean.ConnectType;

public interface ConnectTypeCallback {
    void onConnectType(ConnectType connectType);
}
