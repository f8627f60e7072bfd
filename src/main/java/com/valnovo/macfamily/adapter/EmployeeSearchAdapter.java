/*
 * ArrayAdapter that shows each Employee in the platform's one-line list layout, with text that
 * depends on the target type fixed at construction.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valnovo.macfamily.bean.Employee;

import java.util.List;

/**
 * Rows of the person search: target type "1" lists employees (no - name), "2" departments
 * (code - name).
 */
public class EmployeeSearchAdapter extends ArrayAdapter<Employee> {

	private String targetType;

	public EmployeeSearchAdapter(Context context, List<Employee> list, String targetType) {
		super(context, 0, list);
		this.targetType = targetType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is the built-in simple_list_item_1, so text1 is its only text view.
			convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		Employee employee = getItem(position);
		String text;
		// Only the value 2 selects the department text. Any other value, including null, shows the
		// employee number and name, e.g. 1001 - N.
		if ("2".equals(targetType)) {
			text = employee.getDeptNo() + " - " + employee.getDeptDesc();
		} else {
			text = employee.getEmpNo() + " - " + employee.getEmpName();
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
		return convertView;
	}
}
