// Stand-in for android-saripaar's ValidationError (com.mobsandgeeks.saripaar), which Maven Central
// does not serve: a view that failed validation and the messages of the rules it failed.
package com.mobsandgeeks.saripaar;

import android.content.Context;
import android.view.View;

import java.util.List;

public class ValidationError {

    private final View view;
    private final List<QuickRule> failedRules;

    ValidationError(View view, List<QuickRule> failedRules) {
        this.view = view;
        this.failedRules = failedRules;
    }

    public View getView() {
        return view;
    }

    /** The failed rules' messages, one per line. */
    public String getCollatedErrorMessage(Context context) {
        StringBuilder builder = new StringBuilder();
        for (QuickRule rule : failedRules) {
            String message = rule.getMessage(context);
            if (message != null && message.length() > 0) {
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(message);
            }
        }
        return builder.toString();
    }
}
