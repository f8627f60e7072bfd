/*
 * Forwards the userinfo string extra from the launching intent into a new PersonQrCodeFragment's
 * argument bundle under the identical key, so the fragment reads what the caller supplied; a
 * missing extra goes through as null.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.PersonQrCodeFragment;

public class MyinfoCardActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        String userInfo = getIntent().getStringExtra("com.valnovo.macfamily.activity.UserInfoFragment.userinfo");
        Fragment fragment = new PersonQrCodeFragment();
        Bundle parameters = new Bundle();
        parameters.putString("com.valnovo.macfamily.activity.UserInfoFragment.userinfo",userInfo);
        fragment.setArguments(parameters);
        return fragment;
    }

}
