/*
 * Hosts a single DatingTop5Fragment built with no arguments, so nothing from the launching Intent
 * reaches it.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.DatingTop5Fragment;

public class DatingTop5Activity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new DatingTop5Fragment();
    }
}
