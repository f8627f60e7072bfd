/*
 * Hosts an EducationScoreFragment with no arguments and keeps no saved instance state.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.EducationScoreFragment;

public class EducationScoreActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return new EducationScoreFragment();
    }

    /**
     * super is not called, so neither view state nor fragment state is written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存任何状态
    }
}
