/*
 * Chooses the hosted fragment by whether the intent carries the form JSON, and passes every
 * activity result on to whichever fragment is in the container.
 */
package com.valnovo.macfamily.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.CardExceptionApplyBFragment;
import com.valnovo.macfamily.activity.fragment.CardExceptionApplyFragment;

/**
 * One punch-card exception form. A message hands over the form itself as JSON (extra
 * "CardExceptionApplyBFragment"), shown by CardExceptionApplyBFragment; the list opens a form by
 * its formCode, or a new one with type "add", in CardExceptionApplyFragment.
 */
public class CardExceptionApplyBActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        String form = getIntent().getStringExtra("CardExceptionApplyBFragment");
        // Without the JSON extra, the fragment is created with no arguments set here.
        if (form == null) {
            return new CardExceptionApplyFragment();
        }
        CardExceptionApplyBFragment fragment = new CardExceptionApplyBFragment();
        Bundle arguments = new Bundle();
        // The JSON is stored under the same key it had in the intent.
        arguments.putString("CardExceptionApplyBFragment", form);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the hosted fragment handle results of activities started through this
        // activity; this assumes a fragment is in the container.
        getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).onActivityResult(requestCode, resultCode, data);
    }
}
