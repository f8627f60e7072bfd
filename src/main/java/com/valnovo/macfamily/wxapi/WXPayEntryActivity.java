/*
 * Sends WeChat payment requests and receives their results. sendPayRequest fills a PayReq from the
 * caller's order fields and sends it through the static api. That handle is null until onCreate
 * first runs and creates it, so calling sendPayRequest earlier throws NullPointerException. When
 * WeChat answers, onCreate or onNewIntent passes the intent to api, which calls onResp. onResp
 * then shows a toast and reports to the static payCallback. Unlike the entry activity, this one
 * creates the handle only when it is null and reuses it afterwards.
 */
package com.valnovo.macfamily.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.valnovo.macfamily.util.MiscUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Shared by all instances and kept for the life of the process once created.
	 */
	public static IWXAPI api;
	/**
	 * Set by callers before paying and never cleared here, so it also receives later results until
	 * it is replaced.
	 */
	public static MiscUtils.ResultCallback payCallback;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(api == null) {
			api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
			api.registerApp("YOUR_WECHAT_APP_ID");
		}
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		setIntent(intent);
		// getIntent now returns the new intent, and the result is dispatched to onResp.
		api.handleIntent(intent, this);
	}

	// 微信发送到第三方应用的请求，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
        if (req.getType() == 4) {
            WXMediaMessage message = ((ShowMessageFromWX.Req) req).message;
            WXAppExtendObject mediaObject = (WXAppExtendObject) message.mediaObject;
            new StringBuilder("description: ").append(message.description).append("\n").append("extInfo: ").append(mediaObject.extInfo).append("\n")
                    .append("filePath: ").append(mediaObject.filePath);
            finish();
        }
    }

	// 支付结果回调
	@Override
	public void onResp(BaseResp resp) {
		// Cancel (-2) and error (-1) both report null to the callback, and success (0) passes the
		// response's errStr field. Any other code notifies nobody, but the activity still finishes.
		switch (resp.errCode) {
		case -2: 
			Toast.makeText(getApplicationContext(), "订单支付取消！", Toast.LENGTH_SHORT).show();
			if (payCallback != null) {
				payCallback.onResult(null);
			}
			break;
		case -1: 
			Toast.makeText(getApplicationContext(), "订单支付错误！", Toast.LENGTH_SHORT).show();
			if (payCallback != null) {
				payCallback.onResult(null);
			}
			break;
		case 0: 
			// Only the success case casts to PayResp.
			com.tencent.mm.opensdk.modelpay.PayResp payResp = (com.tencent.mm.opensdk.modelpay.PayResp) resp;
			if (payCallback != null) {
				payCallback.onResult(payResp.errStr);
			}
			break;
		default:
			break;
		}
		finish();
	}

	public static void sendPayRequest(String prepayId, String nonceStr, String timeStamp, String sign) {
		// Only prepayId, nonceStr, timeStamp and sign change per call; the app ID, partner ID and
		// package value are fixed.
		com.tencent.mm.opensdk.modelpay.PayReq request = new com.tencent.mm.opensdk.modelpay.PayReq();
		request.appId = "YOUR_WECHAT_APP_ID";
		request.partnerId = "YOUR_WECHAT_PARTNER_ID";
		request.prepayId = prepayId;
		request.packageValue = "Sign=WXPay";
		request.nonceStr = nonceStr;
		request.timeStamp = timeStamp;
		request.sign = sign;

		// The boolean result of sendReq is ignored; the outcome arrives later through onResp.
		api.sendReq(request);
	}
}
