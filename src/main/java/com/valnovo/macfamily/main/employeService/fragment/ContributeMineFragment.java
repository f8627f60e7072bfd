/*
 * Lists the contribution records of an employee in a pull-to-refresh ListView with two tabs, "all"
 * and "choice". Each tab's request goes through loadPage, and its callback class writes into this
 * fragment's shared records list, page, totalCount and count labels, then calls updatePageInfo.
 * updatePageInfo either labels the current page or disables pulling and adds a footer tagged
 * footernomoremsg, and loadPage removes that footer again when a load starts from page 1. When
 * empNo is null, the all tab uses the record query and the choice tab uses the logged-in user's
 * employee number.
 */
package com.valnovo.macfamily.main.employeService.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.contribute.ContributeListAdapter;
import com.valnovo.macfamily.main.employeService.activity.ContributeMainTextActivity;
import com.valnovo.macfamily.main.employeService.bean.ContributeUserInfo;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpRequestManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ContributeMineFragment extends BaseContextFragment {
    /**
     * When set, loads another employee's records; when null, the current user's.
     */
    public String empNo;
    PullToRefreshListView recordListView;
    TextView allTab;
    TextView choiceTab;
    TextView emptyText;
    TextView allCountText;
    TextView choiceCountText;

    LinearLayout allLayout;
    LinearLayout choiceLayout;
    View allUnderline;
    View choiceUnderline;

    /**
     * Page number sent in requests; the callbacks replace the records when it is 1 and append
     * otherwise.
     */
    int page = 1;
    /**
     * Rows per request, also used to turn a total into a page count.
     */
    int pageSize = 10;

    /**
     * Set from the "total" field of each list response.
     */
    int totalCount = 0;
    /**
     * 0 selects the all-tab request, 1 the choice-tab request.
     */
    int tabIndex = 0;


    /**
     * Backing list shared by the adapter and both callbacks, so both tabs display through it.
     */
    List<ContributeUserInfo> records = new ArrayList<ContributeUserInfo>();
    private ContributeListAdapter contributeAdapter;

    /**
     * Shows the page label while more records remain, otherwise disables
     * pulling and appends the "no more data" footer.
     */
    void updatePageInfo() {
        // The total comes from the first record's own totalCount, not from the totalCount field.
        int size = records.size();
        int totalCount1 = size == 0 ? 0 : records.get(0).getTotalCount();
        // With a total of 25 and 10 rows loaded, the label reads page 1 of (25 + 10 - 1) / 10 = 3
        // pages.
        if (totalCount1 > size) {
            StringBuffer labelStr = new StringBuffer("第")
                    .append(page).append("页/共")
                    .append((totalCount1 + pageSize - 1) / pageSize)
                    .append("页");
            recordListView.getLoadingLayoutProxy(false, true)
                    .setLastUpdatedLabel((labelStr.toString()));
        } else {
            // Pulling is switched off; loadPage switches it back on for a page-1 load.
            recordListView.setMode(PullToRefreshBase.Mode.DISABLED);

            LinearLayout linearLayout = new LinearLayout(getActivity());
            // loadPage finds this footer by its tag in order to remove it.
            linearLayout.setTag("footernomoremsg");
            linearLayout.setBackgroundColor(getResources().getColor(R.color.light_grey));
            linearLayout.setLayoutParams(
                    new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT,
                            AbsListView.LayoutParams.WRAP_CONTENT));
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setPadding(10, 10, 10, 10);

            TextView noMoreText = new TextView(getActivity());
            noMoreText.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            noMoreText.setTextSize(16);
            noMoreText.setText("无更多数据");
            linearLayout.addView(noMoreText);
            // The footer is added as not selectable and carries no data.
            recordListView.getRefreshableView().addFooterView(linearLayout,
                    null, false);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        contributeAdapter = new ContributeListAdapter(getActivity(), records);

        recordListView.setAdapter(contributeAdapter);
        recordListView.setEmptyView(emptyText);
        recordListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // The next page is derived from rows shown: 20 rows with pageSize 10 gives (20 +
                // 9) / 10 + 1 = 3.
                int loadPage = ((((ContributeListAdapter) ((HeaderViewListAdapter) recordListView.getRefreshableView().getAdapter()).getWrappedAdapter())
                        .getCount() + pageSize - 1) / pageSize) + 1;
                loadPage(loadPage);
            }

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {

            }

        });
        recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position counts the list's header views, so they are subtracted to
                // index records.
                ContributeUserInfo item = records.get(position - recordListView.getRefreshableView().getHeaderViewsCount());

                // The raw list position, headers included, is stored on the record and sent along
                // in its JSON.
                item.setRowCount(position);

                String jsonStr = JSON.toJSONString(item);
                Intent intent = new Intent(getActivity(), ContributeMainTextActivity.class);
                intent.putExtra("jsonStr", jsonStr);
                getActivity().startActivity(intent);
            }
        });

        // The choice tab is requested first and the all tab second, so both count labels are
        // filled and the fragment ends on the all tab.
        tabIndex = 1;
        loadPage(page);
        tabIndex = 0;
        loadPage(page);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The returned JSON's row count is used as the adapter index of the record to update in
        // place.
        if (requestCode == 306 || requestCode == 309) {
            if (data != null) {
                String jsonStr = data.getStringExtra("jsonStr");
                ContributeUserInfo newData = JSON.parseObject(jsonStr, ContributeUserInfo.class);
                // getItem receives the stored row count, which includes any header offset, as the
                // index.
                ContributeUserInfo oldData = contributeAdapter.getItem(newData.getRowCount());
                oldData.updateData(newData);
                contributeAdapter.notifyDataSetChanged();
            }
        }
        // The base class is called after the local update on every path.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The request sends the page field; targetPage only decides whether the list is reset for a
     * first page.
     */
    public void loadPage(int targetPage) {
        ListView refreshableView = recordListView.getRefreshableView();
        if (targetPage == 1) {
            // A page-1 load re-enables pull-up paging, which updatePageInfo may have disabled.
            recordListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            int headCount = refreshableView.getHeaderViewsCount();
            // Footer views sit after all headers and records, so their adapter positions start at
            // header count plus record count.
            if (headCount > 0) {
                HeaderViewListAdapter adapter = (HeaderViewListAdapter) refreshableView.getAdapter();
                for (int i = 0; i < refreshableView.getFooterViewsCount(); i++) {
                    View view = adapter.getView(refreshableView.getHeaderViewsCount() + records.size() + i, null, null);
                    // Only the first footer tagged footernomoremsg is removed, so the next
                    // updatePageInfo can add a fresh one.
                    if ("footernomoremsg".equals(view.getTag())) {
                        refreshableView.removeFooterView(view);
                        break;
                    }
                }
            } else {
                // Without headers the ListView's adapter is read directly as the
                // ContributeListAdapter.
                ContributeListAdapter adapter = (ContributeListAdapter) refreshableView.getAdapter();
                for (int i = 0; i < refreshableView.getFooterViewsCount(); i++) {
                    View view = adapter.getView(records.size() + i, null, null);
                    if ("footernomoremsg".equals(view.getTag())) {
                        refreshableView.removeFooterView(view);
                        break;
                    }
                }
            }
        }
        if (tabIndex == 0) {
            String url = null;

            // Another employee's records use the status query; the current user's use the record
            // query.
            if (empNo != null) {
                url = Urls.queryContributeByStatus.getValue();
            } else {
                url = Urls.queryContributeRecordByEmpNo.getValue();
            }
            HttpRequestManager.HttpJsonAsyncTaskBuilder builder = new HttpRequestManager.HttpJsonAsyncTaskBuilder(
                    getActivity());
            builder.useGet();
            builder.setUrl(url);
            builder.addParam("page", page);
            builder.addParam("pageSize", pageSize);
            // empNo is passed even when null; the cast picks the Object overload of addParam.
            builder.addParam("empNo", (Object) empNo);
            builder.setToken(AppUtil2.getToken(getActivity()));
            builder.setCallback(new ContributeAllListCallback(this));
            builder.execute();
        } else {
            String url = Urls.queryExcellentRecordByEmpNo.getValue();
            // The choice tab always sends an employee number, falling back to the logged-in
            // user's.
            String targetEmpno = empNo == null ? AppUtil2.loadLoginUser(getActivity()).getEmpNo() :empNo;

            HttpRequestManager.HttpJsonAsyncTaskBuilder builder = new HttpRequestManager.HttpJsonAsyncTaskBuilder(
                    getActivity());
            builder.useGet();
            builder.setUrl(url);
            builder.addParam("page", page);
            builder.addParam("pageSize", pageSize);
            builder.addParam("empNo", (Object) targetEmpno);
            builder.setToken(AppUtil2.getToken(getActivity()));
            builder.setCallback(new ContributeChoiceListCallback(this));
            builder.execute();
        }
    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {

        View view = inflater.inflate(R.layout.es_contribute_mine, container, false);

        recordListView = (PullToRefreshListView) view.findViewById(R.id.item_list_view);
        allCountText = (TextView) view.findViewById(R.id.article_all_count);
        allTab = (TextView) view.findViewById(R.id.article_all);
        allUnderline = view.findViewById(R.id.article_all_underline);
        choiceCountText = (TextView) view.findViewById(R.id.article_choice_count);

        choiceTab = (TextView) view.findViewById(R.id.article_choice);
        choiceUnderline = view.findViewById(R.id.article_choice_underline);

        emptyText = (TextView) view.findViewById(R.id.empty_text);

        allLayout = (LinearLayout) view.findViewById(R.id.article_all_layout);
        // Selecting the all tab highlights its label and underline and reloads from page 1 into
        // the shared records.
        allLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                allCountText.setTextColor(Color.BLUE);
                choiceCountText.setTextColor(Color.BLACK);
                allTab.setTextColor(Color.BLUE);
                choiceTab.setTextColor(Color.BLACK);
                allUnderline.setVisibility(View.VISIBLE);
                choiceUnderline.setVisibility(View.GONE);

                page = 1;
                tabIndex = 0;
                loadPage(page);

            }

        });
        choiceLayout = (LinearLayout) view.findViewById(R.id.article_choice_layout);
        // Selecting the choice tab mirrors the all tab and reloads page 1 through
        // ContributeChoiceListCallback.
        choiceLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                allCountText.setTextColor(Color.BLACK);
                choiceCountText.setTextColor(Color.BLUE);
                allTab.setTextColor(Color.BLACK);
                choiceTab.setTextColor(Color.BLUE);
                allUnderline.setVisibility(View.GONE);
                choiceUnderline.setVisibility(View.VISIBLE);

                page = 1;
                tabIndex = 1;
                loadPage(page);
            }
        });

        return view;
    }
}
