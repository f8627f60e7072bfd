/*
 * Shows one content item's detail page in a WebView. onCreateView builds the request URL from a
 * path in the activity's intent extras and posts it. The callback then rewrites the returned HTML
 * body: relative src attributes get the base URL, and each image placeholder is swapped for an img
 * tag whose form depends on the network and a setting. The result is loaded with the base URL so
 * that remaining relative links resolve against it.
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
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SystemUtil;

public class ContentDetailFragment extends NavigableFragment {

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
        View rootView = inflater.inflate(R.layout.fragment_paper_question_option, container, false);
        Bundle bundle = getActivity().getIntent().getExtras();
        webView = (WebView) rootView.findViewById(R.id.webViewOption);
        String baseUrl = Urls.baseLoad.getValue();
        // The extra holds a path relative to Urls.baseLoad; when it is absent url stays null and
        // no request is made.
        url = bundle.getString("com.valnovo.macfamily.acitivity.PaperQuestionOptionFragment.option_url");
        if (url != null)
            url = baseUrl.concat(url);

        // A blank path, like a missing one, skips the request and leaves the WebView empty.
        if (null != url && url.trim().length() > 0) {
            HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "详情加载中...", true,
                    RequestType.POST, url,
                    new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

                        @Override
                        public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                            if (success) {
                                JSONObject json = JSON.parseObject(result);
                                String body = json.getString("body");
                                // A missing body becomes an empty string, so the replacements
                                // below never see null.
                                body = body == null ? "" : body.trim();

                                // This runs before the placeholders are replaced, so the already
                                // absolute src values in the generated tags are not prefixed a
                                // second time; src="/img/a.png" becomes src="<baseUrl>/img/a.png".
                                body = body.replaceAll("src=\"", "src=\"" + baseUrl);
                                // Joins the raw, unprefixed src values with "&", so /a.png and
                                // /b.png give "/a.png&/b.png", which is passed whole to every
                                // image's preview handler.
                                StringBuffer imagesUrl = new StringBuffer();

                                JSONArray imgs = json.getJSONArray("imgs");
                                if(imgs != null && !imgs.isEmpty()) {
                                    int imgIndex = 0;
                                    for(Object item : imgs) {
                                        JSONObject img = (JSONObject) item;
                                        String src = img.getString("src");
                                        if(imgIndex > 0) {
                                            imagesUrl.append("&");
                                        }
                                        imagesUrl.append(src);
                                        imgIndex++;
                                    }
                                    // Second pass over the images: each entry's ref is placeholder
                                    // text inside body, and it is replaced by a tag pointing at
                                    // baseUrl plus src.
                                    for(int i = 0; i< imgs.size(); i++) {
                                        JSONObject imgObj = imgs.getJSONObject(i);
                                        String ref = imgObj.getString("ref");
                                        String src = baseUrl + imgObj.getString("src");
                                        StringBuffer sb = null;
                                        // Full images load when on Wi-Fi or when
                                        // AppUtil2.isImageRefEnabled is false. Otherwise a bundled
                                        // placeholder is shown, and tapping it calls
                                        // window.js.onImgClick with the tag id and the real URL.
                                        if(SystemUtil.isWifiConnected(getActivity()) || !AppUtil2.isImageRefEnabled(getActivity())) {
                                            sb = new StringBuffer("<img style=\"width:100%;\" width=\"100%\" id=\"img_");
                                            // A tap calls window.jv.imgsPreview with the whole
                                            // joined list and this image's index i; the id img_i
                                            // matches the one used in the placeholder branch.
                                            sb.append(i).append("\" src=\"").append(src).append("\"  onClick=\"window.jv.imgsPreview('").append(imagesUrl).append("',")
                                                    .append(i).append(")\" />");
                                        } else {
                                            sb = new StringBuffer("<a onClick=\"window.js.onImgClick('img_" + i + "','" + src + "')\">");
                                            sb.append("<img id=\"img_" + i + "\" src=\"file:///android_asset/no_pic32.png\" /></a>");
                                        }
                                        // String.replace swaps every occurrence of ref, so a ref
                                        // repeated in the body yields a tag at each spot.
                                        body = body.replace(ref, sb.toString());
                                    }
                                }
                                webView.loadDataWithBaseURL(baseUrl, body, "text/html", "UTF-8", null);

                            } else {
                                // On failure a fixed red error line is shown instead of the page.
                                webView.loadDataWithBaseURL(baseUrl, "<p style=\"color:red;\">获取内容出错</p>", "text/html", "UTF-8", null);
                            }
                        }
                    });
            HttpJsonTask.launch(getActivity(), options);
        }

        return rootView;
    }
}
