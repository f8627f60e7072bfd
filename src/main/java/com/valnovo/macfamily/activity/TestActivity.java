/*
 * Shows the about layout and keeps its WebView in a public field, loading nothing into it here.
 */
package com.valnovo.macfamily.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.valnovo.macfamily.R;

public class TestActivity extends Activity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        webView = (WebView) findViewById(R.id.webView);
    }

}
