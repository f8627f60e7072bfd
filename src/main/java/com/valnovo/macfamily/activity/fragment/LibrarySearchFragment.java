/*
 * Search screen for the library. It keeps a saved history of query strings and opens
 * LibrarySearchInfoActivity with the chosen query. The history is a JSON string array in the
 * default SharedPreferences under one key. onCreateView loads it into two lists: history holds
 * every entry, and filteredHistory backs the adapter and is narrowed as the user types. The search
 * button, history taps and clear button all work on these lists. The text and focus listeners show
 * or hide the clear icon at the right of the edit box.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.LibrarySearchInfoActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.SearchHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class LibrarySearchFragment extends NavigableFragment {
	private EditText searchEdit;
	private ListView historyList;
	private TextView clearButton;
	private ViewGroup historyContainer;
	private SharedPreferences prefs;
	/**
	 * Full saved history, newest first; this is the list written back to preferences.
	 */
	private List<String> history;
	/**
	 * Backing list of the history adapter. Entries are removed from it in place, so the adapter
	 * must be notified after each change.
	 */
	private List<String> filteredHistory;
	private Drawable clearIcon;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.layout_libsearch, container, false);
		searchEdit = (EditText) root.findViewById(R.id.searchedit);
		clearIcon = getResources().getDrawable(R.drawable.common_icon_close);
		// Bounds must be set because setCompoundDrawables draws each drawable with its own bounds.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
		clearIcon.getIntrinsicHeight());
		Drawable ms = getContext().getResources().getDrawable(
				R.drawable.searchs);
		ms.setBounds(0, 0, ms.getIntrinsicWidth(), ms.getIntrinsicHeight());
		ImageView fanhui = (ImageView) root.findViewById(R.id.fanhui);
		TextView sousuotxt = (TextView) root.findViewById(R.id.sousuotxt);
		searchEdit.setCompoundDrawables(ms, null, null, null);
		historyContainer = (ViewGroup) root.findViewById(R.id.search_his_container);
		historyList = (ListView) root.findViewById(R.id.search_his_list);
		clearButton = (TextView) root.findViewById(R.id.search_his_clear_btn);
		/*初始化搜索历史集合*/
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		String ss = prefs.getString("com.valnovo.macfamily.pn_search_lib", null);
		if (ss != null) {
			// Two separate parses give two independent lists, so filtering one leaves the other
			// intact.
			history = JSON.parseArray(ss, String.class);
			filteredHistory = JSON.parseArray(ss, String.class);
		} else {
			history = new ArrayList<String>();
			filteredHistory = new ArrayList<String>();
		}
		historyList.setAdapter(new SearchHistoryAdapter(getActivity(),
		filteredHistory));
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View pView) {
				history.clear();
				filteredHistory.clear();
				((BaseAdapter) historyList.getAdapter()).notifyDataSetChanged();
				// Storing null removes the key, so the next onCreateView starts with empty lists.
				prefs.edit().putString("com.valnovo.macfamily.pn_search_lib", null).commit();
				prefs.edit().commit();
			}
		});
		fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		sousuotxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String ed=searchEdit.getText().toString();
				// Only the exact empty string is rejected; a query made of spaces passes and is
				// searched.
				if (!"".equals(ed)) {
					// A new query goes to the front of both lists and the whole history is saved
					// again. A repeated query leaves the order unchanged but is still searched.
					if (!history.contains(ed.trim())) {
						history.add(0, ed);
						filteredHistory.add(0, ed);
						((BaseAdapter) historyList.getAdapter()).notifyDataSetChanged();
						String jsonValue = JSON.toJSONString(history);
						prefs.edit().putString("com.valnovo.macfamily.pn_search_lib",jsonValue).commit();
					}
					historyContainer.setVisibility(View.INVISIBLE);
					Intent intent = new Intent(getActivity(),LibrarySearchInfoActivity.class);
					intent.putExtra("com.valnovo.macfamily.activity.fragment.LibrarySearchInfoFragment.editstr",ed);
					startActivity(intent);
				}else {
					Toast.makeText(getActivity(), "请输入搜索条件!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View pView, boolean pHasFocus) { 
				refreshClearIcon();
				// Gaining focus shows the history panel only when there is saved history. Losing
				// focus, or gaining it with no history, hides the soft keyboard.
				if (pHasFocus && history.size() > 0) {
					historyContainer.setVisibility(View.VISIBLE);
				} else {
					InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					manager.hideSoftInputFromWindow(pView.getWindowToken(),0);
				}
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence pS, int pArg1, int pArg2,int pArg3) {
				// Removes every entry that does not contain the typed text. For example, with
				// history [java, kotlin] and input "ja", kotlin is dropped from filteredHistory.
				// The loop walks history, so removing from filteredHistory does not disturb the
				// iteration.
				if (pS.length() > 0 && filteredHistory.size() > 0) {
					for (String w : history) {
						if (w.indexOf(pS.toString()) == -1) {
							filteredHistory.remove(w);
						}
					}
					((BaseAdapter) historyList.getAdapter()).notifyDataSetChanged();
				}
				refreshClearIcon(); 
			}

			@Override
			public void beforeTextChanged(CharSequence pS, int pArg1, int pArg2,
					int pArg3) {
			}

			@Override
			public void afterTextChanged(Editable pS) {
			}
		});
		searchEdit.setOnTouchListener(new View.OnTouchListener() {
			boolean handled = false;

			@Override
			public boolean onTouch(View pV, MotionEvent pEvent) {
				if (pEvent.getAction() == MotionEvent.ACTION_DOWN) {
					// A touch-down within the clear icon's width of the right padding edge clears
					// the text. For example, a width of 600, a right padding of 20 and an icon
					// width of 40 make the touch zone x > 540.
					if (pEvent.getX() > searchEdit.getWidth()
							- searchEdit.getPaddingRight()
							- clearIcon.getIntrinsicWidth()) {
						searchEdit.setText("");
						hideClearIcon();
					}
				}
				// Always false, so the edit box still handles the touch itself, for focus and the
				// cursor.
				return handled;
			}
		});
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> pParent, View pView,
					int pPosition, long pId) {
				// The position indexes filteredHistory, the adapter's list, so the tapped row's
				// text is what gets searched.
				String text = filteredHistory.get(pPosition);
				Intent intent = new Intent(getActivity(),LibrarySearchInfoActivity.class);
				intent.putExtra("com.valnovo.macfamily.activity.fragment.LibrarySearchInfoFragment.editstr",text);
				startActivity(intent);
			}
		});
		return root;
	}
	private void hideClearIcon() {   
        // Keeps the left, top and bottom drawables and removes only the right one.
        searchEdit.setCompoundDrawables(searchEdit.getCompoundDrawables()[0],   
                searchEdit.getCompoundDrawables()[1], null,   
                searchEdit.getCompoundDrawables()[3]);   
    }
	/**
	 * Shows clearIcon at the right while the box has text and removes it when the box is empty.
	 */
	public void refreshClearIcon() {
		if (TextUtils.isEmpty(searchEdit.getText().toString())) { 
			hideClearIcon();
        } else {
            searchEdit.setCompoundDrawables(searchEdit.getCompoundDrawables()[0],   
            		searchEdit.getCompoundDrawables()[1], clearIcon,  
            		searchEdit.getCompoundDrawables()[3]);   
        } 
    }

}
