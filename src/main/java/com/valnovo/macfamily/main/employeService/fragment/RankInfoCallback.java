/*
 * Handles the response of the current user's rank request for ContributeHigherUpsFragment and
 * writes the result into that fragment's header views. It parses contributeUserInfo into a
 * ContributeUserInfo, falling back to an empty instance when the field is absent, then sets the
 * rank text, contribution count text and portrait image.
 */
package com.valnovo.macfamily.main.employeService.fragment;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.main.employeService.bean.ContributeUserInfo;
import com.google.android.material.snackbar.Snackbar;

class RankInfoCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final ContributeHigherUpsFragment owner;
    RankInfoCallback(final ContributeHigherUpsFragment owner) {
        this.owner = owner;
    }


    @Override
    public void callback(boolean ok, String responseJson, HttpJsonAsyncOptions options) {
        if (ok) {
            JSONObject responseJO = JSON.parseObject(responseJson);
            JSONObject rankInfo = responseJO.getJSONObject("contributeUserInfo");
            ContributeUserInfo contributeUser;
            if (rankInfo != null) {
                contributeUser = JSON.parseObject(JSON.toJSONString(rankInfo), ContributeUserInfo.class);
            } else {
                contributeUser = new ContributeUserInfo();
            }
            if (contributeUser != null) {
                // The rank line is updated only for a positive rank, so a rank of 0 keeps the text
                // it already had.
                if (contributeUser.getRankNum() > 0) {
                    owner.rankText.setText(new StringBuilder("我的排名：").append(String.valueOf(contributeUser.getRankNum())).append("名").toString());
                }
                owner.contributeCountText.setText(new StringBuilder("我的投稿量：").append(String.valueOf(contributeUser.getUserConNum())).append("篇").toString());
                // The portrait path is appended to the base load URL; Glide ties the load to the
                // owner fragment's lifecycle.
                Glide.with(owner).load(Uri.parse(Urls.baseLoad.getValue() + contributeUser.getPortraitPath())).into(owner.portraitImage);
            } else {
                Snackbar.make(owner.getView(), "你的排名信息不能为空", Snackbar.LENGTH_SHORT).show();
            }
        }
    }
}
