/*
 * Describes one HTTP request with a JSON payload: method, URL, query parameters, headers, JSON
 * body text, progress and mask settings, and a result callback. It is filled through one of three
 * constructors or the setters. Each callback signature also receives the HttpJsonAsyncOptions
 * instance, so a handler can read back the settings of the request that produced the result.
 * Callback offers one method with a success flag; callback2 splits the outcome into success and
 * failed with a JSONObject.
 */
package com.valnovo.macfamily.ccm.bean;

import com.alibaba.fastjson.JSONObject;

import common.util.map.helper.MapHelper;

import java.util.HashMap;
import java.util.Map;

public class HttpJsonAsyncOptions {
    public interface HttpJsonOptionsCallback {
        /**
         * A single entry point for both outcomes: loadsuccess tells which one, and message carries
         * the accompanying text.
         */
        public void callback(boolean loadsuccess, String message, HttpJsonAsyncOptions options);
    }

    public interface HttpJsonOptionsCallback2 {
        public void success(JSONObject jsonObject, HttpJsonAsyncOptions options);

        /**
         * Receives a JSONObject as well as the message, unlike the single-method callback, which
         * gets only text.
         */
        public void failed(String message, JSONObject jsonObject, HttpJsonAsyncOptions options);
    }

    /**
     * getName yields the lowercase method name, "get" or "post", rather than the constant name.
     */
    public static enum RequestType {
        GET("get"), POST("post");

        private String name;

        private RequestType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
    
    /**
     * Header key under which the six-argument constructor stores a non-empty token.
     */
    private static final String TOKEN = "token";

    private boolean isShowProgress = false;

    private RequestType requestType;
    private String url = "";
    private Map<String, Object> params;
    private Map<String, String> headers;
    private String jsonData = "";
    private HttpJsonOptionsCallback callback = null;
    private HttpJsonOptionsCallback2 callback2 = null;
    /**
     * Default mask text. It stays in effect until setMaskMessage replaces it.
     */
    private String maskMessage = "加載中...";

    /**
     * Defaults to GET and creates empty mutable HashMaps, so callers can put entries into
     * getParams() and getHeaders() straight away.
     */
    public HttpJsonAsyncOptions() {
        this.requestType = RequestType.GET;
        params = new HashMap<String, Object>();
        headers = new HashMap<String, String>();
    }

    public HttpJsonOptionsCallback getCallback() {
        return callback;
    }

    public HttpJsonOptionsCallback2 getCallback2() {
        return callback2;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getJsonData() {
        return jsonData;
    }

    public String getMaskMessage() {
        return maskMessage;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public String getUrl() {
        return url;
    }

	public boolean isShowProgress() {
        return isShowProgress;
    }

    public void setCallback(HttpJsonOptionsCallback callback) {
        this.callback = callback;
    }

    public void setCallback2(HttpJsonOptionsCallback2 callback2) {
        this.callback2 = callback2;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public void setMaskMessage(String maskMessage) {
        this.maskMessage = maskMessage;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    public void setShowProgress(boolean isShowProgress) {
        this.isShowProgress = isShowProgress;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HttpJsonAsyncOptions(RequestType requesttype, String url,
            Map<String, Object> params, String jsondata, HttpJsonOptionsCallback callback) {
        // A null requesttype falls back to GET, so getRequestType never returns null for objects
        // built here. The params map is kept by reference, and headers is not created, so it stays
        // null.
        this.requestType = requesttype == null ? RequestType.GET : requesttype;
        this.url = url;
        this.params = params;
        this.jsonData = jsondata;
        this.callback = callback;
    }

    public HttpJsonAsyncOptions(RequestType requesttype, String url,
            Map<String, Object> params, String jsondata, String token, HttpJsonOptionsCallback callback) {
        this.requestType = requesttype == null ? RequestType.GET : requesttype;
        this.url = url;
        this.params = params;
        this.jsonData = jsondata;
        // The headers map is built only for a non-empty token. For example, token "abc" gives a
        // map from MapHelper.mapOf with the key "token", while a null or "" token leaves headers
        // null.
        if (token != null && token.length() > 0) {
        	this.headers = MapHelper.mapOf(TOKEN, token);
		}
        this.callback = callback;
    }

}
