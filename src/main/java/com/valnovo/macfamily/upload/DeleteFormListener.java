/*
 * Asks the user to confirm before deleting one application form from a FormListAdapter list. On
 * confirm it passes the row's map and the holder's current layout position to the adapter's
 * deleteItem, which sends the delete request.
 */
package com.valnovo.macfamily.upload;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;

class DeleteFormListener implements View.OnClickListener {
    final FormListAdapter adapter;
    final HashMap data;
    final BaseViewHolder holder;
    DeleteFormListener(FormListAdapter fateListAdapter, HashMap hashMap, BaseViewHolder baseViewHolder) {
        adapter=fateListAdapter;
        data=hashMap;
        holder=baseViewHolder;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.mContext);
        builder.setTitle("您确定删除此申请单吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog1, int which) {
                // The position is read when the user confirms, not when the listener is built, so
                // it matches the row's place in the list at that moment.
                adapter.deleteItem(data,holder.getLayoutPosition());
                //相应的删除条目操作
            }
        });
        // The dialog closes on its own after a button press, so the cancel handler has nothing to
        // do.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog1, int which) {

            }
        });
        builder.show();
    }
}
