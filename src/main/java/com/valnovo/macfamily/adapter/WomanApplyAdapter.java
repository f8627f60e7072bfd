/*
 * Binds SpecialWomanApplyB records to list rows with a form number, applicant, apply date, status
 * label, optional group label, remark, link and checkbox. Callers use the setters to supply the
 * mode, whether links may show, a Menu and a LinkClickListener, and getView reads these on every
 * bind. Check state lives in each item. Each change updates the select-all menu title from
 * isAllChecked over the whole list.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.SpecialWomanApplyB;
import com.valnovo.macfamily.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WomanApplyAdapter extends ArrayAdapter<SpecialWomanApplyB> {
	private List<SpecialWomanApplyB> items = null;
	/**
	 * Holds the views of the row currently being bound; it is reassigned on each getView call and
	 * is not tied to a position.
	 */
	private WomanApplyHolder holder;
	private Menu menu;
	private boolean showLink = false;
	/**
	 * Mode 1 hides and clears each bound checkbox, and mode 2 shows them. Any other value,
	 * including the default 0, leaves visibility as inflated or as last set.
	 */
	private int mode;
	private LinkClickListener linkListener;

	public interface LinkClickListener {
		void onLinkClick();
	}

	public WomanApplyAdapter(Context context, List<SpecialWomanApplyB> items_) {
		super(context, 0, items_);
		items=items_;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if(view==null){
			// A new row caches its child views in a holder stored as the view's tag, and a
			// recycled row reads the holder back instead of searching again.
			this.holder = new WomanApplyHolder();
			view=LayoutInflater.from(getContext()).inflate(R.layout.list_item_nvgong,null);
			this.holder.checkBox = (CheckBox) view.findViewById(R.id.women_check_box);
			this.holder.formNo = (TextView) view.findViewById(R.id.list_danhao);
			this.holder.applicantName = (TextView) view.findViewById(R.id.list_womenname);
			this.holder.applyDate = (TextView) view.findViewById(R.id.list_shengqingdate);
			this.holder.statusText = (TextView) view.findViewById(R.id.list_shenghe);
			this.holder.typeLabel = view.findViewById(R.id.women_type_label);
			this.holder.linkText = view.findViewById(R.id.lianjie);
			this.holder.remarkLayout = view.findViewById(R.id.remark_linear);
			this.holder.remarkText = view.findViewById(R.id.list_remark);
			view.setTag(this.holder);
		}else{
			this.holder = (WomanApplyHolder)view.getTag();
		}

		final SpecialWomanApplyB item = getItem(position);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日",
				Locale.CHINA);
		int index = item.getIndex();
		String applyType = item.getApplyType();

		String formNo = item.getSpecialWomanFormNo();
		String empName = item.getApplyEmpName();
		Date applyDate = item.getApplyDate();
		String stauts = item.getSpecialWomanApplyStatus();

		// A group label is shown only on an item whose index is 0 and whose apply type is "1" or
		// "2", with a heading for that type.
		if(0 == index && "1".equals(applyType)) {
			holder.typeLabel.setVisibility(View.VISIBLE);
			holder.typeLabel.setText("怀孕备案记录");
		} else if(0 == index && "2".equals(applyType)) {
			holder.typeLabel.setVisibility(View.VISIBLE);
			holder.typeLabel.setText("哺乳备案记录");
		} else {
			holder.typeLabel.setVisibility(View.GONE);
		}
		holder.formNo.setText(formNo == null ? "" : formNo);
		String empNo = item.getApplyEmpNo();
		// When the name is null the field is empty; otherwise it reads number, hyphen, name, for
		// example A1-B.
		holder.applicantName.setText((empName == null ? "" : empNo+"-"+empName));
		holder.applyDate.setText(applyDate == null ? "" : sdf.format(applyDate));
		holder.remarkLayout.setVisibility(View.GONE);
		// Known status codes are replaced by display labels; any other code is shown unchanged,
		// and null is shown as empty.
		if ("0".equals(stauts)) {
			stauts = "开立";
		} else if ("X".equals(stauts)) {
			stauts = "驳回";
		}else if ("1".equals(stauts)) {
			stauts = "确认";
		}else if ("2".equals(stauts)) {
			stauts = "核准";
		}else if ("S".equals(stauts)) {
			stauts = "签核中";
		}else if ("4".equals(stauts)) {
			stauts = "结案";
		}else if ("3".equals(stauts)) {
			stauts = "作业中";
		}else if ("R".equals(stauts)) {
			stauts = "退單";
		}else if ("5".equals(stauts)) {
			// The remark row is hidden above for every status and shown here only for status "5"
			// with a remark.
			if(null != item.getRemark()) {
				holder.remarkLayout.setVisibility(View.VISIBLE);
				holder.remarkText.setText(item.getRemark());
			} else {
				holder.remarkLayout.setVisibility(View.GONE);
			}
			stauts = "备案完成，资料需完善";
		}
		// The raw status is read again here because stauts now holds the label. The link shows
		// only for status "4" records in their active period, and only when showLink is set.
		if("4".equals(item.getSpecialWomanApplyStatus())) {
			if("1".equals(applyType)) {
				if("true".equals(isCurrentlyActive(item.getPregnancyDate(), item.getExpectedDateOfChildbirth())) && showLink) {
					holder.linkText.setVisibility(View.VISIBLE);
				} else {
					holder.linkText.setVisibility(View.GONE);
				}
			} else if("2".equals(applyType)) {
				if("true".equals(isCurrentlyActive(item.getChildBirthday(), item.getLastBreastfeedingDate())) && showLink) {
					holder.linkText.setVisibility(View.VISIBLE);
				} else {
					holder.linkText.setVisibility(View.GONE);
				}
			}
		} else {
			holder.linkText.setVisibility(View.GONE);
		}

		// A new link listener is set on every bind; clicking does nothing until setLinkListener
		// has supplied a listener.
		holder.linkText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(linkListener != null) {
					linkListener.onLinkClick();
				}
			}
		});

		holder.statusText.setText(stauts == null ? "" : stauts);
		// The listener is attached before the checkbox is restored below, so the restore fires
		// this item's listener with its own state rather than a previous item's. Until setMenu is
		// called, changes are ignored and the item's flag is not updated.
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (menu == null) {
					return;
				}
				item.setCheck(isChecked);
				if(isAllChecked()){
					menu.findItem(R.id.notice_quanxuan_item).setTitle("取消全选");
				}else{
					menu.findItem(R.id.notice_quanxuan_item).setTitle("全选");
				}
			}
		});

		if(item.isCheck()){
			holder.checkBox.setChecked(true);
		}else if(!item.isCheck()){
			holder.checkBox.setChecked(false);
		}
		// In mode 1 the item's flag is cleared too, so hiding the checkboxes also drops any
		// earlier selection of bound rows.
		if (mode == 1) {
			item.setCheck(false);
			holder.checkBox.setChecked(false);
			holder.checkBox.setVisibility(View.GONE);
		} else if (mode == 2) {
			holder.checkBox.setVisibility(View.VISIBLE);
		}

		return view;
	}

	/**
	 * Returns the string "true" when the current time is after startDate and the date from
	 * DateUtil.getDateDaysAgo(1) is before endDate; otherwise it returns "false".
	 */
	private String isCurrentlyActive(Date startDate, Date endDate) {
		Date currentDate = DateUtil.getDateDaysAgo(1);
		boolean isAnsTime = currentDate.before(endDate);
		Date currentDate2 = new Date();
		boolean isStartTime = currentDate2.after(startDate);
		return (isAnsTime && isStartTime) ? "true" : "false";
	}

	public void setLinkListener(LinkClickListener linkListener) {
		this.linkListener = linkListener;
	}

	/**
	 * Returns true only when every item is checked; an empty list counts as all checked.
	 */
	protected boolean isAllChecked(){
		for(SpecialWomanApplyB b : items){
			if(!b.isCheck()){
				return false;
			}
		}
		return true;
	}

	public void setMenu(Menu menu) {
		this.menu = menu;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setShowLink(boolean showLink) {
		this.showLink = showLink;
	}

	class WomanApplyHolder{
		public CheckBox checkBox;
		public TextView formNo;
		public TextView applicantName;
		public TextView applyDate;
		public TextView statusText;
		public TextView typeLabel;

		public TextView linkText;
		public LinearLayout remarkLayout;
		public TextView remarkText;
	}
}
