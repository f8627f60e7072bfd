/*
 * Handles the page-hint response for the salary screen and shows its hint text in the fragment's
 * hint text view. On success it parses the body with fastjson, maps the "pageHint" object onto a
 * PageHint bean, and passes the hint through LanguageTranslator into that view. A failed request
 * changes nothing.
 */
package com.valnovo.macfamily.salary.detail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PageHint;
import com.valnovo.macfamily.util.LanguageTranslator;

class PageHintCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final SalaryFragment fragment;

    PageHintCallback(SalaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String json, final HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject result = JSON.parseObject(json);
            // A response without a "pageHint" object leaves the hint as it is.
            if (result.getJSONObject("pageHint") == null) {
                return;
            }
            String pageHint = result.getJSONObject("pageHint").toJSONString();
            PageHint pageHint1 = JSON.parseObject(pageHint, PageHint.class);
            // A null hint is replaced by an empty string, so a hint the server sends as null
            // clears the displayed text.
            String hintMessage = pageHint1.getHint() != null ? pageHint1.getHint() : "";
            new LanguageTranslator().translateView(hintMessage, fragment.hintMessageText);
        }
    }
}
