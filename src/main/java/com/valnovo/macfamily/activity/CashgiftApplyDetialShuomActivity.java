/*
 * Hands the single-fragment base a new CashgiftApplyDetialShuomFragment with no arguments; nothing
 * from the host's intent is passed on.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.CashgiftApplyDetialShuomFragment;

/**
 * Hosts the page of cash gift conditions and amounts.
 */
public class CashgiftApplyDetialShuomActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new CashgiftApplyDetialShuomFragment();
    }
}
