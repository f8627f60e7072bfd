/*
 * Searches contributions by keyword and shows the results as a paged pull-to-refresh list. The
 * keyboard search action and the search button both call search, which loads page 1; pulling up at
 * the end loads the next page, computed from how many rows the adapter already holds. Each load
 * posts page, pageSize and keyword, then replaces or extends contributeList and refreshes the
 * wrapped adapter. It then either shows a page label or turns pulling off and adds a "no more
 * data" footer, which the next page-1 load removes. Tapping a row opens the detail screen, whose
 * returned counts are copied back into that row.
 */
package com.valnovo.macfamily.main.employeService.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.main.employeService.activity.ContributeMainTextActivity;
import com.valnovo.macfamily.main.employeService.bean.ContributeUserInfo;
import com.valnovo.macfamily.contribute.ContributeListAdapter;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpRequestManager;
import com.valnovo.macfamily.util.MiscUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import shared.util.strings.intents.UrlIntentHelper;

public class ContributeSearchFragment extends BaseContextFragment {

    /**
     * The page actually requested comes from the loadPage argument, not from this field; the field
     * is reset to 1 by the search button and read only for the page label.
     */
    private int page = 1;
    /**
     * Rows per request; also the divisor that turns row counts into page numbers, both for the
     * next-page request and for the total shown in the label.
     */
    private int pageSize = 10;
    /**
     * Keyword of the last search call. Pull-up reuses it so later pages match the first page even
     * if the text box has changed since; the box text is used only when no search has run yet.
     */
    private String searchedKeyword;
    /**
     * The same list object is handed to the adapter, and the load callback clears or appends to it
     * in place before calling notifyDataSetChanged.
     */
    private List<ContributeUserInfo> contributeList = new ArrayList<>();
    private ContributeListAdapter adapter;
    PullToRefreshListView listView;
    TextView emptyText;
    EditText searchText;
    ImageView clearSearchButton;
    ImageView startSearchButton;

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        adapter = new ContributeListAdapter(getActivity(), contributeList);
        listView.setAdapter(adapter);
        // emptyText is shown in place of the list while it has no rows.
        listView.setEmptyView(emptyText);
        // Pull-down does nothing; from the first load on, loadPage enables pulling only from the
        // end.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                ListView listView = ContributeSearchFragment.this.listView.getRefreshableView();
                // The refreshable view's adapter is a HeaderViewListAdapter wrapping
                // ContributeListAdapter, so this count covers data rows only, not headers or
                // footers.
                int count = ((ContributeListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).getCount();
                // Next page is a ceiling division plus one: with 20 rows, (20 + 9) / 10 + 1 = 3.
                int page = (count + pageSize - 1) / pageSize + 1;
                // Passing a marker makes the load callback end this pull's refresh animation once
                // the response arrives.
                loadPage(page, searchedKeyword != null ? searchedKeyword : UrlIntentHelper.getText(searchText), new ContributeRefreshCallback(refreshView));
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions include the inner ListView's header rows, so the header count is
                // subtracted to index contributeList.
                ContributeUserInfo userInfo = contributeList.get(position - listView.getRefreshableView().getHeaderViewsCount());
                // The row's index in contributeList travels to the detail screen and back, so
                // onActivityResult can find the row to update.
                userInfo.setRowCount(position - listView.getRefreshableView().getHeaderViewsCount());
                String userInfoStr = JSON.toJSONString(userInfo);
                Intent intent = new Intent(getActivity(), ContributeMainTextActivity.class);
                intent.putExtra("jsonStr", userInfoStr);
                // Request code 306 is matched in onActivityResult; the detail screen receives the
                // row as JSON under "jsonStr".
                startActivityForResult(intent, 306);
            }
        });
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action starts a search; search records the keyword
                // before loading page 1.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search("" + searchText.getText());
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results change nothing. For RESULT_OK the detail screen is expected to return
        // a "jsonStr" extra holding the updated row, including the row index it was given.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == 306) {
            String jsonStr = data.getStringExtra("jsonStr");
            ContributeUserInfo userInfo = JSON.parseObject(jsonStr, ContributeUserInfo.class);
            // The row is looked up by the index stored before launch, which leaves out header rows.
            adapter.getItem(userInfo.getRowCount()).setScanNum(userInfo.getScanNum());
            adapter.getItem(userInfo.getRowCount()).setUserContNum(userInfo.getUserContNum());
            adapter.getItem(userInfo.getRowCount()).setUserPraiseNum(userInfo.getUserPraiseNum());
            adapter.getItem(userInfo.getRowCount()).setIsPraise(userInfo.getIsPraise());
            // Redraws the list after the row's scan count, contribution count, praise count and
            // praise flag were replaced; all other fields of the row keep the list's values.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(R.layout.es_contribute_search, container, false);
        listView = (PullToRefreshListView) contentView.findViewById(R.id.item_list_view);
        emptyText = (TextView) contentView.findViewById(R.id.empty_text);

        searchText = (EditText) contentView.findViewById(R.id.search_text);
        clearSearchButton = (ImageView) contentView.findViewById(R.id.clear_search_text);
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box does not reload: the current results and searchedKeyword stay
                // until the next search.
                searchText.setText("");
            }
        });

        startSearchButton = (ImageView) contentView.findViewById(R.id.start_search);
        startSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets only the page field used by the label; search itself always loads page 1.
                page = 1;
                search("" + searchText.getText());
            }
        });
        return contentView;
    }

    @SuppressLint("NewApi")
    private void loadPage(final int page, String keyword, final MiscUtils.ResultMarker marker) {
        // The soft keyboard is hidden on every load, pull-up loads included.
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        final ListView listView = this.listView.getRefreshableView();
        // A page-1 load starts a fresh result set: pulling from the end is enabled again, and any
        // "no more data" footer from an earlier search is removed so that the callback's
        // end-of-results branch does not stack a second one.
        if (page == 1) {
            this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            if (listView.getHeaderViewsCount() > 0) {
                HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) listView.getAdapter();
                for (int i = 0; i < listView.getFooterViewsCount(); i++) {
                    // Footer positions follow the headers and the data rows; with 1 header and 10
                    // rows, footer 0 is at position 11. contributeList still has the old size here
                    // because the list is only replaced in the callback. For a footer position,
                    // getView on a HeaderViewListAdapter returns the footer view itself, which is
                    // then matched by its tag.
                    int realPos = i + listView.getHeaderViewsCount() + contributeList.size();
                    View listViewItem = headerViewListAdapter.getView(realPos, null, null);
                    if ("footernomoremsg".equals(listViewItem.getTag())) {
                        listView.removeFooterView(listViewItem);
                        break;
                    }
                }
            } else {
                // Without header views the list's adapter is read directly as
                // ContributeListAdapter and asked for the views just past the data rows.
                ContributeListAdapter adapter = (ContributeListAdapter) listView.getAdapter();
                for (int i = 0; i < listView.getFooterViewsCount(); i++) {
                    View listViewItem = adapter.getView(i + contributeList.size(), null, null);
                    if ("footernomoremsg".equals(listViewItem.getTag())) {
                        listView.removeFooterView(listViewItem);
                        break;
                    }
                }
            }
        }

        // A POST of page, pageSize, keyword and the user token; the response is handled
        // asynchronously in the callback below.
        String url = Urls.queryContributeByCon.getValue();
        HttpRequestManager.HttpJsonAsyncTaskBuilder builder = new HttpRequestManager.HttpJsonAsyncTaskBuilder(getActivity());
        builder.usePost();
        builder.setUrl(url);
        builder.addParam("page", page);
        builder.addParam("pageSize", pageSize);
        builder.addParam("keyword", (Object) keyword);
        builder.setToken(AppUtil2.getToken(getActivity()));
        builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean isJson, String json, HttpJsonAsyncOptions httpJsonAsyncOptions) {
                // Responses that are not JSON skip all list updates, but the refresh animation
                // below is still ended.
                if (isJson) {
                    JSONObject object = JSON.parseObject(json);
                    // Only the "contributeUserInfoList" array is kept; it is serialized back to
                    // text and parsed into ContributeUserInfo objects.
                    json = JSON.toJSONString(object.getJSONArray("contributeUserInfoList"));
                    List<ContributeUserInfo> list = JSON.parseArray(json, ContributeUserInfo.class);
                    int totalCount = 0;
                    if (list != null && list.size() > 0) {
                        // Page 1 replaces the whole list; later pages append their rows in
                        // response order.
                        if (page == 1) {
                            contributeList.clear();
                            contributeList.addAll(list);
                        } else {
                            for (ContributeUserInfo e : list) {
                                contributeList.add(e);
                            }
                        }
                        BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) ContributeSearchFragment.this.listView.getRefreshableView().getAdapter()).getWrappedAdapter();
                        adapter.notifyDataSetChanged();

                        if (page > 1) {
                            // smoothScrollByOffset moves by adapter positions, so this scrolls
                            // about one pageSize of rows toward the newly appended items.
                            ContributeSearchFragment.this.listView.getRefreshableView()
                                    .smoothScrollByOffset(10);
                        }
                    } else {
                        // An empty page 1 clears the old results so the empty view shows; an empty
                        // later page leaves the list untouched.
                        if (page == 1) {
                            contributeList.clear();
                            BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) ContributeSearchFragment.this.listView.getRefreshableView().getAdapter()).getWrappedAdapter();
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // The total comes from the first row's totalCount; with no rows it is 0, which
                    // leads to the end-of-results branch.
                    totalCount = ContributeSearchFragment.this.contributeList.size() == 0 ? 0 :
                            ContributeSearchFragment.this.contributeList.get(0).getTotalCount();
                    // While fewer rows are loaded than the total, pulling stays on and the label
                    // shows the page field and the total page count; for example, totalCount 25
                    // gives (25 + 9) / 10 = 3 pages.
                    if (totalCount > contributeList.size()) {
                        StringBuffer buffer = new StringBuffer("第")
                                .append(ContributeSearchFragment.this.page).append("页/共")
                                .append((totalCount + pageSize - 1) / pageSize)
                                .append("页");
                        ContributeSearchFragment.this.listView.getLoadingLayoutProxy(false, true)
                                .setLastUpdatedLabel(buffer.toString());
                    } else {
                        // Once every row is loaded, pulling is turned off and a footer tagged
                        // "footernomoremsg" with the text "无更多数据" is appended; the page-1 branch
                        // of loadPage finds and removes it by that tag.
                        ContributeSearchFragment.this.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                        LinearLayout linearLayout = new LinearLayout(ContributeSearchFragment.this.getActivity());
                        linearLayout.setTag("footernomoremsg");
                        linearLayout.setBackgroundColor(getResources().getColor(R.color.light_grey));
                        linearLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                        linearLayout.setGravity(Gravity.CENTER);
                        linearLayout.setPadding(10, 10, 10, 10);

                        TextView textView = new TextView(ContributeSearchFragment.this.getActivity());
                        UrlIntentHelper.setTextViewParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, textView, 16.0f, "无更多数据");
                        linearLayout.addView(textView);
                        // The null data object and false make the footer a non-selectable row.
                        ContributeSearchFragment.this.listView.getRefreshableView().addFooterView(linearLayout, null, false);
                    }
                }

                // Only pull-up loads pass a marker, so only they end a refresh animation; search
                // passes null.
                if (marker != null) {
                    ((ContributeRefreshCallback) marker).refreshView.onRefreshComplete();
                }
            }
        });
        builder.execute();
    }

    /**
     * Entry point for new searches: records the keyword for later pull-up pages and loads page 1
     * without a refresh marker.
     */
    public void search(String keyword) {
        searchedKeyword = keyword;
        loadPage(1, keyword, null);
    }

    // Carries the pulled view so its refresh can be completed once the page has loaded.
    private static class ContributeRefreshCallback implements MiscUtils.ResultMarker {
        final PullToRefreshBase<ListView> refreshView;

        ContributeRefreshCallback(PullToRefreshBase<ListView> refreshView) {
            this.refreshView = refreshView;
        }
    }
}
