/*
 * Screen that checks a gesture password. When the view is created, it builds a gesture pad whose
 * callback encodes each drawn code and compares it with expectedPassword. A match sets RESULT_OK
 * on the host activity and finishes it. A mismatch shows red status text and shakes it. In the
 * same step, when a usable token exists, it sends a POST carrying the token to the hand-secret
 * URL, and hands this fragment to HandSecretCallback for the reply.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.UserHandSecret;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.gesture.GesturePointPasswordDrawLine;
import com.valnovo.macfamily.view.gesture.GesturePointPasswordView;
import text.JsonHelper;

import java.util.HashMap;
import com.valnovo.macfamily.util.PasswordEncoder;

public class GestureValidFragment extends Fragment {

    private GesturePointPasswordView gestureView;
    private TextView statusView;
    /**
     * Package-visible so the hand-secret callback, which receives this fragment, can reach it.
     */
    UserHandSecret handSecret;
    /**
     * Encoded value the drawn gesture must equal after trimming; it is reset to empty each time
     * the view is created.
     */
    String expectedPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("验证手势密码");
        getArguments().getString("com.valnovo.fujinfamily.activity.fragment.GestureValidPasswordFragment.emp_no");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gesture_valid, container, false);

        statusView = (TextView) view.findViewById(R.id.valid_password);
        expectedPassword = "";

        ViewGroup contentView = (ViewGroup) view.findViewById(R.id.gesture_view);

        // The pad is made with the gesture drawable and an inline callback; only
        // onGestureCodeInput acts, and both check callbacks are empty.
        gestureView = new GesturePointPasswordView(
                getActivity(), false,
                "-1",
                R.drawable.gesture_password
                , new GesturePointPasswordDrawLine.GesturePointPasswordCallback() {
            @Override
            public void onGestureCodeInput(String inputCode) {
                // Null or blank input opens a message dialog and does not attempt a comparison.
                if (inputCode == null || inputCode
                        .trim().length() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    JsonHelper.showMessageDialog(builder, "密码不能为空");
                } else {
                    // The raw drawn code is stored in a shared static field on AppUtil2 before it
                    // is encoded.
                    AppUtil2.lastValue = inputCode;
                    // Encodes the code with PasswordEncoder at length 32, so it can be compared
                    // with the stored encoded form.
                    String userPasswd = PasswordEncoder.encode(inputCode, 32);
                    if (userPasswd.trim().equals(expectedPassword)) {
                        statusView.setText(Html.fromHtml("<font color=\"blue\">密码正确</font>"));
                        gestureView.clearDrawLine(0);

                        Fragment fragment = GestureValidFragment.this;
                        if (fragment != null) {
                            Intent intent = new Intent();
                            // Returns RESULT_OK with an empty intent, so the caller learns only
                            // that the check passed.
                            fragment.getActivity().setResult(Activity.RESULT_OK, intent);
                            fragment.getActivity().finish();
                        }
                    } else {
                        // A failed attempt calls clearDrawLine with 1000, while a match calls it
                        // with 0.
                        gestureView.clearDrawLine(1000);
                        statusView.setText(Html.fromHtml("<font color=\"red\">密码错误</font>"));

                        Animation shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                        statusView.startAnimation(shakeAnimation);
                    }
                }
            }

            @Override
            public void checkedFail(String message) {
            }

            @Override
            public void checkedSuccess(String message) {
            }
        }
        );

        // The pad is attached to the gesture_view container found in the inflated layout.
        gestureView.setParentContainer(contentView);

        String token = AppUtil2.getToken(getActivity());
        // The hand-secret query is sent only when the token is non-null and its length is not 1;
        // otherwise nothing is requested.
        if (token != null && token.length() != 1) {
            String url = Urls.queryCczjUserHandSecret.getValue();
            RequestType traceType = RequestType.POST;
            HashMap hashMap = new HashMap();
            HashMap params = JsonHelper.putParam(hashMap, "token", token);
            HttpJsonAsyncOptions handSecretOptions = new HttpJsonAsyncOptions(
                    false,
                    null,
                    false,
                    traceType,
                    url,
                    params,
                    null,
                    hashMap
                    , new HandSecretCallback(this));
            HttpJsonTask.launch(getActivity(), handSecretOptions);
        }

        return view;
    }

}
