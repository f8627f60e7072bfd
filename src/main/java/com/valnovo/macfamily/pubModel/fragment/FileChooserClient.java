/*
 * A WebView chrome client that opens the system file chooser for file inputs and keeps the page's
 * result callback on the owner fragment until a result arrives.
 */
package com.valnovo.macfamily.pubModel.fragment;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

class FileChooserClient extends WebChromeClient {
    final WebPageFragment owner;

    FileChooserClient(WebPageFragment webPageFragment) {
        owner = webPageFragment;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // A still-pending earlier request is answered with null first, so that page gets an empty
        // result instead of waiting forever.
        if (owner.fileCallback != null) {
            owner.fileCallback.onReceiveValue(null);
            owner.fileCallback = null;
        }
        owner.fileCallback = filePathCallback;
        Intent intent = fileChooserParams.createIntent();
        try {
            owner.startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException e) {
            // When no app can handle the chooser intent, the callback is dropped and returning
            // false tells WebView that no chooser was shown.
            owner.fileCallback = null;
            Toast.makeText(owner.getActivity(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
}
