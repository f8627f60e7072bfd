/*
 * Shows the signed-in reader's library account. On start it posts one request for all of the
 * user's book records and hands the reply to LibraryInfoCallback. A RESULT_OK return for request
 * code 557 posts a second request, for recently read e-books, which LibraryEbookListCallback
 * handles. Two inner adapters render rows: LoanRecordAdapter lists loans with a renew button, and
 * BookReservationAdapter lists reservations with a cancel button, each posting the row's id with
 * the stored token. View fields are bound by ButterKnife in initListeners and unbound in
 * onDestroy, and a FileDownloader thread started in initData is cancelled when the view goes and
 * quit when the fragment is destroyed.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.librarybean.BkEbook;
import com.valnovo.macfamily.bean.librarybean.BkLoanrecord;
import com.valnovo.macfamily.bean.librarybean.BkPreloanrecord;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.DateUtil;
import com.valnovo.macfamily.util.FileDownloader;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.HttpRequestManager.HttpJsonAsyncTaskBuilder;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.ViewHolder;
import com.valnovo.macfamily.view.ListViewForScrollView;
import text.JsonHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 图书-个人中心
 */
public class LibraryPersonInfoFragment extends BaseContextFragment {

    List<BkPreloanrecord> preloanRecords;
    List<BkEbook> ebooks;
    @Bind(R.id.zanwudatanow)
    TextView mNoDataNow;
    @Bind(R.id.zanwudatahis)
    TextView mNoDataHis;
    @Bind(R.id.zanwudatayu)
    TextView mNoDataYu;
    @Bind(R.id.bookname)
    TextView mBookName;
    @Bind(R.id.booknamehis)
    TextView mBookNameHis;
    @Bind(R.id.lookdate)
    TextView mLookDate;
    @Bind(R.id.lookdatehis)
    TextView mLookDateHis;
    @Bind(R.id.shidatehis)
    TextView mShiDateHis;
    @Bind(R.id.yutianshu)
    TextView mYuTianHis;
    @Bind(R.id.yingdatehis)
    TextView mYingDateHis;
    @Bind(R.id.jietypehis)
    TextView mBookTypeHis;
    @Bind(R.id.nowtushulistview)
    ListViewForScrollView mNowListView;
    @Bind(R.id.yuyuetushulistview)
    ListViewForScrollView mYuYueListView;
    @Bind(R.id.zanwudata)
    TextView mNoData;
    @Bind(R.id.jierecordname)
    LinearLayout mRecordLinear;
    @Bind(R.id.jiehislinear)
    LinearLayout mRecordHisLinear;

    /**
     * Background worker started in initData; onDestroyView calls cancelAll on it and onDestroy
     * calls quit, so it lives exactly as long as the fragment instance.
     */
    private FileDownloader workThread;

    @Override
    protected void initData() {
        this.getActivity().setTitle("个人中心");
        // The Handler is built on the thread that runs initData, and start launches the worker
        // before getLooper is called on it; the looper returned is not kept.
        workThread = new FileDownloader(new Handler());
        workThread.start();
        workThread.getLooper();
    }

    @Override
    protected void initViews() {
        // Loads every book record of the user in one POST authorised by the saved token;
        // LibraryInfoCallback is given this fragment as its target, and enableErrorAlert lets the
        // builder report a failed request.
        HttpJsonAsyncTaskBuilder builder = new HttpJsonAsyncTaskBuilder(this.getActivity());
        builder.setUrl(Urls.queryAllMyBooksInfo.getValue());
        builder.enableErrorAlert();
        builder.usePost();
        builder.setToken(AppUtil2.getToken(this.getContext()));
        builder.setCallback(new LibraryInfoCallback(this));
        builder.execute();
    }

    @Override
    protected void initListeners() {
        // Binds the @Bind fields to the inflated root view; until this runs they are null, and
        // ButterKnife.unbind in onDestroy clears them again.
        ButterKnife.bind(this, this.getRootView());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return here, before the super call, so nothing is reloaded.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            // Only request code 557 triggers a reload; other codes fall through to the super call.
            // The recently read e-book list is fetched again with the same token, and
            // LibraryEbookListCallback gets this fragment.
            case 557:
                HttpJsonAsyncTaskBuilder builder = new HttpJsonAsyncTaskBuilder(this.getActivity());
                builder.setUrl(Urls.queryRecentReadEbook.getValue());
                builder.enableErrorAlert();
                builder.usePost();
                builder.setToken(AppUtil2.getToken(this.getContext()));
                builder.setCallback(new LibraryEbookListCallback(this));
                builder.execute();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unbind the bound view fields no longer point at views; quit then ends the worker
        // thread started in initData.
        ButterKnife.unbind(this);
        workThread.quit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending work on the downloader is cancelled as soon as the view is torn down, ahead of
        // quit in onDestroy.
        workThread.cancelAll();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_libpersoninfo, container, false);
    }

    /**
     * Adapter for the loan list: each row shows code and name, start date, loan type, overdue days
     * and due date, plus a renew button that posts the record id to the reLoan endpoint. It holds
     * the list it was given, not a copy of its contents.
     */
    public class LoanRecordAdapter extends BaseAdapter {
        private List<BkLoanrecord> records;
        private Context context;

        public LoanRecordAdapter(Context context, List<BkLoanrecord> records) {
            this.context = context;
            this.records = records;
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, and BaseAdapter reports no stable ids by default.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused; every call inflates a fresh row, so no text or listener
            // carries over from an earlier position.
            View v = LayoutInflater.from(this.context).inflate(R.layout.list_libraryinfo, parent, false);
            final BkLoanrecord record = records.get(position);
            ViewHolder holder = ViewHolder.get(v);
            TextView mBookName = (TextView) holder.findView(R.id.booknamehis);
            TextView mLookDateHis = (TextView) holder.findView(R.id.lookdatehis);
            TextView mBookTypeHis = (TextView) holder.findView(R.id.jietypehis);
            TextView mYuTianHis = (TextView) holder.findView(R.id.yutianshu);
            TextView mYingDateHis = (TextView) holder.findView(R.id.yingdatehis);
            Button renewButton = (Button) holder.findView(R.id.detail_xujie);
            // Dates print with the pattern yyyy.MM.dd in the CHINA locale, and a new formatter is
            // built for each row.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
            // The title is code and name joined by " - ", so code A12 and name Poems give "A12 -
            // Poems"; a null name blanks the title even when a code exists.
            String booknameString = record.getName() != null ? record.getCode() + " - " + record.getName() : "";
            mBookName.setText(booknameString);
            String lookdateString = record.getStartdate() != null ? sdf.format(record.getStartdate()) : "暂无";
            mLookDateHis.setText(lookdateString);
            // islongloan is compared as a string: "1" shows a long loan and "0" a short one. Any
            // other value, null included, leaves the layout's default text.
            if ("1".equals(record.getIslongloan())) {
                mBookTypeHis.setText("长期借阅");
            } else if ("0".equals(record.getIslongloan())) {
                mBookTypeHis.setText("短期借阅");
            }
            // Only when now is after plandate does the cell show a number, the result of
            // DateUtil.daysBetween with now first and the due date second. A due date still ahead
            // shows 未逾期, and a missing one shows 暂无.
            if (record.getPlandate() != null) {
                if (new Date().after(record.getPlandate())) {
                    mYuTianHis.setText(DateUtil.daysBetween(new Date(), record.getPlandate()) + "");
                } else {
                    mYuTianHis.setText("未逾期");
                }
            } else {
                mYuTianHis.setText("暂无");
            }
            String planDateString = record.getPlandate() != null ? sdf.format(record.getPlandate()) : "暂无";
            mYingDateHis.setText(planDateString);
            // An isrenew value of exactly 1 hides the renew button; every other value shows it.
            if (record.getIsrenew() == 1) {
                renewButton.setVisibility(View.GONE);
            } else {
                renewButton.setVisibility(View.VISIBLE);
            }
            renewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loan id goes out as a long under the key id. The options carry the
                    // loading text 加载中, POST, the reLoan URL and the token, and LoanRecordCallback
                    // receives this adapter to act on the reply.
                    HashMap map = JsonHelper.longParamMap("id", record.getId());
                    HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "加载中", true, RequestType.POST,
                            Urls.reLoan.getValue(), map, AppUtil2.getToken(getOuter().getActivity()),
                            new LoanRecordCallback(LoanRecordAdapter.this));
                    HttpJsonTask.httpJsonRequest(getOuter().getActivity(), options);
                }
            });
            return v;
        }

        /**
         * Gives the click listeners the enclosing fragment, whose activity supplies the context
         * and the token for the request.
         */
        final LibraryPersonInfoFragment getOuter() {
            return LibraryPersonInfoFragment.this;
        }
    }

    /**
     * Adapter for reservations: each row shows code and name, reservation date, a status label and
     * a start–end period, plus a cancel button that posts the reservation id. Like the loan
     * adapter, it inflates a fresh row on each call and reports positions as ids.
     */
    public class BookReservationAdapter extends BaseAdapter {
        private List<BkPreloanrecord> records;
        private Context context;

        public BookReservationAdapter(Context context, List<BkPreloanrecord> records) {
            this.context = context;
            this.records = records;
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = LayoutInflater.from(this.context).inflate(R.layout.list_libraryyuyue, parent, false);
            final BkPreloanrecord record = records.get(position);
            ViewHolder holder = ViewHolder.get(v);
            TextView mBookName = (TextView) holder.findView(R.id.bookname);
            TextView mYuDateHis = (TextView) holder.findView(R.id.yuyuedatehis);
            TextView mBookTypeHis = (TextView) holder.findView(R.id.yueyuetype);
            TextView mYingDateHis = (TextView) holder.findView(R.id.qixian);
            Button cancelButton = (Button) holder.findView(R.id.detail_quxiao);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
            String booknameString = record.getName() != null ? record.getCode() + " - " + record.getName() : "";
            mBookName.setText(booknameString);
            // A missing reservation date shows 暂无.
            String yugdateString = record.getPreloaddate() != null ? sdf.format(record.getPreloaddate()) : "暂无";
            mYuDateHis.setText(yugdateString);
            // Status is compared as text: codes 0 to 5 map to the six labels below, and any other
            // value shows 暂无.
            String type = record.getStatus() + "";
            if ("0".equals(type)) {
                mBookTypeHis.setText("预约");
            } else if ("1".equals(type)) {
                mBookTypeHis.setText("预留通知");
            } else if ("2".equals(type)) {
                mBookTypeHis.setText("读者取消预约");
            } else if ("3".equals(type)) {
                mBookTypeHis.setText("管理员取消预约");
            } else if ("4".equals(type)) {
                mBookTypeHis.setText("逾期未借");
            } else if ("5".equals(type)) {
                mBookTypeHis.setText("完成借阅");
            } else {
                mBookTypeHis.setText("暂无");
            }
            // With a start date the cell reads "start - end", using 暂无 for a missing end. Without
            // a start date it shows 暂无法借阅, whatever the end date is.
            if (record.getStartdate() != null) {
                String qianxianString = sdf.format(record.getStartdate()) + " - " + (record.getEnddate() != null ? sdf.format(record.getEnddate()) : "暂无");
                mYingDateHis.setText(qianxianString);
            } else {
                mYingDateHis.setText("暂无法借阅");
            }
            // The cancel button is left visible on every row, unlike the renew button in loan
            // rows.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reservation id is sent as a string under preloanId, and
                    // PreloanRecordCallback receives both this adapter and the row's record.
                    HashMap map = JsonHelper.stringParamMap("preloanId", record.getId());
                    HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "加载中", true, RequestType.POST,
                            Urls.cancelPreloan.getValue(), map, AppUtil2.getToken(getOuter().getActivity()),
                            new PreloanRecordCallback(BookReservationAdapter.this, record));
                    HttpJsonTask.httpJsonRequest(getOuter().getActivity(), options);
                }
            });
            return v;
        }

        /**
         * Same role as in the loan adapter: the listeners reach the host activity through it.
         */
        final LibraryPersonInfoFragment getOuter() {
            return LibraryPersonInfoFragment.this;
        }
    }
}
