/*
 * Binds certificate application records to list rows, each showing a form number, applicant, apply
 * date, a status label, a type description and a delete button. Rows are recycled through a
 * CertificateViewHolder stored as the row view's tag. Every bind resets the delete button's
 * visibility and click listener for the current item. The items list is also read by
 * DeleteCallback2, which removes a deleted record from it and then refreshes the list.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.CertificateApplyB;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CertificateApplyAdapter extends ArrayAdapter<CertificateApplyB> {

	List<CertificateApplyB> items = null;
	private int checkMode = 0;//为1时取消所有选中
	/**
	 * Overwritten on every getView call, so it only ever refers to the holder of the row bound
	 * most recently.
	 */
	private CertificateViewHolder viewHolder;
	
	public CertificateApplyAdapter(Context context, List<CertificateApplyB> objects) {
		super(context, 0, objects);
		// Kept so code outside this class, such as DeleteCallback2, can remove records from the
		// list given here.
		items = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated and its views looked up once; recycled rows reuse the holder saved
		// in their tag instead.
		if (convertView == null) {
			viewHolder = new CertificateViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_proveopen, null);
			viewHolder.numberView = (TextView) convertView.findViewById(R.id.list_danhao);
			viewHolder.creatorView = (TextView) convertView.findViewById(R.id.list_provecreater);
			viewHolder.dateView = (TextView) convertView.findViewById(R.id.list_applydate);
			viewHolder.statusView = (TextView) convertView.findViewById(R.id.list_shenghe);
			viewHolder.typeView = (TextView) convertView.findViewById(R.id.list_proveleibie);
			viewHolder.deleteButton  = (TextView) convertView.findViewById(R.id.delete_btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CertificateViewHolder) convertView.getTag();
		}

		// The pattern writes a four-digit year and a zero-padded month and day, each followed by
		// its Chinese unit character.
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
		final CertificateApplyB item = getItem(position);
		
		// Replaced on every bind so a recycled button acts on this row's item and not on the one
		// it showed before.
		viewHolder.deleteButton.setOnClickListener(new CertificateDeleteClickListener(this, item));
		viewHolder.numberView.setText(item.getCertificateFormNo() == null ? "": item.getCertificateFormNo());
		// A null employee number blanks the field; otherwise number and name are joined by a
		// hyphen, so number 100 and name X give 100-X.
		viewHolder.creatorView.setText(item.getApplyEmpNo() == null ? "": item.getApplyEmpNo() + "-" + item.getApplyEmpName());
		// A missing apply date shows the current date rather than an empty field.
		viewHolder.dateView.setText(format.format(item.getApplyDate() == null ? new Date(): item.getApplyDate()));
		String status = item.getCertificateApplyStatus();
		// Hidden first because row views are recycled; only status 0 and status X turn it back on,
		// so every other status leaves it hidden.
		viewHolder.deleteButton.setVisibility(View.GONE);
		if (status != null) {
			if ("0".equals(status)) {
				viewHolder.statusView.setText("开立");
				viewHolder.deleteButton.setVisibility(View.VISIBLE);
			} else if ("1".equals(status)) {
				viewHolder.statusView.setText("确认");
			} else if ("2".equals(status)) {
				viewHolder.statusView.setText("待接单");
			} else if ("3".equals(status))  {
				viewHolder.statusView.setText("待领取");
			}else if ("4".equals(status)) {
				viewHolder.statusView.setText("结案");
			}else if ("S".equals(status)) {
				viewHolder.statusView.setText("审核中");
			}else if ("X".equals(status)) {
				viewHolder.statusView.setText("驳回");
				viewHolder.deleteButton.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.statusView.setText("");
		}
		viewHolder.typeView.setText(item.getCertificateTypeDesc());
		// Clearing changes the item object itself, and only for items whose rows are drawn while
		// the mode is 1.
		if (checkMode == 1) {
			item.setCheck(false);
		}
		return convertView;
	}
	class CertificateViewHolder{
		public TextView numberView;
		public TextView creatorView;
		public TextView dateView;
		public TextView typeView;
		public TextView statusView;
		public TextView deleteButton;
	}

}
