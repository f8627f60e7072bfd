/*
 * Switch listener for notice type E. It turns the switch state into isFilterNotice, with off
 * giving Y and on giving N, and sets nossSwitch to match. It then updates or creates nossFilter
 * and saves it through the activity.
 */
package com.valnovo.macfamily.activity;

import com.valnovo.macfamily.bean.SignNoticeFilter;
import com.valnovo.macfamily.view.SwitchButton;

class NoticeTypeESwitchListener implements SwitchButton.OnCheckedChangeListener {
	final NoticeSettingActivity activity;

	NoticeTypeESwitchListener(NoticeSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(SwitchButton view, boolean isChecked) {
		String isFilterNotice;
		if (!isChecked) {
			activity.nossSwitch.setChecked(false);
			isFilterNotice = "Y";
		} else {
			activity.nossSwitch.setChecked(true);
			isFilterNotice = "N";
		}
		if (activity.nossFilter != null) {
			activity.nossFilter.setIsFilterNotice(isFilterNotice);
		} else {
			// A fresh filter is built only when none exists; it carries type E and the activity's
			// noticeType as its way.
			activity.nossFilter = new SignNoticeFilter();
			activity.nossFilter.setIsFilterNotice(isFilterNotice);
			activity.nossFilter.setNoticeType("E");
			activity.nossFilter.setNoticeWay(activity.noticeType);
		}
		activity.saveFilter(activity.nossFilter);
	}
}
