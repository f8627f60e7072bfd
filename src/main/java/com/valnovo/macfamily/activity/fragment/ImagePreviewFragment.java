/*
 * Shows a swipeable set of images loaded from URLs, with a page counter, and on a long press opens
 * a bottom popup that offers to save the current image. pageIndex and imageUrls come from the
 * arguments or from saved state in onCreate, and onSaveInstanceState writes them back. The page
 * listener keeps pageIndex on the visible page, so the popup and downloadTask both act on the
 * image being shown. downloadTask fetches and decodes that image, adds a watermark, writes it as a
 * JPEG into cameraDir and asks the media scanner to index it. It then posts to toastHandler, which
 * dismisses progressDialog and shows the text stored in message.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.util.SystemUtil;
import com.valnovo.macfamily.util.Watermark;
import com.valnovo.macfamily.view.ImagePreviewCallback;
import com.valnovo.macfamily.view.ImagesPreview;
import text.JsonHelper;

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
import com.valnovo.macfamily.util.DisplayUtil;

public class ImagePreviewFragment extends NavigableFragment implements ImagesPreview.LongTouchListener {

    private ImagesPreview imagesPreview;
    private TextView pageText;

    /**
     * Zero-based index of the page shown; the counter displays this value plus one.
     */
    private int pageIndex = 0;
    /**
     * Null or empty means no images are set, and a long press then does nothing.
     */
    private String[] imageUrls;
    /**
     * Cached in onCreate; used to finish on tap, to inflate the popup, for toasts and for the
     * media-scan broadcast.
     */
    FragmentActivity activity;
    LinearLayout popupLayout;
    /**
     * Built on the first long press and reused by every later one.
     */
    PopupWindow popupWindow;
    ProgressDialog progressDialog = null;
    /**
     * Computed once for the class; saveBitmap creates this folder if it is missing and writes each
     * saved image into it.
     */
    private static final String cameraDir = JsonHelper.appendPath(new StringBuilder(), "/DCIM/Camera/");
    /**
     * Result text written by downloadTask just before it posts to toastHandler, which reads it.
     */
    private String message;
    /**
     * Holds the decoded image, then its watermarked copy, between the download and the save.
     */
    private Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Saved state takes priority over the arguments, so a recreated fragment reopens on the
        // page last shown rather than the starting page.
        if (savedInstanceState != null) {
            pageIndex = savedInstanceState.getInt(PAGE_IDX, 0);
            imageUrls = savedInstanceState.getStringArray(IMG_URLS);
        } else {
            // With no saved state, the arguments must exist and carry both keys.
            pageIndex = getArguments().getInt(PAGE_IDX, 0);
            imageUrls = getArguments().getStringArray(IMG_URLS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_preview, container, false);

        pageText = (TextView) view.findViewById(R.id.pagesTxt);
        imagesPreview = (ImagesPreview) view.findViewById(R.id.imageViews);
        // With no URLs the pager is left empty and the counter keeps its text from the layout.
        if(imageUrls != null && imageUrls.length > 0) {
            imagesPreview.setImages(imageUrls, pageIndex, new ImagePreviewCallback() {
                @Override
                public void onClicked() {
                    // A tap on any image closes the hosting activity.
                    activity.finish();
                }
            });
            // For example, pageIndex 0 of five images shows "1/5".
            pageText.setText((pageIndex + 1) + "/" + imageUrls.length);
        }

        imagesPreview.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // pageIndex follows page changes, so the long press and download use the
                // currently shown page.
                pageIndex = position;
                pageText.setText((position + 1) + "/" + imageUrls.length);
            }
        });
        imagesPreview.setOnLongTouchListener(this);
        return view;
    }

    @Override
    public void onLongTouch() {
        if(imageUrls != null && imageUrls.length > 0) {
            String imageUrl = imageUrls[pageIndex];
            View parentView = activity
                    .getLayoutInflater().inflate(R.layout.fragment_image_preview, null);
            // The window, its size, its touch settings and its two listeners are set up once here;
            // later presses only show it again.
            if (popupWindow == null) {
                View popupView = activity.getLayoutInflater()
                        .inflate(R.layout.pop_saveimageview, null);
                popupLayout = popupView
                        .findViewById(R.id.ll_popup);
                View save = popupView
                        .findViewById(R.id.pop_save);
                View cancel = popupView
                        .findViewById(R.id.pop_cancel);
                popupWindow = new PopupWindow(popupView);
                popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
                // A height of 95 dp, converted to pixels for the device's density.
                popupWindow
                        .setHeight(DisplayUtil.dip2px(activity, 95.0F));
                // Being focusable and touchable with a background lets a tap outside or the back
                // key dismiss the popup.
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setTouchable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(
                        android.graphics.Color.WHITE));
                popupWindow.update();
                // Both listeners receive this fragment, so they can reach its state and its popup.
                save.setOnClickListener(new SaveImageClickListener(this));
                cancel.setOnClickListener(new DismissClickListener(this));
            }
            // Shown against the attached preview view, which supplies the window token for
            // anchoring at the bottom.
            popupWindow.showAtLocation(imagesPreview, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * These keys are used both to read the arguments and to save and restore state.
     */
    private static final String PAGE_IDX = "ImageZoomViewFragment.PAGE_IDX";
    private static final String IMG_URLS = "ImageZoomViewFragment.IMG_URLS";

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putInt(PAGE_IDX, pageIndex);
        bundle.putStringArray(IMG_URLS, imageUrls);
    }

    Runnable downloadTask = new Runnable() {
        public void run() {
            try {
                // pageIndex is read when the task runs, so the image saved is the one on screen at
                // that moment.
                String imageUrl = imageUrls[pageIndex];
                URL url = new URL(imageUrl);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                // A five-second connect limit; a timeout throws and is handled by the outer catch
                // below.
                conn.setConnectTimeout(5 * 1000);
                conn.setRequestMethod("GET");
                InputStream inputStream = null;
                // Any status other than 200 leaves inputStream null, so decodeStream returns null
                // and the null check below reports a save failure.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = conn.getInputStream();
                }
                bitmap = BitmapFactory.decodeStream(inputStream);
                imageHandler.sendEmptyMessage(0);

                try {
                    Calendar cd = new GregorianCalendar();
                    // Gives a fourteen-digit name running from year to second; two saves within
                    // the same second reuse the name and overwrite the earlier file.
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                    String date = format.format(cd.getTime());

                    // A failed decode goes through the inner catch, so the user sees the
                    // save-failed text rather than the network text.
                    if (bitmap == null) {
                        throw new IOException("Image could not be decoded");
                    }
                    // The watermarked copy replaces bitmap, so that copy is the one written to
                    // disk.
                    bitmap = Watermark.create(getContext()).addWatermark(bitmap);
                    saveBitmap(bitmap,  date + ".jpg");
                    message = "图片已保存到图库/相册！";
                } catch (IOException e) {
                    message = "图片保存失败！";
                    e.printStackTrace();
                }
                // Posted whether the save worked or not; message already holds the matching text.
                toastHandler.sendMessage(toastHandler.obtainMessage());
            } catch (Exception e) {
                // Any failure in download or decode lands here, on the worker thread, so the toast
                // message goes through toastHandler.
                message = "无法连接网络！";
                toastHandler.sendMessage(toastHandler.obtainMessage());
                // Also passes the exception to SystemUtil's reporter, using the activity as
                // context.
                SystemUtil.reportException(activity, e);
            }
        }
    };

    //handler,图片保存提示
    private Handler toastHandler = new Handler() {
        // Runs on the handler's looper, so it can touch the dialog and show the toast.
        public void handleMessage(Message msg) {
            progressDialog.dismiss();
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    };

    private Handler imageHandler = new Handler() {
        // 重写handleMessage()方法, 此方法在UI线程运行
        public void handleMessage(Message msg) {
            Bitmap bm = bitmap;
        }
    };

    /**
     * 保存图片
     * @param bm
     * @param fileName
     * @throws IOException
     */
    public void saveBitmap(Bitmap bm, String fileName) throws IOException {
        // mkdir creates only the last folder; if a parent is missing, the folder is not made and
        // FileOutputStream then throws IOException.
        File direct = new File(cameraDir);
        if (!direct.exists()) {
            direct.mkdir();
        }
        File file = new File(JsonHelper.appendAndBuild(new StringBuilder(), cameraDir, fileName));
        BufferedOutputStream bos = new BufferedOutputStream(
                new FileOutputStream(file));
        // Quality 100 is the highest JPEG setting that Bitmap.compress accepts.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        bos.flush();
        bos.close();
        Uri fileUri = Uri.fromFile(file);
        // The scan broadcast makes the new file appear in the device gallery without waiting for a
        // full rescan.
        Intent scanIntent = new Intent(
                "android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri);
        activity.sendBroadcast(scanIntent);

    }

}
