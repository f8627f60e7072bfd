/*
 * Reports failure for a pending FileDownloader URL when run: if the owner's pending entry for the
 * URL is no longer the token this task was created with, it reports the expired-URL message;
 * otherwise it removes the entry and reports the stored message.
 */
package com.valnovo.macfamily.util;

class UrlExpiryTask implements Runnable {
    final FileDownloader owner;
    final String url;
    final String expectedToken;
    final String message;

    UrlExpiryTask(FileDownloader owner, String url, String expectedToken, String message) {
        this.owner = owner;
        this.url = url;
        this.expectedToken = expectedToken;
        this.message = message;
    }

    @Override
    public void run() {
        // != compares references, so only the very token object stored when this task was created
        // counts as current.
        if (owner.pendingUrls.get(url) != expectedToken) {
            owner.listener.onResult(false, "URL已过期", null);
            return;
        }
        owner.pendingUrls.remove(url);
        owner.listener.onResult(false, message, null);
    }
}
