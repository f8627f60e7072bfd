/*
 * Builds the allowance and cash-gift screen. onCreateView inflates the layout and gives each of
 * the two lists a centred placeholder text that shows while the list is empty. It wires row taps
 * to open a detail activity, with the tapped item serialized as JSON. The same call then fires
 * three GET requests, one each for allowances, cash gifts and last month's salary. Each request
 * carries the stored token and hands the fragment itself to its callback.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.AlloanceActivity;
import com.valnovo.macfamily.activity.CashGiftActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.EmpAlloance;
import com.valnovo.macfamily.bean.EmpCashGift;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Pay;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class AllowanceFragment extends NavigableFragment {

    /**
     * Views looked up once in onCreateView from the inflated fragment_pay layout.
     */
    TextView shouldPayText;
    TextView realPayText;
    ListView cashGiftList;
    ListView allowanceList;

    List<Pay> payItems;
    List<Pay> payRecords;
    /**
     * Indexed by the tapped row position in the click listeners, so entry i must be the item the
     * list view shows in row i.
     */
    List<EmpAlloance> allowances;
    List<EmpCashGift> cashGifts;

    public AllowanceFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for options-menu callbacks and sets the host activity's title.
        setHasOptionsMenu(true);
        getActivity().setTitle("薪资礼金");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_pay, container, false);


        RelativeLayout linearLayout = (RelativeLayout) rootView.findViewById(R.id.salaryDetailClick);

        shouldPayText = (TextView) rootView.findViewById(R.id.salaryShouldPay);
        realPayText = (TextView) rootView.findViewById(R.id.salaryRealPay);
        allowanceList = (ListView) rootView.findViewById(R.id.listAllowance);
        cashGiftList = (ListView) rootView.findViewById(R.id.listGivingCast);

        // One MATCH_PARENT params object is shared by both placeholder texts.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView t1 = new TextView(getActivity());
        t1.setLayoutParams(params);
        t1.setTextColor(getResources().getColor(R.color.normal_font));
        t1.setTextSize(16);
        t1.setText("暂无津贴信息");
        t1.setGravity(Gravity.CENTER);
        ((LinearLayout) allowanceList.getParent()).addView(t1);
        allowanceList.setEmptyView(t1);

        TextView t2 = new TextView(getActivity());
        t2.setLayoutParams(params);
        t2.setTextColor(getResources().getColor(R.color.normal_font));
        t2.setTextSize(16);
        t2.setText("暂无礼金信息");
        t2.setGravity(Gravity.CENTER);
        ((LinearLayout) cashGiftList.getParent()).addView(t2);
        cashGiftList.setEmptyView(t2);

        payItems = new ArrayList<>();
        payRecords = new ArrayList<>();

        allowanceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EmpAlloance empAlloance = allowances.get(position);
                Intent intent = new Intent(getActivity(), AlloanceActivity.class);
                intent.putExtra("alloanceDetail", JSON.toJSONString(empAlloance));
                // The detail activity starts with request code 1 for an allowance, while the
                // cash-gift listener below uses 2, so a result can be told apart by its code.
                startActivityForResult(intent, 1);
            }
        });

        cashGiftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EmpCashGift empCashGift = cashGifts.get(position);
                Intent intent = new Intent(getActivity(), CashGiftActivity.class);
                intent.putExtra("cashgiftDetail", JSON.toJSONString(empCashGift));
                startActivityForResult(intent, 2);
            }
        });

        RequestType alloanceDetailRT = RequestType.GET;
        String alloanceDetailUrl = Urls.queryAlloanceByEmpNo.getValue();
        String alloanceDetailToken = AppUtil2.getToken(getActivity());
        // The string argument is the loading message for this request. The three requests are
        // launched one after another without waiting, so their callbacks can finish in any order.
        HttpJsonAsyncOptions alloanceDetailAsyncOptions = new HttpJsonAsyncOptions(true, "津贴信息加载中", true, alloanceDetailRT,
                alloanceDetailUrl, alloanceDetailToken, new EmpAllowanceCallback(this));
        HttpJsonTask.launch(getActivity(), alloanceDetailAsyncOptions);


        RequestType cashgiftDetailRT = RequestType.GET;
        String cashgiftDetailUrl = Urls.queryCashGiftByEmpNo.getValue();
        String cashgiftDetailToken = AppUtil2.getToken(getActivity());
        HttpJsonAsyncOptions cashgiftDetailAsyncOptions = new HttpJsonAsyncOptions(true, "礼金信息加载中", true, cashgiftDetailRT,
                cashgiftDetailUrl, cashgiftDetailToken, new EmpCashGiftCallback(this));
        HttpJsonTask.launch(getActivity(), cashgiftDetailAsyncOptions);

        RequestType salaryDetailRequestType = RequestType.GET;
        String salaryDetailUrl = Urls.querySalaryDetailByEmpNoAndDate.getValue();
        String token = AppUtil2.getToken(getActivity());
        // query the previous month's salary
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12. In January the query rolls back
        // to month 12 of the previous year, while in May it asks for month 4 of the same year.
        int month = now.get(Calendar.MONTH) + 1;
        if (month == 1) {
            year -= 1;
            month = 12;
        } else {
            month -= 1;
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("year", year);
        param.put("month", month);
        // Besides year and month, the salary query sends the value held in AppUtil2.lastValue as
        // handPwd. Unlike the two calls above, it uses the constructor without a loading message.
        param.put("handPwd", AppUtil2.lastValue);
        HttpJsonAsyncOptions httpJsonAsyncOptions = new HttpJsonAsyncOptions(salaryDetailRequestType, salaryDetailUrl
                , param, null, token, new SalaryCallback(this));
        HttpJsonTask.launch(getActivity(), httpJsonAsyncOptions);
        return rootView;
    }


}
