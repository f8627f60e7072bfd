/*
 * Sends a WeChat Pay request built from the prepayId, nonceStr, timeStamp and sign fields of the
 * JSON object given at construction; the fragment argument is ignored.
 */
package com.valnovo.macfamily.pubModel.fragment;

import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.wxapi.WXPayEntryActivity;

class WxPayRunnable implements Runnable {
    final JSONObject payInfo;
    WxPayRunnable(WebPageFragment webPageFragment, JSONObject jo) {
        payInfo = jo;
    }

    @Override
    public void run() {
        WXPayEntryActivity.sendPayRequest(payInfo.getString("prepayId"),payInfo.getString("nonceStr"),payInfo.getString("timeStamp"),payInfo.getString("sign"));
    }
}
