package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.IntCallback;
import com.valnovo.macfamily.util.RequestType;

class UnreadNumListener implements IntCallback {
    final ApplyMenuFragment owner;

    UnreadNumListener(ApplyMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onValue(int intValue) {
        if (intValue == 1) {
            HttpJsonTask.launch(owner.getActivity(), new HttpJsonAsyncOptions(false, null, false,
                RequestType.GET, Urls.queryPartMsgUnReadNum.getValue(), null, null,
                AppUtil2.getToken(owner.getActivity()), null,
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                @Override
                public void callback(boolean success, String content,
                    HttpJsonAsyncOptions options) {
                    if (success) {
                        JSONObject json = JSON.parseObject(content);
                        JSONObject partWaitNum = json.getJSONObject("partWaitNum");
                        partWaitNum.getInteger("datingMessageSum").intValue();
                    }
                }
            })
            );
        }
    }
}
