/*
 * Lists insurance archive records for the "pType" insurance type through NormalApplyListFragment,
 * passing the report query and delete endpoints and ReimburseArchiveActivity.class.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.pubModel.fragment.NormalApplyListFragment;
import com.valnovo.macfamily.util.MiscUtils;

import java.util.TreeMap;

public class ReimburseArchiveListActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        String pType = getIntent().getStringExtra("pType");
        String queryUrl = Urls.queryReportRecs.getValue();
        String deleteUrl = Urls.deleteReportById.getValue();
        this.setTitle(MiscUtils.getInsuranceName(pType) + "保险备案记录");
        // Two entries go in, and TreeMap iteration returns formNo before reportTypeDesc whatever
        // the put order.
        TreeMap<String, String> columnMap = new TreeMap<>();
        columnMap.put("reportTypeDesc", "备案类别");
        columnMap.put("formNo", "reportNo");
        // As in the other insurance lists, pType is forwarded, so the fragment gets the same type
        // that titles the screen.
        return NormalApplyListFragment.newInstance(ReimburseArchiveActivity.class, R.layout.pub_fragment_list, queryUrl, deleteUrl, columnMap, "insSetlReports", "insSetlReportId", pType);
    }
}
