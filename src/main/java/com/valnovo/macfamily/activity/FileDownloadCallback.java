/*
 * Reports the progress and the result of a file download for the sign detail screen. Progress
 * updates the activity's mask. When the result arrives, the mask is removed. A successful download
 * is then announced to the media scanner and offered to a viewer app through ACTION_VIEW, with a
 * dialog if no app can open it.
 */
package com.valnovo.macfamily.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.valnovo.macfamily.util.FileDownloader;
import com.valnovo.macfamily.util.LanguageTranslator;

import java.io.File;

class FileDownloadCallback implements FileDownloader.DownloadListener {
    final SignDetailActivity activity;
    /**
     * The file that is opened and scanned is this one, set at construction, not the file passed to
     * onResult.
     */
    final File file;
    FileDownloadCallback(SignDetailActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }
    @Override
    public void onResult(boolean success, String message, File file) {
        // The mask is removed first, on both success and failure, and this step is skipped when
        // the activity has no mask.
        if (activity.mask != null) {
            activity.mask.unmask();
        }

        if(success){
            Toast.makeText(activity, new LanguageTranslator().translate("文件下载成功"), Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri data = Uri.fromFile(this.file);

            intent.setData(data);
            activity.appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(this.file)));
            try {
                // If no installed activity handles the view intent, a dialog says no app can show
                // the text and closes on its button.
                activity.startActivity(intent);
            }catch(ActivityNotFoundException e){
                new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_info).setTitle(new LanguageTranslator().translate("温馨提示")).setMessage(new LanguageTranslator().translate("您的手机未安装可以查看文本的应用")).setPositiveButton(new LanguageTranslator().translate("确定"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            }
        }
        else{
            // The failure toast appends the downloader's message to a translated prefix.
            Toast.makeText(activity, new LanguageTranslator().translate("文件下载失败！原因：")+ message,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onProgress(long total, long current, float rate) {
        // The rate is rounded to the nearest whole number before updateProcess; for example, 42.6
        // becomes 43.
        int progress = Math.round(rate);
        if (activity.mask != null) {
            activity.mask.updateProcess(progress);
        }
    }
}
