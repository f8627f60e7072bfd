/*
 * Turns the type-A switch on the notice settings screen into a saved filter record held on the
 * activity. The activity's taskFilter is reused when it exists and is created on the first toggle,
 * and either way the whole record goes to saveFilter.
 */
package com.valnovo.macfamily.activity;

import com.valnovo.macfamily.bean.SignNoticeFilter;
import com.valnovo.macfamily.view.SwitchButton;

/**
 * Saves the notice filter of type A (签核待办事项): switched off means filtered ("Y").
 */
class NoticeSettingAListener implements SwitchButton.OnCheckedChangeListener {
	final NoticeSettingActivity activity;

	NoticeSettingAListener(NoticeSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(SwitchButton view, boolean isChecked) {
		// The switch shows whether notices arrive, so checked maps to "N" (not filtered) and
		// unchecked to "Y".
		String isFilterNotice = isChecked ? "N" : "Y";
		if (activity.taskFilter != null) {
			activity.taskFilter.setIsFilterNotice(isFilterNotice);
		} else {
			// First toggle with no stored record: type "A" and the activity's current noticeType
			// are set only here, so an existing record keeps its own type and way.
			activity.taskFilter = new SignNoticeFilter();
			activity.taskFilter.setIsFilterNotice(isFilterNotice);
			activity.taskFilter.setNoticeType("A");
			activity.taskFilter.setNoticeWay(activity.noticeType);
		}
		activity.saveFilter(activity.taskFilter);
	}
}
