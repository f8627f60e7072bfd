/*
 * Turns the type-C switch on the notice settings screen into a saved filter record held on the
 * activity. The activity's completeFilter is reused when it exists and is created on the first
 * toggle, and either way the whole record goes to saveFilter.
 */
package com.valnovo.macfamily.activity;

import com.valnovo.macfamily.bean.SignNoticeFilter;
import com.valnovo.macfamily.view.SwitchButton;

/**
 * Saves the notice filter of type C (流程完结): switched off means filtered ("Y").
 */
class NoticeSettingCListener implements SwitchButton.OnCheckedChangeListener {
	final NoticeSettingActivity activity;

	NoticeSettingCListener(NoticeSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(SwitchButton view, boolean isChecked) {
		// The switch shows whether notices arrive, so checked maps to "N" (not filtered) and
		// unchecked to "Y".
		String isFilterNotice = isChecked ? "N" : "Y";
		if (activity.completeFilter != null) {
			activity.completeFilter.setIsFilterNotice(isFilterNotice);
		} else {
			// First toggle with no stored record: type "C" and the activity's current noticeType
			// are set only here, so an existing record keeps its own type and way.
			activity.completeFilter = new SignNoticeFilter();
			activity.completeFilter.setIsFilterNotice(isFilterNotice);
			activity.completeFilter.setNoticeType("C");
			activity.completeFilter.setNoticeWay(activity.noticeType);
		}
		activity.saveFilter(activity.completeFilter);
	}
}
