/*
 * Merges one page of the "all contributions" list response into a ContributeMineFragment. It
 * parses the JSON, replaces the fragment's records on page 1 and appends to them on later pages,
 * then refreshes the list, the count label and the paging footer. It reads and writes the
 * fragment's page, records, totalCount and view fields directly, so it only works for requests
 * that loadPage sends while the all tab is selected.
 */
package com.valnovo.macfamily.main.employeService.fragment;

import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.main.employeService.bean.ContributeUserInfo;

import java.util.List;

class ContributeAllListCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final ContributeMineFragment fragment;

    ContributeAllListCallback(ContributeMineFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result,
                         HttpJsonAsyncOptions options) {
        if (success) {
            // A failed request changes nothing, not even the paging label.
            JSONObject resultObj = JSON.parseObject(result);

            // The array is serialized back to text and parsed again so that fastjson yields typed
            // ContributeUserInfo objects.
            List<ContributeUserInfo> newRecords = JSON.parseArray(
                    JSON.toJSONString(resultObj
                            .getJSONArray("contributeUserInfoList")),
                    ContributeUserInfo.class);

            if (newRecords != null && newRecords.size() > 0) {
                // Page 1 is a fresh load and replaces the old rows; any other page extends them.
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

                fragment.totalCount = resultObj.getInteger("total");
                fragment.allCountText.setText(fragment.totalCount + "");
            } else if (fragment.page == 1) {
                fragment.records.clear();
                ((BaseAdapter) ((HeaderViewListAdapter) fragment.recordListView.getRefreshableView()
                        .getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
            }

            // Runs for empty later pages too, so the no-more-data footer is added once the records
            // run out.
            fragment.updatePageInfo();
        }
    }

}
