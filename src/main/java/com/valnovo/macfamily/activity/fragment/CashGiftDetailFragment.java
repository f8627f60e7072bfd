/*
 * Shows one cash gift record, which arrives as a JSON string under "cashgiftDetail" in the hosting
 * activity's intent extras. Its gift kind, amount, apply date and effective date fill four text
 * views, and fallback text appears when a field is missing.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseActivity;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.bean.EmpCashGift;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CashGiftDetailFragment extends BaseFragment
{

	private BaseActivity activity;
	private EmpCashGift cashGift;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (BaseActivity) getActivity();
		setHasOptionsMenu(true);
		getActivity().setTitle("礼金详情");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Both dates are shown as yyyy/MM/dd.
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE);

		Bundle bundle = getActivity().getIntent().getExtras();
		if (bundle != null) {
			// The record is parsed anew each time the view is created, so nothing is kept across
			// view recreation except this field.
			cashGift = JSON.parseObject(bundle.getString("cashgiftDetail"), EmpCashGift.class);
		}

		View root = inflater.inflate(R.layout.fragment_cashgift, container, false);
		TextView cashTypeTextView = (TextView) root.findViewById(R.id.txt_cashgift_type);
		TextView cashGiftAmountTextView = (TextView) root.findViewById(R.id.txt_cashgift_amount);
		TextView cashGiftApplyDateTextView = (TextView) root.findViewById(R.id.txt_cashgift_apply_date);
		TextView cashGiftEffectiveDateTextView = (TextView) root.findViewById(R.id.txt_cashgift_effective_date);

		// Only the codes "M" and "B" map to a gift-kind label; any other value, including null,
		// shows the fallback label.
		if ("M".equals(cashGift.getCashKind())) {
			cashTypeTextView.setText("結婚");
		} else if ("B".equals(cashGift.getCashKind())) {
			cashTypeTextView.setText("生育");
		} else {
			cashTypeTextView.setText("无");
		}
		if (cashGift.getCashGiftAmount() != null) {
			cashGiftAmountTextView.setText(cashGift.getCashGiftAmount().toString());
		} else {
			cashGiftAmountTextView.setText("暂无金额");
		}
		if (cashGift.getApplyDate() != null) {
			cashGiftApplyDateTextView.setText(df.format(cashGift.getApplyDate()).toString());
		} else {
			cashGiftApplyDateTextView.setText("日期不存在");
		}
		// Unlike the other fields, a null effective date sets no text, so the view keeps whatever
		// the layout gives it.
		if (cashGift.getEffectiveDate() != null) {
			cashGiftEffectiveDateTextView.setText(df.format(cashGift.getEffectiveDate()));
		}

		return root;
	}
}
