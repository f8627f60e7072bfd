/*
 * Registers a new gesture password by having the user draw the same pattern twice. A pattern of
 * three characters or fewer is rejected. The first accepted pattern is encoded with
 * PasswordEncoder and held in firstInput, and the second is encoded the same way and compared. A
 * mismatch clears firstInput so the user starts over, while a match posts the encoded value with
 * SaveHandSecretCallback, which receives this fragment and the value. Only onGestureCodeInput does
 * any work; the two check callbacks are empty.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.PasswordEncoder;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.view.gesture.GesturePointPasswordDrawLine;
import com.valnovo.macfamily.view.gesture.GesturePointPasswordView;

public class GesturePasswordRegisterFragment extends Fragment {
    TextView hintView;
    GesturePointPasswordView gestureView;

    /**
     * Encoded first pattern; while it is null or blank, the next input is treated as the first.
     */
    private String firstInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("新增手势密码");
        // The key matches the extra that GesturePointPasswordFragment sets when it opens
        // registration after request 0 or 1.
        String empNo = getArguments().getString("com.valnovo.fujinfamily.activity.fragment.GesturePasswordRegisterFragment.emp_no");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gesture_add, container, false);

        hintView = (TextView)view.findViewById(R.id.valid_password);
        ViewGroup container_gesture = (ViewGroup) view.findViewById(R.id.gesture_view);

        (gestureView = new GesturePointPasswordView(getActivity(), false, "-1", R.drawable.gesture_password, new GesturePointPasswordDrawLine.GesturePointPasswordCallback() {

            @Override
            public void onGestureCodeInput(String inputCode) {
                 // Stored before the length check, so even a pattern that is too short is kept in
                 // AppUtil2.lastValue.
                 AppUtil2.lastValue = inputCode;
                // Counts the characters of the trimmed code: 123 is rejected with a shake and the
                // drawn line clears after 1000 ms, while 1234 passes.
                if(inputCode == null || inputCode.trim().length() <= 3){
                    hintView.setText(Html.fromHtml("<font color=\"red\">最少链接4个点，请重新输入</font>"));
                    Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                    hintView.startAnimation(shake);
                    gestureView.clearDrawLine(1000L);
                    return;
                }
                // Both entries are compared in encoded form, so the server receives only the
                // encoded value.
                String password = PasswordEncoder.encode(inputCode, 32);
                if(firstInput == null || firstInput.trim().length() == 0){
                    hintView.setText(Html.fromHtml("<font  color=\"blue\">" +
                            getString(R.string.input_repeat_gesture_pass) +"</font>"));
                    firstInput = password;
                    gestureView.clearDrawLine(1000L);
                    return;
                }else {
                    // The new input is trimmed before the comparison; firstInput is reset, so two
                    // fresh entries are needed.
                    if(!password.trim().equals(firstInput)){
                        hintView.setText(Html.fromHtml("<font color=\"red\">两次输入不一致，请重新输入</font>"));
                        firstInput = null;
                        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                        hintView.startAnimation(shake);
                        gestureView.clearDrawLine(1000L);
                        return;
                    }else if (password.equals(firstInput)){
                        final String finalPassword = password;
                        Context context = getActivity();
                        String tokenNo = SessionUtil.getToken(context);
                        String url = Urls.saveCczjUserHandSecret.getValue();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("password", finalPassword);
                        // Only the encoded password goes in the body; the session token is passed
                        // separately, and there are no query parameters.
                        HttpJsonAsyncOptions httpJsonAsyncOptions = new HttpJsonAsyncOptions(true, "保存中。。。", true, RequestType.POST, url, null, jsonObject, tokenNo, new SaveHandSecretCallback(GesturePasswordRegisterFragment.this, finalPassword));
                        HttpRequestUtil.request(getActivity(), httpJsonAsyncOptions);
                    }
                }

            }

            @Override
            public void checkedSuccess(String passwordCode) {

            }

            @Override
            public void checkedFail(String passwordCode) {
            }

        })).setParentContainer(container_gesture);

        return view;
    }
}
