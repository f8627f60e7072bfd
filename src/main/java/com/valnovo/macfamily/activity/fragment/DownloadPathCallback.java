/*
 * Handles the server reply that carries an e-book's download path and decides how the book is
 * opened. On success it checks that external storage is mounted, makes sure the local PDF
 * directory exists and works out the local file name. A file already on disk is opened in
 * LibPDFViewActivity. Otherwise the download is started through the fragment, after a confirmation
 * dialog when Wi-Fi is not connected. Each failure path shows a toast and stops.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.valnovo.macfamily.util.SystemUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.activity.LibPDFViewActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.librarybean.BkEbook;

import java.io.File;

import text.JsonHelper;

/**
 * Created with the fragment that owns the e-book list and the chosen e-book; both are kept to
 * build the intent, the dialog listener and the download call later.
 */
class DownloadPathCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final LibraryAllElebookFragment fragment;
    final BkEbook ebook;

    DownloadPathCallback(LibraryAllElebookFragment fragment, BkEbook ebook) {
        this.fragment = fragment;
        this.ebook = ebook;
    }

    @Override // com.valnovo.macfamily.bean.HttpJsonAsyncOptions.HttpJsonOptionsCallback
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            // A successful reply without a downloadPath key yields null here and falls through to
            // the 查询下载路径空 toast below.
            JSONObject jsonObject = JSON.parseObject(result);
            final String path = jsonObject.getString("downloadPath");
            if (path != null) {
                // Storage is checked before any directory work, so nothing is created on disk when
                // it is not mounted.
                if (!android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                    Toast.makeText(fragment.getActivity(), "找不到扩展存储，请先插上存储卡", Toast.LENGTH_SHORT).show();
                    return;
                }

                // PDF 存放目录：<根路径>/bcazj/pdf/
                StringBuilder builder = new StringBuilder();
                JsonHelper.appendBasePath(builder);
                String dirPath = builder.append(File.separator).append("bcazj").append(File.separator).append("pdf")
                        .append(File.separator).toString();
                final File fileDir = new File(dirPath);

                // mkdirs runs only when the directory is missing; a failed creation aborts before
                // any file path is built.
                if (!fileDir.exists() && !fileDir.mkdirs()) {
                    Toast.makeText(this.fragment.getActivity(), "文件创建失败", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only the first attached file is used, and its link name becomes the local file
                // name; with no attached file the e-book's own link name is used, as the viewer does.
                String pdfName = this.ebook.geteBookFileList() != null && !this.ebook.geteBookFileList().isEmpty()
                        ? this.ebook.geteBookFileList().get(0).getLinkname() : this.ebook.getLinkName();
                // For a first attached file named "a.pdf" this resolves to the PDF directory plus
                // "a.pdf"; whether that exact file exists decides below between opening and
                // downloading.
                final File file = new File(JsonHelper.startBuilder(dirPath).append(pdfName).toString());
                // An existing file is opened without a download; the whole e-book travels as JSON
                // in the extra, and the viewer's result returns to the fragment under request code
                // 555.
                if (file.exists()) {
                    Intent intent = new Intent(this.fragment.getActivity(), LibPDFViewActivity.class);
                    intent.putExtra("com.valnovo.macfamily.activity.PDF_fileinfo_ebookStr", JSON.toJSONString(this.ebook));
                    this.fragment.startActivityForResult(intent, 555);
                } else {
                    // Without Wi-Fi the download waits for the user: the negative button, labelled
                    // 继续, hands the file, e-book and path to EbookDialogClickListener, while the
                    // positive 取消 button only gets DismissDialogListener2.
                    if (!SystemUtil.isWifiConnected(this.fragment.getActivity())) {
                        new AlertDialog.Builder(this.fragment.getActivity())
                                .setMessage("当前为3G/4G/E网络,将会产生额外的流量,是否继续操作？")
                                .setNegativeButton("继续", new EbookDialogClickListener(this.fragment, file, this.ebook, path))
                                .setPositiveButton("取消", new DismissDialogListener2(this.fragment))
                                .create()
                                .show();
                    } else {
                        // On Wi-Fi the download starts at once with the same three values the
                        // dialog listener would receive.
                        this.fragment.downloadEbook(file, this.ebook, path);
                    }
                }
                return;
            } else {
                Toast.makeText(this.fragment.getActivity(), "查询下载路径空！", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            // On a failed request nothing is created on disk; the user only sees this toast.
            Toast.makeText(this.fragment.getActivity(), "获取下载路径失败！", Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
