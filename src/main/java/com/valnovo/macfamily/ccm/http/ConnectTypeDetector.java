/*
 * Works out what kind of network the device is on and passes the answer to a ConnectTypeCallback.
 * It scans every network that ConnectivityManager reports, and answers at once unless the result
 * is WLAN. For WLAN it sends a GET to the netTypeUrl resource and reports FOXLAN or WLAN from the
 * reply's nw field. The callback gets null whenever the state cannot be told, and it may run
 * synchronously or later from the request's callback.
 */
package com.valnovo.macfamily.ccm.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.ConnectType;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;

public class ConnectTypeDetector {

    public static void detectConnectType(final Context context, final ConnectTypeCallback callback) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Starts as OTHERTYPE, so a device with no connected Wi-Fi or mobile entry reports
        // OTHERTYPE rather than null.
        ConnectType connectType = ConnectType.OTHERTYPE;

        if (conn == null) {
            if (callback != null)
                callback.onResult(null);
            return;
        }
        NetworkInfo[] net2 = conn.getAllNetworkInfo();

        if (net2 == null || net2.length == 0) {
            if (callback != null)
                callback.onResult(null);
            return;
        } else {
            // Later connected entries overwrite earlier ones, so a connected Wi-Fi entry followed
            // by a connected mobile entry ends as OTHERTYPE.
            for (NetworkInfo networkInfo : net2) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        connectType = ConnectType.WLAN;
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        connectType = ConnectType.OTHERTYPE;
                    }
                }
            }

            if (connectType == null) {
                if (callback != null)
                    callback.onResult(null);
                return;
            }

            // Only the WLAN case goes on to the server check; this branch returns without sending
            // any request.
            if (connectType == ConnectType.OTHERTYPE) {
                if (callback != null)
                    callback.onResult(connectType);
                return;
            }

            // On WLAN, ask the server whether the connection is the internal LAN
            HttpJsonAsyncTask2.start(context, new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.GET, context.getString(R.string.netTypeUrl), null,
                    null, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

                @Override
                public void callback(boolean success, String json, HttpJsonAsyncOptions options) {
                    ConnectType connectType3 = null;
                    if (success) {
                        // A reply that is not a JSON object makes parseObject throw or return
                        // null, and is then reported as null.
                        try {
                            JSONObject obj = JSON.parseObject(json);
                            Integer nw = obj == null ? null : obj.getInteger("nw");
                            if (nw != null) {
                                // An nw of 0 gives FOXLAN and any other integer, such as 1, gives
                                // WLAN; a missing nw leaves null.
                                connectType3 = nw.equals(0) ? ConnectType.FOXLAN : ConnectType.WLAN;
                            }
                        } catch (RuntimeException e) {
                            connectType3 = null;
                        }
                    }
                    if (callback != null)
                        callback.onResult(connectType3);
                }

            }));
            return;
        }
    }

    /**
     * Receives the detected type, or null when it could not be determined.
     */
    public interface ConnectTypeCallback {
        void onResult(ConnectType connectType);
    }

}
