/*
 * Switch listener for notice type D. It maps the switch state to isFilterNotice, with off giving Y
 * and on giving N, and sets supportSwitch to match. It then updates or creates the activity's
 * supportFilter with that value and passes it to saveFilter.
 */
package com.valnovo.macfamily.activity;

import com.valnovo.macfamily.bean.SignNoticeFilter;
import com.valnovo.macfamily.view.SwitchButton;

class NoticeTypeDSwitchListener implements SwitchButton.OnCheckedChangeListener {
	final NoticeSettingActivity activity;

	NoticeTypeDSwitchListener(NoticeSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(SwitchButton view, boolean isChecked) {
		String isFilterNotice;
		if (!isChecked) {
			activity.supportSwitch.setChecked(false);
			isFilterNotice = "Y";
		} else {
			activity.supportSwitch.setChecked(true);
			isFilterNotice = "N";
		}
		if (activity.supportFilter != null) {
			activity.supportFilter.setIsFilterNotice(isFilterNotice);
		} else {
			// A newly created filter gets type D and the activity's current noticeType as its
			// notice way. It has no id yet.
			activity.supportFilter = new SignNoticeFilter();
			activity.supportFilter.setIsFilterNotice(isFilterNotice);
			activity.supportFilter.setNoticeType("D");
			activity.supportFilter.setNoticeWay(activity.noticeType);
		}
		activity.saveFilter(activity.supportFilter);
	}
}
