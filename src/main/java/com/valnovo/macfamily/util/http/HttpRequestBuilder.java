/*
 * Adds nothing of its own: it only passes the activity to HttpRequestManager's builder
 * constructor, so every build step comes from that parent.
 */
package com.valnovo.macfamily.util.http;

import android.app.Activity;

import com.valnovo.macfamily.util.HttpRequestManager;

/**
 * HttpRequestManager's request builder under the name these screens import.
 */
public class HttpRequestBuilder extends HttpRequestManager.HttpJsonAsyncTaskBuilder {
    public HttpRequestBuilder(Activity activity) {
        super(activity);
    }
}
