/*
 * Dialog button listener that joins the five wheel selections of CardExceptionApplyFragment into a
 * punch-card time. It stores that time in the fragment's formData under "punchCardTime", refreshes
 * the form and closes the dialog.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.DialogInterface;

class PunchCardTimeListener implements DialogInterface.OnClickListener{
	final CardExceptionApplyFragment cardExceptionFragment;

	PunchCardTimeListener(CardExceptionApplyFragment cardExceptionFragment) {
		super();
		this.cardExceptionFragment = cardExceptionFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 获得选择的日期作为新的打卡时间
		String punchCardTime = Integer.parseInt(cardExceptionFragment.yearWheel.getCurrentItemValue()) + "/" + 
				Integer.parseInt(cardExceptionFragment.monthWheel.getCurrentItemValue()) + "/" +
				Integer.parseInt(cardExceptionFragment.dayWheel.getCurrentItemValue()) + " " +
				Integer.parseInt(cardExceptionFragment.hourWheel.getCurrentItemValue()) + ":" +
				Integer.parseInt(cardExceptionFragment.minuteWheel.getCurrentItemValue());
		
		// Each part went through parseInt, so zero padding is dropped: hour "09" and minute "05"
		// become "9:5". A non-numeric wheel value would throw NumberFormatException before this
		// point.
		cardExceptionFragment.formData.put("punchCardTime", punchCardTime);
		// 显示到表单中
		cardExceptionFragment.fillForm();   
		
		dialog.cancel();
	}
}
