/*
 * Drives the gesture-password entry screen. onCreate reads the employee number and sets the title;
 * onCreateView wires the forget-password and other-login links and, when a token is available,
 * posts a hand-secret lookup whose reply goes to GestureVerifyCallback. Each link starts a
 * follow-up activity for a result, and onActivityResult routes by request code: 0 and 1 lead to
 * registration under code 2, 4 shows a toast and then registers, and an OK result for 2 or 3
 * finishes the host activity with RESULT_OK. Only a non-OK result for code 3 finishes it with
 * RESULT_CANCELED.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.GesturePasswordRegisterActivity;
import com.valnovo.macfamily.activity.GestureValidPasswordActivity;
import com.valnovo.macfamily.activity.NoteCheckActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.UserHandSecret;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.gesture.GesturePointPasswordView;

import text.JsonHelper;

import java.util.HashMap;

public class GesturePasswordInputFragment extends Fragment {

    TextView validPasswordText;
    GesturePointPasswordView gesturePasswordView;
    private View forgetPasswordView;
    private View otherLoginMethodView;
    ViewGroup gestureContainer;
    private String empNo;
    /**
     * Set to an empty string in onCreateView; while it is null or whitespace-only, both links open
     * registration instead of the check activities.
     */
    String gesturePassword;
    UserHandSecret handSecret;
    int maxErrorCount;

    // Broadcasts a reset of the notice counters to zero
    static void resetNoticeCount(GesturePasswordInputFragment fragment) {
        // The fragment must be attached, because getActivity() supplies the context that sends the
        // broadcast to receivers of the bcazjnoticecount action.
        Intent intent = new Intent();
        intent.putExtra("totalCountNotice", 0);
        intent.putExtra("totalCountNoticeSign", 0);
        intent.setAction("bcazjnoticecount");
        fragment.getActivity().sendBroadcast(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These are separate ifs rather than else-if, but the request codes 0 to 4 each match at
        // most one branch.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0 || requestCode == 1) {
                Intent intent = new Intent(getActivity(),
                        GesturePasswordRegisterActivity.class);
                // The employee number read in onCreate is passed on under this extra key; the
                // code-4 path below starts registration without it.
                intent.putExtra(
                        "com.valnovo.fujinfamily.activity.fragment.GesturePasswordRegisterFragment.emp_no",
                        empNo);
                startActivityForResult(intent, 2);
            }
            if (requestCode == 2 || requestCode == 3) {
                // 验证通过
                Intent intent = new Intent();

                // The host activity closes with RESULT_OK and an empty Intent, which reports a
                // passed check to whatever started it.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
            if (requestCode == 4) {
                Toast.makeText(getActivity(), "\u77ed\u4fe1\u9a8c\u8bc1\u6210\u529f", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(getActivity(),
                        GesturePasswordRegisterActivity.class);
                startActivityForResult(intent, 2);
            }
        } else {
            if (requestCode == 3) {
                Intent intent = new Intent();
                getActivity().setResult(Activity.RESULT_CANCELED, intent);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null here; if the key is absent, empNo is null.
        empNo = getArguments().getString(
                "com.valnovo.macfamily.activity.fragment.GesturePointPasswordFragment.emp_no");
        handSecret = new UserHandSecret();
        maxErrorCount = 5;
        getActivity().setTitle("\u8bf7\u8f93\u5165\u624b\u52bf\u5bc6\u7801");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_gesture_input,
                container, false);
        gestureContainer = (ViewGroup) view.findViewById(R.id.gesture_view);
        gesturePassword = "";
        validPasswordText = (TextView) view
                .findViewById(R.id.valid_password);
        forgetPasswordView = view.findViewById(R.id.forget_gesture_password);
        otherLoginMethodView = view.findViewById(R.id.use_other_login_method);
        forgetPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank gesture password leads to registration with code 2; otherwise
                // NoteCheckActivity runs with code 4, and its OK result shows a toast and then
                // opens registration.
                if (gesturePassword == null || gesturePassword.trim().length() == 0) {
                    Intent intent = new Intent(getActivity(), GesturePasswordRegisterActivity.class);
                    GesturePasswordInputFragment.this.startActivityForResult(intent, 2);
                } else {
                    Intent intent = new Intent(getActivity(), NoteCheckActivity.class);
                    GesturePasswordInputFragment.this.startActivityForResult(intent, 4);
                }
            }
        });

        otherLoginMethodView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same blank check as above; with a password set, GestureValidPasswordActivity
                // runs with code 1, and its OK result leads to registration.
                if (gesturePassword == null || gesturePassword.trim().length() == 0) {
                    Intent intent = new Intent(getActivity(), GesturePasswordRegisterActivity.class);
                    GesturePasswordInputFragment.this.startActivityForResult(intent, 2);
                } else {
                    Intent intent = new Intent(getActivity(), GestureValidPasswordActivity.class);
                    GesturePasswordInputFragment.this.startActivityForResult(intent, 1);
                }
            }
        });
        String token = AppUtil2.getToken(getActivity());
        // The lookup is skipped when no token is stored or the token is one character long; the
        // view is returned either way.
        if (token != null && token.length() != 1) {
            HashMap<String, String> params = new HashMap<>();
            HttpJsonAsyncOptions asyncOptions = new HttpJsonAsyncOptions(false, null, false, RequestType.POST,
                    Urls.queryCczjUserHandSecret.getValue(), JsonHelper.putEntry(params, "token", token), null,
                    params, new GestureVerifyCallback(this));
            HttpJsonTask.launch(this.getActivity(), asyncOptions);
        }
        return view;
    }

    static interface BooleanResultCallback {
        void onResult(boolean result);
    }
}
