/*
 * Web container with its own header bar: a title, a back text button and an optional menu area.
 * Header options are decided from the jsonParam extra before the layout is inflated. The page
 * settings then come from extras or a VIEW deep link, and a WebPageFragment is created with a
 * WebPageHaveTitleCallback. On every create, restored or new, the header views are handed to the
 * fragment through its public fields and the click handlers are wired; the back button either
 * finishes or steps the fragment back.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.pubModel.fragment.WebPageFragment;
import com.valnovo.macfamily.util.SoftKeyboardAdjuster;

public class WebPageHaveTitleActivity extends FragmentActivity {
    private WebPageFragment webFragment;
    /**
     * Set when jsonParam contains "finish" and read by the back button.
     */
    private boolean finishOnBack = false;
    /**
     * Set when jsonParam contains "goToShopList.jsp" and controls whether the menu area is shown.
     */
    private boolean showToolbar = false;
    /**
     * Read from extras before super.onCreate only to pick the orientation; it is reset and read
     * again when a new fragment is built, with the same default of 0.
     */
    private int type;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        webFragment.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        type = getIntent().getIntExtra("type", 0);

        // Type 1 gives landscape; any other value, including a missing extra, gives portrait.
        if (type == 1){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 将此属性改成横屏
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//将此属性改成竖屏
        }
        if(getIntent().getExtras() != null){
            String noPrintScreen = getIntent().getStringExtra("noPrintScreen");
            if (getWindow() != null && "Y".equals(noPrintScreen)) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
            String jsonParam = getIntent().getStringExtra("jsonParam");
            // Both checks are plain substring tests, so any jsonParam containing these words
            // matches; for example, one containing "finished" also sets finishOnBack.
            if(jsonParam!=null && jsonParam.contains("goToShopList.jsp")){
                showToolbar = true;
            }
            if(jsonParam!=null && jsonParam.contains("finish")){
                /**通过jsonParam是否带有finish字段判断点击返回按钮的时候是webview返回还是直接finish的**/
                finishOnBack = true;
            }
        }

        Window window =getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.TRANSPARENT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pub_h5web_have_title);
        SoftKeyboardAdjuster.attach(this);
        TextView titleName = this.findViewById(R.id.item_name);
        // Cleared first so the header shows no layout text until a title extra arrives.
        titleName.setText("");
        TextView menuName = this.findViewById(R.id.menu_name);
        menuName.setText("返回");
        // GONE rather than INVISIBLE, so the hidden menu area takes no space in the header.
        if (showToolbar){
            LinearLayout menuLayout = this.findViewById(R.id.menulayout);
            menuLayout.setVisibility(View.VISIBLE);
        }else {
            LinearLayout menuLayout = this.findViewById(R.id.menulayout);
            menuLayout.setVisibility(View.GONE);
        }

        FragmentManager fm = getSupportFragmentManager();
        webFragment = (WebPageFragment)fm.findFragmentById(R.id.fragmentContainer);
        if (webFragment == null) {
            String url = "";
            String param = "";
            String pageType = "";
            String clearCache = "";
            String title = "";
            type = 0;
            String action = getIntent().getAction();
            if(getIntent().getExtras() != null){
                url = getIntent().getStringExtra("url");
                String jsonParam = getIntent().getStringExtra("jsonParam");
                param = getIntent().getStringExtra("param");
                pageType = getIntent().getStringExtra("pageType");
                clearCache = getIntent().getStringExtra("clearCache");
                title = getIntent().getStringExtra("title");
                // Without a title extra the header stays blank; the same title is also passed to
                // the fragment.
                if(title != null){
                    TextView tv = this.findViewById(R.id.item_name);
                    tv.setText(title);
                }
                type = getIntent().getIntExtra("type",0);
                // A non-empty jsonParam replaces param as the fragment's parameters.
                if(jsonParam!=null && !jsonParam.equals("")){
                    param = jsonParam;
                }
            } else if (Intent.ACTION_VIEW.equals(action)) {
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
            // The header flag passed here is fixed to false, and clearCache counts only when it is
            // exactly "true".
            webFragment = WebPageFragment.newInstanceWithCallback(url, param, pageType, title, "true".equals(clearCache), false, new WebPageHaveTitleCallback(this));
            fm.beginTransaction().add(R.id.fragmentContainer, webFragment).commit();
        }
            // These views belong to this activity instance, so they are assigned outside the
            // creation branch and refreshed after recreation too, where the fragment is reused.
            webFragment.toolbarLayout = (RelativeLayout)this.findViewById(R.id.head_relative);
            webFragment.titleView = (TextView)this.findViewById(R.id.item_name);
            webFragment.contentLayout = (LinearLayout)this.findViewById(R.id.toolbar);
            this.findViewById(R.id.menu_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finishOnBack closes the screen outright; otherwise stepping back is left to
                    // the fragment's goBack.
                    if(finishOnBack){
                        finish();
                    }else{
                        webFragment.goBack();
                    }
                }
            });
            this.findViewById(R.id.menulayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restarts this screen with the same intent, so the page is rebuilt from its
                    // original extras, then closes the current one.
                    startActivity(getIntent());
                    finish();
                }
            });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        super.onKeyDown(keyCode, event);
        // Hardware keys also go through the fragment; the back text button is a separate path.
        return webFragment.handleKeyCode(keyCode);
    }
}
