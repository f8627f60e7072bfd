/*
 * Turns the room list response into the fragment's canApplyRoom flag. The flag becomes true only
 * when a successful response holds a non-empty specialWomanRoomList, and false when the request
 * fails or the list is empty.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.SpecialWomanRoom;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import text.JsonHelper;

import java.util.List;

class SpecialWomanRoomCallback2 implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final WomenRecordPartyFragment fragment;

    SpecialWomanRoomCallback2(WomenRecordPartyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject jsonObject = JSON.parseObject(result);
            JSONArray array = jsonObject.getJSONArray("specialWomanRoomList");
            // When the request succeeds but the response has no specialWomanRoomList array,
            // canApplyRoom keeps whatever value it had before.
            if (array != null) {
                Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                List<SpecialWomanRoom> specialWomanRoomList = gson.fromJson(array.toJSONString(),
                        new TypeToken<List<SpecialWomanRoom>>() {
                        }.getType());
                // The list is decoded only to test whether it has any entries; its contents are
                // not stored on the fragment.
                if (specialWomanRoomList != null && specialWomanRoomList.size() > 0)
                    fragment.canApplyRoom = true;
                else
                    fragment.canApplyRoom = false;
            }
        } else {
            fragment.canApplyRoom = false;
        }
    }
}
