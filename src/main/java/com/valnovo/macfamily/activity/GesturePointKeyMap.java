/*
 * JSON object that its constructor fills with nine string entries keyed "0" to "8". For example,
 * key "0" gives "1" and key "3" gives "2".
 */
package com.valnovo.macfamily.activity;

import com.alibaba.fastjson.JSONObject;

class GesturePointKeyMap extends JSONObject {
    final GesturePointPasswordNewActivity activity;

    GesturePointKeyMap(GesturePointPasswordNewActivity activity) {
        this.activity = activity;
        put("0", "1");
        put("1", "4");
        put("2", "7");
        put("3", "2");
        put("4", "5");
        put("5", "8");
        put("6", "3");
        put("7", "6");
        put("8", "9");
    }
}
