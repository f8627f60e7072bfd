/*
 * On click, serialises an InfoListAdapter row map with fastjson and starts adapter.detailActivity
 * with it as "jsonStr". Unlike the form listener, it adds no "pType" extra.
 */
package com.valnovo.macfamily.upload;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

class OpenInfoListener implements View.OnClickListener {
    final InfoListAdapter adapter;
    final HashMap data;
    OpenInfoListener(InfoListAdapter infoListAdapter, HashMap hashMap) {
        adapter=infoListAdapter;
        data=hashMap;
    }

    @Override
    public void onClick(View v) {
        //跳转详情界面
        Intent intent;
        // The map is serialised at click time, so the extra carries its contents as they are then.
        String jsonStr = JSON.toJSONString(data);
        intent = new Intent(adapter.mContext, adapter.detailActivity);
        intent.putExtra("jsonStr", jsonStr);
        adapter.mContext.startActivity(intent);
    }
}
