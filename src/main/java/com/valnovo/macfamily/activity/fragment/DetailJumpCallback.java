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
    final int type;

    DetailJumpCallback(MainFragment paramMainFragment, int paramInt)
    {
        this.owner = paramMainFragment;
        this.type = paramInt;
    }

    @Override
    public void callback(boolean paramBoolean, String paramString, HttpJsonAsyncOptions paramHttpJsonAsyncOptions)
    {
        SimpleDateFormat localSimpleDateFormat2;
        if (paramBoolean) {
            JSONObject localJSONObject = JSON.parseObject(paramString);
            if (this.type == 1) {
                JSONObject localJSONObject1 = localJSONObject.getJSONObject("announcement");
                if ((localJSONObject1 != null) && (!localJSONObject1.isEmpty())) {
                    Intent arg1 = new Intent(this.owner.getActivity(), PubNoticeDetailActivity.class);
                    String str1 = localJSONObject1.getString("createDate");
                    SimpleDateFormat localSimpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINESE);
                    localSimpleDateFormat2 = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
                    String str2 = null;
                    try {
                        Date localObject;
                        // the date comes either as epoch milliseconds or as an ISO-like string
                        if (str1.matches("^\\d+$")) {
                            localObject = new Date(Long.valueOf(str1).longValue());
                        } else {
                            localObject = localSimpleDateFormat1.parse(str1);
                        }
                        if (localObject != null)
                            str2 = localSimpleDateFormat2.format(localObject);
                    } catch (Exception localException) {
                        SystemUtil.reportException(this.owner.getActivity(), localException);
                    }
                    arg1.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.id", localJSONObject1.getLong("htmlDocId"));
                    arg1.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.title", localJSONObject1.getString("htmlTitle"));
                    arg1.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.source", localJSONObject1.getString("source"));
                    arg1.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.date", str2);
                    arg1.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.url", localJSONObject1.getString("htmlContentUrl"));
                    arg1.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.img_url", localJSONObject1.getString("imgUrl"));
                    this.owner.startActivity(arg1);
                } else {
                    Toast.makeText(this.owner.getActivity(), "访问地址不存在", Toast.LENGTH_SHORT).show();
                }
            } else if (this.type == 2) {
                JSONObject localJSONObject2 = localJSONObject.getJSONObject("shop");
                if ((localJSONObject2 != null) && (!localJSONObject2.isEmpty())) {
                    Intent localIntent = new Intent(this.owner.getActivity(), ShopDetailActivity.class);
                    localIntent.putExtra("com.valnovo.macfamily.activity.ShopDetailFragment.detail_json", localJSONObject2.toJSONString());
                    this.owner.startActivity(localIntent);
                } else {
                    Toast.makeText(this.owner.getActivity(), "访问地址不存在", Toast.LENGTH_SHORT).show();
                }
            } else if (this.type == 3) {
                JSONObject localJSONObject3 = localJSONObject.getJSONObject("ware");
                if ((localJSONObject3 != null) && (!localJSONObject3.isEmpty())) {
                    Intent localIntent = new Intent(this.owner.getActivity(), TuanDetailActivity.class);
                    localIntent.putExtra("com.valnovo.fujinfamily.activity.TuanDetailFragment.detail", JSON.toJSONString(localJSONObject3));
                    this.owner.startActivity(localIntent);
                } else {
                    Toast.makeText(this.owner.getActivity(), "访问地址不存在", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
