/*
 * Looks the file up first in the download manager's record, then falls back to a fixed storage
 * path, and either loads the first file that exists into the PDF view or shows a toast and closes.
 * The layout is set before the lookup, so the view exists even on the closing path.
 */
package com.valnovo.macfamily.ccm.activity;

import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.download.report.ReportStructure;
import com.joanzapata.pdfview.PDFView;
import com.valnovo.macfamily.CrashApplication;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.ccm.activity.base.CcmFragmentActivity;

import java.io.File;

/**
 * Shows a downloaded courseware PDF: the file the download manager saved for the given file id,
 * else the one the detail screen saved under bcazj/pdf, titled with the file's name.
 */
public class PDFViewActivity extends CcmFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title extra may be absent, giving a null title and a toast that starts with "null".
        String name = getIntent().getStringExtra("com.valnovo.fujinfamily.ccm.activity.PDFViewActivity");
        // -1 is the default when the id extra is missing, and is still passed to the download
        // lookup.
        long fileInfoId = getIntent().getLongExtra("com.valnovo.fujinfamily.ccm.activity.PDF_fileinfo_id", -1L);
        setTitle(name);
        setContentView(R.layout.activity_pdf);
        // Returns null when the download manager has no record for this id, which the next line
        // allows for.
        ReportStructure report = ((CrashApplication) getApplication()).getDownloadManager().getReportByFileInfoId(fileInfoId);
        // The File is built only when a record with a save address exists, so a missing record or
        // address never creates a File from null.
        File file = report == null || report.getSaveAddress() == null ? null : new File(report.getSaveAddress());
        // Also covers a record whose file was deleted after download, so such an entry falls back
        // to the storage path instead of failing.
        if (file == null || !file.exists()) {
            // the detail screen's own download: <storage>/bcazj/pdf/<file name>
            file = new File(Environment.getExternalStorageDirectory(), "bcazj" + File.separator + "pdf" + File.separator
                    + getIntent().getStringExtra("com.valnovo.fujinfamily.ccm.activity.PDF_filename"));
        }
        // Here file is always a File built by one of the two branches, so the existence check is
        // what decides whether a PDF is shown.
        if (file == null || !file.exists()) {
            Toast.makeText(this, name + "不存在", Toast.LENGTH_SHORT).show();
            // finish and return together stop the method, so the PDF view never tries to load a
            // missing file.
            finish();
            return;
        }
        ((PDFView) findViewById(R.id.pdfView)).fromFile(file).load();
    }
}
