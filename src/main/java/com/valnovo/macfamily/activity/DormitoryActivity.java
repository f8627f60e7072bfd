/*
 * Hosts a single DormitoryFragment created without arguments; no Intent extras are read or
 * forwarded.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.DormitoryFragment;

public class DormitoryActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return new DormitoryFragment();
    }
}
