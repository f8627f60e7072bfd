/*
 * Shows the user's certificate applications as a paged pull-to-refresh list. loadCertificates
 * posts the current page number and page size. Its callback either replaces (page 1) or appends to
 * certificates, the list the adapter draws, and copies rows whose status is "0" or "X" into
 * pendingCertificates. currentPage is the shared cursor: pull-down and a successful return from
 * the detail screen reset it to 1, pull-up advances it, and a failed later page steps it back. The
 * refresh mode and a "no more data" footer track whether every record the server reports has been
 * loaded.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.ProveOpenDetailActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.CertificateApplyAdapter;
import com.valnovo.macfamily.bean.CertificateApplyB;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import text.JsonHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ProveOpenFragment extends NavigableFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Subset of loaded rows whose status is "0" or "X", cleared together with certificates on each
     * first-page load.
     */
    private List<CertificateApplyB> pendingCertificates;
    private List<CertificateApplyB> certificates;
    /**
     * Built over the same certificates list object, so changing that list and notifying refreshes
     * the rows.
     */
    private CertificateApplyAdapter adapter;
    /**
     * currentPage is 1-based. pageSize is sent with each request and also used for the page-count
     * label. totalCount is read from the first loaded row.
     */
    private int currentPage = 1, pageSize = 8, totalCount;
    private PullToRefreshListView refreshList;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 triggers a reload here; it is used by both the new-application menu
        // item and row taps. The reload starts from the first page after RESULT_OK.
        if (resultCode != getActivity().RESULT_OK) {
            return;
        } else {
            if (requestCode == 1) {
                currentPage = 1;
                loadCertificates();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("证明开立申请记录");
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflaterDestory) {
        // Inflates with a MenuInflater built from the activity rather than the one passed in.
        MenuInflater inflater = new MenuInflater(getActivity());
        inflater.inflate(R.menu.qingjia_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_proveopen, container, false);
        refreshList = (PullToRefreshListView) rootView.findViewById(R.id.proveopen_list);
        refreshList.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.pulltorefresh_gif));
        // Pulling stays disabled until a load returns rows; the callback then switches the mode.
        refreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        TextView textView = new TextView(getActivity());
        LinearLayout.LayoutParams layoutParam =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(layoutParam);
        textView.setTextColor(getResources().getColor(R.color.grey_8));
        textView.setTextSize(18);
        textView.setText("暂无证明开立申请记录");
        textView.setBackgroundColor(getResources().getColor(R.color.white));
        textView.setGravity(Gravity.CENTER);
        refreshList.setEmptyView(textView);
        refreshList.setOnRefreshListener(this);
        refreshList.setOnItemClickListener(this);
        certificates = new ArrayList<>();
        pendingCertificates = new ArrayList<>();
        adapter = new CertificateApplyAdapter(getActivity(), certificates);
        refreshList.setAdapter(adapter);
        // The first page is requested as soon as the view exists.
        currentPage = 1;
        loadCertificates();
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The wrapped ListView counts header views in its positions, so the header count is
        // subtracted before indexing certificates.
        CertificateApplyB certificateApplyB = certificates.get(position - refreshList.getRefreshableView().getHeaderViewsCount());
        String cabstr = JSON.toJSONString(certificateApplyB);
        Intent intent = new Intent(getActivity(), ProveOpenDetailActivity.class);
        intent.putExtra("com.valnovo.macfamily.activity.fragment.ProveOpenDetailFragment.CertificateApplyBstr", cabstr);
        startActivityForResult(intent, 1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            // Opens the detail activity with no extra under the same request code 1 as a row tap,
            // so either return can trigger a reload.
            case R.id.menu_item_new_qingjia:
                Intent intent = new Intent(getActivity(), ProveOpenDetailActivity.class);
                startActivityForResult(intent, 1);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clearing and notifying first empties the rows on screen before page 1 arrives.
        certificates.clear();
        adapter.notifyDataSetChanged();
        currentPage = 1;
        loadCertificates();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // If this page fails, the callback decrements currentPage again, so the next pull-up
        // retries the same page.
        currentPage++;
        loadCertificates();
    }

    public void loadCertificates() {
        // remove the "no more data" footer before reloading
        int footerViewsCount = refreshList.getRefreshableView().getFooterViewsCount();
        // Footers follow the header and data rows. With 2 headers, 8 rows and 1 footer, the loop
        // checks only position 10. getView on the wrapping adapter returns the footer view itself,
        // which is removed only if it carries the footernomoremsg tag.
        if (footerViewsCount > 0) {
            ListAdapter adapter = refreshList.getRefreshableView().getAdapter();
            int headerCount = refreshList.getRefreshableView().getHeaderViewsCount();
            for (int p = headerCount + certificates.size(); p < headerCount + certificates.size()
                    + footerViewsCount; p++) {
                View v = adapter.getView(p, null, null);
                if ("footernomoremsg".equals(v.getTag()))
                    refreshList.getRefreshableView().removeFooterView(v);
            }
        }
        String url = Urls.queryCertificateApply.getValue();
        String token = AppUtil2.getToken(getActivity());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("page", currentPage);
        params.put("pageSize", pageSize);
        // POST request with a loading message; the callback below runs once per request.
        final HttpJsonAsyncOptions optoins = new HttpJsonAsyncOptions(true, "信息加载中", true, RequestType.POST, url,
                params, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String jsonStr, HttpJsonAsyncOptions options) {
                // Ends the pull indicator first, whether or not the call succeeded.
                refreshList.onRefreshComplete();
                if (success) {
                    List<CertificateApplyB> certificatesResult = null;
                    JSONObject json = JSON.parseObject(jsonStr);
                    Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                    JSONArray jsonArr = json.getJSONArray("cerBs");
                    // A missing or empty cerBs array becomes an empty list, while any returned
                    // rows turn on pulling in both directions.
                    if (jsonArr == null || jsonArr.size() == 0) {
                        certificatesResult = new ArrayList<CertificateApplyB>();
                    } else {
                        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
                        certificatesResult = gson.fromJson(jsonArr.toJSONString(),
                                new TypeToken<List<CertificateApplyB>>() {
                                }.getType());
                    }

                    // An empty result switches pulling off entirely; the footer branch below may
                    // set it back to pull-down only.
                    if (certificatesResult == null | certificatesResult.size() <= 0)
                        refreshList.setMode(PullToRefreshBase.Mode.DISABLED);


                    // On the first page both lists are cleared before adding, so a reload replaces
                    // rows instead of duplicating them.
                    if (currentPage == 1 && pendingCertificates.size() >= 0) {
                        certificates.clear();
                        pendingCertificates.clear();
                    }
                    certificates.addAll(certificatesResult);
                    for (int i = 0; i < certificatesResult.size(); i++) {
                        if ("0".equals(certificatesResult.get(i).getCertificateApplyStatus()) | "X".equals(certificatesResult.get(i).getCertificateApplyStatus())) {
                            pendingCertificates.add(certificatesResult.get(i));
                        }
                    }

                    int resultNum = certificates.size();
                    if (certificatesResult.size() > 0) {
                        // Each row is expected to carry the server's total. With no new rows,
                        // totalCount is set to 1, so an empty first page (zero rows shown) takes
                        // the page-label branch. A later empty page reaches the footer branch,
                        // because certificates still holds earlier rows.
                        totalCount = certificates.get(0).getTotalCount();
                    } else {
                        totalCount = 1;
                    }

                    if (totalCount > resultNum) {
                        StringBuffer upstr = new StringBuffer();
                        upstr.append("第").append(currentPage).append("页");
                        // The page count is rounded up: 17 records in pages of 8 give (17 + 7) / 8
                        // = 3.
                        upstr.append("/共").append((totalCount + pageSize - 1) / pageSize).append("页");
                        refreshList.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(upstr.toString());
                    } else {
                        // All records are loaded, so only pull-down stays on. A non-selectable
                        // footer tagged footernomoremsg is appended, which loadCertificates
                        // removes again before the next request.
                        refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        LinearLayout empty = new LinearLayout(getActivity());
                        empty.setTag("footernomoremsg");
                        empty.setBackgroundColor(getResources().getColor(R.color.light_grey));
                        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                                AbsListView.LayoutParams.WRAP_CONTENT);
                        empty.setLayoutParams(params);
                        empty.setGravity(Gravity.CENTER);
                        empty.setPadding(10, 10, 10, 10);
                        TextView t = new TextView(getActivity());
                        JsonHelper.styleTextView(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT, t, 16, "无更多数据");
                        empty.addView(t);
                        refreshList.getRefreshableView().addFooterView(empty, null, false);
                    }

                    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss", Locale.CHINESE);

                    if (currentPage == 1) {
                        // Page 1 stamps the pull-down label with the current time. Later pages
                        // instead scroll 20 pixels over 1.5 seconds to reveal the appended rows.
                        refreshList.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(JsonHelper.newBuilder("上次更新:").append(format.format(new Date())).toString());
                    } else {
                        refreshList.getRefreshableView().smoothScrollBy(20, 1500);
                    }

                    ((BaseAdapter) ((HeaderViewListAdapter) (refreshList.getRefreshableView()
                            .getAdapter())).getWrappedAdapter()).notifyDataSetChanged();
                } else if (currentPage > 1) {
                    // Steps back so the failed page is requested again on the next pull-up; a
                    // failed first page keeps currentPage at 1.
                    currentPage--;
                }
            }
        });
        HttpJsonTask.launch(getActivity(), optoins);
    }
}
