/*
 * Shows the messages of one message type and opens whatever each one points to. onCreate reads the
 * type and title from the fragment arguments, builds NoticeAdapter over noticeList and requests
 * the messages, handing the reply to UserMessagesCallback. onCreateView wires the edit bar's
 * select-all, mark-read and delete buttons and sends row taps to NoticeDetailItemClick, which
 * calls back into openUserMessage; openNoticeDetail turns a notice reply into a detail screen.
 * noticeList and userMessageList are read at the same row position, so they must stay aligned with
 * the list rows. Salary messages pass through a gesture-password screen first, with
 * salaryMonthCode carrying the month across to onActivityResult.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.ApplyLeaveDetailActivity;
import com.valnovo.macfamily.activity.AttendanceActivity;
import com.valnovo.macfamily.activity.CardApplyDetailActivity;
import com.valnovo.macfamily.activity.CardExceptionApplyBActivity;
import com.valnovo.macfamily.activity.CashgiftDetailActivity;
import com.valnovo.macfamily.activity.ExpressDetailActivity;
import com.valnovo.macfamily.activity.GesturePointPasswordNewActivity;
import com.valnovo.macfamily.activity.InReApplyJobActivity;
import com.valnovo.macfamily.activity.InnerRecruitDetailActivity;
import com.valnovo.macfamily.activity.PersonBaseInfosActivity;
import com.valnovo.macfamily.activity.PersonContactInfosActivity;
import com.valnovo.macfamily.activity.PersonDegreeInfosActivity;
import com.valnovo.macfamily.activity.PersonMarrayInfosActivity;
import com.valnovo.macfamily.activity.PersonTelephoneInfosActivity;
import com.valnovo.macfamily.activity.ProveOpenDetailActivity;
import com.valnovo.macfamily.activity.WomenRecordDetailActivity;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.adapter.NoticeAdapter;
import com.valnovo.macfamily.bean.CardException;
import com.valnovo.macfamily.bean.CashgiftApplyB;
import com.valnovo.macfamily.bean.CertificateApplyB;
import com.valnovo.macfamily.bean.DebitCardApplyB;
import com.valnovo.macfamily.bean.HrJobRecommend;
import com.valnovo.macfamily.bean.HrJobRecruit;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.LeaveApplyB;
import com.valnovo.macfamily.bean.Notice;
import com.valnovo.macfamily.bean.PersonalInfoApplyB;
import com.valnovo.macfamily.bean.SpecialWomanApplyB;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.UserMessage;
import com.valnovo.macfamily.main.salary_subsidy.activity.SalaryActivity;
import com.valnovo.macfamily.main.socialSecurity_healthcare.activity.HealthCheckResultActivity;
import com.valnovo.macfamily.main.socialSecurity_healthcare.activity.SocialSecurityIndexActivity;
import com.valnovo.macfamily.pubModel.activity.WebPageActivity;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.view.CustomDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class NoticeDetailFragments extends BaseFragment {
	String extraString1;
	String extraString2;
	String extraString3;
	String extraString4;
	String extraString5;
	/**
	 * Set in onCreateOptionsMenu to the menu the framework passed in.
	 */
	Menu optionsMenu;
	/**
	 * Host activity, captured in onCreate; used for every intent, cookie lookup and request, and
	 * read directly by NoticeDetailItemClick and ReadMarkCallback.
	 */
	FragmentActivity activity;
	/**
	 * Built in onCreate over noticeList; HidePostedBadgeRunnable looks up a row's badge through
	 * it.
	 */
	NoticeAdapter noticeAdapter;
	ListView listView;
	LinearLayout noticeLayout;
	private TextView selectAllView;
	private TextView readedView;
	private TextView deleteView;
	Long messageId;
	/**
	 * The same list object the adapter was given, so changes to it show in the list after
	 * notifyDataSetChanged; the delete button removes checked entries from it directly.
	 */
	List<Notice> noticeList;
	/**
	 * An empty value makes loadMessagesByType finish the activity instead of sending a request.
	 */
	String currentType = "";
	/**
	 * Read by NoticeDetailItemClick at the tapped row's position, alongside noticeList at that
	 * same index.
	 */
	List<UserMessage> userMessageList;
	private String messageType;
	private String title;
	/**
	 * The delete button sends its server request and refreshes the list only while this is true;
	 * set through setDeleteMode.
	 */
	private boolean deleteMode;
	/**
	 * Bound to the looper of the thread that constructs the fragment; ReadMarkCallback posts the
	 * badge-hiding runnable to it.
	 */
	Handler handler = new Handler();
	/**
	 * Second part of a "C" message's msgId, kept until the gesture-password screen returns;
	 * onActivityResult reads its first four characters as the year and the rest as the month, so a
	 * six-digit code gives a four-digit year and a month with any leading zero dropped by
	 * Integer.valueOf.
	 */
	String salaryMonthCode;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK continues, so backing out of the gesture-password screen opens nothing.
		if (resultCode != Activity.RESULT_OK)
			return;

		// Request code 1 is the one openUserMessage uses when starting the gesture-password
		// screen.
		switch (requestCode) {
		case 1:
			Intent intent = new Intent(activity, SalaryActivity.class);

			// A code that is null or shorter than five characters opens the salary screen with no
			// initial year or month.
			if (salaryMonthCode != null && salaryMonthCode.length() >= 5) {
				Integer year = Integer.valueOf(salaryMonthCode.substring(0,
						4));
				Integer month = Integer.valueOf(salaryMonthCode.substring(4));

				if (year != null && month != null) {
					intent.putExtra("SalaryFragment.init_year", year);
					intent.putExtra("SalaryFragment.init_month", month);
				}
			}

			// The salary screen starts whether or not the year and month extras were added.
			startActivity(intent);

			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// getArguments() must be non-null and carry the message type and title; both are read
		// before any view exists.
		messageType = getArguments().getString("com.valnovo.fujinfamily.activity.fragment.NoticeDetailActivity.messageType");
		title = getArguments().getString("com.valnovo.fujinfamily.activity.fragment.NoticeDetailActivity.title");
		
		noticeList = new ArrayList<Notice>();
		setHasOptionsMenu(true);
		
		// The adapter receives noticeList itself, not a copy, along with a reference to this
		// fragment.
		noticeAdapter = new NoticeAdapter(getActivity(),NoticeDetailFragments.this, noticeList);
		getActivity().setTitle(title);

		// Being the later of the two calls, this false is the value in effect, so the fragment
		// does not ask to contribute options-menu items.
		setHasOptionsMenu(false);
		RequestType requestType = RequestType.GET;
		String url = Urls.queryUserMessagesByType.getValue();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("messageType", messageType);
		// Requests the messages of messageType with the session cookie; the response is handled by
		// UserMessagesCallback, which receives this fragment.
		HttpJsonAsyncOptions asyncOptions = new HttpJsonAsyncOptions(true, "正在加载未读消息", true,
				requestType, url, params, null, SessionUtil.getCookie(NoticeDetailFragments.this.activity), null,
				new UserMessagesCallback(this));
		HttpRequestUtil.request(activity, asyncOptions);


	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Keeps the menu in optionsMenu, then inflates message_menu through a fresh MenuInflater
		// on the activity instead of the one passed in.
		optionsMenu = menu;
		MenuInflater menuInflater = new MenuInflater(getActivity());
		menuInflater.inflate(R.menu.message_menu, menu);
		super.onCreateOptionsMenu(menu, menuInflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_notice_list, container,
				false);
		listView = (ListView) view.findViewById(R.id.listView);
		noticeLayout = (LinearLayout) view.findViewById(R.id.notice_linear);
		selectAllView = (TextView) view.findViewById(R.id.quanxuan);
		readedView = (TextView) view.findViewById(R.id.readed);
		deleteView = (TextView) view.findViewById(R.id.deleteBtn);
		// The select-all, read and delete bar stays hidden until toggleEditMode enters edit mode.
		noticeLayout.setVisibility(View.GONE);
		// listView添加空数据时显示的view
		ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		TextView textView = new TextView(getActivity());
		textView.setLayoutParams(mParams);
		textView.setText("您暂未接受消息");
		textView.setTextColor(getActivity().getResources().getColor(
				R.color.normal_font));
		textView.setTextSize(20);
		textView.setBackgroundColor(0xFFFFFFFF);
		textView.setGravity(Gravity.CENTER);
		((ViewGroup) listView.getParent()).addView(textView);
		// setEmptyView only switches visibility between the list and this view, so the view had to
		// be added to the list's parent first; it shows while the list has no adapter or an empty
		// one.
		listView.setEmptyView(textView);
		listView.setBackgroundColor(getActivity().getResources().getColor(
				R.color.white));

		// The button's own label is the toggle state: "取消全选" clears every row's check flag, "全选"
		// sets them all, and each branch swaps the label; any other label does nothing. listView
		// must already have a NoticeAdapter set.
		selectAllView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NoticeAdapter Adapter = (NoticeAdapter) listView.getAdapter();
				List<Notice> list = Adapter.getNoticeList();
				if ("取消全选".equals(selectAllView.getText())) {
					for (Notice notic : list) {
						notic.setCheck(false);
					}
					((NoticeAdapter) listView.getAdapter())
							.notifyDataSetChanged();
					selectAllView.setText("全选");
				} else if ("全选".equals(selectAllView.getText())) {
					for (Notice notic : list) {
						notic.setCheck(true);
					}
					((NoticeAdapter) listView.getAdapter())
							.notifyDataSetChanged();
					selectAllView.setText("取消全选");
				}
			}
		});
		// Marks every unread row read, not only the checked ones: any isReaded other than "Y",
		// null included, counts as unread. With rows flagged "Y", "N" and null, the ids of the
		// last two go out in one POST to readUserMessages, answered by ReadMessagesCallback; with
		// no unread rows a dialog says so instead.
		readedView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<Notice> noticiList = new ArrayList<Notice>();
				NoticeAdapter adapter = (NoticeAdapter) listView.getAdapter();
				List<Notice> list = adapter.getNoticeList();
				noticiList.addAll(list);
				ArrayList<Long> userMessageIds = new ArrayList<Long>();
				for (Notice no : noticiList) {
					if (!"Y".equals(no.getIsReaded())) {
						userMessageIds.add(no.getUserMessageId());
					}
				}
				if (userMessageIds.size() > 0) {
					RequestType readRequestType = RequestType.POST;
					String readUrl = Urls.readUserMessages.getValue();
					HashMap<String, Object> readParams = new HashMap<String, Object>();
					// The ids travel as a Long array under userMessageIds.
					readParams.put("userMessageIds", userMessageIds.toArray(new Long[0]));
					HttpJsonAsyncOptions readAsyncOptions = new HttpJsonAsyncOptions(
							true, "正在更新", true, readRequestType, readUrl, readParams,
							SessionUtil.getCookie(NoticeDetailFragments.this.activity),
							new ReadMessagesCallback(NoticeDetailFragments.this));
					HttpRequestUtil
							.request(NoticeDetailFragments.this.activity, readAsyncOptions);
				} else {
					CustomDialog.Builder customBuilder = new CustomDialog.Builder(
							   NoticeDetailFragments.this.activity);
					customBuilder
							.setTitle("提示")
							.setMessage("          您没有未读消息！")
							.setNegativeButton("确定",
									new NoUnreadDialogListener(NoticeDetailFragments.this)).create().show();	
				}
			}
		});
		// Removes checked rows from noticeList and collects their ids, then deletes them on the
		// server only in delete mode.
		deleteView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Iterating a copy lets entries be removed from noticeList inside the loop without
				// a ConcurrentModificationException, even when the adapter's list is that same
				// object.
				ArrayList<Notice> noticeList1 = new ArrayList<Notice>();
				NoticeAdapter adapter = (NoticeAdapter) listView.getAdapter();
				List<Notice> list = adapter.getNoticeList();
				noticeList1.addAll(list);
				ArrayList<Long> deleteUserMessageIds = new ArrayList<Long>();
				for (Notice no : noticeList1) {
					if (no.isCheck()) {
						noticeList.remove(no);
						deleteUserMessageIds.add(no.getUserMessageId());
					}
				}
				// The server request and notifyDataSetChanged happen only in delete mode; the
				// removals from noticeList above happen either way.
				if (deleteMode) {
					deletePostByIds(deleteUserMessageIds);
					adapter.notifyDataSetChanged();
				}
			}

			// An empty selection only shows a toast; otherwise the ids go as a Long array in one
			// POST to deleteUserMessage, and DeleteMessagesCallback receives the fragment and the
			// activity.
			private void deletePostByIds(
					ArrayList<Long> deleteUserMessageIds) {
			    FragmentActivity context = NoticeDetailFragments.this.activity;
			    
				if (deleteUserMessageIds.size() > 0) {
					RequestType readRequestType = RequestType.POST;
					String readUrl = Urls.deleteUserMessage.getValue();
					String cookie = SessionUtil.getCookie(context);
					HashMap<String, Object> readParams = new HashMap<String, Object>();
					readParams.put("userMessageIds", deleteUserMessageIds.toArray(new Long[0]));
					HttpJsonAsyncOptions readAsyncOptions = new HttpJsonAsyncOptions(
							false, null, true, readRequestType, readUrl, readParams,
							cookie, new DeleteMessagesCallback(NoticeDetailFragments.this, context));
					HttpRequestUtil.request(context,
							readAsyncOptions);
				} else {
					Toast.makeText(context, "请选择删除数据",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// NoticeDetailItemClick reads this fragment's listView, lists and activity to handle a
		// tap.
		listView.setOnItemClickListener(new NoticeDetailItemClick(this));
		return view;
	}

	/**
	 * Asks the server to mark every message of currentType read through readUserMessageByType,
	 * handing the reply to ReadByTypeCallback; while currentType is still the initial empty string
	 * it just finishes the host activity.
	 */
	public void loadMessagesByType() {
		if (!"".equals(currentType)) {
			RequestType requestType = RequestType.POST;
			String url = Urls.readUserMessageByType.getValue();
			HashMap<String, Object> params =  new HashMap<String, Object>();
			params.put("messageType", currentType);
			String cookie = SessionUtil.getCookie(activity);

			HttpJsonAsyncOptions asyncOptions = new HttpJsonAsyncOptions(
					false,
					"",
					true,
					requestType,
					url,
					params,
					cookie,
					new ReadByTypeCallback(this));

			HttpRequestUtil.request(activity, asyncOptions);
		} else {
			activity.finish();
		}
	}

	public TextView getDeleteView() {
		return deleteView;
	}

	public List<Notice> getNoticeList() {
		return noticeList;
	}

	public TextView getSelectAllView() {
		return selectAllView;
	}

	/**
	 * Deletes all messages of messageType, the type from the arguments rather than currentType,
	 * via one POST to deleteUserMessageByType; DeleteByTypeCallback receives the fragment and the
	 * activity.
	 */
	public void deleteMessagesByType() {
		String type = this.messageType;
		FragmentActivity context = activity;
		RequestType requestType = RequestType.POST;
		String url = Urls.deleteUserMessageByType.getValue();
		String cookie = SessionUtil.getCookie(context);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("messageType", type);

		HttpJsonAsyncOptions asyncOptions = new HttpJsonAsyncOptions(false,
				null, true, requestType, url, params, cookie,
				new DeleteByTypeCallback(this, context));

		HttpRequestUtil.request(context, asyncOptions);
	}

	/**
	 * Gates the server delete in the delete button's handler.
	 */
	public void setDeleteMode(boolean deleteMode) {
		this.deleteMode = deleteMode;
	}

	/**
	 * The item's title is the state: "编辑" switches the adapter to mode 2, enters edit mode, shows
	 * the edit bar and relabels the item "取消"; "取消" reverses that with mode 1. Any other title is
	 * ignored.
	 */
	public void toggleEditMode(MenuItem item) {
		if (item.getTitle().equals("编辑")) {
			item.setTitle("取消");
			((NoticeAdapter) listView.getAdapter()).setMode(2);
			((NoticeAdapter) listView.getAdapter()).enterEditMode();
            noticeLayout.setVisibility(View.VISIBLE);
		} else if (item.getTitle().equals("取消")) {
			item.setTitle("编辑");
			((NoticeAdapter) listView.getAdapter()).setMode(1);
			((NoticeAdapter) listView.getAdapter()).exitEditMode();
            noticeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The "notice" object is parsed by Gson into the bean class for noticeType, written back to a
	 * string with fastjson and passed as a string extra. For "006" the result is a DebitCardApplyB
	 * string under "debitCardApplyBstr" for CardApplyDetailActivity. A type outside "001" to "009"
	 * starts nothing.
	 */
	void openNoticeDetail(String noticeType, String json) {
		Intent intent = null;
		// If the reply holds no "notice" object this is null, and every numbered case then throws
		// when it serializes it.
		JSON noticeJson = JSON.parseObject(json).getJSONObject("notice");
		// Gson does the parsing so that date fields written in this pattern become Date values on
		// the bean.
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
		switch (noticeType) {
		case "001": {
			String beanStr = JSON.toJSONString((CardException) gson.fromJson(noticeJson.toJSONString(),
					new CardExceptionTypeToken(this).getType()));
			intent = new Intent(activity, CardExceptionApplyBActivity.class);
			intent.putExtra("CardExceptionApplyBFragment", beanStr);
			break;
		}
		case "002": {
			String beanStr = JSON.toJSONString((LeaveApplyB) gson.fromJson(noticeJson.toJSONString(),
					new LeaveApplyBTypeToken(this).getType()));
			intent = new Intent(activity, ApplyLeaveDetailActivity.class);
			intent.putExtra("com.valnovo.macfamily.activity.fragment.ApplyLeaveDetailFragmentNew.LeaveApplyBStr",
					beanStr);
			break;
		}
		case "003": {
			String beanStr = JSON.toJSONString((CertificateApplyB) gson.fromJson(noticeJson.toJSONString(),
					new CertificateApplyBTypeToken(this).getType()));
			intent = new Intent(activity, ProveOpenDetailActivity.class);
			intent.putExtra("com.valnovo.macfamily.activity.fragment.ProveOpenDetailFragment.CertificateApplyBstr",
					beanStr);
			break;
		}
		case "004": {
			String beanStr = JSON.toJSONString((SpecialWomanApplyB) gson.fromJson(noticeJson.toJSONString(),
					new SpecialWomanApplyBTypeToken(this).getType()));
			intent = new Intent(activity, WomenRecordDetailActivity.class);
			intent.putExtra("com.valnovo.macfamily.activity.fragment.WomenRecordDetailFragment.SpecialWomanApplyBStr",
					beanStr);
			break;
		}
		// applyType picks the screen: A, E, C, B and D each open a different Person…InfosActivity
		// with its own extra key. Any other applyType leaves intent null, and a null applyType
		// throws on equals.
		case "005": {
			PersonalInfoApplyB applyB = (PersonalInfoApplyB) gson.fromJson(noticeJson.toJSONString(),
					new PersonalInfoApplyBTypeToken(this).getType());
			String beanStr = JSON.toJSONString(applyB);
			String applyType = applyB.getApplyType();
			if (applyType.equals("A")) {
				intent = new Intent(activity, PersonBaseInfosActivity.class);
				intent.putExtra("com.valnovo.fujinfamily.activity.fragment.PersonInfosOneFragment.PersonalInfoApplyBstr",
						beanStr);
			} else if (applyType.equals("E")) {
				intent = new Intent(activity, PersonTelephoneInfosActivity.class);
				intent.putExtra("com.valnovo.macfamily.activity.fragment.PersonInfosTwoFragment.PersonalInfoApplyBstr",
						beanStr);
			} else if (applyType.equals("C")) {
				intent = new Intent(activity, PersonMarrayInfosActivity.class);
				intent.putExtra("com.valnovo.fujinfamily.activity.fragment.PersonInfosThreeFragment.PersonalInfoApplyBstr",
						beanStr);
			} else if (applyType.equals("B")) {
				intent = new Intent(activity, PersonContactInfosActivity.class);
				intent.putExtra("com.valnovo.fujinfamily.activity.fragment.PersonInfosFourFragment.PersonalInfoApplyBstr",
						beanStr);
			} else if (applyType.equals("D")) {
				intent = new Intent(activity, PersonDegreeInfosActivity.class);
				intent.putExtra("com.valnovo.macfamily.activity.fragment.PersonInfosFiveFragment.PersonalInfoApplyBstr",
						beanStr);
			}
			break;
		}
		case "006": {
			String beanStr = JSON.toJSONString((DebitCardApplyB) gson.fromJson(noticeJson.toJSONString(),
					new DebitCardApplyBTypeToken(this).getType()));
			intent = new Intent(activity, CardApplyDetailActivity.class);
			intent.putExtra("debitCardApplyBstr", beanStr);
			break;
		}
		case "007": {
			String beanStr = JSON.toJSONString((CashgiftApplyB) gson.fromJson(noticeJson.toJSONString(),
					new CashgiftApplyBTypeToken(this).getType()));
			intent = new Intent(activity, CashgiftDetailActivity.class);
			intent.putExtra("fragment.cashgift", beanStr);
			break;
		}
		case "008": {
			HrJobRecruit recruit = (HrJobRecruit) gson.fromJson(noticeJson.toJSONString(),
					new HrJobRecruitTypeToken(this).getType());
			intent = new Intent(activity, InnerRecruitDetailActivity.class);
			intent.putExtra("InReJobsDetailsActivity.InnerJobInfoBean", JSON.toJSONString(recruit));
			break;
		}
		case "009": {
			HrJobRecommend recommend = (HrJobRecommend) gson.fromJson(noticeJson.toJSONString(),
					new HrJobRecommendTypeToken(this).getType());
			intent = new Intent(activity, InReApplyJobActivity.class);
			intent.putExtra("InReApplyJobActivity.beanStr", JSON.toJSONString(recommend));
			break;
		}
		default:
			break;
		}
		// intent stays null for an unknown noticeType or applyType, and then nothing starts.
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * Opens the screen for a message based on its task type, splitting msgId on "-" where the type
	 * needs parts of it. Types not listed do nothing.
	 */
	void openUserMessage(UserMessage message) {
		Date date = null;
		// The caller filters out null task types; switching on a null String would throw
		// NullPointerException.
		switch (message.getTaskType()) {
		case "A": {
			String[] parts = message.getMsgId().split("-");
			// msgId must contain exactly one "-", otherwise nothing opens; the part before it is
			// parsed with the yyyy/MM/dd pattern.
			if (parts != null && parts.length == 2) {
				String dateStr = parts[0];
				SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE);
				try {
					date = format.parse(dateStr);
				} catch (ParseException e) {
					Log.e("NoticeDetailFragment", "考勤日期转换错误", e);
				}
				// A parse failure is logged and the attendance screen still opens, with 0 as the
				// initial date.
				long time = date != null ? date.getTime() : 0L;
				Intent intent = new Intent(activity, AttendanceActivity.class);
				intent.putExtra("com.valnovo.fujinfamily.activity.fragment.AttendanceByDayFragment.init_Date", time);
				startActivity(intent);
			}
			break;
		}
		case "B": {
			// The whole msgId is passed as the express number.
			Intent intent = new Intent(activity, ExpressDetailActivity.class);
			intent.putExtra("com.valnovo.fujinfamily.activity.fragment.ExpressDetailFragment.express_no",
					message.getMsgId());
			startActivity(intent);
			break;
		}
		case "C": {
			String[] parts = message.getMsgId().split("-");
			if (parts != null && parts.length == 2) {
				// 先验证手势密码，验证通过后在onActivityResult中打开工资页面
				salaryMonthCode = parts[1];
				startActivityForResult(new Intent(activity, GesturePointPasswordNewActivity.class), 1);
			}
			break;
		}
		case "D": {
			// Takes the part after the first "-" as the year with no check; a msgId without "-"
			// throws ArrayIndexOutOfBoundsException.
			String noticeYear = message.getMsgId().split("-")[1];
			Intent intent = new Intent(activity, HealthCheckResultActivity.class);
			intent.putExtra(".main.socialSecurity_healthcare.fragment.UserHealthCheckResultFragment.noticeyear",
					noticeYear);
			startActivity(intent);
			break;
		}
		case "J":
			startActivity(new Intent(activity, SocialSecurityIndexActivity.class));
			break;
		case "Y":
		case "M":
			if ("Y".equals(message.getIsHasDetail())) {
				Long sourceId = message.getSourceId();
				if ("B".equals(message.getSourceType())) {
					Intent intent = new Intent(getActivity(), WebPageActivity.class);
					intent.putExtra("url", Urls.base.getValue() + "grouponNau/groupDetailWelcome.action");
					intent.putExtra("param", "isMessage=Y&titleColor=456da9&groupGoodsId=" + sourceId);
					startActivity(intent);
					break;
				}
				if ("C".equals(message.getSourceType())) {
					Intent intent = new Intent(getActivity(), WebPageActivity.class);
					intent.putExtra("url", Urls.base.getValue() + "zlw/bonus/bonusDetail.jsp");
					intent.putExtra("param", "isMessage=Y&titleColor=456da9&bonusId=" + sourceId);
					startActivity(intent);
					break;
				}
				if ("E".equals(message.getSourceType())) {
					// A null sourceId throws here.
					String id = sourceId.toString();
					RequestType requestType = RequestType.POST;
					String url = Urls.queryAnnounceById.getValue();
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("id", id);
					// The announcement reply goes to AnnounceQueryCallback, which receives this
					// fragment.
					HttpJsonAsyncOptions asyncOptions = new HttpJsonAsyncOptions(true,
							"正在加载未读消息", true, requestType, url, params,
							new AnnounceQueryCallback(this));
					HttpRequestUtil.request(activity, asyncOptions);
					break;
				}
				if ("G".equals(message.getSourceType())) {
					Intent intent = new Intent(getActivity(), WebPageActivity.class);
					intent.putExtra("url", Urls.base.getValue() + "grouponNau/queryHallByIdForward.action");
					intent.putExtra("param", "isMessage=Y&hallId=" + sourceId);
					startActivity(intent);
					break;
				}
				if ("H".equals(message.getSourceType())) {
					Intent intent = new Intent(getActivity(), WebPageActivity.class);
					intent.putExtra("url", Urls.base.getValue() + "grouponNau/queryHallByIdForward.action");
					intent.putExtra("param", "isMessage=Y&hallId=" + sourceId);
					startActivity(intent);
					break;
				}
				if ("I".equals(message.getSourceType())) {
					Intent intent = new Intent(getActivity(), WebPageActivity.class);
					intent.putExtra("url", message.getLinkPath());
					startActivity(intent);
				}
			}
			break;
		case "N": {
			// Opens linkPath in WebPageActivity with messageAndroidPath passed as jsonParam.
			Intent intent = new Intent(getActivity(), WebPageActivity.class);
			intent.putExtra("url", message.getLinkPath());
			intent.putExtra("jsonParam", message.getMessageAndroidPath());
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

}
