package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.UserHandSecret;

class HandSecretCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback
{
    final GestureValidFragment fragment;

    HandSecretCallback(GestureValidFragment paramGestureValidFragment) {
        this.fragment = paramGestureValidFragment;
    }

    @Override
    public void callback(boolean paramBoolean, String paramString, HttpJsonAsyncOptions paramHttpJsonAsyncOptions)
    {
        if (paramBoolean) {
            JSONObject localJSONObject = JSON.parseObject(paramString);
            this.fragment.handSecret = JSON.parseObject(JSON.toJSONString(localJSONObject.getJSONObject("userHandSecret")), UserHandSecret.class);
            if (this.fragment.handSecret != null)
                this.fragment.expectedPassword = this.fragment.handSecret.getHandPwd();
        }
    }
}
