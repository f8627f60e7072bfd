/*
 * Shows one piece of HTML content in a WebView. The relative address comes from the activity's
 * intent extras and is prefixed with Urls.baseLoad plus qss/. The fragment POSTs to that address
 * with the user's token, and when the response arrives it loads the body field into the WebView
 * using the same base URL. A failed request shows an inline error page; an empty address shows a
 * different error page and sends no request.
 */
package com.valnovo.macfamily.activity.fragment;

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
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;

public class WebContentFragment extends NavigableFragment {
	private WebView webView;
	private String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		getActivity().setTitle("内容详情");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_vote_item_option, container, false);
		final Bundle bundle = getActivity().getIntent().getExtras();

		webView = (WebView) rootView.findViewById(R.id.webViewOption);
		final String baseUrl = Urls.baseLoad.getValue() + "qss/";
		url = bundle.getString("com.valnovo.fujinfamily.acitivity.PaperQuestionOptionFragment.option_url");

		// For example, an extra of item/12.html becomes baseUrl followed by item/12.html. A
		// missing extra leaves url null and leads to the empty-address page.
		if (url != null)
			url = baseUrl.concat(url);
		if (url != null && url.trim().length() > 0) {
			HttpJsonAsyncOptions jsonAsyncOptions = new HttpJsonAsyncOptions(true, "详情加载中...", true, RequestType.POST,
					url, AppUtil2.getToken(getActivity()), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

						@Override
						public void callback(boolean success, String resultStr,
								HttpJsonAsyncOptions options) {
							if (success) {
								JSONObject result = JSON.parseObject(resultStr);
								String body = result.getString("body");
								body = body != null ? body.trim() : "";
								// Every src=" gains the base prefix, which turns relative image
								// and script paths into full ones. Every img tag is also given
								// width 100% so pictures fit the width of the view.
								body = body.replaceAll("src=\"", "src=\"".concat(baseUrl));
								result.getJSONArray("imgs");
								body = body.replaceAll("<img", "<img width=\"100%\"");
								webView.loadDataWithBaseURL(baseUrl, body, "text/html", "UTF-8", null);

							}else {
								webView.loadDataWithBaseURL(baseUrl, "<p style=\"color:red;\">获取内容出错</p>", "text/html", "UTF-8", null);
							}
						}

					});
			HttpJsonTask.launch(getActivity(), jsonAsyncOptions);

			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebChromeClient(new WebChromeClient() {
				// onJsAlert only defers to the default handling, so page alerts behave as they do
				// with the stock chrome client.
				@Override
				public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
					return super.onJsAlert(view, url, message, result);
				}
			});
		}else {
			webView.loadDataWithBaseURL(null, "<h2 style=\"color:red;\">无法获得内容，地址为空</h2>", "text/html", "UTF-8", null);
		}

		return rootView;
	}
}
