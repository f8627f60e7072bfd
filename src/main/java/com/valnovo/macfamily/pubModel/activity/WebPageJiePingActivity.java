/*
 * Secure web container: the window always carries FLAG_SECURE, so its content cannot be captured
 * in screenshots. Otherwise it works like the other containers: orientation from the type extra, a
 * transparent status bar, and page settings from extras or a VIEW deep link. A WebPageFragment is
 * created with a WebPageJiePingCallback only when none was restored, and activity results and key
 * presses are forwarded to it.
 */
package com.valnovo.macfamily.pubModel.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import com.valnovo.macfamily.util.SoftKeyboardAdjuster;

public class WebPageJiePingActivity extends FragmentActivity {
    private Fragment webFragment;
    private int type;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // super runs first, then the fragment receives the same result.
        super.onActivityResult(requestCode,resultCode,data);
        webFragment.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getWindow() != null) {
            // The flag is added before any content exists, regardless of the noPrintScreen extra.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // requestFeature must come before any content is set, hence its place before
        // super.onCreate.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        // Type 1 gives landscape; anything else, or no extra, gives portrait.
        if (getIntent().getIntExtra("type", 0) == 1){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 将此属性改成横屏
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//将此属性改成竖屏
        }
        if(getIntent().getExtras() != null){
            String noPrintScreen = getIntent().getStringExtra("noPrintScreen");
            if (getWindow() != null && "Y".equals(noPrintScreen)) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
        Window window =getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Layout-fullscreen flags with a transparent status bar color let the page draw behind the
        // status bar.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.TRANSPARENT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pub_h5web_default_page);
        SoftKeyboardAdjuster.attach(this);
        FragmentManager fm = getSupportFragmentManager();
        webFragment = fm.findFragmentById(R.id.fragmentContainer);
        if (webFragment == null) {
            String url = "";
            String pageType = "";
            String param = "";
            String clearCache = "";
            // showNav has no source in this activity, so the fragment is always created with it
            // false.
            Boolean showNav = false;
            String title = "";
            type = 0;
            String action = getIntent().getAction();
            if (getIntent().getExtras() != null){
                url = getIntent().getStringExtra("url");
                param = getIntent().getStringExtra("param");
                pageType = getIntent().getStringExtra("pageType");
                clearCache = getIntent().getStringExtra("clearCache");
                title = getIntent().getStringExtra("title");
                type = getIntent().getIntExtra("type",0);
                String jsonParam = getIntent().getStringExtra("jsonParam");
                // A non-empty jsonParam takes over as the fragment's parameters.
                if(jsonParam!=null && !jsonParam.equals("")){
                    param = jsonParam;
                }
            }else if (Intent.ACTION_VIEW.equals(action)){
                Uri uri = getIntent().getData();
                if (uri != null){
                    String isGroupShare = uri.getQueryParameter("isGroupShare");
                    // Example: isGroupShare=Y&groupGoodsId=9 opens the group detail action with
                    // groupGoodsId=9. Any other link opens the bonus page with its bonusId, and an
                    // absent id is appended as the text null.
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
            // clearCache counts only when it is exactly "true".
            webFragment = WebPageFragment.newInstanceWithCallback(url, param, pageType, title, "true".equals(clearCache), showNav, new WebPageJiePingCallback(this));
            fm.beginTransaction().add(R.id.fragmentContainer, webFragment).commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        super.onKeyDown(keyCode, event);
        // The cast holds because only WebPageFragment instances are added to this container here.
        return ((WebPageFragment)webFragment).handleKeyCode(keyCode);
    }
}
