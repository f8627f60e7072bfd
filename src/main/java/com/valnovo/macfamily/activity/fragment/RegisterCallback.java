/*
 * Handles the result of a registration request for UserRegisterFragment. On success it returns the
 * entered user number and password to the calling activity as a result and closes the activity. On
 * failure it only shows an error toast.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

import text.JsonHelper;

import java.util.Locale;

class RegisterCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final UserRegisterFragment registerFragment;

    RegisterCallback(UserRegisterFragment whom) {
        this.registerFragment = whom;
    }

    @Override
    public void callback(boolean isSuccess, String returnJson, HttpJsonAsyncOptions option) {
        // The button is reset and re-enabled before the branch below, so it becomes usable again
        // whether or not registration succeeded.
        registerFragment.registerButton.setText("注    册");
        registerFragment.registerButton.setEnabled(true);
        if (isSuccess) {
            Intent intent = new Intent();
            // A fixed locale makes the upper-casing independent of the device's language. For
            // example, "ab12" becomes "AB12".
            String userNo = JsonHelper.textOf(registerFragment.userNoInput).toUpperCase(Locale.CHINESE);
            String passwd = registerFragment.passwordInput.getText().toString();

            intent.putExtra("userNo", userNo);
            intent.putExtra("password", passwd);
            // The result must be set before finish() so the caller receives the number and
            // password extras.
            registerFragment.getActivity().setResult(Activity.RESULT_OK, intent);
            registerFragment.getActivity().finish();
            Toast.makeText(registerFragment.getActivity(), "注册成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(registerFragment.getActivity(), "注册异常", Toast.LENGTH_SHORT).show();
        }
    }
}
