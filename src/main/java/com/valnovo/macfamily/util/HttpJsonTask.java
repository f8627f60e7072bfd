/*
 * Extends HttpRequestManager only to expose four more static names, each passing the context and
 * options straight to launch and returning the manager it starts, so no request state lives in
 * this class.
 */
package com.valnovo.macfamily.util;

import android.content.Context;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

/**
 * The JSON request task under the name most screens use. The work (launch, the
 * HttpJsonAsyncTaskBuilder, the reply envelope, token header and JSESSIONID cookie) is
 * HttpRequestManager's; the other static names callers use start the same request.
 */
public class HttpJsonTask extends HttpRequestManager {

    /**
     * All four methods are identical; the request and its result handling do not depend on which
     * one is called.
     */
    public static HttpRequestManager go(Context context, HttpJsonAsyncOptions options) {
        return launch(context, options);
    }

    public static HttpRequestManager execute(Context context, HttpJsonAsyncOptions options) {
        return launch(context, options);
    }

    public static HttpRequestManager send(Context context, HttpJsonAsyncOptions options) {
        return launch(context, options);
    }

    public static HttpRequestManager httpJsonRequest(Context context, HttpJsonAsyncOptions options) {
        return launch(context, options);
    }
}
