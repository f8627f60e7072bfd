/*
 * Uses exceptCount from a JSON reply to decide whether the user may go on to CaptureActivity. Zero
 * goes straight there, one asks for confirmation first, and two or more shows a refusal dialog
 * only.
 */
package com.valnovo.macfamily.util;

import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.util.zxing.activity.CaptureActivity;
import com.valnovo.macfamily.view.CustomDialog;

class ExceptCountCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback{
    final MenuNavigator owner;

    ExceptCountCallback(MenuNavigator owner) {
        this.owner = owner;
    }

    @Override
    public void callback(boolean result, String json, HttpJsonAsyncOptions asyncOptions) {
        // A failed request is ignored.
        if (result) {
            JSONObject rs = JSON.parseObject(json);
            // A missing exceptCount reads as 0 and opens CaptureActivity directly.
            int exceptCount = rs.getIntValue("exceptCount");
            if (exceptCount == 1) {
                // The message says one manual sign-in already happened this month and one chance
                // remains, then asks whether to continue.
                new CustomDialog.Builder(owner.context).setMessage("       您本月已有一次携带厂牌应刷卡考勤，但仍至一站式手工签卡情形，您还有一次机会，是否继续？")
                        .setPositiveButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).setNegativeButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                Intent intent = new Intent(owner.context, CaptureActivity.class);
                                owner.context.startActivity(intent);
                            }
                        }).create().show();
            } else if(exceptCount >= 2) {
                // With two or more cases this month, the dialog only states that manual sign-in is
                // no longer allowed, and its single button just dismisses it.
                new CustomDialog.Builder(owner.context).setMessage("       您本月已经有二次携带厂牌应刷卡考勤，但仍至一站式手工签卡情形，已经不能再进行手工签卡！")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).create().show();
            } else {
                // Counts below 1, including a missing field, skip every dialog.
                Intent intent = new Intent(owner.context, CaptureActivity.class);
                owner.context.startActivity(intent);
            }
        }
    }
}
