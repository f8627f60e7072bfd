/*
 * Handles taps on a notice row. It maps the list position to entries in the fragment's
 * userMessages and notices lists and, for an unread message, POSTs it as a one-element
 * publicMsgList to the mark-read endpoint. MarkReadCallback then updates the read state and hides
 * the badge on success. Messages already marked "Y" trigger no request.
 */
package com.valnovo.macfamily.activity.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Notice;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.UserMessage;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;
import com.google.gson.Gson;

import outlined.helper.common.util.AndroidHelper;

class NoticeItemClickListener implements AdapterView.OnItemClickListener {
    final DatingMsgNoticeListFragments fragments;

    NoticeItemClickListener(DatingMsgNoticeListFragments fragments) {
        this.fragments = fragments;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Header rows shift positions, so subtracting the header count gives the index into both
        // lists. For example, with one header, position 3 maps to index 2.
        int headerCount = fragments.listView.getHeaderViewsCount();
        UserMessage userMessage = fragments.userMessages.get(position - headerCount);
        Notice notice = fragments.notices.get(position - headerCount);
        // The regex escape splits the message link on a literal pipe character.
        String[] strLink = userMessage.getMessageLink().split("\\|");
        if (!"Y".equals(userMessage.getIsReaded())) {
            JSONObject jsonInfo = new JSONObject();
            Gson gson = AndroidHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            JSONArray array = new JSONArray();
            // The message is serialized with Gson's date pattern and reparsed by fastjson so that
            // it fits in a fastjson array.
            array.add(JSON.parse(gson.toJsonTree(userMessage).getAsJsonObject().toString()));
            jsonInfo.put("publicMsgList", array);
            HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(RequestType.POST, Urls.updatePublicMsgReaded.getValue(), null, jsonInfo,
                    SessionUtil.getToken(fragments.getActivity()), new MarkReadCallback(this, userMessage, notice, view));
            HttpRequestUtil.request(fragments.getActivity(), options);
        }
    }
}
