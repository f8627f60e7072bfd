/*
 * Handles the logout reply for a GesturePasswordInputFragment, telling the listener the success
 * flag first. On success it toasts, clears the saved token and login user, and refreshes the main
 * screen's person fragment. If the fragment is still attached, it also resets the notice count,
 * opens the login screen and finishes the current activity. On failure it only toasts.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.UserLoginActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.LoginUser;
import com.valnovo.macfamily.util.AppUtil2;

class LogoutCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final GesturePasswordInputFragment owner;
    final GesturePasswordInputFragment.BooleanResultCallback listener;
    final Context appContext;

    LogoutCallback(GesturePasswordInputFragment owner, GesturePasswordInputFragment.BooleanResultCallback listener) {
        this.owner = owner;
        this.listener = listener;
        // Application context captured at construction, used as a fallback when the fragment has
        // detached by the time the reply arrives.
        this.appContext = owner.getActivity() != null ? owner.getActivity().getApplicationContext() : null;
    }

    @Override
    public void callback(boolean isSuccess, String result, HttpJsonAsyncOptions requestParam) {
        if (listener != null) {
            listener.onResult(isSuccess);
        }
        if (isSuccess) {
            // Prefers the attached activity, falling back to the captured application context.
            Context context = owner.getActivity() != null ? owner.getActivity() : appContext;
            if (context != null) {
                Toast.makeText(context, "登出成功", Toast.LENGTH_SHORT).show();
            }
            if (owner.getActivity() != null)
                GesturePasswordInputFragment.resetNoticeCount(owner);
            AppUtil2.saveToken(context, null);
            MainActivity.instance.refreshPersonFragment();
            AppUtil2.saveLoginUser(context, new LoginUser());
            if (owner.getActivity() != null) {
                Intent intent = new Intent(owner.getActivity(), UserLoginActivity.class);
                owner.startActivity(intent);
                owner.getActivity().finish();
            }
        } else {
            Toast.makeText(owner.getActivity(), "登出失败", Toast.LENGTH_SHORT).show();
        }
    }
}
