/*
 * Hides the soft keyboard for an activity through one shared instance. Each getInstance call
 * points that instance at the activity passed in, so hideKeyboard acts on the most recent one.
 */
package com.valnovo.macfamily.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtil {

    private Activity activity;
    private static InputMethodUtil instance;

    private InputMethodUtil(Activity activity){
        this.activity = activity;
    }


    public static synchronized InputMethodUtil getInstance(Activity activity){

        if(instance == null){
            instance = new InputMethodUtil(activity);
        }

        instance.activity = activity;

        return instance;
    }

    public void hideKeyboard() {
        // With no focused view there is no window token to use, so nothing happens.
        View view = activity.getCurrentFocus();

        if (view != null) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
