/*
 * Turns a tapped menu entry into a screen launch, a web page, a logged event or a server request.
 * openMenu is the entry point. It first applies the access flag and any JSON parameter string on
 * the menu, then maps the menu's path key to an Intent. A subset of keys goes through
 * openWithHandSecretCheck, which asks the server about isExistHandSecret and may route through a
 * gesture-password screen before anything opens. The stored Context is used for every launch; for
 * the gesture flow it must be a MainActivity or MyMenuActivity that matches the source value. The
 * static openSalary and loadSalaryMemo handle a salary-detail response: they choose a salary
 * screen by sign status and employee type, and show any memo text.
 */
package com.valnovo.macfamily.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.activity.ActivityPartyRecordActivity;
import com.valnovo.macfamily.activity.ApplyLeaveActivity;
import com.valnovo.macfamily.activity.ApplyResignActivity;
import com.valnovo.macfamily.activity.AttdntSignInActivityCopy;
import com.valnovo.macfamily.activity.AttendanceActivity;
import com.valnovo.macfamily.activity.CardApplyActivity;
import com.valnovo.macfamily.activity.CardExceptionApplyHActivity;
import com.valnovo.macfamily.activity.ChuqinActivity;
import com.valnovo.macfamily.activity.DisReportPubActivity;
import com.valnovo.macfamily.activity.EducationScoreActivity;
import com.valnovo.macfamily.activity.ElectronicContractActivity;
import com.valnovo.macfamily.activity.FoodConsumptionActivity;
import com.valnovo.macfamily.activity.GesturePointPasswordNewActivity;
import com.valnovo.macfamily.activity.GesturePointPasswordNewAddActivity;
import com.valnovo.macfamily.activity.InReMattersActivity;
import com.valnovo.macfamily.activity.LeaveActivity;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.MyMenuActivity;
import com.valnovo.macfamily.activity.PaperResearchActivity;
import com.valnovo.macfamily.activity.PersonInfoActivity;
import com.valnovo.macfamily.activity.ProveOpenActivity;
import com.valnovo.macfamily.activity.RoadConditionActivity;
import com.valnovo.macfamily.activity.VoteActivity;
import com.valnovo.macfamily.activity.WeatherActivity;
import com.valnovo.macfamily.activity.WomenRecordActivity;
import com.valnovo.macfamily.activity.WomenRecordPartyActivity;
import com.valnovo.macfamily.activity.WorkOvertimeActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.LoginUser;
import com.valnovo.macfamily.bean.Menu;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.ccm.activity.CcmMainActivity;
import com.valnovo.macfamily.main.employeService.activity.ContributeIndexActivity;
import com.valnovo.macfamily.main.party_union_committee.activity.ComplainPartyActivity;
import com.valnovo.macfamily.main.salary_subsidy.activity.SalaryActivity;
import com.valnovo.macfamily.main.salary_subsidy.activity.SalaryReportsActivity;
import com.valnovo.macfamily.main.salary_subsidy.activity.SalarySignNameActivity;
import com.valnovo.macfamily.main.salary_subsidy.activity.SalaryTemporaryActivity;
import com.valnovo.macfamily.main.socialSecurity_healthcare.activity.InsuranceActivity;
import com.valnovo.macfamily.main.socialSecurity_healthcare.activity.SocialSecurityIndexActivity;
import com.valnovo.macfamily.main.tai_attendance.AttendanceTaiActivity;
import com.valnovo.macfamily.main.workAttendance.activity.FaceSignActivity;
import com.valnovo.macfamily.pubModel.activity.WebPageActivity;
import com.valnovo.macfamily.pubModel.activity.WebPageHaveTitleActivity;
import com.valnovo.macfamily.pubModel.activity.WebPageLandScapeActivity;
import com.valnovo.macfamily.view.CustomDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Each instance is bound to the one Context and source value given to the constructor; nothing in
 * the class changes them later.
 */
public class MenuNavigator {
	/**
	 * new Handler() binds to the Looper of the thread that constructs this object, so construction
	 * has to happen on a thread with a Looper, such as the main thread.
	 */
	Handler handler = new Handler();
	Context context;

	/**
	 * Picks who launches the gesture-password screen in openWithHandSecretCheck: 1 means the
	 * current fragment of a MainActivity, 2 means a MyMenuActivity, and any other value is handled
	 * the same as 1.
	 */
	private int source;

	/**
	 * Numeric menu codes that the constructor copies into menuCodeMap.
	 */
	private int[] menuCodes = { 834, 833, 832, 831, 830, 812, 811, 808, 807, 806, 804, 803, 602, 502, 407, 408, 406, 405, 404,
			403, 402, 401, 301, 204, 103, 102 };
	/**
	 * A four-code subset; every code here also appears in menuCodes. The constructor copies them
	 * into gestureCodeMap.
	 */
	private int[] gestureCodes = { 602 , 502, 204, 102 };

	/**
	 * Each key maps to itself, so these maps act as sets: get(code) returning non-null, or
	 * containsKey, tells whether a code is listed.
	 */
	private Map<Integer, Integer> menuCodeMap = new HashMap<>();
	private Map<Integer, Integer> gestureCodeMap = new HashMap<>();

	/**
	 * Fills both lookup maps from the arrays. For example, 602 ends up as key and value in both
	 * maps, while 834 lands only in menuCodeMap.
	 */
	public MenuNavigator(Context context, int source) {
		this.context = context;
		this.source = source;
		for (int menu : menuCodes) {
			menuCodeMap.put(menu, menu);
		}
		for (int menu : gestureCodes) {
			gestureCodeMap.put(menu, menu);
		}
	}

	/**
	 * Guards protected menu entries by posting the user number to isExistHandSecret with the
	 * stored token and acting in the callback. When handSecretResult is "0", the entry opens
	 * either through the gesture-password screen (gestures enabled) or directly. Any other answer
	 * opens GesturePointPasswordNewAddActivity. A key not listed in the inner switch opens nothing
	 * in the "0" case.
	 */
	private void openWithHandSecretCheck(final String appPathKey) {
		String token = AppUtil2.getToken(context);
		// The request is sent only when a token exists and its length is not 1; otherwise the
		// method returns without any toast, so the tap has no visible effect.
		if (token != null && token.length() != 1) {
			// Anonymous JSONObject subclass with an instance initializer, so the body {"userNo":
			// ...} is built inline.
			final JSONObject jsonParam = new JSONObject() {{
				put("userNo", AppUtil2.getUserNo(context));
			}};
			HttpJsonAsyncOptions opt = new HttpJsonAsyncOptions(RequestType.POST,
					Urls.isExistHandSecret.getValue(), jsonParam, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
				@Override
				public void callback(boolean success, String response, HttpJsonAsyncOptions opt) {
					// A failed request ends here with no message or screen. A successful response
					// must be JSON, or parseObject throws inside the callback.
					if (success) {
						JSONObject result = JSON.parseObject(response);
						// Never null: equals on the literal returns false for a missing or null
						// field, which then takes the else branch below.
						Boolean handSecret = "0".equals(result.getString("handSecretResult"));

						if (handSecret) {
							// Stays null whenever the gesture screen is launched for a result, so
							// only the direct branches reach startActivity after the switch.
							Intent intent = null;
							switch (appPathKey) {
								case "M0001":
									// With gestures enabled, each key launches
									// GesturePointPasswordNewActivity for a result under its own
									// request code: 200, 201, 206, 903, 917, 205, 905, 907, 909,
									// 911, 913 and 915, in case order. Whoever receives the result
									// can then tell which entry to open after the gesture check.
									if (AppUtil2.isGestureEnabled(context)) {
										Intent in = new Intent(context, GesturePointPasswordNewActivity.class);
										// The casts assume source matches the real Context type. A
										// source of 2 with a MainActivity context, or any other
										// source with a non-MainActivity context, throws
										// ClassCastException.
										if (source == 1) {
											((MainActivity) context).getCurrentFragment().startActivityForResult(in, 200);
										} else if (source == 2) {
											((MyMenuActivity) context).startActivityForResult(in, 200);
										} else {
											((MainActivity) context).getCurrentFragment().startActivityForResult(in, 200);
										}
									} else {
										// Opens no screen directly. It requests the salary detail
										// and leaves the outcome to ShowMessageCallback.
										loadSalaryDetail(200);
									}
									break;
								case "M0002":
									if (AppUtil2.isGestureEnabled(context)) {
										Intent in = new Intent(context, GesturePointPasswordNewActivity.class);
										if (source == 1) {
											((MainActivity) context).getCurrentFragment().startActivityForResult(in, 201);
										} else if (source == 2) {
											((MyMenuActivity) context).startActivityForResult(in, 201);
										} else {
											((MainActivity) context).getCurrentFragment().startActivityForResult(in, 201);
										}
									} else {
										intent = new Intent(context, SalaryReportsActivity.class);
									}
									break;
								case "M0003":
									if (AppUtil2.isGestureEnabled(context)) {
										Intent in = new Intent(context, GesturePointPasswordNewActivity.class);
										if (source == 1) {
											((MainActivity) context).getCurrentFragment().startActivityForResult(in, 206);
										} else if (source == 2) {
											((MyMenuActivity) context).startActivityForResult(in, 206);
										} else {
											((MainActivity) context).getCurrentFragment().startActivityForResult(in, 206);
										}
									} else {
										intent = new Intent(context, FoodConsumptionActivity.class);
									}
									break;
								case "M0004":
									if (AppUtil2.isGestureEnabled(context)) {
										Intent in = new Intent(context, GesturePointPasswordNewActivity.class);
										if (source == 1) {
											((MainActivity) context).getCurrentFragment().startActivityForResult(in, 903);
										} else if (source == 2) {
											((MyMenuActivity) context).startActivityForResult(in, 903);
										} else {
											((MainActivity) context).getCurrentFragment().startActivityForResult(in, 903);
										}
									} else {
										intent = new Intent(context, CardApplyActivity.class);
									}
									break;
								case "M0005":
									if (AppUtil2.isGestureEnabled(context)) {
										Intent in = new Intent(context, GesturePointPasswordNewActivity.class);
										if (source == 1) {
											((MainActivity) context).getCurrentFragment().startActivityForResult(in, 917);
										} else if (source == 2) {
											((MyMenuActivity) context).startActivityForResult(in, 917);
										} else {
											((MainActivity) context).getCurrentFragment().startActivityForResult(in, 917);
										}
									} else {
										// These web entries pass handPwd taken from
										// AppUtil2.lastValue as a query-style "param" extra.
										// M0042, M0045, M0050 and M0051 below send no param extra.
										intent = new Intent(context, WebPageActivity.class);
										String url = Urls.base.getValue()
												+ "EHybridAppWeb/index.html#/giftapplication/home";
										intent.putExtra("url", url);
										intent.putExtra("param", "handPwd=" + AppUtil2.lastValue);
									}
									break;
								case "M0006":
									if (AppUtil2.isGestureEnabled(context)) {
										Intent in = new Intent(context, GesturePointPasswordNewActivity.class);
										if (source == 1) {
											((MainActivity) context).getCurrentFragment().startActivityForResult(in, 205);
										} else if (source == 2) {
											((MyMenuActivity) context).startActivityForResult(in, 205);
										} else {
											((MainActivity) context).getCurrentFragment().startActivityForResult(in, 205);
										}
									} else {
										intent = new Intent(context, WebPageLandScapeActivity.class);
										String url = Urls.base.getValue()
												+ "IncomeTax/incometaxfirst.jsp";
										intent.putExtra("url", url);
										intent.putExtra("param", "handPwd=" + AppUtil2.lastValue);
									}
									break;
								case "M0037":
									if (AppUtil2.isGestureEnabled(context)) {
										Intent in = new Intent(context, GesturePointPasswordNewActivity.class);
										if (source == 1) {
											((MainActivity) context).getCurrentFragment().startActivityForResult(in, 905);
										} else if (source == 2) {
											((MyMenuActivity) context).startActivityForResult(in, 905);
										} else {
											((MainActivity) context).getCurrentFragment().startActivityForResult(in, 905);
										}
									} else {
										intent = new Intent(context, WebPageActivity.class);
										String url = Urls.base.getValue()
												+ "main/salary_day/index.jsp";
										intent.putExtra("url", url);
										intent.putExtra("param", "handPwd=" + AppUtil2.lastValue);
									}
									break;
								case "M0042":
									if (AppUtil2.isGestureEnabled(context)) {
										Intent in = new Intent(context, GesturePointPasswordNewActivity.class);
										if (source == 1) {
											((MainActivity) context).getCurrentFragment().startActivityForResult(in, 907);
										} else if (source == 2) {
											((MyMenuActivity) context).startActivityForResult(in, 907);
										} else {
											((MainActivity) context).getCurrentFragment().startActivityForResult(in, 907);
										}
									} else {
										intent = new Intent(context, WebPageActivity.class);
										String url = Urls.base.getValue()
												+ "main/salary_day/chargeSearch.jsp";
										intent.putExtra("url", url);
									}
									break;
								case "M0044":
									if (AppUtil2.isGestureEnabled(context)) {
										Intent in = new Intent(context, GesturePointPasswordNewActivity.class);
										if (source == 1) {
											((MainActivity) context).getCurrentFragment().startActivityForResult(in, 909);
										} else if (source == 2) {
											((MyMenuActivity) context).startActivityForResult(in, 909);
										} else {
											((MainActivity) context).getCurrentFragment().startActivityForResult(in, 909);
										}
									} else {
										intent = new Intent(context, WebPageActivity.class);
										String url = Urls.base.getValue()
												+ "main/employeService/taiOutsideCadre/subsidyTaxDetail.jsp";
										intent.putExtra("url", url);
										intent.putExtra("param", "handPwd=" + AppUtil2.lastValue);
									}
									break;
								case "M0045":
									if (AppUtil2.isGestureEnabled(context)) {
										Intent in = new Intent(context, GesturePointPasswordNewActivity.class);
										if (source == 1) {
											((MainActivity) context).getCurrentFragment().startActivityForResult(in, 911);
										} else if (source == 2) {
											((MyMenuActivity) context).startActivityForResult(in, 911);
										} else {
											((MainActivity) context).getCurrentFragment().startActivityForResult(in, 911);
										}
									} else {
										intent = new Intent(context, WebPageActivity.class);
										String url = Urls.base.getValue()
												+ "main/employeService/taiOutsideCadre/personalInfo.jsp";
										intent.putExtra("url", url);
									}
									break;
								case "M0050":
									if (AppUtil2.isGestureEnabled(context)) {
										Intent in = new Intent(context, GesturePointPasswordNewActivity.class);
										if (source == 1) {
											((MainActivity) context).getCurrentFragment().startActivityForResult(in, 913);
										} else if (source == 2) {
											((MyMenuActivity) context).startActivityForResult(in, 913);
										} else {
											((MainActivity) context).getCurrentFragment().startActivityForResult(in, 913);
										}
									} else {
										intent = new Intent(context, WebPageActivity.class);
										// Adds a noPrintScreen extra set to "Y" on top of the url
										// extra.
										intent.putExtra("noPrintScreen", "Y");
										String url = Urls.base.getValue()
												+ "main/employeService/promoteRecords.jsp";
										intent.putExtra("url", url);
									}
									break;
								case "M0051":
									if (AppUtil2.isGestureEnabled(context)) {
										Intent in = new Intent(context, GesturePointPasswordNewActivity.class);
										if (source == 1) {
											((MainActivity) context).getCurrentFragment().startActivityForResult(in, 915);
										} else if (source == 2) {
											((MyMenuActivity) context).startActivityForResult(in, 915);
										} else {
											((MainActivity) context).getCurrentFragment().startActivityForResult(in, 915);
										}
									} else {
										intent = new Intent(context, WebPageActivity.class);
										intent.putExtra("noPrintScreen", "Y");
										String url = Urls.base.getValue()
												+ "main/employeService/annuIncome.jsp";
										intent.putExtra("url", url);
									}
									break;
								// Skips the gesture check entirely: whenever handSecretResult is
								// "0", FoodConsumptionActivity opens with the current year and
								// month.
								case "M0075":
									intent = new Intent(context, FoodConsumptionActivity.class);
									Calendar calendar = Calendar.getInstance();
									int year = calendar.get(Calendar.YEAR);
									// Calendar.MONTH is zero-based, so adding 1 gives the calendar
									// month. In March, get returns 2 and month becomes 3.
									int month = calendar.get(Calendar.MONTH) + 1;
									intent.putExtra("SalaryDetailFragment.Year", year);
									intent.putExtra("SalaryDetailFragment.Month", month);
									intent.putExtra("url", Urls.base.getValue() + "main/employeService/annuIncome.jsp");
									break;
								default:
									break;
							}
							// Null after a gesture launch, after M0001's salary request, or for a
							// key the switch does not list.
							if (intent != null)
								context.startActivity(intent);
						} else {
							// Reached for any handSecretResult other than "0", including a missing
							// field.
							Intent in = new Intent(context, GesturePointPasswordNewAddActivity.class);
							context.startActivity(in);
						}
					}
				}
			});
			// Sends the request asynchronously, so the method returns before the callback runs.
			HttpJsonTask.launch(context, opt);
		}

	}

	/**
	 * Entry point for a tapped Menu, and the order of checks matters. The access flag is checked
	 * first. Then a non-empty parameterIn takes over completely. Only after that is the path key
	 * switched on, so a menu with parameterIn never reaches the switch, whatever its key.
	 */
	public void openMenu(Menu menu) {
		String appPathKey = menu.getAppPathKey();
		// Only the exact value "N" blocks the menu; null or any other value lets it through.
		if(menu.getIsAccess() != null && "N".equals(menu.getIsAccess())){
			Toast.makeText(context, "您暂无该菜单的权限！", Toast.LENGTH_SHORT).show();
			return;
		}
		//判断是否含有跳转路径
		if (menu.getParameterIn() != null && !"".equals(menu.getParameterIn())){
			// Splits the parameter JSON. urlString, userName and path are pulled out; every other
			// key is appended as key=value, joined by "&", in the parsed object's iteration order.
			// isNav is both appended and remembered.
			JSONObject parameterObject = JSON.parseObject(menu.getParameterIn());
			//拼接jsonParam
			StringBuffer sb = new StringBuffer();
			String urlString = "";
			String userName = "";
			String path = "";
			String isNav = "";
			Iterator<Map.Entry<String, Object>> it = parameterObject.entrySet().iterator();
			while (it.hasNext()){
				Map.Entry<String, Object> entry = it.next();
				if (entry.getKey().equals("urlString")){
					urlString = entry.getValue().toString();
					continue;
				}
				if (entry.getKey().equals("userName")){
					userName = entry.getValue().toString();
					continue;
				}
				if (entry.getKey().equals("path")){
					path = entry.getValue().toString();
					continue;
				}
				sb.append(entry.getKey()+"="+entry.getValue());
				// The separator depends on whether any entry follows, not on whether that entry
				// gets appended. So {"a":1,"path":"p"}, iterated in that order, yields "a=1&",
				// while the reverse order yields "a=1".
				if (it.hasNext()){
					sb.append("&");
				}
				if (entry.getKey().equals("isNav")){
					isNav = entry.getValue().toString();
				}
			}
			// A urlString wins over every other key. Without "?", the collected pairs become its
			// query: "page.html" with {"a":1} opens "page.html?a=1". If the URL already has "?",
			// it opens unchanged and the pairs are dropped.
			if (!"".equals(urlString)){
				Intent intent;
				if (urlString.indexOf("?") < 0){
					intent = webIntent(urlString+"?"+sb.toString());
				}else {
					intent = webIntent(urlString);
				}
				context.startActivity(intent);
				return;
			}
			// A userName without a urlString only logs an event with path and the whole parameter
			// JSON; no screen opens.
			if (!"".equals(userName)){
				AppUtil2.logEvent(userName,path,parameterObject.toJSONString());
				return;
			}
			// With neither special key, the server jump page opens with the pairs as jsonParam. An
			// isNav of "Y" selects the titled web page.
			String jsonParam = Urls.base.getValue()+"main/employeService/jump.jsp";
			Intent intent = webIntentWithParam(jsonParam,sb.toString(),isNav);
			context.startActivity(intent);
			return;
		}
		// No path key and no parameterIn means there is nothing to open.
		if (appPathKey == null || "".equals(appPathKey))
			return;
		Intent intent = null;
		// Each case either builds an Intent, launched once after the switch, or does its own work
		// (request, dialog, toast) and leaves intent null.
		switch (appPathKey) {
			case "M0001": // 薪资查询
				openWithHandSecretCheck(appPathKey);
				break;
			case "MoreMenu":
				intent = new Intent(context, MyMenuActivity.class);
				break;
			case "M0002": // 薪资对账
 				openWithHandSecretCheck(appPathKey);
 				break;
			case "M0003": // 消费明细
				openWithHandSecretCheck(appPathKey);
				break;
			case "M0004":
				openWithHandSecretCheck(appPathKey);
				break;
			case "M0005":
				openWithHandSecretCheck(appPathKey);
				break;
			case "M0006":
				openWithHandSecretCheck(appPathKey);
				break;
			case "M0007": // 个人考勤
				intent = new Intent(context, AttendanceActivity.class);
				break;
			case "M0008": // 出勤查询
				intent = new Intent(context, ChuqinActivity.class);
				break;
			case "M0009": // 卡单申请
				intent = new Intent(context, CardExceptionApplyHActivity.class);
				break;
			case "M0010": // 缺卡申请
				String url = Urls.queryEmpManualSignAbn.getValue();
				// Posts to queryEmpManualSignAbn with no parameters. ExceptCountCallback, given
				// this navigator, handles the reply, so nothing opens here synchronously.
				HttpJsonAsyncOptions opt = new HttpJsonAsyncOptions(true, "请稍后", true, RequestType.POST, url, null, AppUtil2.getToken(context), new ExceptCountCallback(this));
				HttpJsonTask.launch(context, opt);
				break;
			case "M0011": // 加班申请
				intent = new Intent(context, WorkOvertimeActivity.class);
				break;
			case "M0012": // 请假申请
				intent = new Intent(context, LeaveActivity.class);
				break;
			case "M0013":
				intent = new Intent(context, ApplyLeaveActivity.class);
				break;
			case "M0014": // 外出申请
				intent = this.webIntent(Urls.base.getValue() + "outApply/index.html#/home");
				break;
			case "M0015":
				intent = new Intent(context, EducationScoreActivity.class);
				break;
			case "M0016": // ccm
				intent = new Intent(context, CcmMainActivity.class);
				break;
			case "M0017": // 揭发举报
				intent = new Intent(context, DisReportPubActivity.class);
				break;
			case "M0018":
				intent = this.webIntent(Urls.base.getValue() + "main/training_rewardsPunishes/todayCoursewareList.jsp");
				break;
			case "M0019":
				intent = this.webIntent(Urls.base.getValue() + "main/employeService/fjzs/musicFirst.jsp");
				break;
			case "M0020":
				intent = new Intent(context, ContributeIndexActivity.class);
				break;
			case "M0021":
				LoginUser loginUser = AppUtil2.getLoginUser(context);
				// Only the employee type "正式工" opens the screen. Any other type, or no stored
				// login user, shows a dialog instead.
				if(loginUser != null && "正式工".equals(loginUser.getEmpType()))
					intent = new Intent(context, ProveOpenActivity.class);
				else {
					new CustomDialog.Builder(context).setTitle("提示").setMessage("派遣工请联系派遣公司作业").setPositiveButton("确定", null).create().show();
				}
				break;
			case "M0022":
				intent = new Intent(context, PersonInfoActivity.class);
				break;
			case "M0023": // 招聘事宜
				intent = new Intent(context,InReMattersActivity.class);
				intent.putExtra("MainActivity.pos","招募");
				break;
			case "M0024": // 推荐事宜
				intent = new Intent(context,InReMattersActivity.class);
				intent.putExtra("MainActivity.pos","推荐");
				break;
			case "M0025": // 学历检测
				String url1 = Urls.queryVerifyStatusByEmpNo.getValue();
				// Same pattern as M0010: the reply goes to DegreeCheckCallback, which receives
				// this navigator.
				HttpJsonAsyncOptions opt1 = new HttpJsonAsyncOptions(true, "请稍后", true, RequestType.POST, url1, null, AppUtil2.getToken(context), new DegreeCheckCallback(this));
				HttpJsonTask.launch(context, opt1);
				break;
			case "M0026":
				intent = this.webIntent(Urls.base.getValue()
						+ "main/employeService/chinaTrustGroupList.jsp");
				break;
			case "M0027": // 离职通知
				intent = this.webIntent(Urls.base.getValue()
						+ "main/employeService/leaveOffice/inform.jsp");
				break;
			case "M0028":
				intent = this.webIntent(Urls.base.getValue()
						+ "main/employeService/leaveOffice/selfInform.jsp");
				break;
			case "M0029": // 保险信息
				intent = new Intent(context, InsuranceActivity.class);
				break;
			case "M0030": // 女职工备案
				// When getEmpSex returns "1", an explanation dialog appears whose OK button only
				// closes it. Any other value, including null, opens WomenRecordActivity.
				if ("1".equals(AppUtil2.getEmpSex(context))) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("只针对女职工三期女工备案哦~");
					builder.setMessage(
							"如男职工需备案申请时，只需在生育保险备案中申请。流程为：E路同行保险医疗--社保自主服务--生育保险备案，上传未就业生育保险备案表及未就业证明即可。");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					builder.show();
				} else {
					intent = new Intent(context, WomenRecordActivity.class);
				}
				break;
			case "M0031": // 社保服务
				intent = new Intent(context, SocialSecurityIndexActivity.class);
				break;
			case "M0032": // 天气预报
				intent = new Intent(context, WeatherActivity.class);
				break;
			case "M0033": // 路况情况
				intent = new Intent(context, RoadConditionActivity.class);
				break;
			case "M0034": // 论文研究
				intent = new Intent(context, PaperResearchActivity.class);
				break;
			case "M0035": // 投票活动
				intent = new Intent(context, VoteActivity.class);
				break;
			case "M0036":
				intent = new Intent(context, WomenRecordPartyActivity.class);
				break;
			case "M0037": // 电子日结单
				openWithHandSecretCheck(appPathKey);
				break;
			case "M0038":
				intent = new Intent(context, ComplainPartyActivity.class);
				// Passes an empty string as the complain_type extra.
				intent.putExtra("com.valnovo.fujinfamily.activity.ComplainPartyActivity.complain_type", "");
				break;
			case "M0039": // 品质调查结果查询，只限师级人员
				String infoLongevity = "";
				// loadLoginUser is called twice and must return a user. A null field is replaced
				// by "", so contains below never sees null.
				if (AppUtil2.loadLoginUser(context).getInfoLongevity() != null) {
					infoLongevity = AppUtil2.loadLoginUser(context).getInfoLongevity();
				}
				// Accepts values containing 師 or 师 in either script, but rejects the two exact
				// strings listed. For example, "驻厂老师" contains 师 and is still refused, while other
				// values containing 师 pass.
				if ((infoLongevity.contains("師") || infoLongevity.contains("师")) && !("駐廠老師".equals(infoLongevity)) && !("驻厂老师".equals(infoLongevity))) {
					intent = this.webIntent(Urls.base.getValue()
							+ "main/employeService/qualitySurveyList.jsp");
				} else {
					Toast.makeText(context, "此模块只限师级人员使用！", Toast.LENGTH_SHORT).show();
				}
				break;
			case "M0040": // 外来年资
				intent = this.webIntent(Urls.base.getValue()
						+ "main/employeService/OutSeniorityList.jsp");
				break;
			case "M0041":
				intent = this.webIntent(Urls.base.getValue()
						+ "main/employeService/telePhoneService.jsp");
				break;
			case "M0042": // 电子充值单
				openWithHandSecretCheck(appPathKey);
				break;
			case "M0043":
				intent = new Intent(context, AttendanceTaiActivity.class);
				break;
			case "M0044":
				openWithHandSecretCheck(appPathKey);
				break;
			case "M0045": // 个人信息电子化
				openWithHandSecretCheck(appPathKey);
				break;
			case "M0046":
				intent = new Intent(context, WebPageActivity.class);
				String url6 = Urls.base.getValue()
						+ "main/salary_tax/personal5TaxDetail.jsp";
				intent.putExtra("url", url6);
				// Sends handPwd like the guarded web pages, but this entry opens without the
				// hand-secret check.
				intent.putExtra("param", "handPwd=" + AppUtil2.lastValue);
				break;
			case "M0047": // 班别变更
				intent = this.webIntent(Urls.base.getValue()
						+ "main/workClass/WorkClassChangeList.jsp");
				break;
			case "M0048": // 区域变更
				intent = this.webIntent(Urls.base.getValue()
						+ "main/employeService/hrAtteAreaChangeList.jsp");
				break;
			case "M0049":
				intent = this.webIntent(Urls.base.getValue()
						+ "main/employeService/workExperience/WorkExperienceList.jsp");
				break;
			case "M0050": // 晋升履历
				openWithHandSecretCheck(appPathKey);
				break;
			case "M0051": // 年薪/年金收益
				openWithHandSecretCheck(appPathKey);

				break;
			case "M0052": // 活动登记
				intent = new Intent(context, ActivityPartyRecordActivity.class);
				break;
			case "M0053": // 用章信息
				LoginUser mLoginUser = AppUtil2.getLoginUser(context);
				if(mLoginUser != null && "正式工".equals(mLoginUser.getEmpType()))
					intent = this.webIntent(Urls.base.getValue()
							+ "main/employeService/useStampList.jsp");
				else {
					new CustomDialog.Builder(context).setTitle("提示").setMessage("派遣工请联系派遣公司作业").setPositiveButton("确定", null).create().show();
				}
				break;
			case "M0054": // 岗位异动
				intent = this.webIntent(Urls.base.getValue()
						+ "main/changePost/ChangePostList.jsp");
				break;
			case "M0055": // 电子图书馆
				// Uses a fixed absolute address instead of Urls.base, as do several entries below.
				intent = webIntent("https://hr-portal.example/question/ElectronicLibrary/index.html#/home");
				break;
			case "M0056": // 五险一金
				intent = this.webIntent(Urls.base.getValue()
						+ "main/salary_tax/fiveInsuraOneFund.jsp");
				break;
			case "M0057": // 出入证
				intent = this.webIntent(Urls.base.getValue()
						+ "main/report/EntryAndExit.jsp");
				break;
			case "M0058":
				intent = new Intent(context, FaceSignActivity.class);
				break;
			case "M0059": // 出差信息
				intent = this.webIntent(Urls.base.getValue()
						+ "main/employeService/taiOutsideCadre/TravelInfoQuery.jsp");
				break;
			case "M0060":
				intent = this.webIntent(Urls.base.getValue()
						+ "main/lecturerInfo/lecturerInfo.jsp");
				break;
			case "M0061":
				intent = this.webIntent(Urls.base.getValue()
						+ "main/employeService/photography/photographyList.jsp");
				break;
			case "M0062": // E签合同
				intent = new Intent(context, ElectronicContractActivity.class);
				break;
			case "M0063":
				intent = this.webIntent(Urls.base.getValue()
						+ "EHybridAppWeb/index.html#/newStaffReport");
				break;
			case "M0066": // 管理建议
				intent = this.webIntent("https://hr-portal.example/question/managementSuggestions/index.html#/home");
				break;
			case "M0068": // 智能测温仪
				intent = this.webIntent("https://hr-portal.example/question/intelligentThermometer/index.html#/home");
				break;
			case "M0069": // 活动APP
				intent = this.webIntent("https://hr-portal.example/question/activityApp/index.html#/home");
				break;
			case "M0071": // 离职申请
				intent = this.webIntent(Urls.base.getValue()+"resignApply/index.html#/home");
				break;
			case "M0072":
				intent = new Intent(context, AttdntSignInActivityCopy.class);
				break;
			case "M0073": // 荣誉墙上传
				intent = this.webIntent("https://hr-portal.example/question/honorUpload/index.html#/home");
				break;
			case "M0074": // 一键签名
				intent = this.webIntent("https://hr-portal.example/question/signame/index.html#/home");
				break;
			case "M0075":
				openWithHandSecretCheck(appPathKey);
				break;
			case "M0076":
				intent = this.webIntent(Urls.base.getValue()
						+ "EHybridAppWeb/index.html#/salaryCoverage/announcement");
				break;
			case "M0077":
				intent = this.webIntent(Urls.base.getValue()
						+ "EHybridAppWeb/index.html#/salaryCoverage/feedback");
				break;
			case "M0078": // 精干计划
				intent = this.webIntent(Urls.base.getValue()
						+ "EHybridAppWeb/index.html#/class/jingganban");
				break;
			case "M0079":
				intent = this.webIntent(Urls.base.getValue()
						+ "EHybridAppWeb/index.html#/inspection?target=EAPP");
				break;
			case "M0080":
				intent = new Intent(context, ApplyResignActivity.class);
				break;

			// Keys not listed above. This branch repeats the access and parameterIn handling from
			// the top of the method, except that a urlString is always followed by "?" and the
			// pairs.
			default:
				if(menu.getIsAccess() != null && "N".equals(menu.getIsAccess())){
					Toast.makeText(context, "您暂无该菜单的权限！", Toast.LENGTH_SHORT).show();
					return;
				}
				//判断是否含有跳转路径
				if (menu.getParameterIn() != null && !"".equals(menu.getParameterIn())){
					JSONObject parameterObject = JSON.parseObject(menu.getParameterIn());
					//拼接jsonParam
					StringBuffer sb = new StringBuffer();
					String urlString = "";
					String userName = "";
					String isNav = "";
					String path = "";
					Iterator<Map.Entry<String, Object>> it = parameterObject.entrySet().iterator();
					while (it.hasNext()){
						Map.Entry<String, Object> entry = it.next();
						if (entry.getKey().equals("urlString")){
							urlString = entry.getValue().toString();
							continue;
						}
						if (entry.getKey().equals("userName")){
							userName = entry.getValue().toString();
							continue;
						}
						if (entry.getKey().equals("path")){
							path = entry.getValue().toString();
							continue;
						}
						sb.append(entry.getKey()+"="+entry.getValue());
						if (it.hasNext()){
							sb.append("&");
						}
						if (entry.getKey().equals("isNav")){
							isNav = entry.getValue().toString();
						}
					}
					if (!"".equals(urlString)){
						Intent urlIntent = webIntent(urlString+"?"+sb.toString());
						context.startActivity(urlIntent);
						return;
					}
					if (!"".equals(userName)){
						AppUtil2.logEvent(userName,path,parameterObject.toJSONString());
						return;
					}
					String jsonParam = Urls.base.getValue()+"main/employeService/jump.jsp";
					Intent jumpIntent = webIntentWithParam(jsonParam,sb.toString(),isNav);
					context.startActivity(jumpIntent);
					return;
				}
				break;
		}
		// Single launch point for every Intent-building case. A null intent means the case already
		// acted or had nothing to open.
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	/**
	 * Wraps a full URL in a WebPageActivity Intent with the header navigation flag on. The caller
	 * starts it.
	 */
	public Intent webIntent(String url) {
		Intent intent = new Intent(context, WebPageActivity.class);
		intent.putExtra("url", url);
		// 是否显示头部导航
		intent.putExtra("showNav", true);
		return intent;
	}

	/**
	 * Like webIntent, but carries a separate jsonParam string and sets no showNav extra. An isNav
	 * of "Y" selects WebPageHaveTitleActivity; anything else, including "", selects
	 * WebPageActivity.
	 */
	public Intent webIntentWithParam(String url,String jsonParam,String isNav) {
		Intent intent;
		if ("Y".equals(isNav)){
			intent = new Intent(context, WebPageHaveTitleActivity.class);
		}else {
			intent = new Intent(context, WebPageActivity.class);
		}
		intent.putExtra("url",url);
		intent.putExtra("jsonParam",jsonParam);
		return intent;
	}

	// 查询薪资明细，结果交给 ShowMessageCallback 处理
	private void loadSalaryDetail(int requestCode) {
		RequestType type = RequestType.GET;
		String url = Urls.querySalaryDetail.getValue();
		String token = AppUtil2.getToken(context);
		HashMap<String, Object> params = new HashMap<>();
		params.put("handPwd", AppUtil2.lastValue);
		HttpJsonAsyncOptions asyncOpt = new HttpJsonAsyncOptions(true, "薪资信息加载中",
				true, type, url, params, null, token, new ShowMessageCallback(this));
		HttpJsonTask.launch(context, asyncOpt);
	}

	/**
	 * Reads a salary-detail response and picks a screen. With signStatus "1", employee type "正式工"
	 * opens SalaryActivity with the salary JSON and date range, and any other type opens
	 * SalaryTemporaryActivity. Any other status opens SalarySignNameActivity with the salary JSON.
	 */
	public static void openSalary(Context context, String respObject) {
		JSONObject resultObject = JSON.parseObject(respObject);
		// The response must hold a salary object. Without one, salaryInfo is null and the calls
		// below throw.
		JSONObject salaryInfo = resultObject.getJSONObject("salary");
		String startDate = resultObject.getString("salaryStartDate");
		String endDate = resultObject.getString("salaryEndDate");
		String year = resultObject.getString("year");
		String month = resultObject.getString("month");
		String jsonStr = JSON.toJSONString(salaryInfo);
		String signStatus = salaryInfo.getString("signStatus");

		// An empty salary object triggers the memo request without stopping here. Its signStatus
		// is then null, so SalarySignNameActivity still opens while the memo loads.
		if (salaryInfo.isEmpty()){
			loadSalaryMemo(context,year,month);
		}

		if ("1".equals(signStatus)){
			LoginUser user = AppUtil2.getLoginUser(context);
			if (user != null && "正式工".equals(user.getEmpType())) {
				Intent intent = new Intent(context, SalaryActivity.class);
				intent.putExtra("SalaryFragment.SALARYINFO", jsonStr);
				intent.putExtra("SalaryFragment.STARTDATESTR", startDate);
				intent.putExtra("SalaryFragment.ENDDATESTR", endDate);
				context.startActivity(intent);
			} else {
				Intent intent = new Intent(context, SalaryTemporaryActivity.class);
				context.startActivity(intent);
			}
		}else {
			Intent intent = new Intent(context, SalarySignNameActivity.class);
			intent.putExtra("SignNameActivity.SALARYINFO", jsonStr);
			context.startActivity(intent);
		}

	}

	/**
	 * Posts year, month, handPwd and employee number to querySalaryMemo and shows the returned
	 * memo text. year and month go in as given, so the strings from openSalary are sent as
	 * strings.
	 */
	public static void loadSalaryMemo(final Context context, Object year, Object month){
		// Created on the calling thread, so that thread needs a Looper. The callback body is
		// posted back to it before any dialog or toast is shown.
		final Handler handler = new Handler();
		// loadLoginUser must return a user, since getEmpNo is called on it directly.
		LoginUser lu = AppUtil2.loadLoginUser(context);
		String token = AppUtil2.getToken(context);
		JSONObject queryParam = new JSONObject();
		queryParam.put("year", year);
		queryParam.put("month",month);
		queryParam.put("handPwd",AppUtil2.lastValue);
		queryParam.put("empNo",lu.getEmpNo());
		HttpJsonAsyncOptions opt = new HttpJsonAsyncOptions(true, "", true,
				RequestType.POST, Urls.querySalaryMemo.getValue(),
				null,queryParam,token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
			@Override
			public void callback(boolean s, final String r, HttpJsonAsyncOptions o) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A failed request ends silently. On success, a memo with success true
						// shows Result in a dialog only when it is non-empty; success false shows
						// errorDesc as a toast.
						if (s) {
							JSONObject salaryMemo = JSON.parseObject(r).getJSONObject("salaryMemo");
							if (salaryMemo.getBoolean("success")) {
								String result = salaryMemo.getString("Result");
								if (!result.isEmpty()) {
									new CustomDialog.Builder(context).setTitle("提示").setMessage(result).setPositiveButton("确定",
											null).create().show();
								}
							} else {
								Toast.makeText(context, salaryMemo.getString("errorDesc"), Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
			}
		});
		// Asynchronous, so openSalary goes on to open its screen without waiting for the memo.
		HttpJsonTask.launch(context, opt);
	}
}
