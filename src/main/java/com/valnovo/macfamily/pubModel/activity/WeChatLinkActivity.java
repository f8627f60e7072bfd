/*
 * Shows a name and head image passed in by the caller and lets the user either bind an account or
 * skip, reporting the choice back to the starting activity as a result. The link button launches
 * LoginBundActivity for request 16. When that returns OK, its userNo and password extras are
 * relayed with loginFlag "A" and this screen closes. The skip button returns loginFlag "B" without
 * credentials.
 */
package com.valnovo.macfamily.pubModel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseActivity;
import com.valnovo.macfamily.bean.Urls;

public class WeChatLinkActivity extends BaseActivity {
    /**
     * A WebView rather than an image view: the head image is rendered by a server page that
     * receives the image address.
     */
    private WebView headImgView;
    private TextView userNameView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // A cancelled or failed bind leaves this screen open so the user can retry or skip.
        if (resultCode != Activity.RESULT_OK){
            return;
        }
        // 16 matches the request code used by the link button; other codes are ignored.
        if (requestCode == 16){
            String userNo = data.getStringExtra("userNo");
            String password = data.getStringExtra("password");
            Intent i = new Intent();
            i.putExtra("userNo", userNo);
            i.putExtra("password", password);
            i.putExtra("loginFlag", "A");
            setResult(Activity.RESULT_OK, i);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pub_wechat_link);
        headImgView = findViewById(R.id.headImg);
        userNameView = findViewById(R.id.userName);
        Intent intent = getIntent();
        if (intent != null){
           String headImg = intent.getStringExtra("headImg");
            String userName = intent.getStringExtra("userName");
            userNameView.setText(userName);
            // With no headImg extra the WebView stays blank; JavaScript is enabled and the cache
            // cleared before the load, so the page is fetched again.
            if (headImg != null) {
                headImgView.getSettings().setJavaScriptEnabled(true);
                headImgView.getSettings().setSupportZoom(false);
                headImgView.clearCache(true);
                // Example: with base B and headImg H, the loaded address is B +
                // "zlw/other/showImage.jsp?width=100&height=100&src=" + H, with H appended
                // unencoded.
                headImgView.loadUrl(Urls.base.getValue()+"zlw/other/showImage.jsp?width=100&height=100&src=" + headImg);
            }
        }
        findViewById(R.id.linkButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WeChatLinkActivity.this, LoginBundActivity.class);
                startActivityForResult(intent, 16);
            }
        });

        findViewById(R.id.nolinkButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra("loginFlag", "B");
                setResult(Activity.RESULT_OK, i);
                finish();
            }
        });
    }
}
