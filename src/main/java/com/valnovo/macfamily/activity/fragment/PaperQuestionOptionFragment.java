/*
 * Shows one question option's HTML body in a WebView. It reads a relative path from the hosting
 * activity's intent extras, appends it to the base load URL, posts to that address and rewrites
 * the returned JSON before display. On success, the code prefixes the base URL to each src=" in
 * the body. Each entry of the imgs array then replaces its ref text with an image tag. A failed
 * request shows a red error paragraph instead.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.ErrorReporter;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.UserUtil;

public class PaperQuestionOptionFragment extends BaseFragment {

	private WebView webView;

	/**
	 * Stays null when the extra is absent; otherwise holds the base URL followed by the extra's
	 * value.
	 */
	private String optionUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		getActivity().setTitle("内容详情");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_paper_question_option,
				container, false);
		Bundle bundle = getActivity().getIntent().getExtras();
		webView = (WebView) view.findViewById(R.id.webViewOption);
		final String baseUrl = Urls.baseLoad.getValue();
		optionUrl = bundle
				.getString("com.valnovo.macfamily.acitivity.PaperQuestionOptionFragment.option_url");
		if (optionUrl != null) {
			optionUrl = baseUrl + optionUrl;
		}

		if (optionUrl != null && optionUrl.trim().length() > 0) {
			HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true,
					"详情加载中...", true, RequestType.POST, optionUrl,
					new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

						@Override
						public void callback(boolean success, String result,
								HttpJsonAsyncOptions httpJsonAsyncOptions) {
							if (success) {
								JSONObject jsonResult = JSON.parseObject(result);
								String content = jsonResult.getString("body");
								if (content == null)
									content = "";
								else
									content = content.trim();
								// This prefixing runs before the image tags are substituted, so
								// the generated tags, which already carry baseUrl plus src, are
								// not prefixed a second time.
								content = content.replaceAll("src=\"", "src=\""
										+ baseUrl);
								JSONArray array = jsonResult.getJSONArray("imgs");
								if (array != null && !array.isEmpty()) {
									// Joins the raw, unprefixed src values with "&", so entries a
									// and b give "a&b"; that string and the index i are what each
									// preview call receives.
									StringBuffer imgsBuffer = new StringBuffer();
									int index = 0;
									for (Object object : array) {
										JSONObject jsonObject = (JSONObject) object;
										String refPic = jsonObject.getString("src");
										if (index > 0)
											imgsBuffer.append("&");
										imgsBuffer.append(refPic);
										index++;
									}
									StringBuffer contentBuffer = null;
									for (int i = 0; i < array.size(); i++) {
										JSONObject jsonObject = array.getJSONObject(i);
										String ref = jsonObject.getString("ref");
										String src = baseUrl
												+ jsonObject.getString("src");
										// When reporting is disabled or the user is not allowed,
										// the full image is shown at full width and tapping it
										// calls window.jv.imgsPreview. Otherwise a no_pic32.png
										// placeholder is shown, whose link passes its img_ id and
										// the full src to window.js.onImgClick.
										if (ErrorReporter.isDisabled(getActivity())
												|| !UserUtil
														.isAllowed(getActivity())) {
											contentBuffer = new StringBuffer(
													"<img style=\"width:100%;\" width=\"100%\" id=\"img_");
											contentBuffer.append(i).append("\" src=")
													.append("\"").append(src)
													.append("\" ");
											contentBuffer.append(
													" onClick=\"window.jv.imgsPreview('")
													.append(imgsBuffer).append("',")
													.append(i).append(")\" />");
										} else {
											contentBuffer = new StringBuffer(
													"<a onClick=\"window.js.onImgClick('img_"
															+ i + "','" + src
															+ "')\">");
											contentBuffer
													.append("<img id=\"img_"
															+ i
															+ "\" src=\"file:///android_asset/no_pic32.png\" /></a>");
										}
										// The ref value is matched as literal text, so every
										// occurrence of it is replaced exactly as written.
										content = content.replace(ref,
												contentBuffer.toString());
									}
								}
								// Using baseUrl as the base lets any relative references left in
								// the content resolve against the same server.
								webView.loadDataWithBaseURL(baseUrl, content,
										"text/html", "UTF-8", null);
							} else {
								webView.loadDataWithBaseURL(baseUrl,
										"<p style=\"color:red;\">获取内容出错</p>",
										"text/html", "UTF-8", null);
							}
						}
					});
			// The view is returned straight away; the WebView is filled only when the callback
			// above runs.
			HttpRequestUtil.send(getActivity(), options);
		}
		return view;
	}

}
