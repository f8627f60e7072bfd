/*
 * Lists insurance transfer records for the "pType" insurance type through NormalApplyListFragment,
 * passing the transfer query and delete endpoints and InsuranceTransferActivity.class.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.pubModel.fragment.NormalApplyListFragment;
import com.valnovo.macfamily.util.MiscUtils;

import java.util.TreeMap;

public class InsuranceTransferListActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        String pType = getIntent().getStringExtra("pType");
        String queryUrl = Urls.queryTransferRecs.getValue();
        String deleteUrl = Urls.deleteTransferById.getValue();
        this.setTitle(MiscUtils.getInsuranceName(pType) + "保险转移记录");
        TreeMap<String, String> columnMap = new TreeMap<>();
        // Only one column, keyed transferTypeDesc, is set up for this list.
        columnMap.put("transferTypeDesc", "转移类别");
        // pType goes in as the last argument and also sets the title prefix, so both follow the
        // same extra.
        return NormalApplyListFragment.newInstance(InsuranceTransferActivity.class, R.layout.pub_fragment_list, queryUrl, deleteUrl, columnMap, "insTransfers", "insTransferId", pType);
    }
}
