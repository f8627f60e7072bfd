package com.valnovo.macfamily.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.valnovo.macfamily.util.MiscUtils;

import e.d.b.a.b.a;
import e.d.b.a.d.f_2;
import e.d.b.a.d.g_2;
import e.d.b.a.d.h_2;
import e.d.b.a.f.b_2;
import e.d.b.a.f.c_2;
import e.d.b.a.f.e_2;

/**
 * payCallback is static and shared, so only the most recently set callback receives payment
 * results.
 */
public class WXPayEntryActivity extends Activity implements c_2 {

	public static b_2 api;
	public static MiscUtils.ResultCallback payCallback;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created once and then reused by later instances, unlike the entry activity, which
		// rebuilds it on every creation.
		if(api == null) {
			api = e_2.a(this, "YOUR_WECHAT_APP_ID", false);
			api.a("YOUR_WECHAT_APP_ID");
		}
		api.a(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		setIntent(intent);
		api.a(intent, this);
	}

	// 微信发送到第三方应用的请求，会回调到该方法
	@Override
	public void a(a req) {
        if (req.b() == 4) {
            h_2 message = ((f_2) req).c;
            g_2 mediaObject = (g_2) message.e;
            new StringBuilder("description: ").append(message.c).append("\n").append("extInfo: ").append(mediaObject.a).append("\n")
                    .append("filePath: ").append(mediaObject.b);
            finish();
        }
    }

	// 支付结果回调
	@Override
	public void a(e.d.b.a.b.b_2 resp) {
		// Cancel (-2) and error (-1) both report null to the callback, and success (0) passes the
		// response's b field. Any other code notifies nobody, but the activity still finishes.
		switch (resp.a) {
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
			e.d.b.a.e.c_2 payResp = (e.d.b.a.e.c_2) resp;
			if (payCallback != null) {
				payCallback.onResult(payResp.b);
			}
			break;
		default:
			break;
		}
		finish();
	}

	/**
	 * Precondition: api must already be set, otherwise this call throws NullPointerException.
	 */
	public static void sendPayRequest(String prepayId, String nonceStr, String timeStamp, String sign) {
		e.d.b.a.e.b_2 request = new e.d.b.a.e.b_2();
		request.c = "YOUR_WECHAT_APP_ID";
		request.d = "YOUR_WECHAT_PARTNER_ID";
		request.e = prepayId;
		// Fixed package value; only the four arguments vary from call to call.
		request.h = "Sign=WXPay";
		request.f = nonceStr;
		request.g = timeStamp;
		request.i = sign;

		api.a(request);
	}
}
