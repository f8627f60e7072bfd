/*
 * Maps a network query reply to a ConnectType and always passes it to the listener when one is
 * set.
 */
package com.valnovo.macfamily.util;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.bean.ConnectType;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

final class ConnectTypeHandler implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final ConnectTypeCallback listener;

    ConnectTypeHandler(ConnectTypeCallback listener) {
        this.listener = listener;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        // WLAN is the result on failure, or when the reply is not a JSON object or has no nw value.
        ConnectType connectType = ConnectType.WLAN;
        if (success) {
            com.alibaba.fastjson.JSONObject jobj = null;
            // Parse errors are swallowed, so a malformed reply falls back to WLAN instead of
            // throwing.
            try {
                jobj = JSON.parseObject(result);
            } catch (RuntimeException e) {
            }
            Integer nw = jobj == null ? null : jobj.getInteger("nw");
            if (nw != null) {
                connectType = ConnectType.WLAN;
                // For example, nw 0 gives FOXLAN, while nw 1 or any other number stays WLAN.
                if (nw.equals(0))
                    connectType = ConnectType.FOXLAN;
            }
        }
        ConnectTypeCallback cb = listener;
        if (cb != null)
            cb.onConnectType(connectType);
    }
}
