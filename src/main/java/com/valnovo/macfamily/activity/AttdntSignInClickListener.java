/*
 * Picks the action from the activity's signInState. State 3 calls startVerify with the message for
 * a failed identity check. State 1 means outside the area. Any other value means no punch place
 * was found.
 */
package com.valnovo.macfamily.activity;

import android.view.View;

/**
 * The check-in button: inside an area the owner is verified and the punch sent; elsewhere the
 * reason it can't be sent is shown.
 */
class AttdntSignInClickListener implements View.OnClickListener {
    final AttdntSignInActivityCopy activity;

    AttdntSignInClickListener(AttdntSignInActivityCopy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.signInState == 3) {
            activity.startVerify("身份验证未通过，无法打卡");
        } else if (activity.signInState == 1) {
            activity.showToast("未在打卡区域内，无法打卡", 2000);
        } else {
            activity.showToast("未找到打卡地点", 2000);
        }
    }
}
