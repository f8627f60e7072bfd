/*
 * Shows a weather page for the saved login user's city in a WebView with its own back, home and
 * arrow controls. onCreateView shows a loading mask, builds the page address from the city code,
 * loads it with JavaScript enabled and wires the buttons. After each page finishes loading, the
 * mask is removed and the arrow images are switched to show whether the WebView can go back or
 * forward. Back finishes the activity, home loads the start address again, and the arrows step
 * through the WebView history.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.LoginUser;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.view.CustomMask;

public class WeatherFragment extends NavigableFragment {
    private WebView webView;
    private ImageView backButton;
    private ImageView homeButton;
    private ImageView leftArrow;//向左的箭头
    private ImageView rightArrow;//向右的箭头
    /**
     * The start address, kept so that the home button can return to it.
     */
    private String weatherUrl;
    private CustomMask loadingMask;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_weather, container,
                false);
        backButton = (ImageView) view.findViewById(R.id.fuihui_image);
        homeButton = (ImageView) view.findViewById(R.id.shouyetxt);
        leftArrow = (ImageView) view.findViewById(R.id.xiangzuo);
        rightArrow = (ImageView) view.findViewById(R.id.xiangyou);
        
        // Shown before loading starts and removed in onPageFinished, so it stays up until the
        // first page finishes.
        loadingMask = CustomMask.mask(getActivity(), "\u52a0\u8f7d\u4e2d");
        loadingMask.show();
        LoginUser loginUser = AppUtil2.loadLoginUser(getActivity());
        // The city code of the saved login user goes between the fixed prefix and the .shtml
        // suffix.
        weatherUrl = new StringBuilder("http://wx.weather.com.cn/mweather/").append(loginUser.getCityCode()).append(".shtml").toString();
        
        webView = (WebView) view.findViewById(R.id.webview_weather);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        
        // onPageFinished runs after each page load, which keeps both arrow images in step with the
        // history.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingMask.unmask();
                updateBackArrow();
                try {
                    if (webView != null) {
                        // The image is link_you when there is forward history and link_youfilled
                        // when there is none. Any exception, such as getResources failing once the
                        // fragment is detached, is ignored.
                        if (webView.canGoForward()) {
                            rightArrow.setImageDrawable(getResources().getDrawable(R.drawable.link_you));
                        } else {
                            rightArrow.setImageDrawable(getResources().getDrawable(R.drawable.link_youfilled));
                        }
                    }
                } catch (Exception ex) {
                    // 直接忽略
                }
            }
            // Returning false makes the WebView load each link itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        webView.loadUrl(weatherUrl);  
        
        // Closes the whole host activity rather than stepping back in the page history.
        backButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        
        homeButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Loads the start address as a new page load instead of going back through the
                // history.
                webView.loadUrl(weatherUrl);
            }
        });
        
        leftArrow.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The back image is set before and after going back, and onPageFinished sets it
                // again once the previous page has loaded.
                updateBackArrow();
                if (webView.canGoBack()) {
                    webView.goBack();
                    updateBackArrow();
                }
            }
        });
        
        rightArrow.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Applies the same forward-image rule as onPageFinished, once before moving and
                // once after goForward. Exceptions are ignored in both places.
                try {
                    if (webView != null) {
                        if (webView.canGoForward()) {
                            rightArrow.setImageDrawable(getResources().getDrawable(R.drawable.link_you));
                        } else {
                            rightArrow.setImageDrawable(getResources().getDrawable(R.drawable.link_youfilled));
                        }
                    }
                } catch (Exception ex) {
                    // 直接忽略
                }
                if (webView.canGoForward()) {
                    webView.goForward();
                    try {
                        if (webView != null) {
                            if (webView.canGoForward()) {
                                rightArrow.setImageDrawable(getResources().getDrawable(R.drawable.link_you));
                            } else {
                                rightArrow.setImageDrawable(getResources().getDrawable(R.drawable.link_youfilled));
                            }
                        }
                    } catch (Exception ex) {
                        // 直接忽略
                    }
                }
            }
        });
        
        
           return view;
    }
    
    public WebView getWebView() {
       return webView;
    }

    /**
     * Sets the left arrow to link_zuo when there is back history and to link_zuofilled otherwise.
     * If the fragment's own resources throw, it retries with the resources of
     * MainActivity.instance.
     */
    public void updateBackArrow() {
        try {
            if (webView.canGoBack()) {
                leftArrow.setImageDrawable(getResources().getDrawable(R.drawable.link_zuo));//设置图片
            } else {
                leftArrow.setImageDrawable(getResources().getDrawable(R.drawable.link_zuofilled));//设置图片
            }
        } catch (Exception ex) {
            if (webView.canGoBack()) {
                leftArrow.setImageDrawable(MainActivity.instance.getResources().getDrawable(R.drawable.link_zuo));//设置图片
            } else {
                leftArrow.setImageDrawable(MainActivity.instance.getResources().getDrawable(R.drawable.link_zuofilled));//设置图片
            }
        }
        
    }

}
