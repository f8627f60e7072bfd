/*
 * Hosts the survey's multiple-choice screen; createFragment returns a new ContentDetailFragment
 * for the single-fragment base class to show.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.ContentDetailFragment;

/**
 * 调查问卷选择题
 *
 */
public class PaperQuestionOptionActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new ContentDetailFragment();
    }
}
