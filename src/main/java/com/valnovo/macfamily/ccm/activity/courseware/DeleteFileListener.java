/*
 * Dialog button listener that passes its FileInfo to CoursewareDetailFragment.openOrDownloadPdf
 * when pressed.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.content.DialogInterface;
import android.view.View;

import com.download.report.ReportStructure;
import com.valnovo.macfamily.ccm.bean.FileInfo;

class DeleteFileListener implements DialogInterface.OnClickListener {
    final CoursewareDetailFragment detailFragment;
    final ReportStructure reportStructure;
    final FileInfo fileInfo;
    final int position;
    final View view;

    DeleteFileListener(CoursewareDetailFragment coursewareDetailFragment, ReportStructure reportStructure, FileInfo fileInfo, int position, View view) {
        this.detailFragment = coursewareDetailFragment;
        this.reportStructure = reportStructure;
        this.fileInfo = fileInfo;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The button index is ignored, so any button this listener is attached to takes the
        // open-or-download path; the report structure, position and view captured by the
        // constructor are not read here.
        this.detailFragment.openOrDownloadPdf(this.fileInfo);
    }
}
