/*
 * Opens the leave application screen. createFragment reads the LeaveApplyBStr and AgentNo string
 * extras and copies both, under identical keys, into a new ApplyLeaveFragment's arguments. The
 * fragment is kept in leaveFragment.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.ApplyLeaveFragment;

public class ApplyLeaveDetailActivity extends SingleFragmentActivity {

    private ApplyLeaveFragment leaveFragment;

    @Override
    protected Fragment createFragment() {

        // The keys carry the ApplyLeaveDetailFragmentNew prefix even though the fragment built is
        // ApplyLeaveFragment. Launching intents must use these exact strings, and a missing one
        // arrives as null.
        String leaveB = getIntent().getStringExtra(
                "com.valnovo.macfamily.activity.fragment.ApplyLeaveDetailFragmentNew.LeaveApplyBStr");
        String AgentNo = getIntent().getStringExtra(
                "com.valnovo.macfamily.activity.fragment.ApplyLeaveDetailFragmentNew.AgentNo");
        ApplyLeaveFragment fragment = new ApplyLeaveFragment();
        Bundle bundle = new Bundle();
        bundle.putString(
                "com.valnovo.macfamily.activity.fragment.ApplyLeaveDetailFragmentNew.LeaveApplyBStr",
                leaveB);
        bundle.putString(
                "com.valnovo.macfamily.activity.fragment.ApplyLeaveDetailFragmentNew.AgentNo",
                AgentNo);

        // The arguments are attached before the fragment is returned, so they are in place when
        // the base class adds it.
        fragment.setArguments(bundle);
        this.leaveFragment = fragment;
        return this.leaveFragment;

    }

}
