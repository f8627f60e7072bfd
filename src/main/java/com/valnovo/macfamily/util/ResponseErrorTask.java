/*
 * Reports a failure to open the response stream, carrying the status-based remark chosen by
 * FileDownloader, unless the download was cleared or replaced meanwhile.
 */
package com.valnovo.macfamily.util;

class ResponseErrorTask implements Runnable {
    final FileDownloader downloader;
    final String key;
    final String url;
    final String remark;

    ResponseErrorTask(FileDownloader downloader, String key, String url, String remark) {
        this.downloader = downloader;
        this.key = key;
        this.url = url;
        this.remark = remark;
    }

    @Override
    public void run() {
        // Only the same url object captured when this task was posted counts as current.
        if (downloader.pendingUrls.get(key) != url) {
            downloader.listener.onResult(false, "URL已过期", null);
            return;
        }
        downloader.pendingUrls.remove(key);
        downloader.listener.onResult(false, remark, null);
    }
}
