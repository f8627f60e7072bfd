/*
 * Holds two click listeners that ask for confirmation before a delete: one for an attachment tile
 * in AffixPickerAdapter and one for a CertificateApplyB record in CertificateApplyAdapter. Each
 * shows an AlertDialog whose confirm label sits on the negative button and hands off to the
 * matching confirm listener. The positive button, labelled cancel, only dismisses the dialog.
 */
package com.valnovo.macfamily.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.valnovo.macfamily.view.uploadimgview.entity.FileBean;
import com.valnovo.macfamily.bean.CertificateApplyB;

/**
 * Keeps the adapter, the file and its bound position so that DeleteConfirmListener can read them
 * after the dialog closes.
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
        // Builds the dialog from the clicked view's context.
        new AlertDialog.Builder(v.getContext()).setMessage("是否刪除附件?")
                .setNegativeButton("確定", new DeleteConfirmListener(this))
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }
}

class CertificateDeleteClickListener implements android.view.View.OnClickListener {
	final CertificateApplyAdapter adapter;
	final CertificateApplyB item;
	
	CertificateDeleteClickListener(CertificateApplyAdapter adapter, CertificateApplyB item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	public void onClick(View v) {
		// Builds the dialog from the adapter's context rather than the clicked view's.
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.getContext()).setMessage("是否删除记录?")
				.setNegativeButton("确定", new CertificateDeleteConfirmListener(this))
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int id) {
		                    	dialog.dismiss();
		                    }
		                });
		
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}
