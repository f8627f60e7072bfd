/*
 * Hosts promoter statistics by returning a new PromoterStatisticFragment for the single-fragment
 * base class to show.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.PromoterStatisticFragment;

public class PromoterStatisticActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new PromoterStatisticFragment();
    }
}
