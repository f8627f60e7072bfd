/*
 * Fetches the top members and shows either the girls' or the boys' list in one RecyclerView,
 * chosen by the "type" argument. initData reads the type, and initViews calls loadTopMembers. The
 * callback of loadTopMembers parses the list that matches the type and hands it to the view's
 * adapter, cast to MemberAdapter, through setNewData. An OK result with request code 1 or 2
 * reloads the list.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.adapter.MemberAdapter;
import com.valnovo.macfamily.bean.DatingMember;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import text.JsonHelper;

public class DatingFindPageItemFragment extends BaseContextFragment {

    /**
     * 0 selects the girls' list and 1 the boys'; any other value leaves the list null, so an empty
     * list is shown.
     */
    private int type;

    @Bind(R.id.consignment_item_recyclerview)
    RecyclerView recyclerView;
    @Override
    protected void initData() {
        // Bundle.getInt gives 0 for a missing key, so the girls' list is the default.
        type = getArguments().getInt("type");
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_dating_find_page_item, container, false);
    }

    @Override
    protected void initViews() {
        loadTopMembers();
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this, getRootView());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        throw null;

    }

    public void loadTopMembers() {
        String url = Urls.queryTop5.getValue();
        String token = AppUtil2.getToken(getActivity());

        // Posts with the token and no body.
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, false, RequestType.POST, url, null, token,
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    @Override
                    public void callback(boolean success, String json, HttpJsonAsyncOptions options) {
                        if (success) {
                            JSONObject jsonObject = JSON.parseObject(json);
                            Gson gson = JsonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");

                            // Either array may be absent from the reply; each one is checked
                            // before use below.
                            JSON mGirlJsonArray = jsonObject.getJSONArray("datMemberGirlList");
                            JSON mBoyJsonArray = jsonObject.getJSONArray("datMemberBoyList");

                            Type listType = new TypeToken<List<DatingMember>>() {
                            }.getType();
                            List<DatingMember> list = null;
                            switch (type) {
                                case 0:
                                    // When the array is absent, Gson parses the empty string to
                                    // null, and that null is replaced with an empty list further
                                    // down.
                                    String jsonGirlString = "";
                                    if (mGirlJsonArray != null) {
                                        jsonGirlString = mGirlJsonArray.toJSONString();
                                    }
                                    list = gson.fromJson(jsonGirlString, listType);
                                    break;
                                case 1:
                                    String jsonBoyString = "";
                                    if (mBoyJsonArray != null) {
                                        jsonBoyString = mBoyJsonArray.toJSONString();
                                    }
                                    list = gson.fromJson(jsonBoyString, listType);
                                    break;
                            }
                            // The view is checked after parsing; unbinding in onDestroyView nulls
                            // it once the view is gone.
                            if (recyclerView == null) {
                                return;
                            }
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            ((MemberAdapter) recyclerView.getAdapter()).setNewData(list);
                        }
                    }
                });
        HttpJsonTask.launch(getActivity(), options);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Only request codes 1 and 2 reload; other codes are ignored.
        if (requestCode == 1 || requestCode == 2) {
            loadTopMembers();
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
