/*
 * Sets a fixed Chinese title and hosts a new SocialSecurityIndexFragment created without
 * arguments.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.main.socialSecurity_healthcare.fragment.SocialSecurityIndexFragment;

public class SocialSecurityIndexActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        setTitle("五险一金业务申请");
        return new SocialSecurityIndexFragment();
    }
}
