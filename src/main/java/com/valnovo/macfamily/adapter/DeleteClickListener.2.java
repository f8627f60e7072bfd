package com.valnovo.macfamily.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.valnovo.macfamily.bean.CertificateApplyB;

/**
 * Delete button handler; asks for confirmation before anything is sent.
 */
class DeleteClickListener implements android.view.View.OnClickListener {
	final CertificateApplyAdapter adapter;
	final CertificateApplyB item;
	
	DeleteClickListener(CertificateApplyAdapter adapter, CertificateApplyB item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	public void onClick(View v) {
		// Confirm sits on the negative button and cancel on the positive one, so their on-screen
		// places follow that swap.
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.getContext()).setMessage("是否删除记录?")
				.setNegativeButton("确定", new DeleteConfirmListener(this))
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int id) {
		                    	dialog.dismiss();
		                    }
		                });
		
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}
