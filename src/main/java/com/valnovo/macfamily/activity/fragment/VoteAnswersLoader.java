/*
 * Loads a vote paper and any earlier answers once an integer result arrives. The value and the
 * paper's isRealName flag decide which query URL is used. The request then fills the fragment's
 * paper, sets the title, and builds the question adapter from the parsed bodies.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.adapter.PaperQuestionAdapter;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PaperBody;
import com.valnovo.macfamily.bean.PaperHead;
import com.valnovo.macfamily.bean.TargetEmpProp;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.DeviceIdProvider;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.IntCallback;
import com.valnovo.macfamily.util.RequestType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class VoteAnswersLoader implements IntCallback {
    final VoteFragment fragment;

    VoteAnswersLoader(VoteFragment voteFragment) {
        this.fragment = voteFragment;
    }

    @Override
    public void onValue(int value) {
        // The user-number query is used only when value is 1 and isRealName is "Y". For example,
        // value 1 with isRealName "N", or any value other than 1, uses the terminal-number query.
        if (value == 1) {
            if ("Y".equals(this.fragment.isRealName)) {
                // The URL chosen is stored in the fragment's submitUrl, so the fragment keeps
                // whichever query was last used.
                this.fragment.submitUrl = Urls.queryVoteAnswersByUserNo.getValue();
            } else {
                this.fragment.submitUrl = Urls.queryVoteAnswersByTerminalNo.getValue();
            }
        } else {
            this.fragment.submitUrl = Urls.queryVoteAnswersByTerminalNo.getValue();
        }
        // The same three parameters are sent to both URLs. The device id goes as terminalNo even
        // for the user-number query.
        Map hashMap = new HashMap();
        hashMap.put("paperNo", this.fragment.paperNo);
        // loadLoginUser must return a user here, because its site number is read without a null
        // check.
        hashMap.put("siteNo", AppUtil2.loadLoginUser(this.fragment.getActivity()).getSiteNo());
        hashMap.put("terminalNo", DeviceIdProvider.getDeviceId(this.fragment.getActivity()));
        HttpJsonTask.launch(this.fragment.getActivity(), new HttpJsonAsyncOptions(true, "正在加载...", true, RequestType.POST, this.fragment.submitUrl, hashMap, AppUtil2.getToken(this.fragment.getActivity()), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            public void callback(boolean success, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {
                new ArrayList<PaperBody>();
                new ArrayList();
                List<PaperBody> bodies = new ArrayList();
                List<TargetEmpProp> targetProps = new ArrayList();
                // On failure, the callback does nothing, and the title and adapter keep their
                // previous state.
                if (success) {
                    JSONObject response = JSON.parseObject(result);
                    Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                    JSONObject headObject = response.getJSONObject("paperHead");
                    // The paper head is bound with fastjson, while the bodies and properties below
                    // use Gson with the date pattern.
                    fragment.paper = JSON.parseObject(headObject.toJSONString(), PaperHead.class);
                    JSONArray bodyArray = response.getJSONArray("paperBodies");
                    // Missing or empty arrays leave their lists empty instead of null, so the
                    // adapter always receives a list.
                    if (bodyArray != null && !bodyArray.isEmpty()) {
                        bodies.addAll((List) gson.fromJson(bodyArray.toJSONString(), new TypeToken<List<PaperBody>>() {
                        }.getType()));
                    }
                    JSONArray propArray = response.getJSONArray("targetEmpProps");
                    if (propArray != null && !propArray.isEmpty()) {
                        targetProps.addAll((List) gson.fromJson(propArray.toJSONString(), new TypeToken<List<TargetEmpProp>>() {
                        }.getType()));
                    }
                    fragment.titleView.setText(fragment.paper.getPaperTitle());
                    // The maximum vote count comes from the paper head; a null getMaxVoteNum
                    // means no limit.
                    Integer maxVoteNum = fragment.paper.getMaxVoteNum();
                    // The adapter shares the fragment's answers collection and joined flag, so the
                    // list reads their current contents.
                    fragment.voteList.setAdapter(new PaperQuestionAdapter(fragment.getActivity(), bodies, fragment.answers, fragment.isJoined, maxVoteNum == null ? Integer.MAX_VALUE : maxVoteNum.intValue()));
                }
            }
        }));
    }
}
