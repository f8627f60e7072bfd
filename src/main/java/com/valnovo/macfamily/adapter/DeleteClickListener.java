package com.valnovo.macfamily.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.valnovo.macfamily.view.uploadimgview.entity.FileBean;

/**
 * Asks for confirmation before deleting. The file and position are captured when the row is bound.
 */
class DeleteClickListener implements View.OnClickListener {
    final AffixPickerAdapter picker;
    final FileBean file;
    final int position;

    DeleteClickListener(AffixPickerAdapter picker, FileBean file, int position) {
        this.picker = picker;
        this.file = file;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The negative button is labelled "確定" and performs the delete, while the positive button
        // is labelled "取消" and only dismisses. Keep the labels and roles paired if you swap them.
        new AlertDialog.Builder(picker.context).setMessage("是否刪除附件?")
                .setNegativeButton("確定", new DeleteConfirmListener(this))
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }
}
