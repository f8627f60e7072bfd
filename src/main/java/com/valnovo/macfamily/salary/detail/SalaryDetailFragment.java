/*
 * Shows one month's salary detail items as a list, with the kind of items chosen by a condition
 * code from the fragment arguments. onCreate creates the adapters and most backing lists, reads
 * year, month, condition and title from the arguments, and sets the activity title. The title
 * comes from the argument, from a column-description lookup, or from a default. onCreateView
 * inflates the list, attaches a built-in empty-state view, and dispatches on the condition to one
 * of several POST requests. Each request hands this fragment to its own callback. Each inner
 * adapter renders one kind of record from its matching list field.
 */
package com.valnovo.macfamily.salary.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.Atteemployment;
import com.valnovo.macfamily.bean.Dormitory;
import com.valnovo.macfamily.bean.EcardPosRecord;
import com.valnovo.macfamily.bean.EcardPosXfdataByDay;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.LavDetail;
import com.valnovo.macfamily.bean.OmsList90Days;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.WagesPlus;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpRequestManager;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.ListViewForScrollView;

import text.JsonHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.valnovo.macfamily.util.NumberUtil;

public class SalaryDetailFragment extends NavigableFragment {

    private String year;
    private String month;
    private String titleName;
    /**
     * Condition code from the arguments. It picks the request in onCreateView, and CardAdapter
     * also reads it on every row to choose the row format.
     */
    String condition;
    WagesAdapter wagesAdapter;
    List<WagesPlus> wagesList;
    ListView detailListView;
    List<OmsList90Days> omsList;
    List<Dormitory> dormitoryList;// 宿舍费用
    List<EcardPosXfdataByDay> ecardPosList;// 刷餐清单
    List<Atteemployment> attendanceList;// 刷卡异常
    List<LavDetail> lavList;

    OmsAdapter omsAdapter;
    DormitoryAdapter dormitoryAdapter;
    CardAdapter cardAdapter;
    LavAdapter lavAdapter;
    /**
     * The total-amount row and its text are looked up from the layout in onCreateView.
     */
    LinearLayout totalMoneyLayout;
    TextView totalAmountView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapters and lists are created here, before onCreateView launches any request, so
        // those adapters' getCount calls have a list to read.
        wagesAdapter = new WagesAdapter();
        omsAdapter = new OmsAdapter();
        cardAdapter = new CardAdapter();
        dormitoryAdapter = new DormitoryAdapter();
        lavAdapter = new LavAdapter();
        wagesList = new ArrayList<>();
        omsList = new ArrayList<>();
        dormitoryList = new ArrayList<>();
        attendanceList = new ArrayList<>();
        ecardPosList = new ArrayList<>();
        // allocated but not stored; lavList is left unset here
        new ArrayList<>();

        // getArguments() must return a bundle; it is dereferenced directly. A missing key yields
        // null, which later makes the Integer parsing in onCreateView throw.
        year = getArguments().getString("SalaryDetailFragment.Year");
        month = getArguments().getString("SalaryDetailFragment.Month");
        condition = getArguments().getString("SalaryDetailFragment.Condition");
        titleName = getArguments().getString("SalaryDetailFragment.TitleName");
        // A non-empty TitleName argument takes priority. Otherwise, with a non-empty condition,
        // the title is looked up as the MAIN_CATEGORY_NO column description of
        // HR_WAGES_PLUS_CATEGORY through TitleCallback. With neither, the fixed default title is
        // set at once.
        if (titleName != null && !"".equals(titleName)) {
            getActivity().setTitle(titleName);
        } else {
            if (condition != null && !"".equals(condition)) {
                String url = Urls.queryColumnDesc.getValue();
                Map<String, Object> params = new HashMap<>();
                params.put("tableName", "HR_WAGES_PLUS_CATEGORY");
                params.put("columnName", "MAIN_CATEGORY_NO");
                HttpJsonAsyncOptions httpJsonAsyncOptions = new HttpJsonAsyncOptions(
                        true, "查询中", true, RequestType.POST, url, params, AppUtil2.getToken(getActivity()),
                        new TitleCallback(this));
                HttpRequestManager.launch(getActivity(), httpJsonAsyncOptions);
            } else {
                getActivity().setTitle("薪资细项");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.salary_detail_fragment,container,false);
        detailListView = (ListView) view.findViewById(R.id.listview);
        totalMoneyLayout = (LinearLayout) view.findViewById(R.id.total_money);
        totalAmountView = (TextView) view.findViewById(R.id.jin_e_total);

        // The empty-state view is built in code and added to the list's parent, so the parent in
        // salary_detail_fragment must be a ViewGroup. setEmptyView then shows this text whenever
        // the list has no rows.
        TextView emptyView = new TextView(getActivity());
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setTextColor(getResources().getColor(R.color.grey_8));
        emptyView.setTextSize(18);
        new LanguageTranslator().translateView("暂无薪资细项", emptyView);
        emptyView.setBackgroundColor(getResources().getColor(R.color.white));
        emptyView.setGravity(Gravity.CENTER);
        ((ViewGroup) detailListView.getParent()).addView(emptyView);
        detailListView.setEmptyView(emptyView);

        // With a null or empty condition no request is launched, and the list only ever shows the
        // empty view.
        if (condition != null && !"".equals(condition)) {
            // Conditions "1", "2" and "3" are sent unchanged as typeNo in a JSON body, with year
            // and month as integers. Integer.valueOf throws NumberFormatException when either
            // argument is null or not numeric.
            if ("1".equals(condition) || "2".equals(condition) || "3".equals(condition)) {
                String url = Urls.queryOverWorks.getValue();
                JSONObject json = new JSONObject();
                json.put("year", Integer.valueOf(year));
                json.put("month", Integer.valueOf(month));
                json.put("typeNo", condition);
                HttpJsonAsyncOptions jsonOptions = new HttpJsonAsyncOptions(true, "查询中",
                        false, RequestType.POST, url,
                        null, json, AppUtil2.getToken(getActivity()),
                        new OmsList90DaysCallback(this));
                HttpRequestManager.launch(getActivity(), jsonOptions);
            } else if ("Q".equals(condition) || "TS".equals(condition) || "CARD".equals(condition)) {
                // Q, TS and CARD share the same form parameters and AtteemploymentCallback; only
                // the URL differs. Because condition is one of those three here, one branch always
                // replaces the empty initial url.
                String url = "";
                if ("Q".equals(condition)) {
                    url = Urls.queryNoWorks.getValue();
                } else if ("TS".equals(condition)) {
                    url = Urls.queryDelayAndLeave.getValue();
                } else if ("CARD".equals(condition)) {
                    url = Urls.queryCardException.getValue();
                }
                String token = AppUtil2.getToken(getActivity());
                Map<String, Object> params = new HashMap<>();
                params.put("year", Integer.parseInt(year));
                params.put("month", Integer.parseInt(month));
                HttpJsonAsyncOptions httpJsonAsyncOptions = new HttpJsonAsyncOptions(
                        true, "查询中", false, RequestType.POST, url, params, token,
                        new AtteemploymentCallback(this));
                HttpRequestManager.launch(getActivity(), httpJsonAsyncOptions);
            } else if ("Y".equals(condition) || "X".equals(condition) || "O".equals(condition)) {
                // Y, X and O all send the same fixed typeNo "Q0100", so these three conditions
                // produce identical requests.
                String url = Urls.queryLeaves.getValue();
                String token = AppUtil2.getToken(getActivity());
                Map<String, Object> params = new HashMap<>();
                params.put("year", Integer.parseInt(year));
                params.put("month", Integer.parseInt(month));
                params.put("typeNo", "Q0100");
                HttpJsonAsyncOptions httpJsonAsyncOptions = new HttpJsonAsyncOptions(
                        true, "查询中", false, RequestType.POST, url, params, token,
                        new LavDetailCallback(this));
                HttpRequestManager.launch(getActivity(), httpJsonAsyncOptions);
            } else if ("ACCOM".equals(condition)) {
                String url = Urls.queryDormitoryByEmpNoAndMonth.getValue();
                String token = AppUtil2.getToken(getActivity());
                Map<String, Object> params = new HashMap<>();
                params.put("year", Integer.parseInt(year));
                params.put("month", Integer.parseInt(month));
                HttpJsonAsyncOptions httpJsonAsyncOptions = new HttpJsonAsyncOptions(
                        true, "查询中", false, RequestType.POST, url, params, token,
                        new DormitoryCallback(this));
                HttpRequestManager.launch(getActivity(), httpJsonAsyncOptions);
            } else if ("FOOD".equals(condition)) {
                // The meal-card query takes a date range instead of year and month: from the first
                // day of the month to its last day.
                String url = Urls.queryPosXfdataByEmpNoAndDStartDateAndEndDateForDetail.getValue();
                String token = AppUtil2.getToken(getActivity());
                // The start is built from the raw strings, so month "03" gives year/03/01 and
                // month "3" gives year/3/01. Both parse with the yyyy/MM/dd pattern.
                String startDateStr = year + "/" + month + "/01";
                // The end is first built as the first day of the next month: month "03" gives
                // intMonth 4 and year/04/01. For month "12", intMonth 13 gives a month-13 string,
                // which the default lenient SimpleDateFormat rolls into January of the following
                // year.
                int intMonth = (Integer.parseInt(month) + 1);
                String endDateStr;
                if (intMonth < 10) {
                    endDateStr = year + "/" + "0" + intMonth + "/01";
                } else {
                    endDateStr = year + "/" + intMonth + "/01";
                }
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
                Date date = new Date();
                // If parsing fails, date keeps its current-time value, and the end date becomes
                // the day before today.
                try {
                    date = format.parse(endDateStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // Day 1 minus one sets DATE to 0, which the lenient Calendar rolls back to the
                // last day of the previous month. For the March example the end becomes
                // year/03/31; for December it becomes December 31 of the same year.
                cal.set(Calendar.DATE, cal.get(Calendar.DATE) - 1);
                endDateStr = format.format(cal.getTime());
                Map<String, Object> params = new HashMap<>();
                params.put("startDateStr", startDateStr);
                params.put("endDateStr", endDateStr);
                HttpJsonAsyncOptions httpJsonAsyncOptions = new HttpJsonAsyncOptions(
                        true, "查询中", false, RequestType.POST, url, params, token,
                        new EcardPosCallback(this));
                HttpRequestManager.launch(getActivity(), httpJsonAsyncOptions);
            } else {
                // Any other condition is sent as a wage item code. addTotal and minusTotal go to
                // the dispatch-plus URL and every other code to queryWagesPlus. Both use a JSON
                // body with the month, the condition and AppUtil2.lastValue as handPwd; the year
                // is not sent.
                String url = "";
                if ("addTotal".equals(condition) || "minusTotal".equals(condition)) {
                    url = Urls.employeeSearch_queryDispatchPlus.getValue();
                } else {
                    url = Urls.queryWagesPlus.getValue();
                }
                String token = AppUtil2.getToken(getActivity());
                JSONObject json = new JSONObject();
                json.put("month", Integer.parseInt(month));
                json.put("condition", condition);
                json.put("handPwd", AppUtil2.lastValue);
                HttpJsonAsyncOptions httpJsonAsyncOptions = new HttpJsonAsyncOptions(
                        true, "查询中", false, RequestType.POST, url, null, json, token,
                        new WagesPlusCallback(this));
                HttpRequestManager.launch(getActivity(), httpJsonAsyncOptions);

            }
        }

        // The view is returned right away. Every request above completes later through its
        // callback.
        return view;
    }

    /**
     * Renders wagesList entries, one per row: the amount with a 元 suffix, the detail name, and an
     * optional remark line.
     */
    class WagesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return wagesList.size();
        }

        @Override
        public Object getItem(int position) {
            return wagesList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            // A recycled row is reused when the list supplies one, and list_salary_detail is
            // inflated only otherwise. The child views are looked up on every call.
            if (convertView != null) {
                view = convertView;
            } else {
                LayoutInflater inflater = LayoutInflater.from(SalaryDetailFragment.this.getActivity());
                view = inflater.inflate(R.layout.list_salary_detail, parent, false);
            }
            TextView money = (TextView) view.findViewById(R.id.jin_e);
            TextView detail = (TextView) view.findViewById(R.id.xiangmu_detail);
            TextView remarkView = (TextView) view.findViewById(R.id.remark);
            WagesPlus wagesPlus = wagesList.get(position);
            // Amount is passed through NumberUtil.round with 3 before the currency suffix is appended.
            money.setText(NumberUtil.round(wagesPlus.getPlusAmount(), 3) + "元");
            detail.setText(wagesPlus
                    .getDetailName());
            String remark = wagesPlus.getRemark();
            // Visibility is set in both branches because a recycled row may still carry the
            // previous item's remark state.
            if (remark == null || "".equals(remark)) {
                remarkView.setVisibility(View.GONE);
            } else {
                remarkView.setVisibility(View.VISIBLE);
                remarkView.setText("备注:" + remark);
            }
            return view;
        }
    }

    /**
     * Renders omsList entries as the work date, formatted with Chinese year, month and day units
     * and passed through LanguageTranslator, next to the hours value.
     */
    class OmsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return omsList.size();
        }

        @Override
        public Object getItem(int position) {
            return omsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            if (convertView != null) {
                view = convertView;
            } else {
                LayoutInflater inflater = LayoutInflater.from(SalaryDetailFragment.this.getActivity());
                view = inflater.inflate(R.layout.list_salary_oms_layout, parent,
                        false);
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
            TextView Name = (TextView) view.findViewById(R.id.salary_detail_name);
            TextView num = (TextView) view.findViewById(R.id.salary_detail_num);
            OmsList90Days omsList90Days = omsList.get(position);
            // For a null entry nothing is set, so a recycled row keeps the texts of the item it
            // showed before.
            if (omsList90Days != null) {
                new LanguageTranslator().translateView(simpleDateFormat.format(omsList90Days.getWkDate()), Name);
                StringBuffer sb = new StringBuffer();
                // Whole hours are shown as an integer, and fractional hours through NumberUtil.round with 2,
                // before the H suffix.
                if (!NumberUtil.hasDecimal(omsList90Days.getWkTimeNum2().floatValue())) {
                    // A value without a fractional part is printed as an int, so 8.0 appears as
                    // "8H".
                    sb.append(omsList90Days.getWkTimeNum2().intValue());
                } else {
                    sb.append(NumberUtil.round(omsList90Days.getWkTimeNum2(), 2));
                }
                num.setText(sb.toString() + "H");
            }
            return view;
        }
    }

    /**
     * Renders attendanceList entries, and the row format depends on the fragment's condition at
     * the time each row is drawn. Every format shows the date in the first column.
     */
    class CardAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return attendanceList.size();
        }

        @Override
        public Object getItem(int position) {
            return attendanceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            if (convertView != null) {
                view = convertView;
            } else {
                LayoutInflater inflater = LayoutInflater.from(SalaryDetailFragment.this.getActivity());
                view = inflater.inflate(R.layout.list_salary_card_layout, parent,
                        false);
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
            TextView Name = (TextView) view.findViewById(R.id.salary_detail_name);
            TextView num = (TextView) view.findViewById(R.id.salary_detail_num);
            Atteemployment atteemployment = attendanceList.get(position);
            if (atteemployment != null) {
                // Only Q, TS and CARD set any text. Under any other condition rows stay as
                // inflated or recycled.
                if ("Q".equals(condition)) {
                    Name.setText(simpleDateFormat.format(atteemployment.getWhatDate()));
                    // getSumQq is parsed as a whole number and multiplied by 60, so "2" shows as
                    // "120分钟". parseInt throws for null or non-integer text such as "1.5".
                    num.setText(Integer.parseInt(atteemployment.getSumQq()) * 60 + "分钟");
                } else if ("TS".equals(condition)) {
                    Name.setText(simpleDateFormat.format(atteemployment.getWhatDate()));
                    String qb = "";
                    // The remark must equal exactly "T," or "S,". Any other remark leaves the
                    // label empty before the leave minutes are appended.
                    if ("T,".equals(atteemployment.getRemk())) {
                        qb = "迟到";
                    } else if ("S,".equals(atteemployment.getRemk())) {
                        qb = "早退";
                    }
                    new LanguageTranslator().translateView(JsonHelper.joinToBuilder(qb, ": ")
                            .append(atteemployment.getTimeLeave()).append("分钟").toString(), num);
                } else if ("CARD".equals(condition)) {
                    Name.setText(simpleDateFormat.format(atteemployment.getWhatDate()));
                    num.setText(atteemployment.getExceptionCount() + "次");
                }
            }
            return view;
        }
    }

    /**
     * Renders dormitoryList entries with water, electricity, management and stay charges, each
     * followed by 元.
     */
    class DormitoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dormitoryList.size();
        }

        @Override
        public Object getItem(int position) {
            return dormitoryList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            if (convertView != null) {
                view = convertView;
            } else {
                LayoutInflater inflater = LayoutInflater.from(SalaryDetailFragment.this.getActivity());
                view = inflater.inflate(R.layout.list_salary_dormitory_layout,
                        parent, false);
            }
            TextView waterPrice = (TextView) view.findViewById(R.id.salary_water_price);
            TextView electriPrice = (TextView) view.findViewById(R.id.salary_electri_price);
            TextView managePrice = (TextView) view.findViewById(R.id.salary_manage_num);
            TextView stayPrice = (TextView) view.findViewById(R.id.salary_stay_num);
            Dormitory dormitory = dormitoryList.get(position);
            if (dormitory != null) {
                waterPrice.setText(dormitory.getWaterPrice() + "元");
                electriPrice.setText(dormitory.getElectriPrice() + "元");
                managePrice.setText(dormitory.getManagePrice() + "元");
                stayPrice.setText(dormitory.getStayPrice() + "元");
            }
            return view;
        }
    }

    /**
     * ArrayAdapter over per-day meal-card data. Each row shows the day and contains a nested list
     * of that day's records.
     */
    class PosXfAdapter extends ArrayAdapter<EcardPosXfdataByDay> {

        public PosXfAdapter(Context context, List<EcardPosXfdataByDay> ecardPosList) {
            // Resource id 0 is passed because getView is overridden and inflates
            // list_ecard_pos_layout itself.
            super(context, 0, ecardPosList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            if (convertView != null) {
                view = convertView;
            } else {
                LayoutInflater inflater = LayoutInflater.from(SalaryDetailFragment.this.getActivity());
                view = inflater.inflate(R.layout.list_ecard_pos_layout, parent, false);
            }
            EcardPosXfdataByDay ecardPosXfdataByDay = getItem(position);
            TextView xiaoFei = (TextView) view.findViewById(R.id.salary_posxf);
            // The nested view is cast to ListViewForScrollView, so list_ecard_pos_layout must
            // declare that class under pos_listview.
            ListView listView = (ListViewForScrollView) view.findViewById(R.id.pos_listview);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
            List<EcardPosRecord> posRecords = ecardPosXfdataByDay.getChild();
            xiaoFei.setText(simpleDateFormat.format(ecardPosXfdataByDay.getDay()));
            // A new PosRecordAdapter is built on every getView call, so a recycled row always
            // shows the current day's child records.
            listView.setAdapter(new PosRecordAdapter(getActivity(), posRecords));

            return view;
        }
    }

    /**
     * Renders one day's EcardPosRecord entries inside the nested list, reusing the card row
     * layout.
     */
    class PosRecordAdapter extends ArrayAdapter<EcardPosRecord> {

        public PosRecordAdapter(Context context, List<EcardPosRecord> ecardPosRecords) {
            super(context, 0, ecardPosRecords);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            if (convertView != null) {
                view = convertView;
            } else {
                LayoutInflater inflater = LayoutInflater.from(SalaryDetailFragment.this.getActivity());
                view = inflater.inflate(R.layout.list_salary_card_layout, parent,
                        false);
            }
            EcardPosRecord ecardPosRecord = getItem(position);
            // "H时m分" prints the hour and minute without padding, so a record at 09:05 shows as
            // "9时5分".
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("H时m分");
            TextView Name = (TextView) view.findViewById(R.id.salary_detail_name);
            TextView num = (TextView) view.findViewById(R.id.salary_detail_num);
            if (ecardPosRecord != null) {
                new LanguageTranslator().translateView(simpleDateFormat.format(ecardPosRecord.getXfposday()), Name);
                String xfMoney = "元";
                // Only an isExempt value of exactly "Y" marks the amount as 元(减免); every other
                // value, including null, shows plain 元.
                if ("Y".equals(ecardPosRecord.getIsExempt())) {
                    xfMoney = "元(减免)";
                }
                // The device name is joined directly to the amount rounded by NumberUtil.round
                // with 1, with no separator.
                num.setText(ecardPosRecord.getDevName() + NumberUtil.round(ecardPosRecord.getXfusemoney(), 1) + xfMoney);
            }
            return view;
        }
    }

    /**
     * Renders lavList entries using the same row layout as OmsAdapter: the leave date and the
     * hours followed by 小时.
     */
    class LavAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lavList.size();
        }

        @Override
        public Object getItem(int position) {
            return lavList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            if (convertView != null) {
                view = convertView;
            } else {
                LayoutInflater inflater = LayoutInflater.from(SalaryDetailFragment.this.getActivity());
                view = inflater.inflate(R.layout.list_salary_oms_layout, parent,
                        false);
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
            TextView Name = (TextView) view.findViewById(R.id.salary_detail_name);
            TextView num = (TextView) view.findViewById(R.id.salary_detail_num);
            LavDetail lavDetail = lavList.get(position);
            if (lavDetail != null) {
                // A null date is shown as an empty string instead of being formatted.
                String name = lavDetail.getEclsDate() != null ? simpleDateFormat.format(lavDetail.getEclsDate()) : "";
                new LanguageTranslator().translateView(name, Name);
                num.setText(lavDetail.getLavHour() + "小时");
            }
            return view;
        }
    }
}
