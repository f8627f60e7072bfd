/*
 * Reads pageHint.hint from the reply and has LanguageTranslator put it into the hint view taken
 * from the owner at construction; a failed request leaves the line as it is.
 */
package com.valnovo.macfamily.activity.fragment;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.util.LanguageTranslator;

/**
 * Shows the page hint the server keeps for a screen (queryPageHintByAppKeyPath) in the screen's
 * hint line.
 */
class PageHintCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final TextView hintView;

    PageHintCallback(CardExceptionApplyBFragment owner) {
        // The view is read once here, so the owner's hintView must already exist when this
        // callback is built.
        this.hintView = owner.hintView;
    }

    @Override
    public void callback(boolean success, String json, HttpJsonAsyncOptions options) {
        if (!success) {
            return;
        }
        JSONObject pageHint = JSON.parseObject(json).getJSONObject("pageHint");
        String hint = pageHint == null ? null : pageHint.getString("hint");
        // A missing pageHint object or hint key is passed on as an empty string, never as null.
        new LanguageTranslator().translateView(hint != null ? hint : "", hintView);
    }
}
