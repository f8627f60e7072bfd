/*
 * Download listener for a PDF. When the download ends, it removes the mask and then either opens
 * the local copy for the source or shows the failure description in a dialog. Progress reports
 * update the mask's progress display.
 */
package com.valnovo.macfamily.activity;

import com.valnovo.macfamily.util.FileDownloader;
import com.valnovo.macfamily.view.CustomMask;
import text.JsonHelper;

import java.io.File;

class OpenPDFBySrcDownloadCallback implements FileDownloader.DownloadListener {
	final OpenPDFBySrcActivity activity;
	final CustomMask mask;
	final String source;

	OpenPDFBySrcDownloadCallback(OpenPDFBySrcActivity activity, CustomMask mask, String source) {
		this.activity = activity;
		this.mask = mask;
		this.source = source;
	}

	@Override
	public void onResult(boolean success, String resultDesc, File file) {
		mask.unmask();
		if (success) {
			activity.openLocalPdf(source);
		} else {
			JsonHelper.showMessage(activity.dialogBuilder, resultDesc);
		}
	}

	@Override
	public void onProgress(long currentSize, long totalSize, float progress) {
		// The mask is updated only when rounding and truncation agree. For example, 42.3 rounds to
		// 42 and truncates to 42, so it is shown. 42.7 rounds to 43 but truncates to 42, so it is
		// skipped.
		int progressInt = Math.round(progress);
		if (progressInt == (int) progress) {
			mask.updateProcess(progressInt);
		}

	}
}
