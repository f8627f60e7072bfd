package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.UserLoginActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.LoginUser;
import com.valnovo.macfamily.util.AppUtil2;

/**
 * Handles the logout response: it reports the result to the listener, then on success clears the
 * token and user and returns to the login screen.
 */
class LogoutCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final GesturePasswordInputFragment owner;
    final GesturePasswordInputFragment.BooleanResultCallback listener;

    LogoutCallback(GesturePasswordInputFragment owner, GesturePasswordInputFragment.BooleanResultCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void callback(boolean isSuccess, String result, HttpJsonAsyncOptions requestParam) {
        if (listener != null) {
            // The listener hears the result before any state is cleared, on both success and
            // failure.
            listener.onResult(isSuccess);
        }
        if (isSuccess) {
            Toast.makeText(owner.getActivity(), "登出成功", Toast.LENGTH_SHORT).show();
            GesturePasswordInputFragment.resetNoticeCount(owner);
            // The token and login user are cleared before the person page is refreshed and the
            // login screen opens.
            AppUtil2.saveToken(owner.getActivity(), null);
            MainActivity.instance.refreshPersonFragment();
            AppUtil2.saveLoginUser(owner.getActivity(), new LoginUser());
            // The activity may already be gone when the response arrives; navigation is skipped
            // then, but the stored state is still cleared.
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
