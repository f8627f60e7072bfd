/*
 * Supplies a fresh MemberFundFragment from SingleFragmentActivity's createFragment override, with
 * no arguments or extra setup.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.MemberFundFragment;

public class MemberFundActivity  extends SingleFragmentActivity{
    @Override
    protected Fragment createFragment() {
        return new MemberFundFragment();
    }
}
