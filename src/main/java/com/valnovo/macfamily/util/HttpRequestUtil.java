/*
 * Two empty builder subclasses and five static methods that all call HttpRequestManager.launch
 * with the caller's context and options; the class holds no state and adds no behaviour, so a
 * request looks the same whichever name starts it.
 */
package com.valnovo.macfamily.util;

import android.app.Activity;
import android.content.Context;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

/**
 * Starts the app's JSON requests under the names these screens use; the work is
 * HttpRequestManager's.
 */
public class HttpRequestUtil {

    /**
     * HttpRequestManager's builder under the names these screens use.
     */
    public static class HttpRequestBuilder extends HttpRequestManager.HttpJsonAsyncTaskBuilder {
        /**
         * Adds nothing to HttpJsonAsyncTaskBuilder; the activity goes to its constructor
         * unchanged.
         */
        public HttpRequestBuilder(Activity activity) {
            super(activity);
        }
    }

    /**
     * Identical to HttpRequestBuilder, but the two are separate subclasses, so neither can be
     * assigned to the other's type.
     */
    public static class Builder extends HttpRequestManager.HttpJsonAsyncTaskBuilder {
        public Builder(Activity activity) {
            super(activity);
        }
    }

    public static HttpRequestManager request(Context context, HttpJsonAsyncOptions options) {
        return HttpRequestManager.launch(context, options);
    }

    public static HttpRequestManager sendRequest(Context context, HttpJsonAsyncOptions options) {
        return HttpRequestManager.launch(context, options);
    }

    public static HttpRequestManager execute(Context context, HttpJsonAsyncOptions options) {
        return HttpRequestManager.launch(context, options);
    }

    public static HttpRequestManager send(Context context, HttpJsonAsyncOptions options) {
        return HttpRequestManager.launch(context, options);
    }

    public static HttpRequestManager asyncRequest(Context context, HttpJsonAsyncOptions options) {
        return HttpRequestManager.launch(context, options);
    }
}
