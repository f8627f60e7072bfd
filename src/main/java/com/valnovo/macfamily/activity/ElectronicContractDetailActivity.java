package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.ElectronicContractFragment;

/**
 * Hosts an ElectronicContractFragment with no arguments.
 */
public class ElectronicContractDetailActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new ElectronicContractFragment();
    }
}
