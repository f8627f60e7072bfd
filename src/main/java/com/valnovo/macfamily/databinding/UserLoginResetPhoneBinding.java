/*
 * Holds typed references to the views of the phone-change screen for a user who is not logged in.
 * Only inflate builds it: the lookups run in field order, and a missing id throws with the field's
 * name. Callers read the inputs and wire the buttons through the public fields, and use getRoot as
 * the content view.
 */
package com.valnovo.macfamily.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valnovo.macfamily.R;

/**
 * Views of the activity_user_login_reset_phone layout (new phone number for a user who is not
 * logged in), whose root is a LinearLayout.
 */
public final class UserLoginResetPhoneBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText idCardInput;

    /**
     * Only a View: a tap target whose widget class the layout may change without breaking the
     * lookup.
     */
    @NonNull
    public final View dateSelector;

    @NonNull
    public final TextView entryDateText;

    @NonNull
    public final EditText phoneInput;

    @NonNull
    public final EditText smsCodeInput;

    @NonNull
    public final TextView sendCodeButton;

    @NonNull
    public final TextView submitButton;

    /**
     * Private, so inflate is the one entry point, and it has already checked every view.
     */
    private UserLoginResetPhoneBinding(@NonNull LinearLayout rootView, @NonNull EditText idCardInput,
            @NonNull View dateSelector, @NonNull TextView entryDateText, @NonNull EditText phoneInput,
            @NonNull EditText smsCodeInput, @NonNull TextView sendCodeButton, @NonNull TextView submitButton) {
        this.rootView = rootView;
        this.idCardInput = idCardInput;
        this.dateSelector = dateSelector;
        this.entryDateText = entryDateText;
        this.phoneInput = phoneInput;
        this.smsCodeInput = smsCodeInput;
        this.sendCodeButton = sendCodeButton;
        this.submitButton = submitButton;
    }

    /**
     * The LinearLayout root inflated in inflate, for setContentView or a parent.
     */
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserLoginResetPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and attachToRoot false, so the caller attaches the root.
        View root = inflater.inflate(R.layout.activity_user_login_reset_phone, null, false);

        // Updated before each lookup, so on failure it holds the name of the view whose lookup
        // returned null.
        String missingName;
        // A break from any check jumps past the return to the throw below, giving a single failure
        // path.
        missingId: {
            missingName = "idCardInput";
            EditText idCardInput = root.findViewById(R.id.id_card_input);
            if (idCardInput == null) {
                break missingId;
            }

            missingName = "dateSelector";
            View dateSelector = root.findViewById(R.id.date_selector);
            if (dateSelector == null) {
                break missingId;
            }

            missingName = "entryDateText";
            TextView entryDateText = root.findViewById(R.id.entry_date_text);
            if (entryDateText == null) {
                break missingId;
            }

            missingName = "phoneInput";
            EditText phoneInput = root.findViewById(R.id.phone_input);
            if (phoneInput == null) {
                break missingId;
            }

            missingName = "smsCodeInput";
            EditText smsCodeInput = root.findViewById(R.id.sms_code_input);
            if (smsCodeInput == null) {
                break missingId;
            }

            missingName = "sendCodeButton";
            TextView sendCodeButton = root.findViewById(R.id.send_code_button);
            if (sendCodeButton == null) {
                break missingId;
            }

            missingName = "submitButton";
            TextView submitButton = root.findViewById(R.id.submit_button);
            if (submitButton == null) {
                break missingId;
            }

            // The cast relies on the layout's root being a LinearLayout; any other root throws
            // ClassCastException here.
            return new UserLoginResetPhoneBinding((LinearLayout) root, idCardInput, dateSelector, entryDateText,
                    phoneInput, smsCodeInput, sendCodeButton, submitButton);
        }
        // Only reached by a break. A layout lacking send_code_button reports sendCodeButton, and
        // submitButton is never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
