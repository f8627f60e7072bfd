/*
 * Runnable that reports a failed file stream for one path after the same stale-url check as the
 * completion task; only a current task removes its pending entry.
 */
package com.valnovo.macfamily.util;

class DownloadFailureTask implements Runnable {
    final FileDownloader self;
    final String path;
    final String url;

    DownloadFailureTask(FileDownloader self, String path, String url) {
        this.self = self;
        this.path = path;
        this.url = url;
    }

    @Override
    public void run() {
        if (self.pendingUrls.get(path) != url) {
            self.listener.onResult(false, "URL已过期", null);
            return;
        }

        self.pendingUrls.remove(path);
        self.listener.onResult(false, "读写文件流失败", null);
    }
}
