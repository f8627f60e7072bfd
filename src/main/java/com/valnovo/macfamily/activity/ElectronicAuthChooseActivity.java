/*
 * Hosts an ElectronicAuthFragment with no arguments; nothing is read from the launching Intent.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.ElectronicAuthFragment;

public class ElectronicAuthChooseActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return new ElectronicAuthFragment();
    }
}
