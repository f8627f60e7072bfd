/*
 * Receives the outcome of a courseware PDF download and always removes the progress mask first. On
 * failure it shows the reason in a dialog. On success it opens PDFViewActivity with the file name,
 * the fragment's courseware number and the file-info id. Progress events update the percentage
 * shown on the mask.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.app.AlertDialog;
import android.content.Intent;

import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.ccm.activity.PDFViewActivity;
import com.valnovo.macfamily.ccm.bean.FileInfo;
import com.valnovo.macfamily.util.FileDownloader;
import com.valnovo.macfamily.view.CustomMask;

import java.io.File;

class PdfDownloadCallback implements FileDownloader.DownloadListener {
    final CoursewareDetailFragment fragment;
    final FileInfo fileInfo;
    final CustomMask mask;

    PdfDownloadCallback(CoursewareDetailFragment coursewareDetailFragment, CustomMask customMask, FileInfo fileInfo) {
        this.fragment = coursewareDetailFragment;
        this.mask = customMask;
        this.fileInfo = fileInfo;
    }

    @Override // com.valnovo.macfamily.util.FileDownloader.DownloadListener
    public void onResult(boolean isOk, String reason, File file) {
        this.mask.unmask();
        if (!isOk) {
            try {
                new AlertDialog.Builder(this.fragment.activity).setMessage(reason).create().show();
            } catch (Exception e) {
                // If building or showing the dialog on the fragment's activity throws, the same
                // message is shown on MainActivity.instance instead.
                new AlertDialog.Builder(MainActivity.instance).setMessage(reason).create().show();
            }
        } else {
            Intent intent = new Intent(this.fragment.activity, PDFViewActivity.class);
            // The same file name is sent under two different extra keys.
            intent.putExtra("com.valnovo.fujinfamily.ccm.activity.PDFViewActivity", this.fileInfo.getFileName());
            intent.putExtra("com.valnovo.fujinfamily.ccm.activity.PDF_filename", this.fileInfo.getFileName());
            intent.putExtra("com.valnovo.fujinfamily.ccm.activity.PDF_coursewareno", this.fragment.coursewareNo);
            intent.putExtra("com.valnovo.fujinfamily.ccm.activity.PDF_fileinfo_id", this.fileInfo.getFileInfoId());
            // The viewer is started for a result with request code 1, so the fragment receives its
            // outcome.
            this.fragment.startActivityForResult(intent, 1);
        }
    }

    @Override // com.valnovo.macfamily.util.FileDownloader.DownloadListener
    public void onProgress(long currentBytes, long totalBytes, float progress) {
        // Only values whose rounding and truncation agree reach the mask. For example, 42.3 gives
        // 42 both ways and updates it, while 42.7 gives 43 and 42 and is skipped.
        int r = Math.round(progress);
        int i = (int) progress;
        if (r == i) {
            this.mask.updateProcess(i);
        }
    }
}
