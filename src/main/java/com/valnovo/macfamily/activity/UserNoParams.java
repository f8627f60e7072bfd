/*
 * A fastjson object filled at construction with one "userNo" entry, taken through
 * AppUtil2.getUserNo from the gesture-password activity's context.
 */
package com.valnovo.macfamily.activity;


import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.util.AppUtil2;

class UserNoParams extends JSONObject {
        final GesturePointPasswordNewActivity activity;

        UserNoParams(GesturePointPasswordNewActivity gesturePointPasswordNewActivity) {
            this.activity = gesturePointPasswordNewActivity;
            put("userNo", AppUtil2.getUserNo(gesturePointPasswordNewActivity.context));
        }
    }
