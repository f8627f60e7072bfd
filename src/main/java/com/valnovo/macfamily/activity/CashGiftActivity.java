/*
 * CashGiftDetailFragment is created with no arguments, so the cashgiftDetail extra stays only on
 * the activity's intent and is not copied into the fragment.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.CashGiftDetailFragment;

/**
 * Hosts the detail of one cash gift received, which reads the extra cashgiftDetail from this intent.
 */
public class CashGiftActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new CashGiftDetailFragment();
    }
}
