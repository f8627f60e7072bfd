/*
 * Lists salary-slip sign-off records in pages of 50, with pull-to-refresh and load-more.
 * loadSalaries POSTs the current page number and size, parses salaryList from the reply into
 * Salary objects, and either replaces the adapter data for page 1 or appends to it. onRefresh
 * resets pageIndex to 1 and onLoadMoreRequested advances it before calling loadSalaries; a failed
 * later page steps pageIndex back. SalaryConfirmAdapter renders each record's year and month, sign
 * state and sign time.
 */
package com.valnovo.macfamily.salary.detail;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Salary;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.DateUtil;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.view.RecycyerView.DividerItemDecoration;
import com.google.gson.reflect.TypeToken;

import text.JsonHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SalaryConfirmFragment extends BaseContextFragment implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener{

    RecyclerView recyclerView;

    SwipeRefreshLayout refreshLayout;

    private List<Salary> salaries;

    /**
     * Item count copied from the adapter by ListSizeUpdater; compared against 0 after each load to
     * decide whether to add the end footer.
     */
    int dataSize;

    /**
     * 1-based page number sent as "page"; changed only by onRefresh, onLoadMoreRequested and the
     * failure branch of loadSalaries.
     */
    private int pageIndex = 1;
    private int pageSize = 50;

    /**
     * End-of-list footer, inflated on first need and reused for later pages.
     */
    private View footerView;
    /**
     * Created in initListeners; the response callback in loadSalaries uses it, so initListeners
     * must have run before a reply arrives.
     */
    SalaryConfirmAdapter adapter;

    @Override
    protected void initData() {
        getActivity().setTitle("薪资单领取确认单");

        // Starts empty and becomes the adapter's initial data; later pages go to the adapter, not
        // to this list.
        this.salaries = new ArrayList<>();
    }

    @Override
    protected void initViews() {
        loadSalaries();
    }

    @Override
    protected void initListeners(){
        // recyclerView and refreshLayout come from createView, which must have run first.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        adapter = new SalaryConfirmAdapter(salaries);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        adapter.isFirstOnly(true);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this);
        // Enables load-more with the same page size used in requests.
        adapter.openLoadMore(pageSize,true);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Empty view: a full-size, centred text with the no-data string, shown by the adapter when
        // it has no items.
        TextView textView = new TextView(getActivity());
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(getResources().getColor(R.color.normal_font));
        textView.setTextSize(16f);
        textView.setText(getString(R.string.no_data));
        textView.setBackgroundColor(getResources().getColor(R.color.white));
        textView.setGravity(Gravity.CENTER);
        adapter.setEmptyView(textView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Requests page pageIndex and applies the reply on success. On failure it stops the refresh
     * spinner and, past page 1, decrements pageIndex so the next load-more asks for the same page
     * again.
     */
    public void loadSalaries(){
        HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
        builder.setUrl(Urls.queryGetinSignRec.getValue());
        builder.enableErrorAlert();
        builder.usePost();
        builder.addParam("page", pageIndex);
        builder.addParam("pageSize", pageSize);
        builder.setToken(AppUtil2.getToken(getContext()));
        builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback(){
            @Override
            public void callback(boolean success, String json, HttpJsonAsyncOptions asyncOptions) {
                if(success) {
                    JSONObject result = JSON.parseObject(json);
                    JSONArray array = result.getJSONArray("salaryList");
                    // A missing or empty salaryList yields an empty list; otherwise Gson parses
                    // dates in the form yyyy-MM-dd'T'HH:mm:ss. This local list shadows the field
                    // of the same name.
                    List<Salary> salaries = array != null && array.size() > 0 ?
                            JsonHelper.gsonWithDatePattern("yyyy-MM-dd'T'HH:mm:ss")
                                    .fromJson(array.toJSONString(), new TypeToken<List<Salary>>() {
                                    }.getType()) : new ArrayList<Salary>();
                    // Page 1, from the first load or a refresh, replaces all items; later pages
                    // are passed to notifyDataChangedAfterLoadMore to be appended.
                    if(pageIndex == 1){
                        adapter.setNewData(salaries);
                    }else {
                        adapter.notifyDataChangedAfterLoadMore(salaries, true);
                    }
                    // Old footers are cleared before load-more is reopened, so at most one end
                    // footer is added per reply.
                    adapter.removeAllFooterView();
                    refreshLayout.setRefreshing(false);
                    adapter.openLoadMore(pageSize,true);
                    // When dataSize is not negative, load-more is closed through
                    // notifyDataChangedAfterLoadMore(false) and the end footer is shown; otherwise
                    // ListSizeUpdater refreshes dataSize after 1000 ms.
                    if(dataSize >= 0) {
                        if(footerView == null)
                            footerView = LayoutInflater.from(getContext()).inflate(R.layout.not_loading, null);
                        adapter.notifyDataChangedAfterLoadMore(false);
                        adapter.addFooterView(footerView);
                    }else
                        new Handler().postDelayed(new ListSizeUpdater(SalaryConfirmFragment.this), 1000);
                } else {
                    refreshLayout.setRefreshing(false);
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                }
            }
        });
        builder.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view bindings ButterKnife holds for this fragment.
        ButterKnife.unbind(this);
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances the page before loading; loadSalaries steps it back if the request fails.
        pageIndex++;
        loadSalaries();
    }

    @Override
    public void onRefresh() {
        // Back to page 1, so the reply replaces the whole list.
        pageIndex = 1;
        loadSalaries();
    }

    /**
     * Builds the fragment with type stored in its arguments under a fixed key.
     */
    public static SalaryConfirmFragment newInstance(String type) {

        Bundle args = new Bundle();
        args.putString("com.valnovo.fujinfamily.activity.ComplainPartyActivity.complain_type",type);
        SalaryConfirmFragment fragment = new SalaryConfirmFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.layout_recyclerview,container,false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.contribute_swipe);
        return view;
    }


    /**
     * Binds Salary items to item_salaryexcept rows; items arrive as Object and are cast to Salary,
     * so the adapter data must hold only Salary objects.
     */
    public class SalaryConfirmAdapter extends BaseQuickAdapter{

        public SalaryConfirmAdapter(List<Salary> data){
            super(R.layout.item_salaryexcept,data);
        }
        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            Salary salary = (Salary)item;
            String year = salary.getYear();
            String sureState = salary.getSignState();
            Date sureTime = salary.getSignDate();
            // When a year is present, the label is built by JsonHelper.startWithString(year, "年")
            // followed by the month and 月; a null year, state or sign date each show as empty
            // text.
            String valueYearMonth = year != null ? JsonHelper.startWithString(year, "年").append(salary.getMonth()).append("月").toString() :
                "";
            helper.setText(R.id.date_info, valueYearMonth)
                    .setText(R.id.sure_state, sureState == null ? "" : sureState)
                    .setText(R.id.sure_time, sureTime != null ? DateUtil.formatDateTime(sureTime) : "");
        }
    }

}
