/*
 * Shows a policy page in a WebView. The intent's type extra becomes the title and its url extra is
 * loaded once the settings are applied; the back icon simply finishes the activity.
 */
package com.ixletra.mylibrary.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.example.mylibrary.R;

public class WebViewPolicyActivity extends AppCompatActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private String name;
    private String url;
    private String currentUrl;

    @SuppressLint("JavascriptInterface")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        name = getIntent().getStringExtra("type");
        url = getIntent().getStringExtra("url");
        getIntent().getStringExtra("emp_no");
        currentUrl = url;
        TextView title = (TextView) findViewById(R.id.tv_title);
        // Appending "" makes a missing type extra display as "null".
        title.setText(name + "");
        findViewById(R.id.backIcon).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.webjs);
        progressBar = (ProgressBar) findViewById(R.id.web_view_pb);

        WebSettings settings = webView.getSettings();
        // A wide viewport with overview mode scales the page to the screen width, and pinch zoom
        // is enabled while the on-screen zoom buttons stay hidden.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);


        // This later call replaces the LOAD_DEFAULT set above, so pages are loaded from the
        // network without using the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.requestFocusFromTouch();
        webView.getSettings().setBlockNetworkImage(false);
        // Compatibility mode lets an HTTPS page load some HTTP subresources, as the WebView
        // decides, instead of blocking all of them.
        this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        this.webView.loadUrl(this.currentUrl);


    }
}
