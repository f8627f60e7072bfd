/*
 * Creates the report fragment with the intent's extras as arguments, and offers showUnsavedDialog
 * for leaving with unsaved text. Nothing here calls that method, so whoever detects unsaved text
 * must call it; it closes the screen only when the user confirms.
 */
package com.valnovo.macfamily.ccm.activity;

import android.content.DialogInterface;

import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.ccm.activity.courseware.CourseReportFragment;

/**
 * Hosts the course report (CourseReportFragment); leaving with unsaved text asks first.
 */
public class CourseReportActivity extends SingleFragmentActivity {

    @Override
    protected CcmFragment createFragment() {
        CourseReportFragment fragment = new CourseReportFragment();
        // The caller's extras are the fragment's arguments.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    /** Asks whether to leave the unsaved report; "确定" closes the screen. */
    public void showUnsavedDialog() {
        // CustomAlertDialog.create only fills title and message, so both buttons are added here.
        CustomAlertDialog.Builder builder = CustomAlertDialog.create(this, "注意", "报告尚未保存，确定退出吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closing the activity drops the unsaved report; the screen stays open unless this
                // button is chosen.
                finish();
            }
        });
        // A null listener still lets the button close the dialog, leaving the report screen open.
        builder.setNegativeButton("取消", null);
        // The builder must be turned into a dialog and shown, or nothing appears.
        builder.create().show();
    }
}
