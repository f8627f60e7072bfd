/*
 * Hosts PromoterOrderReportsFragment and copies the integer report type extra into its arguments
 * under the same key. If the extra is absent, the default -1 is forwarded, so the fragment always
 * gets an integer and never a missing value.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.PromoterOrderReportsFragment;

public class PromoterOrderReportsActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        int type = getIntent().getIntExtra("PromoterOrderReportsFragment.reprot_type", -1);
        Fragment fragment = new PromoterOrderReportsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("PromoterOrderReportsFragment.reprot_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }
}
