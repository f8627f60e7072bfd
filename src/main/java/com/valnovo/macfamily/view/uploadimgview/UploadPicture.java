/*
 * Lets a hosting WebView page get photos from a gallery screen, an album picker, the camera or an
 * ID-card capture screen. It can crop them, then compresses and uploads them and reports the
 * server's answer through the page's receiveMessageFromApp function. loadPage stores the request's
 * options in fields and opens the chosen source. Each source returns through
 * startActivityForResult, so the host Activity must forward its results to onActivityResult, which
 * turns each request code into files or a bitmap for uploadPermissionImgs to compress and pass to
 * upload. affixGroupNo is sent with every upload and replaced by each result, so later uploads
 * carry the previous answer.
 */
package com.valnovo.macfamily.view.uploadimgview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.bean.PhotoBean;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.FileUploadOptions;
import com.valnovo.macfamily.util.FileUploadTask2;
import com.valnovo.macfamily.util.permission.PermissionCallback;
import com.valnovo.macfamily.util.permission.PermissionRequester;
import com.valnovo.macfamily.view.CustomDialog;
import com.valnovo.macfamily.view.GridViewForScrollView;
import com.valnovo.macfamily.view.uploadimgview.idcard.activity.IdCardActivity;
import com.valnovo.macfamily.view.uploadimgview.utils.MyBitmapUtils;
import com.google.android.material.snackbar.Snackbar;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.FilePickerConst;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.valnovo.macfamily.util.DisplayUtil;

/**
 * Every launch casts context to Activity, so the view must be inflated with an Activity context.
 * That Activity must pass its onActivityResult calls here, and setWebview supplies the page that
 * receives the results.
 */
public class UploadPicture extends LinearLayout {

    private Context context;
    private GridViewForScrollView photoGrid;
    /**
     * Static, so every instance shares one list. Each constructor replaces it with a fresh empty
     * list, which clears it for all instances; isValid, size and setAdapter read it.
     */
    private static List<PhotoBean> photoList;
    private PopupWindow popupWindow;
    private LinearLayout popupLayout;
    private WebView webView;
    /**
     * Chooses which rows showPopwindowForTakePhoto shows. loadPage sets it to camera_photo or
     * idCard before opening a source, and the personalIcon type leaves it as it was.
     */
    private String cameraMode = "camera_photo";


    /**
     * Sent as the affixGroupNo form field and overwritten by upload's result, so it holds the
     * value the page was last given.
     */
    private String affixGroupNo;//文件组号
    private String uploadPath;//地址
    private String idCardNo;
    //(参数)
    String haveMsImg = "N";

    //开关(参数)
    String storeFjf = "Y";

    //返回类型(参数)
    String needGroupNo = "Y";//true回調数字,false 回調相對路徑

    
    //返回类型(参数)
    String needMultiPath = "Y";//true回調多張地址

    /**
     * 拍照后是否需要裁剪(参数)
     */
    String needCut = "N";
    /**
     * When non-empty, names the response key whose value upload returns to the page, taking
     * precedence over the needGroupNo choice.
     */
    String receiveField = "";
    /**
     * Used as the stored crop ratio only when imgWidth or imgHeight is 0, and by getCropOptions to
     * size the aspect pair.
     */
    Float cropScale = 1.6f;//裁剪大小比例
    int imgWidth = 1440;//裁剪宽度
    int imgHeight = 900;//裁剪长度
    /**
     * Maximum number of photos the album picker allows. setPersonalImg lowers it to 1, and only a
     * later loadPage that sends imgCount changes it again.
     */
    int imgCount = 3;//图片上下限制
    /**
     * When set together with affixUpAction, replaces Urls.base as the prefix of the upload URL.
     */
    private String customizedDomain;
    /**
     * A non-empty value overrides both default upload endpoints; see upload.
     */
    private String affixUpAction;



    /**
     * Both constructors reset the shared photo list before initView, so the adapter built there
     * starts from an empty list.
     */
    public UploadPicture(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        photoList = new ArrayList<>();
        this.initView();
    }

    /**
     * Same setup as the two-argument constructor; defStyleAttr only goes to the superclass.
     */
    public UploadPicture(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        photoList = new ArrayList<>();
        this.initView();
    }

    /**
     * Asks a crop activity to cut the file to imgWidth by imgHeight and to return the result
     * inline as a Bitmap in the data extra. That result comes back under request code 1101 and is
     * uploaded from there. The read-grant flag lets the receiving app open the file URI.
     */
    private void cutPhoto(File file) {
        Intent newIntent = new Intent();
        newIntent.setAction("com.android.camera.action.CROP");
        newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = Uri.fromFile(file);
        newIntent.setDataAndType(uri, "image/*");
        newIntent.putExtra("crop", "true");
        newIntent.putExtra("outputX", imgWidth);
        newIntent.putExtra("outputY", imgHeight);
        newIntent.putExtra("scale", true);
        newIntent.putExtra("return-data", true);
        newIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        newIntent.putExtra("noFaceDetection", true);
        ((Activity) context).startActivityForResult(newIntent, 1101);
    }

    /**
     * Inflates the gallery layout without attaching it, binds the grid adapter, then adds the
     * layout as this view's child. The grid must be found before setAdapter runs, since setAdapter
     * uses it.
     */
    private void initView() {
        View rootView = LayoutInflater.from(this.context).inflate(R.layout.view_photo_gallery, this, false);
        this.photoGrid = (GridViewForScrollView) rootView.findViewById(R.id.photo_grid);
        this.setAdapter();
        this.addView(rootView);
    }

    /**
     * Parses the page's JSON request and copies each option only when its key is present, so
     * absent keys keep the value from an earlier call or the field default. Numeric options are
     * read with getFloat and getIntValue after a string presence check.
     */
    public void loadPage(String param) {
        JSONObject jsonObject = JSON.parseObject(param);
        String intentType = jsonObject.getString("type");
        if (jsonObject.getString("uploadPath") != null)
            uploadPath = jsonObject.getString("uploadPath");
        if (jsonObject.getString("affixUpAction") != null)
            affixUpAction = jsonObject.getString("affixUpAction");
        if (jsonObject.getString("affixGroupNo") != null)
            affixGroupNo = jsonObject.getString("affixGroupNo");
        if (jsonObject.getString("idNumber") != null)
            idCardNo = jsonObject.getString("idNumber");
        if (jsonObject.getString("isHaveMSImg") != null)
            haveMsImg = jsonObject.getString("isHaveMSImg");
        if (jsonObject.getString("isStoreFjf") != null)
            storeFjf = jsonObject.getString("isStoreFjf");
        if (jsonObject.getString("isNeedGroupNo") != null)
            needGroupNo = jsonObject.getString("isNeedGroupNo");
        if (jsonObject.getString("isNeedMultiPath") != null)
            needMultiPath = jsonObject.getString("isNeedMultiPath");

        if (jsonObject.getString("isNeedCut") != null)
            needCut = jsonObject.getString("isNeedCut");
        if (jsonObject.getString("receiveField") != null)
            receiveField = jsonObject.getString("receiveField");
        if (jsonObject.getString("cropScale") != null)
            cropScale = jsonObject.getFloat("cropScale");
        if (jsonObject.getString("imgCount") != null)
            imgCount = jsonObject.getIntValue("imgCount");
        if (jsonObject.getString("imgWidth") != null)
            imgWidth = jsonObject.getIntValue("imgWidth");
        if (jsonObject.getString("imgHeight") != null)
            imgHeight = jsonObject.getIntValue("imgHeight");
        if (jsonObject.getString("customizedDomain") != null)
            customizedDomain = jsonObject.getString("customizedDomain");
        {
            // Pushes the crop target into MyBitmapUtils' static fields, which every user of that
            // class shares. The ratio uses int division, so the defaults 1440 and 900 give
            // 1440/900 = 1, widened to 1.0. When either side is 0 the division is skipped and
            // cropScale, 1.6 by default, is stored instead.
            MyBitmapUtils.screenWidth = imgWidth;
            MyBitmapUtils.screenHeight = imgHeight;
            if (imgWidth != 0 && imgHeight != 0)
                MyBitmapUtils.ratio = imgWidth / imgHeight;
            else
                MyBitmapUtils.ratio = cropScale;
        }
        // A missing type opens the option popup. An unknown type matches no case, so only the
        // option fields above take effect.
        if (jsonObject.getString("type") == null) {
            cameraMode = "camera_photo";
            showPopwindowForTakePhoto();
        } else {
            switch (intentType) {
                // uploadIDCard and openIdCard behave the same way: both go straight to the ID-card
                // capture screen.
                case "uploadIDCard":
                    cameraMode = "idCard";
                    takeIdCard();
                    break;
                case "uploadPicture":
                    cameraMode = "camera_photo";
                    showPopwindowForTakePhoto();
                    break;
                case "openCamera":
                    cameraMode = "camera_photo";
                    openCamera();
                    break;
                case "openAlbum":
                    cameraMode = "camera_photo";
                    openAlbum();
                    break;
                case "openIdCard":
                    cameraMode = "idCard";
                    takeIdCard();
                    break;
                // personalIcon does not touch cameraMode; it shows the two-button dialog that
                // limits selection to one photo.
                case "personalIcon":
                    setPersonalImg();
                    break;
            }
        }
    }

    /**
     * Routes each request code to its result: picker paths, crop results, gallery JSON, the camera
     * file, an inline camera bitmap or an ID-card scan path. Any result other than RESULT_OK,
     * including a user cancel, returns before any upload and sends nothing to the page.
     */
    public void onActivityResult(int requestCode, int resultCode2, final Intent intent) {
        if (resultCode2 != Activity.RESULT_OK) {
            //图片选取错误
            return;
        }
        switch (requestCode) {
            case FilePickerConst.REQUEST_CODE_PHOTO://图片选取
            {
                try {
                    if (intent != null) {
                        // The picker's selected paths arrive as a string list; a null list throws
                        // inside this try and shows the toast.
                        List<String> imagePaths = intent.getStringArrayListExtra("SELECTED_PHOTOS");
                        File[] file = new File[imagePaths.size()];
                        for (int i = 0; i < imagePaths.size(); i++) {
                            String filePath = imagePaths.get(i);
                            file[i] = new File(filePath);
                        }
                        // Cropping handles one image only. With needCut set and several picks, all
                        // of them are uploaded uncropped.
                        if ("Y".equals(needCut) && file.length == 1) {
                            cutPhoto(file[0]);
                            return;
                        }
                        uploadPermissionImgs(file);
                    }
                } catch (Exception e) {
                    Toast.makeText(MainActivity.instance, "图片上传异常，请重新上传！", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Sends the returned image URI to the crop action, so its Bitmap result arrives under
            // 1101.
            case 1100://图片裁剪
            {
                try {
                    if (intent == null) {
                        return;
                    }
                    Uri uri = intent.getData();
                    Intent newIntent = new Intent();
                    newIntent.setAction("com.android.camera.action.CROP");
                    newIntent.setDataAndType(uri, "image/*");
                    newIntent.putExtra("crop", "true");
                    newIntent.putExtra("outputX", imgWidth);
                    newIntent.putExtra("outputY", imgHeight);
                    newIntent.putExtra("return-data", true);
                    ((Activity) context).startActivityForResult(newIntent, 1101);
                } catch (Exception e) {
                    Toast.makeText(MainActivity.instance, "图片上传异常，请重新上传！", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 1101://裁剪后处理
            {
                try {
                    // The crop returns its output inline because return-data was set; a null
                    // intent throws here and ends in the toast.
                    Bitmap bitmap = intent.getParcelableExtra("data");
                    uploadPermissionImgs(bitmap);
                } catch (Exception e) {
                    Toast.makeText(MainActivity.instance, "图片上传异常，请重新上传！", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Result of SystemPhotoGalleryParentActivity, started from the popup's gallery row;
            // the chosen photos come back as a JSON array of PhotoBean.
            case 17:
                //webview相册选照片回调
                try {
                    final String photoJson = intent.getStringExtra("SystemPhotoGalleryView.photo");
                    // The work runs on this thread's looper one second later. The try only covers
                    // reading the extra and scheduling, so an exception inside run is not caught
                    // here and shows no toast.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            List<PhotoBean> resultList = JSON.parseArray(photoJson, PhotoBean.class);
                            File[] file = new File[resultList.size()];
                            for (int i = 0; i < resultList.size(); i++) {
                                PhotoBean photoBean = resultList.get(i);
                                file[i] = new File(photoBean.getFilePath());
                            }
                            if ("Y".equals(needCut) && resultList.size() == 1)
                                cutPhoto(file[0]);
                            else
                                uploadPermissionImgs(file);
                        }
                    }, 1000);
                } catch (Exception e) {
                    Toast.makeText(MainActivity.instance, "图片上传异常，请重新上传！", Toast.LENGTH_SHORT).show();
                }

                break;

            // The camera was launched with EXTRA_OUTPUT pointing at temp.jpg in external storage,
            // so the image is read back from that same fixed path rather than from the intent.
            case 18://拍照
                try {
                    showCompassMask();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (hasSdcard()) {
                                // Each capture overwrites this one file. With needCut set it is
                                // always cropped, since there is only one file.
                                File file = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                                if ("Y".equals(needCut))
                                    cutPhoto(file);
                                else
                                    uploadPermissionImgs(new File[]{file});
                            } else {
                                Toast.makeText(context, "SD卡不可用", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, 1000);
                } catch (Exception e) {
                    Toast.makeText(MainActivity.instance, "图片上传异常，请重新上传！", Toast.LENGTH_SHORT).show();
                }
                break;
            // Uploads the Bitmap carried in the result's data extra; a null intent throws in
            // getExtras and shows the toast.
            case 19:
                //相機到包
                try {
                    final Bundle extras = intent.getExtras();
                    showCompassMask();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (extras != null) {
                                Bitmap photo = extras.getParcelable("data");
                                uploadPermissionImgs(photo);
                            }
                        }
                    }, 1000);
                } catch (Exception e) {
                    Toast.makeText(MainActivity.instance, "图片上传异常，请重新上传！", Toast.LENGTH_SHORT).show();
                }
                break;
            // Result of IdCardActivity, started by takeIdCard; the scanned image's file path comes
            // back in the scan extra.
            case 20:
                //身份证
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (intent != null) {
                                String fileName = intent.getStringExtra("scan");
                                File file = new File(fileName);
                                uploadPermissionImgs(new File[]{file});
                            }
                        }
                    }, 1000);
                } catch (Exception e) {
                    Toast.makeText(MainActivity.instance, "图片上传异常，请重新上传！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private void showCompassMask() {
    }


    /**
     * 打开相册
     */
    public void openAlbum() {
        //图片选取
        FilePickerBuilder pickerBuilder = new FilePickerBuilder();
        // The picker result returns through the REQUEST_CODE_PHOTO branch of onActivityResult.
        // setMaxCount caps the selection at imgCount, which is 3 unless the request or
        // setPersonalImg changed it.
        pickerBuilder.setActivityTheme(R.style.AppBaseTheme);
        pickerBuilder.setMaxCount(imgCount);
        pickerBuilder.pickPhoto((Activity) context);
    }

    /**
     * 打开相机
     */
    public void openCamera() {
        // The camera is launched only once the permission callback allows it. The granted and
        // rationale-accepted paths do the same thing: they write the shot to temp.jpg and return
        // under code 18, here without checking hasSdcard first.
        PermissionRequester.getInstance().requestCamera(context, new PermissionCallback() {
            @Override
            public void onGranted() {
                //权限获取
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(
                        new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                ((Activity) context).startActivityForResult(intent, 18);
            }

            @Override
            public void onRationaleAccepted() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(
                        new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                ((Activity) context).startActivityForResult(intent, 18);
            }

            // Permanent denial offers a button that opens this app's details page in system
            // settings.
            @Override
            public void onNeverAskAgain() {
                //永久拒绝
                new CustomDialog.Builder(UploadPicture.this.context).setTitle("提示")
                        .setMessage("   獲取相機權限已永久被禁止！")
                        .setNegativeButton("設置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", UploadPicture.this.context.getPackageName(), null));
                                ((Activity) context).startActivity(intent);
                            }
                        }).create().show();
            }

            @Override
            public void onDenied() {
                Toast.makeText(context, "獲取相機權限被拒絕", (Toast.LENGTH_SHORT)).show();
            }
        });
    }

    /**
     * True only when external storage reports MEDIA_MOUNTED, so read-only and unmounted states
     * count as unavailable.
     */
    public boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Every path that reports to the page goes through this WebView, so it must be set before
     * results arrive.
     */
    public void setWebview(WebView webView) {
        this.webView = webView;
    }

    /**
     * Gives the adapter a copy of the shared list, so later changes to photoList do not show in
     * the grid until setAdapter runs again.
     */
    public void setAdapter() {
        ArrayList<PhotoBean> photos = new ArrayList<>();
        photos.addAll(photoList);
        //适配器
        PhotoAdapter photoAdapter = new PhotoAdapter(context, photos);
        this.photoGrid.setAdapter(photoAdapter);
    }

    /**
     * imgCount is set to 1 before either button is tapped. It stays 1 for later album openings
     * until a request sends imgCount again. Each button dismisses the dialog right after launching
     * its source.
     */
    public void setPersonalImg() {
        View deleteView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_img_person, null, false);
        View imgBtn = deleteView.findViewById(R.id.imageBtn);
        View camBtn = deleteView.findViewById(R.id.cameraBtn);
        AlertDialog mydialog = new AlertDialog.Builder(context).setView(deleteView).show();
        imgCount = 1;
        imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbum();
                mydialog.dismiss();
            }
        });
        camBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
                mydialog.dismiss();
            }
        });
    }

    /**
     * Opens IdCardActivity under request code 20 and passes the idNumber from the request when one
     * was given.
     */
    public void takeIdCard() {
        PermissionRequester.getInstance().requestCamera(context, new PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(context, IdCardActivity.class);
                if (idCardNo != null)
                    intent.putExtra("idCardNo", idCardNo);
                ((Activity) context).startActivityForResult(intent, 20);
            }

            @Override
            public void onRationaleAccepted() {
                Intent intent = new Intent(context, IdCardActivity.class);
                if (idCardNo != null)
                    intent.putExtra("idCardNo", idCardNo);
                ((Activity) context).startActivityForResult(intent, 20);
            }

            @Override
            public void onNeverAskAgain() {
                // These dialogs are built on MainActivity.instance rather than this view's
                // context. They cannot be cancelled with back or an outside tap, so the user must
                // press the button.
                new AlertDialog.Builder(MainActivity.instance)
                        .setMessage("獲取相機權限已永久被禁止")
                        .setPositiveButton("設置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                                context.startActivity(intent);
                            }
                        }).setCancelable(false).create().show();
            }

            @Override
            public void onDenied() {
                new AlertDialog.Builder(MainActivity.instance)
                        .setMessage("獲取相機權限被拒絕")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setCancelable(false).create().show();
            }
        });
    }

    /**
     * Annotated as a main-thread event subscriber; when called directly it runs on the caller's
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    private void uploadPermissionImgs(File[] filePaths) {
        // A null or empty array still answers the page with two empty arguments, so the page gets
        // a reply even with nothing to upload.
        if (filePaths == null || filePaths.length <= 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:receiveMessageFromApp('','')");
                }
            });
            return;
        }
        try {
            for (int i = 0; i < filePaths.length; i++) {
                File file = filePaths[i];
                // A missing file is only logged and is still passed to compressBitmap. Any
                // exception from that step is reported to the page as an empty result.
                if (!file.exists()) {
                    Log.e("uploadimgview", "uploadPermissionImgs: 上傳文件為空" + file.getAbsolutePath());
                }
                file = MyBitmapUtils.compressBitmap(file);
                // Writes the compressed file back into the caller's array, so the array passed in
                // holds the compressed files afterwards.
                filePaths[i] = file;
            }
            this.upload(filePaths);
        } catch (Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:receiveMessageFromApp('','')");
                }
            });
        }

    }

    /**
     * Has no try block, so exceptions from compressing or uploading go to the caller. Called
     * directly from onActivityResult, that caller's catch shows the toast.
     */
    private void uploadPermissionImgs(Bitmap bitmap) {
        File file1 = MyBitmapUtils.compressBitmap(bitmap);
        this.upload(new File[]{file1});
    }

    /**
     * Created on the thread that builds the view, so posted runnables run there. In this class it
     * is used only for post, and handleMessage does nothing with the message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int intFlag = msg.what;
        }
    };

    /**
     * Chooses the endpoint in three steps: uploadImgsnau when no token is stored, uploadImgs when
     * one is, and the last step overrides both. When affixUpAction is non-empty, the URL becomes
     * customizedDomain or Urls.base followed by affixUpAction. For example, affixUpAction /x with
     * no customized domain gives Urls.base followed by /x.
     */
    private void upload(File[] filePaths2) {
        String action = Urls.uploadImgsnau.getValue();
        String token = AppUtil2.getToken(context);

        if (token != null) {
            action = Urls.uploadImgs.getValue();
        }

        if (affixUpAction != null && !affixUpAction.equals("")) {
            if (customizedDomain == null || customizedDomain.equals(""))
                action = Urls.base.getValue() + affixUpAction;
            else {
                action = customizedDomain + affixUpAction;
            }
        }

        // uploadPath goes out twice, as keyword and as dir, and isGroup is always Y.
        HashMap<String, Object> fields = new HashMap<>();
        fields.put("affixGroupNo", affixGroupNo);
        fields.put("keyword", uploadPath);
        fields.put("isGroup", "Y");
        fields.put("dir", uploadPath);
        fields.put("isHaveMSImg", haveMsImg);
        fields.put("isNeedMultiPath", needMultiPath);
        fields.put("isStoreFjf", storeFjf);
        fields.put("isNeedGroupNo", needGroupNo);
        FileUploadTask2.startUpload((Activity) context, new FileUploadOptions(action, filePaths2,
                fields, token, new FileUploadOptions.UploadCallback() {
                                   @Override
                                   public void onResult(boolean success, String jsonResult, FileUploadOptions options) {
                                       // The value returned to the page comes from receiveField
                                       // when that is set, else from affixGroupNo when needGroupNo
                                       // is Y, else from pathArray. It is also stored in
                                       // affixGroupNo for the next upload.
                                       if (success) {
                                           JSONObject object = JSON.parseObject(jsonResult);
                                           if (receiveField != null && !receiveField.equals(""))
                                               affixGroupNo = object.getString(receiveField);
                                               //如果是数字才用affixGroupNo
                                           else if ("Y".equals(needGroupNo))
                                               affixGroupNo = object.getString("affixGroupNo");
                                           else {
                                               affixGroupNo = object.getString("pathArray");
                                           }
                                           // When the chosen key is absent or no WebView is set,
                                           // nothing is sent to the page.
                                           if (affixGroupNo != null && webView != null) {
                                               handler.post(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       // The value is placed inside single quotes in the
                                                       // script and passed as the second argument.
                                                       webView.loadUrl("javascript:receiveMessageFromApp('','" + affixGroupNo + "')");
                                                   }
                                               });
                                           }
                                       } else {
                                           handler.post(new Runnable() {
                                               @Override
                                               public void run() {
                                                   webView.loadUrl("javascript:receiveMessageFromApp('','')");
                                               }
                                           });
                                       }
                                   }
                               }
        ));
    }

    /**
     * Builds and shows the bottom source-choice popup, with cameraMode deciding which rows appear.
     * The popup takes focus and closes on outside touches.
     */
    public void showPopwindowForTakePhoto() {
        // The activity's window decor view is the anchor for the popup and the snackbars.
        View view = ((Activity) context).getWindow().getDecorView();
        View diallogview = ((Activity) context).getLayoutInflater().inflate(R.layout.pop_chuanzhao, null);

        View tuku = diallogview.findViewById(R.id.pop_tuku);
        View idcard = diallogview.findViewById(R.id.pop_idcard);
        View paizhao = diallogview.findViewById(R.id.pop_paizhao);
        View cancel = diallogview.findViewById(R.id.pop_cancel);
        View document = diallogview.findViewById(R.id.pop_document);


        // Kept in a field so the click handlers can clear its animation when they close the popup.
        popupLayout = (LinearLayout) diallogview.findViewById(R.id.ll_popup);
        popupWindow = new PopupWindow(diallogview);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //点击外部消失
        popupWindow.setOutsideTouchable(true);
        //设置可以点击
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        //设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        //刷新状态
        popupWindow.update();
        //图库
        tuku.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the in-app gallery under code 17. Dismissing afterwards fires the dismiss
                // listener, so the page also gets cancelMark after this choice.
                Intent newIntent = new Intent(context, SystemPhotoGalleryParentActivity.class);
                ((Activity) context).startActivityForResult(newIntent, 17);
                popupLayout.clearAnimation();
                popupWindow.dismiss();
            }
        });
        //拍照
        paizhao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera permission is requested on each tap. The popup closes only once the
                // camera has been launched, so a denial leaves it open for another choice.
                PermissionRequester.getInstance().requestCamera(context, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Intent newIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Without mounted storage no output URI is given, and the code 18 handler
                        // then finds no storage and shows its toast instead of uploading.
                        if (hasSdcard()) {
                            Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg"));
                            newIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        }
                        ((Activity) context).startActivityForResult(newIntent, 18);
                        popupWindow.dismiss();
                        popupLayout.clearAnimation();
                    }

                    @Override
                    public void onRationaleAccepted() {
                        // Accepting the rationale reuses the granted path.
                        onGranted();
                    }

                    @Override
                    public void onNeverAskAgain() {
                        Snackbar snackbar = Snackbar.make(view, "獲取相機權限已永久被禁止", Snackbar.LENGTH_SHORT);
                        snackbar.setAction("設置", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                                context.startActivity(intent);
                            }
                        });
                        snackbar.show();
                    }

                    @Override
                    public void onDenied() {
                        Snackbar snackbar = Snackbar.make(view, "獲取相機權限被拒絕", Snackbar.LENGTH_SHORT);
                        snackbar.setAction("確定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        snackbar.show();
                    }
                });
            }
        });


        //身份证
        idcard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts ID-card capture without closing the popup.
                takeIdCard();
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                popupLayout.clearAnimation();
            }
        });
        // Every dismissal sends cancelMark to the page: the cancel button, an outside touch, or
        // closing after a source was launched.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                sendClick();
            }
        });
        // loadPage only ever sets camera_photo or idCard here. The height is 100 dp where one
        // source row is shown and 140 dp where two are, and the idCard case leaves the document
        // row as inflated.
        switch (cameraMode) {
            case "photo":
                idcard.setVisibility(GONE);
                paizhao.setVisibility(GONE);
                document.setVisibility(GONE);
                tuku.setVisibility(VISIBLE);
                popupWindow.setHeight(DisplayUtil.dip2px(context, 100.0F));
                break;
            case "both":
                paizhao.setVisibility(GONE);
                tuku.setVisibility(VISIBLE);
                document.setVisibility(VISIBLE);
                idcard.setVisibility(GONE);
                popupWindow.setHeight(DisplayUtil.dip2px(context, 140.0F));
                break;
            case "camera_photo":
                tuku.setVisibility(VISIBLE);
                paizhao.setVisibility(VISIBLE);
                document.setVisibility(GONE);
                idcard.setVisibility(GONE);
                popupWindow.setHeight(DisplayUtil.dip2px(context, 140.0F));
                break;
            case "camera":
                paizhao.setVisibility(VISIBLE);
                document.setVisibility(GONE);
                idcard.setVisibility(GONE);
                tuku.setVisibility(GONE);
                popupWindow.setHeight(DisplayUtil.dip2px(context, 100.0F));
                break;
            case "idCard":
                paizhao.setVisibility(GONE);
                idcard.setVisibility(VISIBLE);
                tuku.setVisibility(GONE);
                popupWindow.setHeight(DisplayUtil.dip2px(context, 100.0F));
                break;
            case "document":
                paizhao.setVisibility(GONE);
                idcard.setVisibility(GONE);
                tuku.setVisibility(GONE);
                document.setVisibility(VISIBLE);
                popupWindow.setHeight(DisplayUtil.dip2px(context, 100.0F));
                break;
            case "document_photo":
                paizhao.setVisibility(GONE);
                idcard.setVisibility(GONE);
                tuku.setVisibility(VISIBLE);
                document.setVisibility(VISIBLE);
                popupWindow.setHeight(DisplayUtil.dip2px(context, 140.0F));
                break;
        }
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                popupLayout.clearAnimation();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                sendClick();
            }
        });
        popupWindow.update();
        // Anchored at the bottom of the decor view with no offset.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * True when the shared static photo list has any entry, so it reflects every instance.
     */
    public boolean isValid() {
        return !photoList.isEmpty();
    }

    public int size() {
        return photoList.size();
    }

    public void destroy() {

    }

    /**
     * Posts through the handler rather than calling loadUrl directly, and does nothing when no
     * WebView is set.
     */
    private void sendClick() {
        if (webView != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:receiveMessageFromApp('','cancelMark')");
                }
            });
        }
    }

    /**
     * Turns cropScale into an aspect pair. Above 1 the height is 900 and the width scales, so 1.6
     * gives (1440, 900); below 1 the height is 1440, so 0.5 gives (720, 1440). Exactly 1 gives
     * (1000, 1000), and the int cast truncates the width.
     */
    public Point getCropOptions() {

        int aspectX = 1000;
        int aspectY = 1000;
        if (cropScale > 1) {
            aspectX = (int) (cropScale * 900);
            aspectY = 900;
        } else if (cropScale < 1) {
            aspectX = (int) (cropScale * 1440);
            aspectY = 1440;
        }
        return new Point(aspectX, aspectY);
    }

    /**
     * Grid adapter over the list copy given by setAdapter; each position doubles as its item id.
     */
    class PhotoAdapter extends BaseAdapter {
        private Context context;
        private List<PhotoBean> photos;

        public PhotoAdapter(Context context, List<PhotoBean> photos) {
            this.context = context;
            this.photos = photos;
        }

        public int getCount() {
            return this.photos.size();
        }

        public Object getItem(int position) {
            return this.photos.get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * Reuses a recycled row when the grid offers one and otherwise inflates a new one without
         * attaching it to the parent.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View rootView;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(this.context);
                rootView = inflater.inflate(R.layout.list_item_gallery_photo, parent, false);
            } else {
                rootView = convertView;
            }
            return rootView;
        }
    }

    /**
     * Callback shape for starting an activity with a request code, passed as a boxed Integer.
     */
    public interface GalleryCallback {
        public void startActivity(Intent intent, Integer requestCode);
    }
}
