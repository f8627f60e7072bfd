/*
 * Asks for confirmation before a row of ContributeMineAdapter is deleted; the confirm button hands
 * this object to MineConfirmDeleteListener, which calls the adapter's deleteContribute.
 */
package com.valnovo.macfamily.contribute;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.main.employeService.bean.ContributeUserInfo;

class MineDeleteClickListener implements View.OnClickListener {
	final ContributeMineAdapter mineAdapter;
	final ContributeUserInfo info;
	/**
	 * The holder is kept instead of an index so that the position can be read when the user
	 * confirms.
	 */
	final BaseViewHolder helper;

	MineDeleteClickListener(ContributeMineAdapter contributeMineAdapter, ContributeUserInfo item,
			BaseViewHolder helper) {
		this.mineAdapter = contributeMineAdapter;
		this.info = item;
		this.helper = helper;
	}

	@Override
	public void onClick(View v) {

		// 提示框

		AlertDialog.Builder builder = new AlertDialog.Builder(mineAdapter.getAdapterContext());

		builder.setTitle("您确定刪除此作品吗？");

		// 设置参数

		builder.setPositiveButton("确定", new MineConfirmDeleteListener(this));

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}

		});

		builder.show();

	}

}
