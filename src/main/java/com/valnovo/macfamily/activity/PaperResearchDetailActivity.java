/*
 * Hosts the survey detail screen by returning a new PaperDetailFragment for the single-fragment
 * base class to show.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.PaperDetailFragment;

/**
 * 问卷明细
 *
 */
public class PaperResearchDetailActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new PaperDetailFragment();
    }
}
