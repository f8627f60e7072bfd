/*
 * Builds the grid of service menus in a user-facing tab and routes each returned activity result
 * to the screen that belongs to its request code. onCreateView sets up a four-column RecyclerView
 * over the shared menus list and, when a token is available, posts a menu query whose reply
 * MenuListCallback handles. onActivityResult switches on the request code. Many codes first run a
 * gesture-password screen under a second code, so the real screen opens only when that second
 * result also comes back OK. canEnter checks the two id maps before a screen opens.
 * checkManualSignAbnormal and loadSalaryDetail send their own HTTP requests and act on the
 * replies.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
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
import com.valnovo.macfamily.activity.MemberFundActivity;
import com.valnovo.macfamily.activity.MovieSignUpActivity;
import com.valnovo.macfamily.activity.NoticeActivity;
import com.valnovo.macfamily.activity.PersonInfoActivity;
import com.valnovo.macfamily.activity.PolicyActivity;
import com.valnovo.macfamily.activity.ProveOpenActivity;
import com.valnovo.macfamily.activity.RepastActivity;
import com.valnovo.macfamily.activity.VoteActivity;
import com.valnovo.macfamily.activity.WomenRecordActivity;
import com.valnovo.macfamily.activity.WomenRecordPartyActivity;
import com.valnovo.macfamily.activity.WorkOvertimeActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.MenuAdapter;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Menu;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.ccm.activity.CcmMainActivity;
import com.valnovo.macfamily.main.employeService.activity.ContributeIndexActivity;
import com.valnovo.macfamily.main.party_union_committee.activity.CommunityActivity;
import com.valnovo.macfamily.main.party_union_committee.activity.ComplainPartyActivity;
import com.valnovo.macfamily.main.salary_subsidy.activity.SalaryReportsActivity;
import com.valnovo.macfamily.main.salary_subsidy.activity.SalarySpecificationActivity;
import com.valnovo.macfamily.main.socialSecurity_healthcare.activity.HealthCheckResultActivity;
import com.valnovo.macfamily.main.socialSecurity_healthcare.activity.InsuranceActivity;
import com.valnovo.macfamily.main.socialSecurity_healthcare.activity.SocialSecurityIndexActivity;
import com.valnovo.macfamily.pubModel.activity.WebPageActivity;
import com.valnovo.macfamily.pubModel.activity.WebPageLandScapeActivity;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.zxing.activity.CaptureActivity;
import com.valnovo.macfamily.view.CustomDialog;
import com.valnovo.macfamily.view.RecycyerView.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment shown as a navigable tab. Its state is the menu list, the adapter that renders it and
 * the two request-code maps that canEnter consults.
 */
public class ApplyMenuFragment extends NavigableFragment {
    private RecyclerView recyclerView;
    private View rootView;
    private GridLayoutManager layoutManager;
    /**
     * Request codes whose screens canEnter lets through only when AppUtil2.isAccountEnabled
     * reports false. Only the key's presence is tested; the mapped value is never read here.
     */
    private Map<Integer, Integer> employeeOnlyIds = new HashMap<>();
    /**
     * Request codes that canEnter gates on AppUtil2.hasOwnTestDept before the employee check is
     * applied. As with employeeOnlyIds, only the key's presence matters.
     */
    private Map<Integer, Integer> unitRestrictedIds = new HashMap<>();

    public ApplyMenuFragment() {
    }

    /**
     * Adapter and list are package-visible and share one list instance, so anything that fills
     * menus and then notifies menuAdapter changes the grid.
     */
    MenuAdapter menuAdapter;
    List<Menu> menus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The list is recreated on each view creation, so a recreated view starts with an empty
        // grid until the menu query answers again.
        rootView = inflater.inflate(R.layout.fragment_apply_menu, container, false);
        menus = new ArrayList<>();

        // Four columns per row. The span lookup below decides how many of them each item takes.
        layoutManager = new GridLayoutManager(getActivity(), 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // An item whose level is 2 spans all four columns and so fills a whole row. Every
                // other item takes one cell, which gives up to four per row.
                return menus.get(position).getLevel() == 2 ? 4 : 1;
            }
        });

        // The adapter holds the same list object as the span lookup, so both always see the same
        // positions.
        menuAdapter = new MenuAdapter(getActivity(), menus, false, 3);

        recyclerView = rootView.findViewById(R.id.all_menu_recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(menuAdapter);

        // Converts 10 dp to pixels with +0.5 rounding. For example, a density of 3.0 gives 30.5,
        // which truncates to 30 px between items.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(4, (int) (10 * getActivity().getResources().getDisplayMetrics().density + 0.5f));
        recyclerView.addItemDecoration(spaceItemDecoration);

        String token = AppUtil2.getToken(getActivity());
        // The menu query is sent only when the token is non-null and its length is not 1.
        // Otherwise the grid stays empty.
        if(token != null && token.length() != 1)
        {
            String url = Urls.queryAllTransactMenus.getValue();
            RequestType requestType = RequestType.POST;
            HashMap<String, String> params = new HashMap<>();
            params.put("token", token);
            // The token travels in the params map of a POST. MenuListCallback receives the reply
            // with a reference to this fragment.
            HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "查询中...", false, requestType, url, new HashMap<>(), null, params, new MenuListCallback(ApplyMenuFragment.this));
            HttpJsonTask.launch(getActivity(), options);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume, the title view is queued for translation of its source text and the
        // batch is flushed right away, so the title follows the current language each time the tab
        // is shown.
        LanguageTranslator.of(getActivity());
        LanguageTranslator.TranslationBatch b = new LanguageTranslator.TranslationBatch();
        JSONObject items = LanguageTranslator.TranslationBatch.createItem("办理", rootView.findViewById(R.id.titletext));
        b.items.add(items);
        b.flush();
        
        // Redraws the grid on resume so that any change made to menus while the fragment was
        // paused becomes visible.
        if (menuAdapter != null)
            menuAdapter.notifyDataSetChanged();
    }

    /**
     * Every menu flow in this fragment is driven by request codes coming back here. A case either
     * builds an intent that the final check launches, or starts another activity for result so
     * that its OK result re-enters this method under a different code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results stop here. A gesture screen that does not return OK
        // therefore never leads on to its protected screen.
        if (Activity.RESULT_OK != resultCode)
            return;

        // Stays null for cases that start their next activity themselves or only show a dialog.
        // Then nothing is launched at the end of the method.
        Intent intent = null;
        switch (requestCode) {
//---------------------------------------------------------------
            case 34:
            // Salary-detail entry. If gesture protection is enabled, the gesture screen is started
            // with code 200. Otherwise the detail is requested at once through loadSalaryDetail.
            case 900:
                if (canEnter(requestCode)) {
                    if (AppUtil2.isGestureEnabled(getActivity())) {
                        startActivityForResult(new Intent(getActivity(), GesturePointPasswordNewActivity.class), 200);
                    } else {
                        loadSalaryDetail();
                    }
                }
                break;
//---------------------------------------------------------------
            case 200:
                // Reached after the gesture screen. If the salary agreement is already accepted,
                // the detail is loaded. Otherwise the specification screen opens under code 34,
                // and its OK result goes back through the gesture step above.
                if (canEnter(200)) {
                    if (AppUtil2.isAgreeEsalary(getActivity())) {
                        loadSalaryDetail();
                    } else {
                        startActivityForResult(new Intent(getActivity(), SalarySpecificationActivity.class), 34);
                    }
                }
                break;
            case 201:
                intent = new Intent(getActivity(), SalaryReportsActivity.class);
                break;
            case 202:
                intent = new Intent(getActivity(), RepastActivity.class);
                break;
            case 204:
                intent = new Intent(getActivity(), CrashGiftApplyActivity.class);
                break;
            //个人所得税
            case 205:
                // Opens the income-tax page in the landscape web screen. It is reached directly by
                // code 205 or after the gesture screen that case 901 starts.
                intent = new Intent(getActivity(), WebPageLandScapeActivity.class);
                intent.putExtra("url", Urls.base.getValue() + "IncomeTax/incomefirst.jsp");
                break;
            // Each OK result for 206 relaunches FoodConsumptionActivity under the same code, but
            // only while canEnter passes and the salary agreement is accepted.
            case 206:
                //餐费
                if (canEnter(206)) {
                    if (AppUtil2.isAgreeEsalary(getActivity())) {
                        startActivityForResult(new Intent(getActivity(), FoodConsumptionActivity.class), 206);
                    }
                }
                break;
            case 203:
                intent = new Intent(getActivity(), CardApplyActivity.class);
                break;
//---------------------------------------------------------------
            case 100:
                //加班申请
                intent = new Intent(getActivity(), WorkOvertimeActivity.class);
                break;
            case 101:
                //休假申请
                intent = new Intent(getActivity(), LeaveActivity.class);
                break;
            case 102:
                //休假申请
                intent = new Intent(getActivity(), ApplyLeaveActivity.class);
                break;
            case 103:
                //外出申请
                intent = createWebIntent(Urls.base.getValue() + "main/employeService/OutApplyList.jsp");
                break;
//---------------------------------------------------------------
            case 300:
                //教育评分
                intent = new Intent(getActivity(), EducationScoreActivity.class);
                break;
            case 302:
                //灾害救助
                intent = new Intent(getActivity(), DisReportPubActivity.class);
                break;
            case 301:
                intent = new Intent(getActivity(), CcmMainActivity.class);
                break;
//---------------------------------------------------------------
            case 400:
                intent = new Intent(getActivity(), MemberFundActivity.class);
                break;
            case 402:
                //员工申诉
                intent = new Intent(getActivity(), ComplainPartyActivity.class);
                // The complaint screen gets an empty string under this extra key.
                intent.putExtra("com.valnovo.fujinfamily.activity.ComplainPartyActivity.complain_type", "");
                break;
            case 403:
                //工会活动报名
                intent = new Intent(getActivity(), ActivityPartyRecordActivity.class);
                break;
            case 404:
                //社团
                intent = new Intent(getActivity(), CommunityActivity.class);
                break;
            case 405:
                //女工组织
                intent = new Intent(getActivity(), WomenRecordPartyActivity.class);
                break;
            case 406:
                //工会政策制度
                intent = new Intent(getActivity(), PolicyActivity.class);
                break;
            case 408:
                //图书借阅
                intent = new Intent(getActivity(), LibraryFirstActivity.class);
                break;
            // When the married flag equals "1", only an alert with a no-op button is shown.
            // Otherwise the dating screen opens for result under code 82.
            case 407:
                //内部相亲
                if ("1".equals(AppUtil2.getMarriedFlag(getActivity()))) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setTitle("温馨提示");
                    dialog.setMessage("已婚人员勿入！");
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog.show();
                } else {
                    Intent in = new Intent(getActivity(), DatingMemberMainActivity.class);
                    startActivityForResult(in, 82);
                }
                break;
            // After the dating screen returns OK and canEnter passes, user info is queried.
            // DatingResultCallback handles the reply.
            case 82:
                if (canEnter(82)) {
                    AppUtil2.queryUserInfo(getActivity(), new DatingResultCallback(this));
                }
                break;
            //泰國干部补贴税明细表
            case 909:
                intent = new Intent(getActivity(), WebPageActivity.class);
                intent.putExtra("url", Urls.base.getValue() + "main/employeService/taiOutsideCadre/subsidyTaxDetail.jsp");
                break;
            // Gesture-protected pair: 910 either runs the gesture screen under 909, so the page
            // opens when that returns OK, or opens the same page directly. Cases 912/911, 914/913,
            // 916/915, 902/201, 904/903, 906/905 and 908/907 follow the same pattern.
            case 910:
                if (AppUtil2.isGestureEnabled(getActivity())) {
                    startActivityForResult(new Intent(getActivity(), GesturePointPasswordNewActivity.class), 909);
                } else {
                    intent = new Intent(getActivity(), WebPageActivity.class);
                    intent.putExtra("url", Urls.base.getValue() + "main/employeService/taiOutsideCadre/subsidyTaxDetail.jsp");
                }
                break;
            //泰國干部資料
            case 911:
                intent = new Intent(getActivity(), WebPageActivity.class);
                intent.putExtra("url", Urls.base.getValue() + "main/employeService/taiOutsideCadre/personalInfo.jsp");
                break;
            case 912:
                if (AppUtil2.isGestureEnabled(getActivity())) {
                    startActivityForResult(new Intent(getActivity(), GesturePointPasswordNewActivity.class), 911);
                } else {
                    intent = new Intent(getActivity(), WebPageActivity.class);
                    intent.putExtra("url", Urls.base.getValue() + "main/employeService/taiOutsideCadre/personalInfo.jsp");
                }
                break;
            //输入密码后打开晋升记录
            case 913:
                intent = new Intent(getActivity(), WebPageActivity.class);
                // Each promotion-record and annual-income page gets noPrintScreen set to "Y",
                // whether it is reached after the gesture or directly.
                intent.putExtra("noPrintScreen", "Y");
                intent.putExtra("url", Urls.base.getValue() + "main/employeService/promoteRecords.jsp");
                break;
            case 914:
                if (AppUtil2.isGestureEnabled(getActivity())) {
                    startActivityForResult(new Intent(getActivity(), GesturePointPasswordNewActivity.class), 913);
                } else {
                    intent = new Intent(getActivity(), WebPageActivity.class);
                    intent.putExtra("noPrintScreen", "Y");
                    intent.putExtra("url", Urls.base.getValue() + "main/employeService/promoteRecords.jsp");
                }
                break;
            //输入密码后打开综合所得表
            case 915:
                intent = new Intent(getActivity(), WebPageActivity.class);
                intent.putExtra("noPrintScreen", "Y");
                intent.putExtra("url", Urls.base.getValue() + "main/employeService/annuIncome.jsp");
                break;
            case 916:
                if (AppUtil2.isGestureEnabled(getActivity())) {
                    startActivityForResult(new Intent(getActivity(), GesturePointPasswordNewActivity.class), 915);
                } else {
                    intent = new Intent(getActivity(), WebPageActivity.class);
                    intent.putExtra("noPrintScreen", "Y");
                    intent.putExtra("url", Urls.base.getValue() + "main/employeService/annuIncome.jsp");
                }
                break;
            case 917:

                //礼品申请 不用输入手势，直接跳转内嵌网页
                intent = new Intent(getActivity(), WebPageActivity.class);
                // The gift page opens without a gesture step. AppUtil2.lastValue is passed in the
                // param extra as handPwd, and showNav is set to true.
                intent.putExtra("url", Urls.base.getValue() + "EHybridAppWeb/index.html#/giftapplication/home");
                intent.putExtra("param", "handPwd=" + AppUtil2.lastValue);
                intent.putExtra("showNav", true);
                break;

//---------------------------------------------------------------
            case 500:
                //考勤
                intent = new Intent(getActivity(), AttendanceActivity.class);
                break;
            case 501:
                //出勤时间申请
                intent = new Intent(getActivity(), ChuqinActivity.class);
                break;
            case 502:
                //卡异常申请
                intent = new Intent(getActivity(), CardExceptionApplyHActivity.class);
                break;
            // The manual-sign check runs for this code and for 830 without going through canEnter.
            // Its dialogs and the scanner screen come from the HTTP callback, not from the intent
            // below.
            case 503:
                // 一次携带厂牌应刷卡考勤，手工签卡一次，请关注考勤状况功能
                checkManualSignAbnormal();
                break;

            case 81:
                //通知
                intent = new Intent(getActivity(), NoticeActivity.class);
                break;
            case 703:
                //在线投票
                intent = new Intent(getActivity(), VoteActivity.class);
                break;
//---------------------------------------------------------------
            case 800:
                //综合事务
                intent = new Intent(getActivity(), AffairsAndResActivity.class);
                break;
            case 801:
                //申请入住
                intent = new Intent(getActivity(), DormitoryActivity.class);
                break;
            case 802:
                //快递信息
                intent = new Intent(getActivity(), ExpressInfoActivity.class);
                break;
            case 812:
                intent = new Intent(getActivity(), MovieSignUpActivity.class);
                break;
            case 803:
                //群音乐
                intent = createWebIntent(Urls.base.getValue() + "main/employeService/fjzs/musicFirst.jsp");
                break;
            case 804:
                //我要捐献
                intent = new Intent(getActivity(), ContributeIndexActivity.class);
                break;
            case 805:
                //开户证明
                intent = new Intent(getActivity(), ProveOpenActivity.class);
                break;
            case 806:
                //个人信息
                intent = new Intent(getActivity(), PersonInfoActivity.class);
                break;
            case 807:
                //招聘
                intent = new Intent(getActivity(), InReMattersActivity.class);
                // Codes 807 and 808 open the same activity and differ only in the string under
                // MainActivity.pos.
                intent.putExtra("MainActivity.pos", "招募");
                break;
            case 808:
                //推荐朋友
                intent = new Intent(getActivity(), InReMattersActivity.class);
                intent.putExtra("MainActivity.pos", "推荐");
                break;
            case 831:
                intent = createWebIntent(Urls.base.getValue() + "main/employeService/chinaTrustGroupList.jsp");
                break;
            case 830:
                // 一次携带厂牌应刷卡考勤，手工签卡一次，请关注考勤状况功能
                checkManualSignAbnormal();
                break;
            case 832:
                //离职预告
                intent = createWebIntent(Urls.base.getValue() + "main/employeService/leaveOffice/inform.jsp");
                break;
            case 833:
                //离职预告
                intent = createWebIntent(Urls.base.getValue() + "main/employeService/leaveOffice/selfInform.jsp");
                break;
            case 834:
                intent = createWebIntent(Urls.base.getValue() + "main/employeService/confAgree/confAgreeInfoList.jsp");
                break;
//---------------------------------------------------------------
            case 600:
                //我的保险
                intent = new Intent(getActivity(), InsuranceActivity.class);
                break;
            case 601:
                intent = new Intent(getActivity(), HealthCheckResultActivity.class);
                break;
            case 602:
                // When the stored sex value equals "1", an informational dialog is shown and no
                // intent is built. Any other value opens WomenRecordActivity.
                if ("1".equals(AppUtil2.getEmpSex(getActivity()))) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setTitle("只针对女职工三期女工备案哦~");
                    dialog.setMessage("如男职工需备案申请时，只需在生育保险备案中申请。流程是：E路同行保险医疗--社保自主服务--生育保险备案，上传未就业生育保险备案表及未就业证明即可。");
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog.show();
                } else {
                    intent = new Intent(getActivity(), WomenRecordActivity.class);
                }
                break;
            case 603:
                intent = new Intent(getActivity(), SocialSecurityIndexActivity.class);
                break;
            // Same gesture pattern as the 9xx pairs: with gestures enabled the landscape tax page
            // comes from case 205 after the gesture returns OK. Otherwise the intent is built here
            // with its own URL.
            case 901:
                //个人所得税
                if (AppUtil2.isGestureEnabled(getActivity())) {
                    startActivityForResult(new Intent(getActivity(), GesturePointPasswordNewActivity.class), 205);
                } else {
                    intent = new Intent(getActivity(), WebPageLandScapeActivity.class);
                    intent.putExtra("url", Urls.base.getValue() + "IncomeTax/incometaxfirst.jsp");
                }
                break;

            // With gestures enabled, the salary reports screen is reached through case 201.
            // Otherwise the intent is built directly.
            case 902:
                if (AppUtil2.isGestureEnabled(getActivity())) {
                    startActivityForResult(new Intent(getActivity(), GesturePointPasswordNewActivity.class), 201);
                } else {
                    intent = new Intent(getActivity(), SalaryReportsActivity.class);
                }
                break;

            case 903:
                //厂牌申请
                intent = new Intent(getActivity(), CardApplyActivity.class);
                break;
            case 904:
                if (AppUtil2.isGestureEnabled(getActivity())) {
                    startActivityForResult(new Intent(getActivity(), GesturePointPasswordNewActivity.class), 903);
                } else {
                    intent = new Intent(getActivity(), CardApplyActivity.class);
                }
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
        }
        // Last gate for every intent built above. canEnter runs again for the current request code
        // and may show its own toast instead of launching.
        if(intent != null && canEnter(requestCode)){
            startActivity(intent);
        }
    }

    /**
     * Asks the server how many manual-sign exceptions the user has and picks the next step from
     * that count. A failed request does nothing, so the user stays on this screen.
     */
    private void checkManualSignAbnormal() {
        String url = Urls.queryEmpManualSignAbn.getValue();
        RequestType requestType = RequestType.POST;
        // Unlike the menu query, the token is passed as its own argument rather than in a params
        // map.
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "请稍后", true, requestType, url, null, AppUtil2.getToken(getActivity()), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
                if(success){
                    JSONObject jo = JSON.parseObject(response);
                    // getIntValue returns 0 when the field is absent, so a reply without
                    // exceptCount takes the final branch and opens the scanner directly.
                    int exceptCount = jo.getIntValue("exceptCount");
                    // With exactly one earlier exception, the user is asked to confirm. The button
                    // labelled "否" is the positive one and only dismisses. The negative "是"
                    // dismisses and opens the scanner.
                    if(exceptCount==1){
                        new CustomDialog.Builder(getActivity())
                                .setMessage("       您本月已有一次携带厂牌应刷卡考勤，但仍至一站式手工签卡情形，您还有一次机会，是否继续？")
                                .setPositiveButton("否", new DialogInterface.OnClickListener(){
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Intent openCameraIntent = new Intent(getActivity(), CaptureActivity.class);
                                        startActivity(openCameraIntent);
                                    }
                                })
                                .create().show();
                    }else if(exceptCount>=2){
                        // Two or more exceptions show a single-button notice, and the scanner is
                        // not opened.
                        new CustomDialog.Builder(getActivity())
                                .setMessage("       您本月已经有二次携带厂牌应刷卡考勤，但仍至一站式手工签卡情形，已经不能再进行手工签卡！")
                                .setNegativeButton("确定", new DialogInterface.OnClickListener(){
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create().show();

                    }else{
                        // Zero or negative counts go straight to the scanner without a dialog.
                        Intent openCameraIntent = new Intent(getActivity(), CaptureActivity.class);
                        startActivity(openCameraIntent);
                    }
                }
            }
        });
        HttpJsonTask.launch(getActivity(), options);
    }

    /**
     * Wraps a URL in a WebPageActivity intent with no other extras. Cases that also need
     * noPrintScreen, param or showNav build their intent inline instead.
     */
    public Intent createWebIntent(String url) {
        Intent intent = new Intent(getActivity(), WebPageActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    

    // 校验菜单是否已推广至本单位，以及是否仅限在职员工进入
    private boolean canEnter(int flag) {
        // First checks whether the code is in unitRestrictedIds. If it is, hasOwnTestDept must be
        // true, or a toast is shown and false is returned. Then the employeeOnlyIds check applies
        // in both branches. A code found in neither map returns true without any toast.
        if (unitRestrictedIds.get(flag) != null) {
            if (AppUtil2.hasOwnTestDept(getActivity())) {
                // For an employee-only code, access is granted only when isAccountEnabled returns
                // false. Otherwise a toast is shown and false is returned.
                if (employeeOnlyIds.get(flag) != null) {
                    if (!AppUtil2.isAccountEnabled(getActivity())) {
                        return true;
                    } else {
                        Toast.makeText(getActivity(), "在职员工方可进入哦~", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else {
                    return true;
                }
            } else {
                Toast.makeText(getActivity(), "暂未推广至贵单位！", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            // Same employee-only check as in the restricted branch, for codes that carry no unit
            // restriction.
            if (employeeOnlyIds.get(flag) != null) {
                if (!AppUtil2.isAccountEnabled(getActivity())) {
                    return true;
                } else {
                    Toast.makeText(getActivity(), "在职员工方可进入哦~", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                return true;
            }
        }
    }

    /**
     * Fetches the salary detail with a GET carrying the token. MessageCallback receives the reply.
     * It is reached from the 34/900 and 200 cases, either after the gesture step or directly when
     * gestures are off.
     */
    private void loadSalaryDetail() {
        RequestType requestType = RequestType.GET;
        String url = Urls.querySalaryDetail.getValue();
        String token = AppUtil2.getToken(getActivity());
        HashMap<String, Object> params = new HashMap<>();
        // handPwd is read from AppUtil2.lastValue when the request is built, so it carries
        // whatever value that field holds at that moment.
        params.put("handPwd", AppUtil2.lastValue);
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "加载中。。。", true, requestType, url, params, null, token, new MessageCallback(ApplyMenuFragment.this));
        HttpJsonTask.launch(getActivity(), options);
    }

    /**
     * Created when the fragment is constructed, so it is bound to the Looper of that thread.
     */
    Handler handler = new Handler();
}
