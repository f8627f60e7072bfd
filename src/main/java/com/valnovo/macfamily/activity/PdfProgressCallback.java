/*
 * Callback for a progress update request from the PDF viewer. A failure shows a short "progress
 * update failed" toast, and success does nothing.
 */
package com.valnovo.macfamily.activity;

import android.widget.Toast;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class PdfProgressCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final LibPDFViewActivity activity;

    PdfProgressCallback(LibPDFViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {
        if (!success) {
            Toast.makeText(activity.getApplicationContext(), "进度更新失败", Toast.LENGTH_SHORT).show();
        }
    }
}
