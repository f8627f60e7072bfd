/*
 * Handles the gesture-password status reply for GesturePointPasswordNewActivity. When the request
 * succeeds and "handSecretResult" is anything but "0", it opens
 * GesturePointPasswordNewAddActivity; otherwise it does nothing.
 */
package com.valnovo.macfamily.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class HandSecretCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final GesturePointPasswordNewActivity activity;

    HandSecretCallback(GesturePointPasswordNewActivity gesturePointPasswordNewActivity) {
        this.activity = gesturePointPasswordNewActivity;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {
        if (success) {
            // A missing "handSecretResult" is also not "0", so it too opens the add screen.
            if (!Boolean.valueOf("0".equals(JSON.parseObject(result).getString("handSecretResult")))) {
                Intent intent = new Intent(this.activity.context, GesturePointPasswordNewAddActivity.class);
                this.activity.context.startActivity(intent);
            }
        }
    }
}
