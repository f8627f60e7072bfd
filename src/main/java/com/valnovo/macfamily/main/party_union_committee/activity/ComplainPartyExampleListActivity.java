/*
 * Lists example complaints by configuring the shared NormalListFragment with the query URL, a
 * field-to-label map, no extra parameters, and "complaintRecList" as the JSON array name.
 */
package com.valnovo.macfamily.main.party_union_committee.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.pubModel.fragment.NormalListFragment;

import java.util.LinkedHashMap;
import java.util.Map;

public class ComplainPartyExampleListActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        setTitle("投诉经典案例");
        String url = Urls.queryExcellentComplaints.getValue();

        // LinkedHashMap keeps insertion order, so the five field-to-label pairs stay in the order
        // they are put here.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("complainTypeDesc", "类型");
        map.put("targetScope", "投诉对象");
        map.put("complainContent", "投诉现象");
        map.put("dealResult", "处理结果");
        map.put("affixGroupNo", "附件");

        Map<String, Object> params = null;
        String jsonName = "complaintRecList";
        return NormalListFragment.newInstance(params, url, map, jsonName);
    }
}
