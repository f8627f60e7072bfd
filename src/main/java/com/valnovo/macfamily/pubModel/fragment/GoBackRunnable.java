/*
 * Asks the page in the owner's WebView to go back by calling its receiveMessageFromApp function
 * with the goBack message.
 */
package com.valnovo.macfamily.pubModel.fragment;

class GoBackRunnable implements Runnable {
    final WebPageFragment owner;

    GoBackRunnable(WebPageFragment webPageFragment) {
        owner = webPageFragment;
    }

    @Override
    public void run() {
        owner.webView.loadUrl("javascript:receiveMessageFromApp('','goBack')");
    }
}
