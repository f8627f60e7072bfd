/*
 * Hosts a DownAndOpenFragment as the only content of a SingleFragmentActivity.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.DownAndOpenFragment;

public class DownAndOpenActivity extends SingleFragmentActivity {


    /**
     * Each call builds a fresh fragment instance.
     */
    @Override
    protected final Fragment createFragment() {
        return new DownAndOpenFragment();
    }
}
