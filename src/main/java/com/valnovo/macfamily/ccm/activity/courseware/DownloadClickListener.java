/*
 * Links a course row's download control to CoursewareListAdapter.startDownload. It keeps the row's
 * icon, label, layout, manager, URL and FileInfo so the start can wait for a dialog answer. In the
 * dialog, the button labelled 继续 goes through DownloadConfirmListener, and 取消 only dismisses.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnovo.macfamily.util.SystemUtil;

import com.download.core.DownloadManagerPro;
import com.valnovo.macfamily.ccm.activity.courseware.CoursewareDetailFragment.CoursewareListAdapter;
import com.valnovo.macfamily.ccm.bean.FileInfo;

/**
 * Click handler for a course row's download button; asks before starting when SystemUtil.isWifiConnected is false, and
 * otherwise starts at once.
 */
class DownloadClickListener implements View.OnClickListener {

    /**
     * Package-visible final fields, read by DownloadConfirmListener when the dialog button is
     * pressed.
     */
    final ImageView iconView;
    final TextView textView;
    final View buttonLayout;
    final DownloadManagerPro downloadManager;
    final String url;
    final FileInfo fileInfo;
    final CoursewareListAdapter adapter;

    DownloadClickListener(CoursewareListAdapter adapter, ImageView download_button, TextView download_txt, View download_button_layout, DownloadManagerPro downloadManager, String url, FileInfo course) {
        this.iconView = download_button;
        this.textView = download_txt;
        this.buttonLayout = download_button_layout;
        this.downloadManager = downloadManager;
        this.url = url;
        this.fileInfo = course;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // adapter.fragment gives the enclosing fragment, whose cached activity serves both the
        // Wi-Fi check and the dialog context.
        if (!SystemUtil.isWifiConnected(adapter.fragment.activity)) {
            AlertDialog mDialog = new AlertDialog.Builder(adapter.fragment.activity)
                    .setMessage("当前为3G/4G/E网络,将会产生额外的流量,是否继续操作？")
                    .setNegativeButton("继续", new DownloadConfirmListener(this))
                    .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            mDialog.show();
        } else {
            adapter.startDownload(iconView, textView, buttonLayout, downloadManager, url, fileInfo);
        }
    }
}
