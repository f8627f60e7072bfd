/*
 * Hosts the survey's short-answer question screen by returning a new PaperQuestionFragment for the
 * single-fragment base class to show.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.PaperQuestionFragment;

/**
 * 调查问卷简答题
 *
 */
public class PaperQuestionActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new PaperQuestionFragment();
    }
}
