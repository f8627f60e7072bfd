/*
 * Click handler for an attachment's delete icon: it opens an AlertDialog on the adapter's context
 * asking for confirmation. The negative button only dismisses the dialog. The positive button
 * hands this listener to DeleteConfirmListener, which deletes the bean at the captured position.
 */
package com.valnovo.macfamily.upload;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.valnovo.macfamily.view.uploadimgview.entity.FileBean;

class DeleteClickListener implements View.OnClickListener {
    final ImageFilePickerAdapter adapter;
    final FileBean bean;
    /**
     * Fixed when convert binds the row, so a later shift in the list is not reflected here.
     */
    final int position;

    DeleteClickListener(ImageFilePickerAdapter adapter, FileBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setMessage("是否删除附件?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DeleteConfirmListener(this)).create().show();
    }
}
