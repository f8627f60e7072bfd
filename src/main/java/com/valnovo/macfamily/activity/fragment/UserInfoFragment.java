/*
 * Shows the signed-in user's profile from a JSON string passed in the arguments. From this screen
 * the user can change the avatar, open the password, phone-binding and e-mail screens, and apply
 * to join the union after accepting an agreement dialog. A gallery pick (request 0) or camera shot
 * (request 1) goes to a system crop (request 2), and the cropped image is uploaded. Requests 4, 5
 * and 6 come back from the other screens. The dataChanged flag records a successful upload or
 * e-mail change so that onNavigateUp can return RESULT_OK to the hosting activity. Union details
 * are requested each time the view is created and handled by UnionInfoCallback, which is given
 * this fragment.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.BundPhoneActivity;
import com.valnovo.macfamily.activity.ChangeEmailActivity;
import com.valnovo.macfamily.activity.ChangePassActivity;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.FileUploadOptions;
import com.valnovo.macfamily.util.FileUploadTask;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.permission.PermissionCallback;
import com.valnovo.macfamily.util.permission.PermissionRequester;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UserInfoFragment extends NavigableFragment {

    private ImageView avatarView;
    private TextView userNoText;
    private TextView empNameText;
    private TextView sexText;
    private TextView telText;
    private TextView emailText;
    private TextView deptText;
    private TextView areaText;
    private TextView passChangeText;
    private TextView bindText;
    private TextView longevityText;
    private TextView managerText;
    /**
     * These views are package-private, and UnionInfoCallback and JoinCompanyCallback receive this
     * fragment from the same package.
     */
    View joinUnionView;
    TextView unionText;
    TextView groupText;
    TextView grouperText;
    TextView joinGroupDateText;
    TextView groupMemberText;
    private LinearLayout joinDateLayout;
    private LinearLayout innerContainer;
    private LinearLayout unionLayout;
    private LinearLayout emailLayout;

    TextView joinDateText;
    /**
     * Parsed from the fragment arguments in onCreate and replaced as a whole when the e-mail
     * screen returns.
     */
    JSONObject userInfo;

    /**
     * A single fixed cache file, so each new cropped avatar overwrites the previous one before it
     * is uploaded.
     */
    private File avatarFile;
    /**
     * Set to true after a successful avatar upload or e-mail change, and read only by
     * onNavigateUp.
     */
    boolean dataChanged = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        getActivity().setTitle("个人信息");
        // The profile is passed as a JSON string under this key; if the key is missing, userInfo
        // stays null.
        String userInfoJson = getArguments().getString("com.valnovo.macfamily.activity.UserInfoFragment.userinfo");
        if (userInfoJson != null)
            userInfo = JSON.parseObject(userInfoJson);
        avatarFile = new File(getActivity().getCacheDir(), "fjfpersonimg.jpg");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_user_info, container, false);

        avatarView = (ImageView) rootView.findViewById(R.id.userImg);
        userNoText = (TextView) rootView.findViewById(R.id.userNoTxt);
        empNameText = (TextView) rootView.findViewById(R.id.empNameTxt);
        sexText = (TextView) rootView.findViewById(R.id.userSexTxt);
        telText = (TextView) rootView.findViewById(R.id.userTelTxt);
        emailText = (TextView) rootView.findViewById(R.id.userEmailTxt);
        deptText = (TextView) rootView.findViewById(R.id.userDeptTxt);
        areaText = (TextView) rootView.findViewById(R.id.userAreaTxt);
        passChangeText = (TextView) rootView.findViewById(R.id.passChangeTxt);
        bindText = (TextView) rootView.findViewById(R.id.bund);
        joinUnionView = rootView.findViewById(R.id.joinUnion);
        joinDateLayout = rootView.findViewById(R.id.joinDateLayout);
        innerContainer = rootView.findViewById(R.id.innerContainer);
        unionLayout = rootView.findViewById(R.id.labour_union_layout);
        emailLayout = rootView.findViewById(R.id.liner_email);
        joinDateText = rootView.findViewById(R.id.joinDate);
        longevityText = rootView.findViewById(R.id.userziweiTxt);
        managerText = rootView.findViewById(R.id.guanlizhi);
        unionText = rootView.findViewById(R.id.union);
        groupText = rootView.findViewById(R.id.group);
        grouperText = rootView.findViewById(R.id.grouper);
        joinGroupDateText = rootView.findViewById(R.id.join_group_date);
        groupMemberText = rootView.findViewById(R.id.group_member);

        // The avatar URL is the base load URL with portraitPath appended. The system sync icon
        // shows while it loads, and person_photo shows if loading fails.
        Uri imgUri = Uri.parse(Urls.baseLoad.getValue() + userInfo.getString("portraitPath"));
        RequestBuilder<Drawable> requestBuilder = Glide.with(getActivity()).load(imgUri);
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(android.R.drawable.stat_notify_sync)
                .error(R.drawable.person_photo);
        requestBuilder.apply(requestOptions).into(avatarView);

        // Each pair prefers the employee key and falls back to the user key only when the first is
        // null. For example, empNo null and userNo "U1" shows "U1", but an empty empNo still wins.
        userNoText.setText(userInfo.getString("empNo") == null ? userInfo.getString("userNo") : userInfo.getString("empNo"));
        empNameText.setText(userInfo.getString("empName") == null ? userInfo.getString("userName") : userInfo.getString("empName"));
        // Only "1" shows 男. Any other value, including null, shows 女.
        sexText.setText("1".equals(userInfo.getString("empSex")) ? "男" : "女");
        String phoneStr = userInfo.getString("mobilePhone") == null ? userInfo.getString("mobilePhoneNo") : userInfo.getString("mobilePhone");
        // The bind link appears only when both phone keys give nothing or an empty string;
        // otherwise the number is shown and the link hidden.
        if (phoneStr == null || phoneStr.equals("")) {
            bindText.setVisibility(View.VISIBLE);
        } else {
            bindText.setVisibility(View.GONE);
            telText.setText(phoneStr);
        }
        emailText.setText(userInfo.getString("mailAddress"));
        deptText.setText(userInfo.getString("deptNo"));
        longevityText.setText(userInfo.getString("infoLongevity"));
        managerText.setText(userInfo.getString("idMgr") != null ? userInfo.getString("idMgr") : "暂无数据");
        areaText.setText(userInfo.getString("idFactory"));
        // "Y" marks an existing member: the join button and join-date row are hidden and the label
        // reads 是. Any other value shows 否 and both controls.
        if ("Y".equals(userInfo.getString("isUnionMembers"))) {
            joinUnionView.setVisibility(View.GONE);
            joinDateText.setText("是");
            joinDateLayout.setVisibility(View.GONE);
        } else {
            joinDateText.setText("否");
            joinUnionView.setVisibility(View.VISIBLE);
            joinDateLayout.setVisibility(View.VISIBLE);
        }

        String userType = userInfo.getString("userType");
        // Types "A" and "C" see the inner container, union row and e-mail row; every other type,
        // including null, has them hidden. The two conditions are complements, so exactly one
        // branch runs.
        if (userInfo != null && ("A".equals(userType)
                || "C".equals(userType))) {
            innerContainer.setVisibility(View.VISIBLE);
            unionLayout.setVisibility(View.VISIBLE);
            emailLayout.setVisibility(View.VISIBLE);
        } else if (userInfo == null || (!"A".equals(userType) && !"C".equals(userType))) {
            innerContainer.setVisibility(View.GONE);
            unionLayout.setVisibility(View.GONE);
            emailLayout.setVisibility(View.GONE);
        }
        avatarView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The avatar tap opens a small dialog with a gallery button and a camera button;
                // each one dismisses the dialog once its picker is started.
                View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_img_person, null, false);
                final View imageBtn = dialogView.findViewById(R.id.imageBtn);
                View cameraBtn = dialogView.findViewById(R.id.cameraBtn);

                final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(dialogView).show();
                imageBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Gallery pick uses request 0. The crop size that actually applies is set
                        // later in onActivityResult, not by these extras.
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.putExtra("aspectX", 33);
                        intent.putExtra("aspectY", 43);
                        intent.putExtra("outputX", 50);
                        intent.putExtra("outputY", 100);
                        intent.putExtra("return-data", true);
                        intent.setType("image/*");
                        Intent wrapperIntent = Intent.createChooser(intent, null);
                        startActivityForResult(wrapperIntent, 0);
                        dialog.dismiss();
                    }
                });
                cameraBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The camera needs a runtime permission. PermissionRequester reports the
                        // outcome through these four callbacks once onRequestPermissionsResult
                        // forwards the result.
                        PermissionRequester.getInstance().requestCamera(getActivity(), new PermissionCallback() {

                            @Override
                            public void onGranted() {
                                Intent imageCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The photo is written to temp.jpg in external storage, and
                                // request 1 in onActivityResult reads the same path, so the two
                                // names must match.
                                imageCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                                startActivityForResult(imageCapture, 1);
                                dialog.dismiss();
                            }

                            @Override
                            public void onRationaleAccepted() {
                                // Accepting the rationale starts the same capture as onGranted.
                                Intent imageCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                imageCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                                startActivityForResult(imageCapture, 1);
                                dialog.dismiss();
                            }

                            @Override
                            public void onNeverAskAgain() {
                                // permission permanently denied: offer a shortcut to the app settings
                                final Snackbar snackbar = Snackbar.make(getView(), "获取相机权限已永久被禁止", Snackbar.LENGTH_SHORT);
                                snackbar.setAction("设置", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Opens this app's system details page so the user can
                                        // grant the camera permission there.
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                                        startActivity(intent);
                                    }
                                });
                                snackbar.show();
                            }

                            @Override
                            public void onDenied() {
                                // permission denied this time
                                final Snackbar snackbar = Snackbar.make(getView(), "获取相机权限被拒绝", Snackbar.LENGTH_SHORT);
                                // The action has an empty handler, so tapping it only closes the
                                // snackbar.
                                snackbar.setAction("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                                snackbar.show();
                            }
                        });
                    }
                });
            }
        });

        passChangeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ChangePassActivity.class);
                // Request 5; a RESULT_OK return from the password screen ends the hosting activity
                // with result code 100.
                startActivityForResult(intent, 5);

            }
        });
        bindText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BundPhoneActivity.class);
                // Request 6; a RESULT_OK return puts the new phone number in the view and hides
                // the bind link.
                startActivityForResult(intent, 6);
            }
        });
        // The e-mail change screen answers request 4 (handled in onActivityResult).
        emailLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChangeEmailActivity.class);
                // The current address is passed so the e-mail screen can show it; its reply comes
                // back as request 4.
                intent.putExtra("com.valnovo.fujinfamily.activity.ChangeEmailFragment.org_email", userInfo.getString("mailAddress"));
                startActivityForResult(intent, 4);
            }
        });

        // The agreement dialog is built once per view creation, and the web view starts loading
        // the agreement page immediately, before the dialog is shown.
        View v = inflater.inflate(R.layout.dialog_agreement, container, false);
        final WebView webView = (WebView) v.findViewById(R.id.dialog_agreement);
        webView.loadUrl(Urls.loadAgreement.getValue());
        final AlertDialog agreementDialog = new AlertDialog.Builder(getActivity())
                .setView(v)
                .setPositiveButton("同意注册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Accepting sends a POST to the join-union URL with the stored token, and
                        // JoinCompanyCallback receives this fragment to handle the reply.
                        RequestType type = RequestType.POST;
                        String url = Urls.joinUnion.getValue();
                        String token = AppUtil2.getToken(getActivity());
                        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "请求中", true, type, url, token, new JoinCompanyCallback(UserInfoFragment.this));
                        HttpJsonTask.launch(getActivity(), options);
                    }
                })
                .setNegativeButton("残忍拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();


        joinUnionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap shows the same prebuilt dialog, so the agreement page is not loaded
                // again.
                agreementDialog.show();
            }
        });


        // Queries the user's union details with the stored token each time the view is created;
        // the reply goes to UnionInfoCallback with this fragment.
        HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
        builder.setToken(AppUtil2.getToken(getActivity()));
        builder.init();
        builder.setUrl(Urls.queryEmpUnionInfo.getValue());
        builder.setCallback(new UnionInfoCallback(this));
        builder.execute();

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK, including a cancel, is ignored for every request code, so
        // request 5 finishes the activity only on OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // For a gallery pick, the chosen URI goes to the system crop action for a 1:1, 150 by 150
        // crop, returned as request 2.
        if (requestCode == 0) {
            if (data == null) {
                return;
            }
            Uri uri;
            uri = data.getData();
            Intent intent = new Intent();
            intent.setAction("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 150);
            intent.putExtra("outputY", 150);
            // 设置是否返回数据
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 2);
        } else if (requestCode == 1) {
            // For a camera shot, the temp.jpg written by the capture intent is cropped with the
            // same settings.
            Intent intent = new Intent("com.android.camera.action.CROP");
            File picture = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
            intent.setDataAndType(Uri.fromFile(picture), "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 150);
            intent.putExtra("outputY", 150);
            // 设置是否返回数据
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 2);
        } else if (requestCode == 2) {
            // The crop returns the bitmap inline through the "data" extra, which is why
            // return-data is set to true above; a crop app that returns its URI instead is read
            // from there.
            Bitmap bitmap = data.getParcelableExtra("data");
            FileOutputStream fos = null;
            try {
                // If the crop app returns no inline bitmap, the image is loaded from the URI it
                // returned.
                if (bitmap == null)
                    bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
                String token = AppUtil2.getToken(getActivity());
                // The cropped bitmap is written to avatarFile first, because the upload sends that
                // file rather than the bitmap.
                fos = new FileOutputStream(avatarFile);
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                // A final copy of the bitmap lets the upload callback show it only after the
                // server reports success.
                final Bitmap fb = bitmap;
                FileUploadTask.upload(getActivity(), new FileUploadOptions(Urls.imgUpload.getValue(), avatarFile, token,
                        new FileUploadOptions.UploadCallback() {

                            @Override
                            public void onResult(boolean success, String msg, FileUploadOptions options) {
                                // On success the view shows the local bitmap instead of reloading
                                // from the server, and dataChanged tells the caller the profile
                                // changed.
                                if (success) {
                                    JSONObject jo = JSON.parseObject(msg);
                                    jo.getString("filePath");
                                    dataChanged = true;
                                    avatarView.setImageBitmap(fb);
                                } else {
                                    // If building or showing the dialog throws, the error message
                                    // is shown as a toast through MainActivity.instance instead.
                                    try {
                                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                                                .setIcon(android.R.drawable.ic_dialog_info)
                                                .setTitle("温馨提示").setMessage(msg).create();
                                        alertDialog.show();
                                    } catch (Exception e) {
                                        Toast.makeText(MainActivity.instance, msg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }));
            } catch (IOException e) {
                Log.e("UserInfoFragment", "保存头像剪切文件错误:", e);
            } finally {
                // The stream is closed whether compressing succeeded or threw; a failure to close
                // is only logged.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        Log.e("UserInfoFragment", "关闭头像剪切文件流错误:", e);
                    }
                }
            }
        } else if (requestCode == 4) {
            // The e-mail screen returns the whole updated user JSON, which replaces userInfo, so
            // the next e-mail tap passes the new address.
            if (data != null) {
                String userInfoJson = data.getStringExtra("com.valnovo.fujinfamily.activity.ChangeEmailFragment.user_info");
                JSONObject jsonObject = JSON.parseObject(userInfoJson);
                userInfo = jsonObject;
                emailText.setText(userInfo.getString("mailAddress"));
                dataChanged = true;
            }
        } else if (requestCode == 5) {
            // After a password change, this activity ends with result code 100 instead of
            // returning to the profile.
            getActivity().setResult(100);
            getActivity().finish();
        } else if (requestCode == 6) {
            // The bind screen returns the new number in the "phone" extra, and the bind link is
            // hidden because a number now exists.
            telText.setText(data.getStringExtra("phone"));
            bindText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //permission request callback handle
        PermissionRequester.getInstance().onRequestPermissionsResult(getActivity(), requestCode, grantResults);
    }

    @Override
    public void onNavigateUp() {
        // RESULT_OK is set only when something changed; otherwise the activity's result is left as
        // it was.
        if (dataChanged)
            getActivity().setResult(Activity.RESULT_OK);
    }

}
