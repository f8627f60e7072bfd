/*
 * Click handler for ImagePreviewFragment's save action. When external storage is mounted it shows
 * an indeterminate progress dialog, keeps it on the fragment and runs the fragment's downloadTask
 * on a new thread; otherwise it shows a toast. In both cases it then clears the popup layout's
 * animation and dismisses the popup.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.ProgressDialog;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

class SaveImageClickListener implements View.OnClickListener {
        final ImagePreviewFragment imagePopup;

        SaveImageClickListener(ImagePreviewFragment imagePopup) {
            this.imagePopup = imagePopup;
        }

        @Override
        public void onClick(View view) {
            // 保存图片到SD卡
            String sdState = Environment.getExternalStorageState();
            if (sdState.equals(Environment.MEDIA_MOUNTED)) {
                // The dialog is kept in the fragment's field; this listener never dismisses it.
                imagePopup.progressDialog = ProgressDialog.show(imagePopup.activity, "保存图片",
                        "图片正在保存中，请稍等...", true);
                // The save work runs off the main thread; no reference to the thread is kept after
                // this call.
                final Thread downloadThread = new Thread(imagePopup.downloadTask);
                downloadThread.start();
            } else {
                Toast.makeText(imagePopup.activity, "存储空间不足！", Toast.LENGTH_SHORT).show();
            }
            // 隐藏
            imagePopup.popupLayout.clearAnimation();
            imagePopup.popupWindow.dismiss();
        }
}
