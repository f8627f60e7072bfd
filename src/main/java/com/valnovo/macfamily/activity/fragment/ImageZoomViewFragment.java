/*
 * Shows a swipeable gallery of image URLs with a 1-based page label, and lets the user save the
 * current image to the camera folder from a long-press popup. The URL array and starting page come
 * from the arguments on first creation and from saved state after that. pageIndex follows page
 * changes, so the label and the download both use the image on screen. downloadTask fetches
 * imageUrls[pageIndex] over HTTP, decodes it and writes it as a JPEG through saveBitmap. It then
 * messages downloadHandler, which dismisses progressDialog and toasts saveMessage.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.util.DisplayUtil;
import com.valnovo.macfamily.util.ErrorReporter;
import com.valnovo.macfamily.view.ImagePreviewCallback;
import com.valnovo.macfamily.view.ImagesPreview;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class ImageZoomViewFragment extends BaseFragment implements ImagesPreview.LongTouchListener {

    private ImagesPreview imagesPreview;
    private TextView pageText;
    private String[] imageUrls;
    /**
     * Zero-based index of the image shown; the label adds one, so index 0 with 3 URLs reads "1/3".
     */
    private int pageIndex = 0;
    FragmentActivity hostActivity;
    LinearLayout popupLayout;
    PopupWindow savePopup;
    ProgressDialog progressDialog = null;

    /**
     * Both are set inside downloadTask before it messages downloadHandler, which reads saveMessage
     * for its toast.
     */
    private Bitmap previewBitmap;
    private String saveMessage;


    /**
     * Computed once when the class loads, from the external storage root plus /DCIM/Camera/; file
     * names are appended directly, so the trailing slash is needed.
     */
    private static final String saveDirectory = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hostActivity = getActivity();
        // Saved state takes priority over arguments, so a recreated fragment reopens on the last
        // page shown; on first creation getArguments() must be non-null.
        if (savedInstanceState != null) {
            pageIndex = savedInstanceState.getInt("ImageZoomViewFragment.PAGE_IDX", 0);
            imageUrls = savedInstanceState.getStringArray("ImageZoomViewFragment.IMG_URLS");
        } else {
            pageIndex = getArguments().getInt("ImageZoomViewFragment.PAGE_IDX", 0);
            imageUrls = getArguments().getStringArray("ImageZoomViewFragment.IMG_URLS");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("ImageZoomViewFragment.PAGE_IDX", pageIndex);
        outState.putStringArray("ImageZoomViewFragment.IMG_URLS", imageUrls);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image_preview, container, false);

        pageText = (TextView) rootView.findViewById(R.id.pagesTxt);
        imagesPreview = (ImagesPreview) rootView.findViewById(R.id.imageViews);
        if (imageUrls != null && imageUrls.length > 0) {
            imagesPreview.setImages(imageUrls, pageIndex, new ImagePreviewCallback() {
                @Override
                public void onClicked() {
                    hostActivity.finish();
                }
            });
            // Only set when URLs exist; with a null or empty array the pager gets no images and
            // the label keeps its layout text.
            pageText.setText((pageIndex + 1) + "/" + imageUrls.length);
        }

        imagesPreview.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Kept current so onLongTouch, downloadTask and the saved instance state all use
                // the page now on screen.
                pageIndex = position;
                pageText.setText((position + 1) + "/" + imageUrls.length);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        imagesPreview.setOnLongTouchListener(this);

        return rootView;
    }

    @Override
    public void onLongTouch() {
        if (imageUrls != null && imageUrls.length > 0) {
            String imageUrl = imageUrls[pageIndex];

            // The popup and its two listeners are built on the first long-press and reused; later
            // presses only show it again.
            if (savePopup == null) {
                View popupView = hostActivity.getLayoutInflater().inflate(R.layout.pop_saveimageview, null);
                popupLayout = (LinearLayout) popupView.findViewById(R.id.ll_popup);
                View saveImageBtn = popupView.findViewById(R.id.pop_save);
                View cancelImage = popupView.findViewById(R.id.pop_cancel);

                savePopup = new PopupWindow(popupView);
                //宽度设置为窗体大小
                savePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                // Full width, and 95 dp high converted to pixels for this screen.
                savePopup.setHeight(DisplayUtil.dip2px(hostActivity, 95.0F));
                savePopup.setOutsideTouchable(true);
                savePopup.setFocusable(true);
                savePopup.setTouchable(true);

                //设置pop窗口背景为白色
                savePopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                savePopup.update();

                saveImageBtn.setOnClickListener(new SaveClickListener(this));

                cancelImage.setOnClickListener(new CancelClickListener(this));
            }

            // Anchored on the attached pager, which supplies the window token.
            savePopup.showAtLocation(imagesPreview, Gravity.BOTTOM, 0, 0);
        }
    }

    Runnable downloadTask = new Runnable() {

        @Override
        public void run() {
            try {
                // Downloads the URL of pageIndex as it is when the task runs, with a 5-second
                // connect timeout.
                HttpURLConnection conn = (HttpURLConnection) new URL(imageUrls[pageIndex]).openConnection();
                conn.setConnectTimeout(5 * 1000);
                conn.setRequestMethod("GET");
                InputStream inStream = null;
                // A non-200 response leaves inStream null, so no bitmap is decoded, and the null
                // check below turns that into the save-failure message.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inStream = conn.getInputStream();
                }
                // 下载图片
                previewBitmap = BitmapFactory.decodeStream(inStream);
                // 发送消息通知handler
                bitmapHandler.sendEmptyMessage(0);
                // Save errors are caught here so they get their own message; the outer catch
                // covers connection and other errors.
                try {
                    if (previewBitmap == null) {
                        throw new IOException("No image decoded");
                    }
                    Calendar calendar = new GregorianCalendar();
                    // The file name is the current local time as 14 digits, from year to second,
                    // plus .jpg.
                    String savePath = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(calendar.getTime());
                    saveBitmap(previewBitmap, savePath + ".jpg");
                    saveMessage = "图片已保存到图库/相册！";
                } catch (IOException e) {
                    saveMessage = "图片保存失败！";
                    e.printStackTrace();
                }

                // Sent whether the save worked or not, so the dialog closes and a result toast
                // appears after each attempt that reaches this point.
                downloadHandler.sendMessage(downloadHandler.obtainMessage());
            } catch (Exception e) {
                // Any failure other than the save IOException lands here, on the worker thread, so
                // the toast goes through downloadHandler, which also closes the progress dialog.
                saveMessage = "无法连接网络！";
                downloadHandler.sendMessage(downloadHandler.obtainMessage());
                ErrorReporter.report(ImageZoomViewFragment.this.hostActivity, e);
            }
        }

    };

    // 定义Handler对象
    private Handler downloadHandler = new Handler() {
        // Runs on the looper of the thread that created the fragment. It dismisses progressDialog
        // without a null check, so that dialog must be set before downloadTask runs.
        @Override
        public void handleMessage(Message msg) {
            // 在主线程中更新UI
            progressDialog.dismiss();
            Toast.makeText(hostActivity, saveMessage, Toast.LENGTH_SHORT).show();
        }
    };

    private Handler bitmapHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };


    /**
     * Writes the bitmap as a quality-100 JPEG into saveDirectory, then broadcasts a media-scan
     * intent for the file so gallery apps pick it up. IO errors go back to the caller, which in
     * downloadTask shows the save-failure message.
     */
    public void saveBitmap(Bitmap bitmap, String bitName) throws IOException {
        File fileFolder = new File(saveDirectory);
        // mkdir creates only the last folder, so the DCIM parent has to exist already for the file
        // to be written.
        if (!fileFolder.exists()) { // 如果目录不存在，则创建一个目录
            fileFolder.mkdir();
        }
        File file = new File(saveDirectory + bitName);
        //输出流
        FileOutputStream outStream = new FileOutputStream(file);
        //    写入bitmap文件流
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outStream);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
        bufferedOutputStream.flush();
        bufferedOutputStream.close();
        Uri fileUri = Uri.fromFile(file);
        Intent scanIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
        hostActivity.sendBroadcast(scanIntent);
    }


}
