/*
 * JSON object tied to the phone lookup activity; its constructor puts in one fixed entry.
 */
package com.valnovo.macfamily.activity;

import com.alibaba.fastjson.JSONObject;

class GesturePointPhoneDefaults extends JSONObject {
    final GesturePointPasswordNewGetPhoneActivity activity;

    GesturePointPhoneDefaults(GesturePointPasswordNewGetPhoneActivity activity) {
        this.activity = activity;
        put("", "");
    }
}
