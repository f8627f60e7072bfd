/*
 * Gesture password entry screen that routes the user between verification and registration. When a
 * session token exists, onCreateView queries the stored hand secret through
 * QueryHandSecretCallback. Both links test password: if it is empty or blank they open
 * registration, otherwise an SMS check or another validation screen. onActivityResult chains the
 * screens by request code: success on 0 or 1 opens registration as 2, success on 4 opens
 * registration after a toast, and success on 2 or 3 finishes the host activity with RESULT_OK.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.GesturePasswordRegisterActivity;
import com.valnovo.macfamily.activity.GestureValidPasswordActivity;
import com.valnovo.macfamily.activity.NoteCheckActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.UserHandSecret;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.view.gesture.GesturePointPasswordView;

import java.util.HashMap;
import java.util.Map;

public class GesturePointPasswordFragment extends Fragment {

    UserHandSecret userHandSecret;
    private String empNo;
    ViewGroup gestureContainer;
    TextView hintView;
    /**
     * Reset to empty each time the view is created; while it stays empty or blank, both links go
     * straight to registration.
     */
    String password;
    private View forgetPasswordView;
    private View otherLoginView;
    GesturePointPasswordView gestureView;
    /**
     * Starts at 5 on each onCreate.
     */
    int retryCount;

    // Broadcasts zeroed notice counters
    static void resetNoticeCount(GesturePointPasswordFragment fragment) {
        // Needs the fragment to be attached, since the broadcast is sent through its activity;
        // receivers of this action get both counts as 0.
        Intent intent = new Intent();
        intent.putExtra("totalCountNotice", 0);
        intent.putExtra("totalCountNoticeSign", 0);
        intent.setAction("bcazjnoticecount");
        fragment.getActivity().sendBroadcast(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen ends this activity only for request 3, which then
        // reports RESULT_CANCELED; for the other codes the user stays here.
        if(resultCode != Activity.RESULT_OK){
            if(requestCode == 3){
                Intent intent = new Intent();
                getActivity().setResult(Activity.RESULT_CANCELED, intent);
                getActivity().finish();
            }
            return;
        }
        // The request codes are disjoint, so at most one block below runs. Example: other-login
        // validation succeeds as 1, registration then opens as 2, and its success finishes the
        // host with RESULT_OK.
        if(requestCode == 0 || requestCode == 1){
            Intent intent = new Intent(getActivity(), GesturePasswordRegisterActivity.class);
            // Passes the employee number under the key that GesturePasswordRegisterFragment reads.
            intent.putExtra("com.valnovo.fujinfamily.activity.fragment.GesturePasswordRegisterFragment.emp_no", empNo);
            startActivityForResult(intent, 2);
        }
        if(requestCode == 2 || requestCode == 3){
            Intent intent = new Intent();
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
        // After SMS success, registration opens without the employee-number extra.
        if(requestCode == 4){
            Toast.makeText(getActivity(), "短信验证成功", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(getActivity(), GesturePasswordRegisterActivity.class);
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read with this fragment's own key, not the registration key forwarded for request 0 or
        // 1.
        empNo = getArguments().getString("com.valnovo.macfamily.activity.fragment.GesturePointPasswordFragment.emp_no");
        userHandSecret = new UserHandSecret();
        retryCount = 5;
        getActivity().setTitle("请输入手势密码");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gesture_input, container, false);
        gestureContainer = view.findViewById(R.id.gesture_view);
        password="";
        hintView = view.findViewById(R.id.valid_password);
        forgetPasswordView = view.findViewById(R.id.forget_gesture_password);
        otherLoginView = view.findViewById(R.id.use_other_login_method);
        forgetPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no known password, registration opens directly; otherwise an SMS check runs
                // first as request 4.
                if(password == null || password.trim().length() == 0){
                    Intent intent = new Intent(getActivity(), GesturePasswordRegisterActivity.class);
                    startActivityForResult(intent, 2);
                }else{
                    Intent intent = new Intent(getActivity(), NoteCheckActivity.class);
                    startActivityForResult(intent, 4);
                }
            }
        });
        otherLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Otherwise the alternative validation screen opens as request 1, and its success
                // leads on to registration.
                if(password == null || password.trim().length() == 0){
                    Intent intent = new Intent(getActivity(), GesturePasswordRegisterActivity.class);

                    startActivityForResult(intent, 2);
                }else{
                    Intent intent = new Intent(getActivity(), GestureValidPasswordActivity.class);

                    startActivityForResult(intent, 1);
                }
            }
        });
        Context context = getActivity();
        String tokenNo = SessionUtil.getToken(context);
        // A null token, or one of exactly one character, skips the query and leaves password
        // empty.
        if(tokenNo != null && tokenNo.length() != 1){
            String url = Urls.queryCczjUserHandSecret.getValue();
            RequestType type =RequestType.POST;

            Map<String, String> params = new HashMap<>();
            params.put("token", tokenNo);
            HashMap queryParams = new HashMap<>();
            // The token is sent inside a map rather than as the separate token string the other
            // requests use, along with an empty query map, no body and a null message.
            HttpJsonAsyncOptions httpJsonAsyncOptions = new HttpJsonAsyncOptions(false, null, false, type, url, queryParams, null, params, new QueryHandSecretCallback(this));
            HttpRequestUtil.request(getActivity(), httpJsonAsyncOptions);
        }


        return view;
    }

    /**
     * Single-method hook that reports whether a check succeeded.
     */
    interface GestureCheckCallback{
        void onChecked(boolean success);
    }
}
