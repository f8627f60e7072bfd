/*
 * Lists insurance reimbursement records for the insurance type in the "pType" extra through
 * NormalApplyListFragment, passing the reimbursement query and delete endpoints and
 * InsuReimburseActivity.class.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.pubModel.fragment.NormalApplyListFragment;
import com.valnovo.macfamily.util.MiscUtils;

import java.util.TreeMap;

public class InsuReimburseListActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        String pType = getIntent().getStringExtra("pType");
        String queryUrl = Urls.queryInsuReimburse.getValue();
        String deleteUrl = Urls.deleteInsuReimburse.getValue();
        this.setTitle(MiscUtils.getInsuranceName(pType) + "保险报销记录");
        // A TreeMap iterates in key order: settleAmount, treatHospital, treatReasonDesc, whatever
        // the put order.
        TreeMap<String, String> columnMap = new TreeMap<>();
        columnMap.put("treatReasonDesc", "就诊方式");
        columnMap.put("treatHospital", "就诊医院");
        columnMap.put("settleAmount", "报销金额");
        // pType goes in as the last argument and also sets the title prefix, so both follow the
        // same extra.
        return NormalApplyListFragment.newInstance(InsuReimburseActivity.class, R.layout.pub_fragment_list, queryUrl, deleteUrl, columnMap, "insSettlements", "insSettlementId", pType);
    }

}
