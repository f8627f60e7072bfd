// Stand-in for the download manager library (com.download.report.listener.CustomDownloadListener):
// the events of one download, called on the main thread.
package com.download.report.listener;

public interface CustomDownloadListener {
    default void OnDownloadStarted() {
    }

    /** percent is 0-100; downloadedLength is the bytes downloaded so far. */
    default void onDownloadProcess(double percent, long downloadedLength) {
    }

    void OnDownloadPaused();

    /** All bytes are in; the file is being put together. */
    void OnDownloadFinished();

    /** The file is in place. */
    void OnDownloadCompleted();

    void connectionLost();
}
