/*
 * The whole set of intent extras becomes the form's arguments. Activity results are passed on to
 * the hosted fragment. Back works as a double press, using a static flag and a timer task
 * scheduled on the first press.
 */
package com.valnovo.macfamily.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.BankCardChangeFragment;
import com.valnovo.macfamily.util.LanguageTranslator;

import java.util.Timer;

/**
 * Hosts the bank card change form; the extra debitCardApplyBstr (an existing application) becomes
 * its argument. Back closes the form only when pressed twice within two seconds.
 */
public class CardApplyDetailActivity extends SingleFragmentActivity {

    /**
     * Static, so one value is shared by every instance of this activity; it is set on the first
     * back press.
     */
    static boolean backPressedOnce;

    @Override
    protected Fragment createFragment() {
        Fragment fragment = new BankCardChangeFragment();
        Bundle extras = getIntent().getExtras();
        // An empty bundle is used when the intent has no extras, so the fragment always has a
        // non-null arguments bundle.
        fragment.setArguments(extras != null ? extras : new Bundle());
        return fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to whatever fragment sits in the container; this assumes one is
        // attached there.
        getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }
        backPressedOnce = true;
        // The toast text goes through the translator first, and the translated text is handed to
        // CardApplyDetailToastCallback.
        new LanguageTranslator().translate("再按一次返回键退出", new CardApplyDetailToastCallback(this));
        // A new Timer runs the task on its own background thread after 2000 ms, so a second press
        // must come within two seconds.
        new Timer().schedule(new CardApplyDetailResetFlagTask(this), 2000);
    }
}
