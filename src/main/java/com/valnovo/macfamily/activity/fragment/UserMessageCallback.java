/*
 * Handles the reply to a user-message query for a CertificateApplyFragment. The message array is
 * read by a Gson that parses yyyy-MM-dd'T'HH:mm:ss dates and is stored in owner.userMessages. Each
 * entry becomes a Notice appended to owner.notices, and owner.listView is then bound to
 * owner.adapter. While owner.typeFilter is empty, it is set from the first unread entry's super
 * task type.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Notice;
import com.valnovo.macfamily.bean.UserMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 站内信接口调用
 */
class UserMessageCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final CertificateApplyFragment owner;

     UserMessageCallback(CertificateApplyFragment certificateApplyFragment) {
        owner = certificateApplyFragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        // Creation times are shown as yyyy-MM-dd HH:mm:ss, or as an empty string when the date is
        // missing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
        if(success) {
            JSONObject jsonObject = JSON.parseObject(result);
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            JSONArray message = jsonObject.getJSONArray("message");
            // A failed, missing or empty result leaves the owner unchanged and does not enable the
            // options menu.
            if(null != message && !message.isEmpty()) {
                owner.userMessages = gson.fromJson(message.toJSONString(), new TypeToken<List<UserMessage>>() {}.getType());
                owner.setHasOptionsMenu(true);
                boolean first = true;
                for (UserMessage userMessages : owner.userMessages) {
                    String createTime = userMessages.getCreateDate()!=null?sdf.format(userMessages.getCreateDate()):"";
                    // first lets only one entry set the filter. For example, with entries read,
                    // unread type A and unread type B, typeFilter becomes A.
                    if(first && "".equals(owner.typeFilter) && "N".equals(userMessages.getIsReaded())) {
                        owner.typeFilter = userMessages.getSuperTaskType();
                        first = false;
                    }
                    // Notices are appended to any already in the list, so earlier entries remain.
                    owner.notices.add(new Notice(userMessages.getUserMessageId(), userMessages.getIsReaded(), userMessages.getIsPubReaded(), createTime, userMessages.getMessageSubject(), true, userMessages.getFileInfoList(),userMessages.getIsHasDetail()));
                }
                owner.listView.setAdapter(owner.adapter);
            }
        }
    }
}
