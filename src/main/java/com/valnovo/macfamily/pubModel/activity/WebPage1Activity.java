/*
 * Hosts a single WebPageFragment full screen under a transparent status bar, building its url,
 * parameters and page type from intent extras or from a VIEW deep link. The fragment is created
 * only once; when the activity is recreated, the FragmentManager's existing instance is reused.
 * Activity results and key presses are passed to the fragment, whose handleKeyCode decides whether
 * a key is consumed.
 */
package com.valnovo.macfamily.pubModel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.pubModel.fragment.WebPageFragment;

public class WebPage1Activity extends FragmentActivity {
    private Fragment webFragment;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Forwards results so pages inside the fragment that started other activities receive
        // them; super is not called here.
        webFragment.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature must run before any content is set, hence its place ahead of
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        Window window =getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Layout-fullscreen flags plus a transparent status bar color let the web content draw
        // behind the status bar.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.TRANSPARENT);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.pub_h5web_default_page);
        FragmentManager fm = getSupportFragmentManager();
        webFragment = fm.findFragmentById(R.id.fragmentContainer);
        // A non-null fragment here means it was restored, so its own state is kept and the intent
        // is not read again.
        if (webFragment == null) {
            String action = getIntent().getAction();
            String pageUrl = "";
            String pageType = "";
            String pageParams = "";
            Bundle bundle = getIntent().getExtras();
            // Extras win over the deep link: any extras at all skip the URI branch, and a missing
            // key leaves its value null.
            if (bundle != null){
                pageUrl = getIntent().getStringExtra("url");
                pageParams = getIntent().getStringExtra("param");
                pageType = getIntent().getStringExtra("pageType");
                String clearCache = getIntent().getStringExtra("clearCache");
            }else if (Intent.ACTION_VIEW.equals(action)){
                Uri uri = getIntent().getData();
                if (uri != null){
                    String isGroupShare = uri.getQueryParameter("isGroupShare");
                    // Example: a URI with isGroupShare=Y&groupGoodsId=9 opens the group detail
                    // action with params ending groupGoodsId=9. Anything else, including no
                    // isGroupShare, opens the bonus page with its bonusId, and an absent id is
                    // appended as the text null.
                    if (isGroupShare != null && "Y".equals(isGroupShare)) {
                        String groupGoodsId = uri.getQueryParameter("groupGoodsId");
                        pageUrl = Urls.base.getValue() + "grouponNau/groupDetailWelcome.action";
                        pageParams = "isMessage=Y&titleColor=456da9&groupGoodsId=" + groupGoodsId;
                        pageType = uri.getQueryParameter("pageType");
                    }else{
                        String bonusId = uri.getQueryParameter("bonusId");
                        pageUrl = Urls.base.getValue() + "zlw/bonus/bonusDetail.jsp";
                        pageParams = "isMessage=Y&titleColor=456da9&bonusId=" + bonusId;
                        pageType = uri.getQueryParameter("pageType");
                    }
                }
            }
            // With neither extras nor a VIEW action, all three values stay empty strings.
            webFragment = WebPageFragment.newInstance(pageUrl, pageParams, pageType, true);
            fm.beginTransaction().add(R.id.fragmentContainer, webFragment).commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        super.onKeyDown(keyCode, event);
        // The return value of super is discarded; the fragment's answer is what the system sees.
        return ((WebPageFragment)webFragment).handleKeyCode(keyCode);
    }
}
