/*
 * Lets the user choose between typed-information verification and face liveness verification
 * before continuing. The two option layouts and the next button share one click handler. Picking
 * an option dims the other to half opacity and records the choice in authMode, which starts as
 * input. On next, the simpleName extra from the hosting activity's intent goes either straight to
 * the input screen or, for face mode, to the liveness screen once camera permission is granted.
 * onCreate prepares the face SDK before any of this can run.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.ElectronicInputInformationActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.FaceSdkInitializer;
import com.valnovo.macfamily.util.PermissionUtils;
import com.valnovo.macfamily.face.example.FaceLivenessExpActivity;
import com.google.android.material.snackbar.Snackbar;

public class ElectronicAuthFragment extends NavigableFragment implements View.OnClickListener {
    public View rootView;

    /**
     * Application context set in onCreate; startLivenessCheck builds its intent from it, so that
     * method needs onCreate to have run first.
     */
    public Context context;


    LinearLayout inputOptionLayout;

    LinearLayout faceOptionLayout;

    /**
     * Holds input or face; only face leads to the camera path when next is pressed, and otherwise
     * the input screen opens.
     */
    public String authMode;

    public ElectronicAuthFragment() {
        new Handler();
        authMode = "input";//默认输入认证
    }

    /**
     * Opens the liveness screen in verification mode and forwards the simpleName it was given.
     */
    public void startLivenessCheck(String simpleName) {

        Intent intent = new Intent(context, FaceLivenessExpActivity.class);
        intent.putExtra("simpleName", simpleName);
        intent.putExtra("type", "verification");
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.auth_icon1) {
            //用户点击选择输入认证
            inputOptionLayout.setAlpha(1f);
            faceOptionLayout.setAlpha(0.5f);
            authMode = "input";
        }
        if (v.getId() == R.id.auth_icon2) {
            //用户点击选择人脸认证
            inputOptionLayout.setAlpha(0.5f);
            faceOptionLayout.setAlpha(1f);
            authMode = "face";
        }
        if (v.getId() == R.id.nextButton) {

            Intent inputIntent;
            // The name is read from the hosting activity's intent, not from fragment arguments,
            // and is passed unchanged to whichever screen comes next.
            final String simpleName = getActivity().getIntent().getStringExtra("simpleName");
            if (authMode == "face") {
                // The liveness screen opens when permission is granted or after the rationale is
                // accepted. A permanent refusal offers a shortcut to this app's system settings
                // page, and a plain refusal shows a message whose action only closes it.
                PermissionUtils.PermissionRequester.getInstance().requestCamera(getActivity(), new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        startLivenessCheck(simpleName);
                    }

                    @Override
                    public void onRationaleAccepted() {
                        startLivenessCheck(simpleName);
                    }

                    @Override
                    public void onNeverAskAgain() {

                        // rootView is set in onCreateView, so the snackbar anchors to this
                        // fragment's layout.
                        Snackbar snk = Snackbar.make(rootView, "获取相机权限已永久被禁止", Snackbar.LENGTH_SHORT);
                        snk.setAction("设置", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                                getActivity().startActivity(intent);
                            }
                        });
                        snk.show();
                    }

                    @Override
                    public void onDenied() {
                        Snackbar snk = Snackbar.make(rootView, "获取相机权限被拒绝", Snackbar.LENGTH_SHORT);
                        snk.setAction("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                        snk.show();
                    }
                });

            } else {
                inputIntent = new Intent(getActivity(), ElectronicInputInformationActivity.class);
                inputIntent.putExtra("simpleName", simpleName);
                startActivity(inputIntent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActivity().setTitle("身份验证");

        // The face SDK is configured for liveness and initialized here, before the view exists, so
        // it is ready by the time next can be pressed.
        context = getActivity().getApplicationContext();
        final FaceSdkInitializer init = new FaceSdkInitializer(getActivity());
        init.configureLiveness();
        init.initialize();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_electronic_auth_choose, container, false);
        inputOptionLayout = rootView.findViewById(R.id.auth_icon1);
        faceOptionLayout = rootView.findViewById(R.id.auth_icon2);
        Button btn = rootView.findViewById(R.id.nextButton);
        inputOptionLayout.setOnClickListener(this);
        faceOptionLayout.setOnClickListener(this);
        btn.setOnClickListener(this);

        AppUtil2.loadLoginUser(getContext()).getIdNumber();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
