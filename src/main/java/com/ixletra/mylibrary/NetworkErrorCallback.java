/*
 * Implements the network layer's error callback by showing a short, fixed network-error toast on
 * the ScancodeApi's activity; the code and message passed in are ignored.
 */
package com.ixletra.mylibrary;

import android.widget.Toast;

import com.zentaria.iportal.net.callback.IError;

/**
 * 网络请求出错时提示 "网络连接异常，请稍后重试"。
 */
public class NetworkErrorCallback implements IError {

    public final ScancodeApi scancodeApi;

    public NetworkErrorCallback(ScancodeApi scancodeApi) {
        this.scancodeApi = scancodeApi;
    }

    @Override
    public void onError(int code, String msg) {
        Toast.makeText(scancodeApi.activity, "网络连接异常，请稍后重试", Toast.LENGTH_SHORT).show();
    }
}
