/*
 * Lists the signed-in employee's electronic contracts under three status tabs and opens a detail
 * screen for a tapped contract. onCreate stores the application context and employee number.
 * onCreateView then uses them to start a verification check answered by PhoneBindCallback, build
 * the list, select the current tab, and configure and initialise FaceSdkInitializer. selectTab
 * rebuilds the tab strip and calls loadContracts with that tab's pFlag; the reply refills the
 * shared contracts list through the handler and resets the adapter. Pull-down refresh clears the
 * list and reloads the selected tab.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.ElectronicContractDetailActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.ElectronicContractAdapter;
import com.valnovo.macfamily.bean.ApiName;
import com.valnovo.macfamily.bean.ElectronicContractItem;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.LoginUser;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.FaceSdkInitializer;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.view.RefreshListView.RefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import text.JsonHelper;

public class ElectronicContractFragment2 extends NavigableFragment implements View.OnClickListener {

    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * fragment. loadContracts posts its reply handling here.
     */
    public Handler handler = new Handler();
    public Context appContext;

    public LinearLayout navLayout;
    /**
     * Index into tabs of the highlighted tab; selectTab sets it and pull-down refresh reloads that
     * tab.
     */
    public int selectedIndex = 0;

    public RefreshListView listView;
    public ElectronicContractAdapter adapter;

    /**
     * Tab definitions in display order. Only name and pFlag are read: name as the label and pFlag
     * as the request filter.
     */
    public List<JSONObject> tabs = new ArrayList<JSONObject>() {{
        add(JSON.parseObject("{'name':'待签核','id':'1','pFlag':'1'}"));
        add(JSON.parseObject("{'name':'签核中','id':'2','pFlag':'2'}"));
        add(JSON.parseObject("{'name':'已签核','id':'3','pFlag':'3'}"));
    }};

    /**
     * The adapter's backing list. It is cleared and refilled in place, so the same adapter
     * instance keeps showing the current rows.
     */
    public List<ElectronicContractItem> contracts = new ArrayList<>();

    public String empNo ;
    public String simpleName;
    public String phone;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Relies on onCreate having already set appContext and empNo; the fragment lifecycle runs
        // onCreate before onCreateView.
        String token = AppUtil2.getToken(appContext);
        JSONObject params = new JSONObject();
        params.put("empNo", empNo);
        // Verification request for this employee, shown with a loading message; its reply goes to
        // PhoneBindCallback, which is given this fragment.
        HttpJsonAsyncOptions httpJsonAsyncOptions =
                new HttpJsonAsyncOptions(true,"数据加载中...", false, ApiName.IS_PER_VERIFY, params,
                        token, new PhoneBindCallback(this));
        HttpJsonTask.launch(appContext, httpJsonAsyncOptions);



        View v = inflater.inflate(R.layout.fragment_electronic_contract, container, false);
        navLayout = ((LinearLayout) v.findViewById(R.id.nav));
        listView = ((RefreshListView) v.findViewById(R.id.listView));
        adapter = new ElectronicContractAdapter(contracts, getActivity());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter's item is converted rather than cast; see getContract.
                ElectronicContractItem contractItem =
                        ElectronicContractFragment2.this.getContract(adapterView.getAdapter().getItem(i));
                Intent intent = new Intent(ElectronicContractFragment2.this.getActivity(), ElectronicContractDetailActivity.class);
                intent.putExtra("contractId", contractItem.getContractId());
                intent.putExtra("contractName", contractItem.getContractName());
                intent.putExtra("userId", contractItem.getUserId());
                intent.putExtra("contractStatus", contractItem.getContractStatus());
                intent.putExtra("conType", contractItem.getConType());
                // Intent extras have no overload for an arbitrary List, so the signature positions
                // travel as a JSON array string.
                intent.putExtra("posXYs", new JSONArray((List) contractItem.getPosXYs()).toString());
                intent.putExtra("offseX", contractItem.getOffseX());
                intent.putExtra("offseY", contractItem.getOffseY());
                intent.putExtra("simpleName",simpleName);
                intent.putExtra("TEL",phone);
                ElectronicContractFragment2.this.startActivity(intent);
            }
        });

        listView.setOnPullDownRefreshListener(new RefreshListView.OnPullDownRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                // Clearing and re-setting the adapter empties the visible list at once; then the
                // selected tab is fetched again.
                ElectronicContractFragment2.this.contracts.clear();
                ElectronicContractFragment2.this.listView.setAdapter(ElectronicContractFragment2.this.adapter);
                ElectronicContractFragment2.this.loadContracts(ElectronicContractFragment2.this.tabs.get(selectedIndex));
            }
        });

        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setFocusable(true);//获取焦点
        listView.setFocusableInTouchMode(true);//在触摸状态获取焦点
        listView.setHeaderDividersEnabled(true);
        listView.setFooterDividersEnabled(true);
        // selectTab needs navLayout, listView and adapter, so it runs only after all three are
        // assigned above.
        ElectronicContractFragment2.this.selectTab(selectedIndex);


       LoginUser loginUser= AppUtil2.getLoginUser(appContext);
        System.out.println(loginUser.toString());
        // Liveness settings are configured before initialize is called.
        FaceSdkInitializer faceSdkInitializer = new FaceSdkInitializer(getActivity());
        faceSdkInitializer.configureLiveness();
        faceSdkInitializer.initialize();
        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("电子合同");
        appContext = this.getActivity().getApplicationContext();
        empNo = AppUtil2.loadLoginUser(getActivity()).getEmpNo();

    }

    @Override
    public void onClick(View view) {

    }

    public void loadContracts(JSONObject param) {

        // Only pFlag varies between requests, taken from the tab. contractId and qFlag are sent
        // empty and needPdf as N.
        String token = AppUtil2.getToken(appContext);

        JSONObject params = new JSONObject();
        params.put("empNo", empNo);
        params.put("contractId", "");
        params.put("pFlag", param.getString("pFlag"));
        params.put("qFlag", "");
        params.put("needPdf", "N");

        HttpJsonAsyncOptions httpJsonAsyncOptions =
                new HttpJsonAsyncOptions(true,"数据加载中...", false, ApiName.GET_CONTRACT_MES, params,
                        token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    @Override
                    public void callback(final boolean result, final String json, HttpJsonAsyncOptions httpJsonAsyncOptions) {

                        // result and json are declared final so the posted Runnable can read them
                        // later.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                if(result) {

                                    // The list is cleared only on success. On failure the old rows
                                    // stay.
                                    contracts.clear();
                                    ElectronicContractFragment2.this.listView.setAdapter(adapter);

                                    // The reply's objects member must carry a boolean res. Only
                                    // when res is true is its data array parsed into rows.
                                    JSONObject resultObject = JsonHelper.getJsonObject(json, "objects");
                                    if (resultObject.getBoolean("res")) {

                                        JSONArray jsons = resultObject.getJSONArray("data");

                                        Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                                        List<ElectronicContractItem> items = gson.fromJson(jsons.toJSONString(), new TypeToken<List<ElectronicContractItem>>() {
                                        }.getType());

                                        // Items are added to the existing list because the adapter
                                        // holds that list instance.
                                        for (ElectronicContractItem item : items) {
                                            contracts.add(item);
                                        }

                                        // The status text tells an empty result apart from a list
                                        // that has been shown in full.
                                        ElectronicContractFragment2.this.listView.setStatusText(items.size() > 0 ? "已无更多数据" : "暂无数据");

                                        ElectronicContractFragment2.this.listView.setAdapter(adapter);
                                    }


                                } else {
                                    ElectronicContractFragment2.this.listView.setStatusText("暂无数据");
                                }
                                // Called on every path so the pull-down indicator stops whether or
                                // not the load succeeded.
                                ElectronicContractFragment2.this.listView.setOnLoadFinish();

                            }
                        });

                    }
                });

        // Set before launch so the list shows a loading status until the callback replaces it.
        listView.setStatusText("加载中...");
        HttpJsonTask.launch(appContext, httpJsonAsyncOptions);
    }

    /**
     * Redraws the tab strip with tab i highlighted and loads its contracts. Example: i = 2 draws
     * the third label at 18sp with a 140 by 10 pixel white bar below it, draws the other two at
     * 16sp without a bar, then loads with pFlag 3.
     */
    public void selectTab(int i) {

        contracts.clear();
        listView.setAdapter(adapter);

        // All previous tab views are removed first, so repeated calls never stack duplicate tabs.
        while (navLayout.getChildCount() != 0) {

            navLayout.removeView(navLayout.getChildAt(0));
        }

        for (int j = 0; j < tabs.size(); j++) {

            // Copied into a final local so each click listener keeps its own tab index.
            final int pos = j;
            JSONObject tab = tabs.get(j);

            LinearLayout statusLayout = new LinearLayout(this.getActivity());
            // A small base width of 10 with weight 1 each lets the columns split the strip's width
            // almost evenly.
            LinearLayout.LayoutParams statusParam = new LinearLayout.LayoutParams(10, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            statusLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            statusLayout.setOrientation(LinearLayout.VERTICAL);
            statusLayout.setLayoutParams(statusParam);

            TextView text = new TextView(this.getActivity());
            LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            text.setText(tab.getString("name"));
            text.setTextColor(Color.parseColor("#FFFFFF"));

            if (j == i) {
                text.setTextSize(18);
            } else {
                text.setTextSize(16);
            }

            textParam.setMargins(0, 50, 0, 0);
            text.setLayoutParams(textParam);

            LinearLayout view = new LinearLayout(this.getActivity());
            LinearLayout.LayoutParams viewParam = new LinearLayout.LayoutParams(140, 10);
            viewParam.setMargins(0, 20, 0, 0);
            view.setBackgroundResource(R.color.white);
            view.setLayoutParams(viewParam);

            statusLayout.addView(text);

            if (j == i)
                statusLayout.addView(view);

            navLayout.addView(statusLayout);

            statusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ElectronicContractFragment2.this.selectTab(pos);
                }
            });
        }

        // Set before loading so a pull-down during this load reloads the same tab.
        selectedIndex = i;

        loadContracts(tabs.get(i));
    }

    /**
     * Round-trips the adapter item through JSON: plain Gson serialises it, then a Gson with the
     * timestamp pattern reads it back as an ElectronicContractItem. Any object whose field names
     * match converts this way, and its date fields must be written in that pattern.
     */
    protected ElectronicContractItem getContract(Object object) {

        Gson gson = new Gson();
        String json = gson.toJson(object);

        Gson _gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
        ElectronicContractItem contractItem = _gson.fromJson(json, new TypeToken<ElectronicContractItem>(){}.getType());

        return contractItem;
    }
}
