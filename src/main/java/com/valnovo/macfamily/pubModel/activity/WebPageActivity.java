/*
 * Full-screen web container that keeps the page settings in fields so they survive recreation. On
 * a first start the settings come from extras, with a non-empty jsonParam replacing param, or from
 * a VIEW deep link, and a WebPageFragment is built with a WebPageActivityCallback. On recreation,
 * the reused fragment's public fields are refilled from the saved bundle, where the url is the
 * WebView's current address. The type value picks landscape (1) or portrait, and an extra can mark
 * the window secure.
 */
package com.valnovo.macfamily.pubModel.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.pubModel.fragment.WebPageFragment;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.SoftKeyboardAdjuster;

public class WebPageActivity extends FragmentActivity {
    private WebPageFragment webFragment;
    /**
     * These fields mirror what was passed to the fragment and are what onSaveInstanceState writes
     * out.
     */
    String url = "";
    String param = "";
    String pageType = "";
    String clearCache = "";
    String title = "";
    Boolean showNav = false;
    int type = 0;

    /**
     * Orientation is applied from type only in onCreate, so a later change here affects only what
     * gets saved and applied after recreation.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        webFragment.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        if(getIntent().getExtras() != null){
            String noPrintScreen = getIntent().getStringExtra("noPrintScreen");
            // noPrintScreen "Y" sets FLAG_SECURE, which blocks screenshots and screen recording of
            // this window.
            if (getWindow() != null && "Y".equals(noPrintScreen)) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
        setContentView(R.layout.pub_h5web_default_page);
        SoftKeyboardAdjuster.attach(this);
        FragmentManager fm = getSupportFragmentManager();
        webFragment = (WebPageFragment)fm.findFragmentById(R.id.fragmentContainer);
        if (webFragment == null) {
            String action = getIntent().getAction();
            Bundle bundle = getIntent().getExtras();
            if (bundle != null){
                url = getIntent().getStringExtra("url");
                param = getIntent().getStringExtra("param");
                pageType = getIntent().getStringExtra("pageType");
                clearCache = getIntent().getStringExtra("clearCache");
                title = getIntent().getStringExtra("title");
                type = getIntent().getIntExtra("type",0);
                showNav = getIntent().getBooleanExtra("showNav",false);
                String jsonParam = getIntent().getStringExtra("jsonParam");
                // A non-empty jsonParam takes precedence over param and is what the fragment
                // receives as its parameters.
                if(jsonParam!=null && !jsonParam.equals("")){
                    param = jsonParam;
                }
            }else if (Intent.ACTION_VIEW.equals(action)){
                Uri uri = getIntent().getData();
                if (uri != null){
                    String isGroupShare = uri.getQueryParameter("isGroupShare");
                    if (isGroupShare != null && "Y".equals(isGroupShare)) {
                        String groupGoodsId = uri.getQueryParameter("groupGoodsId");
                        url = Urls.base.getValue() + "grouponNau/groupDetailWelcome.action";
                        param = "isMessage=Y&titleColor=456da9&groupGoodsId=" + groupGoodsId;
                        pageType = uri.getQueryParameter("pageType");
                    }else{
                        String bonusId = uri.getQueryParameter("bonusId");
                        url = Urls.base.getValue() + "zlw/bonus/bonusDetail.jsp";
                        param = "isMessage=Y&titleColor=456da9&bonusId=" + bonusId;
                        pageType = uri.getQueryParameter("pageType");
                    }
                }
            }
            // clearCache counts only when it is exactly "true"; any other value, or null, means
            // false.
            webFragment = WebPageFragment.newInstanceWithCallback(url, param, pageType, title, "true".equals(clearCache), showNav, new WebPageActivityCallback(this));
            fm.beginTransaction().add(R.id.fragmentContainer, webFragment).commit();
        } else if (savedInstanceState != null) {
            url = savedInstanceState.getString("indexUrl");
            param = savedInstanceState.getString("param");
            pageType = savedInstanceState.getString("pageType");
            clearCache = savedInstanceState.getString("clearCache");
            title = savedInstanceState.getString("title");
            // Values were saved with String.valueOf, so they are parsed back here; for example,
            // type 1 is saved as "1" and read back as 1, which chooses landscape below.
            showNav = Boolean.parseBoolean(savedInstanceState.getString("showNav"));
            type = Integer.parseInt(savedInstanceState.getString("type"));
            webFragment.pageUrl = url;
            webFragment.pageParams = param;
            webFragment.pageType = pageType;
            webFragment.clearCacheOnLoad = Boolean.parseBoolean(clearCache);
            webFragment.hasHeader = showNav;
            webFragment.pageTitle = title;
        }
        // Runs on both paths, so the orientation follows the restored type after recreation too.
        if (type == 1){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 将此属性改成横屏
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//将此属性改成竖屏
        }
        AppUtil2.applyStatusBarStyle(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        super.onKeyDown(keyCode, event);
        return webFragment.handleKeyCode(keyCode);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reads the live WebView inside the fragment's view to capture the address shown now,
        // which may differ from url after navigation.
        WebView webView = webFragment.getView().findViewById(R.id.web_view);
        outState.putString("indexUrl", webView.getUrl());
        outState.putString("param", param);
        outState.putString("pageType", pageType);
        outState.putString("clearCache", String.valueOf(clearCache));
        outState.putString("title", title);
        outState.putString("type", String.valueOf(type));
        outState.putString("showNav", String.valueOf(showNav));
    }
}
