/*
 * Shows a CashgiftRecordFragment as this activity's only content. The fragment is supplied through
 * createFragment, which overrides SingleFragmentActivity.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.CashgiftRecordFragment;

/**
 * Hosts the list of cash gift applications.
 */
public class CrashGiftApplyActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        // A fresh fragment with no arguments.
        return new CashgiftRecordFragment();
    }
}
