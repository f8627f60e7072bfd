/*
 * Click handler of the image preview's save popup. With external storage mounted, it shows a
 * progress dialog on the host activity and runs the fragment's downloadTask on a new thread;
 * otherwise it shows a toast. In both cases the popup's animation is stopped and the popup is
 * dismissed.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.ProgressDialog;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

/**
 * Saves the preview's current image when external storage is mounted, then closes the popup.
 */
class SaveClickListener implements View.OnClickListener {
    final ImageZoomViewFragment fragment;

    SaveClickListener(ImageZoomViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            fragment.progressDialog = ProgressDialog.show(fragment.hostActivity, "保存图片", "图片正在保存中，请稍等...", true);
            // The download task runs off the UI thread, so the click returns while the image is
            // still being saved.
            new Thread(fragment.downloadTask).start();
        } else {
            Toast.makeText(fragment.hostActivity, "存储空间不足！", Toast.LENGTH_SHORT).show();
        }
        // These two steps run on both branches, so the popup always closes after a tap.
        fragment.popupLayout.clearAnimation();
        fragment.savePopup.dismiss();
    }
}
