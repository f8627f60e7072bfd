/*
 * Drives the app's home screen: a top bar with scan, message and AI entries sits over a
 * pull-to-refresh list. The list header holds an advert carousel, an unread-message ticker, a
 * four-column menu grid and two news-category tabs, and the footer opens the full news list. Menu
 * taps reach onMenuItemClick as string keys, which menuCodes maps to numeric codes; once
 * AppUtil2.checkLogin reports 1 the matching screen opens, otherwise login is started with that
 * same code as request code. onActivityResult resumes by code, and canEnterModule gates entry
 * using internalIds and externalIds, which refreshHome fills. queryParams holds the news page,
 * page size, menu number and category, and loadPubs, switchPubType, refreshHome and the pull and
 * tab listeners all share it.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.ActivityPartyRecordActivity;
import com.valnovo.macfamily.activity.AffairsAndResActivity;
import com.valnovo.macfamily.activity.ApplyLeaveActivity;
import com.valnovo.macfamily.activity.AttendanceActivity;
import com.valnovo.macfamily.activity.CardApplyActivity;
import com.valnovo.macfamily.activity.CardExceptionApplyHActivity;
import com.valnovo.macfamily.activity.ChuqinActivity;
import com.valnovo.macfamily.activity.CrashGiftApplyActivity;
import com.valnovo.macfamily.activity.DatingMemberMainActivity;
import com.valnovo.macfamily.activity.DisReportPubActivity;
import com.valnovo.macfamily.activity.DormitoryActivity;
import com.valnovo.macfamily.activity.EducationScoreActivity;
import com.valnovo.macfamily.activity.ExpressInfoActivity;
import com.valnovo.macfamily.activity.FoodConsumptionActivity;
import com.valnovo.macfamily.activity.GesturePointPasswordNewActivity;
import com.valnovo.macfamily.activity.InReMattersActivity;
import com.valnovo.macfamily.activity.LeaveActivity;
import com.valnovo.macfamily.activity.LibraryFirstActivity;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.MemberFundActivity;
import com.valnovo.macfamily.activity.MovieSignUpActivity;
import com.valnovo.macfamily.activity.NoticeActivity;
import com.valnovo.macfamily.activity.PaperResearchActivity;
import com.valnovo.macfamily.activity.PersonInfoActivity;
import com.valnovo.macfamily.activity.PolicyActivity;
import com.valnovo.macfamily.activity.ProveOpenActivity;
import com.valnovo.macfamily.activity.PubNoticeActivity;
import com.valnovo.macfamily.activity.PubNoticeDetailActivity;
import com.valnovo.macfamily.activity.RepastActivity;
import com.valnovo.macfamily.activity.RoadConditionActivity;
import com.valnovo.macfamily.activity.UserLoginActivity;
import com.valnovo.macfamily.activity.VoteActivity;
import com.valnovo.macfamily.activity.WeatherActivity;
import com.valnovo.macfamily.activity.WomenRecordActivity;
import com.valnovo.macfamily.activity.WomenRecordPartyActivity;
import com.valnovo.macfamily.activity.WorkOvertimeActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.MenuGridAdapter;
import com.valnovo.macfamily.adapter.PubNoticeAdapter;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.LoginUser;
import com.valnovo.macfamily.bean.Menu;
import com.valnovo.macfamily.bean.PubNotice;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.ccm.activity.CcmMainActivity;
import com.valnovo.macfamily.main.employeService.activity.ContributeIndexActivity;
import com.valnovo.macfamily.main.party_union_committee.activity.CommunityActivity;
import com.valnovo.macfamily.main.party_union_committee.activity.ComplainPartyActivity;
import com.valnovo.macfamily.main.salary_subsidy.activity.SalaryActivity;
import com.valnovo.macfamily.main.salary_subsidy.activity.SalaryReportsActivity;
import com.valnovo.macfamily.main.salary_subsidy.activity.SalarySpecificationActivity;
import com.valnovo.macfamily.main.socialSecurity_healthcare.activity.HealthCheckResultActivity;
import com.valnovo.macfamily.main.socialSecurity_healthcare.activity.InsuranceActivity;
import com.valnovo.macfamily.main.socialSecurity_healthcare.activity.SocialSecurityIndexActivity;
import com.valnovo.macfamily.pubModel.activity.WebPageActivity;
import com.valnovo.macfamily.pubModel.activity.WebPageLandScapeActivity;
import com.valnovo.macfamily.pubModel.bean.Advert;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.IntCallback;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.valnovo.macfamily.util.MenuNavigator;
import com.valnovo.macfamily.util.MiscUtils;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SystemUtil;
import com.valnovo.macfamily.util.permission.PermissionCallback;
import com.valnovo.macfamily.util.permission.PermissionRequester;
import com.valnovo.macfamily.util.zxing.activity.CaptureActivity;
import com.valnovo.macfamily.view.BannerCarousel;
import com.valnovo.macfamily.view.CustomDialog;
import com.valnovo.macfamily.view.ImageFlow;
import com.valnovo.macfamily.view.TitleBarHorizontalScrollView;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MainFragment extends NavigableFragment {

	/**
	 * Root of the inflated layout; the pre-draw listener looks up R.id.body through it to pad the
	 * body below the top bar.
	 */
	View rootView;
	private View scanButton, messageButton, aiButton;
	private TextView scanText, messageText, countText, aiText;
	private ImageView messageImage;
	private FlexboxLayout topBar;
	/**
	 * pullList wraps listView, its refreshable ListView, which carries the header, the notice rows
	 * and, once showPubList adds it, the footer.
	 */
	private PullToRefreshListView pullList;
	private ListView listView;
	/**
	 * Backing list shared with the PubNoticeAdapter set in onCreateView; it is cleared and
	 * refilled in place and never reassigned after that, so the adapter sees each change after
	 * notifyDataSetChanged.
	 */
	private List<PubNotice> notices;
	/**
	 * Inflated once in onCreateView; showPubList attaches it to listView and switchPubType
	 * detaches it, so it only shows after a page has loaded.
	 */
	private View footerView;
	/**
	 * Header strip that showNoticeTicker shows or hides; the close button's HideViewClickListener
	 * receives this fragment.
	 */
	View noticeTickerBar;
	private TextView noticeTickerText;
	private BannerCarousel bannerView;
	/**
	 * Used by loadSalaryDetail to post the salary reply; a no-argument Handler binds to the looper
	 * of the thread that constructs the fragment.
	 */
	private Handler handler = new Handler();
	private TextView moreButton, moreInfoText, pubListTitle;
	private TitleBarHorizontalScrollView titleBar;
	/**
	 * Set in onAttach; the camera permission request and its settings shortcut both use it.
	 */
	private Activity activity;

	RecyclerView menuRecycler;
	MenuGridAdapter menuAdapter;
	/**
	 * Starts empty in onCreate and is passed to MenuGridAdapter, which keeps the same list.
	 */
	List<Menu> menus;
	/**
	 * Maps each menu key to a module code, filled in onCreate; the hundreds digit picks the group
	 * in onMenuItemClick and the remainder picks the item, e.g. "xuelijiaoyan" → 830 → group 8,
	 * item 30.
	 */
	Map<String, Integer> menuCodes = new HashMap<>();

	/**
	 * Request parameters for the news list, passed as-is to the request in loadPubs; "type" picks
	 * the endpoint and the selected tab, "page" is reset to 1 by switchPubType and refreshHome and
	 * raised by one on each pull-up.
	 */
	private Map<String, Object> queryParams;
	private TabLayout tabBar;

	{
		new MiscUtils(getActivity());
		// The defaults match what switchPubType sets for the "A-MCEG" category: page 1, 5 items,
		// menu number "new".
		queryParams = new HashMap<String, Object>() {
			{
				put("page", 1);
				put("pageSize", 5);
				put("menuNo", "new");
				put("type", "A-MCEG");
			}
		};
	}

	/**
	 * Resumes a flow this fragment started for a result, keyed by request code. Login returns
	 * reuse the module code from onMenuItemClick, GesturePointPasswordNewActivity returns use the
	 * paired code it was started with, and SalarySpecificationActivity returns use 34. Most cases
	 * only build an intent, which the shared check at the end starts if canEnterModule allows the
	 * same code. Cases that start their own activity, send a request or show a dialog leave intent
	 * null or return early.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result stops here, so backing out of login or of the
		// GesturePointPasswordNewActivity screen opens nothing.
		if (resultCode != Activity.RESULT_OK)
			return;
		Intent intent = null;
		switch (requestCode) {
		// 82 is the code DatingMemberMainActivity is started with; its result only runs
		// canEnterModule, which may show a toast.
		case 82:
			canEnterModule(requestCode);
			break;
		case 81:// 消息提醒
			intent = new Intent(getActivity(), NoticeActivity.class);
			break;
		// 34 comes back from SalarySpecificationActivity; when AppUtil2.isGestureEnabled is true
		// the next step is GesturePointPasswordNewActivity as 200, otherwise loadSalaryDetail runs
		// at once.
		case 34:
			if (canEnterModule(requestCode)) {
				if (AppUtil2.isGestureEnabled(getActivity())) {
					startActivityForResult(new Intent(getActivity(), GesturePointPasswordNewActivity.class), 200);
				} else {
					loadSalaryDetail();
				}
			}
			break;
		case 200:// 工资详情
			// Reached after the 200 screen. Without AppUtil2.isAgreeEsalary the user is sent to
			// SalarySpecificationActivity as 34, and intent is set back to null so the shared
			// start at the end doesn't also fire.
			if (canEnterModule(requestCode)) {
				if (AppUtil2.isAgreeEsalary(getActivity())) {
					loadSalaryDetail();
				} else {
					intent = new Intent(getActivity(), SalarySpecificationActivity.class);
					startActivityForResult(intent, 34);
					intent = null;
				}
			}
			break;
		case 900:// 工资电子条
			if (canEnterModule(requestCode)) {
				if (AppUtil2.isGestureEnabled(getActivity())) {
					startActivityForResult(new Intent(getActivity(), GesturePointPasswordNewActivity.class), 200);
				} else {
					loadSalaryDetail();
				}
			}
			break;
		case 201:// 工资报表
			intent = new Intent(getActivity(), SalaryReportsActivity.class);
			break;
		case 205:// 个税详单
			intent = new Intent(getActivity(), WebPageLandScapeActivity.class);
			// Opens the page in WebPageLandScapeActivity, built from the base URL plus the
			// relative path.
			intent.putExtra("url", Urls.base.getValue() + "IncomeTax/incomefirst.jsp");
			break;
		// Codes 902, 901, 906, 904, 908, 910, 912, 914 and 916 each pair with an open code: 201,
		// 205, 905, 903, 907, 909, 911, 913 and 915. With AppUtil2.isGestureEnabled true they
		// start GesturePointPasswordNewActivity with the paired code, whose own case builds the
		// final intent; with it false they build that intent at once. E.g. 904 with the check on
		// starts the screen as 903, and a RESULT_OK return opens CardApplyActivity.
		case 902:
			if (AppUtil2.isGestureEnabled(getActivity())) {
				startActivityForResult(new Intent(getActivity(), GesturePointPasswordNewActivity.class), 201);
			} else {
				intent = new Intent(getActivity(), SalaryReportsActivity.class);
			}
			break;
		case 901:
			if (AppUtil2.isGestureEnabled(getActivity())) {
				startActivityForResult(new Intent(getActivity(), GesturePointPasswordNewActivity.class), 205);
			} else {
				intent = new Intent(getActivity(), WebPageLandScapeActivity.class);
				intent.putExtra("url", Urls.base.getValue() + "IncomeTax/incometaxfirst.jsp");
			}
			break;
		case 206:// 就餐消费
			intent = new Intent(getActivity(), FoodConsumptionActivity.class);
			break;

		case 905:
			intent = new Intent(getActivity(), WebPageActivity.class);
			intent.putExtra("url", Urls.base.getValue() + "main/salary_day/index.jsp");
			break;
		case 906:
			if (AppUtil2.isGestureEnabled(getActivity())) {
				startActivityForResult(new Intent(getActivity(), GesturePointPasswordNewActivity.class), 905);
			} else {
				intent = new Intent(getActivity(), WebPageActivity.class);
				intent.putExtra("url", Urls.base.getValue() + "main/salary_day/index.jsp");
			}
			break;
		case 903:
			intent = new Intent(getActivity(), CardApplyActivity.class);
			break;
		case 904:
			if (AppUtil2.isGestureEnabled(getActivity())) {
				startActivityForResult(new Intent(getActivity(), GesturePointPasswordNewActivity.class), 903);
			} else {
				intent = new Intent(getActivity(), CardApplyActivity.class);
			}
			break;
		case 907:
			intent = new Intent(getActivity(), WebPageActivity.class);
			intent.putExtra("url", Urls.base.getValue() + "main/salary_day/chargeSearch.jsp");
			break;
		case 908:
			if (AppUtil2.isGestureEnabled(getActivity())) {
				startActivityForResult(new Intent(getActivity(), GesturePointPasswordNewActivity.class), 907);
			} else {
				intent = new Intent(getActivity(), WebPageActivity.class);
				intent.putExtra("url", Urls.base.getValue() + "main/salary_day/chargeSearch.jsp");
			}
			break;
		case 909: // 个税查询
			intent = new Intent(getActivity(), WebPageActivity.class);
			intent.putExtra("url", Urls.base.getValue() + "main/employeService/taiOutsideCadre/subsidyTaxDetail.jsp");
			break;
		case 910: // 个税查询
			if (AppUtil2.isGestureEnabled(getActivity())) {
				startActivityForResult(new Intent(getActivity(), GesturePointPasswordNewActivity.class), 909);
			} else {
				intent = new Intent(getActivity(), WebPageActivity.class);
				intent.putExtra("url", Urls.base.getValue() + "main/employeService/taiOutsideCadre/subsidyTaxDetail.jsp");
			}
			break;
		case 911: // 人员信息收集
			intent = new Intent(getActivity(), WebPageActivity.class);
			intent.putExtra("url", Urls.base.getValue() + "main/employeService/taiOutsideCadre/personalInfo.jsp");
			break;
		case 912: // 人员信息收集
			if (AppUtil2.isGestureEnabled(getActivity())) {
				startActivityForResult(new Intent(getActivity(), GesturePointPasswordNewActivity.class), 911);
			} else {
				intent = new Intent(getActivity(), WebPageActivity.class);
				intent.putExtra("url", Urls.base.getValue() + "main/employeService/taiOutsideCadre/personalInfo.jsp");
			}
			break;

		case 913: // 晋升记录查询
			intent = new Intent(getActivity(), WebPageActivity.class);
			// noPrintScreen "Y" is passed with this page and with 915; the other web pages in this
			// method don't set it.
			intent.putExtra("noPrintScreen", "Y");
			intent.putExtra("url", Urls.base.getValue() + "main/employeService/promoteRecords.jsp");
			break;

		case 914: // 晋升记录查询
			if (AppUtil2.isGestureEnabled(getActivity())) {
				startActivityForResult(new Intent(getActivity(), GesturePointPasswordNewActivity.class), 913);
			} else {
				intent = new Intent(getActivity(), WebPageActivity.class);
				intent.putExtra("noPrintScreen", "Y");
				intent.putExtra("url", Urls.base.getValue() + "main/employeService/promoteRecords.jsp");
			}
			break;
		case 915: // 年薪信息查询
			intent = new Intent(getActivity(), WebPageActivity.class);
			intent.putExtra("noPrintScreen", "Y");
			intent.putExtra("url", Urls.base.getValue() + "main/employeService/annuIncome.jsp");
			break;

		case 916: // 年薪信息查询
			if (AppUtil2.isGestureEnabled(getActivity())) {
				startActivityForResult(new Intent(getActivity(), GesturePointPasswordNewActivity.class), 915);
			} else {
				intent = new Intent(getActivity(), WebPageActivity.class);
				intent.putExtra("noPrintScreen", "Y");
				intent.putExtra("url", Urls.base.getValue() + "main/employeService/annuIncome.jsp");
			}
			break;
		case 917: // 礼品申领
			intent = new Intent(getActivity(), WebPageActivity.class);
			intent.putExtra("url", Urls.base.getValue() + "EHybridAppWeb/index.html#/giftapplication/home");
			// AppUtil2.lastValue goes out as the handPwd parameter, the same value
			// loadSalaryDetail sends.
			intent.putExtra("param", "handPwd=" + AppUtil2.lastValue);
			intent.putExtra("showNav", true);
			break;
		case 100:// 加班申请
			intent = new Intent(getActivity(), WorkOvertimeActivity.class);
			break;
		case 103:// 外出申请
			intent = new Intent(getActivity(), WebPageActivity.class);
			intent.putExtra("url", Urls.base.getValue() + "main/employeService/OutApplyList.jsp");
			break;
		case 101:// 请假班别
			intent = new Intent(getActivity(), LeaveActivity.class);
			break;
		case 102:// 请假申请
			intent = new Intent(getActivity(), ApplyLeaveActivity.class);
			break;
		case 301:

			intent = new Intent(getActivity(), CcmMainActivity.class);
			break;

		case 803:

			intent = new Intent(getActivity(), WebPageActivity.class);
			intent.putExtra("url", Urls.base.getValue() + "main/employeService/fjzs/musicFirst.jsp");
			break;

		case 302:// 奖惩情况
			intent = new Intent(getActivity(), DisReportPubActivity.class);
			break;
		case 300:// 学分积累
			intent = new Intent(getActivity(), EducationScoreActivity.class);
			break;

		case 402: // 投诉举报
			intent = new Intent(getActivity(), ComplainPartyActivity.class);
			intent.putExtra("com.valnovo.fujinfamily.activity" + ".ComplainPartyActivity.complain_type", "");
			break;
		case 408:// 图书馆
			intent = new Intent(getActivity(), LibraryFirstActivity.class);
			break;
		case 603:
			intent = new Intent(getActivity(), SocialSecurityIndexActivity.class);
			break;
		// When AppUtil2.getMarriedFlag returns "1" the notice dialog shows and the method returns
		// before the shared start; any other value opens DatingMemberMainActivity for result 82
		// and leaves intent null.
		case 407:// 欲荐信息
			String emptyMarriage = AppUtil2.getMarriedFlag(getActivity());
			if ("1".equals(emptyMarriage)) {
				showMarriedNotice();
				return;
			} else {
				intent = null;
				startActivityForResult(new Intent(getActivity(), DatingMemberMainActivity.class), 82);
				break;
			}
		case 601:// 健康检查
			intent = new Intent(getActivity(), HealthCheckResultActivity.class);
			break;
		case 600:
			intent = new Intent(getActivity(), InsuranceActivity.class);
			break;
		case 500:// 考勤班别
			intent = new Intent(getActivity(), AttendanceActivity.class);
			break;
		case 501:// 出勤统计
			intent = new Intent(getActivity(), ChuqinActivity.class);
			break;
		case 502:// 签卡异常申请
			intent = new Intent(getActivity(), CardExceptionApplyHActivity.class);
			break;
		case 503:
			// The manual-sign check decides by itself whether CaptureActivity opens, so intent
			// stays null here.
			checkManualSignAbnormal();
			break;
		case 204:// 礼金申请
			intent = new Intent(getActivity(), CrashGiftApplyActivity.class);
			break;
		// When AppUtil2.getEmpSex returns "1" a dialog replaces WomenRecordActivity and the method
		// returns. Its four texts are translated in one batch, and each is read back from the
		// result by its source text.
		case 602:
			String manualGender = AppUtil2.getEmpSex(getActivity());
			if ("1".equals(manualGender)) {
				new LanguageTranslator().translateBatch(new LanguageTranslator.BatchResultCallback() {

					@Override
					public void onResult(JSONObject t_text) {
						AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
						dialog.setTitle(LanguageTranslator.getStringOrEmpty(t_text, "只针对女职工三期女工备案哦~"));
						dialog.setMessage(LanguageTranslator.getStringOrEmpty(t_text, "如男职工需备案申请时，只需在生育保险备案中申请。") + LanguageTranslator.getStringOrEmpty(t_text, "流程是：E路同行保险医疗--社保自主服务--生育保险备案，上传未就业生育保险备案表及未就业证明即可。"));
						dialog.setPositiveButton(LanguageTranslator.getStringOrEmpty(t_text, "确定"), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						dialog.show();
					}
				}, "只针对女职工三期女工备案哦~", "如男职工需备案申请时，只需在生育保险备案中申请。", "流程是：E路同行保险医疗--社保自主服务--生育保险备案，上传未就业生育保险备案表及未就业证明即可。", "确定");
				return;
			}
			intent = new Intent(getActivity(), WomenRecordActivity.class);
			break;
		case 703:// 投票
			intent = new Intent(getActivity(), VoteActivity.class);
			break;
		case 812:
			intent = new Intent(getActivity(), MovieSignUpActivity.class);
			break;
		case 405:// 三期女工
			intent = new Intent(getActivity(), WomenRecordPartyActivity.class);
			break;
		case 406:// 政策解读
			intent = new Intent(getActivity(), PolicyActivity.class);
			break;
		case 804:
			intent = new Intent(getActivity(), ContributeIndexActivity.class);
			break;
		case 805:// 证明开立
			intent = new Intent(getActivity(), ProveOpenActivity.class);
			break;
		case 806:// 个人信息
			intent = new Intent(getActivity(), PersonInfoActivity.class);
			break;
		case 403:// 活动签页
			intent = new Intent(getActivity(), ActivityPartyRecordActivity.class);
			break;
		case 404:// 社团联盟
			intent = new Intent(getActivity(), CommunityActivity.class);
			break;
		case 400:// 党费缴纳
			intent = new Intent(getActivity(), MemberFundActivity.class);
			break;
		case 808:// 内部推荐
			intent = new Intent(getActivity(), InReMattersActivity.class);
			// InReMattersActivity receives "推荐" here and "招募" for 807, under the MainActivity.pos
			// extra.
			intent.putExtra("MainActivity.pos", "推荐");
			break;
		case 807:// 内部招募
			intent = new Intent(getActivity(), InReMattersActivity.class);
			intent.putExtra("MainActivity.pos", "招募");
			break;
		case 802:// 快递
			intent = new Intent(getActivity(), ExpressInfoActivity.class);
			break;
		case 801:// 住宿
			intent = new Intent(getActivity(), DormitoryActivity.class);
			break;
		case 800:
			intent = new Intent(getActivity(), AffairsAndResActivity.class);
			break;
		case 202:
			intent = new Intent(getActivity(), RepastActivity.class);
			break;
		case 203:
			intent = new Intent(getActivity(), CardApplyActivity.class);
			break;
		case 833:// 自离办理
			intent = new Intent(getActivity(), WebPageActivity.class);
			intent.putExtra("url", Urls.base.getValue() + "main/employeService/leaveOffice/selfInform.jsp");
			break;
		case 832:// 离职告知
			intent = new Intent(getActivity(), WebPageActivity.class);
			intent.putExtra("url", Urls.base.getValue() + "main/employeService/leaveOffice/inform.jsp");
			break;
		case 831:// 信托服务
			intent = new Intent(getActivity(), WebPageActivity.class);
			intent.putExtra("url", Urls.base.getValue() + "main/employeService/chinaTrustGroupList.jsp");
			break;
		case 830:// 学历校验
			// A degree-check login result runs the same degree query as onMenuItemClick.
			HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(true, "请稍后", true, RequestType.POST, Urls.queryVerifyStatusByEmpNo.getValue(), null, AppUtil2.getToken(getActivity()),
					new DegreeCheckCallback(this)));
			break;

		case 834:// 保密协议
			intent = new Intent(getActivity(), WebPageActivity.class);
			intent.putExtra("url", Urls.base.getValue() + "main/employeService/confAgree/confAgreeInfoList.jsp");
			break;

		default:
			break;
		}
		// Single exit for the intent-building cases: the request code is checked again by
		// canEnterModule, so a blocked module shows its toast and nothing opens.
		if (intent != null && canEnterModule(requestCode))
			startActivity(intent);// 用Intent传递启动另一个Activity
	}

	/**
	 * Keeps the host activity for the camera permission flow in onCreateView.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity != null)
			try {
				this.activity = activity;
			} catch (ClassCastException e) {
			}
	}

	/**
	 * Builds the key-to-code table used by onMenuItemClick. A key whose remainder has no case in
	 * its group opens nothing after login, e.g. "face" → 505 → group 5, item 5, while group 5 only
	 * handles items 0 to 3.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		menus = new ArrayList<Menu>();
		menuCodes.put("jiaban", 100);
		menuCodes.put("qingjia_banbie", 101);
		menuCodes.put("qingjiashenqing", 102);
		menuCodes.put("waichu", 103);

		menuCodes.put("xinzidan", 200);
		menuCodes.put("xinzibaobiao", 201);
		menuCodes.put("cankaxiaofei", 202);
		menuCodes.put("yinhangka", 203);
		menuCodes.put("lijin", 204);
		menuCodes.put("12w_geshui", 205);

		menuCodes.put("xuefen", 300);
		menuCodes.put("yunxuetang", 301);
		menuCodes.put("qiandao_baoming", 303);
		menuCodes.put("fujinzhisheng", 803);
		menuCodes.put("weixuanshequ", 804);

		menuCodes.put("dangfei", 400);
		menuCodes.put("kunnanbangfu", 401);
		menuCodes.put("toushu_jubao", 402);
		menuCodes.put("huodongqianye", 403);
		menuCodes.put("shetuanlianmeng", 404);
		menuCodes.put("sanqi_nvgong", 405);
		menuCodes.put("zhengcexuandao", 406);
		menuCodes.put("yujian", 407);
		menuCodes.put("tushuguan", 408);

		menuCodes.put("kaoqinbanbie", 500);
		menuCodes.put("chuqingtongji", 501);
		menuCodes.put("signException", 502);
		menuCodes.put("manualSign", 503);
		menuCodes.put("mengangchuru", 504);
		menuCodes.put("face", 505);

		menuCodes.put("wuxianyijing", 600);
		menuCodes.put("jiankangtijian", 601);
		menuCodes.put("sanqi_beian", 602);
		menuCodes.put("shebaozizhushenqing", 603);

		menuCodes.put("diaochawenjuan", 702);
		menuCodes.put("toupiao", 703);
		menuCodes.put("fazhandiaocha", 704);

		menuCodes.put("meirimeishi", 800);
		menuCodes.put("zhusu", 801);
		menuCodes.put("kuaidi", 802);
		menuCodes.put("jiangcheng", 302);
		menuCodes.put("zhengmingkaili", 805);
		menuCodes.put("gerenxinxi", 806);
		menuCodes.put("neibuzhaomu", 807);
		menuCodes.put("neibutuijian", 808);
		menuCodes.put("zilibanli", 833);
		// Codes 830 to 835 use two-digit items 30 to 35 inside group 8; onMenuItemClick has cases
		// for 30 to 34.
		menuCodes.put("xuelijiaoyan", 830);
		menuCodes.put("xintuofuwu", 831);
		menuCodes.put("cizhishenqing", 832);
		menuCodes.put("baomixieyi", 834);
		menuCodes.put("dianzihetong", 835);
	}

	/**
	 * Wires every view, then calls refreshHome once at the end. The header is added before
	 * setAdapter, so ListView wraps the adapter in a HeaderViewListAdapter; the casts in onResume,
	 * switchPubType, showPubList and refreshHome depend on that order.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_main, container, false);
		try {
			AppUtil2.getDeptNo(getActivity());
		} catch (Exception e) {
		}

		scanButton = rootView.findViewById(R.id.scanBtn);
		messageButton = rootView.findViewById(R.id.message);
		scanText = rootView.findViewById(R.id.scan_text);
		messageText = rootView.findViewById(R.id.message_text);
		messageImage = rootView.findViewById(R.id.message_img);
		countText = rootView.findViewById(R.id.count);
		topBar = rootView.findViewById(R.id.topbar);
		// The top padding equals the status bar height from AppUtil2, with 30px on the other three
		// sides.
		topBar.setPadding(30, AppUtil2.getStatusBarHeight(getContext()), 30, 30);

		aiButton = rootView.findViewById(R.id.aiEntry);
		aiText = rootView.findViewById(R.id.ai_text);

		// Opens a web page with the navigation bar shown and AppUtil2.lastValue passed as handPwd,
		// like case 917 in onActivityResult.
		aiButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentAi = new Intent(MainFragment.this.getActivity(), WebPageActivity.class);
				intentAi.putExtra("url", Urls.base.getValue() + "EHybridAppWeb/index.html#/aiAssistanthome");
				intentAi.putExtra("param", "handPwd=" + AppUtil2.lastValue);
				intentAi.putExtra("showNav", true);
				MainFragment.this.startActivity(intentAi);
			}
		});
		messageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainFragment.this.getContext(), NoticeActivity.class);
				MainFragment.this.startActivity(intent);
			}
		});

		// Camera access goes through PermissionRequester. A grant or an accepted rationale opens
		// CaptureActivity. A denial or a permanent block shows a Snackbar on the root view, and
		// its action opens this app's system settings page.
		scanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View anchor) {
				PermissionRequester.getInstance().requestCamera(activity, new PermissionCallback() {
					@Override
					public void onGranted() {
						Intent intent = new Intent(MainFragment.this.getActivity(), CaptureActivity.class);
						MainFragment.this.startActivity(intent);
					}

					@Override
					public void onRationaleAccepted() {
						Intent intent = new Intent(MainFragment.this.getActivity(), CaptureActivity.class);
						MainFragment.this.startActivity(intent);
					}

					@Override
					public void onNeverAskAgain() {
						Snackbar snackbar = Snackbar.make(anchor.getRootView(), "获取相机权限已永久被禁止", Snackbar.LENGTH_SHORT);
						snackbar.setAction("设置", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								// Uri.fromParts("package", name, null) builds the package URI that
								// ACTION_APPLICATION_DETAILS_SETTINGS needs to show this app's
								// page.
								intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
								activity.startActivity(intent);
							}
						});
						snackbar.show();
					}

					@Override
					public void onDenied() {
						Snackbar snackbar = Snackbar.make(anchor.getRootView(), "获取相机权限被拒绝", Snackbar.LENGTH_SHORT);
						snackbar.setAction("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
								activity.startActivity(intent);
							}
						});
						snackbar.show();
					}
				});
			}
		});

		pullList = rootView.findViewById(R.id.topPubnoticeList);
		listView = pullList.getRefreshableView();

		// Rows slide in with list_item_bottom_in, one after another in list order, whenever the
		// list lays out its children.
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.list_item_bottom_in);
		LayoutAnimationController lac = new LayoutAnimationController(animation);
		lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
		listView.setLayoutAnimation(lac);

		pullList.setGifView(R.drawable.pulltorefresh_gif);
		pullList.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.pulltorefresh_gif));

		// Runs once, at the first draw after layout. The listener removes itself first, then pads
		// the body's top by the bar's measured height so the content starts below the bar, e.g. a
		// 210px bar gives 210px of top padding.
		topBar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				topBar.getViewTreeObserver().removeOnPreDrawListener(this);
				Integer measuredHeight = topBar.getMeasuredHeight();
				rootView.findViewById(R.id.body).setPadding(0, measuredHeight, 0, 0);
				return true;
			}
		});
		topBar.setBackgroundColor(Color.rgb(255, 255, 255));
		topBar.getBackground().setAlpha(255);

		// Only RESET acts, by making the top bar visible again; every other state just prints to
		// standard output.
		pullList.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				System.out.println("onPullEvent=--------" + state);
				if (state.toString().equals("PULL_TO_REFRESH")) {
					System.out.println("隐藏");
				} else if (state.toString().equals("RESET")) {
					System.out.println("显示");
					topBar.setVisibility(View.VISIBLE);
				}
			}
		});
		View header = inflater.inflate(R.layout.main_header, listView, false);
		// Added before setAdapter and with isSelectable false, so header taps never reach the item
		// listener and notice rows start after the header count.
		listView.addHeaderView(header, null, false);
		noticeTickerBar = header.findViewById(R.id.noticeTickerBar);
		noticeTickerText = header.findViewById(R.id.noticeTickerText);
		// If the layout gives this text a marquee ellipsize, selection is what lets it scroll.
		noticeTickerText.setSelected(true);
		header.findViewById(R.id.noticeTickerClose).setOnClickListener(new HideViewClickListener(this));

		LoginUser lu = AppUtil2.loadLoginUser(getActivity());
		String empNo = lu == null ? null : lu.getUserNo();
		String accessToken = AppUtil2.getToken(getActivity());

		// The unread-message request is sent only with a non-empty user number and token. It asks
		// for index 1, size 3, with isEnable "Y", isReaded "N" and isAffix "N", and the reply goes
		// to ResultForwarder with this fragment.
		if (empNo == null || empNo.length() == 0 || accessToken == null || accessToken.length() == 0) {
			Log.d("MainFragment", "queryUserMessage skipped: userNo or token is empty");
		} else {
			Map<String, Object> requestBody = new HashMap<>();
			requestBody.put("index", 1);
			requestBody.put("size", 3);
			requestBody.put("isEnable", "Y");
			requestBody.put("isReaded", "N");
			requestBody.put("isAffix", "N");
			requestBody.put("userNo", empNo);
			HttpJsonAsyncOptions queryMessageOptions = new HttpJsonAsyncOptions(false, null, false, RequestType.GET, Urls.queryUserMessage.getBaseValue(), requestBody, accessToken,
					new ResultForwarder(this));
			HttpJsonTask.launch(getActivity(), queryMessageOptions);
		}

		// Only inflated here; showPubList attaches it when a page comes back short.
		footerView = inflater.inflate(R.layout.main_footer, listView, false);
		bannerView = header.findViewById(R.id.topAdvView);
		moreButton = footerView.findViewById(R.id.moreBtn);

		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPubList();
			}
		});

		titleBar = header.findViewById(R.id.titleScrollbar);
		titleBar.setOnCallbackListener(new TitleBarHorizontalScrollView.OnCallback() {
			public void itemExistSelected(int index, TitleBarHorizontalScrollView.TabItem item, boolean sort) {
				if (sort) {
					List<Object> temList = new ArrayList<>();
					List<TitleBarHorizontalScrollView.TabItem> items = titleBar.getItems();

					for (int i = 0; i < items.size(); i++) {
						temList.add(null);
					}

				}
			}

			public void hideDropdown(boolean show) {
			}

			public void showDropdown() {
			}

			public void itemSelected(int index, TitleBarHorizontalScrollView.TabItem item) {
				item.getFlag();
			}
		});
		bannerView.setContext(getActivity().getApplicationContext());
		moreInfoText = header.findViewById(R.id.moreInfoTxt);

		tabBar = header.findViewById(R.id.tabBar);

		// Tab order must match the codes array in onTabSelected: position 0 is "fjfA" and position
		// 1 is "A-MCEG".
		String[] categories = { LanguageTranslator.of(getActivity()).translate("A事业群专区"), LanguageTranslator.of(getActivity()).translate("A-MCEG专区") };
		for (int i = 0; i < categories.length; i++) {
			TabLayout.Tab tab = tabBar.newTab();
			View customTab = inflater.inflate(R.layout.custom_tab_layout, tabBar, false);
			TextView tabText = customTab.findViewById(R.id.tab_text);
			tabText.setText(categories[i]);
			tab.setCustomView(customTab);
			tabBar.addTab(tab);
		}

		tabBar.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				String[] codes = { "fjfA", "A-MCEG" };
				// Reloads only when the tab's code differs from the current type. switchPubType
				// writes the type before it calls select(), so a selection it triggers itself
				// finds them equal and doesn't load twice. E.g. refreshHome calls
				// switchPubType("A-MCEG"), queryParams type becomes "A-MCEG", tab 1 is selected,
				// and this check skips.
				if (!queryParams.get("type").equals(codes[tab.getPosition()])) {
					switchPubType(codes[tab.getPosition()], null, null);
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});

		pubListTitle = header.findViewById(R.id.mainPubListTitle);

		moreInfoText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openPubList();
			}
		});

		// Four columns. The adapter holds the menus list from onCreate, so changes to that list
		// show after notifyDataSetChanged.
		menuAdapter = new MenuGridAdapter(getActivity(), menus, false, 1);
		menuRecycler = header.findViewById(R.id.menu_recycler_view);
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
		menuRecycler.setLayoutManager(layoutManager);
		menuRecycler.setAdapter(menuAdapter);

		// Pull up fetches the next page by raising page in the shared queryParams; pull down
		// reloads everything through refreshHome. Both stop the refresh animation in onDone, which
		// loadPubs calls whether or not the request succeeds.
		pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling up is only possible while showPubList has left the mode at BOTH, i.e.
				// after a page of 10 or more in a category other than "A-MCEG".
				queryParams.put("page", (Integer) queryParams.get("page") + 1);
				loadPubs(new RefreshCallback() {
					@Override
					public void onDone() {
						pullList.onRefreshComplete();
					}
				});
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshHome(new RefreshCallback() {
					@Override
					public void onDone() {
						pullList.onRefreshComplete();
					}
				});
			}

		});

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bannerView.setLayoutParams(params);

		notices = new ArrayList<>();

		listView.setAdapter(new PubNoticeAdapter(getActivity(), notices));

		// A banner with a non-blank source type goes to MainActivity.openByType. Otherwise its
		// path must be "kind|id", where kind pub, shop or wares selects the detail query. E.g.
		// "shop|42" gives type 2, a GET to queryShopById with id "42", and DetailJumpCallback with
		// type 2; any other kind or part count does nothing.
		bannerView.setOnItemClickListeners(new BannerCarousel.OnItemClickCallback() {
			@Override
			public void click(Context context, int position, ImageFlow.ImageFlowItem item) {
				// 处理跳转逻辑（可根据 item.getPath() 做页面跳转）
				String sourceType = item.getSourceType();
				String sourceId = item.getSourceId();
				String linkPath = item.getLinkPath();
				if (sourceType != null && sourceType.trim().length() > 0) {
					// Requires the host to be MainActivity; onResume makes the same cast.
					MainActivity mainActivity = (MainActivity) getActivity();
					mainActivity.openByType(sourceType, sourceId, linkPath);
				} else {
					String path = item.getPath();
					if (path != null && path.trim().length() > 0) {
						String[] pa = path.split("\\|");
						if (pa != null && pa.length == 2) {
							int type = 0;
							if ("pub".equals(pa[0]))
								type = 1;
							else if ("shop".equals(pa[0]))
								type = 2;
							else if ("wares".equals(pa[0]))
								type = 3;
							if (type != 0) {
								String id = pa[1];
								String accessToken = AppUtil2.getToken(getActivity());
								RequestType postNew = RequestType.GET;
								String url = type == 1 ? Urls.queryPubById.getValue() : type == 2 ? Urls.queryShopById.getValue() : type == 3 ? Urls.queryWaresById.getValue() : null;
								Map<String, Object> parameter = new HashMap<>();
								parameter.put("id", id);
								HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, false, postNew, url, parameter, null, accessToken, new DetailJumpCallback(MainFragment.this, type));
								HttpJsonTask.launch(getActivity(), options);
							}
						}
					}
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				handleNoticeClick(view, position, id);
			}
		});
		// For employee type "ED" whose isHarmSure is not "Y", the stored token and user are
		// cleared, the login screen opens and the host activity finishes; the rest of this method
		// still runs.
		LoginUser loginUser = AppUtil2.loadLoginUser(getActivity());
		if (loginUser != null && "ED".equals(loginUser.getEmpTypeNo())) {
			if (!"Y".equals(loginUser.getIsHarmSure())) {
				AppUtil2.saveToken(getActivity(), null);
				AppUtil2.saveLoginUser(getActivity(), new LoginUser());
				startActivity(new Intent(getActivity(), UserLoginActivity.class));
				getActivity().finish();
			}
		}

		// Loads menus, the first news page and adverts; null means there is no pull animation to
		// stop.
		refreshHome(null);

		return rootView;
	}

	/**
	 * Each resume redraws the menus and news rows and reloads adverts. It also translates the five
	 * fixed labels in one batch and registers a new unread-count listener with MainActivity.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (menuAdapter != null)
			menuAdapter.notifyDataSetChanged();
		if (listView.getAdapter() != null)
			((BaseAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
		// refreshHome also calls loadAdverts, so the fragment's first display requests adverts
		// once from onCreateView and once here.
		loadAdverts();

		LanguageTranslator.TranslationBatch tb = new LanguageTranslator.TranslationBatch();
		JSONObject newType = LanguageTranslator.TranslationBatch.createItem("更多", moreInfoText);
		tb.items.add(newType);
		JSONObject newType1 = LanguageTranslator.TranslationBatch.createItem("最新资讯", pubListTitle);
		tb.items.add(newType1);
		JSONObject aiText = LanguageTranslator.TranslationBatch.createItem("AI助理", this.aiText);
		tb.items.add(aiText);
		JSONObject scanText = LanguageTranslator.TranslationBatch.createItem("扫一扫", this.scanText);
		tb.items.add(scanText);
		JSONObject messageText = LanguageTranslator.TranslationBatch.createItem("消息", this.messageText);
		tb.items.add(messageText);

		tb.flush();

		MainActivity mainActivity = (MainActivity) getActivity();
		// Each count updates the badge without a system notification. It is then broadcast with
		// action "bcazjnoticecount", extra totalCountNotice and type 2.
		mainActivity.setUnreadCountListener(new MainActivity.UnreadCountListener() {
			public void onCountReceived(int count) {
				updateMessageCount(count, false);
				Intent intent = new Intent();
				intent.putExtra("totalCountNotice", count);
				intent.putExtra("type", 2);
				intent.setAction("bcazjnoticecount");
				getContext().sendBroadcast(intent);
			}
		});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
	}

	/**
	 * Returns to page 1 of a category, clears the rows and the footer, and reloads. For the two
	 * known categories the menu number is forced: "fjfA" gets "fjfA", an emptied title bar and tab
	 * 0, and "A-MCEG" gets "new" and tab 1. So a menuNo argument only survives for other types. A
	 * null type keeps the current one, and then neither branch runs.
	 */
	public void switchPubType(String type, String menuNo, RefreshCallback callback) {
		if (type != null)
			queryParams.put("type", type);
		if (menuNo != null)
			queryParams.put("menuNo", menuNo);
		queryParams.put("page", 1);

		if ("fjfA".equals(type)) {
			queryParams.put("menuNo", "fjfA");
			titleBar.initItmes(new ArrayList(), new ArrayList());
			titleBar.setCurrentItem(0);
			tabBar.getTabAt(0).select();
		}
		if ("A-MCEG".equals(type)) {
			queryParams.put("menuNo", "new");
			tabBar.getTabAt(1).select();
		}

		notices.clear();
		// The footer comes off so the reload starts without it; showPubList adds it back when the
		// new page is short.
		listView.removeFooterView(footerView);

		((BaseAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
		loadPubs(callback);
	}

	/**
	 * Told when a news request finishes, whether it succeeded or not.
	 */
	private interface RefreshCallback {
		void onDone();
	}

	/**
	 * Sends the live queryParams map as the request parameters, so the page and type in force at
	 * call time are what the server gets. callback.onDone runs before the success check, so a
	 * failed request still ends the pull animation; only a successful reply reaches showPubList.
	 */
	public void loadPubs(final RefreshCallback callback) {
		RequestType requestType = RequestType.GET;
		String queryLatestPubs = Urls.queryGongLatestPubs.getValue();
		String accessToken = AppUtil2.getToken(getActivity());
		// Endpoint follows the type: "fjfA" → queryCategoryPubs, "A-MCEG" →
		// queryNewHtmlDocByMenuNo, anything else → queryGongLatestPubs.
		String url = "fjfA".equals(queryParams.get("type")) ? Urls.queryCategoryPubs.getValue() : queryLatestPubs;
		url = "A-MCEG".equals(queryParams.get("type")) ? Urls.queryNewHtmlDocByMenuNo.getValue() : url;
		HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, false, requestType, url, queryParams, null, accessToken, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

			@Override
			public void callback(final boolean success, final String result, HttpJsonAsyncOptions options) {
				if (callback != null) {
					callback.onDone();
				}
				if (success) {
					showPubList(result);
				}
			}
		});
		HttpJsonTask.launch(getActivity(), options);
	}

	/**
	 * Shows a cached MainFlowImages config without a request when it qualifies. Otherwise it
	 * fetches adverts for position "D" and the user's site, with no token, and passes a successful
	 * reply to showBanner.
	 */
	public void loadAdverts() {
		String siteNo = AppUtil2.getSiteNo(getActivity());
		String MainFlowImages = AppUtil2.getConfig(MainActivity.instance, "MainFlowImages");
		// The cached text is used only when it is non-empty and contains "{}" at an index above 0.
		if (MainFlowImages != null && !"".equals(MainFlowImages) && MainFlowImages.indexOf("{}") > 0) {
			showBanner(MainFlowImages);
			return;
		}
		// Despite its name, this variable holds the request URL.
		String accessToken = Urls.queryAdvertByPosition.getValue();
		Map<String, Object> parameter = new HashMap<>();
		parameter.put("position", "D");
		parameter.put("siteNo", siteNo);
		HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, false, RequestType.GET, accessToken, parameter, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

			@Override
			public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
				if (success) {
					showBanner(result);
				}
			}
		});
		HttpJsonTask.launch(getActivity(), options);
	}

	/**
	 * Opens the full list for the category currently in queryParams, with its title bar shown.
	 */
	public void openPubList() {
		Intent noticeIntent = new Intent(getActivity(), PubNoticeActivity.class);
		noticeIntent.putExtra("showTitle", "Y");
		noticeIntent.putExtra("type", (String) queryParams.get("type"));
		startActivity(noticeIntent);
	}

	/**
	 * Null, empty or blank text hides the bar. The null checks make it do nothing before
	 * onCreateView has found the views.
	 */
	public void showNoticeTicker(String text) {
		if (noticeTickerBar != null && noticeTickerText != null) {
			if (text == null || text.trim().length() == 0) {
				noticeTickerBar.setVisibility(View.GONE);
			} else {
				noticeTickerText.setText(text);
				noticeTickerBar.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Reads data.list from the reply and joins each entry's messageSubject into one ticker line,
	 * with items separated by four spaces. E.g. subjects "Pay\nday", " " and "Vote" give "Pay day
	 * Vote", and the blank one is dropped. A missing or empty list, all-blank subjects or any
	 * parse error hides the ticker.
	 */
	void parseUnreadMessages(String result) {
		try {
			JSONObject jsonObject = JSON.parseObject(result);
			JSONObject data = jsonObject == null ? null : jsonObject.getJSONObject("data");
			JSONArray list = data == null ? null : data.getJSONArray("list");
			if (list != null && list.size() != 0) {
				// 把各条未读消息的标题拼成一行滚动文字
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < list.size(); i++) {
					JSONObject item = list.getJSONObject(i);
					String subject = item == null ? null : item.getString("messageSubject");
					if (subject != null) {
						// Tabs and line breaks become spaces so the ticker stays on one line; trim
						// then drops the subject's own leading and trailing spaces.
						String text = subject.replaceAll("[\\t\\n\\r]", " ").trim();
						if (text.length() != 0) {
							if (builder.length() > 0) {
								builder.append("    ");
							}
							builder.append(text);
						}
					}
				}
				showNoticeTicker(builder.toString());
			} else {
				showNoticeTicker(null);
			}
		} catch (Exception e) {
			Log.e("MainFragment", "解析未读消息列表失败", e);
			showNoticeTicker(null);
		}
	}

	/**
	 * menu must be a key of menuCodes; for any other key get returns null and intValue throws.
	 * After AppUtil2.checkLogin reports a value, code / 100 picks the group and code % 100 the
	 * item. ecode rebuilds the full code, so it always equals code (205 → group 2, item 5, ecode
	 * 205). A value other than 1 starts login with that code, which onActivityResult then picks
	 * up.
	 */
	public void onMenuItemClick(String menu) {
		final int code = menuCodes.get(menu).intValue();
		AppUtil2.checkLogin(this.getActivity(), new IntCallback() {
			@Override
			public void onValue(int value) {
				// Groups outside 1 to 8 have no case, so such a code does nothing after the login
				// check.
				switch (code / 100) {
				case 1: {
					Intent intent = null;
					int sub = code % 100;
					int ecode = sub + 100;
					if (value == 1) {
						switch (sub) {
						case 0:// 加班
							intent = new Intent(MainFragment.this.getActivity(), WorkOvertimeActivity.class);
							break;
						case 1:
							intent = new Intent(MainFragment.this.getActivity(), LeaveActivity.class);
							break;
						case 2:
							intent = new Intent(MainFragment.this.getActivity(), ApplyLeaveActivity.class);
							break;
						case 3:
							intent = new Intent(MainFragment.this.getActivity(), WebPageActivity.class);
							intent.putExtra("url", Urls.base.getValue() + "main/employeService/OutApplyList.jsp");
							break;
						}

						if (intent != null && MainFragment.this.canEnterModule(ecode)) {
							MainFragment.this.startActivity(intent);
						}
					} else {
						MainFragment.this.startLogin(ecode);
					}
					break;
				}
				case 2: {
					Intent intent = null;
					int sub = code % 100;
					int ecode = sub + 200;
					if (value == 1) {
						switch (sub) {
						case 0:// 薪资条
							// Salary slip: canEnterModule must allow it first. Users for whom
							// AppUtil2.isAgreeEsalary is false go to SalarySpecificationActivity
							// as 34. The rest go through GesturePointPasswordNewActivity as 200
							// when AppUtil2.isGestureEnabled is true, and that result loads the
							// detail via loadSalaryDetail; otherwise SalaryActivity opens.
							if (MainFragment.this.canEnterModule(ecode)) {
								if (AppUtil2.isAgreeEsalary(getActivity())) {
									if (AppUtil2.isGestureEnabled(getActivity())) {
										startActivityForResult(new Intent(getActivity(), GesturePointPasswordNewActivity.class), 200);
									} else {
										intent = new Intent(getActivity(), SalaryActivity.class);
									}
								} else {
									intent = new Intent(getActivity(), SalarySpecificationActivity.class);
									startActivityForResult(intent, 34);
									intent = null;
								}

							}
							break;
						case 1:// 薪资报表
							if (MainFragment.this.canEnterModule(ecode)) {
								if (AppUtil2.isGestureEnabled(getActivity())) {
									startActivityForResult(new Intent(getActivity(), GesturePointPasswordNewActivity.class), 201);
								} else {
									intent = new Intent(getActivity(), SalaryReportsActivity.class);
								}

							}
							break;
						case 2:
							intent = new Intent(MainFragment.this.getActivity(), RepastActivity.class);
							break;
						case 3:
							intent = new Intent(MainFragment.this.getActivity(), CardApplyActivity.class);
							break;
						case 4:// 礼金申请
							intent = new Intent(MainFragment.this.getActivity(), CrashGiftApplyActivity.class);
							break;
						case 5://个税详单
							if (MainFragment.this.canEnterModule(ecode)) {
								if (AppUtil2.isGestureEnabled(getActivity())) {
									startActivityForResult(new Intent(getActivity(), GesturePointPasswordNewActivity.class), 205);
								} else {
									intent = new Intent(getActivity(), WebPageLandScapeActivity.class);
									intent.putExtra("url", Urls.base.getValue() + "IncomeTax/incometaxfirst.jsp");
								}
							}
							break;
							
						}

						if (intent != null && MainFragment.this.canEnterModule(ecode)) {
							MainFragment.this.startActivity(intent);
						}
					} else {
						MainFragment.this.startLogin(ecode);
					}
					break;
				}
				case 3: {
					Intent intent = null;
					int sub = code % 100;
					int ecode = sub + 300;
					if (value == 1) {
						switch (sub) {
						case 0:
							intent = new Intent(MainFragment.this.getActivity(), EducationScoreActivity.class);
							break;
						case 1:
							intent = new Intent(MainFragment.this.getActivity(), CcmMainActivity.class);
							break;
						case 2:
							intent = new Intent(MainFragment.this.getActivity(), DisReportPubActivity.class);
							break;
						case 3:
							intent = new Intent(MainFragment.this.getActivity(), WebPageActivity.class);
							intent.putExtra("url", Urls.base.getValue() + "main/training_rewardsPunishes/todayCoursewareList.jsp");
							break;
						}

						if (intent != null && MainFragment.this.canEnterModule(ecode)) {
							MainFragment.this.startActivity(intent);
						}
					} else {
						MainFragment.this.startLogin(ecode);
					}
					break;
				}
				case 4: {
					Intent intent = null;
					int sub = code % 100;
					int ecode = sub + 400;
					if (value == 1) {
						switch (sub) {
						case 0:// 缴纳党费
							intent = new Intent(MainFragment.this.getActivity(), MemberFundActivity.class);
							break;
						case 2:// 投诉举报
							intent = new Intent(MainFragment.this.getActivity(), ComplainPartyActivity.class);
							intent.putExtra("com.valnovo.fujinfamily.activity" + ".ComplainPartyActivity.complain_type", "");
							break;
						case 3://活动签页
							intent = new Intent(MainFragment.this.getActivity(), ActivityPartyRecordActivity.class);
							break;
						case 4:// 社团联盟
							intent = new Intent(MainFragment.this.getActivity(), CommunityActivity.class);
							break;
						case 5://三期女工
							intent = new Intent(MainFragment.this.getActivity(), WomenRecordPartyActivity.class);
							break;
						case 6://政策解读
							intent = new Intent(MainFragment.this.getActivity(), PolicyActivity.class);
							break;
						case 7:// 欲荐
							if (value == 1) {
								if ("1".equals(AppUtil2.getMarriedFlag(getActivity()))) {
									showMarriedNotice();
								} else if (MainFragment.this.canEnterModule(ecode)) {
									MainFragment.this.startActivityForResult(new Intent(MainFragment.this.getActivity(), DatingMemberMainActivity.class), 82);
								}
							} else {
								intent = new Intent(MainFragment.this.getActivity(), UserLoginActivity.class);
								MainFragment.this.startActivityForResult(intent, 407);
							}

							break;
						case 8:// 图书馆
							intent = new Intent(MainFragment.this.getActivity(), LibraryFirstActivity.class);
							break;
						}

						if (intent != null && MainFragment.this.canEnterModule(ecode)) {
							MainFragment.this.startActivity(intent);
						}
					} else {
						MainFragment.this.startLogin(ecode);
					}
					break;
				}
				case 5: {// 考勤
					Intent intent = null;
					int sub = code % 100;
					int ecode = sub + 500;
					if (value == 1) {
						switch (sub) {
						case 0:// 考勤班别
							intent = new Intent(MainFragment.this.getActivity(), AttendanceActivity.class);
							break;
						case 1:
							intent = new Intent(MainFragment.this.getActivity(), ChuqinActivity.class);
							break;
						case 2:
							intent = new Intent(MainFragment.this.getActivity(), CardExceptionApplyHActivity.class);
							break;
						case 3:
							MainFragment.this.checkManualSignAbnormal();
							break;
						}

						if (intent != null && MainFragment.this.canEnterModule(ecode)) {
							MainFragment.this.startActivity(intent);
						}
					} else {
						MainFragment.this.startLogin(ecode);
					}
					break;
				}
				case 6:
					Intent intent = null;
					int sub = code % 100;
					int ecode = sub + 600;
					if (value == 1) {
						switch (sub) {
						case 0:
							intent = new Intent(MainFragment.this.getActivity(), InsuranceActivity.class);
							break;
						case 1:
							intent = new Intent(MainFragment.this.getActivity(), HealthCheckResultActivity.class);
							break;
						case 2:
							String manualGender = AppUtil2.getEmpSex(getActivity());
							if ("1".equals(manualGender)) {
								// Unlike case 602 in onActivityResult, this dialog uses the
								// untranslated texts, and its button goes to ConfirmClickListener
								// with this fragment.
								AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
								dialog.setTitle("只针对女职工三期女工备案哦~");
								dialog.setMessage("如男职工需备案申请时，只需在生育保险备案中申请。" + "流程是：E路同行保险医疗--社保自主服务--生育保险备案，上传未就业生育保险备案表及未就业证明即可。");
								dialog.setPositiveButton("确定", new ConfirmClickListener(MainFragment.this));
								dialog.show();
							} else {
								intent = new Intent(getActivity(), WomenRecordActivity.class);
							}
							break;
						case 3:
							intent = new Intent(getActivity(), SocialSecurityIndexActivity.class);
							break;
						}

						if (intent != null && MainFragment.this.canEnterModule(ecode)) {
							MainFragment.this.startActivity(intent);
						}
					} else {
						MainFragment.this.startLogin(ecode);
					}
					break;
				case 7:
					Intent intent2 = null;
					int sub2 = code % 100;
					int ecode2 = sub2 + 700;
					// Items 0 to 2 open without looking at value; only the vote item sends a
					// logged-out user to login, as 703.
					switch (sub2) {
					case 0:
						intent2 = new Intent(MainFragment.this.getActivity(), WeatherActivity.class);
						break;
					case 1:
						intent2 = new Intent(MainFragment.this.getActivity(), RoadConditionActivity.class);
						break;
					case 2:
						intent2 = new Intent(MainFragment.this.getActivity(), PaperResearchActivity.class);
						break;
					case 3:
						if (value == 1) {
							intent2 = new Intent(MainFragment.this.getActivity(), VoteActivity.class);
						} else {
							MainFragment.this.startLogin(ecode2	);
						}
						break;
					}

					if (intent2 != null && MainFragment.this.canEnterModule(ecode2)) {
						MainFragment.this.startActivity(intent2);
					}
					break;
				case 8:// 信息服务
					Intent intent3 = null;
					int sub3 = code % 100;
					int ecode3 = sub3 + 800;
					if (value == 1) {
						switch (sub3) {
						case 0:
							intent3 = new Intent(MainFragment.this.getActivity(), AffairsAndResActivity.class);
							break;
						case 1:
							intent3 = new Intent(MainFragment.this.getActivity(), DormitoryActivity.class);
							break;
						case 2:
							intent3 = new Intent(MainFragment.this.getActivity(), ExpressInfoActivity.class);
							break;
						case 3:
							intent3 = new Intent(MainFragment.this.getActivity(), WebPageActivity.class);
							intent3.putExtra("url", Urls.base.getValue() + "main/employeService/fjzs/musicFirst.jsp");
							break;
						case 4:
							intent3 = new Intent(MainFragment.this.getActivity(), ContributeIndexActivity.class);
							break;
						case 5:
							intent3 = new Intent(MainFragment.this.getActivity(), ProveOpenActivity.class);
							break;
						case 6:
							intent3 = new Intent(MainFragment.this.getActivity(), PersonInfoActivity.class);
							break;
						case 7:
							intent3 = new Intent(MainFragment.this.getActivity(), InReMattersActivity.class);
							intent3.putExtra("MainActivity.pos", "招募");
							break;
						case 8:
							intent3 = new Intent(MainFragment.this.getActivity(), InReMattersActivity.class);
							intent3.putExtra("MainActivity.pos", "推荐");
							break;
						// Item 30 sends the degree query itself and leaves intent3 null; its reply
						// goes to DegreeCheckCallback, as in case 830 of onActivityResult.
						case 30:// 学历校验
							String accessToken = Urls.queryVerifyStatusByEmpNo.getValue();
							HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "请稍后", true, RequestType.POST, accessToken, null, AppUtil2.getToken(MainFragment.this.getActivity()),
									new DegreeCheckCallback(MainFragment.this));

							HttpJsonTask.launch(MainFragment.this.getActivity(), options);
							break;
						case 31:// 信托服务
							intent3 = new Intent(MainFragment.this.getActivity(), WebPageActivity.class);
							intent3.putExtra("url", Urls.base.getValue() + "main/employeService/chinaTrustGroupList.jsp");
							break;
						case 32:// 离职告知
							intent3 = new Intent(MainFragment.this.getActivity(), WebPageActivity.class);
							intent3.putExtra("url", Urls.base.getValue() + "main/employeService/leaveOffice/inform.jsp");
							break;
						case 33:// 自离办理
							intent3 = new Intent(MainFragment.this.getActivity(), WebPageActivity.class);
							intent3.putExtra("url", Urls.base.getValue() + "main/employeService/leaveOffice/selfInform.jsp");
							break;
						case 34:// 保密协议
							intent3 = new Intent(MainFragment.this.getActivity(), WebPageActivity.class);
							intent3.putExtra("url", Urls.base.getValue() + "main/employeService/confAgree/confAgreeInfoList.jsp");
							break;
						}

						if (intent3 != null && MainFragment.this.canEnterModule(ecode3)) {
							MainFragment.this.startActivity(intent3);
						}
					} else {
						MainFragment.this.startLogin(ecode3);
					}
					break;
				}
			}
		});
	}

	/**
	 * Stamps the pull-from-start header with the current time and first allows pulling both ways.
	 * Rows are read only when data is a JSON array string. A non-empty array replaces notices as a
	 * whole, while an empty one keeps the previous rows.
	 */
	public void showPubList(String result) {
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		pullList.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次更新:" + sdf.format(new Date()));
		pullList.setMode(PullToRefreshBase.Mode.BOTH);
		JSONObject jsonObject = JSON.parseObject(result);

		GsonBuilder gb = new GsonBuilder();
		gb.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Gson gson = gb.create();

		String jsonText = jsonObject.getString("data");
		// The check is on the raw text, so a data field that isn't an array string leaves the
		// rows, footer and mode as they were, apart from Mode.BOTH above.
		if (jsonText != null && jsonText.startsWith("[") && jsonText.endsWith("]")) {
			List<PubNotice> entities = gson.fromJson(jsonText, new TypeToken<List<PubNotice>>() {
			}.getType());
			if (entities != null && !entities.isEmpty()) {
				notices.clear();
				notices.addAll(entities);
			}
			// A short page or the "A-MCEG" category attaches the footer and turns off pulling up.
			// E.g. 5 entries → 5 < 10 → footer shown, pull-down only.
			if (entities.size() < 10 || "A-MCEG".equals(queryParams.get("type"))) {
				listView.addFooterView(footerView, null, false);
				pullList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}
		((BaseAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
	}

	/**
	 * The module code doubles as the request code, so a successful login lands in the matching
	 * onActivityResult case.
	 */
	private void startLogin(int requestNum) {
		Intent intent = new Intent(getActivity(), UserLoginActivity.class);
		startActivityForResult(intent, requestNum);
	}

	/**
	 * POSTs for the user's count and decides what the scan entry does next; a failed request shows
	 * nothing.
	 */
	private void checkManualSignAbnormal() {
		String accessToken = Urls.queryEmpManualSignAbn.getValue();
		HttpJsonTask.launch(getActivity(),
				new HttpJsonAsyncOptions(true, "请稍后", true, RequestType.POST, accessToken, null, AppUtil2.getToken(getActivity()), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
					@Override
					public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
						if (success) {
							// fastjson's getIntValue gives 0 when exceptCount is absent, so a
							// reply without it opens CaptureActivity directly.
							int count = JSON.parseObject(result).getIntValue("exceptCount");
							// For a count of 1, the "是" button, set as the negative one, opens
							// CaptureActivity, and the "否" button only closes the dialog. A count
							// of 2 or more shows a dialog with only "确定", and any lower count
							// opens CaptureActivity at once.
							if (count == 1) {
								new CustomDialog.Builder(getActivity()).setMessage("       您本月已有一次携带厂牌应刷卡考勤，但仍至一站式手工签卡情形，您还有一次机会，是否继续？")
										.setPositiveButton("否", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										}).setNegativeButton("是", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										Intent intent = new Intent(getActivity(), CaptureActivity.class);
										startActivity(intent);
									}
								}).create().show();
							} else if (count >= 2) {
								new CustomDialog.Builder(getActivity()).setMessage("       您本月已经有二次携带厂牌应刷卡考勤，但仍至一站式手工签卡情形，已经不能再进行手工签卡！")
										.setNegativeButton("确定", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										}).create().show();
							} else {
								Intent intent = new Intent(getActivity(), CaptureActivity.class);
								startActivity(intent);
							}
						}
					}
				}));

	}

	/**
	 * Turns the reply's result array into carousel items. It copies source type, source id, path,
	 * link path, title and stay time for the click handler. A failure in setImages shows a toast;
	 * any earlier error, such as a reply without result, leaves the carousel as it was.
	 */
	public void showBanner(String result) {
		try {
			JSONObject jsonObject = JSON.parseObject(result);

			GsonBuilder gb = new GsonBuilder();
			gb.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			Gson gson = gb.create();

			List<Advert> list = gson.fromJson(jsonObject.getJSONArray("result").toJSONString(), new TypeToken<List<Advert>>() {
			}.getType());
			List<ImageFlow.ImageFlowItem> appBanners = new ArrayList<ImageFlow.ImageFlowItem>();
			if (list != null && list.size() > 0) {
				for (Advert advert : list) {
					ImageFlow.ImageFlowItem banner = new ImageFlow.ImageFlowItem();
					if (advert.getImgUrl() != null && !advert.getImgUrl().equals("")) {
						// baseLoad and imgUrl are joined with concat, with no separator added; an
						// item without an image URL falls back to emptyimage_m.
						banner.setUri(Uri.parse(Urls.baseLoad.getValue().concat(advert.getImgUrl())));
					} else {
						banner.setResourceId(R.drawable.emptyimage_m);
					}
					banner.setImgUrl(advert.getImgUrl());
					banner.setSourceType(advert.getSourceType());
					banner.setSourceId(advert.getSourceId());
					banner.setStaySeconds(advert.getStaySeconds());
					banner.setTitle(advert.getAdvertTitle());
					banner.setPath(advert.getAdvertAndroidPath());
					banner.setLinkPath(advert.getLinkPath());
					appBanners.add(banner);
				}
			} else {
				// An empty or missing advert list gives one placeholder item titled with the
				// translated welcome text.
				ImageFlow.ImageFlowItem banner = new ImageFlow.ImageFlowItem();
				banner.setResourceId(R.drawable.emptyimage_m);
				banner.setTitle(new LanguageTranslator().translate("欢迎来到E路同行"));
				appBanners.add(banner);
			}
			try {
				System.out.println("query1");
				bannerView.setImages(appBanners);
				System.out.println("query2");
			} catch (Exception e) {
				Toast.makeText(MainActivity.instance, "图片加载异常，请重新打开页面再试！", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Codes from menuIds, filled by refreshHome; canEnterModule refuses these when
	 * AppUtil2.isAccountEnabled is true.
	 */
	private Map<Integer, Integer> internalIds = new HashMap<>();
	/**
	 * Source for internalIds; all four codes in restrictedIds are in it as well, so those codes
	 * face both checks.
	 */
	private int[] menuIds = { 834, 833, 832, 831, 830, 812, 811, 808, 807, 806, 804, 803, 602, 502, 407, 408, 406, 405, 404, 403, 402, 401, 301, 204, 103, 102 };
	/**
	 * Codes from restrictedIds, filled by refreshHome; canEnterModule also requires
	 * AppUtil2.hasOwnTestDept for these.
	 */
	private Map<Integer, Integer> externalIds = new HashMap<>();
	private int[] restrictedIds = { 602, 502, 204, 102 };// 限制非试点部门使用菜单

	/** The notice that keeps married users out of the dating module. */
	private void showMarriedNotice() {
		final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setTitle("温馨提示");
		dialog.setMessage("已婚人员勿入！");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dialog.show();
	}

	/**
	 * Returns whether a module code may open, with a toast when it may not. Codes in externalIds
	 * need AppUtil2.hasOwnTestDept to be true; codes in internalIds are refused when
	 * AppUtil2.isAccountEnabled is true; any other code passes. E.g. 204 is in both: without the
	 * department it shows "暂未推广至贵单位！", with it and isAccountEnabled true it shows "在职员工方可进入哦~",
	 * otherwise it passes. 201 is in neither and passes, and until refreshHome fills the maps
	 * every code passes.
	 */
	private boolean canEnterModule(int requestCode) {
		if (externalIds.get(requestCode) != null) {
			if (AppUtil2.hasOwnTestDept(getActivity())) {
				if (internalIds.get(requestCode) != null) {
					if (AppUtil2.isAccountEnabled(getActivity())) {
						Toast.makeText(getActivity(), "在职员工方可进入哦~", Toast.LENGTH_SHORT).show();
						return false;
					} else {
						return true;
					}
				} else {
					return true;
				}
			} else {
				Toast.makeText(getActivity(), "暂未推广至贵单位！", Toast.LENGTH_SHORT).show();
				return false;
			}
		} else {
			if (internalIds.get(requestCode) != null) {
				if (AppUtil2.isAccountEnabled(getActivity())) {
					Toast.makeText(getActivity(), "在职员工方可进入哦~", Toast.LENGTH_SHORT).show();
					return false;
				} else {
					return true;
				}
			} else {
				return true;
			}
		}
	}

	/**
	 * GETs querySalaryDetail behind a progress dialog and sends AppUtil2.lastValue as handPwd. A
	 * successful reply is posted through handler to MenuNavigator.openSalary; a failure shows
	 * nothing from here.
	 */
	private void loadSalaryDetail() {
		RequestType requestType = RequestType.GET;
		String querySalaryDetail = Urls.querySalaryDetail.getValue();
		String accessToken = AppUtil2.getToken(getActivity());
		Map<String, Object> parameter = new HashMap<>();
		parameter.put("handPwd", AppUtil2.lastValue);
		HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "加载中。。。", true, requestType, querySalaryDetail, parameter, null, accessToken, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

			@Override
			public void callback(final boolean success, final String result, HttpJsonAsyncOptions options) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (success) {
							MenuNavigator.openSalary(getActivity(), result);
						}
					}
				});
			}
		});
		HttpJsonTask.launch(getActivity(), options);
	}

	/**
	 * Web page intent with the navigation bar on; handleNoticeClick uses it for notices whose
	 * source contains "https".
	 */
	public Intent createWebIntent(String url) {
		Intent intent = new Intent(getActivity(), WebPageActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("showNav", true);
		return intent;
	}


	/**
	 * Logs the view, then opens the notice that was tapped. A source containing "https" opens as a
	 * web page; any other notice opens PubNoticeDetailActivity with its fields as extras.
	 */
	private void handleNoticeClick(View view, int position, long id) {
		Intent intent = new Intent(getActivity(), PubNoticeDetailActivity.class);
		// position counts header rows, so the header count is subtracted, e.g. with one header the
		// first notice at position 1 maps to index 0.
		int headerViewsCount = listView.getHeaderViewsCount();

		PubNotice notice = notices.get(position - headerViewsCount);
		String url = Urls.insertHrViewLog.getBaseValue();
		LoginUser loginUser = AppUtil2.loadLoginUser(getActivity());
		JSONObject params = new JSONObject();
		// loadLoginUser can return null; the view log is then not sent, as in
		// PubNoticeFragment.openNotice.
		params.put("empName", loginUser == null ? null : loginUser.getEmpName());
		params.put("empNo", loginUser == null ? null : loginUser.getEmpNo());
		params.put("idTitle", notice.getHtmlTitle());
		params.put("tableId", notice.getHtmlDocId());
		params.put("tableName", "PD_HTML_DOC");
		HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(RequestType.POST, url, params, AppUtil2.getToken(getActivity()), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

			@Override
			public void callback(final boolean success, final String result, HttpJsonAsyncOptions options) {
				Handler handler = new Handler();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (success) {
							JSONObject jsonObject = JSON.parseObject(result);
							jsonObject.getString("data");
						}
					}
				});
			}
		});
		if (loginUser != null)
			HttpJsonTask.launch(getActivity(), options);

		String linkPath = notice.getSource();
		if (linkPath != null && linkPath.contains("https")) {
			Intent intentPub = createWebIntent(linkPath);
			getActivity().startActivity(intentPub);
		} else {
			String date = null;
			SimpleDateFormat sdfd = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINESE);
			// A null creation date sends a null date extra; a formatting error is reported through
			// SystemUtil and also leaves it null.
			if (notice.getCreateDate() != null) {
				try {
					date = sdfd.format(notice.getCreateDate());
				} catch (Exception e) {
					SystemUtil.reportException(getActivity(), e);
				}
			}
			intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.id", notice.getHtmlDocId());
			intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.title", notice.getHtmlTitle());
			intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.source", notice.getSource());
			intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.type", notice.getHtmlType());
			intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.date", date);
			intent.putExtra("com.valnovo.fujinfamily.acitivity" + ".PubNoticeDetailFragment.url", notice.getHtmlContentUrl());
			intent.putExtra("com.valnovo.fujinfamily.acitivity.PubNoticeDetailFragment.img_url", notice.getImgUrl());

			startActivity(intent);
		}
	}

	/**
	 * Shows the badge with the count only when it is above 0 and hides it otherwise.
	 */
	public void updateMessageCount(int count, Boolean isShowSystemNotification) {
		if (count > 0) {
			countText.setText(String.valueOf(count));
			countText.setVisibility(View.VISIBLE);
		} else {
			countText.setVisibility(View.GONE);
		}
		// isShowSystemNotification must not be null, since the if unboxes it; onResume passes
		// false.
		if (isShowSystemNotification) {
			SystemUtil.showUnreadNotification(getContext(), count);
		}
	}

	/**
	 * Resets the news list to page 1 with 5 items and redraws it empty. It then fetches the user's
	 * menus, reloads the "A-MCEG" news with callback and reloads adverts. Last, it refills the id
	 * maps that canEnterModule reads.
	 */
	public void refreshHome(final RefreshCallback callback) {
		notices.clear();
		queryParams.put("page", 1);
		queryParams.put("pageSize", 5);
		((BaseAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();

		String token = AppUtil2.getToken(getActivity());
		// The menu request goes out for any non-null token whose length is not exactly 1. It
		// carries the token as a header and an empty body, and its reply goes to MenuLoadCallback
		// with this fragment.
		if (token != null && token.length() != 1) {
			String menusUrl = Urls.queryWelcomeUserMenus.getValue();
			HashMap<String, String> headers = new HashMap<>();
			headers.put("token", token);
			HashMap menuParams = new HashMap();
			HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, false, RequestType.POST, menusUrl, menuParams, null,
					headers, new MenuLoadCallback(this));
			HttpJsonTask.launch(getActivity(), options);
		}
		// callback is tied to the news request, so a pull-down ends when that list returns, not
		// when menus or adverts do.
		switchPubType("A-MCEG", null, callback);
		loadAdverts();

		// Each code maps to itself and repeated puts overwrite the same entries, so every refresh
		// leaves the same two maps.
		for (int id : menuIds) {
			internalIds.put(id, id);
		}
		for (int id : restrictedIds) {
			externalIds.put(id, id);
		}
	}

}
