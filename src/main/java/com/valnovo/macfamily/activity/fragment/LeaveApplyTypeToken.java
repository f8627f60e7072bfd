/*
 * Subclasses TypeToken so Gson can read the List<LeaveApplyB> type. The constructor ignores its
 * fragment argument.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.bean.LeaveApplyB;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class LeaveApplyTypeToken extends TypeToken<List<LeaveApplyB>> {

    LeaveApplyTypeToken(LeaveListFragment leaveListFragment) {
    }
}
