/*
 * Click listener for AttdntSignInActivityCopy that starts AttendanceActivity from the activity's
 * context, with no extras in the Intent and no state of its own.
 */
package com.valnovo.macfamily.activity;

import android.content.Intent;
import android.view.View;

class SignInClickListener implements View.OnClickListener {
        final AttdntSignInActivityCopy activity;

        SignInClickListener(AttdntSignInActivityCopy activity){
            this.activity=activity;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(this.activity.context, AttendanceActivity.class);

            this.activity.startActivity(intent);
        }
    }
