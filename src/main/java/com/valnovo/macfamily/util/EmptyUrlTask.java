/*
 * Reports that no url was stored for a queued path.
 */
package com.valnovo.macfamily.util;

class EmptyUrlTask implements Runnable {
    final FileDownloader downloader;
    final String key;
    final String url;

    EmptyUrlTask(FileDownloader downloader, String key, String url) {
        this.downloader = downloader;
        this.key = key;
        this.url = url;
    }

    @Override
    public void run() {
        // url is null here, so the check passes only while the entry is still missing; an entry
        // added since then gives the expired-URL message.
        if (downloader.pendingUrls.get(key) != url) {
            downloader.listener.onResult(false, "URL已过期", null);
            return;
        }
        downloader.pendingUrls.remove(key);
        downloader.listener.onResult(false, "请求URL为空", null);
    }
}
