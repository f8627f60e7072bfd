/*
 * Runs camera and storage permission requests for an Activity and reports the outcome through a
 * PermissionCallback. Each request method stores its callback and context in the shared instance,
 * then reports onGranted at once, shows a rationale dialog, or asks the system. The Activity must
 * forward its onRequestPermissionsResult here, where the request code picks the group to recheck.
 * Only one callback is held at a time, so a new request replaces the one an earlier pending
 * request would have reached.
 */
package com.valnovo.macfamily.util.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

/**
 * 权限申请
 */
public class PermissionRequester {

    /**
     * Each group is paired with a fixed request code: camera 0, storage 2, phone 3, location 4.
     * The switch in onRequestPermissionsResult depends on these codes.
     */
    private static final String[] cameraPermissions = new String[]{Manifest.permission.CAMERA};
    private static final String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String[] phonePermissions = new String[]{Manifest.permission.READ_PHONE_STATE};
    private static final String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CHANGE_CONFIGURATION, Manifest.permission.INSTALL_LOCATION_PROVIDER, Manifest.permission.INSTALL_LOCATION_PROVIDER,};
    private static PermissionRequester instance;
    private PermissionCallback callback;
    private Context context;

    private PermissionRequester() {
    }

    /**
     * Lazily creates the single instance; synchronized so that two threads cannot each create one.
     */
    public final synchronized static PermissionRequester getInstance() {
        if(instance == null) {
            instance = new PermissionRequester();
        }
        return instance;
    }

    /**
     * 申请存储权限
     */
    public void requestStorage(Context context,PermissionCallback callback) {
        // context must be an Activity whenever the permissions are missing, because both the
        // rationale path and the request path cast it.
        this.callback = callback;
        this.context = context;

        if (PermissionUtils.hasPermissions(context, storagePermissions)) {
            this.callback.onGranted();
        } else {
            // The rationale dialog's Allow button issues the same request code 2, so both paths
            // end in the same result handling.
            if (PermissionUtils.shouldShowRationale((Activity) context, storagePermissions)) {
                showRationaleDialog("E路同行需要读取本地文件权限，安装消息推送插件！", storagePermissions, 2);
            } else {
                // Asks for the same two permissions as storagePermissions under code 2. The answer
                // arrives later in onRequestPermissionsResult.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
            }
        }
    }

    /**
     * 请求 Camera 权限
     */
    public void requestCamera(Context context,PermissionCallback callback) {
        this.callback = callback;
        this.context = context;
        if (PermissionUtils.hasPermissions(context, cameraPermissions)) {
            this.callback.onGranted();
        } else {
            if (PermissionUtils.shouldShowRationale((Activity) context, cameraPermissions)) {
                showRationaleDialog("E路同行需要开启相机权限！", cameraPermissions, 0);
            } else {
                ActivityCompat.requestPermissions((Activity) context, cameraPermissions, 0);
            }
        }
    }


    /**
     * Results that arrive before any request has set a callback are dropped. For each known code,
     * an app targeting below API 23 that still lacks the group gets onDenied regardless of
     * grantResults. Otherwise all granted gives onGranted, and a refusal gives onNeverAskAgain
     * when no rationale would be shown, else onDenied. Unknown codes, such as 1001 from
     * PermissionUtils.requestDefaultPermissions, notify nothing.
     */
    public void onRequestPermissionsResult(Context context,int requestCode, @NonNull int[] grantResults) {
        this.context = context;
        if (this.callback == null)
            return;
        switch (requestCode) {
            // 相机权限
            case 0:
                // Written as the negation of the test the other cases use, so the branches are
                // swapped but the outcome is the same.
                if (!(PermissionUtils.getTargetSdkVersion(context) < 23 && !PermissionUtils.hasPermissions(context, cameraPermissions))) {
                    if (PermissionUtils.allGranted(grantResults)) {
                        this.callback.onGranted();
                    } else {
                        if (!PermissionUtils.shouldShowRationale((Activity) context, cameraPermissions)) {
                            this.callback.onNeverAskAgain();
                        } else {
                            this.callback.onDenied();
                        }
                    }
                } else {
                    this.callback.onDenied();
                }
                break;
            case 2:
                // getTargetSdkVersion returns -1 when the package lookup fails, and -1 also takes
                // this branch.
                if (PermissionUtils.getTargetSdkVersion(context) < 23 && !PermissionUtils.hasPermissions(context, storagePermissions)) {
                    this.callback.onDenied();
                } else {
                    if (PermissionUtils.allGranted(grantResults)) {
                        this.callback.onGranted();
                    } else {
                        // Example: a storage result of [GRANTED, DENIED] fails allGranted. If the
                        // user chose never ask again, shouldShowRationale is false and
                        // onNeverAskAgain fires.
                        if (!PermissionUtils.shouldShowRationale((Activity) context, storagePermissions)) {
                            this.callback.onNeverAskAgain();
                        } else {
                            this.callback.onDenied();
                        }
                    }
                }
                break;
            case 3:
                if (PermissionUtils.getTargetSdkVersion(context) < 23 && !PermissionUtils.hasPermissions(context, phonePermissions)) {
                    this.callback.onDenied();
                } else {
                    if (PermissionUtils.allGranted(grantResults)) {
                        this.callback.onGranted();
                    } else {
                        if (!PermissionUtils.shouldShowRationale((Activity) context, phonePermissions)) {
                            this.callback.onNeverAskAgain();
                        } else {
                            this.callback.onDenied();
                        }
                    }
                }
                break;
            case 4:
                if (PermissionUtils.getTargetSdkVersion(context) < 23 && !PermissionUtils.hasPermissions(context, locationPermissions)) {
                    this.callback.onDenied();
                } else {
                    if (PermissionUtils.allGranted(grantResults)) {
                        this.callback.onGranted();
                    } else {
                        if (!PermissionUtils.shouldShowRationale((Activity) context, locationPermissions)) {
                            this.callback.onNeverAskAgain();
                        } else {
                            this.callback.onDenied();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Builds the dialog from the context stored by the last request method. The callback is read
     * at click time, so a request started while the dialog is open changes who is notified.
     */
    private void showRationaleDialog(String message, final String[] permissions, final Integer requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // 点击对话框外部不可取消
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton("允许", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {
                PermissionRequester.this.callback.onRationaleAccepted();
                // The outcome comes back through onRequestPermissionsResult under this same
                // requestCode.
                ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
            }
        });
        builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {
                // Declining here reports onDenied without asking the system at all.
                PermissionRequester.this.callback.onDenied();
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
