/*
 * Loads the detail content of a vote option from the server and shows it in a WebView. The
 * relative path from the intent extra is prefixed with the load base plus "qss/" and requested by
 * POST with the session token. The callback takes the "body" HTML, points its src attributes and
 * images at the base, and renders it with that base URL. A missing path shows an error message
 * instead, without any request.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;

public class VoteItemOptionFragment extends BaseFragment {

    private String optionUrl;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        getActivity().setTitle("内容详情");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vote_item_option, container, false);

        Bundle intentExtras = getActivity().getIntent().getExtras();

        webView = (WebView) view.findViewById(R.id.webViewOption);
        String baseUrl = Urls.baseLoad.getValue() + "qss/";
        optionUrl = intentExtras.getString("com.valnovo.fujinfamily.acitivity.PaperQuestionOptionFragment.option_url");

        // After the prefix is added the string is never empty, so the length check below sends
        // only a null extra to the error branch. An empty extra still requests the bare base path.
        if (optionUrl != null)
            optionUrl = baseUrl.concat(optionUrl);
        if (optionUrl != null && optionUrl.trim().length() > 0) {
            HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "详情加载中...", true, RequestType.POST, optionUrl, SessionUtil.getToken((Context) getActivity()), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                @Override
                public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                    if (success) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        String html = jsonObject.getString("body");
                        // A missing body becomes an empty string, so the replacements below never
                        // run on null.
                        if (html == null)
                            html = "";
                        else
                            html = html.trim();
                        // Every src value is prefixed. For example, src="img/a.png" becomes
                        // src="<baseUrl>img/a.png".
                        html = html.replaceAll("src=\"", "src=\"".concat(baseUrl));
                        jsonObject.getJSONArray("imgs");
                        // Every image gets a width of 100%, so it scales to the WebView's width.
                        html = html.replaceAll("<img", "<img width=\"100%\"");
                        // Passing baseUrl lets any other relative links in the HTML resolve
                        // against the same location.
                        webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
                    } else {
                        webView.loadDataWithBaseURL(baseUrl, "<p style=\"color:red;\">获取内容出错</p>", "text/html", "UTF-8", null);
                    }
                }
            });
            HttpRequestUtil.request(getActivity(), options);

            // 使页面支持js
            webView.getSettings().setJavaScriptEnabled(true);
            // 使用自定义的webChromeClient,弹出框等事件
            webView.setWebChromeClient(new WebChromeClient() {
                // Delegates to the default handling, so alerts behave as they would without this
                // client.
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    return super.onJsAlert(view, url, message, result);
                }
            });
        } else {
            // No base URL is needed because this message has no relative references.
            webView.loadDataWithBaseURL(null, "<h2 style=\"color:red;\">无法获得内容，地址为空</h2>", "text/html", "UTF-8", null);
        }

        return view;
    }

}
