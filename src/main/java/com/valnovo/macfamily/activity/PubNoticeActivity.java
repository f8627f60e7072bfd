/*
 * Shows a PubNoticeFragment built from the optional "showTitle" intent extra, which is null when
 * the caller omits it.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.PubNoticeFragment;

public class PubNoticeActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        String showTitle = getIntent().getStringExtra("showTitle");
        return PubNoticeFragment.newInstance(showTitle);
    }

}
