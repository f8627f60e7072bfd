/*
 * Handles the asynchronous HTTP reply for one to-do row. On success it reads the "data" string
 * from the JSON body and stores it under "bizNumber" in that row's item. It then writes the item
 * back at its position and refreshes the list adapter.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class BizNumberCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final TodoFragment owner;
    final JSONObject item;
    final int position;
    BizNumberCallback(TodoFragment owner, JSONObject item, int position){
        this.owner = owner;
        this.item = item;
        this.position = position;
    }
    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions httpAsyncOptions) {
        if (!success) {
            return;
        }
        String bizNumber = JSON.parseObject(result).getString("data");
        item.put("bizNumber", bizNumber);
        owner.todoItems.set(position,item);
        owner.todoAdapter.notifyDataSetChanged();
    }
}
