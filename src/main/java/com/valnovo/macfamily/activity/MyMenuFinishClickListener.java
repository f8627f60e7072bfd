/*
 * Click handler that closes the menu editing activity by calling finish on it.
 */
package com.valnovo.macfamily.activity;

import android.view.View;

class MyMenuFinishClickListener implements View.OnClickListener {
    final MyMenuActivity activity;

    MyMenuFinishClickListener(MyMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
