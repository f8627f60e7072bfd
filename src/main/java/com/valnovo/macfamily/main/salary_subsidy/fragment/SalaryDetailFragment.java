/*
 * Shows one detail list for a salary item chosen by fragment arguments: year, month, a condition
 * code and an optional title. onCreate reads the arguments, builds the adapters and backing lists,
 * and sets the activity title either directly or through an asynchronous column-description
 * request handled by SalaryTitleCallback. onCreateView inflates the layout and attaches an
 * empty-state text. It then uses the condition code to pick one URL, parameter set and callback,
 * and sends a single POST. Each callback object receives this fragment, so it can reach the lists
 * and adapters, and each inner adapter renders one kind of record; food records nest a per-day
 * list of purchase rows.
 */
package com.valnovo.macfamily.main.salary_subsidy.fragment;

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
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.bean.Atteemployment;
import com.valnovo.macfamily.bean.Dormitory;
import com.valnovo.macfamily.bean.EcardPosRecord;
import com.valnovo.macfamily.bean.EcardPosXfdataByDay;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.LavDetail;
import com.valnovo.macfamily.bean.OmsList90Days;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.WagesPlus;
import com.valnovo.macfamily.ccm.common.AppInfo;
import com.valnovo.macfamily.util.DialogHelper;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.util.UserUtil;
import com.valnovo.macfamily.view.ListViewForScrollView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

//detail明细
public class SalaryDetailFragment extends BaseFragment{

	/**
	 * Target list for whichever adapter shows the results; its empty view is attached in
	 * onCreateView, so it shows a placeholder until an adapter with items is set.
	 */
	ListView listView;
	/**
	 * Adapters are created once in onCreate and read the list fields below on every getCount and
	 * getView, so the matching list must exist before an adapter is attached to listView.
	 */
	WagesPlusAdapter wagesPlusAdapter;
	OmsAdapter omsAdapter;
	CardAdapter cardAdapter;
	DormitoryAdapter dormitoryAdapter;
	LavDetailAdapter lavAdapter;
	/**
	 * Backing lists for the adapters; each adapter reads its list directly rather than holding its
	 * own copy.
	 */
	List<WagesPlus> wagesPlusList;
	List<OmsList90Days> omsList;
	List<Dormitory> dormitoryList;
	List<EcardPosXfdataByDay> ecardPosList;
	List<Atteemployment> attendanceList;
	List<LavDetail> lavList;
	/**
	 * Arrives as a string argument and is parsed with Integer.parseInt in onCreateView, so a null
	 * or non-numeric value throws NumberFormatException there.
	 */
	private String year;//获取年份
	private String month;//获取月份

	/**
	 * Selects both the request sent in onCreateView and, in CardAdapter, which fields each row
	 * shows, so the two switches must stay in step.
	 */
	String condition;
	/**
	 * When non-empty, it is used as the activity title and no title request is sent.
	 */
	private String titleName;
	/**
	 * Held as fields so code running after onCreateView can still reach the total row and its
	 * text.
	 */
	LinearLayout totalMoneyLayout;
	TextView totalMoneyText;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 wagesPlusAdapter = new WagesPlusAdapter();
		 omsAdapter = new OmsAdapter();
		 cardAdapter = new CardAdapter();
		 dormitoryAdapter = new DormitoryAdapter();
		 lavAdapter = new LavDetailAdapter();
		wagesPlusList = new ArrayList<>();
		 omsList = new ArrayList<>();
		 dormitoryList = new ArrayList<>();
		 attendanceList = new ArrayList<>();
			ecardPosList = new ArrayList<>();
			new ArrayList<>();
		// getArguments() must be non-null here; the fragment has to be created with a Bundle
		// holding these keys or onCreate throws NullPointerException.
		year = getArguments().getString("SalaryDetailFragment.Year");
		month = getArguments().getString("SalaryDetailFragment.Month");
		condition = getArguments().getString("SalaryDetailFragment.Condition");
		titleName = getArguments().getString("SalaryDetailFragment.TitleName");
		// Title priority: a supplied titleName first, then a server lookup when a condition
		// exists, and otherwise a blank title.
		if(titleName!=null&&!"".equals(titleName)){
			getActivity().setTitle(titleName);
		}else if(condition!=null&&!"".equals(condition)){
			HashMap<String,Object> params = new HashMap<>();
			params.put("tableName", "HR_WAGES_PLUS_CATEGORY");
			params.put("columnName", "MAIN_CATEGORY_NO");
			// The lookup asks for descriptions of MAIN_CATEGORY_NO in HR_WAGES_PLUS_CATEGORY; the
			// reply arrives asynchronously, so the title can change after the view is shown.
			HttpRequestUtil.sendRequest(getActivity(),new HttpJsonAsyncOptions(true,"",true, RequestType.POST, Urls.queryColumnDesc.getValue(),params,SessionUtil.getSessionId(getActivity()),new SalaryTitleCallback(this)));

		}else{
			getActivity().setTitle("");
		}

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Builds the view and starts the data request; the list fills only when the chosen
		// callback responds.
		View v = inflater.inflate(R.layout.salary_detail_fragment, container, false);
		listView = v.findViewById(R.id.listview);
		totalMoneyLayout = v.findViewById(R.id.total_money);
		totalMoneyText = v.findViewById(R.id.jin_e_total);
		// Empty-state label built in code instead of in the layout, styled as centred grey text on
		// white.
		TextView textView = new TextView(getActivity());
		textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		textView.setTextColor(getResources().getColor(R.color.grey_8));
		textView.setTextSize(18);
		new DialogHelper().setText("暂无薪资细项",textView);
		textView.setBackgroundColor(getResources().getColor(R.color.white));
		textView.setGravity(Gravity.CENTER);
		((ViewGroup) listView.getParent()).addView(textView);
		// ListView hides itself and shows this label while it has no adapter or its adapter is
		// empty.
		listView.setEmptyView(textView);

		// With a null or empty condition no request is sent and only the empty-state label is
		// shown.
		if (condition != null && !"".equals(condition)) {
			// Codes 1, 2 and 3 share one endpoint; the code itself travels as typeNo, and the
			// constructor overload taking a null map followed by a JSONObject is used.
			if ("1".equals(condition) || "2".equals(condition) || "3".equals(condition)) {
				String baseUrl = Urls.queryOverWorks.getValue();
				String sessionId = SessionUtil.getSessionId(getActivity());
				JSONObject params = new JSONObject();
				params.put("year",Integer.parseInt(year));
				params.put("month",Integer.parseInt(month));
				params.put("typeNo",condition);
				HttpJsonAsyncOptions options =new HttpJsonAsyncOptions(true, "", false, RequestType.POST,baseUrl, null,params,
						sessionId, new OverWorkCallback(this));
				HttpRequestUtil.sendRequest(getActivity(),options);

			}else if ("".equals(condition) || "".equals(condition)|| "CARD".equals(condition)) {
				// Replaced by the first matching test in the chain below; order matters because
				// later tests are skipped once one matches.
				String baseUrl = "";

				if ("".equals(condition)) {
					 baseUrl = Urls.queryNoWorks.getValue();
				} else if ("".equals(condition)) {
					baseUrl= Urls.queryDelayAndLeave.getValue();
				} else if ("CARD".equals(condition)) {
					baseUrl= Urls.queryCardException.getValue();
				}
				
				String sessionId = SessionUtil.getSessionId(getActivity());
				HashMap<String,Object> params = new HashMap<>();
				params.put("year",Integer.parseInt(year));
				params.put("month",Integer.parseInt(month));
				HttpJsonAsyncOptions options =new HttpJsonAsyncOptions(true, "", false, RequestType.POST,baseUrl, params,
						sessionId, new AttendanceCallback(this));
				HttpRequestUtil.sendRequest(getActivity(),options);

				
			}else if ("".equals(condition) || "".equals(condition)|| "".equals(condition)){
				// Leave queries send year, month and a fixed typeNo to queryLeaves, handled by
				// LeaveCallback.
				String baseUrl = Urls.queryLeaves.getValue();
				String sessionId = SessionUtil.getSessionId(getActivity());
				HashMap<String,Object> params = new HashMap<>();
				params.put("year",Integer.parseInt(year));
				params.put("month",Integer.parseInt(month));
				params.put("typeNo","");
				HttpJsonAsyncOptions options =new HttpJsonAsyncOptions(true, "", false, RequestType.POST,baseUrl, params,
						sessionId, new LeaveCallback(this));
				HttpRequestUtil.sendRequest(getActivity(),options);

			} else if("ACCOM".equals(condition)){
				// Dormitory charges for the given month, handled by DormitoryCallback.
				String baseUrl = Urls.queryDormitoryByEmpNoAndMonth.getValue();
				String sessionId = SessionUtil.getSessionId(getActivity());
				HashMap<String,Object> params = new HashMap<>();
				params.put("year",Integer.parseInt(year));
				params.put("month",Integer.parseInt(month));
				HttpJsonAsyncOptions options =new HttpJsonAsyncOptions(true, "", false, RequestType.POST,baseUrl, params,
						sessionId, new DormitoryCallback(this));
				HttpRequestUtil.sendRequest(getActivity(),options);
			} else if ("FOOD".equals(condition)) {
				// Food purchases are queried by a date range built from year and month instead of
				// by month fields.
				String baseUrl = Urls.queryPosXfdataByEmpNoAndDStartDateAndEndDateForDetail.getValue();
				String sessionId = SessionUtil.getSessionId(getActivity());
				// Start carries only year and month, unpadded, for example Y/4 for month "4".
				String startDateStr=year+"/"+month+"";
				int mon = Integer.parseInt(month);
				String dateStr="";
				// Pads the next month to two digits so it matches the yyyy/MM/dd pattern; month
				// "4" gives Y/05/01.
				if ((mon+1)<10) {
					 dateStr=year+"/0"+(mon+1)+"/01";
				} else {
					dateStr=year+"/"+(mon+1)+"/01";
				}
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
				// Defaults to the current time, so a failed parse still leaves a usable date and
				// the range is then based on today.
				Date setDate=new Date();
				try {
					setDate = sdf.parse(dateStr);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// end date: first day of the next month minus one day
		        Calendar calendar = Calendar.getInstance();
		        calendar.setTime(setDate);
		        // Setting day 0 makes the lenient Calendar roll back to the last day of the
		        // previous month: Y/05/01 becomes Y/04/30. For month "12" the string is Y/13/01,
		        // which lenient parsing reads as January of the next year, so the end becomes
		        // Y/12/31.
		        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH)-1);
		        dateStr =sdf.format(calendar.getTime());
				HashMap<String,Object> params = new HashMap<>();
				params.put("startDateStr",startDateStr);
				params.put("endDateStr",dateStr);
				HttpJsonAsyncOptions options =new HttpJsonAsyncOptions(true, "", false, RequestType.POST,baseUrl, params,
						sessionId, new PosXfdataCallback(this));
				HttpRequestUtil.sendRequest(getActivity(),options);
			}else {
				// addTotal and minusTotal go to the dispatch-plus endpoint and every other code to
				// queryWagesPlus; both send month and condition but no year, plus
				// UserUtil.userParam, and share WagesPlusCallback.
				String baseUrl = "addTotal".equals(condition) || "minusTotal".equals(condition)? Urls.employeeSearch_queryDispatchPlus.getValue(): Urls.queryWagesPlus.getValue();
				String sessionId = SessionUtil.getSessionId(getActivity());
				JSONObject params = new JSONObject();
				params.put("month",Integer.parseInt(month));
				params.put("condition",condition);
				params.put("",UserUtil.userParam);
				HttpJsonAsyncOptions options =new HttpJsonAsyncOptions(true, "", false, RequestType.POST,baseUrl, null,params,
						sessionId, new WagesPlusCallback(this));
				HttpRequestUtil.sendRequest(getActivity(),options);
			}
		}	
				
		return v;
	}
	/**
	 * Renders WagesPlus rows showing amount, item name and an optional remark.
	 */
	class WagesPlusAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return wagesPlusList.size();
		}

		@Override
		public Object getItem(int position) {
			return wagesPlusList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a layout is inflated only when no old view is offered, and every
			// field is then overwritten.
			if(convertView==null)
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_salary_detail,parent,false);
			TextView money_tv1= convertView.findViewById(R.id.jin_e);
			TextView TopName_tv2= convertView.findViewById(R.id.xiangmu_detail);	
			TextView remark_tv= convertView.findViewById(R.id.remark);	
			WagesPlus wagesPlus = (WagesPlus) getItem(position);
			// The amount is rendered through AppInfo.formatNumber with argument 3 before
			// conversion to text.
			money_tv1.setText(AppInfo.formatNumber(wagesPlus.getPlusAmount(),3)+"");
			TopName_tv2.setText(wagesPlus.getDetailName());
			// Both branches set visibility because a recycled row may carry the previous item's
			// state; without the VISIBLE call a remark hidden earlier would stay hidden.
			if(wagesPlus.getRemark()==null||"".equals(wagesPlus.getRemark())){
				remark_tv.setVisibility(View.GONE);
			}else{
				String remark=wagesPlus.getRemark();
				remark_tv.setVisibility(View.VISIBLE);
				remark_tv.setText(""+remark);
			}
			return convertView;
		}
	}
	/**
	 * Renders OmsList90Days rows showing a formatted work date and its time value.
	 */
	class OmsAdapter extends BaseAdapter{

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
			if(convertView==null)
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_salary_oms_layout,parent,false);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("");
			TextView textView = (TextView) convertView.findViewById(R.id.salary_detail_name);
			TextView numView = (TextView) convertView.findViewById(R.id.salary_detail_num);
			OmsList90Days omsList90Days = omsList.get(position);
			if(omsList90Days!=null){
				DialogHelper dialogHelper = new DialogHelper();
				dialogHelper.setText(simpleDateFormat.format(omsList90Days.getWkDate()),textView);
				StringBuffer  dialogBuffer = new StringBuffer();
				// When AppInfo.hasDecimal reports false, the value is shown via intValue, so 8.0
				// appears as "8"; otherwise formatNumber with argument 2 is used.
				if(!AppInfo.hasDecimal(omsList90Days.getWkTimeNum2().floatValue()))
					dialogBuffer.append(omsList90Days.getWkTimeNum2().intValue());
				else
					dialogBuffer.append(AppInfo.formatNumber(omsList90Days.getWkTimeNum2(),2));
				numView.setText(dialogBuffer.toString()+"");
			}
			return convertView;
		}
	}
	/**
	 * Renders attendance rows whose second column depends on condition, the same code that chose
	 * the request.
	 */
	class  CardAdapter extends BaseAdapter{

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
			if(convertView==null)
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_salary_card_layout,parent,false);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("");
		    TextView textView = (TextView) convertView.findViewById(R.id.salary_detail_name);
		    TextView numView = (TextView) convertView.findViewById(R.id.salary_detail_num);
			Atteemployment atteemployment = attendanceList.get(position);
			if(atteemployment!=null){
				if("".equals(condition)){
					textView.setText(simpleDateFormat.format(atteemployment.getWhatDate()));
					// The sum is parsed as an integer and multiplied by 60, so "2" is shown as
					// "120"; a non-numeric value throws NumberFormatException.
					numView.setText(Integer.parseInt(atteemployment.getSumQq())*60+"");
				}else if("".equals(condition)){
					textView.setText(simpleDateFormat.format(atteemployment.getWhatDate()));
					// Builds the leave text from a prefix, a remark-dependent label, a colon and
					// the leave time, then passes it to DialogHelper.setText.
					StringBuffer stringBuffer = new StringBuffer();
					stringBuffer.append("");
					if("".equals(atteemployment.getRemk())){
						stringBuffer.append("");
					}else  if("".equals(atteemployment.getRemk())){
						stringBuffer.append("");
					}
					DialogHelper dialogHelper = new DialogHelper();
					stringBuffer.append(": ");
					stringBuffer.append(atteemployment.getTimeLeave());
					stringBuffer.append("");
					dialogHelper.setText(stringBuffer.toString(),numView);
				}else if("CARD".equals(condition)){
					textView.setText(simpleDateFormat.format(atteemployment.getWhatDate()));
					numView.setText(atteemployment.getExceptionCount()+"");
				}
				}
			return convertView;
		}
	}
	/**
	 * Renders Dormitory rows with water, electricity, management and stay charges, each turned
	 * into text by string concatenation.
	 */
	class DormitoryAdapter extends BaseAdapter{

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
			if(convertView==null)
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_salary_dormitory_layout,parent,false);
		 TextView waterPriceView = (TextView) convertView.findViewById(R.id.salary_water_price);
		 TextView EletricPriceView = (TextView) convertView.findViewById(R.id.salary_electri_price);
		 TextView manageNumView = (TextView) convertView.findViewById(R.id.salary_manage_num);
		 TextView stayNumView = (TextView) convertView.findViewById(R.id.salary_stay_num);
			Dormitory dormitory = dormitoryList.get(position);
			if(dormitory!=null){
				waterPriceView.setText(dormitory.getWaterPrice()+"");
				EletricPriceView.setText(dormitory.getElectriPrice()+"");
				manageNumView.setText(dormitory.getManagePrice()+"");
				stayNumView.setText(dormitory.getStayPrice()+"");
				}
			return convertView;
		}
	}

	/**
	 * Reuses the OMS row layout to show a date and a leave-hour value.
	 */
	class LavDetailAdapter extends BaseAdapter{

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
			if(convertView==null)
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_salary_oms_layout,parent,false);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("");
			TextView textView = (TextView) convertView.findViewById(R.id.salary_detail_name);
			TextView numView = (TextView) convertView.findViewById(R.id.salary_detail_num);
			LavDetail lavDetail = lavList.get(position);
			if(lavDetail!=null){
				DialogHelper dialogHelper = new DialogHelper();
				// A null date leaves the name column blank rather than calling format with null.
				dialogHelper.setText(lavDetail.getEclsDate()!=null?simpleDateFormat.format(lavDetail.getEclsDate()):"",textView);
				numView.setText(lavDetail.getLavHour()+"");
			}
			return convertView;
		}
	}
	/**
	 * ArrayAdapter is given resource 0 because getView is overridden and inflates its own layout;
	 * getItem reads from the list passed in.
	 */
	class EcardPosAdapter extends ArrayAdapter<EcardPosXfdataByDay> {
		public EcardPosAdapter(Context context, List<EcardPosXfdataByDay> objects) {
			super(context,0, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null)
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_ecard_pos_layout,parent,false);
			EcardPosXfdataByDay xfdataByDay = getItem(position);
			TextView parentTv = (TextView) convertView.findViewById(R.id.salary_posxf);
			// Each day row holds a nested list whose height is handled by ListViewForScrollView
			// inside the outer scrolling list.
			ListViewForScrollView listView = convertView.findViewById(R.id.pos_listview);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("");
			List<EcardPosRecord> ecardPosRecordList = xfdataByDay.getChild();
			parentTv.setText(simpleDateFormat.format(xfdataByDay.getDay()));
			// A new inner adapter is set on every call, so a recycled row always shows the current
			// day's records rather than the previous day's.
			listView.setAdapter(new EcardPosRecordAdapter(getActivity(),ecardPosRecordList));
			return convertView;
		}
	}
	/**
	 * Renders one purchase record as a date plus text combining the device name, the amount and an
	 * exemption marker.
	 */
	class EcardPosRecordAdapter extends ArrayAdapter<EcardPosRecord>  {


		public EcardPosRecordAdapter(Context context,List<EcardPosRecord> ecardPosRecordList ){

			// Resource 0 is passed for the same reason as the outer adapter: getView inflates its
			// own layout.
			super(context,0,ecardPosRecordList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null)
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_salary_card_layout,parent,false);
			EcardPosRecord  ecardPosRecord= getItem(position);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("");
			TextView tv_date = convertView.findViewById(R.id.salary_detail_name);
			TextView tv_shop = convertView.findViewById(R.id.salary_detail_num);
			if(ecardPosRecord!=null){
				DialogHelper dialogHelper = new DialogHelper();
				dialogHelper.setText(simpleDateFormat.format(ecardPosRecord.getXfposday()),tv_date);
				StringBuffer stringBuffer = new StringBuffer();
				stringBuffer.append(ecardPosRecord.getDevName());
				// The amount passes through AppInfo.formatNumber with argument 1 and is appended
				// directly after the device name.
				stringBuffer.append(AppInfo.formatNumber(ecardPosRecord.getXfusemoney(),1));
				stringBuffer.append("");
				// The trailing marker is chosen by comparing getIsExempt against a fixed value.
				stringBuffer.append("".equals(ecardPosRecord.getIsExempt())?"":"");
				tv_shop.setText(stringBuffer.toString());
			}
			return convertView;
		}
	}
}
