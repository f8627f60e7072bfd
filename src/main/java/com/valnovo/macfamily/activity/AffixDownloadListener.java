/*
 * Holds the activity and the target file, so both callbacks can reach the screen's mask and the
 * viewer can open the file the download was meant for.
 */
package com.valnovo.macfamily.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.valnovo.macfamily.util.FileDownloader;

import java.io.File;

/**
 * Attachment download of the sign detail: closes the mask, then opens the file or tells why it
 * failed; progress goes to the mask.
 */
class AffixDownloadListener implements FileDownloader.DownloadListener {
    final SignDetailActivity activity;
    final File file;

    AffixDownloadListener(SignDetailActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onResult(boolean result, String message, File resultFile) {
        // The mask can be null, so each callback checks it before using it.
        if (activity.mask != null) {
            activity.mask.unmask();
        }
        if (result) {
            Toast.makeText(activity, "文件下载成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The viewer is given the file passed in at construction, not the resultFile reported
            // by the callback.
            intent.setData(Uri.fromFile(file));
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "文件下载失败！原因：" + message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onProgress(long total, long current, float rate) {
        if (activity.mask != null) {
            // The rate is rounded to the nearest whole number before it reaches the mask; for
            // example, 42.6 becomes 43 and 42.4 becomes 42.
            activity.mask.updateProcess(Math.round(rate));
        }
    }
}
