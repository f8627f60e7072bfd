package com.valnovo.macfamily.util;

import text.JsonHelper;

import java.io.File;

class LocalDirMissingTask implements Runnable {
    final FileDownloader downloader;
    final File f;

    LocalDirMissingTask(FileDownloader downloader, File f) {
        this.downloader = downloader;
        this.f = f;
    }

    @Override
    public void run() {
        downloader.listener.onResult(false, JsonHelper.startBuilder("本地目录不存在->").append(f.getAbsolutePath()).toString(), null);
    }
}
