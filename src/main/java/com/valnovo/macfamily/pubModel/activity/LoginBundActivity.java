package com.valnovo.macfamily.pubModel.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.pubModel.fragment.LoginBindFragment;

/**
 * Binds a WeChat login to an account: hosts LoginBindFragment, which returns userNo and password.
 */
public class LoginBundActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new LoginBindFragment();
    }
}
