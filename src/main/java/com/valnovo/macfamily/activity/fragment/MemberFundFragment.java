/*
 * Lists the user's party dues payments, twenty per page, in a RecyclerView with swipe refresh and
 * load-more, with the fragment itself acting as both listeners. onRefresh resets pageNo to 1 and
 * onLoadMoreRequested increments it; both then call loadPayments, which posts page and pageSize
 * with the saved token. The reply's partyPaymentList replaces or extends the adapter data. A
 * one-time header quoting the first entry's dues month is added on the first non-empty page, and
 * load-more stops once the adapter holds total rows.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PartyPayment;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpRequestManager.HttpJsonAsyncTaskBuilder;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 会员-党费查询
 */
public class MemberFundFragment extends BaseContextFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private List<PartyPayment> payments;

    private PaymentAdapter adapter;
    private int pageNo = 1;
    /**
     * Sent as pageSize and passed to openLoadMore, so the adapter expects full pages of 20.
     */
    private int pageSize = 20;
    /**
     * Row count recorded right after a page-1 load.
     */
    private int itemCount;
    /**
     * Total from the reply's total field, compared with the adapter's row count after each page.
     */
    private int totalCount;

    /**
     * Set once the header is added, so later pages and refreshes never add a second one.
     */
    private boolean headerAdded;

    @Override
    protected void initData() {
        getActivity().setTitle("党费查询");
        payments = new ArrayList<>();
        // Registers this fragment to take part in the host's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    protected void initViews() {
        loadPayments();
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this, this.getRootView());
        RecyclerView recyclerView = (RecyclerView) getRootView().findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        adapter = new PaymentAdapter();
        // This fragment handles load-more and swipe refresh itself, through the two interfaces it
        // implements.
        adapter.setOnLoadMoreListener(this);
        ((SwipeRefreshLayout) getRootView().findViewById(R.id.contribute_swipe)).setOnRefreshListener(this);
        recyclerView.setAdapter(adapter);
    }

    public void loadPayments() {
        HttpJsonAsyncTaskBuilder builder = new HttpJsonAsyncTaskBuilder(this.getActivity());
        builder.setUrl(Urls.queryPayHistory.getValue());
        builder.enableErrorAlert();
        builder.usePost();
        builder.addParam("page", Integer.valueOf(pageNo));
        builder.addParam("pageSize", Integer.valueOf(pageSize));
        builder.setToken(AppUtil2.getToken(this.getContext()));
        builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                if (success) {
                    JSONObject jobj = JSON.parseObject(result);
                    List<PartyPayment> list;
                    // 添加头部
                    if (jobj.getJSONArray("partyPaymentList") != null) {
                        list = JsonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .fromJson(jobj.getJSONArray("partyPaymentList").toJSONString(), new TypeToken<List<PartyPayment>>() {
                                }.getType());
                        // The header is built only from the first non-empty page to arrive, and
                        // its month comes from that page's first entry.
                        if (list != null && list.size() > 0 && !headerAdded) {
                            // Month-level pattern, so the header names a year and month and drops
                            // the day.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);
                            Date lastDuesDate = list.get(0).getDuesDate();
                            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            TextView payment = new TextView(getActivity());
                            payment.setLayoutParams(params);
                            payment.setTextColor(getResources().getColor(R.color.grey_6));
                            payment.setTextSize(16f);
                            // setPadding takes raw pixels while setTextSize uses sp, so only the
                            // text scales with screen density.
                            payment.setPadding(15, 10, 8, 15);
                            payment.setText("     您好，您的党费已缴至" + dateFormat.format(lastDuesDate) + "，近期缴费明细如下：");
                            payment.setBackgroundColor(getResources().getColor(R.color.grey_1));
                            payment.setGravity(Gravity.LEFT);
                            // Headers sit outside the data list, so setNewData on refresh leaves
                            // this one in place.
                            adapter.addHeaderView(payment);
                            headerAdded = true;
                        }
                    } else {
                        list = new ArrayList<>();
                    }
                    // The reply must carry total, since the Integer is unboxed into totalCount.
                    totalCount = jobj.getInteger("total");
                    try {
                        // Page 1 replaces the data; later pages are appended, with true meaning
                        // more may follow.
                        if (pageNo == 1) {
                            adapter.setNewData(list);
                            itemCount = adapter.getData().size();
                        } else {
                            adapter.notifyDataChangedAfterLoadMore(list, true);
                        }
                        adapter.removeAllFooterView();
                        ((SwipeRefreshLayout) getRootView().findViewById(R.id.contribute_swipe)).setRefreshing(false);
                        adapter.openLoadMore(pageSize, true);
                        // With total 45 and 20 per page, the pages give 20, 40, then 45 rows, and
                        // the third reply turns load-more off.
                        if (adapter.getData().size() >= totalCount) {
                            adapter.notifyDataChangedAfterLoadMore(false);
                        }
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.instance, "数据异常，请重新打开页面查看！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
        });
        builder.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onLoadMoreRequested() {
        // The next page is requested; pageNo keeps the increment whatever the reply.
        pageNo++;
        this.loadPayments();
    }

    @Override
    public void onRefresh() {
        // Refresh reloads page 1; the header is not rebuilt because headerAdded stays true.
        pageNo = 1;
        this.loadPayments();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_recyclerview, container, false);
    }

    public class PaymentAdapter extends BaseQuickAdapter<PartyPayment> {

        protected PaymentAdapter() {
            super(R.layout.list_item_party_payment, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, PartyPayment item) {
            // The dues date shows only year and month. A null date or amount leaves that cell
            // blank, and a present amount gets 元 appended.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);
            helper.setText(R.id.payment_dues_date, item.getDuesDate() == null ? "" : dateFormat.format(item.getDuesDate()))
                    .setText(R.id.payment_money, item.getMoney() == null ? "" : item.getMoney() + "元");
        }
    }

}
