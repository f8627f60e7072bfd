/*
 * Hosts the survey result screen by returning a new PaperReportFragment for the single-fragment
 * base class to show.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.PaperReportFragment;

/**
 * 问卷结果
 *
 */
public class PaperResultReportActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new PaperReportFragment();
    }
}
