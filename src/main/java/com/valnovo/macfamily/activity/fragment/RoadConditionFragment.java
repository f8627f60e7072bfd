/*
 * Shows road conditions in a JavaScript-enabled WebView under a header with today's month and day,
 * and asks the server for road-condition data when a token is stored. A loading mask covers the
 * screen until the page finishes loading. The WebViewClient records in currentUrl the last loaded
 * resource URL that appears in urlList, and tapping the home image asks the page's changeSrc
 * script to switch to that URL. urlList is created in onCreate, which runs before onCreateView, so
 * it exists before any resource callback.
 */
package com.valnovo.macfamily.activity.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.CustomMask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RoadConditionFragment extends NavigableFragment {
    private CustomMask loadingMask;
    private TextView dateText;
    private ImageView homeImage;
    private List<String> urlList;
    ImageView fuihuiImage;
    WebView weatherView;
    String label = "";
    String currentUrl = "";
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_roadcondition, container, false);
        fuihuiImage = (ImageView) root.findViewById(R.id.fuihui_image);
        homeImage = (ImageView) root.findViewById(R.id.shouyetxt);
        dateText = (TextView) root.findViewById(R.id.roaddate);
        // Formats the month and day as two digits each with Chinese unit characters, shown after a
        // dash prefix.
        SimpleDateFormat sf = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        dateText.setText("——" + sf.format(new Date()));
        loadingMask = CustomMask.mask(getActivity(), "加载中");
        loadingMask.show();

        weatherView = (WebView) root.findViewById(R.id.webview_weather);
        WebSettings settings = weatherView.getSettings();
        settings.setJavaScriptEnabled(true);
        weatherView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                for (String u : urlList) {

                    // Matches when the loaded URL is a substring of a list entry, so url "b.png"
                    // matches entry "a/b.png"; about:blank never replaces the stored URL but still
                    // ends the search.
                    if (u.indexOf(url) >= 0) {
                        if (!"about:blank".equals(url)) {
                            currentUrl = url;
                        }
                        break;
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the mask shown above once the page, or any later navigation, finishes.
                loadingMask.unmask();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });

        homeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingMask.show();
                // Runs changeSrc inside the page with currentUrl as a quoted string; if no
                // resource has matched yet, it passes an empty string.
                weatherView.loadUrl("javascript:changeSrc('" + currentUrl + "')");
                Handler handler = new Handler();
                // The mask is hidden after a fixed 1000 ms, whether or not changeSrc has finished.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingMask.unmask();
                    }
                }, 1000);

            }
        });


        String token = AppUtil2.getToken(getActivity());
        // The request runs only for a non-null token whose length is not 1; the reply goes to
        // RoadConditionCallback with this fragment.
        if (null != token && token.length() != 1) {
            final String url = Urls.queryRoadConditionUrl.getValue();
            RequestType method = RequestType.POST;
            Map<String, String> headers = new HashMap<>();
            headers.put("token", token);
            Map<String, Object> urlParams = new HashMap<>();
            HttpJsonAsyncOptions.HttpJsonOptionsCallback httpJsonOptionsCallback = new RoadConditionCallback(this);
            HttpJsonAsyncOptions httpJsonAsyncOptions = new HttpJsonAsyncOptions(true, "查询中...", false, method, url,
                    urlParams, null, headers, httpJsonOptionsCallback);
            HttpJsonTask.launch(RoadConditionFragment.this.getActivity(), httpJsonAsyncOptions);
        }

        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("路况信息");
        setHasOptionsMenu(true);
        urlList = new ArrayList<>();
    }
}
