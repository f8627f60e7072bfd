/*
 * Checks a card number on its own thread: run() sends a GET with the number to the card info
 * service, then stores the parsed reply in response and the verdict in cardValid. Callers start
 * the thread and read both public fields once it has finished. Both fields stay null if the call
 * fails with an IOException.
 */
package com.valnovo.macfamily.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealCall;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class CardBinValidator extends Thread {
    String cardNo = null;
    public Boolean cardValid = null;
    public JSONObject response = null;
    
    public CardBinValidator(String cardNo) {
    	this.cardNo = cardNo;
    }

	@Override
	public void run() {
		OkHttpClient.Builder b = new OkHttpClient.Builder();
		// A reply that stalls past 5 seconds raises an IOException, which leaves both result
		// fields null.
		b.readTimeout(5, TimeUnit.SECONDS);
        OkHttpClient client = new OkHttpClient(b);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(Backend.url("https://ccdcapi.alipay.com/validateAndCacheCardInfo.json?_input_charset=utf-8"
        		+ "&cardNo=" + cardNo + "&cardBinCheck=true"));
        requestBuilder.method("GET", null);

        RealCall call = (RealCall) client.newCall(requestBuilder.build());
        Response res;
		try {
			res = call.execute();
	        response = JSON.parseObject(new String(res.body().bytes()));
	        // The card counts as valid only when stat is "ok" and validated is "true".
	        cardValid = "ok".equals(response.getString("stat"))
	            	&& "true".equals(response.getString("validated"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
