/*
 * Fills four attendance text views on the owning fragment when a batch lookup returns. Each view
 * first gets the value for its literal key from the batch result. Then the first record, if there
 * is one, overrides each view for which it holds a non-null value; only records.get(0) is read.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.AttendanceDayStr;
import com.valnovo.macfamily.util.LanguageTranslator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class AttendanceInfoListener implements LanguageTranslator.BatchResultCallback {

    final AttendanceByDayFragment owner;
    final List records;
    final SimpleDateFormat dateFormat;

    AttendanceInfoListener(
			final AttendanceByDayFragment owner,
			final List records,
			final SimpleDateFormat dateFormat
	) {
        this.owner = owner;
        this.records = records;
        this.dateFormat = dateFormat;
    }

    @Override
    public void onResult(JSONObject batchText) {
        // Defaults are set before the record check so the views show them when records is null or
        // empty, and keep them for any field the record leaves null.
        this.owner.attendanceText.setText(
                LanguageTranslator.getStringOrEmpty(
                        batchText, "暂无数据"
                )
        );
        this.owner.workPayText.setText(
                LanguageTranslator.getStringOrEmpty(
                        batchText, "未提报加班"
                )
        );
        this.owner.leaveText.setText(
                LanguageTranslator.getStringOrEmpty(
                        batchText, "未请假"
                )
        );
        this.owner.dayTypeText.setText(
                LanguageTranslator.getStringOrEmpty(
                        batchText, "暂无数据"
                )
        );
        if (this.records != null && !this.records.isEmpty()) {
            AttendanceDayStr att;
            Date attDate;
            String attStr;
            String altStr;
            String lavStr;
            String omsStr;
            String dayTypeStr;
            String qqAlt;
            att = (AttendanceDayStr) this.records.get(0);
            attDate = att.getAttDate();
            attStr = att.getAttStr();
            altStr = att.getAltStr();
            lavStr = att.getLavStr();
            omsStr = att.getOmsStr();
            dayTypeStr = att.getWorkTypeStr();
            qqAlt = att.getqqAlt();
            final boolean isAttAbnormal = att.isAbnormal();
            // An exception from any setter or from formatting silently ends the remaining updates,
            // so views already updated keep their record values and the rest stay on their
            // defaults.
            try {
                if (qqAlt != null) {
                    owner.attendanceText.setText(qqAlt);
                }
                if (lavStr != null) {
                    // Only the leave text goes through a new translator; the other record fields
                    // are shown as they are.
                    owner.leaveText.setText(
                            new LanguageTranslator().translate(lavStr)
                    );
                }
                if (omsStr != null) {
                    owner.workPayText.setText(
                            omsStr
                    );
                }
                if (dayTypeStr != null) {
                    // Shows the date in the format passed in by the owner, then four spaces, then
                    // the day type.
                    owner.dayTypeText.setText(
                            this.dateFormat.format(attDate) + "    " + dayTypeStr
                    );
                }
            } catch (Exception ignored) {
            }
        }
    }
}
