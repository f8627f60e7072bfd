/*
 * Holds typed references to the views of the SMS-code screen. Only inflate builds it: it looks
 * each view up by id and fails with the name of the first missing one. Callers pass getRoot to
 * setContentView and use the final public fields to wire listeners. Those fields keep pointing at
 * the same inflated tree for the binding's whole life.
 */
package com.valnovo.macfamily.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.view.MobileVerifyFourView;
import com.valnovo.macfamily.view.TitleBarView;

/**
 * Views of the activity_user_login_get_phone layout (SMS code for a user who is not logged in),
 * whose root is a LinearLayout.
 */
public final class ActivityUserLoginGetPhoneBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TitleBarView titleBar;

    @NonNull
    public final TextView codeInputLabel;

    @NonNull
    public final MobileVerifyFourView codeInputView;

    @NonNull
    public final TextView waitingText;

    @NonNull
    public final TextView resendButton;

    @NonNull
    public final TextView nextButton;

    @NonNull
    public final TextView unboundPhoneText;

    @NonNull
    public final TextView faceVerifyButton;

    /**
     * Typed only as View, so the layout may use any widget class for it without breaking the
     * lookup.
     */
    @NonNull
    public final View loadingView;

    /**
     * Private, so inflate is the only way to build one, and inflate has already checked that every
     * view is present.
     */
    private ActivityUserLoginGetPhoneBinding(@NonNull LinearLayout rootView, @NonNull TitleBarView titleBar,
            @NonNull TextView codeInputLabel, @NonNull MobileVerifyFourView codeInputView, @NonNull TextView waitingText,
            @NonNull TextView resendButton, @NonNull TextView nextButton, @NonNull TextView unboundPhoneText,
            @NonNull TextView faceVerifyButton, @NonNull View loadingView) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.codeInputLabel = codeInputLabel;
        this.codeInputView = codeInputView;
        this.waitingText = waitingText;
        this.resendButton = resendButton;
        this.nextButton = nextButton;
        this.unboundPhoneText = unboundPhoneText;
        this.faceVerifyButton = faceVerifyButton;
        this.loadingView = loadingView;
    }

    /**
     * Returns the inflated LinearLayout for the caller to set as content or add to a parent.
     */
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUserLoginGetPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and attachToRoot false, so nothing is attached here. The caller
        // must attach the root itself.
        View root = inflater.inflate(R.layout.activity_user_login_get_phone, null, false);

        // Each step sets missingName before its lookup. When a lookup returns null and breaks out,
        // missingName names exactly the view that failed.
        String missingName;
        // The labeled block gives all failures one exit: a break skips the return below and lands
        // on the throw after the block.
        missingId: {
            missingName = "titleBar";
            TitleBarView titleBar = root.findViewById(R.id.title_bar);
            if (titleBar == null) {
                break missingId;
            }

            missingName = "codeInputLabel";
            TextView codeInputLabel = root.findViewById(R.id.code_input_label);
            if (codeInputLabel == null) {
                break missingId;
            }

            missingName = "codeInputView";
            MobileVerifyFourView codeInputView = root.findViewById(R.id.code_input_view);
            if (codeInputView == null) {
                break missingId;
            }

            missingName = "waitingText";
            TextView waitingText = root.findViewById(R.id.waiting_text);
            if (waitingText == null) {
                break missingId;
            }

            missingName = "resendButton";
            TextView resendButton = root.findViewById(R.id.resend_button);
            if (resendButton == null) {
                break missingId;
            }

            missingName = "nextButton";
            TextView nextButton = root.findViewById(R.id.next_button);
            if (nextButton == null) {
                break missingId;
            }

            missingName = "unboundPhoneText";
            TextView unboundPhoneText = root.findViewById(R.id.unbound_phone_text);
            if (unboundPhoneText == null) {
                break missingId;
            }

            missingName = "faceVerifyButton";
            TextView faceVerifyButton = root.findViewById(R.id.face_verify_button);
            if (faceVerifyButton == null) {
                break missingId;
            }

            missingName = "loadingView";
            View loadingView = root.findViewById(R.id.loading_view);
            if (loadingView == null) {
                break missingId;
            }

            // The cast relies on the layout's root element being a LinearLayout; any other root
            // fails here with ClassCastException.
            return new ActivityUserLoginGetPhoneBinding((LinearLayout) root, titleBar, codeInputLabel, codeInputView,
                    waitingText, resendButton, nextButton, unboundPhoneText, faceVerifyButton, loadingView);
        }
        // Reached only through a break. For example, a layout without waiting_text throws a
        // message ending in waitingText, and the views after it are never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
