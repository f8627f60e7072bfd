/*
 * Fills the library personal-info screen from one response holding four lists: e-books read,
 * current loans, reservations and loan history. Each list is parsed with Gson, then either shown
 * or replaced by its "no data" view. A missing key and an empty list are treated alike. E-books
 * and history show only their first entry in fixed text views. Current loans and reservations feed
 * adapters. Nothing changes on a failed request.
 */
package com.valnovo.macfamily.activity.fragment;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.librarybean.BkEbook;
import com.valnovo.macfamily.bean.librarybean.BkLoanrecord;
import com.valnovo.macfamily.bean.librarybean.BkPreloanrecord;
import com.valnovo.macfamily.util.DateUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Library用户信息回调处理。
 */
class LibraryInfoCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    private final LibraryPersonInfoFragment fragment;

    LibraryInfoCallback(LibraryPersonInfoFragment fragment) {
        this.fragment =fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if(success){
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
            // Shown dates use dot-separated year, month and day with zero padding.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
            JSONObject json = JSON.parseObject(result);
            JSONArray rs1 = json.getJSONArray("bkEbookList");
            JSONArray rs2 = json.getJSONArray("loanrecordList");
            JSONArray rs3 = json.getJSONArray("preloanrecordList");
            JSONArray rs4 = json.getJSONArray("loanrecordHistoryList");

            // Only the first e-book is displayed. Its missing create date shows "暂无" ("none").
            if (rs1 != null) {
                fragment.ebooks = gson.fromJson(rs1.toJSONString(), new TypeToken<List<BkEbook>>() {
                }.getType());

                if (fragment.ebooks !=null && fragment.ebooks.size() > 0) {
                    fragment.mBookName.setText(fragment.ebooks.get(0).getBookname());
                    fragment.mLookDate.setText(fragment.ebooks.get(0).getCreateDate()!=null?sdf.format(fragment.ebooks.get(0).getCreateDate()):"暂无");
                    fragment.mNoData.setVisibility(View.GONE);
                } else {
                    fragment.mRecordLinear.setVisibility(View.GONE);
                    fragment.mNoData.setVisibility(View.VISIBLE);
                }
            } else {
                fragment.mRecordLinear.setVisibility(View.GONE);
                fragment.mNoData.setVisibility(View.VISIBLE);
            }

            // Current loans are kept in a local list handed straight to the inner
            // LoanRecordAdapter. They are not stored on the fragment.
            if (rs2 != null) {
                List<BkLoanrecord>loanrecordList = gson.fromJson(rs2.toJSONString(), new TypeToken<List<BkLoanrecord>>() {
                }.getType());

                if (loanrecordList != null && loanrecordList.size() > 0) {
                    fragment.mNoDataNow.setVisibility(View.GONE);
                    fragment.mNowListView.setAdapter(fragment.new LoanRecordAdapter(fragment.getActivity(),loanrecordList));

                } else {

                    fragment.mNoDataNow.setVisibility(View.VISIBLE);
                }
            } else {
                fragment.mNoDataNow.setVisibility(View.VISIBLE);

            }

            // Unlike current loans, reservations are stored in fragment.preloanRecords before
            // being bound to BookReservationAdapter.
            if (rs3 != null) {
                fragment.preloanRecords = gson.fromJson(rs3.toJSONString(), new TypeToken<List<BkPreloanrecord>>() {}.getType());

                if (fragment.preloanRecords != null && fragment.preloanRecords.size() > 0) {
                    fragment.mNoDataYu.setVisibility(View.GONE);
                    fragment.mYuYueListView.setAdapter(fragment.new BookReservationAdapter(fragment.getActivity(),fragment.preloanRecords));
                } else {
                    fragment.mNoDataYu.setVisibility(View.VISIBLE);
                }
            } else {
                fragment.mNoDataYu.setVisibility(View.VISIBLE);
            }

            // Only the first history record is shown. Its code and name are joined as "code -
            // name".
            if (rs4 != null) {
                List<BkLoanrecord>loanrecordHistoryList = gson.fromJson(rs4.toJSONString(),new TypeToken<List<BkLoanrecord>>(){}.getType());

                if (loanrecordHistoryList != null && loanrecordHistoryList.size() > 0) {
                    int overDateCount = 0;
                    Date new_date = new Date();
                    // overDateCount stays 0 when there is no planned return date, so the overdue
                    // label then reads "未逾期" ("not overdue").
                    if(loanrecordHistoryList.get(0).getPlandate() !=null){
                        overDateCount = DateUtil.daysBetween(new_date,loanrecordHistoryList.get(0).getPlandate() );
                    }

                    fragment.mBookNameHis.setText(loanrecordHistoryList.get(0).getCode()+" - "+loanrecordHistoryList.get(0).getName());
                    fragment.mLookDateHis.setText(loanrecordHistoryList.get(0).getCreatedate() !=null?sdf.format(loanrecordHistoryList.get(0).getCreatedate() ):"");
                    fragment.mYingDateHis.setText(loanrecordHistoryList.get(0).getPlandate() !=null?
                            sdf.format(loanrecordHistoryList.get(0).getPlandate() ):"");
                    fragment.mShiDateHis.setText(loanrecordHistoryList.get(0).getFinishdate() !=null?
                            sdf.format(loanrecordHistoryList.get(0).getFinishdate() ):"");
                    // A positive day count such as 3 shows "3天" ("3 days"). Zero or a negative
                    // count shows "未逾期".
                    fragment.mYuTianHis.setText(overDateCount>0?overDateCount+"天":"未逾期");
                    // 1 means a long-term loan and 0 a short-term one. Any other value leaves the
                    // type label unchanged.
                    if(loanrecordHistoryList.get(0).getIslongloan() ==1){
                        fragment.mBookTypeHis.setText("长期借阅");
                    }else if(loanrecordHistoryList.get(0).getIslongloan() ==0){
                        fragment.mBookTypeHis.setText("短期借阅");
                    }
                    fragment.mNoDataHis.setVisibility(View.GONE);
                } else {
                    fragment.mRecordHisLinear.setVisibility(View.GONE);
                    fragment.mNoDataHis.setVisibility(View.VISIBLE);
                }
            } else {
                fragment.mRecordHisLinear.setVisibility(View.GONE);

                fragment.mNoDataHis.setVisibility(View.VISIBLE);
            }

        }
    }
}
