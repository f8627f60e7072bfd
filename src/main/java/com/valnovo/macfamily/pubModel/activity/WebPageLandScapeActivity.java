/*
 * Requests landscape in beforeCreate, then builds a WebPageFragment from the url, param and
 * pageType intent extras, with false as its last flag.
 */
package com.valnovo.macfamily.pubModel.activity;

import android.content.pm.ActivityInfo;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.pubModel.fragment.WebPageFragment;

/**
 * Shows the server page of the extras url and param in landscape (the income tax pages).
 */
public class WebPageLandScapeActivity extends SingleFragmentActivity {

    @Override
    public void beforeCreate() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    protected Fragment createFragment() {
        // Each extra is read straight from the launching Intent, so a missing one reaches the
        // fragment as null.
        return WebPageFragment.newInstance(getIntent().getStringExtra("url"), getIntent().getStringExtra("param"),
                getIntent().getStringExtra("pageType"), false);
    }
}
