/*
 * Lets the user type a keyword and keeps earlier keywords in default shared preferences. It opens
 * SignSearchListActivity with the keyword from the input or from a tapped history row.
 * onCreateView loads the saved JSON list into searchHistory, which holds every saved keyword, and
 * into filteredHistory, which holds the rows the history list shows and is narrowed as the user
 * types. Submitting a new keyword puts it at the front of both lists and saves again, and the
 * clear button empties both lists and the preference. The right-side clear icon follows the text,
 * and touching its area empties the input.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.SignSearchListActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.SearchHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class SignSearchFragment extends NavigableFragment {

    private EditText searchEdit;
    /**
     * Shown as the right compound drawable only while the input has text. Its intrinsic width also
     * sets the touch area that clears the input.
     */
    private Drawable clearIcon;
    private ViewGroup historyContainer;
    private ListView historyList;
    private TextView clearHistoryBtn;
    private SharedPreferences prefs;

    //搜索记录
    private List<String> searchHistory;
    //过滤后显示的搜索记录
    private List<String> filteredHistory;
    /**
     * Shows filteredHistory directly, so every change to that list is followed by
     * notifyDataSetChanged.
     */
    private SearchHistoryAdapter historyAdapter;

    private List<String> dropdownItems = new ArrayList<String>();

    public SignSearchFragment() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 23) {
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, dropdownItems);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_search, container, false);

        searchEdit = (EditText) view.findViewById(R.id.searchedit);

        // setCompoundDrawables draws with each drawable's own bounds, so both icons get their
        // intrinsic size here. Without bounds they would not show.
        clearIcon = getResources().getDrawable(R.drawable.common_icon_close);
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

        Drawable searchIcon = getContext().getResources().getDrawable(R.drawable.searchs);
        searchIcon.setBounds(0, 0, searchIcon.getIntrinsicWidth(), searchIcon.getIntrinsicHeight());

        ImageView mImageView = (ImageView) view.findViewById(R.id.fanhui);
        TextView mTextView = (TextView) view.findViewById(R.id.sousuotxt);

        searchEdit.setCompoundDrawables(searchIcon, null, null, null);

        historyContainer = (ViewGroup) view.findViewById(R.id.search_his_container);
        historyList = (ListView) view.findViewById(R.id.search_his_list);
        clearHistoryBtn = (TextView) view.findViewById(R.id.search_his_clear_btn);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // History is kept as a JSON array string under one preference key. With no stored value,
        // both lists start empty.
        String searchedHisJson = prefs.getString("com.valnovo.emip.SignDidSearch", null);
        if (searchedHisJson != null) {
            // The string is parsed twice so the two lists are separate objects, and removing
            // filtered rows while typing leaves the saved history as it was.
            searchHistory = JSON.parseArray(searchedHisJson, String.class);
            filteredHistory = JSON.parseArray(searchedHisJson, String.class);
        } else {
            searchHistory = new ArrayList<>();
            filteredHistory = new ArrayList<>();
        }

        historyAdapter = new SearchHistoryAdapter(getActivity(), filteredHistory);
        historyList.setAdapter(historyAdapter);

        //设置清除搜索记录事件
        clearHistoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchHistory.clear();
                filteredHistory.clear();
                ((BaseAdapter) historyList.getAdapter()).notifyDataSetChanged();
                // Putting null for a key removes it, so the next onCreateView finds no stored
                // history.
                prefs.edit().putString("com.valnovo.emip.SignDidSearch", null).commit();
                prefs.edit().commit();
            }
        });

        mImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // 搜索的功能
        mTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String s = searchEdit.getText().toString();
                // Only an exactly empty input is rejected, so text made of spaces is still
                // searched.
                if (!"".equals(s)) {

                    // The duplicate test uses the trimmed text, but the untrimmed text is stored
                    // at index 0 so the newest search comes first. For example, with tea saved,
                    // submitting "tea " adds nothing.
                    if (!searchHistory.contains(s.trim())) {
                        searchHistory.add(0, s);
                        filteredHistory.add(0, s);
                        ((BaseAdapter) historyList.getAdapter()).notifyDataSetChanged();
                        // The whole history list is written again each time a keyword is added.
                        String searchedHisJson = JSON.toJSONString(searchHistory);
                        prefs.edit().putString("com.valnovo.emip.SignDidSearch", searchedHisJson).commit();
                    }
                    Intent intent = new Intent(getActivity(), SignSearchListActivity.class);
                    intent.putExtra("keyword", s);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "请输入搜索条件!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //输入框获得焦点时，判断是否显示搜索记录
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateClearIcon();
                // The history panel is shown only when the input gains focus with at least one
                // saved keyword. Every other case, including focus gained with no history, hides
                // the soft keyboard and leaves the panel as it was.
                if (hasFocus && searchHistory.size() > 0) {
                    historyContainer.setVisibility(View.VISIBLE);
                } else {
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        //搜索框输入变化事件
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //如果搜索字符串不为空，则额外过滤搜索记录，即搜索记录必须包含过滤的字符串
                if (s.length() > 0) {
                    if (filteredHistory.size() > 0) {
                        // Filtering only removes rows. It walks searchHistory rather than the list
                        // it edits, dropping each entry that lacks the text; with apple and banana
                        // saved, typing an leaves banana. Removed rows come back only when the
                        // input becomes empty, through the else branch.
                        for (String str : searchHistory) {
                            if (str.indexOf(s.toString()) == -1) {
                                filteredHistory.remove(str);
                            }
                        }
                        ((BaseAdapter) historyList.getAdapter()).notifyDataSetChanged();
                    }
                } else {
                    filteredHistory.clear();
                    filteredHistory.addAll(searchHistory);
                    ((BaseAdapter) historyList.getAdapter()).notifyDataSetChanged();
                }
                // Runs on every change, so the clear icon appears with the first character and
                // disappears when the text is emptied.
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //点击输入框右侧的清除图标时清空输入
        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            // Never set to true, so onTouch always returns this false value.
            boolean consumed = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A press counts as hitting the clear icon when it lands within the icon's
                    // width left of the right padding. With width 300, padding 12 and icon 40, any
                    // x above 248 clears the input.
                    if (event.getX() > searchEdit.getWidth() - searchEdit.getPaddingRight() - clearIcon.getIntrinsicWidth()) {
                        // Setting empty text fires onTextChanged, which restores the full history
                        // list.
                        searchEdit.setText("");
                        hideClearIcon();
                    }
                }

                // Returning false lets the EditText still handle the touch, so focus and cursor
                // placement work as usual.
                return consumed;
            }
        });

        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes filteredHistory because that is the list the adapter shows.
                String s = filteredHistory.get(position);

                Intent intent = new Intent(getActivity(), SignSearchListActivity.class);
                intent.putExtra("keyword", s);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Keeps the left, top and bottom drawables and removes only the right one.
     */
    private void hideClearIcon() {
        searchEdit.setCompoundDrawables(searchEdit.getCompoundDrawables()[0], searchEdit.getCompoundDrawables()[1], null, searchEdit.getCompoundDrawables()[3]);
    }

    /**
     * Called on focus and text changes. It shows clearIcon on the right only while the input holds
     * text.
     */
    public void updateClearIcon() {
        if (TextUtils.isEmpty(searchEdit.getText().toString())) {
            hideClearIcon();
        } else {
            searchEdit.setCompoundDrawables(searchEdit.getCompoundDrawables()[0], searchEdit.getCompoundDrawables()[1], clearIcon, searchEdit.getCompoundDrawables()[3]);
        }
    }

}
