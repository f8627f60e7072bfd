/*
 * Handles the server reply that carries the user's stored gesture password and builds the pattern
 * view that checks input against it. On success the stored encoded value is copied into the
 * GesturePasswordInputFragment and a GesturePointPasswordView is attached to its gesture
 * container. If no value is stored, the register screen starts with request code 3. Each drawn
 * pattern is encoded and compared with the stored value. A match ends the activity with RESULT_OK.
 * A miss counts down the fragment's maxErrorCount, and reaching zero sends a logout request.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Html;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.GesturePasswordRegisterActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.UserHandSecret;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.gesture.GesturePointPasswordDrawLine;
import com.valnovo.macfamily.view.gesture.GesturePointPasswordView;

import text.JsonHelper;

class GestureVerifyCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final GesturePasswordInputFragment fragment;

    GestureVerifyCallback(GesturePasswordInputFragment gesturePasswordInputFragment) {
        this.fragment = gesturePasswordInputFragment;
    }

    @Override
    public void callback(boolean success, String callbackJson, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject lab = JSON.parseObject(callbackJson);
            // The nested userHandSecret object is re-serialised and parsed into UserHandSecret.
            // When it is absent the result is null and gesturePassword keeps its previous value.
            this.fragment.handSecret = JSON.parseObject(JSON.toJSONString(lab.getJSONObject("userHandSecret")), UserHandSecret.class);
            if (this.fragment.handSecret != null) {
                this.fragment.gesturePassword = this.fragment.handSecret.getHandPwd();
            }
            this.fragment.gesturePasswordView = new GesturePointPasswordView(this.fragment.getActivity(),
                    false, "-1", R.drawable.gesture_password, new GesturePointPasswordDrawLine.GesturePointPasswordCallback() {
                @Override
                public void onGestureCodeInput(String inputCode) {
                    // Blank or whitespace-only patterns are rejected before encoding and do not
                    // use up an attempt.
                    if (inputCode == null || inputCode.trim().length() == 0) {
                        JsonHelper.showAlert(new AlertDialog.Builder(GestureVerifyCallback.this.fragment.getActivity()), "密码不能为空");
                        return;
                    }
                    AppUtil2.lastValue = inputCode;
                    // The input is encoded with PasswordEncoder, trimmed and compared by exact
                    // string equality with the stored value; a null stored value never matches.
                    if (com.valnovo.macfamily.util.PasswordEncoder.encode(inputCode, 32).trim().equals(GestureVerifyCallback.this.fragment.gesturePassword)) {
                        GestureVerifyCallback.this.fragment.validPasswordText.setText(Html.fromHtml("<font color=\"blue\">密码正确</font>"));
                        // A correct pattern restores the attempt budget to 5 before the activity
                        // closes with RESULT_OK.
                        GestureVerifyCallback.this.fragment.maxErrorCount = 5;
                        GestureVerifyCallback.this.fragment.gesturePasswordView.clearDrawLine(0);
                        Intent returnIntent = new Intent();
                        GestureVerifyCallback.this.fragment.getActivity().setResult(Activity.RESULT_OK, returnIntent);
                        GestureVerifyCallback.this.fragment.getActivity().finish();
                    } else {
                        // On a miss the line is cleared with 1000 instead of the 0 used on a
                        // match. The error text, the counter update and the shake animation
                        // follow.
                        GestureVerifyCallback.this.fragment.gesturePasswordView.clearDrawLine(1000);
                        GestureVerifyCallback.this.fragment.validPasswordText.setText(Html.fromHtml("<font color=\"red\">密码错误</font>"));
                        // With a budget of 5, the first four misses leave 4, 3, 2 and 1 and show
                        // that count. The fifth miss reaches 0 and triggers the logout.
                        GestureVerifyCallback.this.fragment.maxErrorCount--;
                        if (GestureVerifyCallback.this.fragment.maxErrorCount <= 0) {
                            Toast.makeText(GestureVerifyCallback.this.fragment.getActivity(), "输入错误次数太多，请重新登录", Toast.LENGTH_SHORT).show();
                            GesturePasswordInputFragment gesturePasswordInputFragment2 = GestureVerifyCallback.this.fragment;
                            String token = AppUtil2.getToken(gesturePasswordInputFragment2.getActivity());
                            // The logout request carries the session token; LogoutCallback
                            // receives the fragment and handles the reply.
                            HttpJsonAsyncOptions.HttpJsonOptionsCallback logoutCallback = new LogoutCallback(gesturePasswordInputFragment2, null);
                            HttpJsonTask.launch(gesturePasswordInputFragment2.getActivity(), new HttpJsonAsyncOptions(RequestType.GET, Urls.logout.getValue(), token, logoutCallback));
                        } else {
                            Toast.makeText(GestureVerifyCallback.this.fragment.getActivity(), JsonHelper.newBuilder("输入错误，您还有").append(GestureVerifyCallback.this.fragment.maxErrorCount).append("次机会").toString(), Toast.LENGTH_SHORT).show();
                        }
                        Animation shake = AnimationUtils.loadAnimation(GestureVerifyCallback.this.fragment.getActivity(), R.anim.shake);
                        GestureVerifyCallback.this.fragment.validPasswordText.startAnimation(shake);
                    }
                }

                @Override
                public void checkedFail(String appTag) {
                }

                @Override
                public void checkedSuccess(String appTag) {
                }
            });
            this.fragment.gesturePasswordView.setParentContainer(this.fragment.gestureContainer);
            // A missing or blank stored value means no gesture password is set, so registration is
            // launched. Its result reaches the fragment's onActivityResult under request code 3.
            if (this.fragment.gesturePassword == null || this.fragment.gesturePassword.trim().length() == 0) {
                this.fragment.startActivityForResult(new Intent(this.fragment.getActivity(), GesturePasswordRegisterActivity.class), 3);
            }
        }
    }
}
