/*
 * Handles the index page's HTTP response and does nothing on failure. On success it parses the
 * JSON and replaces the activity's contribution list with "contributeInfoList". Each entry of
 * "imgInfoList" becomes an image-flow item whose tag is also its key in userContributeMap, the map
 * the item-click callback reads. When "imgInfoList" is missing, a single placeholder item is added
 * instead. Finally it asks the activity to redraw the image flow.
 */
package com.valnovo.macfamily.main.employeService.activity;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.FileInfo;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.main.employeService.bean.ContributeInfo;
import com.valnovo.macfamily.main.employeService.bean.ContributeUserInfo;
import com.valnovo.macfamily.view.ImageFlow;

import java.util.ArrayList;
import java.util.List;

class ContributeIndexLoadCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final ContributeIndexActivity activity;

    ContributeIndexLoadCallback(ContributeIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(boolean success, String json, HttpJsonAsyncOptions options) {
        if (success) {
            // Clearing first means a response without "contributeInfoList" leaves the list empty
            // rather than stale. When the array is present, the list object is replaced anyway.
            if (activity.contributeInfos.size() > 0) {
                activity.contributeInfos.clear();
            }
            JSONObject jsonObject = JSON.parseObject(json);
            JSONArray contributeInfoArray = jsonObject.getJSONArray("contributeInfoList");
            JSONArray userContributeArray = jsonObject.getJSONArray("imgInfoList");

            if (contributeInfoArray != null) {
                activity.contributeInfos = JSON.parseArray(JSON.toJSONString(contributeInfoArray), ContributeInfo.class);
            }

            if (userContributeArray != null) {
                List<ContributeUserInfo> contributeUserInfos = new ArrayList<>();

                // Round-trips the JSONArray through a string so fastjson can bind it to the bean
                // class.
                List<ContributeUserInfo> newContributeUserInfos = JSON.parseArray(JSON.toJSONString(userContributeArray),
                        ContributeUserInfo.class
                );
                for (ContributeUserInfo contributeUserInfo : newContributeUserInfos) {
                    ImageFlow.ImageFlowItem imageFlowItem = new ImageFlow.ImageFlowItem();
                    // Only the first attached file is shown. For file path "a/b" and name "c.jpg",
                    // the URI is the image base path followed by "a/b/c.jpg". Entries with a null
                    // or empty file list get the bundled empty image.
                    if (contributeUserInfo.getFileInfoList() != null && contributeUserInfo.getFileInfoList().size() > 0) {
                        FileInfo fileInfo = contributeUserInfo.getFileInfoList().get(0);
                        imageFlowItem.setUri(Uri.parse(Urls.imagePath.getRealValue() + fileInfo.getFilePath() + "/" + fileInfo.getFileName()));
                        imageFlowItem.setPath(fileInfo.getFilePath() + "/" + fileInfo.getFileName());
                    } else {
                        imageFlowItem.setResourceId(R.drawable.emptyimage_m);
                    }
                    imageFlowItem.setTitle(contributeUserInfo.getContributeName());
                    // Tag and map key use the same string form of the id, so a click can find the
                    // bean. A duplicate id overwrites the earlier map entry but still adds another
                    // item.
                    imageFlowItem.setTag(contributeUserInfo.getUserContributeId() + "");
                    activity.userContributeMap.put(contributeUserInfo.getUserContributeId() + "", contributeUserInfo);
                    // Items are appended; this method never clears imageFlowItems.
                    activity.imageFlowItems.add(imageFlowItem);
                }
            } else {
                ImageFlow.ImageFlowItem imageFlowItem = new ImageFlow.ImageFlowItem();
                imageFlowItem.setResourceId(R.drawable.emptyimage_m);
                imageFlowItem.setTitle("欢迎来到E路同行");
                activity.imageFlowItems.add(imageFlowItem);
            }

            activity.updateImageFlow();
        }
    }
}
