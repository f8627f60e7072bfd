/*
 * Gives the single-fragment base a new CardApplyListFragment, with no arguments, whenever it asks
 * for the fragment to host.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.CardApplyListFragment;

/**
 * Hosts the list of salary bank card change applications.
 */
public class CardApplyActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new CardApplyListFragment();
    }
}
