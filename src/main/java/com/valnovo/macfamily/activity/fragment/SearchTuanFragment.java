/*
 * Lets the user type a search key or pick one from a saved history, then returns the key to the
 * calling activity as a RESULT_OK extra and finishes. The history is a JSON array of strings
 * stored under one key in a private preferences file. It is loaded into historyItems when the view
 * is created, shown through SearchHistoryAdapter, appended to on each new query and wiped by the
 * clear button. The history layout appears when the input gains focus, or is edited, while history
 * exists.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.SearchHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

import text.JsonHelper;

public class SearchTuanFragment extends NavigableFragment {

	private TextView clearHistoryButton;
	private EditText searchInput;
	private View clearInputButton;
	private View queryButton;
	private String searchKey;
	private ListView historyList;
	private SharedPreferences.Editor historyPrefsEditor;
	private SharedPreferences historyPrefs;
	private LinearLayout historyLayout;
	private List<String> historyItems;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().setTitle("搜索團購信息");
		setHasOptionsMenu(true);
		// getArguments() must be non-null here, since the key is read from it; a missing string
		// leaves searchKey null.
		searchKey = getArguments()
				.getString("com.valnovo.fujinfamily.activity.SearchTuanFragment.search_key");
	}

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Both handles open the same preferences file, so commits made through the editor are what
		// historyPrefs reads the next time the view is created.
		historyPrefs = getActivity().getSharedPreferences(
				"com.valnovo.fujinfamily", Activity.MODE_PRIVATE);
		historyPrefsEditor = getActivity()
				.getSharedPreferences("com.valnovo.fujinfamily",
						Activity.MODE_PRIVATE).edit();

		// With no stored history the list starts empty; otherwise the stored JSON array is parsed
		// into a list of strings.
		String history = historyPrefs.getString("searchTuanHistory", null);
		if (history != null)
			historyItems = JSON.parseArray(history, String.class);
		else
			historyItems = new ArrayList<String>();

		View rootView = inflater.inflate(R.layout.fragment_search_tuan,
				container, false);

		historyLayout = (LinearLayout) rootView
				.findViewById(R.id.layout_history);

		historyList = (ListView) rootView.findViewById(R.id.search_history_list);

		SearchHistoryAdapter albumItemAdapter = new SearchHistoryAdapter(
				getActivity(), historyItems);

		historyList.setAdapter(albumItemAdapter);
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a history row returns that exact stored key, without adding it again or
				// changing the order.
				String key = historyItems.get(position);
				Intent data = new Intent();
				data.putExtra("com.valnovo.fujinfamily.activity.SearchTuanFragment.search_key",
						key);
				getActivity().setResult(Activity.RESULT_OK, data);
				getActivity().finish();
			}
		});

		clearHistoryButton = (TextView) rootView
				.findViewById(R.id.search_clear_history);
		clearHistoryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes only the search history entry from this preferences file, empties
				// historyItems in memory, and hides the list.
				historyPrefsEditor.remove("searchTuanHistory");
				historyPrefsEditor.commit();
				historyItems.clear();
				historyList.setVisibility(View.INVISIBLE);
				clearHistoryButton.setVisibility(View.INVISIBLE);
			}
		});

		searchInput = (EditText) rootView.findViewById(R.id.pub_notice_search);
		// The initial text is set before the text watcher below is registered, so it triggers no
		// watcher callback. This order matters because the watcher uses clearInputButton, which is
		// only assigned further down.
		searchInput.setText(searchKey);
		searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The else branch hides the keyboard both on focus loss and on focus gain while
				// history is empty.
				if (hasFocus && historyItems.size() > 0) {
					historyLayout.setVisibility(View.VISIBLE);
				} else {
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0)
					clearInputButton.setVisibility(View.GONE);
				else
					clearInputButton.setVisibility(View.VISIBLE);
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Brings the history back into view when the focused input is edited after the
				// layout was hidden, as long as history is not empty.
				if (searchInput.isFocused()
						&& historyLayout.getVisibility() != View.VISIBLE
						&& historyItems.size() > 0)
					historyLayout.setVisibility(View.VISIBLE);
			}
		});

		clearInputButton = rootView.findViewById(R.id.pub_notice_edit_clear_button);
		clearInputButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchInput.setText("");
			}
		});


		queryButton = rootView.findViewById(R.id.pub_notice_query);
		queryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String searchKey = JsonHelper.getText(searchInput);
				Intent data = new Intent();
				data.putExtra(
					"com.valnovo.fujinfamily.activity.SearchTuanFragment.search_key",
					searchKey);

				// Only non-empty keys not yet present are appended, so history keeps first-use
				// order without duplicates. With [a], querying b stores [a, b], and querying a
				// again leaves it unchanged. An empty key is still returned as the result.
				if (!"".equals(searchKey) && !historyItems.contains(searchKey)) {
					historyItems.add(searchKey);
					String searchKeys = JSON.toJSONString(historyItems);
					historyPrefsEditor.putString("searchTuanHistory", searchKeys);
					// commit writes synchronously before the activity finishes below.
					historyPrefsEditor.commit();
				}
				getActivity().setResult(Activity.RESULT_OK, data);
				getActivity().finish();
			}
		});

		return rootView;
	}

}
