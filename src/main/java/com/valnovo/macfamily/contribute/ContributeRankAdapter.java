/*
 * Binds each contributor record to one row of the rank list. The rank cell is handed to the static
 * showRank of ContributeDeptRankAdapter, and the name, department and count are filled in here.
 */
package com.valnovo.macfamily.contribute;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.main.employeService.bean.ContributeUserInfo;

import java.util.List;

/**
 * Ranking list of contributors: the top three rows show a medal image, the rest a numeric rank,
 * then the contributor, the department and the contribution count.
 */
public class ContributeRankAdapter extends BaseQuickAdapter<ContributeUserInfo> {

	public ContributeRankAdapter(List<ContributeUserInfo> data) {
		super(R.layout.item_list_contri_user_sort, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, ContributeUserInfo contributeUserInfo) {
		// Layout positions also count header views. Subtracting them makes the first data row
		// index 0: with one header, layout position 3 gives rank index 2.
		int position = helper.getLayoutPosition() - getHeaderLayoutCount();
		ContributeDeptRankAdapter.showRank(helper, position);
		String empName = contributeUserInfo.getEmpName();
		String deptName = contributeUserInfo.getTopDeptName();
		// A null name or number becomes an empty string, so a missing number leaves the name with
		// a trailing space. A null department shows the fixed fallback text instead.
		helper.setText(R.id.contribute_user, (empName == null ? "" : empName) + " " + (contributeUserInfo.getEmpNo() == null ? "" : contributeUserInfo.getEmpNo()))
			.setText(R.id.contribute_dept, deptName == null ? "无" : deptName)
			.setText(R.id.contri_write_num, String.valueOf(contributeUserInfo.getUserConNum()));
	}

}
