package com.valnovo.macfamily.wxapi;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.RequestType;

import e.d.b.a.b.a;
import e.d.b.a.d.f_2;
import e.d.b.a.d.g_2;
import e.d.b.a.d.h_2;
import e.d.b.a.f.b_2;
import e.d.b.a.f.c_2;
import e.d.b.a.f.e_2;

import java.util.HashMap;

/**
 * Every intent, whether it creates the activity or arrives later, is handed to the shared api with
 * this activity as the handler.
 */
public class WXEntryActivity extends WechatHandlerActivity implements c_2 {

	// IWXAPI 是第三方app和微信通信的openapi接口
	public static b_2 api;
    private String loginFlag, transactionId;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        
		// Replace the stored intent first so later getIntent() calls return this intent, not the
		// one that first started the activity.
		setIntent(intent);
        api.a(intent, this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reassigned on every creation, so the static field holds the instance built by the most
		// recently created activity.
		api = e_2.a(this, "YOUR_WECHAT_APP_ID", false);
        api.a("YOUR_WECHAT_APP_ID");

		api.a(getIntent(), this);
	}

	// 微信发送到第三方应用的请求，会回调到该方法
	@Override
	public void a(a req) {
        // Only requests with type code 4 are handled, and only they close the activity; other
        // requests leave it open.
        if (req.b() == 4) {
            h_2 message = ((f_2) req).c;
            g_2 mediaObject = (g_2) message.e;
            new StringBuilder("description: ").append(message.c).append("\n").append("extInfo: ").append(mediaObject.a).append("\n")
                    .append("filePath: ").append(mediaObject.b);
            finish();
        }
    }

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void a(e.d.b.a.b.b_2 resp) {
        // The activity finishes for every response, whatever its error code.
        transactionId = ((e.d.b.a.d.c_2) resp).b;
        int errCode = resp.a;

        finish();
    }

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		// Brings this app to the front through its own launch intent.
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		startActivity(intent);
	}

	// 显示第三方应用分享的内容
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// Only app-extend media is shown; a null message, null media or any other media type is
		// ignored without notice.
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			Toast.makeText(this, ((WXAppExtendObject) msg.mediaObject).extInfo, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only successful results are handled, and only for request code 15.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 15:
				loginFlag = data.getStringExtra("loginFlag");
				RequestType requestType = RequestType.GET;
				Urls.weChatLogin.getValue();
				WifiInfo info = null;
				WifiManager wifiMgr = (WifiManager) getParent()
						.getSystemService(Context.WIFI_SERVICE);
				// A missing Wi-Fi service or missing connection info leaves macAddress null
				// instead of failing.
				if (wifiMgr != null) {
					info = wifiMgr.getConnectionInfo();
				}
				String macAddress = null;
				if (info != null) {
					macAddress = info.getMacAddress();
				}
				new HashMap<>();
				throw new NullPointerException();
			}
		}
	}
}
