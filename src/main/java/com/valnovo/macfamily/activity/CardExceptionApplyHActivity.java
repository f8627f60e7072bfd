/*
 * Returns a fresh CashExceptionListFragment-free CardExceptionListFragment with no arguments
 * whenever the single-fragment base activity asks for the fragment it hosts.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.CardExceptionListFragment;

/**
 * Hosts CardExceptionListFragment: the user's punch-card exception applications.
 */
public class CardExceptionApplyHActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return new CardExceptionListFragment();
    }
}
