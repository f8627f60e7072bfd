/*
 * Turns the type-B switch on the notice settings screen into a saved filter record held on the
 * activity. The activity's noCheckFilter is reused when it exists and is created on the first
 * toggle, and either way the whole record goes to saveFilter.
 */
package com.valnovo.macfamily.activity;

import com.valnovo.macfamily.bean.SignNoticeFilter;
import com.valnovo.macfamily.view.SwitchButton;

/**
 * Saves the notice filter of type B (签核未通过): switched off means filtered ("Y").
 */
class NoticeSettingBListener implements SwitchButton.OnCheckedChangeListener {
	final NoticeSettingActivity activity;

	NoticeSettingBListener(NoticeSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(SwitchButton view, boolean isChecked) {
		// The switch shows whether notices arrive, so checked maps to "N" (not filtered) and
		// unchecked to "Y".
		String isFilterNotice = isChecked ? "N" : "Y";
		if (activity.noCheckFilter != null) {
			activity.noCheckFilter.setIsFilterNotice(isFilterNotice);
		} else {
			// First toggle with no stored record: type "B" and the activity's current noticeType
			// are set only here, so an existing record keeps its own type and way.
			activity.noCheckFilter = new SignNoticeFilter();
			activity.noCheckFilter.setIsFilterNotice(isFilterNotice);
			activity.noCheckFilter.setNoticeType("B");
			activity.noCheckFilter.setNoticeWay(activity.noticeType);
		}
		activity.saveFilter(activity.noCheckFilter);
	}
}
