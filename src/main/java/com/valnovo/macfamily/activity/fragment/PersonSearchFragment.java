/*
 * Lets the user search people or departments by keyword and hand one result back to the calling
 * activity. targetType from the fragment arguments sets the input hint, is passed to the adapter
 * and is sent as the type parameter. Each query fetches one page of pageSize results: page 1
 * replaces the list and later pages, requested by pulling up from the end, are appended. Pull-up
 * stays enabled only while fewer rows than the server's total are loaded, and a tagged footer
 * marks the end of the results. Tapping a row returns it as JSON in the result intent and finishes
 * the activity.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.EmployeeSearchAdapter;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PersonSearchFragment extends NavigableFragment {
	private PullToRefreshListView personListView;
	private TextView emptyView;
	private EditText searchInput;
	private Button queryButton;

	/**
	 * Only "1" and "2" set an input hint; the same value is sent as the type parameter of every
	 * query.
	 */
	private String targetType;
	/**
	 * page is 1-based: a pull-up advances it before the request, and the callback steps it back
	 * when a later page fails.
	 */
	private int page;
	private int pageSize;
	/**
	 * Holds the text of the last query sent, so query() can tell when the input changed and
	 * restart from page 1.
	 */
	private String keyword;
	/**
	 * The same list instance is handed to the adapter and only ever cleared or appended in place,
	 * so notifyDataSetChanged sees every change.
	 */
	private List<Employee> employees;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		targetType = getArguments().getString("PersonSerchFragment.target_type");

		page = 1;
		pageSize = 20;
		keyword = "";
		employees = new ArrayList<Employee>();

		getActivity().setTitle("溫馨點歌");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_person_serch, container, false);

		searchInput = (EditText) view.findViewById(R.id.search_person_info);
		queryButton = (Button) view.findViewById(R.id.query_button);

        personListView = (PullToRefreshListView) view.findViewById(R.id.person_list);
		personListView.setGifView(R.drawable.pulltorefresh_gif);
		personListView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.pulltorefresh_gif));
        // Pull-to-refresh starts disabled; the query callback switches it to PULL_FROM_END only
        // while more pages remain.
        personListView.setMode(PullToRefreshBase.Mode.DISABLED);
        personListView.setGifView(R.drawable.pulltorefresh_gif);
        personListView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.pulltorefresh_gif));

		if ("1".equals(targetType)) {
			searchInput.setHint("請輸入工號/姓名");
		} else if ("2".equals(targetType)) {
			searchInput.setHint("請輸入部門代碼/名稱");
		}

		emptyView = new TextView(getActivity());
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		emptyView.setTextSize(20);
		emptyView.setText("查詢無紀錄");
		emptyView.setBackgroundColor(getResources().getColor(android.R.color.white));
		emptyView.setGravity(Gravity.CENTER);

		personListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Positions from the inner ListView include its header views, so the header count
				// is subtracted to index into employees.
				intent.putExtra("SelectionSongFragment.Employee", JSON.toJSONString(employees.get(position-personListView.getRefreshableView().getHeaderViewsCount())));
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		});

        personListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page ++;

                query();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;

                query();
            }
        });

        EmployeeSearchAdapter adapter = new EmployeeSearchAdapter(getActivity(), employees, targetType);
		personListView.setAdapter(adapter);

		queryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing and redrawing before the request makes old results vanish at once, and
				// page 1 makes the callback replace the list instead of appending to it.
				employees.clear();
				((BaseAdapter) ((HeaderViewListAdapter) personListView.getRefreshableView().
                        getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
				page = 1;
				query();
			}
		});

		return view;
	}

	public void query() {
		// A new keyword starts again from the first page
		if (!(searchInput.getText().toString()).equals(keyword)) {
			page = 1;
		}
		keyword = searchInput.getText().toString();
		// An empty keyword sends nothing, and a page already advanced by a pull-up is left as it
		// is.
		if ("".equals(keyword)) {
			Toast.makeText(getContext(), "請輸入查詢條件！", Toast.LENGTH_SHORT).show();
			return;
		}

		HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
		builder.useGet();
		builder.setUrl(Urls.queryInfoByEmpNo.getValue());
		builder.setToken(AppUtil2.getToken(getActivity()));
		builder.setMaskMessage("查詢中...");

		builder.addParam("keyword", (Object) keyword);
		builder.addParam("type", (Object) targetType);
		builder.addParam("page", page);
		builder.addParam("pageSize", pageSize);

		builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
			@Override
			public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
				// Ends the refresh state first, whatever the outcome, so the loading indicator
				// stops on failure too.
				personListView.onRefreshComplete();
				if (success) {
					JSONObject json = JSON.parseObject(result);
					JSON arr = json.getJSONArray("employeeList");
					// A missing employeeList yields an empty list, so on page 1 the display is
					// cleared and the empty view shown.
					List<Employee> eList = arr != null? (List<Employee>) new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create().fromJson(arr.toJSONString(), new TypeToken<List<Employee>>(){}.getType()): new ArrayList<Employee>();

					if (page == 1)
						employees.clear();
					employees.addAll(eList);

					// A missing total counts as 0, so whatever arrived is treated as the complete
					// result.
					int total = 0;
					if (json.getInteger("total") != null)
						total = json.getInteger("total");
					else
						total = 0;

					int s = employees.size();

					if (employees.isEmpty()) {
                        personListView.setMode(PullToRefreshBase.Mode.DISABLED);

						 personListView.setEmptyView(emptyView);
					} else if (s < total) {
                        personListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					} else {
						personListView.setMode(PullToRefreshBase.Mode.DISABLED);
					}

					HeaderViewListAdapter adp = (HeaderViewListAdapter) personListView.getRefreshableView().getAdapter();
					int headerCount = personListView.getRefreshableView().getHeaderViewsCount();
					int footerCount = personListView.getRefreshableView().getFooterViewsCount();
					int listSize = employees.size();

					// Drop the old "no more data" footer before it may be added again
					if (footerCount > 0) {
						// Scans from the last data row through every footer position, where
						// HeaderViewListAdapter.getView returns the footer views themselves.
						// Example: 1 header, 20 rows and 1 footer check positions 20 and 21, and
						// 21 is the footer.
						for (int i = headerCount + listSize - 1; i < headerCount + listSize + footerCount; i++) {
							View footerView = adp.getView(i, null, null);
							if ("footernomoremsg".equals(footerView.getTag()))
								personListView.getRefreshableView().removeFooterView(footerView);
						}
					}

					if (total > s) {
						StringBuffer sb = new StringBuffer();
						// The page total is a ceiling division: 45 results with pageSize 20 give
						// (45 + 19) / 20 = 3 pages.
						sb.append("第").append(page).append("頁").append("/共").append((total + pageSize - 1) / pageSize).append("頁");
                        personListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(sb.toString());
					} else {
                        // Everything is loaded, so pull-up is turned off and a non-selectable
                        // footer tagged footernomoremsg is added; the loop above removes it on the
                        // next response.
                        personListView.setMode(PullToRefreshBase.Mode.DISABLED);

						LinearLayout linearLayout = new LinearLayout(getContext());
						linearLayout.setTag("footernomoremsg");
						linearLayout.setBackgroundColor(Color.LTGRAY);
						linearLayout.setLayoutParams(new AbsListView.LayoutParams(
								AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
						linearLayout.setGravity(Gravity.CENTER);
						linearLayout.setPadding(10, 10, 10, 10);
						TextView textView = new TextView(getContext());
						textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
						textView.setTextSize(16);
						textView.setText("已加載全部數據");

						linearLayout.addView(textView);
						personListView.getRefreshableView().addFooterView(linearLayout, null, false);
					}

					// Page 1 stamps the pull-down label with the current time; later pages scroll
					// the list 20 pixels over 1.5 seconds so the newly appended rows start to
					// show.
					if (page == 1) {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                        personListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(new StringBuilder("上次更新:").append(sdf.format(new Date())).toString());
					} else {
						personListView.getRefreshableView().smoothScrollBy(20, 1500);
					}

					((BaseAdapter) ((HeaderViewListAdapter) personListView.getRefreshableView().
                            getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
				} else if (page > 1) {
					// Stepping back means the next pull-up asks for the same page again; a failed
					// first page leaves the list as it was.
					page--;
				}
			}
		});
		
		builder.execute();
	} 
}
