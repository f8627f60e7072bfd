/*
 * Reports that a download's url could not be parsed, unless the entry was cleared or replaced
 * first.
 */
package com.valnovo.macfamily.util;

class InvalidUrlTask implements Runnable {
    final FileDownloader downloader;
    final String key;
    final String url;

    InvalidUrlTask(FileDownloader downloader, String key, String url) {
        this.downloader = downloader;
        this.key = key;
        this.url = url;
    }

    @Override
    public void run() {
        if (downloader.pendingUrls.get(key) != url) {
            downloader.listener.onResult(false, "URL已过期", null);
            return;
        }
        // The entry is removed before reporting, so this download no longer counts as pending.
        downloader.pendingUrls.remove(key);
        downloader.listener.onResult(false, "文件地址不正确", null);
    }
}
