/*
 * Base activity that keeps the application's list of live activities current and manages one
 * lazily built popup per activity. Registration happens right after super.onCreate and removal in
 * onDestroy, so subclasses are already listed while their own onCreate runs. showNetworkWindow and
 * dismissNetworkWindow may be called any number of times; the popup is created on its first show
 * and its showing state guards both calls.
 */
package com.valnovo.macfamily.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valnovo.macfamily.CrashApplication;
import com.valnovo.macfamily.R;

/**
 * Base of the app's activities: registers itself with the application while alive (the stack that
 * ConnectService, HttpRequestManager and exitApp read) and owns the network-lost popup.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Null until the first showNetworkWindow; built then and kept for the activity's lifetime.
     */
    private PopupWindow networkWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((CrashApplication) getApplication()).addBaseActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((CrashApplication) getApplication()).removeBaseActivity(this);
        // Dismissing here keeps the popup from staying attached to a destroyed activity's window.
        dismissNetworkWindow();
    }

    /**
     * Shows the network-lost popup below the top of the content; built once and reused.
     */
    public void showNetworkWindow() {
        if (networkWindow == null) {
            // Inflated with the application context and no parent; the PopupWindow gives it full
            // width and wrapped height.
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.window_nwchange, null, false);
            networkWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Style 0 turns off the show and hide animation.
            networkWindow.setAnimationStyle(0);
            TextView settingBtn = (TextView) view.findViewById(R.id.txt1);
            settingBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The settings link opens the system wireless settings through its intent
                    // action.
                    startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
                }
            });
        }
        // An already visible popup is not shown again, so repeated network events do not stack
        // calls.
        if (!networkWindow.isShowing()) {
            try {
                // Placed at x 0 and 70 dp down from the top of the content view; at density 3.0
                // that is 210 pixels.
                networkWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.NO_GRAVITY, 0,
                        (int) (70 * getResources().getDisplayMetrics().density));
            } catch (Exception e) {
                // A failed show, such as before the window is attached, is logged and the popup
                // stays hidden.
                Log.e("BaseActivity", "显示网络提示失败", e);
            }
        }
    }

    public void dismissNetworkWindow() {
        if (networkWindow != null && networkWindow.isShowing()) {
            networkWindow.dismiss();
        }
    }

    /** Hides the soft keyboard from the given view, or from the focused one when it is null. */
    public void hideKeyboard(View view) {
        // With neither a given view nor a focused view there is no window token, so nothing is
        // hidden.
        View target = view != null ? view : getCurrentFocus();
        if (target != null) {
            ((android.view.inputmethod.InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }
}
