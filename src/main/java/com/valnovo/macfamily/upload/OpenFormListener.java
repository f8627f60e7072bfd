/*
 * On click, serialises the row map to JSON with fastjson. It then starts adapter.detailActivity
 * with that JSON as "jsonStr" and the adapter's formType as "pType".
 */
package com.valnovo.macfamily.upload;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

class OpenFormListener implements View.OnClickListener {
    final FormListAdapter adapter;
    final HashMap data;
    OpenFormListener(FormListAdapter fateListAdapter, HashMap hashMap) {
        adapter=fateListAdapter;
        data=hashMap;
    }

    @Override
    public void onClick(View v) {
        //跳转详情界面
        Intent intent = null;
        String jsonStr = JSON.toJSONString(data);
        // FormListAdapter attaches this listener only when detailActivity is set.
        intent = new Intent(adapter.mContext, adapter.detailActivity);
        intent.putExtra("jsonStr", jsonStr);
        intent.putExtra("pType", adapter.formType);
        adapter.mContext.startActivity(intent);
    }
}
