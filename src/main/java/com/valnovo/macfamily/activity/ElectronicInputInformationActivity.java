package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.PersonInfoVerifyFragment;

/**
 * Hosts a PersonInfoVerifyFragment with no arguments.
 */
public class ElectronicInputInformationActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return new PersonInfoVerifyFragment();
    }
}
