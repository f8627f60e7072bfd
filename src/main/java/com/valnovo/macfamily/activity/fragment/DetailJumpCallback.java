/*
 * Opens a detail screen from a server lookup, choosing the target by the type given at
 * construction. Type 1 builds an announcement intent with a formatted date, type 2 passes the shop
 * JSON, and type 3 passes the ware JSON. A missing or empty object shows a "not found" toast.
 * Other type values and failed requests do nothing.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.activity.PubNoticeDetailActivity;
import com.valnovo.macfamily.activity.ShopDetailActivity;
import com.valnovo.macfamily.activity.TuanDetailActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.util.SystemUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class DetailJumpCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback
{
    final MainFragment owner;
    /**
     * Selects the response key and target activity: 1 for announcement, 2 for shop, 3 for ware.
     */
    final int type;

    DetailJumpCallback(MainFragment owner, int type)
    {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options)
    {
        SimpleDateFormat displayFormat;
        if (success) {
            JSONObject response = JSON.parseObject(result);
            if (this.type == 1) {
                JSONObject announcement = response.getJSONObject("announcement");
                if ((announcement != null) && (!announcement.isEmpty())) {
                    Intent noticeIntent = new Intent(this.owner.getActivity(), PubNoticeDetailActivity.class);
                    String createDate = announcement.getString("createDate");
                    SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINESE);
                    displayFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
                    String displayDate = null;
                    try {
                        Date date;
                        // the date comes either as epoch milliseconds or as an ISO-like string
                        if (createDate.matches("^\\d+$")) {
                            date = new Date(Long.valueOf(createDate).longValue());
                        } else {
                            date = isoFormat.parse(createDate);
                        }
                        if (date != null)
                            displayDate = displayFormat.format(date);
                    } catch (Exception e) {
                        // A parse failure is only reported. The displayDate stays null and the
                        // intent is still started, just without a date.
                        SystemUtil.reportException(this.owner.getActivity(), e);
                    }
                    noticeIntent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.id", announcement.getLong("htmlDocId"));
                    noticeIntent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.title", announcement.getString("htmlTitle"));
                    noticeIntent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.source", announcement.getString("source"));
                    noticeIntent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.date", displayDate);
                    noticeIntent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.url", announcement.getString("htmlContentUrl"));
                    noticeIntent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.img_url", announcement.getString("imgUrl"));
                    this.owner.startActivity(noticeIntent);
                } else {
                    Toast.makeText(this.owner.getActivity(), "访问地址不存在", Toast.LENGTH_SHORT).show();
                }
            } else if (this.type == 2) {
                JSONObject shop = response.getJSONObject("shop");
                if ((shop != null) && (!shop.isEmpty())) {
                    Intent shopIntent = new Intent(this.owner.getActivity(), ShopDetailActivity.class);
                    // The shop and ware screens get the whole JSON object as a string and parse it
                    // themselves.
                    shopIntent.putExtra("com.valnovo.macfamily.activity.ShopDetailFragment.detail_json", shop.toJSONString());
                    this.owner.startActivity(shopIntent);
                } else {
                    Toast.makeText(this.owner.getActivity(), "访问地址不存在", Toast.LENGTH_SHORT).show();
                }
            } else if (this.type == 3) {
                JSONObject ware = response.getJSONObject("ware");
                if ((ware != null) && (!ware.isEmpty())) {
                    Intent wareIntent = new Intent(this.owner.getActivity(), TuanDetailActivity.class);
                    wareIntent.putExtra("com.valnovo.fujinfamily.activity.TuanDetailFragment.detail", JSON.toJSONString(ware));
                    this.owner.startActivity(wareIntent);
                } else {
                    Toast.makeText(this.owner.getActivity(), "访问地址不存在", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
