/*
 * Copies one intent extra, the current email, into the fragment's arguments under the same key; a
 * missing extra is copied as null.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.ChangeEmailFragment;

/**
 * Hosts ChangeEmailFragment, passing on the current address it compares the new one with.
 */
public class ChangeEmailActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        // The key keeps the fujinfamily package name, so the sender of the intent must use exactly
        // this string.
        String key = "com.valnovo.fujinfamily.activity.ChangeEmailFragment.org_email";
        Fragment fragment = new ChangeEmailFragment();
        Bundle arguments = new Bundle();
        arguments.putString(key, getIntent().getStringExtra(key));
        fragment.setArguments(arguments);
        return fragment;
    }
}
