/*
 * Handles the degree-check reply for MenuNavigator by parsing the JSON. Depending on its status it
 * opens one of two web pages in owner.context or shows a toast.
 */
package com.valnovo.macfamily.util;

import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;

import text.JsonHelper;

class DegreeCheckCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback{
    final MenuNavigator owner;

    DegreeCheckCallback(MenuNavigator owner) {
        this.owner = owner;
    }

    @Override
    public void callback(boolean result, String json, HttpJsonAsyncOptions asyncOptions) {
        // A failed request is ignored, and nothing is shown to the user.
        if (result) {
            JSONObject rs = JSON.parseObject(json);
            Intent intent = null;
            // getIntValue yields 0 when "status" is missing, which falls through to the toast
            // branch.
            int status = rs.getIntValue("status");
            if (status == 1) {
                // Status 1 opens the degree detail page and status 2 the recommend detail page,
                // each through an intent built by JsonHelper.createUrlIntent from Urls.base.
                intent = JsonHelper.createUrlIntent(Urls.base, new StringBuilder(), "main/personalInfo/degree/degreeDetail.jsp", owner.context);
            } else if (status == 2) {
                intent = JsonHelper.createUrlIntent(Urls.base, new StringBuilder(), "main/personalInfo/degree/recommendDetail.jsp", owner.context);
            } else {
                Toast.makeText(owner.context, "无需学历交验！", Toast.LENGTH_SHORT).show();
            }
            // intent stays null on the toast branch, so an activity starts only for status 1 or 2.
            if (intent != null) {
                owner.context.startActivity(intent);
            }
        }
    }
}
