/*
 * Shows a yes/no dialog before a row of ContributeListAdapter is deleted; the confirm button hands
 * this object to ListConfirmDeleteListener, which reads its fields.
 */
package com.valnovo.macfamily.contribute;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.valnovo.macfamily.main.employeService.bean.ContributeUserInfo;

class ListDeleteClickListener implements View.OnClickListener {
	/**
	 * These fields are package-private so that ListConfirmDeleteListener can read the adapter,
	 * item and position captured when the row was bound.
	 */
	final ContributeListAdapter listAdapter;
	final ContributeUserInfo info;
	final int position;

	ListDeleteClickListener(ContributeListAdapter contributeListAdapter, ContributeUserInfo info, int position) {
		this.listAdapter = contributeListAdapter;
		this.info = info;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		// 提示框

		AlertDialog.Builder builder = new AlertDialog.Builder(listAdapter.getContext());

		builder.setTitle("您确定删除此作品吗？");

		// 设置参数

		builder.setPositiveButton("确定", new ListConfirmDeleteListener(this));

		// The cancel handler does nothing, and the dialog closes itself when the button is
		// pressed.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}

		});

		builder.show();

	}

}
