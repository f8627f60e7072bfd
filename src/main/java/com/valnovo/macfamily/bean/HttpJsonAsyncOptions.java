/*
 * Bundles everything one asynchronous JSON request needs into a single value: the HTTP method, the
 * URL, an optional parameter map, a JSON body already turned into a string, optional headers,
 * loading-mask and error-alert flags, and the callback that receives the result. The constructors
 * differ only in which of these they fill. Each constructor given a JSONObject or JSONArray
 * serializes it right away, and most constructors that take a RequestType turn null into GET. A
 * non-empty token becomes a "token" header entry, merged into a supplied header map when there is
 * one.
 */
package com.valnovo.macfamily.bean;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.util.RequestType;

import text.JsonHelper;

import java.util.Map;

/**
 * Function: Json异步通讯选项类
 *
 */
public class HttpJsonAsyncOptions {

    /**
     * 通讯请求方式
     */
    private RequestType requestType;

    /**
     * 请求的URL地址
     */
    private String url;

    /**
     * 请求携带的json字符串数据
     */
    private String jsonData;

    /**
     * 回调
     */
    private HttpJsonOptionsCallback callback;
    /**
     * Stored by reference as given; null whenever the chosen constructor takes no params.
     */
    private Map<String, Object> params;

    /**
     * Stays null unless a header map or a non-empty token is supplied, so readers must handle a
     * null map.
     */
    private Map<String, String> headers;
    /**
     * These initial values apply to every constructor that takes no flag arguments: no mask, no
     * mask text, and error alerts on.
     */
    private boolean isShowMask = false;

    private String maskMessage = null;

    private boolean isShowErrorAlert = true;
    /**
     * False unless set through the long constructors that take it or through setIsyanzheng.
     */
    private boolean isyanzheng;

    /**
     * Leaves every field at its default, including a null requestType; the GET fallback of the
     * other constructors is not applied here.
     */
    public HttpJsonAsyncOptions() {
    }

  /**
   * Receives a success flag, the response text as a string and an options object; the instance is
   * stored as given and may be null.
   */
  public interface HttpJsonOptionsCallback {

    public abstract void callback(boolean succ, String data, HttpJsonAsyncOptions options);
  }

  /**
   * Widest form: the body is serialized once here with toJSONString, so later edits to the
   * JSONObject are not seen in the stored text.
   */
  public HttpJsonAsyncOptions(boolean isShowMask, String maskMessage, boolean isShowErrorAlert,
      RequestType requestType, String url, Map<String, Object> params, JSONObject jsonData, Map<String, String> headers, boolean isyanzheng, HttpJsonOptionsCallback callback) {
    this.isShowMask = isShowMask;
    this.maskMessage = maskMessage;
    this.isShowErrorAlert = isShowErrorAlert;
    // A null method falls back to GET, so passing null with a URL still yields a GET request.
    this.requestType = requestType == null ? RequestType.GET : requestType;
    this.url = url;
    this.params = params;
    this.jsonData = jsonData != null ? jsonData.toJSONString() : null;
    this.headers = headers;
    this.isyanzheng = isyanzheng;
    this.callback = callback;
  }

    public HttpJsonAsyncOptions(boolean isShowMask, String maskMessage, boolean isShowErrorAlert, RequestType requestType, String url, boolean isyanzheng, HttpJsonOptionsCallback callback) {
        this.isShowMask = isShowMask;
        this.maskMessage = maskMessage;
        this.isShowErrorAlert = isShowErrorAlert;
        this.requestType = requestType == null ? RequestType.GET : requestType;
        this.url = url;
        this.isyanzheng = isyanzheng;
        this.callback = callback;
    }

    public HttpJsonAsyncOptions(RequestType requestType, String url, HttpJsonOptionsCallback callback) {
        this.requestType = requestType == null ? RequestType.GET : requestType;
        this.url = url;
        this.callback = callback;
    }

    /**
     * A null or empty token leaves headers null; any other token gives a map holding just the
     * "token" entry.
     */
    public HttpJsonAsyncOptions(RequestType requestType, String url, String token, HttpJsonOptionsCallback callback) {
        this.requestType = requestType == null ? RequestType.GET : requestType;
        this.url = url;
        if(token != null && token.length() > 0)
            this.headers = JsonHelper.newMap("token", token);
        this.callback = callback;
    }

    public HttpJsonAsyncOptions(RequestType requestType, String url, Map<String, Object> params, HttpJsonOptionsCallback callback) {
        this.requestType = requestType == null ? RequestType.GET : requestType;
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    public HttpJsonAsyncOptions(RequestType requestType, String url, Map<String, Object> params, JSONObject jsonData, HttpJsonOptionsCallback callback) {
        this.requestType = requestType == null ? RequestType.GET : requestType;
        this.url = url;
        this.params = params;
        this.jsonData = jsonData != null ? jsonData.toJSONString() : null;
        this.callback = callback;
    }

    public HttpJsonAsyncOptions(RequestType requestType, String url, Map<String, Object> params, JSONObject jsonData, Map<String, String> headers, HttpJsonOptionsCallback callback) {
        this.requestType = requestType == null ? RequestType.GET : requestType;
        this.url = url;
        this.params = params;
        this.jsonData = jsonData != null ? jsonData.toJSONString() : null;
        this.headers = headers;
        this.callback = callback;
    }

    public HttpJsonAsyncOptions(RequestType requestType, String url, Map<String, Object> params, JSONObject jsonData, String token, HttpJsonOptionsCallback callback) {
        this.requestType = requestType == null ? RequestType.GET : requestType;
        this.url = url;
        this.params = params;
        this.jsonData = jsonData != null ? jsonData.toJSONString() : null;
        if(token != null && token.length() > 0)
            this.headers = JsonHelper.newMap("token", token);
        this.callback = callback;
    }

    /**
     * Merges the token with the given headers. With a header map, the token is put into that same
     * map, so the caller's map is changed and any existing "token" value is replaced. Without a
     * map, a new one is made only for a non-empty token. Example: headers {"a":"1"} with token "t"
     * leaves that map as {"a":"1","token":"t"}.
     */
    public HttpJsonAsyncOptions(RequestType requestType, String url, Map<String, Object> params, JSONObject jsonData, String token, Map<String, String> headers, HttpJsonOptionsCallback callback) {
        this.requestType = requestType == null ? RequestType.GET : requestType;
        this.url = url;
        this.params = params;
        this.jsonData = jsonData != null ? jsonData.toJSONString() : null;
        this.headers = headers;
        if(this.headers == null) {
            if (token != null && token.length() > 0)
                this.headers = JsonHelper.newMap("token", token);
        } else {
            if(token != null && token.length() > 0)
                this.headers.put("token", token);
        }
        this.callback = callback;
    }

    public HttpJsonAsyncOptions(boolean isShowMask, String maskMessage, boolean isShowErrorAlert, RequestType requestType, String url, HttpJsonOptionsCallback callback) {
        this.isShowMask = isShowMask;
        this.maskMessage = maskMessage;
        this.isShowErrorAlert = isShowErrorAlert;
        this.requestType = requestType == null ? RequestType.GET : requestType;
        this.url = url;
        this.callback = callback;
    }

    public HttpJsonAsyncOptions(boolean isShowMask, String maskMessage, boolean isShowErrorAlert, RequestType requestType, String url, String token, HttpJsonOptionsCallback callback) {
        this.isShowMask = isShowMask;
        this.maskMessage = maskMessage;
        this.isShowErrorAlert = isShowErrorAlert;
        this.requestType = requestType == null ? RequestType.GET : requestType;
        this.url = url;
        if(token != null && token.length() > 0)
            this.headers = JsonHelper.newMap("token", token);
        this.callback = callback;
    }

    public HttpJsonAsyncOptions(boolean isShowMask, String maskMessage, boolean isShowErrorAlert, RequestType requestType, String url, Map<String, Object> params, HttpJsonOptionsCallback callback) {
        this.isShowMask = isShowMask;
        this.maskMessage = maskMessage;
        this.isShowErrorAlert = isShowErrorAlert;
        this.requestType = requestType == null ? RequestType.GET : requestType;
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    /**
     * Same as the params constructor plus the token header; setting the callback before the header
     * has no effect on the result.
     */
    public HttpJsonAsyncOptions(boolean isShowMask, String maskMessage, boolean isShowErrorAlert, RequestType requestType, String url, Map<String, Object> params, String token, HttpJsonOptionsCallback callback) {
        this.isShowMask = isShowMask;
        this.maskMessage = maskMessage;
        this.isShowErrorAlert = isShowErrorAlert;
        this.requestType = requestType == null ? RequestType.GET : requestType;
        this.url = url;
        this.params = params;
        this.callback = callback;
        if(token != null && token.length() > 0)
            this.headers = JsonHelper.newMap("token", token);
    }

     public HttpJsonAsyncOptions(boolean isShowMask, String maskMessage, boolean isShowErrorAlert, RequestType requestType, String url, Map<String, Object> params, JSONObject jsonData, HttpJsonOptionsCallback callback) {
        this.isShowMask = isShowMask;
        this.maskMessage = maskMessage;
        this.isShowErrorAlert = isShowErrorAlert;
        this.requestType = requestType == null ? RequestType.GET : requestType;
        this.url = url;
        this.params = params;
        this.jsonData = jsonData != null ? jsonData.toJSONString() : null;
        this.callback = callback;
    }

    /**
     * Headers are taken as given here; no token is added.
     */
    public HttpJsonAsyncOptions(boolean isShowMask, String maskMessage, boolean isShowErrorAlert, RequestType requestType, String url, Map<String, Object> params, JSONObject jsonData, Map<String, String> headers, HttpJsonOptionsCallback callback) {
        this.isShowMask = isShowMask;
        this.maskMessage = maskMessage;
        this.isShowErrorAlert = isShowErrorAlert;
        this.requestType = requestType == null ? RequestType.GET : requestType;
        this.url = url;
        this.params = params;
        this.jsonData = jsonData != null ? jsonData.toJSONString() : null;
        this.headers = headers;
        this.callback = callback;
    }

    public HttpJsonAsyncOptions(boolean isShowMask, String maskMessage, boolean isShowErrorAlert, RequestType requestType, String url, Map<String, Object> params, JSONObject jsonData, String token, HttpJsonOptionsCallback callback) {
        this.isShowMask = isShowMask;
        this.maskMessage = maskMessage;
        this.isShowErrorAlert = isShowErrorAlert;
        this.requestType = requestType == null ? RequestType.GET : requestType;
        this.url = url;
        this.params = params;
        this.jsonData = jsonData != null ? jsonData.toJSONString() : null;
        if(token != null && token.length() > 0)
            this.headers = JsonHelper.newMap("token", token);
        this.callback = callback;
    }

    /**
     * Same header merge as the token-and-headers constructor above, with the mask and alert flags
     * also set.
     */
    public HttpJsonAsyncOptions(boolean isShowMask, String maskMessage, boolean isShowErrorAlert, RequestType requestType, String url, Map<String, Object> params, JSONObject jsonData, String token, Map<String, String> headers, HttpJsonOptionsCallback callback) {
        this.isShowMask = isShowMask;
        this.maskMessage = maskMessage;
        this.isShowErrorAlert = isShowErrorAlert;
        this.requestType = requestType == null ? RequestType.GET : requestType;
        this.url = url;
        this.params = params;
        this.jsonData = jsonData != null ? jsonData.toJSONString() : null;
        this.headers = headers;
        if(this.headers == null) {
            if (token != null && token.length() > 0)
                this.headers = JsonHelper.newMap("token", token);
        } else {
            if(token != null && token.length() > 0)
                this.headers.put("token", token);
        }
        this.callback = callback;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    /**
     * Stores the value as given; unlike the constructors, a null here is not turned into GET.
     */
    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getJsonData() {
        return jsonData;
    }

    /**
     * Takes raw text, which replaces any body serialized by a constructor; nothing is parsed or
     * checked.
     */
    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public HttpJsonOptionsCallback getCallback() {
        return callback;
    }

    public void setCallback(HttpJsonOptionsCallback callback) {
        this.callback = callback;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Replaces the whole map, so a token header added by a constructor is lost unless the new map
     * contains it.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public boolean isShowMask() {
        return isShowMask;
    }

    public void setShowMask(boolean showMask) {
        isShowMask = showMask;
    }

    public String getMaskMessage() {
        return maskMessage;
    }

    public void setMaskMessage(String maskMessage) {
        this.maskMessage = maskMessage;
    }

    public boolean isShowErrorAlert() {
        return isShowErrorAlert;
    }

    public void setShowErrorAlert(boolean showErrorAlert) {
        isShowErrorAlert = showErrorAlert;
    }

    public boolean getIsyanzheng() {
        return isyanzheng;
    }

    public void setIsyanzheng(boolean isyanzheng) {
        this.isyanzheng = isyanzheng;
    }

    /**
     * Builds a wrapped call: the method is always POST and the URL comes from the
     * queryWebServiceApi entry. The body is an envelope whose "name" is name.getName() and whose
     * "bodyJson" is jsonData serialized to a string. So for jsonData {"a":1} the inner object
     * travels as the string "{\"a\":1}", not as a nested object. Both name and jsonData must be
     * non-null, or a NullPointerException is thrown. Params stay null.
     */
    public HttpJsonAsyncOptions(boolean isShowMask, String maskMessage, boolean isShowErrorAlert, ApiName name, JSONObject jsonData, String token, HttpJsonOptionsCallback callback) {
        this.isShowMask = isShowMask;
        this.maskMessage = maskMessage;
        this.isShowErrorAlert = isShowErrorAlert;
        this.requestType = RequestType.POST;
        url = Urls.queryWebServiceApi.getValue();
        if(token != null && token.length() > 0)
            this.headers = JsonHelper.newMap("token", token);

        JSONObject json = new JSONObject();
        json.put("name", name.getName());
        json.put("bodyJson", jsonData.toJSONString());
        // Logs the whole request body, token header excluded, at verbose level under the "json"
        // tag.
        Log.v("json", json.toString());

        this.jsonData = json.toString();
        this.callback = callback;
    }

    /**
     * Here requestType is stored without the GET fallback, so null stays null, and jsonData must
     * not be null because toString is called on it directly.
     */
    public HttpJsonAsyncOptions(RequestType requestType, String url, JSONObject jsonData, String token, HttpJsonOptionsCallback callback) {
        if(token != null && token.length() > 0)
            this.headers = JsonHelper.newMap("token", token);
        this.requestType = requestType;
        this.url = url;
        this.jsonData = jsonData.toString();
        this.callback = callback;
    }

    /**
     * For array bodies: the method is fixed to POST, no headers or params are set, and
     * isShowErrorAlert keeps its default of true. A null array leaves the body null.
     */
    public HttpJsonAsyncOptions(boolean isShowMask, String maskMessage, String url, JSONArray array, HttpJsonOptionsCallback callback) {
        this.isShowMask = isShowMask;
        this.maskMessage = maskMessage;
        this.requestType = RequestType.POST;
        this.url = url;
        this.jsonData = array != null ? array.toJSONString() : null;
        this.callback = callback;
    }
}
