/*
 * A LinearLayout widget that shows a grid of the attachments stored on a server under one affix
 * group number and lets the user add and delete them. Opening the add tile shows a bottom popup
 * offering gallery, camera or optional ID-card capture. Each choice starts an activity through the
 * host's GalleryCallback. The host must forward the result to setActivtyResult, which compresses
 * the images and uploads them, then calls queryUploadImage again. Deletions also end with a
 * re-query, which refills the static photoList and rebuilds the adapter. The context must be an
 * Activity, because popups, HTTP builders and uploads all cast it.
 */
package com.valnovo.macfamily.view.uploadimgview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.valnovo.macfamily.util.DisplayUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.FileInfo;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PhotoBean;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.FileUploadTask2;
import com.valnovo.macfamily.util.HttpRequestManager;
import com.valnovo.macfamily.util.permission.PermissionCallback;
import com.valnovo.macfamily.util.permission.PermissionRequester;
import com.valnovo.macfamily.view.GridViewForScrollView;
import com.valnovo.macfamily.view.uploadimgview.idcard.activity.IdCardActivity;
import com.valnovo.macfamily.view.uploadimgview.utils.MyBitmapUtils;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import text.JsonHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SystemPhotoGalleryView extends LinearLayout {
    /**
     * Static, so every instance of this view shares one list. Each constructor replaces it with a
     * new empty list, so inflating a second gallery empties the list the first one reads. Only
     * queryUploadImage fills it, replacing the whole content with the server's answer.
     */
    private static List<PhotoBean> photoList;

    /**
     * Sent with every query, upload and delete. setAffixNo sets it, and a successful upload
     * overwrites it with the group number the server returns.
     */
    private String affixGroupNo;
    /**
     * When true, setAdapter adds an "add" placeholder tile and the adapter shows a delete icon on
     * each real photo.
     */
    private boolean editMode = false;

    /**
     * The three server endpoints default to Urls values, and the public setters can replace them
     * for this instance.
     */
    private String queryUrl = Urls.queryAffix.getValue();
    private String removeFileUrl = Urls.removeFile.getValue();
    private String removeAllFileUrl = Urls.removeAllFile.getValue();
    /**
     * Read only the first time showPopwindow builds the popup, so showIdCard has to be called
     * before the popup is first opened.
     */
    private boolean idCardEnabled = false;

    private Context context;

    private GridViewForScrollView photoGrid;

    /**
     * Every popup option calls this without a null check, so it must be set through
     * setPhotoCallback before the user can open the popup.
     */
    private GalleryCallback galleryCallback;
    /**
     * Optional; queryUploadImage checks it for null before calling it.
     */
    private GalleryQueryCallback queryCallback;


    /**
     * Built lazily on the first showPopwindow call and reused afterwards, together with
     * popupLayout, whose animation each option clears on dismiss.
     */
    private PopupWindow popupWindow;
    private LinearLayout popupLayout;


    /**
     * Used for XML inflation; like the three-argument form, it resets the shared photo list before
     * building the grid.
     */
    public SystemPhotoGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Urls.uploadImgs.getValue();
        this.context = context;
        SystemPhotoGalleryView.photoList = new ArrayList<>();
        this.initView();
    }

    public SystemPhotoGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Urls.uploadImgs.getValue();
        this.context = context;
        SystemPhotoGalleryView.photoList = new ArrayList<>();
        this.initView();
    }

    /**
     * The layout is inflated without attaching and then added by hand. The grid gets its adapter
     * before it is shown, which is empty at this point because the list was just reset and
     * editMode is false.
     */
    private void initView() {
        View rootView = LayoutInflater.from(this.context).inflate(R.layout.view_photo_gallery, this, false);
        this.photoGrid = rootView.findViewById(R.id.photo_grid);
        this.setAdapter();
        this.addView(rootView);
    }


    /**
     * Shows the bottom popup for choosing where a photo comes from.
     */
    private void showPopwindow() {
        // The activity's window decor view is the anchor for the popup and the snackbars.
        final View dialog_unupload = ((Activity) this.context).getWindow().getDecorView();

        // Listeners and height are wired only on first creation; later calls just show the same
        // window again.
        if (this.popupWindow == null) {
            // The cast requires the view's context to be an Activity, as does the decor-view
            // lookup above.
            View view = ((Activity) this.context).getLayoutInflater().inflate(R.layout.pop_chuanzhao, null);
            this.popupLayout = view.findViewById(R.id.ll_popup);
            View pop_tuku = view.findViewById(R.id.pop_tuku);
            View pop_paizhao = view.findViewById(R.id.pop_paizhao);
            View pop_cancle = view.findViewById(R.id.pop_cancel);

            // The width spans the window; the height is set further down depending on
            // idCardEnabled. Focusable and outside-touchable let the popup take input and respond
            // to touches outside it.
            this.popupWindow = new PopupWindow(view);
            this.popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            this.popupWindow.setOutsideTouchable(true);
            this.popupWindow.setFocusable(true);
            this.popupWindow.setTouchable(true);
            this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            this.popupWindow.update();

            pop_tuku.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The gallery option uses request code 17; setActivtyResult's case 17 reads
                    // the chosen photos back from this activity's result.
                    Intent galleryIntent = new Intent(SystemPhotoGalleryView.this.context, SystemPhotoGalleryParentActivity.class);
                    SystemPhotoGalleryView.this.galleryCallback
                            .startActivity(galleryIntent, 17);
                    SystemPhotoGalleryView.this.popupLayout.clearAnimation();
                    SystemPhotoGalleryView.this.popupWindow.dismiss();
                }
            });

            pop_paizhao.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The camera option goes through the permission helper. Both the granted and
                    // the rationale-accepted paths launch the same capture intent.
                    PermissionRequester.getInstance().requestCamera(SystemPhotoGalleryView.this.context,
                            new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    // An output file temp.jpg in the external storage root is
                                    // attached only when storage is mounted. Case 18 of
                                    // setActivtyResult reads that same path back, and without
                                    // storage no output extra is set.
                                    Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                                    if (SystemPhotoGalleryView.this.hasSdcard()) {
                                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                                    }
                                    SystemPhotoGalleryView.this.galleryCallback
                                            .startActivity(cameraIntent, 18);
                                    SystemPhotoGalleryView.this.popupWindow.dismiss();
                                    SystemPhotoGalleryView.this.popupLayout.clearAnimation();
                                }

                                @Override
                                public void onRationaleAccepted() {
                                    Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                                    if (SystemPhotoGalleryView.this.hasSdcard()) {
                                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                                    }
                                    SystemPhotoGalleryView.this.galleryCallback
                                            .startActivity(cameraIntent, 18);
                                    SystemPhotoGalleryView.this.popupWindow.dismiss();
                                    SystemPhotoGalleryView.this.popupLayout.clearAnimation();
                                }

                                // Permanent refusal shows a snackbar whose action opens this app's
                                // system details page, addressed by a "package" URI built from the
                                // package name.
                                @Override
                                public void onNeverAskAgain() {
                                    Snackbar snackbar = Snackbar.make(dialog_unupload, "獲取相機權限已永久被禁止",
                                            Snackbar.LENGTH_SHORT);
                                    snackbar.setAction("設置", new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = JsonHelper.newIntent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", SystemPhotoGalleryView.this.context.getPackageName(), null);
                                            intent.setData(uri);
                                            SystemPhotoGalleryView.this.context.startActivity(intent);
                                        }
                                    });
                                    snackbar.show();
                                }

                                // Plain refusal shows a snackbar whose action has an empty
                                // handler, so tapping it only dismisses the bar.
                                @Override
                                public void onDenied() {
                                    Snackbar snackbar = Snackbar.make(dialog_unupload, "獲取相機權限被拒絕",
                                            Snackbar.LENGTH_SHORT);
                                    snackbar.setAction("確定", new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    });
                                    snackbar.show();
                                }
                            });
                }
            });

            View pop_idcard = view.findViewById(R.id.pop_idcard);
            // With the ID-card row the popup is 190 dp tall; without it the row is hidden and the
            // popup is 140 dp, both converted to pixels by DisplayUtil.
            if (this.idCardEnabled) {
                this.popupWindow.setHeight(DisplayUtil.dip2px((Activity) this.context, 190.0F));
                pop_idcard.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionRequester.getInstance().requestCamera(SystemPhotoGalleryView.this.context,
                                new PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        // The ID-card option launches IdCardActivity with request
                                        // code 20; case 20 of setActivtyResult reads its "scan"
                                        // extra.
                                        Intent idCardIntent = new Intent(SystemPhotoGalleryView.this.context, IdCardActivity.class);
                                        SystemPhotoGalleryView.this.galleryCallback
                                                .startActivity(idCardIntent, 20);
                                        SystemPhotoGalleryView.this.popupWindow.dismiss();
                                        SystemPhotoGalleryView.this.popupLayout.clearAnimation();
                                    }

                                    @Override
                                    public void onRationaleAccepted() {
                                        Intent idCardIntent = new Intent(SystemPhotoGalleryView.this.context, IdCardActivity.class);
                                        SystemPhotoGalleryView.this.galleryCallback
                                                .startActivity(idCardIntent, 20);
                                        SystemPhotoGalleryView.this.popupWindow.dismiss();
                                        SystemPhotoGalleryView.this.popupLayout.clearAnimation();
                                    }

                                    @Override
                                    public void onNeverAskAgain() {
                                        Snackbar snackbar = Snackbar.make(dialog_unupload, "獲取相機權限已永久被禁止",
                                                Snackbar.LENGTH_SHORT);
                                        snackbar.setAction("設置", new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = JsonHelper.newIntent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                Uri uri = Uri.fromParts("package", SystemPhotoGalleryView.this.context.getPackageName(), null);
                                                intent.setData(uri);
                                                SystemPhotoGalleryView.this.context.startActivity(intent);
                                            }
                                        });
                                        snackbar.show();
                                    }

                                    @Override
                                    public void onDenied() {
                                        Snackbar snackbar = Snackbar.make(dialog_unupload, "獲取相機權限被拒絕",
                                                Snackbar.LENGTH_SHORT);
                                        snackbar.setAction("確定", new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        });
                                        snackbar.show();
                                    }
                                });


                    }
                });
            } else {
                this.popupWindow.setHeight(DisplayUtil.dip2px((Activity) this.context, 140.0F));
                pop_idcard.setVisibility(GONE);
            }

            // Cancel only closes the popup; no activity is started.
            pop_cancle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemPhotoGalleryView.this.popupWindow.dismiss();
                    SystemPhotoGalleryView.this.popupLayout.clearAnimation();
                }
            });
        }
        // Anchored at the bottom of the activity's decor view, whether the window was just built
        // or reused.
        this.popupWindow.showAtLocation(dialog_unupload, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Leaves edit mode and rebuilds the adapter, which removes the add tile and hides the delete
     * icons.
     */
    public void cancelEdit() {
        this.editMode = false;
        this.setAdapter();
    }

    public String getAffixNo() {
        return this.affixGroupNo;
    }

    /**
     * True only when the state is exactly MEDIA_MOUNTED; any other state, including a read-only
     * mount, gives false.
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
     * True when the shared list holds at least one photo, which reflects the last successful query
     * made by any instance.
     */
    public boolean isValid() {
        return !SystemPhotoGalleryView.photoList.isEmpty();
    }

    /**
     * Sends an authenticated GET with affixGroupNo. Null or empty group numbers and non-Activity
     * contexts are rejected with a toast before any request. A failed request changes nothing.
     */
    public void queryUploadImage() {
        if (this.affixGroupNo == null || "".equals(this.affixGroupNo)) {
            Toast.makeText(this.context, "affixNo不能為空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!(this.context instanceof Activity)) {
            Toast.makeText(this.context, "context 必須為Activity", Toast.LENGTH_SHORT).show();
            return;
        }

        Log.e("TEST", "query_file affixGroupNo: " + this.affixGroupNo);

        HttpRequestManager.HttpJsonAsyncTaskBuilder builder = new HttpRequestManager.HttpJsonAsyncTaskBuilder((Activity) this.context);
        builder.get();
        builder.url(this.queryUrl);
        builder.param("affixGroupNo", (Object) this.affixGroupNo);
        builder.asJson();
        builder.token(AppUtil2.getToken(this.context));
        builder.callback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String json, HttpJsonAsyncOptions options) {
                if (success) {
                    Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                    // fastjson pulls the "fileInfoList" array out of the response. It is
                    // re-serialized and parsed by Gson into FileInfo objects, with dates in the
                    // pattern given to createGson.
                    JSONObject object = JSONObject.parseObject(json);
                    JSON fileInfoList = object.getJSONArray("fileInfoList");
                    // When the key is absent, the list and grid keep their previous content, but
                    // the query callback below still fires.
                    if (fileInfoList != null) {
                        List<FileInfo> fileInfoList2 = gson.fromJson(fileInfoList.toJSONString(),
                                new TypeToken<List<FileInfo>>() {
                                }.getType());
                        // Clearing before refilling makes the list mirror the server exactly. Each
                        // FileInfo's old name, file name and path feed the PhotoBean constructor
                        // in that order, and the affixId is kept because removeFile needs it.
                        SystemPhotoGalleryView.photoList.clear();
                        for (FileInfo fileInfo : fileInfoList2) {
                            PhotoBean photoBean = new PhotoBean(fileInfo.getFileOldName(),
                                    fileInfo.getFileName(), fileInfo.getFilePath());
                            photoBean.setAffixId(fileInfo.getAffixId());
                            SystemPhotoGalleryView.photoList.add(photoBean);
                        }
                        SystemPhotoGalleryView.this.setAdapter();
                    }

                    // Runs on every successful response and hands over the shared static list
                    // itself rather than a copy.
                    if (SystemPhotoGalleryView.this.queryCallback != null)
                        SystemPhotoGalleryView.this.queryCallback.onQueryImage(SystemPhotoGalleryView.photoList);
                }
            }
        });
        builder.execute();
    }

    /**
     * Sends an authenticated POST asking the server to drop every file in the current group. On
     * success, the re-query empties or refreshes the grid; on failure, nothing changes locally.
     */
    public void removeAllFile() {
        HttpRequestManager.HttpJsonAsyncTaskBuilder jsonBuilder = new HttpRequestManager.HttpJsonAsyncTaskBuilder(
                (Activity) this.context);
        jsonBuilder.post();
        jsonBuilder.url(this.removeAllFileUrl);
        jsonBuilder.param("affixGroupNo", (Object) this.affixGroupNo);
        jsonBuilder.token(AppUtil2.getToken(this.context));
        jsonBuilder.asJson();
        jsonBuilder.callback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String json, HttpJsonAsyncOptions options) {
                if (success) {
                    SystemPhotoGalleryView.this.queryUploadImage();
                }
            }
        });
        jsonBuilder.execute();
    }

    /**
     * Sends an authenticated POST naming the group, the file name and the affixId. The local list
     * is never edited directly; a successful response triggers queryUploadImage so the grid shows
     * what the server now holds.
     */
    public void removeFile(String fileName, String affixId) {

        Log.e("TEST", "delete_file affixGroupNo: " + this.affixGroupNo + " affixId: " + affixId);

        HttpRequestManager.HttpJsonAsyncTaskBuilder jsonBuilder = new HttpRequestManager.HttpJsonAsyncTaskBuilder(
                (Activity) this.context);
        jsonBuilder.post();
        jsonBuilder.url(this.removeFileUrl);
        jsonBuilder.param("affixGroupNo", (Object) this.affixGroupNo);
        jsonBuilder.param("deletefileName", (Object) fileName);
        jsonBuilder.param("affixId", (Object) affixId);
        jsonBuilder.token(AppUtil2.getToken(this.context));
        jsonBuilder.callback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String json, HttpJsonAsyncOptions options) {
                if (success) {
                    SystemPhotoGalleryView.this.queryUploadImage();
                }
            }
        });
        jsonBuilder.execute();
    }

    /**
     * The host activity must call this from its onActivityResult. Any result other than RESULT_OK
     * is ignored. Each handled request code defers its work by 1000 ms on a Handler bound to the
     * calling thread's looper, compresses the image files with MyBitmapUtils and passes them to
     * uploadPermissionImgs.
     */
    public void setActivtyResult(int requestCode, int resultCode, final Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // ID-card result: the "scan" extra holds a file path. That file is compressed and
            // uploaded as a one-element array, and nothing happens when data is null.
            case 20:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            String scanData = data.getStringExtra("scan");
                            File img = MyBitmapUtils.compressBitmap(new File(scanData));
                            SystemPhotoGalleryView.this.uploadPermissionImgs(new File[]{img});
                        }
                    }
                }, 1000);
                break;
            // Gallery result: the photo list arrives as a JSON array of PhotoBean in the
            // "SystemPhotoGalleryView.photo" extra. It is read before posting so the runnable can
            // capture it as final.
            case 17:
                this.showCompassMask();
                final String photoJson = data.getStringExtra("SystemPhotoGalleryView.photo");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Every selected photo is compressed separately, and all go up in one
                        // upload; for example, three selected beans give a three-element File
                        // array.
                        List<PhotoBean> photos = JSON.parseArray(photoJson, PhotoBean.class);
                        File[] images = new File[photos.size()];
                        for (int i = 0; i < photos.size(); i++) {
                            PhotoBean photoBean = photos.get(i);
                            images[i] = MyBitmapUtils.compressBitmap(new File(photoBean.getFilePath()));
                        }
                        SystemPhotoGalleryView.this.uploadPermissionImgs(images);
                    }
                }, 1000);
                break;
            // Reads a Bitmap from the "data" extra; no popup option here starts an activity with
            // code 19.
            case 19:
                final Bundle extras = data.getExtras();
                this.showCompassMask();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (extras != null) {
                            Bitmap photo = extras.getParcelable("data");
                            File img = MyBitmapUtils.compressBitmap(photo);
                            SystemPhotoGalleryView.this.uploadPermissionImgs(new File[]{img});
                        }
                    }
                }, 1000);
                break;
            // Camera result: re-reads the temp.jpg path that the capture intent was given. If
            // storage is not mounted when the delayed task runs, a toast is shown and nothing is
            // uploaded.
            case 18:
                this.showCompassMask();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (SystemPhotoGalleryView.this.hasSdcard()) {
                            File img = MyBitmapUtils.compressBitmap(new File(Environment.getExternalStorageDirectory(),
                                    "temp.jpg"));
                            SystemPhotoGalleryView.this.uploadPermissionImgs(new File[]{img});
                        } else {
                            Toast.makeText(SystemPhotoGalleryView.this.context, "SD卡不可用", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }, 1000);
                break;
        }
    }

    /**
     * Copies the shared list into a new one, so the add placeholder is never stored in photoList.
     * Each call builds a fresh adapter over that snapshot.
     */
    public void setAdapter() {
        List<PhotoBean> photos = new ArrayList<>();
        photos.addAll(SystemPhotoGalleryView.photoList);
        if (this.editMode) {
            // The adapter recognizes this placeholder by file name and parent name both being
            // "add"; its path is null because it is never loaded from the server.
            photos.add(new PhotoBean("add", "add", null));
        }

        PhotoGalleryAdapter adapter = new PhotoGalleryAdapter(this.context, photos);
        adapter.setEditMode(this.editMode);
        this.photoGrid.setAdapter(adapter);
    }

    /**
     * Setting the group number starts a server query immediately, so the grid fills without a
     * separate call.
     */
    public void setAffixNo(String affixNo) {
        this.affixGroupNo = affixNo;
        this.queryUploadImage();
    }


    public void setDeleteAllImgUrl(String deleteAllImgUrl) {
        this.removeAllFileUrl = deleteAllImgUrl;
    }


    public void setDeleteImgUrl(String deleteImgUrl) {
        this.removeFileUrl = deleteImgUrl;
    }


    /**
     * Enters edit mode; the rebuilt adapter shows the add tile and the delete icons.
     */
    public void setEdit() {
        this.editMode = true;
        this.setAdapter();
    }

    public void setPhotoCallback(GalleryCallback galleryCallback) {
        this.galleryCallback = galleryCallback;
    }


    /**
     * Stores the optional listener that queryUploadImage notifies after each successful query.
     */
    public void setPhotoQueryCallbakc(GalleryQueryCallback queryCallback) {
        this.queryCallback = queryCallback;
    }


    public void setQueryImgUrl(String queryImgUrl) {
        this.queryUrl = queryImgUrl;
    }

    public void setUploadImgUrl(String uploadImgUrl) {
    }

    /**
     * Only affects the popup if it has not been built yet, because idCardEnabled is read once at
     * creation.
     */
    public void showIdCard() {
        this.idCardEnabled = true;
    }

    /**
     * Counts the shared list, so it reports photos from the last query of any instance.
     */
    public int size() {
        return SystemPhotoGalleryView.photoList.size();
    }


    /**
     * Besides direct calls from setActivtyResult, the Subscribe annotation lets an event bus
     * deliver File[] events here on the main thread to a registered instance.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void uploadPermissionImgs(File[] file) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("affixGroupNo", this.affixGroupNo);


        // Uploads the files with the current group number, which may still be null. The server's
        // reply supplies the group number that is stored and then used for the re-query. A null
        // result leaves the field and the grid untouched.
        FileUploadTask2.upload((Activity) this.context, params, file, new FileUploadTask2.UploadCallback() {
            @Override
            public void onResult(JSONObject result) {
                if (result != null) {
                    SystemPhotoGalleryView.this.affixGroupNo = result.getString("affixGroupNo");
                    SystemPhotoGalleryView.this.queryUploadImage();
                }
            }
        });
    }

    private void showCompassMask() {
    }

    /**
     * Renders a snapshot list built by setAdapter; its own editMode copy is set right after
     * construction and decides whether delete icons appear.
     */
    class PhotoGalleryAdapter extends BaseAdapter {
        private Context context;
        private List<PhotoBean> photos;
        private boolean editMode = false;

        public PhotoGalleryAdapter(Context content, List<PhotoBean> photos) {
            this.context = content;
            this.photos = photos;
        }

        @Override
        public int getCount() {
            return this.photos.size();
        }

        @Override
        public Object getItem(int position) {
            return this.photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, because the list is rebuilt on every refresh and has
            // no stable keys.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled views are reused as they are, so every branch below must reset delete-icon
            // visibility and click listeners for the row.
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_gallery_photo, parent,
                        false);
            }

            PhotoBean photo = this.photos.get(position);
            String filename = photo.getFileName();
            final ImageView imageView = convertView.findViewById(R.id.grid_view_photo);

            final ImageView deleteImg = convertView.findViewById(R.id.image_delete);

            // The placeholder tile shows the add image, hides the delete icon and opens the source
            // popup when tapped.
            if ("add".equals(photo.getFileName()) && "add".equals(photo.getFileParentName())) {
                deleteImg.setVisibility(View.GONE);
                RequestBuilder<Drawable> request = Glide.with(this.context).load(R.drawable.addtu);
                JsonHelper.loadInto(R.drawable.emptyimage_m, JsonHelper.withPlaceholder(android.R.drawable.stat_notify_sync,
                        new com.bumptech.glide.request.RequestOptions()), request, imageView);
                // Enabled only in edit mode, though setAdapter adds the placeholder only in that
                // mode anyway.
                imageView.setEnabled(this.editMode);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SystemPhotoGalleryView.this.showPopwindow();
                    }
                });
            } else {
                // Real photos show the delete icon only in edit mode; otherwise it is hidden, so a
                // recycled row cannot keep a stale icon.
                if (this.editMode) {

                    deleteImg.setVisibility(View.VISIBLE);
                    JsonHelper.loadDrawable(this.context, R.drawable.icon_image_delete, deleteImg);
                } else {
                    deleteImg.setVisibility(View.GONE);
                }

                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The captured position indexes this adapter's snapshot, which matches
                        // what is on screen.
                        PhotoGalleryAdapter.this.showPreview(v, position);
                    }
                });

                deleteImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirm dialog wires removal to its negative button and plain
                        // dismissal to its positive button. Removal looks up the bean at the
                        // captured position and sends its file name and affixId to removeFile.
                        AlertDialog.Builder builder = new AlertDialog.Builder(SystemPhotoGalleryView.this.getContext()).
                                setMessage("是否刪除附件?").
                                setNegativeButton("確定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        PhotoBean photoBean = PhotoGalleryAdapter.this.photos.get(position);
                                        SystemPhotoGalleryView.this.removeFile(photoBean.getFileName(), photoBean.getAffixId());
                                    }
                                }).
                                setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                });


                // The image URL is the loadImage base, then the file path, a slash and the file
                // name. For example, path "docs" and name "p1.jpg" give base + "docs/p1.jpg".
                RequestBuilder<Drawable> request = Glide.with(this.context)
                        .load(Urls.loadImage.getImageValue()
                                .concat(photo.getFilePath())
                                .concat("/")
                                .concat(filename));
                JsonHelper.loadInto(R.drawable.emptyimage_m, JsonHelper.withPlaceholder(android.R.drawable.stat_notify_sync,
                        new com.bumptech.glide.request.RequestOptions()), request, imageView);

            }
            return convertView;
        }

        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
        }

        /**
         * Each tap builds a new full-screen popup centered on the tapped view. It loads the same
         * URL the grid tile uses, and tapping the large image dismisses it.
         */
        public void showPreview(View view, int position) {
            View largePhotoRootView = LayoutInflater.from(this.context).inflate(R.layout.popwindow_image, null);
            ImageView largePhotoView = largePhotoRootView.findViewById(R.id.pop_image);
            final PopupWindow popupWindow = new PopupWindow(largePhotoRootView);

            largePhotoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });

            String filename = this.photos.get(position).getFileName();
            String filePath = this.photos.get(position).getFilePath();
            RequestBuilder<Drawable> request = Glide.with(this.context)
                    .load(
                            Urls.loadImage.getImageValue().concat(filePath).concat("/").concat(filename));
            JsonHelper.loadInto(R.drawable.emptyimage_m, JsonHelper.withPlaceholder(android.R.drawable.stat_notify_sync,
                    new com.bumptech.glide.request.RequestOptions()), request, largePhotoView);
            popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            // The scale-up animation is attached to the root view before the popup is shown.
            largePhotoRootView.setAnimation(AnimationUtils.loadAnimation(this.context, R.anim.smalltobig));
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            popupWindow.update();
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * The host starts activities for the view, which has no result handling of its own. Request
     * codes 17, 18 and 20 come from the popup and are matched in setActivtyResult, so results must
     * be routed back there.
     */
    public interface GalleryCallback {
        void startActivity(Intent intent, Integer requestCode);
    }

    /**
     * Receives the shared static photo list directly after every successful query, including when
     * the response held no file list.
     */
    public interface GalleryQueryCallback {
        void onQueryImage(List photos);
    }

    public void destroy() {
    }
}
