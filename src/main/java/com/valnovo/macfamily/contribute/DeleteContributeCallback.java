/*
 * Handles the server reply to a contribution delete. On success it shows a short toast saying the
 * delete succeeded and removes the stored record from the list adapter by object. On failure it
 * does nothing, so the row stays.
 */
package com.valnovo.macfamily.contribute;

import android.widget.Toast;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.main.employeService.bean.ContributeUserInfo;

class DeleteContributeCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final ContributeListAdapter adapter;
    final ContributeUserInfo info;

    DeleteContributeCallback(ContributeListAdapter adapter, ContributeUserInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            Toast.makeText(adapter.getContext(), "删除成功", Toast.LENGTH_SHORT).show();
            adapter.remove(info);
        }
    }
}
