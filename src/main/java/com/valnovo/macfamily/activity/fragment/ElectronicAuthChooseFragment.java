/*
 * Lets the user pick manual information entry or face verification for identity checking. onCreate
 * sets up the face SDK, and onCreateView connects two option tiles and a next button to onClick.
 * Tapping a tile dims the other tile to half opacity and records the choice in authType. Next
 * reads "simpleName" from the host intent. For input it opens the manual entry screen. For face it
 * first asks PermissionManager for permission, and then startFaceVerification picks the liveness
 * or detect activity based on ExampleApplication.useLiveness.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import com.google.android.material.snackbar.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.ElectronicInputInformationActivity;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.face.example.ExampleApplication;
import com.valnovo.macfamily.face.example.FaceDetectExpActivity;
import com.valnovo.macfamily.face.example.FaceLivenessExpActivity;
import com.valnovo.macfamily.util.FaceSdkInitializer;
import com.valnovo.macfamily.util.permission.PermissionCallback;
import com.valnovo.macfamily.util.permission.PermissionManager;
import outlined.helper.common.util.AndroidHelper;

public class ElectronicAuthChooseFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The default is input, so pressing next without tapping either tile goes straight to manual
     * entry.
     */
    public String authType = "input";
    LinearLayout faceAuthIcon;
    LinearLayout inputAuthIcon;
    public View rootView;
    /**
     * Set in onCreate. startFaceVerification builds its intents from this context, so it must not
     * run before onCreate.
     */
    public Context appContext;

    public ElectronicAuthChooseFragment() {
        new Handler();
    }

    /**
     * Both branches pass the same extras, and only the target activity differs, chosen by the
     * static useLiveness flag.
     */
    public void startFaceVerification(String s) {
        if (ExampleApplication.useLiveness) {
            Intent intent = new Intent(appContext, FaceLivenessExpActivity.class);
            intent.putExtra("simpleName", s);
            intent.putExtra("type", "verification");
            startActivity(intent);
        } else {
            Intent intent = new Intent(appContext, FaceDetectExpActivity.class);
            intent.putExtra("simpleName", s);
            intent.putExtra("type", "verification");
            startActivity(intent);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.auth_icon1) {
            inputAuthIcon.setAlpha(1f);
            faceAuthIcon.setAlpha(0.5f);
            authType = "input";
        }
        if (view.getId() == R.id.auth_icon2) {
            inputAuthIcon.setAlpha(0.5f);
            faceAuthIcon.setAlpha(1f);
            authType = "face";
        }
        if (view.getId() == R.id.nextButton) {
            // This is read from the host activity's intent and passed on unchanged, so it is null
            // if that extra is missing.
            final String s = this.getActivity().getIntent().getStringExtra("simpleName");
            // The reference comparison only works because authType is only ever assigned string
            // literals, which Java interns. Any value built at runtime would never match here.
            if (authType == "face") {
                PermissionManager.getInstance().requestPermission(this.getActivity(), new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        startFaceVerification(s);
                    }

                    @Override
                    public void onRationaleAccepted() {
                        startFaceVerification(s);
                    }

                    @Override
                    public void onNeverAskAgain() {
                        // Because the system will not ask again, the Snackbar action opens this
                        // app's system settings page, addressed by a package: URI.
                        Snackbar.make(rootView, "获取相机权限已永久被禁止",
                                Snackbar.LENGTH_SHORT).setAction("设置", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = AndroidHelper.createIntent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                                getActivity().startActivity(intent);
                            }
                        }).show();
                    }

                    @Override
                    public void onDenied() {
                        // The action here has an empty body, so clicking it only dismisses the
                        // Snackbar.
                        Snackbar.make(rootView, "获取相机权限被拒绝",
                                Snackbar.LENGTH_SHORT).setAction("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                    }
                });
            } else {
                Intent intent = new Intent(getActivity(), ElectronicInputInformationActivity.class);
                intent.putExtra("simpleName", s);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getActivity().setTitle("身份验证");
        appContext = this.getActivity().getApplicationContext();
        // The SDK is configured and initialized each time this fragment is created, before any
        // verification activity can be started from it.
        FaceSdkInitializer helper = new FaceSdkInitializer(this.getActivity());
        helper.configureLiveness();
        helper.initialize();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_electronic_auth_choose, viewGroup, false);
        inputAuthIcon = (LinearLayout) rootView.findViewById(R.id.auth_icon1);
        faceAuthIcon = (LinearLayout) rootView.findViewById(R.id.auth_icon2);
        Button nextButton = (Button) rootView.findViewById(R.id.nextButton);
        inputAuthIcon.setOnClickListener(this);
        faceAuthIcon.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        return this.rootView;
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
