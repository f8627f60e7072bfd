/*
 * Shows each Employee as two text fields derived from its name and role, caching the two TextViews
 * in a holder stored in the row tag. The name is split on hyphens and its first two pieces fill
 * the fields. A role equal to the literal checked below turns both fields red and appends the
 * role. Other roles are grey, and an empty name shows the same placeholder text in both fields.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.Employee;

import java.util.List;

public class EmployeeHistoryAdapter extends ArrayAdapter<Employee>{
	/**
	 * One holder field is shared by all rows and only points at the row being bound, so every
	 * getView call must reassign it, as both branches do.
	 */
	private EmployeeHistoryHolder holder;
	
	public EmployeeHistoryAdapter(Context context,List<Employee> list){
		super(context,0,list);
	}
	
	@Override
	public View getView(int position,View convertView,ViewGroup parent){
		if(convertView == null){
			holder=new EmployeeHistoryHolder();
			// Inflating with a null root drops the layout's own root layout params, and the
			// ListView supplies defaults instead.
			convertView=LayoutInflater.from(getContext()).inflate(R.layout.item_menjinhistory, null);
			holder.dateView=(TextView)convertView.findViewById(R.id.detail_date);
			holder.addressView=(TextView)convertView.findViewById(R.id.detail_adress);
			convertView.setTag(holder);
		} else {
			holder=(EmployeeHistoryHolder)convertView.getTag();
		}
		
		Employee employee=getItem(position);
		String empName = "";
		String empRole = "";
		if(employee.getEmpName()!=null){
			empName = employee.getEmpName();
		}
		if(employee.getEmpRole()!=null){
			empRole = employee.getEmpRole();
		}
		// The name is expected to look like "part1-part2", for example "A-B". A name without "-"
		// leaves the second field empty.
		if(empName!=null && !"".equals(empName)){
			// The -1 limit keeps trailing empty strings, so "A-" gives ["A", ""] and "A-B-C" puts
			// only "B" into the second field.
			String strs[] = empName.split("-", -1);
			String second = strs.length > 1 ? strs[1] : "";
			// The raw getter is compared; a null role fails equals, so the "" default of empRole
			// only affects the text appended below.
			if("組長".equals(employee.getEmpRole())){
				holder.dateView.setText(strs[0]);
				holder.addressView.setText(second+" - "+empRole);
				
				// Colours are set in every branch because a recycled row keeps the colour from the
				// employee it showed before.
				holder.dateView.setTextColor(0xFFFF0000);
				holder.addressView.setTextColor(0xFFFF0000);
			} else {
				holder.dateView.setTextColor(0xFF888888);
				holder.addressView.setTextColor(0xFF888888);
				
				holder.dateView.setText(strs[0]);
				holder.addressView.setText(second);
			}
		} else {
			holder.dateView.setTextColor(0xFF888888);
			holder.addressView.setTextColor(0xFF888888);
			holder.dateView.setText("暂无");
			holder.addressView.setText("暂无");
		}
		
		return convertView;
	}
	
	class EmployeeHistoryHolder{
		public TextView dateView;
		public TextView addressView;
	}
}
