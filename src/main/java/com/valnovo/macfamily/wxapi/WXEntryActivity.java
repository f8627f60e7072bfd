/*
 * Receives callbacks from WeChat. Each launch or new intent is passed to the shared static api
 * handle, which calls back onReq or onResp on this activity. onCreate must run before onNewIntent,
 * because it creates that handle, and it replaces the handle each time it runs. Any response and
 * show-message requests close the activity. The ShareSDK hooks either bring up the app's launcher
 * activity or toast shared extended info. A successful result for request code 15 reads a login
 * flag.
 */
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

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {

	// IWXAPI 是第三方app和微信通信的openapi接口
	public static IWXAPI api;
    /**
     * loginFlag comes from the login result intent; transactionId holds the errStr of the last
     * response.
     */
    private String loginFlag, transactionId;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        
		// getIntent keeps returning the first intent unless it is replaced here.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");

		// Handles the intent that started the activity; later intents arrive through onNewIntent.
		api.handleIntent(getIntent(), this);
	}

	// 微信发送到第三方应用的请求，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
        // Only show-message requests are handled, and only they close the activity; other
        // requests leave it open.
        if (req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            com.tencent.mm.opensdk.modelmsg.WXMediaMessage message = ((ShowMessageFromWX.Req) req).message;
            // Assumes the media object is a WXAppExtendObject; any other media type throws
            // ClassCastException.
            com.tencent.mm.opensdk.modelmsg.WXAppExtendObject mediaObject = (com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) message.mediaObject;
            new StringBuilder("description: ").append(message.description).append("\n").append("extInfo: ").append(mediaObject.extInfo).append("\n")
                    .append("filePath: ").append(mediaObject.filePath);
            finish();
        }
    }

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
        transactionId = resp.errStr;
        int errCode = resp.errCode;

        // Every response, success or error, closes the activity.
        finish();
    }

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		// Starts the app's own launcher activity; the message content is not used.
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		startActivity(intent);
	}

	// 显示第三方应用分享的内容
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// Only non-null app-extend content produces a toast; other messages are dropped without
		// notice.
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			Toast.makeText(this, ((WXAppExtendObject) msg.mediaObject).extInfo, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results do nothing, and request code 15 is the only code acted on.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 15:
				// data is read without a null check, so a RESULT_OK reply must carry an intent.
				loginFlag = data.getStringExtra("loginFlag");
				RequestType requestType = RequestType.GET;
				Urls.weChatLogin.getValue();
				WifiInfo info = null;
				WifiManager wifiMgr = (WifiManager) getApplicationContext()
						.getSystemService(Context.WIFI_SERVICE);
				if (wifiMgr != null) {
					info = wifiMgr.getConnectionInfo();
				}
				String macAddress = null;
				if (info != null) {
					macAddress = info.getMacAddress();
				}
				new HashMap<>();
				break;
			}
		}
	}
}
