/*
 * Opens the contribution detail screen when an image-flow item is tapped. It looks up the user
 * contribution in the activity's shared userContributeMap by the item's tag, and passes it on as a
 * fastjson string under the "jsonStr" extra.
 */
package com.valnovo.macfamily.main.employeService.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.main.employeService.bean.ContributeUserInfo;
import com.valnovo.macfamily.view.ImageFlow;

class ContributeIndexItemClickCallback implements ImageFlow.OnItemClickCallback {

    final ContributeIndexActivity activity;

    ContributeIndexItemClickCallback(ContributeIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void click(Context context, int position, ImageFlow.ImageFlowItem imageFlowItem) {
        // The tag is the user contribution id in string form, as the load callback sets it. A tag
        // with no map entry, such as the placeholder item's, gives a null lookup.
        ContributeUserInfo contributeUserInfo = activity.userContributeMap.get(imageFlowItem.getTag());
        String jsonStr = JSON.toJSONString(contributeUserInfo);
        Intent intent = new Intent(activity, ContributeMainTextActivity.class);
        intent.putExtra("jsonStr", jsonStr);
        activity.startActivity(intent);
    }
}
