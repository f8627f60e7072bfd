package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.ElectronicContractFragment2;

/**
 * Hosts an ElectronicContractFragment2 with no arguments.
 */
public class ElectronicContractActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return new ElectronicContractFragment2();
    }

}
