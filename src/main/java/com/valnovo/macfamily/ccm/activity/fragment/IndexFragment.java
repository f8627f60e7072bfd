/*
 * Splash screen that waits one second and then opens either the main screen or the login screen,
 * chosen by the type in the fragment arguments, and then closes its own activity.
 */
package com.valnovo.macfamily.ccm.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.UserLoginActivity;
import com.valnovo.macfamily.ccm.activity.CcmMainActivity;
import com.valnovo.macfamily.ccm.activity.base.CcmFragment;

public class IndexFragment extends CcmFragment {
    private int loginType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // getArguments must not be null here. A missing key yields 0, which leads to the login
        // screen.
        loginType = args.getInt("com.valnovo.macfamily.ccm.activity.fragment.type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_first, container, false);

        final Handler handler = new Handler();

        // The Handler posts to the main thread. The null check skips navigation if the fragment
        // was detached during the one-second delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                if(loginType == 1){
                    startActivity(new Intent(getActivity(), CcmMainActivity.class));
                    getActivity().finish();
                }else {
                    startActivity(new Intent(getActivity(), UserLoginActivity.class));
                    getActivity().finish();
                }
            }
        }, 1000);
        return rootView;
    }
}
