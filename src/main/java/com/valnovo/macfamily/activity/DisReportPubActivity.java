/*
 * Hosts a PenaltyInfoFragment with no arguments, so nothing from the launching Intent is forwarded
 * to it.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.PenaltyInfoFragment;

public class DisReportPubActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return new PenaltyInfoFragment();
    }
}
