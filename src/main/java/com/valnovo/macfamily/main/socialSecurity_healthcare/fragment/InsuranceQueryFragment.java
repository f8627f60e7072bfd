/*
 * Builds a five-page pager with one page for each of the keys A, B, C, D and F, in that order, and
 * a row of tabs that follows the current page. onCreateView inflates the layout, connects the tab
 * row and the pager, creates the shared pageViews array and sends a POST for the HR_INSURANCE /
 * PAY_END_MONTH column descriptions. loadInsuranceData sends a GET for the user's insurance map
 * and policy map. It then fills each pageViews slot through addInsurancePage or showEmptyPage and
 * installs InsurancePagerAdapter over that same array. Each slot's paid-up month is read from
 * columnDescs, so that month only appears if columnDescs is filled before the insurance response
 * is handled.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.PubNoticeDetailActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.PubNoticeAdapter2;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.InsPayHistory;
import com.valnovo.macfamily.bean.Insurance;
import com.valnovo.macfamily.bean.PubNotice;
import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpRequestManager;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.ListViewForScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import com.valnovo.macfamily.util.NumberUtil;

/**
 * Fragment that owns the tab row, the pager and the five page views; every page is built in code
 * from the two JSON responses.
 */
public class InsuranceQueryFragment extends NavigableFragment {

    /**
     * Receives a new InsurancePagerAdapter after each successful insurance load; onCreateView
     * finds it in the layout.
     */
    private ViewPager pager;
    /**
     * Its children are the tabs; child i selects page i, and highlightTab casts every child to
     * TextView.
     */
    private LinearLayout tabLayout;
    /**
     * The host activity, stored in onCreate; every dynamically created view and every Intent uses
     * it.
     */
    Context context;
    /**
     * Scratch text for one history row's year balance; it keeps the last written value across rows
     * and across pages.
     */
    String currentDesc;
    /**
     * Description rows matched by getColumnValue against the keys A to F; getValueDesc gives the
     * month shown as "paid up to" on an insured page.
     */
    List<TableColumnDesc> columnDescs;
    /**
     * One view per slot, indexes 0 to 4 for A, B, C, D, F; the adapter holds this same array, so
     * writing a slot changes what the pager shows.
     */
    private View[] pageViews;

    /*首次加载及点击刷新*/
    public void loadInsuranceData() {
        // The callback only acts when success is true, so a failed request leaves the existing
        // pages and adapter as they were; the request depends on pager and pageViews already
        // existing from onCreateView.
        HttpRequestManager.launch(context, new HttpJsonAsyncOptions(true, "社保信息加载中", true, RequestType.GET, Urls.queryInsurance.getValue(), AppUtil2.getToken(context), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions httpOptions) {
                if (success) {
                    // Gson with this date pattern parses the policy notices, while fastjson parses
                    // the outer structure and the Insurance beans.
                    Gson gson = JsonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    JSONObject object = JSON.parseObject(result);
                    JSONObject mapObj = object.getJSONObject("insuranceMap");

                    //查询所有政策信息
                    JSONObject policyMapObj = object.getJSONObject("insurancePolicyMap");
                    // Each list starts empty, so a key missing from insurancePolicyMap still gives
                    // an empty list, and that slot can later fall through to showEmptyPage; the
                    // response must contain insurancePolicyMap itself, since getJSONArray is
                    // called on it directly.
                    List<PubNotice> docsA = new ArrayList<PubNotice>(),
                            docsB = new ArrayList<PubNotice>(),
                            docsC = new ArrayList<PubNotice>(),
                            docsD = new ArrayList<PubNotice>(),
                            docsF = new ArrayList<PubNotice>();
                    // The same parse is repeated for each key; the JSON array is turned back into
                    // a string so Gson can bind it to List<PubNotice> with the date format above.
                    if (policyMapObj.getJSONArray("A") != null)
                        docsA = gson.fromJson(policyMapObj.getJSONArray("A").toJSONString(), new TypeToken<List<PubNotice>>() {
                        }.getType());
                    if (policyMapObj.getJSONArray("B") != null)
                        docsB = gson.fromJson(policyMapObj.getJSONArray("B").toJSONString(), new TypeToken<List<PubNotice>>() {
                        }.getType());
                    if (policyMapObj.getJSONArray("C") != null)
                        docsC = gson.fromJson(policyMapObj.getJSONArray("C").toJSONString(), new TypeToken<List<PubNotice>>() {
                        }.getType());
                    if (policyMapObj.getJSONArray("D") != null)
                        docsD = gson.fromJson(policyMapObj.getJSONArray("D").toJSONString(), new TypeToken<List<PubNotice>>() {
                        }.getType());
                    if (policyMapObj.getJSONArray("F") != null)
                        docsF = gson.fromJson(policyMapObj.getJSONArray("F").toJSONString(), new TypeToken<List<PubNotice>>() {
                        }.getType());
                    // When insuranceMap is absent, no slot is filled here and the adapter is still
                    // installed over the array as it already stands.
                    if (mapObj != null) {//先查该员工的数据
                        List<Insurance> insurances = new ArrayList<Insurance>();
                        //社保
                        if (mapObj.get("A") != null) {
                            // The map entry is written back to JSON text and bound to Insurance,
                            // so the field names in the response have to match the bean.
                            Insurance insurance = JSON.parseObject(JSON.toJSONString(mapObj.get("A")), Insurance.class);
                            // The first description whose column value equals the key wins; if
                            // columnDescs is null or empty, daoMonth is left as the bean's parsed
                            // value.
                            if (columnDescs != null && columnDescs.size() > 0) {
                                for (TableColumnDesc columnDesc : columnDescs) {
                                    if ("A".equals(columnDesc.getColumnValue())) {
                                        insurance.setDaoMonth(columnDesc.getValueDesc());
                                        break;
                                    }
                                }
                            }
                            // -1 is passed because a non-null entity makes addInsurancePage choose
                            // the slot from entity.getInssort(), and currentItem is not read on
                            // that path.
                            addInsurancePage(-1, insurance, docsA);
                        } else if (docsA != null && docsA.size() > 0) {
                            // Without member data but with policy notices, the page is built with
                            // blank fields and "还未参保"; here currentItem is the zero-based slot,
                            // e.g. key B passes 1 and ends up in pageViews[1].
                            addInsurancePage(0, null, docsA);
                        } else {
                            // showEmptyPage numbers its slots from 1, unlike addInsurancePage, so
                            // 1 here means pageViews[0].
                            showEmptyPage(1);
                        }

                        //失业保险
                        if (mapObj.get("B") != null) {
                            Insurance insurance = JSON.parseObject(JSON.toJSONString(mapObj.get("B")), Insurance.class);
                            if (columnDescs != null && columnDescs.size() > 0) {
                                for (TableColumnDesc columnDesc : columnDescs) {
                                    if ("B".equals(columnDesc.getColumnValue())) {
                                        insurance.setDaoMonth(columnDesc.getValueDesc());
                                        break;
                                    }
                                }
                            }
                            addInsurancePage(-1, insurance, docsB);
                        } else if (docsB != null && docsB.size() > 0) {
                            addInsurancePage(1, null, docsB);
                        } else {
                            showEmptyPage(2);
                        }

                        if (mapObj.get("C") != null) {
                            Insurance insurance = JSON.parseObject(JSON.toJSONString(mapObj.get("C")), Insurance.class);
                            if (columnDescs != null && columnDescs.size() > 0) {
                                for (TableColumnDesc columnDesc : columnDescs) {
                                    if ("C".equals(columnDesc.getColumnValue())) {
                                        insurance.setDaoMonth(columnDesc.getValueDesc());
                                        break;
                                    }
                                }
                            }
                            addInsurancePage(-1, insurance, docsC);
                        } else if (docsC != null && docsC.size() > 0) {
                            addInsurancePage(2, null, docsC);
                        } else {
                            showEmptyPage(3);
                        }

                        //医疗保险
                        if (mapObj.get("D") != null) {
                            Insurance insurance = JSON.parseObject(JSON.toJSONString(mapObj.get("D")), Insurance.class);
                            if (columnDescs != null && columnDescs.size() > 0) {
                                for (TableColumnDesc columnDesc : columnDescs) {
                                    if ("D".equals(columnDesc.getColumnValue())) {
                                        insurance.setDaoMonth(columnDesc.getValueDesc());
                                        break;
                                    }
                                }
                            }
                            addInsurancePage(-1, insurance, docsD);
                        } else if (docsD != null && docsD.size() > 0) {
                            addInsurancePage(3, null, docsD);
                        } else {
                            showEmptyPage(4);
                        }

                        //公积金
                        if (mapObj.get("F") != null) {
                            Insurance insurance = JSON.parseObject(JSON.toJSONString(mapObj.get("F")), Insurance.class);
                            if (columnDescs != null && columnDescs.size() > 0) {
                                for (TableColumnDesc columnDesc : columnDescs) {
                                    if ("F".equals(columnDesc.getColumnValue())) {
                                        insurance.setDaoMonth(columnDesc.getValueDesc());
                                        break;
                                    }
                                }
                            }
                            addInsurancePage(-1, insurance, docsF);
                        } else if (docsF != null && docsF.size() > 0) {
                            addInsurancePage(4, null, docsF);
                        } else {
                            showEmptyPage(5);
                        }
                    }

                    try {
                        // A new adapter is created on each load so the pager reads the array
                        // again; any exception while installing it only shows a toast.
                        pager.setAdapter(new InsurancePagerAdapter(pageViews));
                        pager.getAdapter().notifyDataSetChanged();
                    } catch (Exception e) {
                        // The toast uses MainActivity.instance rather than context.
                        Toast.makeText(MainActivity.instance, "数据格式化异常，请重新打页面再试！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }));
    }

    /**
     * Puts a centred grey placeholder text into one slot; position runs from 1 to 5, so
     * showEmptyPage(3) writes pageViews[2], and any other value builds the view but stores it
     * nowhere.
     */
    public void showEmptyPage(int position) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setTextColor(getResources().getColor(R.color.grey_6));
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        textView.setTextSize(18);
        if (position == 1) {
            textView.setText("暂无养老保险信息");
            pageViews[0] = textView;
        } else if (position == 2) {
            textView.setText("暂无失业保险信息");
            pageViews[1] = textView;
        } else if (position == 3) {
            textView.setText("暂无工伤保险信息");
            pageViews[2] = textView;
        } else if (position == 4) {
            textView.setText("暂无医疗保险信息");
            pageViews[3] = textView;
        } else if (position == 5) {
            textView.setText("暂无公积金信息");
            pageViews[4] = textView;
        }
    }

    /**
     * Marks tab `position` as selected (white text on the blue rounded background) and resets
     * every other tab to normal_font on white; a position outside the child range leaves all tabs
     * unselected.
     */
    public void highlightTab(int position) {
        //灰色：R.color.normal_font
        int cc = tabLayout.getChildCount();
        for (int i = 0; i < cc; i++) {
            TextView tempText = (TextView) tabLayout.getChildAt(i);
            if (i == position) {
                tempText.setTextColor(getResources().getColor(R.color.white));
                tempText.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_title_cycle_blue));
            } else {
                tempText.setTextColor(getResources().getColor(R.color.normal_font));
                tempText.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * context is taken from the activity here, before any view is built, because showEmptyPage,
     * addInsurancePage and the tab listeners all depend on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getActivity().setTitle("五险一金查询");
        context = getActivity();
        this.setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ssh_insuance_fragment, container, false);
        tabLayout = (LinearLayout) view.findViewById(R.id.tab_ins);
        pager = view.findViewById(R.id.ins_viewPager);
        // There are five slots, one per key; getCount returns this length, so the pager always has
        // five pages, whether or not a slot is filled.
        pageViews = new View[5];
        // Swiping keeps the tab row in step, because each selected page index is passed on as the
        // tab index.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                highlightTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Each tab child i is given a listener that moves the pager to page i with animation.
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            // A copy of the loop index is needed so the anonymous listener can capture it.
            final int j = i;
            tabLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(j, true);
                    // highlightTab is also called directly here, not only through onPageSelected,
                    // so the tab changes even when the pager is already on that page and fires no
                    // selection event.
                    highlightTab(j);
                }
            });
        }

        //查询扣款截止月份
        String url = Urls.queryColumnDesc.getValue();
        // Asks for the description rows of HR_INSURANCE.PAY_END_MONTH; the column values are
        // matched against A to F in loadInsuranceData.
        HashMap<String, Object> params = JsonHelper.hashMapOf("tableName", "HR_INSURANCE", "columnName", "PAY_END_MONTH");
        HttpRequestManager.launch(getActivity(), new HttpJsonAsyncOptions(true, "查询中...", false, RequestType.POST,
                url, params, AppUtil2.getToken(getActivity()), new TypeListCallback(this)));

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The home button finishes the host activity; the event is still passed to super
        // afterwards.
        if (itemId == android.R.id.home) {
            ((Activity) context).finish();
        }
        return super.onOptionsItemSelected(item);
    }



    //动态创建布局
    public void addInsurancePage(int currentItem, Insurance entity, List<PubNotice> docs) {
        // The list is kept in a final local so the click listener below can read the tapped
        // notice; it is the same list given to the adapter, so list positions match.
        final List<PubNotice> source = docs;

        // The page is inflated against the pager only for layout parameters and is not attached;
        // InsurancePagerAdapter.instantiateItem adds it to the pager later.
        final View view = LayoutInflater.from(context).inflate(R.layout.view_page_insurance_item, pager, false);
        LinearLayout zhengce_linear = view.findViewById(R.id.zhengce_linear);
        LinearLayout insu_history = view.findViewById(R.id.insu_history);
        // The layout's list is a ListViewForScrollView, used through the plain ListView type.
        ListView difhelpListView = (ListViewForScrollView) view.findViewById(R.id.difhelp_listview);

        TextView insuranceNoTxt = (TextView) view.findViewById(R.id.insuance_no_txt);
        TextView joinDateTxt = (TextView) view.findViewById(R.id.join_date_txt);
        TextView countMonths = (TextView) view.findViewById(R.id.count_months);
        TextView insuBalance = (TextView) view.findViewById(R.id.insu_balance);
        TextView countMonthsTxt = (TextView) view.findViewById(R.id.count_months_txt);
        TextView insuBalanceTxt = (TextView) view.findViewById(R.id.insu_balance_txt);

        TextView insuBaseTxt = (TextView) view.findViewById(R.id.insu_base_txt);
        TextView insuDealTxt = (TextView) view.findViewById(R.id.insu_deal_txt);
        TextView insuGroupDealTxt = (TextView) view.findViewById(R.id.insu_group_deal_txt);
        TextView insuYnabnorTxt = (TextView) view.findViewById(R.id.insu_ynabnor_txt);

        TextView insuCesort = (TextView) view.findViewById(R.id.insu_cesort);
        TextView insuCesortTxt = (TextView) view.findViewById(R.id.insu_cesort_txt);
        TextView commentDesc = (TextView) view.findViewById(R.id.comment_desc);
        final TextView wangzhiDesc = (TextView) view.findViewById(R.id.wangzhi_desc);
        TextView insuBaseru = (TextView) view.findViewById(R.id.insu_baseru);
        TextView insuBaseruTxt = (TextView) view.findViewById(R.id.insu_baseru_txt);

        //设置政策信息
        if (source != null && source.size() > 0) {
            // The policy section is shown only when there is at least one notice; otherwise it is
            // removed from the layout with GONE.
            zhengce_linear.setVisibility(View.VISIBLE);
            PubNoticeAdapter2 pubNoticeAdapter = new PubNoticeAdapter2(context, docs);
            difhelpListView.setAdapter(pubNoticeAdapter);
            difhelpListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent noticeIntent = new Intent(context, PubNoticeDetailActivity.class);
                    // Each field of the tapped notice is passed as its own extra, under keys that
                    // the detail activity must read with the same spelling.
                    noticeIntent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.id", source.get(position).getHtmlDocId());
                    noticeIntent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.title", source.get(position).getHtmlTitle());
                    noticeIntent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.source", source.get(position).getSource());
                    noticeIntent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.date", source.get(position).getCreateDate());
                    noticeIntent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.url", source.get(position).getHtmlContentUrl());
                    noticeIntent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.img_url", source.get(position).getImgUrl());
                    startActivity(noticeIntent);
                }
            });
        } else {
            zhengce_linear.setVisibility(View.GONE);
        }

        //各险种的数据
        if (entity != null) {
            // inssort must not be null, because equals is called on it directly; a value other
            // than A, B, C, D or F skips the rounding block, the history text and the slot
            // assignment, so the page is never stored.
            String inssort = entity.getInssort();
            // The scale passed to NumberUtil.round depends on the type: 1 for A and C, 2 for D,
            // and 0 for B and F, except that codeal, inddeal and basmon use 2 for B and F.
            if (inssort.equals("A") || inssort.equals("C")) {
                String codeal = NumberUtil.round(entity.getCodeal(), 1).toString();
                String deal = NumberUtil.round(entity.getInddeal(), 1).toString();
                String basmon = NumberUtil.round(entity.getBasmon(), 1).toString();
                String insbaseMin = NumberUtil.round(entity.getInsbaseMin(), 1).toString();
                float balTextOkFlt = NumberUtil.round(entity.getBalance(), 1).floatValue();

                insuBaseru.setVisibility(View.GONE);
                insuBaseruTxt.setVisibility(View.GONE);

            } else if (inssort.equals("D")) {
                String codeal = NumberUtil.round(entity.getCodeal(), 2).toString();
                String deal = NumberUtil.round(entity.getInddeal(), 2).toString();
                String basmon = NumberUtil.round(entity.getBasmon(), 2).toString();
                String insbaseMin = NumberUtil.round(entity.getInsbaseMin(), 2).toString();

                float balTextOkFlt = NumberUtil.round(entity.getBalance(), 2).floatValue();
                insuBaseru.setVisibility(View.VISIBLE);
                insuBaseruTxt.setVisibility(View.VISIBLE);
                // Only type D shows this extra figure: basmon × 0.038 with scale 3, e.g. a base of
                // 5000 gives 5000 × 0.038 = 190 before rounding.
                insuBaseruTxt.setText(NumberUtil.round(Double.valueOf(entity.getBasmon().floatValue() * 0.038), 3).toString());
            } else if (inssort.equals("B") || inssort.equals("F")) {
                String codeal = NumberUtil.round(entity.getCodeal(), 2).toString();
                String deal = NumberUtil.round(entity.getInddeal(), 2).toString();
                String basmon = NumberUtil.round(entity.getBasmon(), 2).toString();
                String insbaseMin = NumberUtil.round(entity.getInsbaseMin(), 0).toString();

                float balTextOkFlt = NumberUtil.round(entity.getBalance(), 0).floatValue();
                insuBaseru.setVisibility(View.GONE);
                insuBaseruTxt.setVisibility(View.GONE);

            }

            // The ce sort is read here but only displayed on the B page.
            String cesort = entity.getCeSort();
            List<InsPayHistory> payHistory = entity.getPayHistory();
            if (payHistory != null && payHistory.size() > 0) {
                insu_history.setVisibility(View.VISIBLE);

                // Each history entry becomes a horizontal row: the year on the left and the year
                // balance on the right, each taking half the width (weight 1) with 50px side and
                // 20px top margins.
                for (InsPayHistory his : payHistory) {
                    LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    param1.weight = 1;
                    param1.leftMargin = 50;
                    param1.topMargin = 20;
                    param2.weight = 1;
                    param2.rightMargin = 50;
                    param2.topMargin = 20;

                    LinearLayout insuB = new LinearLayout(context);
                    TextView basY = new TextView(context);
                    TextView yearB = new TextView(context);

                    insuB.setLayoutParams(linParams);
                    basY.setLayoutParams(param1);
                    basY.setTextSize(16);
                    basY.setTextColor(getResources().getColor(R.color.black));
                    yearB.setLayoutParams(param2);
                    yearB.setTextSize(15);
                    basY.setGravity(Gravity.LEFT);
                    yearB.setGravity(Gravity.RIGHT);
                    basY.setText(his.getBasYear() + "");
                    // The year balance uses the same scale per type as the balance above (1 for
                    // A/C, 2 for D, 0 for B/F) and goes through the shared currentDesc field.
                    if (inssort.equals("A") || inssort.equals("C")) {
                        currentDesc = NumberUtil.round(Float.valueOf(his.getYearBalance()), 1).toString();
                    } else if (inssort.equals("D")) {
                        currentDesc = NumberUtil.round(Float.valueOf(his.getYearBalance()), 2).toString();
                    } else if (inssort.equals("B") || inssort.equals("F")) {
                        currentDesc = NumberUtil.round(Float.valueOf(his.getYearBalance()), 0).toString();
                    }
                    yearB.setText(currentDesc);

                    insuB.addView(basY);
                    insuB.addView(yearB);
                    insu_history.addView(insuB);
                }
            } else {
                insu_history.setVisibility(View.GONE);
            }

            // The join date is shown as year-month-day with Chinese unit characters; a null date
            // or number shows as empty text.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
            insuranceNoTxt.setText(null != entity.getInsNo() ? entity.getInsNo() : "");
            joinDateTxt.setText(null != entity.getJoinsDat() ? simpleDateFormat.format(entity.getJoinsDat()) : "");
            countMonthsTxt.setText(null != entity.getMonthNums() ? entity.getMonthNums().intValue() + "" : "" + "");
            // The balance field shows the raw value, not the rounded one, e.g. a balance of
            // 1234.567 is shown exactly that way here.
            insuBalanceTxt.setText(null != entity.getBalance() ? entity.getBalance() + "" : "" + "");

            //设置月缴费基数
            insuBaseTxt.setText("" + entity.getBasmon());
            insuDealTxt.setText("" + entity.getInddeal());
            insuGroupDealTxt.setText("" + entity.getCodeal());
            // A non-null YnAbnor means insured, with daoMonth from the column description;
            // otherwise the page shows "not insured", with abnorPhen as the reason in brackets
            // when it is present.
            if (entity.getYnAbnor() != null) {
                insuYnabnorTxt.setText("在保(已缴至" + entity.getDaoMonth() + "月份)");
            } else if (entity.getAbnorPhen() == null) {
                insuYnabnorTxt.setText("不在保");
            } else {
                insuYnabnorTxt.setText("不在保(" + entity.getAbnorPhen() + ")");
            }

            // With an entity, the slot comes from inssort, not from currentItem: A→0, B→1, C→2,
            // D→3, F→4.
            if ("A".equals(inssort)) {
                // Type A keeps the month count and balance visible, while B, C and D hide both.
                pageViews[0] = view;
                wangzhiDesc.setText("点此查询社保卡制卡进度>>");
                commentDesc.setText("备注：为保证数据准确性，系统只可查询2015年1月起缴费记录。");
            } else if ("B".equals(inssort)) {
                pageViews[1] = view;
                // For B the month count and balance are replaced by the ce sort row.
                countMonths.setVisibility(View.GONE);
                countMonthsTxt.setVisibility(View.GONE);
                insuBalanceTxt.setVisibility(View.GONE);
                insuBalance.setVisibility(View.GONE);

                insuCesort.setVisibility(View.VISIBLE);
                insuCesortTxt.setVisibility(View.VISIBLE);
                insuCesortTxt.setText(cesort);
                wangzhiDesc.setText("点此查询社保卡制卡进度>>");
                commentDesc.setText("备注：为保证数据准确性，系统只可查询2015年1月起缴费记录。");
            } else if ("C".equals(inssort)) {
                countMonths.setVisibility(View.GONE);
                countMonthsTxt.setVisibility(View.GONE);
                insuBalanceTxt.setVisibility(View.GONE);
                insuBalance.setVisibility(View.GONE);
                pageViews[2] = view;
                wangzhiDesc.setText("点此查询社保卡制卡进度>>");
                commentDesc.setText("备注：为保证数据准确性，系统只可查询2015年1月起缴费记录。");
            } else if ("D".equals(inssort)) {
                countMonths.setVisibility(View.GONE);
                countMonthsTxt.setVisibility(View.GONE);
                insuBalanceTxt.setVisibility(View.GONE);
                insuBalance.setVisibility(View.GONE);
                pageViews[3] = view;
                wangzhiDesc.setText("点此查询社保卡制卡进度>>");
                commentDesc.setText("备注：为保证数据准确性，系统只可查询2015年1月起缴费记录。");
            } else if ("F".equals(inssort)) {
                // Only F makes wangzhiDesc visible itself and fills it with its own notice text;
                // the other types only set its text.
                wangzhiDesc.setVisibility(View.VISIBLE);
                wangzhiDesc.setText("尊敬的同仁，你好！查询公积金余额、缴费、支取等信息，请到手机应用商店下载“手机公积金”APP,用本人支付宝账户登录，便可查询详细信息，请知悉！");
                commentDesc.setText("备注：为保证数据准确性，系统只可查询2015年1月起缴费记录。");
                pageViews[4] = view;
            }
            wangzhiDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        } else {
            // Without member data the number, date and amount fields are cleared and the status
            // says "还未参保", while the policy list above may still be shown.
            insuranceNoTxt.setText("");
            joinDateTxt.setText("");
            countMonthsTxt.setText("");
            insuBalanceTxt.setText("");

            //月缴费基数
            insuBaseTxt.setText("");
            insuDealTxt.setText("");
            insuGroupDealTxt.setText("");
            insuYnabnorTxt.setText("还未参保");

            insu_history.setVisibility(View.GONE);
            // currentItem is the zero-based slot from loadInsuranceData (0 for A up to 4 for F);
            // this is the only place where that argument is used.
            pageViews[currentItem] = view;
        }
    }

    /**
     * Pager adapter that shows fixed, ready-built views; each page's key object is the view
     * itself.
     */
    class InsurancePagerAdapter extends PagerAdapter {
        private View[] pages;

        public InsurancePagerAdapter(View[] pages) {
            // It keeps the caller's array, not a copy, so slots written after it is created are
            // still seen by later instantiateItem calls.
            this.pages = pages;
        }

        /**
         * Removes the view for `position` from the pager when the pager releases that page.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(pages[position]);
        }

        @Override
        public int getCount() {
            // Always the array length, five here, even when some slots are still null.
            return pages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Any exception from addView is swallowed and the page is still returned, so a null or
            // failing slot shows nothing without breaking the pager.
            try {
                ((ViewPager) container).addView(pages[position]);
            } catch (Exception e) {
            }

            return pages[position];
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Uses reference equality, because instantiateItem returns the page view itself as its
            // key.
            return view == o;
        }
    }
}
