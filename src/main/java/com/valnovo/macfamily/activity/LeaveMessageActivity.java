/*
 * Copies the announcement id from the launching intent into the fragment's arguments, so
 * LeaveMessageFragment2 reads it from there rather than from the activity's intent.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.LeaveMessageFragment2;

/**
 * The comments of one announcement, named by the htmlid extra.
 */
public class LeaveMessageActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        // The key must match the caller's and the fragment's spelling character for character; a
        // missing extra is passed on as null.
        String htmlId = getIntent().getStringExtra("com.valnovo.macfamily.acitivity.LeaveMessageFragment.htmlid");
        LeaveMessageFragment2 fragment = new LeaveMessageFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("com.valnovo.macfamily.acitivity.LeaveMessageFragment.htmlid", htmlId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
