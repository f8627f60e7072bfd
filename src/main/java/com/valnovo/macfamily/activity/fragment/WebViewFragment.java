/*
 * Shows a single web page whose address comes from the "url" argument that newInstance stores.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseContextFragment;

public class WebViewFragment extends BaseContextFragment {

    /**
     * Stores the address in the arguments, so it is kept when the fragment is recreated by the
     * system.
     */
    public static WebViewFragment newInstance(String url) {
        Bundle args = new Bundle();
        WebViewFragment fragment = new WebViewFragment();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        WebView webView = (WebView) getRootView().findViewById(R.id.web_view);
        // A plain WebViewClient makes links open inside this WebView rather than in an outside
        // browser.
        webView.setWebViewClient(new WebViewClient());
        // The fragment must be built by newInstance, because otherwise the arguments and the "url"
        // key are absent.
        webView.loadUrl(getArguments().getString("url"));
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this, getRootView());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbind matches the bind in initListeners and runs when the views are destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_web_view, container, false);
    }
}
