/*
 * Hosts a freshly created ExpressInfoFragment as the only fragment of this screen, passing it no
 * arguments.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.ExpressInfoFragment;

public class ExpressInfoActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new ExpressInfoFragment();
    }
}
