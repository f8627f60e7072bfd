/*
 * Builds one form row per target property, with a label and either a Spinner (field type "1") or a
 * RadioGroup (field type "2"). In mode "N" the user's choices are collected in a shared answer
 * list, with at most one entry per target property id. In mode "Y" each row shows the property's
 * stored answer, and its input is locked. Option lists put an empty-value placeholder at index 0,
 * so option j sits at spinner index j+1 and radio child j. A single index, defaultF, links a
 * stored value to both widgets.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.AnsEmpInfo;
import com.valnovo.macfamily.bean.EmpProperity;
import com.valnovo.macfamily.bean.SpinnerData;
import com.valnovo.macfamily.bean.TargetEmpProp;
import com.valnovo.macfamily.util.LanguageTranslator;

import java.util.ArrayList;
import java.util.List;

public class EmpPropAdapter extends ArrayAdapter<TargetEmpProp> {

	private List<TargetEmpProp> targetProps;
	private String mode; // N: 新增模式(new), Y：结果展示模式（view）
	/**
	 * In mode "N" this is the list that selections are written into. In mode "Y" it is replaced
	 * with the current row's own answers on every getView call, so getAnswers then returns the
	 * list for the row drawn last.
	 */
	private List<AnsEmpInfo> answers;
	/**
	 * Starts as the same list object as answers. It is not replaced in mode "Y", so it keeps the
	 * answers passed to the constructor (or the list created later) for restoring earlier choices.
	 */
	private List<AnsEmpInfo> savedAnswers;

	public EmpPropAdapter(Context context, List<TargetEmpProp> targetProps,
			List<AnsEmpInfo> answers, String mode) {
		super(context, 0, targetProps);
		this.targetProps = targetProps;
		this.mode = mode;
		this.answers = answers;
		savedAnswers = answers;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView, so each call builds fresh
		// widgets and listeners and never appends to an old row's layout.
		View listItemView = LayoutInflater.from(getContext()).inflate(
				R.layout.list_paper_item_emp_prop, parent, false);

		TextView empPropName = (TextView) listItemView
				.findViewById(R.id.empPropName);
		final LinearLayout propItemLayout = (LinearLayout) listItemView
				.findViewById(R.id.propItemLayout);

		if ("N".equals(mode)) {
			// Creates the answer list on first use when none was supplied, and points savedAnswers
			// at the same list so the restore step below sees new selections.
			if (answers == null) {
				answers = new ArrayList<AnsEmpInfo>();
				savedAnswers = answers;
			}
		} else {
			answers = targetProps.get(position).getAnsEmpInfos();
		}
		final TargetEmpProp prop = targetProps.get(position);
		new LanguageTranslator().translateView(prop.getPropName() + ":",
				empPropName);

		String fieldType = prop.getFieldTyp(); // 1-Spinner; 2-RadioButton

		// Index into spinnerDatas of the option to preselect, or -1 when nothing matches. For
		// example, with options A, B, C and a stored value of B (j = 1), it becomes 2. The spinner
		// then selects index 2, and the radio group checks child 1.
		int defaultF = -1;
		ArrayList<SpinnerData> spinnerDatas = new ArrayList<SpinnerData>();
		spinnerDatas.clear();
		// Placeholder with an empty value at index 0. The listeners treat an empty value as "no
		// answer".
		spinnerDatas.add(new SpinnerData("", "请选择"));
		if (prop.getEmpProperities() != null) {
			for (int j = 0; j < prop.getEmpProperities().size(); j++) {
				EmpProperity empProperity = prop.getEmpProperities().get(j);
				SpinnerData spinnerData = new SpinnerData(
						empProperity.getPropertyValue(),
						empProperity.getPropertyDesc());
				// In view mode only the first answer of this row is compared with each option.
				if ("Y".equals(mode) &&
						answers != null && answers.size() > 0) {
					if (answers.get(0).getPropVal()
							.equals(empProperity.getPropertyValue())) {
						defaultF = j + 1;
					}
				}
				spinnerDatas.add(spinnerData);
			}
		}

		// Restores an earlier choice whose target property id matches this row. When several
		// entries match, the last matching entry and option win.
		if (savedAnswers != null && savedAnswers.size() > 0) {
			for (AnsEmpInfo ai : savedAnswers) {
				if (ai.getTargetEmpPropId().equals(
						targetProps.get(position).getTargetEmpPropId())) {
					for (int i = 0; i < prop.getEmpProperities().size(); i++) {
						EmpProperity empProperity = prop.getEmpProperities()
								.get(i);
						if (ai.getPropVal().equals(
								empProperity.getPropertyValue())) {
							defaultF = i + 1;
						}
					}
				}
			}
		}

		if ("1".equals(fieldType)) { // Spinner
			Spinner spinner = new Spinner(getContext());
			ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(),
					android.R.layout.simple_spinner_item, spinnerDatas);
			arrayAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(arrayAdapter);
			// In view mode, with an answer present, the spinner shows the stored option and is
			// disabled so it cannot be changed.
			if ("Y".equals(mode)) {
				if (answers != null && answers.size() > 0) {
					spinner.setSelection(defaultF);
					spinner.setEnabled(false);
				}
			}
			if (savedAnswers != null && savedAnswers.size() > 0) {
				spinner.setSelection(defaultF);
			}
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// Answers are only recorded in mode "N". Any existing answer for this property
					// is removed first, so each property keeps at most one entry. When no entry
					// matches, the removal is attempted with a new, unrelated object.
					if ("N".equals(mode)) {
						if (answers.size() > 0) {
							AnsEmpInfo oldAnsEmpInfo = new AnsEmpInfo();
							for (AnsEmpInfo ansEmpInfo : answers) {
								if (ansEmpInfo.getTargetEmpPropId().equals(
										prop.getTargetEmpPropId())) {
									oldAnsEmpInfo = ansEmpInfo;
								}
							}
							answers.remove(oldAnsEmpInfo);
						}
						// Choosing the placeholder leaves the property unanswered, because the old
						// entry has already been removed.
						if (!"".equals(((SpinnerData) parent.getSelectedItem())
								.getValue())) {
							AnsEmpInfo ansEmpInfo = new AnsEmpInfo();
							ansEmpInfo.setPropVal(((SpinnerData) parent
									.getSelectedItem()).getValue());
							ansEmpInfo.setTargetEmpPropId(prop
									.getTargetEmpPropId());
							answers.add(ansEmpInfo);
						}
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
			propItemLayout.addView(spinner);
		} else if ("2".equals(fieldType)) { // RadioGroup
			RadioGroup radioGroup = new RadioGroup(getContext());
			// Starts at 1 to skip the placeholder, so child index = spinner index - 1. The tag
			// carries the option value that the change listener reads back.
			for (int j = 1; j < spinnerDatas.size(); j++) {
				RadioButton rb = new RadioButton(getContext());
				rb.setText(spinnerDatas.get(j).getText());
				rb.setTag(spinnerDatas.get(j).getValue());
				radioGroup.addView(rb);
			}
			propItemLayout.addView(radioGroup);
			// In view mode the stored option is checked, and every button is made unclickable to
			// lock the answer.
			if ("Y".equals(mode) && answers != null && answers.size() > 0) {
				RadioButton rb = (RadioButton) radioGroup
						.getChildAt(defaultF - 1);
				if (rb != null)
					rb.setChecked(true);
				for (int j = 0; j < radioGroup.getChildCount(); j++) {
					((RadioButton) radioGroup.getChildAt(j))
							.setClickable(false);
				}
			} else {
				radioGroup.setSelected(false);
			}
			if (savedAnswers != null && savedAnswers.size() > 0) {
				// Restores the earlier choice in any mode, but only when a matching option set
				// defaultF to 0 or more.
				if (defaultF >= 0) {
					for (AnsEmpInfo ai : savedAnswers) {
						if (ai.getTargetEmpPropId().equals(
								targetProps.get(position).getTargetEmpPropId())) {
							RadioButton rb = (RadioButton) radioGroup
									.getChildAt(defaultF - 1);
							rb.setChecked(true);
						}
					}
				}
			}
			radioGroup
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							// Takes the value from the checked button's tag, set while building
							// the group, rather than from its display text.
							String selectedValue = ((RadioButton) group
									.findViewById(checkedId)).getTag()
									.toString();
							// Same replace-then-add rule as the spinner: at most one answer per
							// target property, and nothing is added for an empty value.
							if ("N".equals(mode)) {
								if (answers.size() > 0) {
									AnsEmpInfo oldAnsEmpInfo = new AnsEmpInfo();
									for (AnsEmpInfo ansEmpInfo : answers) {
										if (ansEmpInfo.getTargetEmpPropId()
												.equals(prop
														.getTargetEmpPropId())) {
											oldAnsEmpInfo = ansEmpInfo;
										}
									}
									answers.remove(oldAnsEmpInfo);
								}
								if (!"".equals(selectedValue)) {
									AnsEmpInfo ansEmpInfo = new AnsEmpInfo();
									ansEmpInfo.setPropVal(selectedValue);
									ansEmpInfo.setTargetEmpPropId(prop
											.getTargetEmpPropId());
									answers.add(ansEmpInfo);
								}
							}
						}
					});
		}
		// Rows whose field type is neither "1" nor "2" get only the label, with no input widget.
		return listItemView;
	}

	/**
	 * In mode "N" this is the collected selection list shared by all rows. In mode "Y" it is the
	 * answer list of the row bound most recently.
	 */
	public List<AnsEmpInfo> getAnswers() {
		return answers;
	}
}
