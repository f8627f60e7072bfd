/*
 * Runs when the login-state check for VoteItemFragment reports its result. It picks the
 * answer-query URL, keeps it in submitUrl, and posts the paper number, site number and device id
 * there with the session token. The reply fills paperHead, parses the paper bodies, sets the title
 * and puts a PaperQuestionAdapter on paperList with the fragment's answers, joined state and vote
 * limit.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.adapter.PaperQuestionAdapter;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PaperBody;
import com.valnovo.macfamily.bean.PaperHead;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.DeviceIdUtil;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SelectionCallback;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.util.UserUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Login state (1 = logged in) picks the answer-query URL for VoteItemFragment, then loads the
 * paper and fills its option list.
 */
class FragmentRefreshCallback implements SelectionCallback {
    final VoteItemFragment fragment;

    FragmentRefreshCallback(VoteItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(int which) {
        // Only a logged-in user on a paper that requires real names is looked up by user number;
        // every other case, including a real-name paper with no login, queries by this device's
        // terminal number.
        if (which == 1 && "Y".equals(fragment.realNameRequired)) {
            fragment.submitUrl = Urls.queryVoteAnswersByUserNo.getValue();
        } else {
            fragment.submitUrl = Urls.queryVoteAnswersByTerminalNo.getValue();
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("paperNo", fragment.paperNo);
        params.put("siteNo", UserUtil.getLoginUser(fragment.getActivity()).getSiteNo());
        // The device id is sent whichever URL was chosen, together with the site of the stored
        // login user.
        params.put("terminalNo", DeviceIdUtil.getDeviceId(fragment.getActivity()));
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "正在加载...", true, RequestType.POST,
                fragment.submitUrl, params, SessionUtil.getToken((Context) fragment.getActivity()),
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    @Override
                    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                        if (success) {
                            JSONObject jsonObject = JSON.parseObject(result);
                            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                            // paperHead is read with fastjson; only the bodies go through the Gson
                            // built with the date pattern.
                            fragment.paperHead = JSON.parseObject(jsonObject.getJSONObject("paperHead").toJSONString(), PaperHead.class);
                            List<PaperBody> bodies = new ArrayList<>();
                            JSONArray bodyArray = jsonObject.getJSONArray("paperBodies");
                            // An absent or empty "paperBodies" array leaves bodies as an empty
                            // list, so the adapter shows no questions.
                            if (bodyArray != null && !bodyArray.isEmpty()) {
                                bodies = gson.fromJson(bodyArray.toJSONString(), new TypeToken<List<PaperBody>>() {
                                }.getType());
                            }
                            fragment.titleView.setText(fragment.paperHead.getPaperTitle());
                            // A null MaxVoteNum is passed as Integer.MAX_VALUE, so no limit
                            // applies; a value of 3 is passed as 3.
                            fragment.paperList.setAdapter(new PaperQuestionAdapter(fragment.getActivity(), bodies,
                                    fragment.answers, fragment.joined, fragment.paperHead.getMaxVoteNum() == null
                                    ? Integer.MAX_VALUE : fragment.paperHead.getMaxVoteNum().intValue()));
                        }
                    }
                });
        HttpRequestUtil.request(fragment.getActivity(), options);
    }
}
