/*
 * Captures one progress snapshot for a FileDownloader and, when run, forwards the downloaded and
 * total counts and the progress value to the owner's listener. The values are fixed at
 * construction, so a posted instance reports the state at creation time, not when it runs.
 */
package com.valnovo.macfamily.util;

class ProgressNotifier implements Runnable {
    final FileDownloader owner;
    final long downloaded;
    final long total;
    final float progress;

    ProgressNotifier(FileDownloader owner, long downloaded, long total, float progress) {
        this.owner = owner;
        this.downloaded = downloaded;
        this.total = total;
        this.progress = progress;
    }

    @Override
    public void run() {
        owner.listener.onProgress(downloaded, total, progress);
    }
}
