/*
 * Shows a yes/no dialog before removing an attachment from a FileUploadAdapter. The confirm button
 * is handled by an ImageDeleteConfirmListener built from this listener, which gives it the adapter
 * and the position.
 */
package com.valnovo.macfamily.upload;

import android.content.DialogInterface;
import android.view.View;

class DeleteImageListener implements View.OnClickListener {
    final FileUploadAdapter adapter;
    final int position;

    /**
     * position is fixed when convert binds the row, and it is counted without header rows.
     */
    DeleteImageListener(FileUploadAdapter fileUploadAdapter, int position) {
        adapter=fileUploadAdapter;
        this.position=position;
    }

    @Override
    public void onClick(View view) {
        android.app.AlertDialog dialog1 = new android.app.AlertDialog.Builder(adapter.mContext).setMessage("是否删除附件?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new ImageDeleteConfirmListener(this)).create();
        dialog1.show();
    }
}
