/*
 * Handles the replies of WomenPartyDetailFragment's column-description queries. Only the kind 1
 * reply is used. Its types array is parsed into columnDescs, and areaTypes is rebuilt from their
 * descriptions in reply order. mAreaType is set when an entry matches the loaded application.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.TableColumnDesc;
import com.google.gson.reflect.TypeToken;

import text.JsonHelper;

/**
 * Column descriptions for the rest-room form; kind 1 is the area type (PU_SPECIAL_WOMAN_ROOM.AREA_TYPE):
 * its descriptions become the area choices, and an application's area code is shown by its
 * description.
 */
class TableTypeCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final WomenPartyDetailFragment fragment;
    /**
     * Which query this callback answers; any value other than 1 makes the callback do nothing.
     */
    final int kind;

    TableTypeCallback(WomenPartyDetailFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success && kind == 1) {
            JSONArray types = JSON.parseObject(result).getJSONArray("types");
            if (types != null) {
                fragment.columnDescs = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss").fromJson(types.toJSONString(),
                        new TypeToken<java.util.List<TableColumnDesc>>() {
                        }.getType());
                // Cleared first so that a repeated reply does not append duplicate choices.
                fragment.areaTypes.clear();
                for (TableColumnDesc desc : fragment.columnDescs) {
                    fragment.areaTypes.add(desc.getValueDesc());
                    // applyInfo is null for a new application, so the field is left untouched; if
                    // several entries match, the last one wins.
                    if (fragment.applyInfo != null && desc.getColumnValue() != null
                            && desc.getColumnValue().equals(fragment.applyInfo.getAreaType()))
                        fragment.mAreaType.setText(desc.getValueDesc());
                }
            }
        }
    }
}
