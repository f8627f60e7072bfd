/*
 * Handles a FileDownloader URL left without a proper reply: a replaced or missing token yields the
 * expired-URL failure, while a still-current token is removed from the owner's pending entries and
 * reported as a server-response failure.
 */
package com.valnovo.macfamily.util;

class UrlResponseTask implements Runnable {
    final FileDownloader owner;
    final String url;
    final String expectedToken;

    UrlResponseTask(FileDownloader owner, String url, String expectedToken) {
        this.owner = owner;
        this.url = url;
        this.expectedToken = expectedToken;
    }

    @Override
    public void run() {
        // Same reference check as the expiry task; removing the entry before reporting makes any
        // later task for this URL see it as expired.
        if (owner.pendingUrls.get(url) != expectedToken) {
            owner.listener.onResult(false, "URL已过期", null);
            return;
        }
        // URL未应答，此处作为拉取失败处理
        owner.pendingUrls.remove(url);
        owner.listener.onResult(false, "服务器未正确回应", null);
    }
}
