/*
 * Asks for confirmation before deleting a comment. Clicking shows a dialog, and only the positive
 * button passes the message and the row's layout position to the adapter's deleteMessage. The
 * outer listener holds the adapter, message and holder, and the nested dialog listener reads them
 * back through it. The negative button only closes the dialog.
 */
package com.valnovo.macfamily.contribute;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.main.employeService.bean.ContMessage;

class ConfirmDeleteClickListener implements View.OnClickListener {
    final ContMessageAdapter adapter;
    final ContMessage message;
    final BaseViewHolder holder;

    ConfirmDeleteClickListener(ContMessageAdapter adapter, ContMessage message, BaseViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(v.getContext());
        dialog.setTitle("您确定删除此评论吗？");
        dialog.setPositiveButton("确定", new DeleteConfirmListener(this));
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }

    class DeleteConfirmListener implements DialogInterface.OnClickListener {
        final ConfirmDeleteClickListener listener;

        DeleteConfirmListener(ConfirmDeleteClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The layout position is read when the dialog is confirmed, not when the listener was
            // built, so it reflects any move of the row in between.
            listener.adapter.deleteMessage(listener.message, listener.holder.getLayoutPosition());
        }
    }
}
