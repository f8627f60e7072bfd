/*
 * Handles the response for the featured ("choice") tab of ContributeMineFragment in the same way
 * that ContributeAllListCallback handles the all tab. It parses the page of ContributeUserInfo
 * records, replaces or extends the fragment's shared records list depending on the fragment's page
 * field, and notifies the wrapped list adapter. It writes the total to the choice count label and
 * then updates the paging footer.
 */
package com.valnovo.macfamily.main.employeService.fragment;

import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.main.employeService.bean.ContributeUserInfo;

import java.util.List;

class ContributeChoiceListCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final ContributeMineFragment fragment;

    ContributeChoiceListCallback(ContributeMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result,
            HttpJsonAsyncOptions options) {
        if (success) {
            // Failure leaves records, labels and footer untouched.
            JSONObject resultObj = JSON.parseObject(result);

            // The array is re-serialized and parsed again to get typed objects.
            List<ContributeUserInfo> newRecords = JSON.parseArray(
                    JSON.toJSONString(resultObj
                            .getJSONArray("contributeUserInfoList")),
                    ContributeUserInfo.class);

            if (newRecords != null && newRecords.size() > 0) {
                // On page 1 the rows are replaced, for example after switching tabs; later pages
                // are appended.
                if (fragment.page == 1) {
                    fragment.records.clear();
                    fragment.records.addAll(newRecords);
                } else {
                    for(ContributeUserInfo item : newRecords) {
                        fragment.records.add(item);
                    }
                }

                ((BaseAdapter) ((HeaderViewListAdapter) fragment.recordListView.getRefreshableView()
                        .getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                if (fragment.page > 1) {
                    fragment.recordListView.getRefreshableView().smoothScrollByOffset(10);
                }

                // This count goes only to the choice label, so the all label keeps the total from
                // its own request.
                fragment.totalCount = resultObj.getInteger("total");
                fragment.choiceCountText.setText(fragment.totalCount + "");
            } else if (fragment.page == 1) {
                fragment.records.clear();
                ((BaseAdapter) ((HeaderViewListAdapter) fragment.recordListView.getRefreshableView()
                        .getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
            }

            fragment.updatePageInfo();
        }
    }

}
