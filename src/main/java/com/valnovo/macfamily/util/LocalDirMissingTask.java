/*
 * Tells the listener that the target directory is missing, giving its path. Unlike the other
 * failure tasks it checks no entry and leaves pendingUrls unchanged.
 */
package com.valnovo.macfamily.util;

import text.JsonHelper;

import java.io.File;

class LocalDirMissingTask implements Runnable {
    final FileDownloader downloader;
    final File dir;

    LocalDirMissingTask(FileDownloader downloader, File dir) {
        this.downloader = downloader;
        this.dir = dir;
    }

    @Override
    public void run() {
        downloader.listener.onResult(false, JsonHelper.startBuilder("本地目录不存在->").append(dir.getAbsolutePath()).toString(), null);
    }
}
