/*
 * Shows one complaint record for viewing or, when no record is passed in, a blank form for filing
 * a new one, and sends the form, photo attachments and a satisfaction rating to the server.
 * initData parses the record and creates the option lists. loadData fetches two code tables, and
 * their asynchronous callbacks fill columnDescs, targetTypes and the five per-type scope lists.
 * initView and createContentView wire the views and pickers. The fields complaint and columnDescs
 * are shared by all of these: the record's target-type code is turned into display text by
 * matching columnDescs, and on submit the displayed text is turned back into a code the same way.
 * A non-null complaint locks the form through lockEdit, and status "4" opens the rating section.
 */
package com.valnovo.macfamily.main.party_union_committee.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import com.google.android.material.snackbar.Snackbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseToolbarFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.upload.ImageFilePickerAdapter;
import com.valnovo.macfamily.main.party_union_committee.activity.ComplainPartyExampleListActivity;
import com.valnovo.macfamily.main.party_union_committee.bean.ComplaintRec;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.util.StatusUtil;
import com.valnovo.macfamily.view.uploadimgview.base.BaseDefaultFileAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import droidninja.filepicker.FilePickerConst;

import outlined.helper.common.util.AndroidHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ComplainPartyDetailFragment extends BaseToolbarFragment {
	TextView formNoText;
	TextView userNameText;
	TextView phoneText;
	TextView complainTypeText;
	SwitchCompat realNameSwitch;
	TextView targetTypeText;
	TextView targetText;
	TextView targetScopeText;
	EditText contentEdit;
	TextView resultText;
	LinearLayout formNoLayout;
	LinearLayout rejectReasonLayout;
	LinearLayout formStateLayout;
	LinearLayout buTypeLayout;
	TextView statusText;
	RecyclerView imageList;
	Button submitButton;
	LinearLayout submitLayout;
	LinearLayout evalLayout;
	RadioButton manyRadio;
	RadioButton noManyRadio;
	RadioGroup evalGroup;
	Button sureButton;
	/**
	 * Set to "1" by the content watcher on every text change, including the setText done by
	 * showComplaint.
	 */
	private String contentChanged;
	private List<String> complainTypes;// 建议类型
	private List<String> targetTypes;// 建议范围
	/**
	 * Scope picker entries, one list per target-type code A, B, C, D and S. They are filled by the
	 * kind 2 reply of queryColumnDesc and chosen by whichever code matches the displayed target
	 * type.
	 */
	private List<String> scopesA;
	private List<String> scopesB;
	private List<String> scopesC;
	private List<String> scopesD;
	private List<String> scopesS;
	/**
	 * Record being shown; null means a new, editable form. It is replaced by the server's copy
	 * after a successful save.
	 */
	private ComplaintRec complaint;
	/**
	 * Code table for TARGET_TYPE, loaded by the kind 1 query, mapping codes such as "A" to display
	 * text and back. It is null until that reply arrives, so every lookup against it is skipped
	 * before then.
	 */
	private List<TableColumnDesc> columnDescs;

	private String complainType = ""; // 建议类型
	private String isRealName = "Y";// 是否实名
	String draftName;
	String draftValue;
	/**
	 * Rating picked in evalGroup: "1" for manyRadio, "2" for noManyRadio, and empty while nothing
	 * is picked.
	 */
	private String resultEval = "";

	public ComplainPartyDetailFragment() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK returns here, before super.onActivityResult is reached.
		if (resultCode != Activity.RESULT_OK)
			return;

		switch (requestCode) {
		// The photo picker replies with this request code. The chosen paths are uploaded
		// straight away through the image adapter.
		case FilePickerConst.REQUEST_CODE_PHOTO:
			if (data != null) {
				ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
				data.getStringExtra("tag");
				// The File array is sized to the selection, so an empty selection builds a
				// zero-length array and no upload is started.
				int count = selectedPhotos.size();
				File[] files = new File[count];
				for (int i = 0; i < selectedPhotos.size(); i++) {
					String selectedPhoto = selectedPhotos.get(i);
					files[i] = new File(selectedPhoto);
				}
				if (count > 0) {
					ImageFilePickerAdapter adapter = ((ImageFilePickerAdapter) imageList.getAdapter());
					adapter.upload(files);
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The passed-in inflater is replaced with one built from the hosting activity before
		// inflating.
		inflater = new MenuInflater(getActivity());
		inflater.inflate(R.menu.normal_text_menu, menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			// Only the item with id menu_item_button is retitled; other items keep the titles from
			// the menu resource.
			if (item.getItemId() == R.id.menu_item_button) {
				item.setTitle("典型案例");
			}
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Opens the example list without consuming the event; the super result is still returned.
		if (itemId == R.id.menu_item_button) {
			startActivity(new Intent(getActivity(), ComplainPartyExampleListActivity.class));
		}
		return super.onOptionsItemSelected(item);
	}

	private void showComplaint() {
		if (complaint != null) {
			formNoText.setText(complaint.getFormNo());
			// Target type and scope text are only filled when a code-table entry matches the
			// record's code, and only if columnDescs has already loaded; otherwise the kind 1
			// reply in queryColumnDesc fills them later.
			if (columnDescs != null && columnDescs.size() > 0) {
				for (int i = 0; i < columnDescs.size(); i++) {
					if (complaint.getTargetType().equals(columnDescs.get(i).getColumnValue())) {
						targetTypeText.setText(columnDescs.get(i).getValueDesc());
						targetScopeText.setText(complaint.getTargetScope());
						break;
					}
				}
			}
			// This local shadows the complainType field, so the argument-supplied value is left
			// untouched. Codes other than "A" and "B" leave the picker text as it was.
			String complainType = complaint.getComplainType();
			if ("A".equals(complainType)) {
				complainTypeText.setText("申诉");
			} else if ("B".equals(complainType)) {
				complainTypeText.setText("举报");
			}
			// A value other than "Y" or "N" leaves the switch in its current state. Since the
			// switch listener is attached in initView, setting it here also updates isRealName.
			if ("Y".equals(complaint.getIsRealName())) {
				realNameSwitch.setChecked(true);
			} else if ("N".equals(complaint.getIsRealName())) {
				realNameSwitch.setChecked(false);
			}
			contentEdit.setText(complaint.getComplainContent());
			targetText.setText(complaint.getTarget());
			statusText.setText(StatusUtil.getStatusName(complaint.getStatus()));
			// A non-null dealResult shows the result row even when the string is empty.
			if (complaint.getDealResult() != null) {
				rejectReasonLayout.setVisibility(View.VISIBLE);
				resultText.setText(complaint.getDealResult());
			} else {
				resultText.setText("");
				rejectReasonLayout.setVisibility(View.GONE);
			}
			String affixNo = complaint.getAffixGroupNo();
			// Handing the group number to the adapter lets it show attachments already stored for
			// this record.
			if (affixNo != null) {
				((ImageFilePickerAdapter) imageList.getAdapter()).setAffixNo(affixNo);
			}
			lockEdit();
		} else {
			// New form: each input is enabled and drawn in black, undoing any greying from
			// lockEdit.
			rejectReasonLayout.setVisibility(View.GONE);
			complainTypeText.setEnabled(true);
			realNameSwitch.setEnabled(true);
			contentEdit.setEnabled(true);
			targetTypeText.setEnabled(true);
			targetText.setEnabled(true);
			contentEdit.setTextColor(Color.BLACK);
			targetTypeText.setTextColor(Color.BLACK);
			targetText.setTextColor(Color.BLACK);
			complainTypeText.setTextColor(Color.BLACK);
			// Exceptions from the adapter cast or call are swallowed, for example when no adapter
			// is set yet, leaving the other fields editable.
			try {
				((ImageFilePickerAdapter) imageList.getAdapter()).setEdit();
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void initView() {

		// The rating section starts hidden and is only shown for a record whose status is "4".
		evalLayout.setVisibility(View.GONE);

		if (complaint != null) {
			// lockEdit runs here before the image adapter is created, so its cancelEdit call fails
			// and is swallowed; showComplaint at the end of this method calls lockEdit again once
			// the adapter exists.
			lockEdit();
			if ("4".equals(complaint.getStatus())) {
				evalLayout.setVisibility(View.VISIBLE);
				// A stored rating of "1" or "2" checks the matching radio and disables both radios
				// and the confirm button, so the rating cannot be changed from this screen; any
				// other value leaves them enabled.
				if ("1".equals(complaint.getResultEval())) {
					manyRadio.setChecked(true);
					sureButton.setEnabled(false);
					manyRadio.setEnabled(false);
					noManyRadio.setEnabled(false);
				} else if ("2".equals(complaint.getResultEval())) {
					noManyRadio.setChecked(true);
					sureButton.setEnabled(false);
					manyRadio.setEnabled(false);
					noManyRadio.setEnabled(false);
				} else {
					sureButton.setEnabled(true);
					manyRadio.setEnabled(true);
					noManyRadio.setEnabled(true);
				}
			} else {
				evalLayout.setVisibility(View.GONE);
			}
		} else {
			// A new form has no form number, so its row is hidden.
			formNoLayout.setVisibility(View.GONE);
		}
		submitButton.setEnabled(true);

		// Horizontal list with reverseLayout set to true, so items are laid out from the end side.
		imageList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
		imageList.setHasFixedSize(false);
		// The adapter must be attached before showComplaint runs below, because the setAffixNo
		// call in showComplaint and the getAffixNo call in submitComplaint cast
		// imageList.getAdapter() without any guard.
		ImageFilePickerAdapter adapter = new ImageFilePickerAdapter(this, getActivity(), new ArrayList());
		adapter.setUploadImgUrl(Urls.uploadFilesDefault.getValue());
		adapter.setQueryImgUrl(Urls.queryAffix.getValue());
		adapter.setDeleteImgUrl(Urls.removeFileByGroupIdDefault.getValue());
		adapter.setDir("complainparty");
		adapter.setIsGroup("Y");
		adapter.setIsStoreFjf("N");
		adapter.setIsHaveMSImg("N");
		adapter.setPickerMode("photo");
		adapter.setEdit();
		adapter.setOnAffixNoChanged(new BaseDefaultFileAdapter.OnAffixNoChanged() {
			@Override
			public void onAffixNoChanged() {

			}
		});
		imageList.setAdapter(adapter);

		evalGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Ids other than the two radio buttons leave resultEval unchanged.
				switch (group.getCheckedRadioButtonId()) {
				case R.id.manyitxt:
					resultEval = "1";
					break;
				case R.id.nomanyitxt:
					resultEval = "2";
					break;
				}
			}
		});
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is disabled right after the request is sent, without waiting for the
				// reply, which blocks a second submission from the same view.
				if (!"".equals(resultEval)) {
					submitResultEval(resultEval);
					v.setEnabled(false);
				} else {
					Toast.makeText(getActivity(), "请先选择您对处理结果的满意度！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		targetScopeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Nothing opens until the TARGET_TYPE table has loaded.
				if (columnDescs == null || columnDescs.size() <= 0)
					return;

				// Finds the code whose description equals the displayed target type; for example,
				// text matching the entry with code "B" opens scopesB. A matching code outside A,
				// B, C, D and S returns without a dialog, and if no entry matches, the loop ends
				// with no dialog either.
				for (int i = 0; i < columnDescs.size(); i++) {
					if (targetTypeText.getText().toString().equals(columnDescs.get(i).getValueDesc())) {
						if ("A".equals(columnDescs.get(i).getColumnValue())) {
							AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
							dialog.setItems(scopesA.toArray(new String[]{}), new SelectOptionListener(
									ComplainPartyDetailFragment.this, 2));
							dialog.create().show();
							return;
						} else if ("B".equals(columnDescs.get(i).getColumnValue())) {
							AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
							dialog.setItems(scopesB.toArray(new String[]{}), new SelectOptionListener(
									ComplainPartyDetailFragment.this, 2));
							dialog.create().show();
							return;
						} else if ("C".equals(columnDescs.get(i).getColumnValue())) {
							AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
							dialog.setItems(scopesC.toArray(new String[]{}), new SelectOptionListener(
									ComplainPartyDetailFragment.this, 2));
							dialog.create().show();
							return;
						} else if ("D".equals(columnDescs.get(i).getColumnValue())) {
							AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
							dialog.setItems(scopesD.toArray(new String[]{}), new SelectOptionListener(
									ComplainPartyDetailFragment.this, 2));
							dialog.create().show();
							return;
						} else if ("S".equals(columnDescs.get(i).getColumnValue())) {
							AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
							dialog.setItems(scopesS.toArray(new String[]{}), new SelectOptionListener(
									ComplainPartyDetailFragment.this, 2));
							dialog.create().show();
							return;
						}
						return;
					}

				}
			}
		});
		// Checked before the listener is attached, so this default does not go through the
		// listener; it agrees with isRealName starting as "Y".
		realNameSwitch.setChecked(true);
		realNameSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!isChecked) {
					isRealName = "N";
				} else {
					isRealName = "Y";
				}
			}
		});
		// Hidden here; loadData shows it again for a saved record whose status is not "0".
		formStateLayout.setVisibility(View.GONE);
		showComplaint();
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	protected void initData() {
		getActivity().setTitle("申诉建议");
		// The record arrives as a JSON string under ComplainPartystr and is parsed with fastjson.
		// complaint stays null when nothing is parsed, and the other methods treat that as a new
		// form.
		String cp = getArguments().getString("ComplainPartystr");
		// When this code is "S" or "C", the kind 1 reply in queryColumnDesc limits the target
		// types offered to that one code.
		complainType = getArguments().getString("com.valnovo.macfamily.activity.ComplainPartyDetailActivity.complain_type");
		setHasOptionsMenu(true);
		complaint = JSON.parseObject(cp, ComplaintRec.class);
		// All option lists are created here, before the callbacks started by loadData append to
		// them. The raw ArrayList constructors are why unchecked warnings are suppressed.
		targetTypes = new ArrayList();
		scopesA = new ArrayList();
		scopesB = new ArrayList();
		scopesC = new ArrayList();
		scopesD = new ArrayList();
		scopesS = new ArrayList();
		complainTypes = new ArrayList();
		// Only one complaint type is offered by the picker.
		complainTypes.add("申诉");
	}

	@Override
	protected void loadData() {
		// Two independent requests whose replies may arrive in either order, which is why the kind
		// 1 reply re-applies the record's target type and scope itself.
		queryColumnDesc("FF_COMPLAINT_REC", "TARGET_TYPE", 1);
		queryColumnDesc("FF_COMPLAINT_REC", "TARGETSCOPE3", 2);
		if (complaint != null && !"0".equals(complaint.getStatus())) {
			formStateLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container) {
		View fragView = inflater.inflate(R.layout.puc_complain_party_fragment, container, false);
		formNoText = (TextView) fragView.findViewById(R.id.detail_danhao);
		userNameText = (TextView) fragView.findViewById(R.id.detail_yonghu);
		phoneText = (TextView) fragView.findViewById(R.id.detail_shoujihao);
		complainTypeText = (TextView) fragView.findViewById(R.id.detail_complaintype);
		// Tag 0 is passed to SelectOptionListener for the complaint type picker; the target type
		// picker uses 1 and the scope pickers use 2.
		complainTypeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
				dialog.setItems(complainTypes.toArray(new String[]{}), new SelectOptionListener(
						ComplainPartyDetailFragment.this, 0));
				dialog.create().show();
			}
		});
		realNameSwitch = (SwitchCompat) fragView.findViewById(R.id.isniming);
		targetTypeText = (TextView) fragView.findViewById(R.id.detail_targettype);
		targetTypeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
				dialog.setItems(targetTypes.toArray(new String[]{}), new SelectOptionListener(
						ComplainPartyDetailFragment.this, 1));
				dialog.create().show();
			}
		});
		targetScopeText = (TextView) fragView.findViewById(R.id.detail_bu_type);
		targetText = (TextView) fragView.findViewById(R.id.detail_target);
		contentEdit = (EditText) fragView.findViewById(R.id.complain_content);
		// Only onTextChanged does work; the other two callbacks are empty.
		contentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				contentChanged = "1";
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		resultText = (TextView) fragView.findViewById(R.id.complain_result);
		formNoLayout = (LinearLayout) fragView.findViewById(R.id.form_no_layout);
		rejectReasonLayout = (LinearLayout) fragView.findViewById(R.id.rejectreason_linear);
		formStateLayout = (LinearLayout) fragView.findViewById(R.id.form_state_layout);
		buTypeLayout = (LinearLayout) fragView.findViewById(R.id.detail_bu_type_layout);
		// Same scope picker as the one on targetScopeText in initView, so a tap on the surrounding
		// row or on the text opens the same list.
		buTypeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (columnDescs == null || columnDescs.size() <= 0)
					return;

				for (int i = 0; i < columnDescs.size(); i++) {
					if (targetTypeText.getText().toString().equals(columnDescs.get(i).getValueDesc())) {
						if ("A".equals(columnDescs.get(i).getColumnValue())) {
							AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
							dialog.setItems(scopesA.toArray(new String[]{}), new SelectOptionListener(
									ComplainPartyDetailFragment.this, 2));
							dialog.create().show();
							return;
						} else if ("B".equals(columnDescs.get(i).getColumnValue())) {
							AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
							dialog.setItems(scopesB.toArray(new String[]{}), new SelectOptionListener(
									ComplainPartyDetailFragment.this, 2));
							dialog.create().show();
							return;
						} else if ("C".equals(columnDescs.get(i).getColumnValue())) {
							AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
							dialog.setItems(scopesC.toArray(new String[]{}), new SelectOptionListener(
									ComplainPartyDetailFragment.this, 2));
							dialog.create().show();
							return;
						} else if ("D".equals(columnDescs.get(i).getColumnValue())) {
							AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
							dialog.setItems(scopesD.toArray(new String[]{}), new SelectOptionListener(
									ComplainPartyDetailFragment.this, 2));
							dialog.create().show();
							return;
						} else if ("S".equals(columnDescs.get(i).getColumnValue())) {
							AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
							dialog.setItems(scopesS.toArray(new String[]{}), new SelectOptionListener(
									ComplainPartyDetailFragment.this, 2));
							dialog.create().show();
							return;
						}
						return;
					}

				}
			}
		});
		statusText = (TextView) fragView.findViewById(R.id.detail_zhuangtai);
		imageList = (RecyclerView) fragView.findViewById(R.id.upload_image);
		submitButton = (Button) fragView.findViewById(R.id.submit_btn);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submitComplaint();
			}
		});
		submitLayout = (LinearLayout) fragView.findViewById(R.id.tijiao_linear);
		evalLayout = (LinearLayout) fragView.findViewById(R.id.pingjia_linear);
		manyRadio = (RadioButton) fragView.findViewById(R.id.manyitxt);
		noManyRadio = (RadioButton) fragView.findViewById(R.id.nomanyitxt);
		evalGroup = (RadioGroup) fragView.findViewById(R.id.pingjia_group);
		sureButton = (Button) fragView.findViewById(R.id.sure_btn);// 满意度评价确认
		return fragView;
	}

	/**
	 * Disables the input fields, greys their text with grey_8 and hides the submit row.
	 * realNameSwitch is disabled but keeps its colour. A failing cancelEdit call, for example with
	 * no adapter set, is swallowed.
	 */
	public void lockEdit() {
		complainTypeText.setEnabled(false);
		realNameSwitch.setEnabled(false);
		contentEdit.setEnabled(false);
		targetTypeText.setEnabled(false);
		targetText.setEnabled(false);
		complainTypeText.setTextColor(getResources().getColor(R.color.grey_8));
		contentEdit.setTextColor(getResources().getColor(R.color.grey_8));
		targetTypeText.setTextColor(getResources().getColor(R.color.grey_8));
		targetText.setTextColor(getResources().getColor(R.color.grey_8));
		submitLayout.setVisibility(View.GONE);
		try {
			((ImageFilePickerAdapter) imageList.getAdapter()).cancelEdit();
		} catch (Exception e) {
		}
	}

	public void submitComplaint() {
		boolean isValid = true;
		// Checks stop at the first field still showing the placeholder, so only one message
		// appears per attempt; the content field is checked last.
		if (AndroidHelper.textEquals(complainTypeText, "请点击进行获取")) {
			isValid = false;
			Toast.makeText(getActivity(), "请先选择申诉建议类型！", Toast.LENGTH_SHORT).show();
		} else if (AndroidHelper.textEquals(targetTypeText, "请点击进行获取")) {
			isValid = false;
			Toast.makeText(getActivity(), "请先选择申诉建议范围！", Toast.LENGTH_SHORT).show();
		} else if (AndroidHelper.textEquals(targetScopeText, "请点击进行获取")) {
			isValid = false;
			Toast.makeText(getActivity(), "请先选择申诉建议范围部门！", Toast.LENGTH_SHORT).show();
		} else if (AndroidHelper.textEquals(contentEdit, "")) {
			isValid = false;
			Toast.makeText(getActivity(), "请输入申诉建议内容！", Toast.LENGTH_SHORT).show();
		}
		if (!isValid) {
			return;
		}

		RequestType requestType = RequestType.POST;
		String url = Urls.saveComplaint.getValue();
		String authentication = SessionUtil.getSessionId(getActivity());
		String dateFormat = "yyyy-MM-dd'T'HH:mm:ss";
		Gson gson = AndroidHelper.createGson(dateFormat);

		// A fresh record is built from what the form shows, not from the complaint field, and this
		// local shadows that field until the reply handler below.
		ComplaintRec complaint = new ComplaintRec();
		// The displayed label is mapped back to its code: "申诉" gives "A" and "举报" gives "B"; any
		// other text leaves the type unset.
		if (AndroidHelper.textEquals(complainTypeText, "申诉")) {
			complaint.setComplainType("A");
		} else if (AndroidHelper.textEquals(complainTypeText, "举报")) {
			complaint.setComplainType("B");
		}
		complaint.setIsRealName(isRealName);
		complaint.setTargetScope(targetScopeText.getText().toString());
		complaint.setTarget(targetText.getText().toString());
		complaint.setComplainContent(contentEdit.getText().toString().trim());
		complaint.setAffixGroupNo(((ImageFilePickerAdapter) imageList.getAdapter()).getAffixNo());
		// The target-type code is found by matching the displayed text against columnDescs
		// descriptions; if the table has not loaded or nothing matches, the code is left unset.
		if (columnDescs != null && columnDescs.size() > 0) {
			for (int i = 0; i < columnDescs.size(); i++) {
				if (targetTypeText.getText().toString().equals(columnDescs.get(i).getValueDesc())) {
					complaint.setTargetType(columnDescs.get(i).getColumnValue());
					break;
				}
			}
		}
		JSONObject loginRequestJson = new JSONObject();
		// The record is serialised with Gson using the yyyy-MM-dd'T'HH:mm:ss date pattern, then
		// reparsed by fastjson so it can be nested under the "complain" key.
		loginRequestJson.put("complain",
				JSON.parse(gson.toJsonTree(complaint).getAsJsonObject().toString()));

		HttpRequestUtil.execute(getActivity(), new HttpJsonAsyncOptions(true, "保存中...", true, requestType, url, null,
				loginRequestJson, authentication, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
					@Override
					public void callback(boolean isSuccess, String result, HttpJsonAsyncOptions httpAsyncOptions) {
						if (isSuccess) {
							JSONObject json = JSON.parseObject(result);
							// When the reply holds a "complain" object, it becomes the new
							// complaint and showComplaint redraws and locks the form.
							JSON data = (JSON) json.getJSONObject("complain");
							if (data != null) {
								String dateFormat = "yyyy-MM-dd'T'HH:mm:ss";
								Gson gson = AndroidHelper.createGson(dateFormat);
								ComplainPartyDetailFragment.this.complaint = (ComplaintRec) gson.fromJson(
										data.toJSONString(), new TypeToken<ComplaintRec>() {
										}.getType());
								showComplaint();
							}
							// RESULT_OK is set and the screen is finished whether or not the reply
							// held a record; the Snackbar is then shown on the content view of the
							// finishing screen.
							getActivity().setResult(Activity.RESULT_OK);
							getActivity().finish();
							Snackbar.make(getContentView(), "保存成功！", Snackbar.LENGTH_SHORT).show();
						} else {
							Snackbar.make(getContentView(), "保存失败！", Snackbar.LENGTH_SHORT).show();
						}
					}
				}));
	}

	@SuppressWarnings("unchecked")
	public void queryColumnDesc(String tableName, String columnName, final int kind) {
		RequestType requestType = RequestType.POST;
		String url = Urls.queryColumnDesc.getValue();
		String authentication = SessionUtil.getSessionId(getActivity());
		HashMap<String, Object> map = AndroidHelper.mapOf("tableName", tableName, "columnName",
				columnName);
		HttpRequestUtil.execute(getActivity(), new HttpJsonAsyncOptions(true, "查询中...", false, requestType, url, map,
				authentication, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
					@Override
					public void callback(boolean isSuccess, String result, HttpJsonAsyncOptions httpAsyncOptions) {
						if (isSuccess) {
							com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(result);
							String dateFormat = "yyyy-MM-dd'T'HH:mm:ss";
							Gson gson = AndroidHelper.createGson(dateFormat);
							com.alibaba.fastjson.JSON jsonlist = json.getJSONArray("types");
							if (jsonlist != null) {
								if (kind == 1) {
									columnDescs = (List<TableColumnDesc>) gson.fromJson(jsonlist.toJSONString(),
											new TypeToken<List<TableColumnDesc>>() {
											}.getType());
									// This complainType is the field from the fragment arguments.
									// For "S" or "C", only entries with that code are offered, and
									// the last such entry is also preselected as the displayed
									// target type.
									if (complainType != null && "S".equals(complainType)) {
										for (int i = 0; i < columnDescs.size(); i++) {
											if ("S".equals(columnDescs.get(i).getColumnValue())) {
												targetTypes.add(columnDescs.get(i).getValueDesc());
												targetTypeText.setText(columnDescs.get(i).getValueDesc());
											}
										}
									} else if (complainType != null && "C".equals(complainType)) {
										for (int i = 0; i < columnDescs.size(); i++) {
											if ("C".equals(columnDescs.get(i).getColumnValue())) {
												targetTypes.add(columnDescs.get(i).getValueDesc());
												targetTypeText.setText(columnDescs.get(i).getValueDesc());
											}
										}
									} else {
										// Without such a code, every entry is offered except those
										// with codes "F" and "G". Each reply appends, so entries
										// repeat if this runs more than once.
										for (int i = 0; i < columnDescs.size(); i++) {
											if ("F".equals(columnDescs.get(i).getColumnValue())
													|| "G".equals(columnDescs.get(i).getColumnValue()))
												continue;

											targetTypes.add(columnDescs.get(i).getValueDesc());
										}
									}
									// Re-applies the saved record's target type and scope here,
									// since showComplaint may have run before columnDescs existed.
									if (complaint != null && complaint.getTargetScope() != null) {
										if (columnDescs != null && columnDescs.size() > 0) {
											for (int i = 0; i < columnDescs.size(); i++) {
												if (complaint.getTargetType().equals(columnDescs.get(i).getColumnValue())) {
													targetTypeText.setText(columnDescs.get(i).getValueDesc());
													targetScopeText.setText(complaint.getTargetScope());
													break;
												}
											}
										}
									}

								} else if (kind == 2) {
									// Scope entries come from the TARGETSCOPE3 column, and their
									// column values start with the target type before a dash. For
									// example, a value of "B-x" goes into scopesB. A value with no
									// dash still yields its whole string as valueParts[0], so only the
									// first letter group matters.
									List<TableColumnDesc> scopes = (List<TableColumnDesc>) gson
											.fromJson(jsonlist.toJSONString(),
													new TypeToken<List<TableColumnDesc>>() {
													}.getType());
									if (scopes != null && scopes.size() > 0) {
										for (int i = 0; i < scopes.size(); i++) {
											String[] valueParts = scopes.get(i).getColumnValue().split("-");
											// Entries whose first part is not A, B, C, D or S are
											// dropped.
											if ("A".equals(valueParts[0])) {
												scopesA.add(scopes.get(i).getValueDesc());
											} else if ("B".equals(valueParts[0])) {
												scopesB.add(scopes.get(i).getValueDesc());
											} else if ("C".equals(valueParts[0])) {
												scopesC.add(scopes.get(i).getValueDesc());
											} else if ("D".equals(valueParts[0])) {
												scopesD.add(scopes.get(i).getValueDesc());
											} else if ("S".equals(valueParts[0])) {
												scopesS.add(scopes.get(i).getValueDesc());
											}
										}
									}
								}
							}
						}
					}
				}));
	}

	/**
	 * Sends the record id with the chosen rating, "1" or "2". It reads the complaint field, which
	 * is set whenever the rating section is visible, since initView only shows that section for a
	 * non-null record.
	 */
	public void submitResultEval(String resultEval) {
		RequestType requestType = RequestType.POST;
		String url = Urls.updateResultEvalById.getValue();
		String authentication = SessionUtil.getSessionId(getActivity());
		JSONObject loginRequestJson = new JSONObject();
		loginRequestJson.put("complaintRecId", complaint.getComplaintRecId());
		loginRequestJson.put("resultEval", resultEval);

		HttpRequestUtil.execute(getActivity(), new HttpJsonAsyncOptions(true, "请稍候", true, requestType, url, null,
				loginRequestJson, authentication, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
					@Override
					public void callback(boolean isSuccess, String result, HttpJsonAsyncOptions httpAsyncOptions) {
						if (isSuccess) {
							Toast.makeText(getActivity(), "感谢您的评价！", Toast.LENGTH_SHORT).show();
							// Marks the screen's result as OK but, unlike a save, leaves the
							// screen open.
							getActivity().setResult(Activity.RESULT_OK);
						} else {
							Toast.makeText(getActivity(), "评价失败！", Toast.LENGTH_SHORT).show();
						}
					}
				}));
	}
}
