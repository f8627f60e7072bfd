/*
 * Gson type token describing LeaveApplyB for JSON conversion.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.bean.LeaveApplyB;
import com.google.gson.reflect.TypeToken;

/**
 * Subclassing lets TypeToken read LeaveApplyB from the generic superclass at runtime.
 */
class LeaveApplyBTypeToken extends TypeToken<LeaveApplyB> {
    LeaveApplyBTypeToken(NoticeDetailFragments noticeDetailFragments) {
    }
}
