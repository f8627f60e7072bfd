/*
 * Lets the user view and reorder a personal grid of menu shortcuts above a grid of all available
 * menus, and opens the screen a menu stands for when a request code comes back through
 * onActivityResult. onCreate wires both RecyclerViews and starts two token-authenticated POST
 * requests, one for the user's menus and one for all menus, handing the replies to separate
 * callbacks. setEditMode flips the toolbar and turns drag sorting on or off, and saveUserMenus
 * posts the current order of the menus list back to the server. Many menu codes pass through
 * checkMenuAccess and may first route through a gesture-password screen before their target opens.
 */
package com.valnovo.macfamily.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.adapter.MenuAdapter;
import com.valnovo.macfamily.adapter.MenuGridAdapter;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Menu;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.UserMenu;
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
import com.valnovo.macfamily.util.DragSortCallback;
import com.valnovo.macfamily.util.DragTouchHelper;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.zxing.activity.CaptureActivity;
import com.valnovo.macfamily.view.CustomDialog;
import com.valnovo.macfamily.view.RecycyerView.SpaceItemDecoration;

import shared.util.strings.intents.UrlIntentHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener, but its onClick body is empty; the buttons use the separate
 * listener classes attached in onCreate.
 */
public class MyMenuActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Top grid with the user's own menus; this is the only grid that DragTouchHelper is attached
     * to, so it is the one the user can reorder.
     */
    private RecyclerView menuRecyclerView;
    MenuGridAdapter menuAdapter;
    /**
     * Bottom grid with all menus; it is laid out by allMenuLayoutManager with its own span lookup
     * and item spacing.
     */
    private RecyclerView allMenuRecyclerView;
    /**
     * Kept as a field so setEditMode can enable dragging in edit mode and disable it again outside
     * it.
     */
    private DragSortCallback dragCallback;
    MenuAdapter allMenuAdapter;
    private GridLayoutManager allMenuLayoutManager;
    private TextView editButton;
    private TextView cancelButton;
    private TextView changeText;
    private ImageView backImage;

    /**
     * Menu codes checked by checkMenuAccess: when a code is a key here and
     * AppUtil2.isAccountEnabled returns true, access is refused with a toast.
     */
    private Map<Integer, Integer> staffOnlyCodes = new HashMap<>();

    /**
     * Menu codes checked by checkMenuAccess: when a code is a key here, access also needs
     * AppUtil2.hasOwnTestDept to return true.
     */
    private Map<Integer, Integer> companyOnlyCodes = new HashMap<>();


    /**
     * The user's menus in display order; saveUserMenus numbers the entries from 1 in this order
     * when it posts them.
     */
    List<Menu> menus;
    List<Menu> allMenus;
    /**
     * Starts false; setEditMode flips it and pushes the new value into both adapters.
     */
    boolean editMode = false;
    Handler handler = new Handler();

    /**
     * Treats requestCode as a menu code and returns to this activity after each screen it started
     * for a result. Most cases only choose an Intent, which opens at the end only if
     * checkMenuAccess allows it. Other cases start a screen for a result themselves, under a new
     * code that arrives back here, so one tap can pass through several steps.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, such as a cancelled gesture-password screen, stops the
        // chain here with nothing opened.
        if (resultCode != RESULT_OK)
            return;

        Intent intent = null;
        switch (requestCode) {
            // Salary entry, shared by 34 and 900. Example with gestures on: 900 opens the gesture
            // screen under 200. Case 200 then either loads salary data or opens
            // SalarySpecificationActivity under 34. When that screen returns OK, this case runs
            // again.
            case 34:
            case 900:
                if (checkMenuAccess(requestCode)) {
                    if (AppUtil2.isGestureEnabled(this)) {
                        // The password screen reports back under 200, so the salary check runs
                        // only after the gesture step has succeeded.
                        startActivityForResult(new Intent(this, GesturePointPasswordNewActivity.class), 200);
                    } else {
                        loadSalaryDetail();
                    }
                }
                break;
            case 81:
                intent = new Intent(this, NoticeActivity.class);
                break;
            case 400:
                intent = new Intent(this, MemberFundActivity.class);
                break;
            case 703:
                intent = new Intent(this, VoteActivity.class);
                break;
            case 812:
                intent = new Intent(this, MovieSignUpActivity.class);
                break;
            case 100:
                intent = new Intent(this, WorkOvertimeActivity.class);
                break;
            case 101:
                intent = new Intent(this, LeaveActivity.class);
                break;
            case 102:
                intent = new Intent(this, ApplyLeaveActivity.class);
                break;
            case 103:
                intent = buildWebIntent(Urls.base.getValue() + "main/employeService/OutApplyList.jsp");
                break;
            case 200:
                // Reached after the gesture step. If the e-salary agreement has not been accepted,
                // the agreement screen opens under 34, and this case is entered again once it
                // returns OK.
                if (checkMenuAccess(requestCode)) {
                    if (AppUtil2.isAgreeEsalary(this)) {
                        loadSalaryDetail();
                    } else {
                        startActivityForResult(new Intent(this, SalarySpecificationActivity.class), 34);
                    }
                }
                break;
            case 201:
                intent = new Intent(this, SalaryReportsActivity.class);
                break;
            case 202:
                intent = new Intent(this, RepastActivity.class);
                break;
            case 203:
                intent = new Intent(this, CardApplyActivity.class);
                break;
            case 204:
                intent = new Intent(this, CrashGiftApplyActivity.class);
                break;
            case 205: {
                intent = new Intent(this, WebPageLandScapeActivity.class);
                StringBuilder builder = new StringBuilder();
                // The URL is built from Urls.base and the page path and stored under the extra key
                // "url". The intent still opens only if checkMenuAccess passes at the bottom.
                UrlIntentHelper.putUrlExtra(Urls.base, builder, "IncomeTax/incomefirst.jsp", intent, "url");
                break;
            }
            case 206:
                // Both conditions are needed. If either fails, nothing opens, because intent stays
                // null.
                if (checkMenuAccess(requestCode) && AppUtil2.isAgreeEsalary(this)) {
                    startActivityForResult(new Intent(this, FoodConsumptionActivity.class), 206);
                }
                break;
            case 300:
                intent = new Intent(this, EducationScoreActivity.class);
                break;
            case 301:
                intent = new Intent(this, CcmMainActivity.class);
                break;
            case 302:
                intent = new Intent(this, DisReportPubActivity.class);
                break;
            case 402:
                intent = new Intent(this, ComplainPartyActivity.class);
                intent.putExtra("com.valnovo.fujinfamily.activity.ComplainPartyActivity.complain_type", "");
                break;
            case 403:
                intent = new Intent(this, ActivityPartyRecordActivity.class);
                break;
            case 404:
                intent = new Intent(this, CommunityActivity.class);
                break;
            case 405:
                intent = new Intent(this, WomenRecordPartyActivity.class);
                break;
            case 406:
                intent = new Intent(this, PolicyActivity.class);
                break;
            case 407:
                // A married flag of "1" shows a notice and breaks with intent still null, so
                // nothing opens.
                if ("1".equals(AppUtil2.getMarriedFlag(this))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("温馨提示");
                    builder.setMessage("已婚人员勿入！");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                    break;
                }
                // Returns instead of breaking, so this path skips the final checkMenuAccess. The
                // result comes back under 82, which has no case and falls to default.
                startActivityForResult(new Intent(this, DatingMemberMainActivity.class), 82);
                return;
            case 408:
                intent = new Intent(this, LibraryFirstActivity.class);
                break;
            case 500:
                intent = new Intent(this, AttendanceActivity.class);
                break;
            case 501:
                intent = new Intent(this, ChuqinActivity.class);
                break;
            case 502:
                intent = new Intent(this, CardExceptionApplyHActivity.class);
                break;
            case 503:
                // Opens nothing directly; the server-side count in checkManualSignAbnormal decides
                // whether the scanner opens. Case 830 does the same.
                checkManualSignAbnormal();
                break;
            case 600:
                intent = new Intent(this, InsuranceActivity.class);
                break;
            case 601:
                intent = new Intent(this, HealthCheckResultActivity.class);
                break;
            case 602:
                // A sex value of "1" shows an explanatory dialog and leaves intent null; any other
                // value opens WomenRecordActivity.
                if ("1".equals(AppUtil2.getEmpSex(this))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("只针对女职工三期女工备案哦~");
                    builder.setMessage("如男职工需备案申请时，只需在生育保险备案中申请。流程是：E路同行保险医疗--社保自主服务--生育保险备案，上传未就业生育保险备案表及未就业证明即可。");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                } else {
                    intent = new Intent(this, WomenRecordActivity.class);
                }
                break;
            case 603:
                intent = new Intent(this, SocialSecurityIndexActivity.class);
                break;
            case 800:
                intent = new Intent(this, AffairsAndResActivity.class);
                break;
            case 801:
                intent = new Intent(this, DormitoryActivity.class);
                break;
            case 802:
                intent = new Intent(this, ExpressInfoActivity.class);
                break;
            case 803:
                intent = buildWebIntent(Urls.base.getValue() + "main/employeService/fjzs/musicFirst.jsp");
                break;
            case 804:
                intent = new Intent(this, ContributeIndexActivity.class);
                break;
            case 805:
                intent = new Intent(this, ProveOpenActivity.class);
                break;
            case 806:
                intent = new Intent(this, PersonInfoActivity.class);
                break;
            case 807:
                intent = new Intent(this, InReMattersActivity.class);
                intent.putExtra("MainActivity.pos", "招募");
                break;
            case 808:
                intent = new Intent(this, InReMattersActivity.class);
                intent.putExtra("MainActivity.pos", "推荐");
                break;
            case 830:
                checkManualSignAbnormal();
                break;
            case 831:
                intent = buildWebIntent(Urls.base.getValue() + "main/employeService/chinaTrustGroupList.jsp");
                break;
            case 832:
                intent = buildWebIntent(Urls.base.getValue() + "main/employeService/leaveOffice/inform.jsp");
                break;
            case 833:
                intent = buildWebIntent(Urls.base.getValue() + "main/employeService/leaveOffice/selfInform.jsp");
                break;
            case 834:
                intent = buildWebIntent(Urls.base.getValue() + "main/employeService/confAgree/confAgreeInfoList.jsp");
                break;
            case 901:
                // Gated menus come in pairs: with gestures on, the gated code opens the password
                // screen under its partner code. Examples are 901 to 205, 902 to 201 and 904 to
                // 903. When the password screen returns OK, the partner case opens the target.
                // With gestures off, the gated case builds the same Intent itself.
                if(AppUtil2.isGestureEnabled(this)){
                    startActivityForResult(new Intent(this, GesturePointPasswordNewActivity.class), 205);
                }else{
                    intent = new Intent(this, WebPageLandScapeActivity.class);
                    UrlIntentHelper.putUrlExtra(Urls.base, new StringBuilder(), "IncomeTax/incometaxfirst.jsp", intent, "url");
                }
                break;
            case 902:
                if(AppUtil2.isGestureEnabled(this)){
                    startActivityForResult(new Intent(this, GesturePointPasswordNewActivity.class), 201);
                }else{
                    intent = new Intent(this, SalaryReportsActivity.class);
                }
                break;
            case 903:
                intent = new Intent(this, CardApplyActivity.class);
                break;
            case 904:
                if(AppUtil2.isGestureEnabled(this)){
                    startActivityForResult(new Intent(this, GesturePointPasswordNewActivity.class), 903);
                }else{
                    intent = new Intent(this, CardApplyActivity.class);
                }
                break;
            case 905:
                intent = new Intent(this, WebPageActivity.class);
                UrlIntentHelper.putUrlExtra(Urls.base, new StringBuilder(), "main/salary_day/index.jsp", intent, "url");
                break;
            case 906:
                if(AppUtil2.isGestureEnabled(this)){
                    startActivityForResult(new Intent(this, GesturePointPasswordNewActivity.class), 905);
                }else{
                    intent = new Intent(this, WebPageActivity.class);
                    UrlIntentHelper.putUrlExtra(Urls.base, new StringBuilder(), "main/salary_day/index.jsp", intent, "url");
                }
                break;
            case 907:
                intent = new Intent(this, WebPageActivity.class);
                UrlIntentHelper.putUrlExtra(Urls.base, new StringBuilder(), "main/salary_day/chargeSearch.jsp", intent, "url");
                break;
            case 908:
                if(AppUtil2.isGestureEnabled(this)){
                    startActivityForResult(new Intent(this, GesturePointPasswordNewActivity.class), 907);
                }else{
                    intent = new Intent(this, WebPageActivity.class);
                    UrlIntentHelper.putUrlExtra(Urls.base, new StringBuilder(), "main/salary_day/chargeSearch.jsp", intent, "url");
                }
                break;
            case 909:
                intent = new Intent(this, WebPageActivity.class);
                UrlIntentHelper.putUrlExtra(Urls.base, new StringBuilder(), "main/employeService/taiOutsideCadre/subsidyTaxDetail.jsp", intent, "url");
                break;
            case 910:
                if(AppUtil2.isGestureEnabled(this)){
                    startActivityForResult(new Intent(this, GesturePointPasswordNewActivity.class), 909);
                }else{
                    intent = new Intent(this, WebPageActivity.class);
                    UrlIntentHelper.putUrlExtra(Urls.base, new StringBuilder(), "main/employeService/taiOutsideCadre/subsidyTaxDetail.jsp", intent, "url");
                }
                break;
            case 911:
                intent = new Intent(this, WebPageActivity.class);
                UrlIntentHelper.putUrlExtra(Urls.base, new StringBuilder(), "main/employeService/taiOutsideCadre/personalInfo.jsp", intent, "url");
                break;
            case 912:
                if(AppUtil2.isGestureEnabled(this)){
                    startActivityForResult(new Intent(this, GesturePointPasswordNewActivity.class), 911);
                }else{
                    intent = new Intent(this, WebPageActivity.class);
                    UrlIntentHelper.putUrlExtra(Urls.base, new StringBuilder(), "main/employeService/taiOutsideCadre/personalInfo.jsp", intent, "url");
                }
                break;
            case 913:
                intent = new Intent(this, WebPageActivity.class);
                // The "noPrintScreen" extra set to "Y" is handed to WebPageActivity, as in 914,
                // 915 and 916.
                intent.putExtra("noPrintScreen", "Y");
                UrlIntentHelper.putUrlExtra(Urls.base, new StringBuilder(), "main/employeService/promoteRecords.jsp", intent, "url");
                break;
            case 914:
                if(AppUtil2.isGestureEnabled(this)){
                    startActivityForResult(new Intent(this, GesturePointPasswordNewActivity.class), 913);
                }else{
                    intent = new Intent(this, WebPageActivity.class);
                    intent.putExtra("noPrintScreen", "Y");
                    UrlIntentHelper.putUrlExtra(Urls.base, new StringBuilder(), "main/employeService/promoteRecords.jsp", intent, "url");
                }
                break;
            case 915:
                intent = new Intent(this, WebPageActivity.class);
                intent.putExtra("noPrintScreen", "Y");
                // putUrlExtraForParam fills the "url" extra and returns the builder. "handPwd="
                // plus AppUtil2.lastValue is then appended to it, and the result is stored as the
                // "param" extra.
                intent.putExtra("param", UrlIntentHelper.putUrlExtraForParam(Urls.base, new StringBuilder(),
                        "main/employeService/annuIncome.jsp", intent, "url")
                        .append("handPwd=").append(AppUtil2.lastValue).toString());
                break;
            case 916:
                if(AppUtil2.isGestureEnabled(this)){
                    startActivityForResult(new Intent(this, GesturePointPasswordNewActivity.class), 915);
                }else {
                    intent = new Intent(this, WebPageActivity.class);
                    intent.putExtra("noPrintScreen", "Y");
                    intent.putExtra("param", UrlIntentHelper.putUrlExtraForParam(Urls.base, new StringBuilder(),
                            "main/employeService/annuIncome.jsp", intent, "url")
                            .append("handPwd=").append(AppUtil2.lastValue).toString());
                }
                break;
            case 917:
                intent = new Intent(this, WebPageActivity.class);
                intent.putExtra("param", UrlIntentHelper.putUrlExtraForParam(Urls.base, new StringBuilder(),
                        "EHybridAppWeb/index.html#/giftapplication/home", intent, "url")
                        .append("handPwd=").append(AppUtil2.lastValue).toString());
                // Only this web menu passes the boolean "showNav" extra as true.
                intent.putExtra("showNav", true);
                break;
            default:
                break;
        }

        // Every case that only set an intent is checked here. A refusal shows checkMenuAccess's
        // toast instead of opening the screen.
        if (intent != null && (checkMenuAccess(requestCode))) {
            startActivity(intent);
        }
    }

    /**
     * Builds both grids and their layout. Dragging is attached to the top grid and left disabled.
     * The two menu requests start only when a token is present.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_menu);

        getSupportActionBar().hide();

        menus = new ArrayList<>();
        allMenus = new ArrayList<>();

        // Four columns, with MyMenuSpanSizeLookup deciding how many columns each item in the
        // all-menus grid spans.
        allMenuLayoutManager = new GridLayoutManager(this, 4);
        allMenuLayoutManager.setSpanSizeLookup(new MyMenuSpanSizeLookup(this));

        // Both adapters start with the same editMode value (false) and the same trailing argument
        // 2.
        menuAdapter = new MenuGridAdapter(this, menus, editMode,2);
        menuRecyclerView = findViewById(R.id.menu_recycler_view);
        menuRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        menuRecyclerView.setAdapter(menuAdapter);

        allMenuAdapter = new MenuAdapter(this, allMenus, editMode,2);
        allMenuRecyclerView = findViewById(R.id.all_menu_recycler_view);
        allMenuRecyclerView.setLayoutManager(allMenuLayoutManager);
        allMenuRecyclerView.setAdapter(allMenuAdapter);
        // Converts 10dp to pixels and rounds to the nearest pixel, for example density 2.0 gives
        // 20.5, cast to 20, and density 2.75 gives 28.0, cast to 28.
        SpaceItemDecoration decoration = new SpaceItemDecoration(4, (int) (10 * getResources().getDisplayMetrics().density + 0.5f));
        allMenuRecyclerView.addItemDecoration(decoration);

        this.allMenuAdapter.setSelectListener(new MyMenuSelectListener(this));

        editButton = findViewById(R.id.edit_btn);
        changeText = findViewById(R.id.change_txt);
        backImage = findViewById(R.id.back_image);
        cancelButton = findViewById(R.id.cancle_btn);

        this.backImage.setOnClickListener(new MyMenuFinishClickListener(this));
        this.cancelButton.setOnClickListener(new MenuExitClickListener(this));

        this.dragCallback = new DragSortCallback(menuAdapter);
        DragTouchHelper dragTouchHelper = new DragTouchHelper(dragCallback);
        dragTouchHelper.attachToRecyclerView(this.menuRecyclerView);
        // Drag is off until setEditMode switches edit mode on.
        this.dragCallback.setDragEnabled(false);

        String token = AppUtil2.getToken(this);
        // The request is skipped when the token is null or exactly one character long.
        if (token != null && token.length() != 1) {
            String value = Urls.queryWelcomeUserMenus.getValue();
            RequestType type = RequestType.POST;
            HashMap<String, String> map = new HashMap<>();
            HashMap params = UrlIntentHelper.putEntry(map, "token", token);
            // Loads the user's own menus; MyMenuLoadCallback receives the reply. This call's first
            // flag is false and its message null, unlike the all-menus call below.
            HttpJsonTask.launch(this, new HttpJsonAsyncOptions(false, null, false, type, value, params, null, map,
                    new MyMenuLoadCallback(this)));
        }

        String allToken = AppUtil2.getToken(this);
        if (allToken != null && allToken.length() != 1) {
            String value = Urls.queryAllWelcomeMenus.getValue();
            RequestType type = RequestType.POST;
            HashMap<String, String> map = new HashMap<>();
            HashMap params = UrlIntentHelper.putEntry(map, "token", allToken);
            // Loads all menus with a "查询中..." message; MyMenuSubMenuCallback receives the reply.
            // The two requests are started independently, so their replies may arrive in either
            // order.
            HttpJsonTask.launch(this, new HttpJsonAsyncOptions(true, "查询中...", false, type, value, params, null, map,
                    new MyMenuSubMenuCallback(this)));
        }

        // Looks up the same edit_btn view stored in editButton; MenuToggleClickListener is given
        // this activity.
        findViewById(R.id.edit_btn).setOnClickListener(new MenuToggleClickListener(this));

        // MenuDeselectCallback is given this activity and registered as the top grid's deselect
        // callback.
        menuAdapter.setMenuDeselectCallback(new MenuDeselectCallback(this));
    }

    /**
     * Rebuilds the translation batch on every resume. Each item pairs a source string with its
     * view, and flush is called only once all five items are added.
     */
    @Override
    public void onResume() {
        super.onResume();

        LanguageTranslator.init(this);
        LanguageTranslator.TranslationBatch batch = new LanguageTranslator.TranslationBatch();
        JSONObject titleItem = LanguageTranslator.TranslationBatch.createItem("我的应用", findViewById(R.id.titletext));
        batch.items.add(titleItem);
        JSONObject cancelItem = LanguageTranslator.TranslationBatch.createItem("取消", findViewById(R.id.cancle_btn));
        batch.items.add(cancelItem);
        JSONObject editItem = LanguageTranslator.TranslationBatch.createItem("编辑", findViewById(R.id.edit_btn));
        batch.items.add(editItem);
        JSONObject headerItem = LanguageTranslator.TranslationBatch.createItem("我的应用", findViewById(R.id.tit));
        batch.items.add(headerItem);
        JSONObject hintItem = LanguageTranslator.TranslationBatch.createItem("(按住可拖动调整顺序)", findViewById(R.id.change_txt));
        batch.items.add(hintItem);
        batch.flush();
    }

    /**
     * Returns true for codes in neither map. A code in companyOnlyCodes is refused with a toast
     * when hasOwnTestDept is false. When it is true, the staffOnlyCodes check still applies.
     * Example: a code in both maps, with hasOwnTestDept true and isAccountEnabled true, gets the
     * "在职员工方可进入哦~" toast and false.
     */
    private boolean checkMenuAccess(int menuCode){
        if(companyOnlyCodes.get(menuCode) != null){
            if(AppUtil2.hasOwnTestDept(this)){
                if(staffOnlyCodes.get(menuCode)!= null){
                    if(AppUtil2.isAccountEnabled(this)){
                        Toast.makeText(this,"在职员工方可进入哦~", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
                return true;
            }else{
                Toast.makeText(this,"暂未推广至贵单位！", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        // Reached only for codes not in companyOnlyCodes, so each refusal path shows exactly one
        // toast.
        if(staffOnlyCodes.get(menuCode)!= null){
            if(AppUtil2.isAccountEnabled(this)){
                Toast.makeText(this,"在职员工方可进入哦~", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * GET request for salary detail, authenticated by the stored token; MyMenuPostCallback handles
     * the reply.
     */
    private void loadSalaryDetail() {
        RequestType type = RequestType.GET;
        String value = Urls.querySalaryDetail.getValue();
        String token = AppUtil2.getToken(this);
        HashMap<String, Object> map = new HashMap<>();
        // Sends AppUtil2.lastValue as "handPwd", the same value the web menus append to their
        // "param" extra.
        map.put("handPwd", AppUtil2.lastValue);
        HttpJsonTask.launch(this, new HttpJsonAsyncOptions(true, "加载中。。。", true, type, value, map, null, token,
                new MyMenuPostCallback(this)));
    }

    /**
     * The argument is the current state, not the wanted one: true leaves edit mode and false
     * enters it. In edit mode the button reads "完成", the hint and cancel button show, the back
     * image hides and dragging is enabled.
     */
    public void setEditMode(boolean mode) {
        if (mode) {
            this.editMode = false;
            this.editButton.setText("编辑");
            this.changeText.setVisibility(View.GONE);
            this.cancelButton.setVisibility(View.GONE);
            this.backImage.setVisibility(View.VISIBLE);
            this.dragCallback.setDragEnabled(false);
        } else {
            this.editMode = true;
            this.editButton.setText("完成");
            this.changeText.setVisibility(View.VISIBLE);
            this.cancelButton.setVisibility(View.VISIBLE);
            this.backImage.setVisibility(View.GONE);
            this.dragCallback.setDragEnabled(true);
        }

        // Both adapters get the new flag after the toolbar and drag state are updated.
        this.menuAdapter.setEdit(this.editMode);
        this.allMenuAdapter.setEdit(this.editMode);
    }

    /**
     * Puts the full URL under the "url" extra for WebPageActivity, unlike the UrlIntentHelper
     * cases, which build the URL from Urls.base and a path.
     */
    public Intent buildWebIntent(String url){
        Intent intent = new Intent(this, WebPageActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    /**
     * POSTs with the token and reads exceptCount from the reply. When the request fails, nothing
     * is shown and nothing opens.
     */
    private void checkManualSignAbnormal(){
        String value = Urls.queryEmpManualSignAbn.getValue();
        HttpJsonTask.launch(this, new HttpJsonAsyncOptions(true, "请稍后", true,
                RequestType.POST, value, null, AppUtil2.getToken(this),
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    @Override
                    public void callback(boolean success, String data, HttpJsonAsyncOptions options) {
                        if(success){
                            JSONObject json = JSON.parseObject(data);
                            // getIntValue yields 0 when the key is absent, so a reply without
                            // exceptCount opens the scanner directly.
                            int exceptCount = json.getIntValue("exceptCount");
                            // Count 1 asks for confirmation. Here the positive button "否" only
                            // dismisses, and the negative button "是" dismisses and opens
                            // CaptureActivity.
                            if (exceptCount == 1){
                                new CustomDialog.Builder(MyMenuActivity.this)
                                        .setMessage("       您本月已有一次携带厂牌应刷卡考勤，但仍至一站式手工签卡情形，您还有一次机会，是否继续？")
                                        .setPositiveButton("否", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setNegativeButton("是", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                Intent intent = new Intent(MyMenuActivity.this, CaptureActivity.class);
                                                startActivity(intent);
                                            }
                                        })
                                        .create().show();
                            }else if(exceptCount >= 2) {
                                // A count of 2 or more shows a single dismiss button and never
                                // opens the scanner.
                                new CustomDialog.Builder(MyMenuActivity.this)
                                        .setMessage("       您本月已经有二次携带厂牌应刷卡考勤，但仍至一站式手工签卡情形，已经不能再进行手工签卡！")
                                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .create().show();
                            }else {
                                // Counts of 0 or below open the scanner without a dialog.
                                Intent intent = new Intent(MyMenuActivity.this, CaptureActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }));

    }

    /**
     * Posts the current order of menus as UserMenu entries under "userMenus", with an empty query
     * map, and reports the outcome with a toast.
     */
    public void saveUserMenus() {
        String token = AppUtil2.getToken(this);
        String value = Urls.updateWelcomeUserMenus.getValue();
        HashMap<String, Object> map = new HashMap<>();
        String userNo = AppUtil2.getUserNo((Context) this);
        List<UserMenu> userMenus = new ArrayList<>();
        // Positions start at 1 and follow list order, for example menus [A, B, C] are sent as item
        // numbers 1, 2 and 3. An empty list sends an empty array.
        int itemNo = 1;
        for (Menu item : menus) {
            UserMenu userMenu = new UserMenu();
            userMenu.setMenuNo(item.getMenuNo());
            userMenu.setItemNo(itemNo);
            userMenu.setUserNo(userNo);
            userMenus.add(userMenu);
            itemNo++;
        }

        JSONObject json = new JSONObject();
        json.put("userMenus", userMenus);

        HttpJsonTask.launch(this, new HttpJsonAsyncOptions(true, "正在提交。。。", true,
                RequestType.POST, value, map, json, token,
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    @Override
                    public void callback(boolean success, String data, HttpJsonAsyncOptions options) {
                        if (success) {
                            Toast.makeText(MyMenuActivity.this, "保存成功！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyMenuActivity.this, "保存失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    /**
     * Empty body; a click routed to this activity does nothing.
     */
    @Override
    public void onClick(View view) {
    }
}
