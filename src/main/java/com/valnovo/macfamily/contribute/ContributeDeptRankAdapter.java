/*
 * Fills one department ranking row from a ContributeUserInfo. convert works out the row's rank
 * from its layout position and lets showRank draw a medal image or a number. It then writes the
 * department label, the two counts and their ratio as a percentage. Rows are recycled, so each
 * call sets both rank views and every text field again.
 */
package com.valnovo.macfamily.contribute;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.main.employeService.bean.ContributeUserInfo;

import java.util.List;
import com.valnovo.macfamily.util.NumberUtil;

public class ContributeDeptRankAdapter extends BaseQuickAdapter {

	public ContributeDeptRankAdapter(List data) {
		super(R.layout.item_list_contri_dept_sort, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, Object item) {
		ContributeUserInfo contributeUserInfo = (ContributeUserInfo) item;
		// Subtracting the header count makes the first data row rank 0 even when header views sit
		// above it.
		int position = helper.getLayoutPosition() - getHeaderLayoutCount();//在添加了头布局后需要
		
		Long dalei = contributeUserInfo.getAccessNum();
		Long danem = contributeUserInfo.getDeptConNum();
		// A zero or negative access count gives 0, and a null or zero department count gives null,
		// which is shown as "无"; for example, 3 accesses over 4 give 0.75 before rounding.
		Float fen = dalei <= 0 ? Float.valueOf(0.0f) : (danem == null || danem.longValue() == 0 ? null : Float.valueOf(dalei.floatValue() / danem.floatValue()));
		String deptNo = contributeUserInfo.getDepartmentLevelNo();
		String deptName = contributeUserInfo.getTopDeptName();
		showRank(helper, position);
		
		// The rate text is the value from NumberUtil.round(fen, 1) multiplied by 100, with "%"
		// appended.
		helper.setText(R.id.contribute_dept, (deptNo == null ? "无" : deptNo) + (deptName != null ? " - " + deptName : ""))
			.setText(R.id.contri_write_num, danem != null ? danem.toString() : "无")
			.setText(R.id.contri_access_num, dalei.toString())
			.setText(R.id.contri_rate, fen != null ? String.valueOf(NumberUtil.round(fen, 1).floatValue() * 100.0F) + "%" : "无");
	
	}

	/**
	 * Positions 0 to 2 show a medal image and hide the number text; any other position shows
	 * position + 1, so position 3 shows "4".
	 */
	static void showRank(BaseViewHolder helper, int position) {
		switch (position) {
		case 0:
			helper.setVisible(R.id.user_rank_image, true).setVisible(R.id.user_rank, false)
				.setImageResource(R.id.user_rank_image, R.drawable.rank_first);
			break;
		case 1:
			helper.setVisible(R.id.user_rank_image, true).setVisible(R.id.user_rank, false)
				.setImageResource(R.id.user_rank_image, R.drawable.rank_secend);
			break;
		case 2:
			helper.setVisible(R.id.user_rank_image, true).setVisible(R.id.user_rank, false)
				.setImageResource(R.id.user_rank_image, R.drawable.rank_third);
			break;
		default:
			helper.setVisible(R.id.user_rank, true).setVisible(R.id.user_rank_image, false)
				.setText(R.id.user_rank, String.valueOf(position + 1));
			break;
		}
	}

}
