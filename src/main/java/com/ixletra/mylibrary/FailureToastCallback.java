/*
 * Implements the network layer's failure callback by showing a short, fixed network-error toast on
 * the activity held by the given ScancodeApi.
 */
package com.ixletra.mylibrary;

import android.widget.Toast;

import com.zentaria.iportal.net.callback.IFailure;

/**
 * 网络请求失败时提示 "网络连接异常，请稍后重试"。
 */
public class FailureToastCallback implements IFailure {

    public final ScancodeApi scancodeApi;

    public FailureToastCallback(ScancodeApi scancodeApi) {
        this.scancodeApi = scancodeApi;
    }

    @Override
    public void onFailure() {
        Toast.makeText(scancodeApi.activity, "网络连接异常，请稍后重试", Toast.LENGTH_SHORT).show();
    }
}
