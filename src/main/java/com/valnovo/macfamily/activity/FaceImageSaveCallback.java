/*
 * Runs when MainActivity's face-image download ends. On success it sets the file's permissions
 * with a chmod process, waits one second, then decodes and compresses the image and stores it as a
 * string in the app config under the file key plus "_face". On either outcome it then quits and
 * releases the activity's faceImageThread.
 */
package com.valnovo.macfamily.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.FileDownloader;
import com.valnovo.macfamily.view.uploadimgview.utils.MyBitmapUtils;

import java.io.File;
import java.io.IOException;

class FaceImageSaveCallback implements FileDownloader.DownloadListener {
    final MainActivity activity;
    final String fileKey;

    FaceImageSaveCallback(MainActivity mainActivity, String fileKey) {
        this.activity = mainActivity;
        this.fileKey = fileKey;
    }

    @Override
    public void onResult(boolean success, String message, File file) {
        if (success) {
            // The chmod process is started but not waited on; the one-second sleep below is the
            // only pause before the file is decoded.
            String[] chmodCommand = {"chmod", "-R", "700", file.getAbsolutePath()};
            ProcessBuilder processBuilder = new ProcessBuilder(chmodCommand);
            try {
                processBuilder.start();
            } catch (IOException e) {
            }
            try {
                Thread.sleep(1000);
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                String bitmapString = MyBitmapUtils.bitmapToString(MyBitmapUtils.compressBitmap(bitmap, 110.0f, 190.0f));
                AppUtil2.putConfig(MainActivity.instance, this.fileKey + "_face", bitmapString);
            } catch (InterruptedException e) {
            }
        }
        // Runs on both outcomes, so the download thread is torn down even when nothing was saved.
        this.activity.faceImageThread.quit();
        this.activity.faceImageThread.release();
    }

    @Override
    public void onProgress(long total, long current, float rate) {
    }
}
