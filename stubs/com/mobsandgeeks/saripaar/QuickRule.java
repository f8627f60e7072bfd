// Stand-in for android-saripaar's QuickRule (com.mobsandgeeks.saripaar), which Maven Central does
// not serve: a rule written in code and added to a Validator for one view.
package com.mobsandgeeks.saripaar;

import android.content.Context;
import android.view.View;

public abstract class QuickRule<VIEW extends View> {

    public abstract boolean isValid(VIEW view);

    public abstract String getMessage(Context context);
}
