/*
 * Sets up the gesture unlock. The reply's "userHandSecret" becomes a UserHandSecret, and its
 * handPwd is kept as the fragment's password. A GesturePointPasswordView is then built in the
 * gesture container, and its input callback checks each drawing against that password. A match
 * finishes with RESULT_OK; running out of retryCount finishes with RESULT_CANCELED. With no stored
 * password, registration is started with request code 3.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.GesturePasswordRegisterActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.UserHandSecret;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.PasswordEncoder;
import com.valnovo.macfamily.view.gesture.GesturePointPasswordDrawLine;
import com.valnovo.macfamily.view.gesture.GesturePointPasswordView;

/**
 * Takes the stored gesture password from the hand-secret reply and puts up the gesture pad that
 * checks drawings against it; with none stored, registration opens (request 3).
 */
class QueryHandSecretCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final GesturePointPasswordFragment fragment;

    QueryHandSecretCallback(GesturePointPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (!success) {
            return;
        }
        JSONObject json = JSON.parseObject(result);
        // The object is turned back into text and parsed as UserHandSecret. If that yields null,
        // password keeps whatever value it had before.
        fragment.userHandSecret = JSON.parseObject(JSON.toJSONString(json.getJSONObject("userHandSecret")), UserHandSecret.class);
        if (fragment.userHandSecret != null) {
            fragment.password = fragment.userHandSecret.getHandPwd();
        }
        fragment.gestureView = new GesturePointPasswordView(fragment.getActivity(), false, "-1", R.drawable.gesture_password,
                new GesturePointPasswordDrawLine.GesturePointPasswordCallback() {
            @Override
            public void onGestureCodeInput(String inputCode) {
                // Every drawing, right or wrong, is left in AppUtil2.lastValue.
                AppUtil2.lastValue = inputCode;
                // The drawing is encoded by PasswordEncoder with 32 and compared with the stored
                // value, so the raw drawing is never compared directly.
                if (inputCode != null && PasswordEncoder.encode(inputCode, 32).equals(fragment.password)) {
                    fragment.hintView.setText(Html.fromHtml("<font color=\"blue\">密码正确</font>"));
                    // The line clears at once on success, but a wrong pattern stays visible for
                    // 1000 ms before clearing.
                    fragment.gestureView.clearDrawLine(0);
                    fragment.getActivity().setResult(Activity.RESULT_OK, new Intent());
                    fragment.getActivity().finish();
                    return;
                }
                fragment.gestureView.clearDrawLine(1000);
                fragment.hintView.setText(Html.fromHtml("<font color=\"red\">密码错误</font>"));
                // One try is used up per wrong drawing. With 3 left, two wrong drawings report 2
                // and then 1 chance, and the third drops the count to 0 and closes with
                // RESULT_CANCELED.
                fragment.retryCount--;
                if (fragment.retryCount <= 0) {
                    Toast.makeText(fragment.getActivity(), "输入错误次数太多", Toast.LENGTH_SHORT).show();
                    fragment.getActivity().setResult(Activity.RESULT_CANCELED, new Intent());
                    fragment.getActivity().finish();
                } else {
                    Toast.makeText(fragment.getActivity(), "输入错误，您还有" + fragment.retryCount + "次机会", Toast.LENGTH_SHORT).show();
                }
            }

            // Only onGestureCodeInput does any work; the two checked callbacks are empty.
            @Override
            public void checkedSuccess(String inputCode) {
            }

            @Override
            public void checkedFail(String inputCode) {
            }
        });
        fragment.gestureView.setParentContainer(fragment.gestureContainer);
        // A password that is only whitespace counts as none. The pad is already attached when
        // registration starts.
        if (fragment.password == null || fragment.password.trim().length() == 0) {
            fragment.startActivityForResult(new Intent(fragment.getActivity(), GesturePasswordRegisterActivity.class), 3);
        }
    }
}
