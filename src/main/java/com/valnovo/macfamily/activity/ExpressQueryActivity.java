/*
 * Shows a new ExpressQueryFragment through the single-fragment base, with no intent data handed to
 * it.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.ExpressQueryFragment;

public class ExpressQueryActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return new ExpressQueryFragment();
    }
}
