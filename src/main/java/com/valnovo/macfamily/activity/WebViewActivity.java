/*
 * Hosts a WebViewFragment built from the webview_url Intent extra, and sets the title to 网页链接 when
 * the fragment is created.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.WebViewFragment;

public class WebViewActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        setTitle("网页链接");
        String url = getIntent().getStringExtra("webview_url");
        return WebViewFragment.newInstance(url);
    }
}
