/*
 * Runnable that finishes a download for one path, reporting success only while the downloader's
 * pending map still holds this task's url for that path.
 */
package com.valnovo.macfamily.util;

import java.io.File;

class DownloadCompleteTask implements Runnable {
    final FileDownloader self;
    final String path;
    final String url;
    final long writtenBytes;
    final long totalBytes;
    final float progress;

    DownloadCompleteTask(FileDownloader self, String path, String url, long writtenBytes, long totalBytes, float progress) {
        this.self = self;
        this.path = path;
        this.url = url;
        this.writtenBytes = writtenBytes;
        this.totalBytes = totalBytes;
        this.progress = progress;
    }

    @Override
    public void run() {
        // Identity comparison: if the entry for this path is a different String object, or absent,
        // the result is reported as expired.
        if (self.pendingUrls.get(path) != url) {
            self.listener.onResult(false, "URL已过期", null);
            return;
        }
        self.pendingUrls.remove(path);
        self.listener.onProgress(writtenBytes, totalBytes, progress);
        self.listener.onResult(true, null, new File(path));
    }
}
