/*
 * Shows a PDF named by an intent extra, caching it on local storage so later openings need no
 * download. onCreate starts a FileDownloader, builds the cache directory (base path, then bcazj,
 * then pdf) and creates it if needed. If the cached file exists it is opened at once; otherwise,
 * when the network is up, the file is downloaded from the server's resources/download/ path while
 * a mask is shown, and the callback gets the mask and the cached file name. openLocalPdf rebuilds
 * the same directory, loads the file into the PDFView, and finishes the activity if the file is
 * absent.
 */
package com.valnovo.macfamily.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.Toast;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseActivity;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.FileDownloader;
import com.valnovo.macfamily.view.CustomMask;
import com.joanzapata.pdfview.PDFView;

import java.io.File;

import text.JsonHelper;
import com.valnovo.macfamily.util.SystemUtil;

public class OpenPDFBySrcActivity extends BaseActivity {

    private String srcFileName;
    private String fileExtension;
    private PDFView pdfView;
    private FileDownloader pdfDownloader;

    AlertDialog.Builder dialogBuilder;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        pdfDownloader = new FileDownloader(new Handler());
        pdfDownloader.start();
        pdfDownloader.getLooper();

        dialogBuilder = new AlertDialog.Builder(this);
        srcFileName = getIntent().getStringExtra("com.valnovo.macfamily.activity.OpenPDFBySrcActivity");
        // Keeps the text after the last dot, e.g. "a/b.pdf" gives "pdf"; with no dot, lastIndexOf
        // returns -1 and the whole name is kept. It is used only in the not-found message.
        if (srcFileName != null)
            fileExtension = srcFileName.substring(srcFileName.lastIndexOf(".") + 1, srcFileName.length());
        setContentView(R.layout.activity_pdf_by_src);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        // The cache file is named after the source file name, with path separators flattened.
        String file = String.valueOf(srcFileName).replace('/', '_');

        // local cache directory for downloaded PDFs
        StringBuilder dirBuilder = new StringBuilder();
        JsonHelper.appendBasePath(dirBuilder);
        String dirPath = dirBuilder.append(File.separator).append("bcazj").append(File.separator).append("pdf")
                .append(File.separator).toString();
        File fileDir = new File(dirPath);

        // mkdirs is tried only when the directory is missing; if it fails the method returns after
        // the toast, so nothing is loaded and the activity stays open with an empty view.
        if (!fileDir.exists() && !fileDir.mkdirs()) {
            Toast.makeText(this, "文件创建失败", Toast.LENGTH_SHORT).show();
            return;
        }

        // With no extra, String.valueOf produced the text "null", so the lookup checks for a file
        // called null.
        File pdfFile = new File(JsonHelper.concat(dirPath, file));
        if (pdfFile.exists()) {
            // Passes the flattened file name, not an extension, despite the parameter's name.
            openLocalPdf(file);
        } else {
            // Offline with no cached copy, the method stops after the toast and leaves the view
            // empty.
            if (!SystemUtil.isNetworkConnected(this)) {
                Toast.makeText(OpenPDFBySrcActivity.this, "网络连接不存在", Toast.LENGTH_SHORT).show();
                return;
            }
            // The URL uses the unflattened name, so "x/y.pdf" is fetched as
            // .../resources/download/x/y.pdf but stored locally as x_y.pdf.
            String src = Urls.base.getImageValue().concat("resources/download/").concat(srcFileName);
            CustomMask customMask = CustomMask.mask(OpenPDFBySrcActivity.this, "文档下载中...");
            pdfDownloader.download(pdfFile.getAbsolutePath(), src, new OpenPDFBySrcDownloadCallback(this, customMask, file));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();
        switch (menuId) {
            // The toolbar's up button closes this screen.
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Needs only the flattened name because it rebuilds the cache directory path itself instead of
     * keeping the path from onCreate.
     */
    final void openLocalPdf(String fileExtension) {

        StringBuilder dirBuilder = new StringBuilder();
        JsonHelper.appendBasePath(dirBuilder);
        File pdfFile = new File(JsonHelper.appendAndBuild(dirBuilder.append(File.separator).append("bcazj")
                .append(File.separator).append("pdf"), File.separator, fileExtension));
        if (!pdfFile.exists()) {
            // The message uses the field set in onCreate, not the parameter, so it reads like
            // "pdf不存在"; the activity is then closed.
            Toast.makeText(OpenPDFBySrcActivity.this, this.fileExtension + "不存在", Toast.LENGTH_SHORT).show();
            OpenPDFBySrcActivity.super.finish();
            return;
        }
        pdfView.fromFile(pdfFile).load();
    }

}
