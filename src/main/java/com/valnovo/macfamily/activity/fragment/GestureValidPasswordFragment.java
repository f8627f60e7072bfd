/*
 * Checks a drawn gesture against a stored encoded value and closes the host activity with
 * RESULT_OK on a match. onCreateView builds the gesture pad and resets expectedPassword to an
 * empty string. When a session token is available, it also posts a query for the user's hand
 * secret, with a TokenQueryCallback bound to this fragment. Each completed gesture arrives in
 * onGestureCodeInput, is encoded with PasswordEncoder and compared with expectedPassword, and the
 * outcome is written into validMessageView.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.UserHandSecret;
import com.valnovo.macfamily.util.PasswordEncoder;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.view.gesture.GesturePointPasswordDrawLine;
import com.valnovo.macfamily.view.gesture.GesturePointPasswordView;

import java.util.HashMap;

import outlined.helper.common.util.AndroidHelper;

public class GestureValidPasswordFragment extends Fragment {

    private GesturePointPasswordView gestureView;

    private TextView validMessageView;

    /**
     * Compared with the trimmed PasswordEncoder output of each gesture; package-private, and reset
     * to an empty string each time the view is created.
     */
    String expectedPassword;
    UserHandSecret userHandSecret;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, so the host activity must already be attached; getArguments() is
        // dereferenced next, so the fragment must be created with arguments.
        getActivity().setTitle("验证手势密码");

        Bundle arguments = getArguments();
        String empNo = arguments.getString("com.valnovo.fujinfamily.activity.fragment.GestureValidPasswordFragment.emp_no");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gesture_valid, container, false);

        validMessageView = (TextView) rootView.findViewById(R.id.valid_password);

        expectedPassword = "";

        ViewGroup gestureContainer = (ViewGroup) rootView.findViewById(R.id.gesture_view);
        // Of the three callbacks only onGestureCodeInput acts; checkedSuccess and checkedFail do
        // nothing, so all checking happens in this fragment.
        gestureView = new GesturePointPasswordView(getActivity(), false, "-1", R.drawable.gesture_password, new GesturePointPasswordDrawLine.GesturePointPasswordCallback() {

            @Override
            public void checkedSuccess(String passw) {

            }

            @Override
            public void checkedFail(String passw) {
            }

            @Override
            public void onGestureCodeInput(String passw) {
                // Whitespace-only input counts as empty: it shows a dialog and leaves the gesture
                // pad, AppUtil2.lastValue and the message view untouched.
                if (passw == null || passw.trim().length() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(GestureValidPasswordFragment.this.getActivity());
                    AndroidHelper.showMessageDialog(builder, "密码不能为空");
                } else {
                    // The raw, unencoded gesture goes into the shared AppUtil2.lastValue on every
                    // non-empty attempt, before the comparison and whatever its result.
                    AppUtil2.lastValue = passw;
                    String password = PasswordEncoder.encode(passw, 32).trim();

                    if (password.equals(expectedPassword)) {
                        validMessageView.setText(Html.fromHtml("<font color=\"blue\">密码正确</font>"));
                        gestureView.clearDrawLine(0);

                        Intent intent=new Intent();
                        // Sets RESULT_OK with an empty Intent so whatever started the host
                        // activity for a result sees a passed check, then finishes that activity.
                        getActivity().setResult(Activity.RESULT_OK,intent);
                        getActivity().finish();
                    } else {
                        // A mismatch clears the pad with 1000 instead of the 0 used on success,
                        // then shows the red message and shakes it with R.anim.shake.
                        gestureView.clearDrawLine(1000);
                        validMessageView.setText(Html.fromHtml("<font color=\"red\">密码错误</font>"));
                        Animation shakeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                        validMessageView.startAnimation(shakeAnim);
                    }
                }
            }

        });

        gestureView.setParentContainer(gestureContainer);

        String token = SessionUtil.getToken((Context) getActivity());
        // The hand-secret query is sent only for a non-null token whose length isn't 1; otherwise
        // nothing here changes expectedPassword from empty.
        if (token != null && token.length() != 1) {
            HashMap<String, String> params = new HashMap<>();
            HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, false,
                    RequestType.POST, Urls.queryCczjUserHandSecret.getValue(), AndroidHelper.putParam(params, "token", token),
                    null, params, new TokenQueryCallback(GestureValidPasswordFragment.this));
            HttpRequestUtil.execute(getActivity(), options);
        }
        return rootView;
    }


}
