/*
 * Shows fund withdrawal records through the shared NormalApplyListFragment, passing it the
 * withdrawal query and delete endpoints, the column map and FundApplyActivity.class.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.pubModel.fragment.NormalApplyListFragment;

import java.util.TreeMap;

public class FundApplyListActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        this.setTitle("公积金支取记录");
        String queryUrl = Urls.queryFundWithdraw.getValue();
        String deleteUrl = Urls.deleteFundApply.getValue();
        // A TreeMap iterates in key order, so drewAmount comes before drewReasonDesc whatever the
        // put order.
        TreeMap<String, String> columnMap = new TreeMap<>();
        columnMap.put("drewReasonDesc", "类型");
        columnMap.put("drewAmount", "金额");
        // Unlike the insurance lists, the last argument is an empty string rather than a pType
        // value.
        return NormalApplyListFragment.newInstance(FundApplyActivity.class, R.layout.pub_fragment_list, queryUrl, deleteUrl, columnMap, "fundWithdrawals", "fundRrovidentId", "");
    }

}
