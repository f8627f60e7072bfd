/*
 * Shows one month's payslip and lets the user step between months, open detail screens for single
 * pay items, and sign for the salary. Arguments from newInstance carry the first month's salary
 * JSON plus a start and an end date string. onCreate takes the current and newest month from that
 * JSON, and onCreateView binds the views, wires every listener, fills the page through bindSalary
 * and sets the month picker's limits. A month change goes through loadMonthSalary, which blanks
 * the page and sends a request whose callback is handed the chosen year and month. After onCreate,
 * only bindSalary changes the fields year and month, and every click handler, the arrow states and
 * the picker read them at the time they run. bindSalary also records the first unsigned month in
 * signYear, signMonth and signId, which onBackPressed and showSignReminder then use to start the
 * signing screen.
 */
package com.valnovo.macfamily.main.salary_subsidy.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.FoodConsumptionActivity;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.main.salary_subsidy.activity.SalaryDetailActivity;
import com.valnovo.macfamily.main.salary_subsidy.activity.SalarySignNameActivity;
import com.valnovo.macfamily.main.salary_subsidy.activity.SalaryTemporaryActivity;
import com.valnovo.macfamily.pubModel.activity.WebPageActivity;
import com.valnovo.macfamily.util.DialogHelper;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.util.UserUtil;
import com.valnovo.macfamily.util.loading.LoadingBuilder;
import com.valnovo.macfamily.util.loading.LoadingOptions;
import com.valnovo.macfamily.view.CustomDialog;
import com.valnovo.macfamily.view.MonthPickerDialog;
import com.valnovo.macfamily.view.RotateTextView;
import outlined.helper.common.util.AndroidHelper;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * A single static reference is kept in sInstance: getInstance creates it lazily, and newInstance
 * replaces it with a fresh fragment on every call.
 */
public class SalaryFragment extends BaseFragment {
    /**
     * Returned by getInstance. Because newInstance overwrites it, getInstance afterwards returns
     * the fragment most recently built with arguments.
     */
    private static SalaryFragment sInstance;
    /**
     * Host activity captured in onCreate. It serves as the context for intents, toasts, the
     * dialogs and Glide, and onBackPressed finishes it.
     */
    private FragmentActivity activity;
    private TextView datePickerText;
    /**
     * Month on screen, 1-based (1 is January). onCreate sets it from the initial payload, and
     * bindSalary sets it again only when both values it receives are positive. While a request is
     * still in flight the old month stays in place, and every click handler reads these fields
     * when it runs.
     */
    private int year, month;
    private MonthPickerDialog monthPickerDialog;
    /**
     * Raw JSON text of the first payslip, taken from the arguments. It is parsed once in onCreate
     * for year and month, and parsed again when onCreateView passes it to bindSalary.
     */
    private String salaryInfo;
    /**
     * Expected in the pattern yyyy-MM-dd'T'HH:mm:ss. A null value or another layout makes parsing
     * in onCreateView throw, which shows a toast and leaves minYear and minMonth at -1 and the
     * picker without limits.
     */
    private String startDateStr;
    private String endDateStr;
    /**
     * The first unsigned payslip bound by bindSalary while firstUnsigned was still true.
     * onBackPressed and showSignReminder send these values to the signing screen. Until such a
     * month is bound they hold 0, 0 and null.
     */
    private int signYear, signMonth;
    private Long signId;

    private ImageView preMonthButton, nextMonthButton;
    private TextView baseDateCountText, normalTimePayText, testPositionPayText, positionPayText, areaPayText, techPayText,
            specPositionPayText, skillPayText,
            nightPayText, hotPayText, teacherPayText,
            g1TimeText, g1PayText,
            g3TimeText, g3PayText,
            g2TimeText, g2PayText,
            add1PayText, add2PayText,
            absentDaysText, absentPayText,
            awayTimeText, awayPayText,
            sickTimeText, sickPayText,
            treatTimeText, treatPayText,
            lateTimeText, latePayText,
            cardExceptionTimeText, cardExceptionPayText,
            totalPayText, hospitalPayText,
            gongPayText, reduce1PayText, reduce2PayText, reduce3PayText,
            personalSocialSecurityText, companySocialSecurityText,
            personalProvidentFundText, companyProvidentFundText,
            personPayTaxText, personTakeOffTaxText, hrPersonPayTaxText, hrPersonTakeOffTaxText, hrPersonTaxText, personTaxPayText, hrLotteryValueText,
            goodsPayText, accomPayText, foodPayText, realPayText, bankNameText, bankNoText,
            yearBonusText, yearBonusAddText, yearBonusReduceText,
            yearBonusTaxText, yearBonusRealText;
    private Button signButton,temporaryButton;
    private LinearLayout mocaiLayout;
    private ImageView signImageView;
    private TextView signDateText, payYnText;
    private LinearLayout signLayout, signDateLayout, hrPersonPayTaxRef,hrPersonTaxRef;
    private TextView emptyViewText;
    private View salaryContentView;

    private TextView lifeBuText, xueyuanBuText, add3PayText, add4PayText, jingjin1PayText, jingjin2PayText, carReduceText, waterReduceText, goodReduceText,
            bingnianReduceText, shinianReduceText, kuangnianReduceText,
            bingnianReduceTimeText, shinianReduceTimeText, kuangnianReduceTimeText;
    private LinearLayout feedbackLayout;

    private TextView buxiangOneText, buxiangTwoText, buxiangThreeText, buxiangFourText,
            jiangjinshuiText, jianxiangOneText, jianxiangTwoText, jineng, yeban, jiangshi, gonghui, bonusAddText;

    private TextView highTemperatureText, specialPostText, jingjinOneText, jingjinTwoText, jianxiangThreeText,
            absentTimeLabel, lateTimeLabel, hrAwayTimeLabel, sickTimeLabel, hrHospitalLabel, cardExceptionTimeLabel,
            hrLotteryLabel, hrGoodsPayLabel, treatTimeLabel, hrG1OvertimeText, hrG2OvertimeText, hrG3OvertimeText;
    private View yearBonusContainer;
    private RotateTextView rotateText;

    /**
     * The value -1 means not known. minYear and minMonth come from the start date in onCreateView.
     * maxYear and maxMonth come from the initial payload's year and month, so the month opened
     * first counts as the newest one that can be reached.
     */
    private int minYear = -1, minMonth = -1, maxYear = -1, maxMonth = -1;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
    }

    /**
     * A Handler built without a looper argument uses the looper of the thread that constructs the
     * fragment. The RefreshRunnable posted in onCreateView therefore runs on that thread after the
     * current message has finished.
     */
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title goes on the host activity, not on the fragment. The text means "salary
        // details".
        getActivity().setTitle("薪資詳情");
        setHasOptionsMenu(true);
        activity = getActivity();
        // Without arguments, salaryInfo and the date strings stay null, year and month stay 0, and
        // the max bounds stay -1. An instance made by getInstance falls into this case.
        Bundle b = getArguments();
        if (b != null) {
            salaryInfo = b.getString(SALARYINFO);
            startDateStr = b.getString(STARTDATESTR);
            endDateStr = b.getString(ENDDATESTR);
            JSONObject salaryJson = JSON.parseObject(salaryInfo);
            if (salaryJson != null) {
                // The payload's own month becomes both the current month and the newest reachable
                // month. refreshMonthButtons relies on this to disable the next arrow on first
                // display. fastjson's getIntValue gives 0 for a missing key, and bindSalary treats
                // a 0 year or month as having no month header.
                maxYear = year = salaryJson.getIntValue("year");
                maxMonth = month = salaryJson.getIntValue("month");
            }
        }

        new ArrayList<>();
        new ArrayList<>();

        LoadingBuilder loadingBuilder = new LoadingBuilder(getActivity());
        LoadingOptions options = loadingBuilder.getOptions();
        options.setCancelable(true);
        options.setDimAmount(3.0F);
        options.setTimeout(3000L);
        loadingBuilder.getOptions().setRadius(150);

        Math.random();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept so that onResume can walk the whole inflated tree.
        View view = inflater.inflate(R.layout.fragment_salary, container, false);
        rootView = view;

        rotateText = (RotateTextView) view.findViewById(R.id.rotate_text);

        // The current user's number is read once per view creation.
        String infoText = UserUtil.getUserInfo(getActivity()).getUserNo();

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Today's date as eight digits in the pattern yyyyMMdd. It is formatted once, so the text
        // keeps the day on which the view was built.
        String dateString = format.format(Calendar.getInstance().getTime());
        String infoText1 = "";
        // Each of the 300 passes hands the previous result back to concatParts together with the
        // user number, the date and a run of spaces. The rotated text is the product of all 300
        // passes.
        for (int i = 0; i < 300; i++) {
            infoText1 = AndroidHelper.concatParts(infoText1, infoText, dateString, "            ");
        }
        rotateText.setText(infoText1);

        preMonthButton = (ImageView) view.findViewById(R.id.preMonthBtn);
        // Only the previous arrow is tinted at this point. Both arrows get their final tint and
        // enabled state from refreshMonthButtons at the end of this method.
        preMonthButton.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        nextMonthButton = (ImageView) view.findViewById(R.id.nextMonthBtn);
        datePickerText = (TextView) view.findViewById(R.id.datePickerTxt);
        salaryContentView = view.findViewById(R.id.salaryContentView);
        baseDateCountText = (TextView) view.findViewById(R.id.base_date_count_val_txt);
        normalTimePayText = (TextView) view.findViewById(R.id.normal_time_pay_val_txt);
        testPositionPayText = (TextView) view.findViewById(R.id.test_position_pay_val_txt);
        positionPayText = (TextView) view.findViewById(R.id.position_pay_val_txt);
        areaPayText = (TextView) view.findViewById(R.id.area_pay_val_txt);
        techPayText = (TextView) view.findViewById(R.id.tech_pay_val_txt);
        specPositionPayText = (TextView) view.findViewById(R.id.spec_position_pay_val_txt);
        skillPayText = (TextView) view.findViewById(R.id.skill_pay_val_txt);


        nightPayText = (TextView) view.findViewById(R.id.night_pay_val_txt);
        hotPayText = (TextView) view.findViewById(R.id.hot_pay_val_txt);
        teacherPayText = (TextView) view.findViewById(R.id.teacher_pay_val_txt);

        g1TimeText = (TextView) view.findViewById(R.id.g1_time_val_txt);
        g1PayText = (TextView) view.findViewById(R.id.g1_pay_val_txt);

        g3TimeText = (TextView) view.findViewById(R.id.g3_time_val_txt);
        g3PayText = (TextView) view.findViewById(R.id.g3_pay_val_txt);

        g2TimeText = (TextView) view.findViewById(R.id.g2_time_val_txt);
        g2PayText = (TextView) view.findViewById(R.id.g2_pay_val_txt);

        add1PayText = (TextView) view.findViewById(R.id.add1_pay_val_txt);
        add2PayText = (TextView) view.findViewById(R.id.add2_pay_val_txt);

        absentDaysText = (TextView) view.findViewById(R.id.absent_time_val_txt);
        absentPayText = (TextView) view.findViewById(R.id.absent_pay_val_txt);

        awayTimeText = (TextView) view.findViewById(R.id.away_time_val_txt);
        awayPayText = (TextView) view.findViewById(R.id.away_pay_val_txt);

        sickTimeText = (TextView) view.findViewById(R.id.sick_time_val_txt);
        sickPayText = (TextView) view.findViewById(R.id.sick_pay_val_txt);

        treatTimeText = (TextView) view.findViewById(R.id.treat_time_val_txt);
        treatPayText = (TextView) view.findViewById(R.id.treat_pay_val_txt);

        lateTimeText = (TextView) view.findViewById(R.id.late_time_val_txt);
        latePayText = (TextView) view.findViewById(R.id.late_pay_val_txt);

        cardExceptionTimeText = (TextView) view.findViewById(R.id.card_exception_time_val_txt);
        cardExceptionPayText = (TextView) view.findViewById(R.id.card_exception_pay_val_txt);

        totalPayText = (TextView) view.findViewById(R.id.total_pay_val_txt);

        hospitalPayText = (TextView) view.findViewById(R.id.hospital_pay_val_txt);
        gongPayText = (TextView) view.findViewById(R.id.gong_pay_val_txt);
        reduce1PayText = (TextView) view.findViewById(R.id.reduce1_pay_val_txt);
        reduce2PayText = (TextView) view.findViewById(R.id.reduce2_pay_val_txt);

        reduce3PayText = (TextView) view.findViewById(R.id.reduce3_pay_val_txt);


        personalSocialSecurityText = (TextView) view.findViewById(R.id.personal_social_security_txt);
        companySocialSecurityText = (TextView) view.findViewById(R.id.company_social_security_txt);

        personalProvidentFundText = (TextView) view.findViewById(R.id.personal_provident_fund_txt);
        companyProvidentFundText = (TextView) view.findViewById(R.id.company_provident_fund_txt);

        personPayTaxText = (TextView) view.findViewById(R.id.person_pay_tax_val_txt);
        // Unit label beside the taxable amount. bindSalary shows it only when that amount is
        // present and not "0".
        personPayTaxYuanText = (TextView) view.findViewById(R.id.person_pay_tax_val_txt_yuan);
        personTakeOffTaxText = (TextView) view.findViewById(R.id.person_take_off_tax_val_txt);
        personTaxPayText = (TextView) view.findViewById(R.id.person_tax_pay_val_txt);
        hrLotteryValueText = (TextView) view.findViewById(R.id.hr_lottery_val_txt);
        mocaiLayout = (LinearLayout) view.findViewById(R.id.mocailinear);


        goodsPayText = (TextView) view.findViewById(R.id.goods_pay_val_txt);
        accomPayText = (TextView) view.findViewById(R.id.accom_pay_val_txt);
        foodPayText = (TextView) view.findViewById(R.id.food_pay_val_txt);
        realPayText = (TextView) view.findViewById(R.id.real_pay_val_txt);
        bankNameText = (TextView) view.findViewById(R.id.bank_name_val_txt);
        bankNoText = (TextView) view.findViewById(R.id.bank_no_val_txt);

        yearBonusContainer = view.findViewById(R.id.year_bouns_container);
        yearBonusText = (TextView) view.findViewById(R.id.year_bonus_val_txt);
        yearBonusAddText = (TextView) view.findViewById(R.id.year_bonus_add_val_txt);
        yearBonusReduceText = (TextView) view.findViewById(R.id.year_bonus_reduce_val_txt);
        yearBonusTaxText = (TextView) view.findViewById(R.id.year_bonus_tax_val_txt);
        yearBonusRealText = (TextView) view.findViewById(R.id.year_bonus_real_val_txt);
        signButton = (Button) view.findViewById(R.id.qianshouBtn);
        payYnText = (TextView) view.findViewById(R.id.payyn_txt);
        signImageView = (ImageView) view.findViewById(R.id.qianmingview);
        signDateText = (TextView) view.findViewById(R.id.sign_date);
        signLayout = (LinearLayout) view.findViewById(R.id.qianminglinear);
        signDateLayout = (LinearLayout) view.findViewById(R.id.sign_date_linear);

        emptyViewText = (TextView) view.findViewById(R.id.emptyView);

        lifeBuText = (TextView) view.findViewById(R.id.life_bu_txt);
        xueyuanBuText = (TextView) view.findViewById(R.id.xueyuan_bu_txt);
        add3PayText = (TextView) view.findViewById(R.id.add3_pay_val_txt);
        add4PayText = (TextView) view.findViewById(R.id.add4_pay_val_txt);
        jingjin1PayText = (TextView) view.findViewById(R.id.jingjin1_pay_val_txt);
        jingjin2PayText = (TextView) view.findViewById(R.id.jingjin2_pay_val_txt);
        carReduceText = (TextView) view.findViewById(R.id.car_reduce_txt);
        waterReduceText = (TextView) view.findViewById(R.id.water_reduce_txt);
        goodReduceText = (TextView) view.findViewById(R.id.good_reduce_txt);

        bingnianReduceText = (TextView) view.findViewById(R.id.bingnian_reduce_txt);
        shinianReduceText = (TextView) view.findViewById(R.id.shinian_reduce_txt);
        kuangnianReduceText = (TextView) view.findViewById(R.id.kuangnian_reduce_txt);

        bingnianReduceTimeText = (TextView) view.findViewById(R.id.bingnian_reducetime_txt);
        shinianReduceTimeText = (TextView) view.findViewById(R.id.shinian_reducetime_txt);
        kuangnianReduceTimeText = (TextView) view.findViewById(R.id.kuangnian_reducetime_txt);

        buxiangOneText = (TextView) view.findViewById(R.id.buxiangOne);
        buxiangTwoText = (TextView) view.findViewById(R.id.buxiangTwo);
        buxiangThreeText = (TextView) view.findViewById(R.id.buxiangthree);
        buxiangFourText = (TextView) view.findViewById(R.id.buxiangfour);
        jiangjinshuiText = (TextView) view.findViewById(R.id.jiangjinshui);
        hrPersonPayTaxText = (TextView) view.findViewById(R.id.hr_person_pay_tax);
        hrPersonTakeOffTaxText = (TextView) view.findViewById(R.id.hr_person_take_off_tax);
        hrPersonTaxText = (TextView) view.findViewById(R.id.hr_person_tax);
        jianxiangOneText = (TextView) view.findViewById(R.id.jianxiangOne);
        jianxiangTwoText = (TextView) view.findViewById(R.id.jianxiangTwo);

        jineng = (TextView) view.findViewById(R.id.jineng);
        yeban = (TextView) view.findViewById(R.id.yeban);
        jiangshi = (TextView) view.findViewById(R.id.jiangshi);
        gonghui = (TextView) view.findViewById(R.id.gonghui);
        // The hint_message view is stored in the package-private field allwarnHint.
        allwarnHint = (TextView) view.findViewById(R.id.hint_message);
        hrG1OvertimeText = (TextView) view.findViewById(R.id.hr_g1_jiaban);
        hrG2OvertimeText = (TextView) view.findViewById(R.id.hr_g2_jiaban);
        hrG3OvertimeText = (TextView) view.findViewById(R.id.hr_g3_jiaban);
        absentTimeLabel = (TextView) view.findViewById(R.id.absent_time);
        lateTimeLabel = (TextView) view.findViewById(R.id.late_time);
        hrAwayTimeLabel = (TextView) view.findViewById(R.id.hr_away_time);
        sickTimeLabel = (TextView) view.findViewById(R.id.sick_time);
        hrHospitalLabel = (TextView) view.findViewById(R.id.hr_hospital);
        cardExceptionTimeLabel = (TextView) view.findViewById(R.id.card_exception_time);
        hrLotteryLabel = (TextView) view.findViewById(R.id.hr_lottery);
        hrGoodsPayLabel = (TextView) view.findViewById(R.id.hr_goods_pay);
        treatTimeLabel = (TextView) view.findViewById(R.id.treat_time);

        highTemperatureText = (TextView) view.findViewById(R.id.gaodiwenbtn);
        specialPostText = (TextView) view.findViewById(R.id.teshugangbtn);
        buxiangThreeText = (TextView) view.findViewById(R.id.buxiangthree);
        buxiangFourText = (TextView) view.findViewById(R.id.buxiangfour);
        jingjinOneText = (TextView) view.findViewById(R.id.jingjinOne);
        jingjinTwoText = (TextView) view.findViewById(R.id.jingjinTwo);
        jianxiangThreeText = (TextView) view.findViewById(R.id.jianxiangThree);
        feedbackLayout = (LinearLayout) view.findViewById(R.id.feedback_layout);
        // Sign notice text. showUnsignedState shows it, while setSignState and the unpaid branch
        // of bindSalary hide it.
        signNoticeText = (TextView) view.findViewById(R.id.sign_notice);
        temporaryButton=(Button)view.findViewById(R.id.salay_temporary_button);

        LinearLayout zixunPhoneLayout = (LinearLayout) view.findViewById(R.id.zixunphone);
        hrPersonPayTaxRef = (LinearLayout) view.findViewById(R.id.hr_person_pay_tax_ref);
        hrPersonTaxRef = (LinearLayout) view.findViewById(R.id.hr_person_tax_ref);
        bonusAddText = (TextView) view.findViewById(R.id.bonus_add);
        hrPersonPayTaxRef.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebPageActivity.class);
                // The web page address is the configured base plus a fixed path. The only
                // parameter is handPwd, taken from UserUtil at the moment of the click.
                intent.putExtra("url", Urls.base.getValue() + "main/salary_tax/personal5TaxDetail.jsp");
                intent.putExtra("param", "handPwd=" + UserUtil.handPwd);
                startActivity(intent);
            }
        });

        hrPersonTaxRef.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The employee's entry date from getDatIn is formatted as yyyy-MM-dd in the
                // default locale on every click. year and month are also read at click time, so
                // the page follows whichever month is bound. Month 3, for example, is sent as
                // "month=3" with no padding.
                String datIn = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(UserUtil.getUserInfo(getContext()).getDatIn());
                Intent intent = new Intent(getActivity(), WebPageActivity.class);
                intent.putExtra("url", Urls.base.getValue() + "EHybridAppWeb/index.html#/salaryCoverage/personalTax");
                intent.putExtra("param", "handPwd=" + UserUtil.handPwd + "&year=" + year + "&month=" + month + "&empIn=" + datIn);
                // showNav is set to true for the hybrid pages (this one, the feedback page and the
                // phone list), but not for the first tax link above.
                intent.putExtra("showNav", true);
                startActivity(intent);
            }
        });

        highTemperatureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Screens opened from allowance and deduction items get one combined Month extra.
                // The builder starts with the year and, for months 1 to 9, an extra "0", and
                // formatMonth then completes it with the month. For example, year 2024 and month 3
                // start the builder as "20240", while month 11 starts it as "2024".
                Intent i = new Intent(activity, SalaryDetailActivity.class);

                String month1 = "";
                if (month < 10) {
                    StringBuilder b = new StringBuilder().append(String.valueOf(year)).append("0");
                    month1 = AndroidHelper.formatMonth(month, b);
                } else {
                    StringBuilder b = new StringBuilder().append(String.valueOf(year));
                    month1 = AndroidHelper.formatMonth(month, b);
                }

                i.putExtra("SalaryDetailFragment.Month", month1);
                // The item code is passed as the Condition extra as it stands. The label can only
                // be clicked when bindSalary enabled it, which happens when highTemperatureAll is
                // present and not "0".
                i.putExtra("SalaryDetailFragment.Condition", "N072");
                startActivity(i);
            }
        });

        specialPostText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same combined Month extra as the item above. bindSalary enables this label only
                // when specialPostAll is present and not "0".
                Intent i = new Intent(activity, SalaryDetailActivity.class);

                String month1 = "";
                if (month < 10) {
                    StringBuilder b = new StringBuilder().append(String.valueOf(year)).append("0");
                    month1 = AndroidHelper.formatMonth(month, b);
                } else {
                    StringBuilder b = new StringBuilder().append(String.valueOf(year));
                    month1 = AndroidHelper.formatMonth(month, b);
                }

                i.putExtra("SalaryDetailFragment.Month", month1);
                i.putExtra("SalaryDetailFragment.Condition", "N031");
                startActivity(i);
            }
        });

        buxiangThreeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This condition joins several item codes with "+" into one string for the detail
                // screen. bindSalary enables the label only for a non-zero addItemsThr.
                Intent i = new Intent(activity, SalaryDetailActivity.class);

                String month1 = "";
                if (month < 10) {
                    StringBuilder b = new StringBuilder().append(String.valueOf(year)).append("0");
                    month1 = AndroidHelper.formatMonth(month, b);
                } else {
                    StringBuilder b = new StringBuilder().append(String.valueOf(year));
                    month1 = AndroidHelper.formatMonth(month, b);
                }

                i.putExtra("SalaryDetailFragment.Month", month1);
                i.putExtra("SalaryDetailFragment.Condition", "N023+N024+N041+N066+N071");
                startActivity(i);
            }
        });


        buxiangFourText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Combined Month extra with a "+"-joined code list. The label follows addItemsFour
                // in bindSalary.
                Intent i = new Intent(activity, SalaryDetailActivity.class);

                String month1 = "";
                if (month < 10) {
                    StringBuilder b = new StringBuilder().append(String.valueOf(year)).append("0");
                    month1 = AndroidHelper.formatMonth(month, b);
                } else {
                    StringBuilder b = new StringBuilder().append(String.valueOf(year));
                    month1 = AndroidHelper.formatMonth(month, b);
                }

                i.putExtra("SalaryDetailFragment.Month", month1);
                i.putExtra("SalaryDetailFragment.Condition", "N048+N049+N084+N085+N069");
                startActivity(i);
            }
        });
        jingjinOneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clickable only when bonus1 is present and not "0". The month is rebuilt from the
                // fields on every click, not cached.
                Intent i = new Intent(activity, SalaryDetailActivity.class);

                String month1 = "";
                if (month < 10) {
                    StringBuilder b = new StringBuilder().append(String.valueOf(year)).append("0");
                    month1 = AndroidHelper.formatMonth(month, b);
                } else {
                    StringBuilder b = new StringBuilder().append(String.valueOf(year));
                    month1 = AndroidHelper.formatMonth(month, b);
                }

                i.putExtra("SalaryDetailFragment.Month", month1);
                i.putExtra("SalaryDetailFragment.Condition", "N026");
                startActivity(i);
            }
        });
        jingjinTwoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clickable only when bonus2 is present and not "0". It passes a four-code
                // condition.
                Intent i = new Intent(activity, SalaryDetailActivity.class);

                String month1 = "";
                if (month < 10) {
                    StringBuilder b = new StringBuilder().append(String.valueOf(year)).append("0");
                    month1 = AndroidHelper.formatMonth(month, b);
                } else {
                    StringBuilder b = new StringBuilder().append(String.valueOf(year));
                    month1 = AndroidHelper.formatMonth(month, b);
                }

                i.putExtra("SalaryDetailFragment.Month", month1);
                i.putExtra("SalaryDetailFragment.Condition", "N032+N083+N081+N082");
                startActivity(i);
            }
        });
        jianxiangThreeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clickable only when otherReduceItems3 is present and not "0". It uses the same
                // combined year-and-month extra as the other deduction items.
                Intent i = new Intent(activity, SalaryDetailActivity.class);

                String month1 = "";
                if (month < 10) {
                    StringBuilder b = new StringBuilder().append(String.valueOf(year)).append("0");
                    month1 = AndroidHelper.formatMonth(month, b);
                } else {
                    StringBuilder b = new StringBuilder().append(String.valueOf(year));
                    month1 = AndroidHelper.formatMonth(month, b);
                }

                i.putExtra("SalaryDetailFragment.Month", month1);
                i.putExtra("SalaryDetailFragment.Condition", "N050+N051+N086+N043");
                startActivity(i);
            }
        });

        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides the base address, only the page path is passed to appendUrl. No handPwd
                // or month goes with the feedback page, unlike the two tax links.
                Intent intent = new Intent(activity, WebPageActivity.class);
                StringBuilder newBuilder = new StringBuilder();
                AndroidHelper.appendUrl(Urls.base, newBuilder, "EHybridAppWeb/index.html#/salaryCoverage/feedback", intent, "url");
                intent.putExtra("showNav", true);
                startActivity(intent);
            }
        });

        treatTimeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Attendance screens get Year and Month as separate extras. Year is the plain
                // year. Month is formatMonth applied to a builder holding "0" for months 1 to 9,
                // or String.valueOf for months 10 to 12, so month 11 becomes "11". TitleName
                // carries the heading text for the detail screen.
                Intent i = new Intent(activity, SalaryDetailActivity.class);
                String month1 = String.valueOf(year);
                String month2 = "";
                if (month < 10) {
                    StringBuilder b = AndroidHelper.newBuilder("0");
                    month2 = AndroidHelper.formatMonth(month, b);
                } else {
                    month2 = String.valueOf(month);
                }
                i.putExtra("SalaryDetailFragment.Year", month1);
                i.putExtra("SalaryDetailFragment.Month", month2);
                // Condition "O" with the title for medical-period days. bindSalary enables this
                // label only when medicalDay is present and not "0".
                i.putExtra("SalaryDetailFragment.Condition", "O");
                i.putExtra("SalaryDetailFragment.TitleName", "医疗期天数");
                startActivity(i);
            }
        });

        hrGoodsPayLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Separate Year and Month extras with no TitleName. The label follows goodsDeduct
                // in bindSalary.
                Intent i = new Intent(activity, SalaryDetailActivity.class);
                String month1 = String.valueOf(year);
                String month2 = "";
                if (month < 10) {
                    StringBuilder b = AndroidHelper.newBuilder("0");
                    month2 = AndroidHelper.formatMonth(month, b);
                } else {
                    month2 = String.valueOf(month);
                }
                i.putExtra("SalaryDetailFragment.Year", month1);
                i.putExtra("SalaryDetailFragment.Month", month2);
                i.putExtra("SalaryDetailFragment.Condition", "N087");
                startActivity(i);
            }
        });

        hrLotteryLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lottery label is enabled, and its whole row shown, only when lotteryPrize is
                // present and not "0".
                Intent i = new Intent(activity, SalaryDetailActivity.class);
                String month1 = String.valueOf(year);
                String month2 = "";
                if (month < 10) {
                    StringBuilder b = AndroidHelper.newBuilder("0");
                    month2 = AndroidHelper.formatMonth(month, b);
                } else {
                    month2 = String.valueOf(month);
                }
                i.putExtra("SalaryDetailFragment.Year", month1);
                i.putExtra("SalaryDetailFragment.Month", month2);
                i.putExtra("SalaryDetailFragment.Condition", "N041");
                startActivity(i);
            }
        });

        cardExceptionTimeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card-exception detail uses condition "UV" and its own title. It is enabled
                // by a non-zero swingCardExceptCount.
                Intent i = new Intent(activity, SalaryDetailActivity.class);
                String month1 = String.valueOf(year);
                String month2 = "";
                if (month < 10) {
                    StringBuilder b = AndroidHelper.newBuilder("0");
                    month2 = AndroidHelper.formatMonth(month, b);
                } else {
                    month2 = String.valueOf(month);
                }
                i.putExtra("SalaryDetailFragment.Year", month1);
                i.putExtra("SalaryDetailFragment.Month", month2);
                i.putExtra("SalaryDetailFragment.Condition", "UV");
                i.putExtra("SalaryDetailFragment.TitleName", "刷卡异常");
                startActivity(i);
            }
        });

        hrHospitalLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Condition "N064" with no title. It is enabled by a non-zero medicalCliam value.
                Intent i = new Intent(activity, SalaryDetailActivity.class);
                String month1 = String.valueOf(year);
                String month2 = "";
                if (month < 10) {
                    StringBuilder b = AndroidHelper.newBuilder("0");
                    month2 = AndroidHelper.formatMonth(month, b);
                } else {
                    month2 = String.valueOf(month);
                }
                i.putExtra("SalaryDetailFragment.Year", month1);
                i.putExtra("SalaryDetailFragment.Month", month2);
                i.putExtra("SalaryDetailFragment.Condition", "N064");
                startActivity(i);
            }
        });


        sickTimeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sick-leave detail with condition "X". It is enabled when sickLavDay is present
                // and not "0".
                Intent i = new Intent(activity, SalaryDetailActivity.class);
                String month1 = String.valueOf(year);
                String month2 = "";
                if (month < 10) {
                    StringBuilder b = AndroidHelper.newBuilder("0");
                    month2 = AndroidHelper.formatMonth(month, b);
                } else {
                    month2 = String.valueOf(month);
                }
                i.putExtra("SalaryDetailFragment.Year", month1);
                i.putExtra("SalaryDetailFragment.Month", month2);
                i.putExtra("SalaryDetailFragment.Condition", "X");
                i.putExtra("SalaryDetailFragment.TitleName", "病假明细");
                startActivity(i);
            }
        });

        hrAwayTimeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Personal-leave detail with condition "Y". It is enabled when lavDay is present
                // and not "0".
                Intent i = new Intent(activity, SalaryDetailActivity.class);
                String month1 = String.valueOf(year);
                String month2 = "";
                if (month < 10) {
                    StringBuilder b = AndroidHelper.newBuilder("0");
                    month2 = AndroidHelper.formatMonth(month, b);
                } else {
                    month2 = String.valueOf(month);
                }
                i.putExtra("SalaryDetailFragment.Year", month1);
                i.putExtra("SalaryDetailFragment.Month", month2);
                i.putExtra("SalaryDetailFragment.Condition", "Y");
                i.putExtra("SalaryDetailFragment.TitleName", "事假明细");
                startActivity(i);
            }
        });

        lateTimeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Late and early-leave detail with condition "TS". It is enabled when lateworkMin
                // is present and not "0".
                Intent i = new Intent(activity, SalaryDetailActivity.class);
                String month1 = String.valueOf(year);
                String month2 = "";
                if (month < 10) {
                    StringBuilder b = AndroidHelper.newBuilder("0");
                    month2 = AndroidHelper.formatMonth(month, b);
                } else {
                    month2 = String.valueOf(month);
                }
                i.putExtra("SalaryDetailFragment.Year", month1);
                i.putExtra("SalaryDetailFragment.Month", month2);
                i.putExtra("SalaryDetailFragment.Condition", "TS");
                i.putExtra("SalaryDetailFragment.TitleName", "迟到早退");
                startActivity(i);
            }
        });


        absentTimeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Absence detail with condition "Q". It is enabled when unworkDay is present and
                // not "0".
                Intent i = new Intent(activity, SalaryDetailActivity.class);
                String month1 = String.valueOf(year);
                String month2 = "";
                if (month < 10) {
                    StringBuilder b = AndroidHelper.newBuilder("0");
                    month2 = AndroidHelper.formatMonth(month, b);
                } else {
                    month2 = String.valueOf(month);
                }
                i.putExtra("SalaryDetailFragment.Year", month1);
                i.putExtra("SalaryDetailFragment.Month", month2);
                i.putExtra("SalaryDetailFragment.Condition", "Q");
                i.putExtra("SalaryDetailFragment.TitleName", "旷工明细");
                startActivity(i);
            }
        });

        //法定假日
        hrG3OvertimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Condition "3" selects this overtime list. It is clickable only when overtimeThr
                // is present and not "0".
                Intent i = new Intent(activity, SalaryDetailActivity.class);
                String month1 = String.valueOf(year);
                String month2 = "";
                if (month < 10) {
                    StringBuilder b = AndroidHelper.newBuilder("0");
                    month2 = AndroidHelper.formatMonth(month, b);
                } else {
                    month2 = String.valueOf(month);
                }
                i.putExtra("SalaryDetailFragment.Year", month1);
                i.putExtra("SalaryDetailFragment.Month", month2);
                i.putExtra("SalaryDetailFragment.Condition", "3");
                i.putExtra("SalaryDetailFragment.TitleName", "法定假日上班");
                startActivity(i);
            }
        });

        //休息日加班
        hrG2OvertimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Condition "2" selects this overtime list. It is clickable only when overtimeSen
                // is present and not "0".
                Intent i = new Intent(activity, SalaryDetailActivity.class);
                String month1 = String.valueOf(year);
                String month2 = "";
                if (month < 10) {
                    StringBuilder b = AndroidHelper.newBuilder("0");
                    month2 = AndroidHelper.formatMonth(month, b);
                } else {
                    month2 = String.valueOf(month);
                }
                i.putExtra("SalaryDetailFragment.Year", month1);
                i.putExtra("SalaryDetailFragment.Month", month2);
                i.putExtra("SalaryDetailFragment.Condition", "2");
                i.putExtra("SalaryDetailFragment.TitleName", "休息日上班");
                startActivity(i);
            }
        });

        //平日加班
        hrG1OvertimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Condition "1" selects this overtime list. It is clickable only when overtimeFir
                // is present and not "0".
                Intent i = new Intent(activity, SalaryDetailActivity.class);
                String month1 = String.valueOf(year);
                String month2 = "";
                if (month < 10) {
                    StringBuilder b = AndroidHelper.newBuilder("0");
                    month2 = AndroidHelper.formatMonth(month, b);
                } else {
                    month2 = String.valueOf(month);
                }
                i.putExtra("SalaryDetailFragment.Year", month1);
                i.putExtra("SalaryDetailFragment.Month", month2);
                i.putExtra("SalaryDetailFragment.Condition", "1");
                i.putExtra("SalaryDetailFragment.TitleName", "平日加班");
                startActivity(i);
            }
        });

        zixunPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the hybrid phone-list page, built the same way as the feedback page with
                // only the base address and a path.
                Intent intent = new Intent(activity, WebPageActivity.class);
                StringBuilder newBuilder = new StringBuilder();
                AndroidHelper.appendUrl(Urls.base, newBuilder, "EHybridAppWeb/index.html#/salaryCoverage/phoneList", intent, "url");
                intent.putExtra("showNav", true);
                startActivity(intent);
            }
        });


        buxiangOneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Combined Month extra with condition "N021". The label follows addItemsFir in
                // bindSalary.
                Intent i = new Intent(activity, SalaryDetailActivity.class);

                String month1 = "";
                if (month < 10) {
                    StringBuilder b = new StringBuilder().append(String.valueOf(year)).append("0");
                    month1 = AndroidHelper.formatMonth(month, b);
                } else {
                    StringBuilder b = new StringBuilder().append(String.valueOf(year));
                    month1 = AndroidHelper.formatMonth(month, b);
                }

                i.putExtra("SalaryDetailFragment.Month", month1);
                i.putExtra("SalaryDetailFragment.Condition", "N021");
                startActivity(i);
            }
        });
        buxiangTwoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Combined Month extra with condition "N022". The label follows addItemsSen in
                // bindSalary.
                Intent i = new Intent(activity, SalaryDetailActivity.class);

                String month1 = "";
                if (month < 10) {
                    StringBuilder b = new StringBuilder().append(String.valueOf(year)).append("0");
                    month1 = AndroidHelper.formatMonth(month, b);
                } else {
                    StringBuilder b = new StringBuilder().append(String.valueOf(year));
                    month1 = AndroidHelper.formatMonth(month, b);
                }

                i.putExtra("SalaryDetailFragment.Month", month1);
                i.putExtra("SalaryDetailFragment.Condition", "N022");
                startActivity(i);
            }
        });
        jianxiangOneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Combined Month extra with condition "N044". The label follows otherReduceItems
                // in bindSalary.
                Intent i = new Intent(activity, SalaryDetailActivity.class);

                String month1 = "";
                if (month < 10) {
                    StringBuilder b = new StringBuilder().append(String.valueOf(year)).append("0");
                    month1 = AndroidHelper.formatMonth(month, b);
                } else {
                    StringBuilder b = new StringBuilder().append(String.valueOf(year));
                    month1 = AndroidHelper.formatMonth(month, b);
                }

                i.putExtra("SalaryDetailFragment.Month", month1);
                i.putExtra("SalaryDetailFragment.Condition", "N044");
                startActivity(i);
            }
        });
        jianxiangTwoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Combined Month extra with a three-code condition. The label follows
                // otherReduceItems2 in bindSalary.
                Intent i = new Intent(activity, SalaryDetailActivity.class);

                String month1 = "";
                if (month < 10) {
                    StringBuilder b = new StringBuilder().append(String.valueOf(year)).append("0");
                    month1 = AndroidHelper.formatMonth(month, b);
                } else {
                    StringBuilder b = new StringBuilder().append(String.valueOf(year));
                    month1 = AndroidHelper.formatMonth(month, b);
                }

                i.putExtra("SalaryDetailFragment.Month", month1);
                i.putExtra("SalaryDetailFragment.Condition", "N045+N065+N047");
                startActivity(i);
            }
        });
        jineng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Combined Month extra with condition "N011". The label follows skillsAll in
                // bindSalary.
                Intent i = new Intent(activity, SalaryDetailActivity.class);

                String month1 = "";
                if (month < 10) {
                    StringBuilder b = new StringBuilder().append(String.valueOf(year)).append("0");
                    month1 = AndroidHelper.formatMonth(month, b);
                } else {
                    StringBuilder b = new StringBuilder().append(String.valueOf(year));
                    month1 = AndroidHelper.formatMonth(month, b);
                }

                i.putExtra("SalaryDetailFragment.Month", month1);
                i.putExtra("SalaryDetailFragment.Condition", "N011");
                startActivity(i);
            }
        });

        jiangshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Combined Month extra with condition "N060". The label follows instructorHourPay
                // in bindSalary.
                Intent i = new Intent(activity, SalaryDetailActivity.class);

                String month1 = "";
                if (month < 10) {
                    StringBuilder b = new StringBuilder().append(String.valueOf(year)).append("0");
                    month1 = AndroidHelper.formatMonth(month, b);
                } else {
                    StringBuilder b = new StringBuilder().append(String.valueOf(year));
                    month1 = AndroidHelper.formatMonth(month, b);
                }

                i.putExtra("SalaryDetailFragment.Month", month1);
                i.putExtra("SalaryDetailFragment.Condition", "N060");
                startActivity(i);
            }
        });

        gonghui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Combined Month extra with condition "N073". The label follows activityMoney in
                // bindSalary.
                Intent i = new Intent(activity, SalaryDetailActivity.class);

                String month1 = "";
                if (month < 10) {
                    StringBuilder b = new StringBuilder().append(String.valueOf(year)).append("0");
                    month1 = AndroidHelper.formatMonth(month, b);
                } else {
                    StringBuilder b = new StringBuilder().append(String.valueOf(year));
                    month1 = AndroidHelper.formatMonth(month, b);
                }

                i.putExtra("SalaryDetailFragment.Month", month1);
                i.putExtra("SalaryDetailFragment.Condition", "N073");
                startActivity(i);
            }
        });


        // The picker is built from year and month as onCreate set them. month - 1 turns the
        // 1-based field into the 0-based month that DatePickerDialog expects, and the day is fixed
        // at 1.
        monthPickerDialog = new MonthPickerDialog(activity, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            	// The year parameter here shadows the field. monthOfYear is 0-based, so picking
            	// the first month loads month 1. The fields change only once the response is
            	// bound.
            	int newYear = year, newMonth = monthOfYear + 1;
                loadMonthSalary(newYear, newMonth);
                DecimalFormat decimalFormat = new DecimalFormat("00");
            }

        }, year, month - 1, 1);

        datePickerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthPickerDialog.show();
                // After showing the dialog, its wheels are reset to the month currently bound, so
                // a value the user scrolled to earlier and abandoned does not reappear.
                monthPickerDialog.updateDate(year, month - 1, 1);
            }
        });

        preMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				int newYear, newMonth;
                // January wraps to December of the previous year: 1/2024 becomes 12/2023. Whether
                // the arrow can be pressed at all is decided by refreshMonthButtons.
                if (month == 1) {
                    newMonth = 12;
                    newYear = year - 1;
                } else {
                    newMonth = month - 1;
                    newYear = year;
                }
                loadMonthSalary(newYear, newMonth);
                DecimalFormat decimalFormat = new DecimalFormat("00");
            }
        });

        nextMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				int newYear, newMonth;
                // December wraps to January of the next year: 12/2023 becomes 1/2024.
                if (month == 12) {
                	newYear = year + 1;
                	newMonth = 1;
                } else {
                	newYear = year;
                    newMonth = month + 1;
                }
                loadMonthSalary(newYear, newMonth);
                DecimalFormat decimalFormat = new DecimalFormat("00");
            }
        });

        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the bound month and salaryInfoId. The id is null after clearSalaryViews
                // until the next payslip is bound. Request code 1235 is shared with the back-press
                // and reminder dialogs, and onActivityResult above only calls super.
                Intent intent = new Intent(activity, SalarySignNameActivity.class);
                intent.putExtra("SignNameActivity.YEAR", year);
                intent.putExtra("SignNameActivity.MONTN", month);
                intent.putExtra("SignNameActivity.SIGNID", salaryInfoId);
                startActivityForResult(intent, 1235);
            }
        });

        bonusAddText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Combined Month extra with four codes. In its year-bonus section, bindSalary
                // changes only this label's background, not its enabled state.
                Intent i = new Intent(activity, SalaryDetailActivity.class);
                String month1 = "";
                if (month < 10) {
                    StringBuilder b = new StringBuilder().append(String.valueOf(year)).append("0");
                    month1 = AndroidHelper.formatMonth(month, b);
                } else {
                    StringBuilder b = new StringBuilder().append(String.valueOf(year));
                    month1 = AndroidHelper.formatMonth(month, b);
                }
                i.putExtra("SalaryDetailFragment.Month", month1);
                i.putExtra("SalaryDetailFragment.Condition", "J004+J006+J019+J020");
                startActivity(i);
            }
        });

        // The employee type is read once per view creation. The value "正式工" hides the
        // temporary-pay button. Any other type opens SalaryTemporaryActivity for the month at
        // click time; it is started through the activity, so no result returns to this fragment.
        final String empType = UserUtil.getCurrentUser().getEmpType();
        if(empType.equals("正式工")){
            temporaryButton.setVisibility(View.GONE);
        }else{
            temporaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), SalaryTemporaryActivity.class);
                    intent.putExtra("year",year);
                    intent.putExtra("month",month);
                    getActivity().startActivity(intent);
                }
            });
        }


        final LinearLayout foodLayout1 = (LinearLayout) view.findViewById(R.id.food1);
        // Both food rows lead to openFoodConsumption, so they open the same screen for the same
        // month.
        foodLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFoodConsumption();
            }
        });
        final LinearLayout foodLayout2 = (LinearLayout) view.findViewById(R.id.food2);
        foodLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFoodConsumption();
            }
        });

        // bindSalary runs before the date bounds are worked out, so its own refreshMonthButtons
        // call still sees minYear -1 and disables the previous arrow. The call at the end of this
        // method sets the final state.
        bindSalary(true, salaryInfo, year, month);
        // The earlier yyyyMMdd formatter is replaced by one for timestamps of the form
        // yyyy-MM-dd'T'HH:mm:ss.
        format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA);
        Calendar calendarMax = Calendar.getInstance(Locale.CHINESE);
        Calendar calendarMin = Calendar.getInstance(Locale.CHINESE);

        try {
            // If either string is null, parse throws NullPointerException, which the multi-catch
            // below handles. calendarMax is given the start date, and the minimum year and month
            // are read from it.
            Date dateStart = format.parse(startDateStr);
            Date dateEnd = format.parse(endDateStr);
            calendarMax.setTime(dateStart);
            calendarMin.setTime(dateEnd);

            if (dateStart != null) {
                // Calendar.MONTH is 0-based, so the + 1 keeps minMonth in the same 1-based form as
                // the month field.
                minYear = calendarMax.get(Calendar.YEAR);
                minMonth = calendarMax.get(Calendar.MONTH) + 1;

                // the day before the last day of the earliest month
                Calendar calendar2 = Calendar.getInstance();
                calendar2.set(minYear, minMonth - 1, 1);

                Calendar maxCalendar = Calendar.getInstance();
                // getActualMaximum gives the length of the month set just above. For an earliest
                // month of April (30 days), the picker's minimum becomes April 29 of that year.
                maxCalendar.set(minYear, minMonth - 1, calendar2.getActualMaximum(Calendar.DAY_OF_MONTH) - 1);

                Date maxDate = maxCalendar.getTime();
                monthPickerDialog.getDatePicker().setMinDate(maxDate.getTime());
            }

            if (dateEnd != null) {
                // the day before the last day of the latest month
                Calendar minCalendar = Calendar.getInstance();
                // The upper limit uses maxYear and maxMonth from the initial payload, not the
                // parsed end date; dateEnd only has to parse. For a maxMonth of February in a
                // 28-day year, the picker's maximum becomes February 27.
                minCalendar.set(maxYear, maxMonth - 1, 1);

                Calendar min2Calendar = Calendar.getInstance();
                min2Calendar.set(maxYear, maxMonth - 1, minCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) - 1);

                Date minDate = min2Calendar.getTime();
                monthPickerDialog.getDatePicker().setMaxDate(minDate.getTime());
            }

            // Posted only when both dates parsed, so RefreshRunnable runs after this method
            // returns and after the view tree exists.
            handler.post(new RefreshRunnable(this));
        } catch (ParseException | NullPointerException e) {
            // On a parse or null failure the toast appears and both picker limits and
            // RefreshRunnable are skipped. The page-hint request below still runs.
            Toast.makeText(activity, "日期格式无法识别,请重新查询！", Toast.LENGTH_SHORT).show();
        }

        //页面提示
        RequestType requestType = RequestType.GET;
        String url = Urls.queryPageHintByAppKeyPath.getValue();
        // Page-hint request: a GET with appKeyPath "M0001" and the loading text "加载中".
        // HintQueryCallback gets this fragment. Unlike loadMonthSalary, this request passes no
        // session token.
        HashMap params = AndroidHelper.newMap("appKeyPath", "M0001");
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "加载中", false, requestType, url, params, new HintQueryCallback(this));
        HttpRequestUtil.send(getActivity(), options);

        // This call sees the final min and max values, so it sets the real enabled state of both
        // arrows.
        refreshMonthButtons();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. It prepares DialogHelper for the host activity and builds a guide
        // with one item, titled "薪資詳情", whose callback is SalaryInfoCallback.
        DialogHelper.prepare(getActivity());
        DialogHelper.GuideBuilder builder = new DialogHelper.GuideBuilder();

        JSONObject item;
        item = DialogHelper.GuideBuilder.createItem("薪資詳情", new SalaryInfoCallback(this));
        builder.items.add(item);
        builder.build();

        // The rotated text and the month header are excluded from the view collection below.
        int[] exclude = new int[]{R.id.rotate_text, R.id.datePickerTxt};

        // On API 24 (Android N) and later, the view tree under rootView is collected into a JSON
        // array, which trimArray is called on with the limit 50.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            JSONArray info = new JSONArray();
            DialogHelper.collectViews(rootView, info, exclude);
            DialogHelper.trimArray(info, 50);
        }
    }

    public static SalaryFragment getInstance() {
        // A fragment created here gets no arguments, so its onCreate leaves year, month and every
        // bound at their defaults.
        if (sInstance == null) {
            sInstance = new SalaryFragment();
        }
        return sInstance;
    }

    /**
     * Package-private, declared between methods, and bound to the hint_message view in
     * onCreateView.
     */
    TextView allwarnHint;

    final void refreshMonthButtons() {
        // The next arrow is disabled at or past the newest month. With a max of 2024/5, the arrow
        // is greyed at 2024/5 and active at 2024/4. When maxYear is -1, any positive year is past
        // it.
        if (year > maxYear || (year == maxYear && month >= maxMonth)) {
            nextMonthButton.setEnabled(false);
            nextMonthButton.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_ATOP);
        } else {
            nextMonthButton.setEnabled(true);
            nextMonthButton.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        }
        
        try {
	        // Both min values still at -1 means the start date never parsed, so going back is
	        // blocked altogether.
	        if (minYear == -1 && minMonth == -1) {
	        	preMonthButton.setEnabled(false);
	            preMonthButton.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_ATOP);
	        } else {
		        // With a min of 2022/3: 2022/3 is blocked because the year is not above the min
		        // and the month is not past it; 2022/4 is allowed; any month of 2021 is blocked.
		        if (year <= minYear && !(this.year == minYear && this.month > minMonth)) {
		            preMonthButton.setEnabled(false);
		            preMonthButton.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_ATOP);
		        } else {
		            preMonthButton.setEnabled(true);
		            preMonthButton.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
		        }
	        }
        }catch (Exception e){
        }
    }

    /**
     * The year and month parameters shadow the fields, which still hold the month on screen until
     * the response is bound.
     */
    private void loadMonthSalary(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -2);
        // The calendar is moved back two years, and its MONTH is 0-based. When the current month
        // is March, MONTH is 2: a request for month 2 of that earlier year is refused with a
        // toast, and month 3 goes through. The check compares only against that one year.
        if (year == calendar.get(Calendar.YEAR) && month <= calendar.get(Calendar.MONTH)) {
            Toast.makeText(activity, "当前只能查看2年内的信息", Toast.LENGTH_SHORT).show();
        } else {
            // The page is blanked and salaryInfoId reset before sending, so during the request the
            // sign button carries a null id instead of the previous month's id.
            clearSalaryViews();
            RequestType requestType = RequestType.GET;
            String url = Urls.querySalaryDetail.getValue();
            String sessionToken = SessionUtil.getSessionToken((Context) activity);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("year", year);
            params.put("month", month);
            params.put("handPwd", UserUtil.handPwd);
            // The loading text is shown during the call. The requested year and month go to
            // SalaryLoadCallback directly, because the fields do not change until bindSalary runs.
            HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "薪资信息加载中", true, requestType, url, params,
                    null, sessionToken, new SalaryLoadCallback(this, year, month));
            HttpRequestUtil.send(activity, options);
        }
    }

    /**
     * Besides emptying the value texts, this hides the year-bonus block and the whole salary
     * content. bindSalary shows the content again only when a payslip object is present.
     */
    private void clearSalaryViews() {
    	salaryInfoId = null;
    	baseDateCountText.setText("");
        normalTimePayText.setText("");
        testPositionPayText.setText("");
        positionPayText.setText("");
        areaPayText.setText("");
        techPayText.setText("");
        specPositionPayText.setText("");
        lifeBuText.setText("");
        xueyuanBuText.setText("");
        add3PayText.setText("");
        add4PayText.setText("");
        jingjin1PayText.setText("");
        jingjin2PayText.setText("");
        carReduceText.setText("");
        waterReduceText.setText("");
        goodReduceText.setText("");
        bingnianReduceText.setText("");
        shinianReduceText.setText("");
        kuangnianReduceText.setText("");

        bingnianReduceTimeText.setText("");
        shinianReduceTimeText.setText("");
        kuangnianReduceTimeText.setText("");

        skillPayText.setText("");

        nightPayText.setText("");
        hotPayText.setText("");
        teacherPayText.setText("");

        g1TimeText.setText("");
        g1PayText.setText("");

        g3TimeText.setText("");
        g3PayText.setText("");

        g2TimeText.setText("");
        g2PayText.setText("");

        add1PayText.setText("");
        add2PayText.setText("");

        absentDaysText.setText("");
        absentPayText.setText("");

        awayTimeText.setText("");
        awayPayText.setText("");

        sickTimeText.setText("");
        sickPayText.setText("");

        treatTimeText.setText("");
        treatPayText.setText("");

        lateTimeText.setText("");
        latePayText.setText("");

        cardExceptionPayText.setText("");
        cardExceptionTimeText.setText("");
        totalPayText.setText("");

        hospitalPayText.setText("");
        gongPayText.setText("");
        reduce1PayText.setText("");
        reduce2PayText.setText("");
        reduce3PayText.setText("");


        personalSocialSecurityText.setText("");
        companySocialSecurityText.setText("");

        personalProvidentFundText.setText("");
        companyProvidentFundText.setText("");

        personPayTaxText.setText("");
        personTakeOffTaxText.setText("");
        personTaxPayText.setText("");

        goodsPayText.setText("");
        accomPayText.setText("");
        foodPayText.setText("");
        realPayText.setText("");
        bankNameText.setText("");
        bankNoText.setText("");

        yearBonusText.setText("");
        yearBonusAddText.setText("");
        yearBonusReduceText.setText("");
        yearBonusTaxText.setText("");
        yearBonusRealText.setText("");
        yearBonusContainer.setVisibility(View.GONE);
        salaryContentView.setVisibility(View.GONE);
    }

    private void showUnsignedState() {
        // The button is re-enabled and given the default sign text, because setSignState may have
        // disabled it and changed its text for a signed month.
        signButton.setEnabled(true);
        signButton.setText(getString(R.string.qianshou));
        signButton.setVisibility(View.VISIBLE);
        signNoticeText.setVisibility(View.VISIBLE);
        signLayout.setVisibility(View.GONE);
        signDateLayout.setVisibility(View.GONE);
    }

    /**
     * needSignFlag keeps its initial "Y" in the shown code. firstUnsigned is false once bindSalary
     * has recorded an unsigned month, and only in that case does a reminder dialog appear instead
     * of closing.
     */
    public void onBackPressed() {
        if ("Y".equals(needSignFlag)) {
            if (!firstUnsigned) {
                // The message reads "your <year>年<month>月 salary is unsigned", built from the
                // recorded month; 2024 and 3 give "您的2024年3月薪资未签收".
                new CustomDialog.Builder(activity)
                        .setTitle("温馨提示")
                        .setMessage(AndroidHelper.newBuilder("您的").append(signYear).append("年").append(signMonth)
                                .append("月薪资未签收")
                                .toString())
                        .setNegativeButton("确认签收", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // "确认签收" opens the signing screen for the recorded month, not
                                // necessarily the month on screen, and uses the shared request
                                // code 1235.
                                Intent intent = new Intent(activity, SalarySignNameActivity.class);
                                intent.putExtra("SignNameActivity.YEAR", signYear);
                                intent.putExtra("SignNameActivity.MONTN", signMonth);
                                intent.putExtra("SignNameActivity.SIGNID", signId);
                                startActivityForResult(intent, 1235);
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("残忍拒绝", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // "残忍拒绝" closes the dialog and finishes the host activity.
                                dialog.dismiss();
                                activity.finish();
                            }
                        })
                        .create().show();
                // Returning here keeps the activity open while the dialog is up. The finish calls
                // below run only once a choice is made.
                return;
            } else {
                try {
                    // Reached when the flag is "Y" but no unsigned month has been recorded. If
                    // finishing throws, setUserVisibleHint(true) is called instead.
                    activity.finish();
                } catch (Exception e) {
                    setUserVisibleHint(true);
                }
            }
        }
        
        try {
            // Reached when the flag is not "Y", and also after the branch above.
            activity.finish();
        } catch (Exception e) {
            setUserVisibleHint(true);
        }
    }

    public void openFoodConsumption(){
        Intent intent = new Intent(getActivity(),FoodConsumptionActivity.class);
        // The extras use the same key names as the detail screens, but here year and month go as
        // ints rather than strings.
        intent.putExtra("SalaryDetailFragment.Year", year);
        intent.putExtra("SalaryDetailFragment.Month", month);
        getActivity().startActivity(intent);
    }

    public static SalaryFragment newInstance(String salaryInfo, String startDateStr, String endDateStr) {
        // The three strings are stored under the public keys declared below, and onCreate reads
        // them back. The new fragment also becomes the shared instance.
        Bundle args = new Bundle();
        args.putString(SALARYINFO, salaryInfo);
        args.putString(STARTDATESTR, startDateStr);
        args.putString(ENDDATESTR, endDateStr);
        sInstance = new SalaryFragment();
        sInstance.setArguments(args);
        return sInstance;
    }

    /**
     * Argument keys shared by newInstance and onCreate.
     */
    public static final String SALARYINFO = "SalaryFragment.SALARYINFO";
    public static final String STARTDATESTR = "SalaryFragment.STARTDATESTR";
    public static final String ENDDATESTR = "SalaryFragment.ENDDATESTR";
    private View rootView;
    /**
     * Id of the bound payslip, taken from "salaryInfoId". It is reset to null by clearSalaryViews
     * and sent to the signing screen by the sign button.
     */
    private Long salaryInfoId;

    private TextView signNoticeText;
    /**
     * Only onBackPressed reads it, and in the shown code it keeps the value "Y".
     */
    private String needSignFlag = "Y";

    private TextView personPayTaxYuanText;

    /**
     * Fills every value from one payslip JSON string. With gotSalary false it only blanks the
     * page. With a null parse result it blanks the page and shows the unsigned state. The year and
     * month arguments update the header and the fields before any value is read.
     */
    final void bindSalary(boolean gotSalary, String salaryInfo, int year, int month) {
        if (gotSalary) {
            JSONObject salaryJObject = JSON.parseObject(salaryInfo);
            JSONObject salaryJson = JSON.parseObject(salaryInfo);

            String condition = "";
            if (salaryJObject != null && !"".equals(salaryJObject)) {
                // A non-empty "condition" value is shown later through showSignReminder, after the
                // rest of the page is filled.
                condition = salaryJObject.getString("condition");
            }

            DecimalFormat decimalFormat = new DecimalFormat("00");
            // A year or month of 0 or less leaves the fields unchanged and shows the "薪资单" label
            // instead of a month.
            if (year > 0 && month > 0) {
                this.month = month;
                this.year = year;

                // DecimalFormat("00") pads the month to two digits, so 3 shows as "03" and 11 as
                // "11". The two labels come from the text helper.
                datePickerText.setText(DialogHelper.getTextHelper().getLabel("年") + year + DialogHelper.getTextHelper().getLabel("月") + decimalFormat.format(month));
            } else {
                DialogHelper.getTextHelper().bindLabel("薪资单", datePickerText);
            }

            if (salaryJson != null) {
                salaryJson.getString("dptNo");

                int yearJ = salaryJson.getIntValue("year");
                int monthJ = salaryJson.getIntValue("month");

                emptyViewText.setVisibility(View.GONE);
                // getLong gives null when the key is missing, which the sign button then passes
                // on.
                salaryInfoId = salaryJson.getLong("salaryInfoId");

                String signFlag = salaryJson.getString("signStatus");
                // "N" in payYn hides all signing controls and shows the payYn notice. No sign
                // state is recorded for such a month.
                if ("N".equals(salaryJson.getString("payYn"))) {
                    signNoticeText.setVisibility(View.GONE);
                    signButton.setVisibility(View.GONE);
                    signLayout.setVisibility(View.GONE);
                    signDateLayout.setVisibility(View.GONE);
                    payYnText.setVisibility(View.VISIBLE);
                } else {
                    payYnText.setVisibility(View.GONE);
                    // signStatus "1" is the signed case. Any other value, including a missing one,
                    // takes the unsigned branch.
                    if ("1".equals(signFlag)) {
                        boolean hasSignPic = false;
                        // An empty string fails the first test and null fails the second, so only
                        // a real path loads the signature.
                        if (!"".equals(salaryJson.getString("signPicturePath")) && salaryJson.getString("signPicturePath") != null) {
                            // The image address is the text form of the parsed image base followed
                            // by the stored picture path.
                            String imgUrl = Uri.parse(Urls.baseLoad.getImageValue())
                                    + salaryJson.getString("signPicturePath");
                            // Glide shows a system sync icon while loading and the person_photo
                            // drawable if the load fails.
                            com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> requestBuilder = com.bumptech.glide.Glide.with(activity).load(imgUrl);
                            requestBuilder.placeholder(android.R.drawable.stat_notify_sync);
                            requestBuilder.error(R.drawable.person_photo);
                            requestBuilder.into(signImageView);

                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HHmmss", Locale.getDefault());
                            String signDate = salaryJson.getString("signDate");
                            // A value such as "yyyy-MM-ddTHH:mm:ss" is shown with a space in place
                            // of the T.
                            signDateText.setText(signDate.replace("T", " "));
                            hasSignPic = true;
                        }
                        // A signed month without a picture path still counts as signed, but shows
                        // a disabled button instead of the signature.
                        setSignState(hasSignPic);
                    } else {
                        // Only the first unsigned month bound in the fragment's life is recorded.
                        // Later unsigned months leave signYear, signMonth and signId as they are.
                        if (firstUnsigned) {
                            firstUnsigned = false;
                            signYear = yearJ;
                            signMonth = monthJ;
                            signId = salaryInfoId;
                        }

                        showUnsignedState();
                    }
                }

                // 出勤日数
                baseDateCountText.setText(salaryJson.getString("countDay"));

                //基本工资
                normalTimePayText.setText(salaryJson.getString("baseSal"));

                //体检岗位工资
                testPositionPayText.setText(salaryJson.getString("examPostAll"));

                //岗位工资
                positionPayText.setText(salaryJson.getString("businessAll"));
                //地区补助
                areaPayText.setText(salaryJson.getString("areaAllowance")==null?"0":salaryJson.getString("areaAllowance"));
                //技能补助
                techPayText.setText(salaryJson.getString("abilityAdd"));
                // These items have no detail screen. A null value is shown as "0"; an empty string
                // is shown as it is.
                lifeBuText.setText(salaryJson.getString("lifeAssistant") == null ? "0" : salaryJson.getString("lifeAssistant"));
                xueyuanBuText.setText(salaryJson.getString("studyAdd") == null ? "0" : salaryJson.getString("studyAdd"));

                carReduceText.setText(salaryJson.getString("busDeduct") == null ? "0" : salaryJson.getString("busDeduct"));
                waterReduceText.setText(salaryJson.getString("lifeDeduct") == null ? "0" : salaryJson.getString("lifeDeduct"));
                goodReduceText.setText(salaryJson.getString("posDeduct") == null ? "0" : salaryJson.getString("posDeduct"));

                bingnianReduceText.setText(salaryJson.getString("yearSickLavDeduct") == null ? "0" : salaryJson.getString("yearSickLavDeduct"));
                shinianReduceText.setText(salaryJson.getString("yearLavDeduct") == null ? "0" : salaryJson.getString("yearLavDeduct"));
                kuangnianReduceText.setText(salaryJson.getString("yearUnworkDeduct") == null ? "0" : salaryJson.getString("yearUnworkDeduct"));
                bingnianReduceTimeText.setText(salaryJson.getString("yearSickLavDay") == null ? "0" : salaryJson.getString("yearSickLavDay"));
                shinianReduceTimeText.setText(salaryJson.getString("yearLavDay") == null ? "0" : salaryJson.getString("yearLavDay"));
                kuangnianReduceTimeText.setText(salaryJson.getString("yearUnworkDay") == null ? "0" : salaryJson.getString("yearUnworkDay"));

                //个人社保扣款
                personalSocialSecurityText.setText(salaryJson.getString("socialSecurityDeduct") == null ? "0" : salaryJson.getString("socialSecurityDeduct"));
                //公司社保扣款
                companySocialSecurityText.setText(salaryJson.getString("gSsocialSecurityDeduct") == null ? "0" : salaryJson.getString("gSsocialSecurityDeduct"));
                personalProvidentFundText.setText(salaryJson.getString("housingFund") == null ? "0" : salaryJson.getString("housingFund"));
                companyProvidentFundText.setText(salaryJson.getString("housingFund") == null ? "0" : salaryJson.getString("housingFund"));

                // This pattern repeats for most items below. Null, empty or the exact text "0"
                // greys the label, disables it and shows "0"; any other text enables it and shows
                // the value. A disabled view gets no clicks, so its listener cannot open an empty
                // detail screen. The test compares text, so a value such as "0.00" still counts as
                // non-zero.
                String specPositionPay = salaryJson.getString("specialPostAll");
                if (specPositionPay != null && !"".equals(specPositionPay) && !"0".equals(specPositionPay)) {
                    this.specialPostText.setEnabled(true);
                    AndroidHelper.setPanelBackground(this, R.drawable.personinfo_panel_body_bg, specialPostText);
                    specPositionPayText.setText(specPositionPay);
                } else {
                    this.specialPostText.setEnabled(false);
                    AndroidHelper.setPanelBackground(this, R.drawable.salarydetail_grey, specialPostText);
                    specPositionPayText.setText("0");
                }

                String skillPay = salaryJson.getString("skillsAll");
                if (skillPay != null && !"".equals(skillPay) && !"0".equals(skillPay)) {
                    this.jineng.setEnabled(true);
                    AndroidHelper.setPanelBackground(this, R.drawable.personinfo_panel_body_bg, jineng);
                    skillPayText.setText(skillPay);
                } else {
                    this.jineng.setEnabled(false);
                    AndroidHelper.setPanelBackground(this, R.drawable.salarydetail_grey, jineng);
                    skillPayText.setText("0");
                }

                // The night allowance only toggles its number; it has no label or detail screen.
                String nightPay = salaryJson.getString("supperAssistant");
                if (nightPay != null && !"".equals(nightPay) && !"0".equals(nightPay)) {
                    nightPayText.setText(nightPay);
                } else {
                    nightPayText.setText("0");
                }

                String hotPay = salaryJson.getString("highTemperatureAll");
                if (hotPay != null && !"".equals(hotPay) && !"0".equals(hotPay)) {
                    this.highTemperatureText.setEnabled(true);
                    AndroidHelper.setPanelBackground(this, R.drawable.personinfo_panel_body_bg, highTemperatureText);
                    hotPayText.setText(hotPay);
                } else {
                    this.highTemperatureText.setEnabled(false);
                    AndroidHelper.setPanelBackground(this, R.drawable.salarydetail_grey, highTemperatureText);
                    hotPayText.setText("0");
                }

                String teacherPay = salaryJson.getString("instructorHourPay");
                if (teacherPay != null && !"".equals(teacherPay) && !"0".equals(teacherPay)) {
                    this.jiangshi.setEnabled(true);
                    AndroidHelper.setPanelBackground(this, R.drawable.personinfo_panel_body_bg, jiangshi);
                    teacherPayText.setText(teacherPay);
                } else {
                    this.jiangshi.setEnabled(false);
                    AndroidHelper.setPanelBackground(this, R.drawable.salarydetail_grey, jiangshi);
                    teacherPayText.setText("0");
                }

                // The hours decide whether the label is enabled. The matching pay on the next line
                // is shown as it comes, and a null pay leaves the text empty.
                String g1 = salaryJson.getString("overtimeFir");
                if (g1 != null && !"".equals(g1) && !"0".equals(g1)) {
                    hrG1OvertimeText.setEnabled(true);
                    AndroidHelper.setPanelBackground(this, R.drawable.personinfo_panel_body_bg, hrG1OvertimeText);
                    g1TimeText.setText(salaryJson.getString("overtimeFir"));
                } else {
                    hrG1OvertimeText.setEnabled(false);
                    AndroidHelper.setPanelBackground(this, R.drawable.salarydetail_grey, hrG1OvertimeText);
                    g1TimeText.setText("0");
                }

                g1PayText.setText(salaryJson.getString("overtimePayFir"));

                String g3 = salaryJson.getString("overtimeThr");
                if (g3 != null && !"".equals(g3) && !"0".equals(g3)) {
                    hrG3OvertimeText.setEnabled(true);
                    AndroidHelper.setPanelBackground(this, R.drawable.personinfo_panel_body_bg, hrG3OvertimeText);
                    g3TimeText.setText(salaryJson.getString("overtimeThr"));
                } else {
                    hrG3OvertimeText.setEnabled(false);
                    AndroidHelper.setPanelBackground(this, R.drawable.salarydetail_grey, hrG3OvertimeText);
                    g3TimeText.setText("0");
                }
                g3PayText.setText(salaryJson.getString("overtimePayThr"));

                String g2 = salaryJson.getString("overtimeSen");
                if (g2 != null && !"".equals(g2) && !"0".equals(g2)) {
                    hrG2OvertimeText.setEnabled(true);
                    AndroidHelper.setPanelBackground(this, R.drawable.personinfo_panel_body_bg, hrG2OvertimeText);
                    g2TimeText.setText(salaryJson.getString("overtimeSen"));
                } else {
                    hrG2OvertimeText.setEnabled(false);
                    AndroidHelper.setPanelBackground(this, R.drawable.salarydetail_grey, hrG2OvertimeText);
                    g2TimeText.setText("0");
                }
                g2PayText.setText(salaryJson.getString("overtimePaySen"));

                // All add, bonus and third-deduction values are read first and then applied one by
                // one with the same enable-or-grey pattern.
                String add1Pay = salaryJson.getString("addItemsFir");
                String add2Pay = salaryJson.getString("addItemsSen");
                String add3Pay = salaryJson.getString("addItemsThr");
                String add4Pay = salaryJson.getString("addItemsFour");
                String jingjin1Pay = salaryJson.getString("bonus1");
                String jingjin2Pay = salaryJson.getString("bonus2");
                String reduce3Pay = salaryJson.getString("otherReduceItems3");
                if (reduce3Pay != null && !"".equals(reduce3Pay) && !"0".equals(reduce3Pay)) {
                    this.jianxiangThreeText.setEnabled(true);
                    AndroidHelper.setPanelBackground(this, R.drawable.personinfo_panel_body_bg, jianxiangThreeText);
                    reduce3PayText.setText(reduce3Pay);
                } else {
                    this.jianxiangThreeText.setEnabled(false);
                    AndroidHelper.setPanelBackground(this, R.drawable.salarydetail_grey, jianxiangThreeText);
                    reduce3PayText.setText("0");
                }

                if (jingjin1Pay != null && !"".equals(jingjin1Pay) && !"0".equals(jingjin1Pay)) {
                    this.jingjinOneText.setEnabled(true);
                    AndroidHelper.setPanelBackground(this, R.drawable.personinfo_panel_body_bg, jingjinOneText);
                    jingjin1PayText.setText(jingjin1Pay);
                } else {
                    this.jingjinOneText.setEnabled(false);
                    AndroidHelper.setPanelBackground(this, R.drawable.salarydetail_grey, jingjinOneText);
                    jingjin1PayText.setText("0");
                }
                if (jingjin2Pay != null && !"".equals(jingjin2Pay) && !"0".equals(jingjin2Pay)) {
                    this.jingjinTwoText.setEnabled(true);
                    AndroidHelper.setPanelBackground(this, R.drawable.personinfo_panel_body_bg, jingjinTwoText);
                    jingjin2PayText.setText(jingjin2Pay);
                } else {
                    this.jingjinTwoText.setEnabled(false);
                    AndroidHelper.setPanelBackground(this, R.drawable.salarydetail_grey, jingjinTwoText);
                    jingjin2PayText.setText("0");
                }
                if (add1Pay != null && !"".equals(add1Pay) && !"0".equals(add1Pay)) {
                    this.buxiangOneText.setEnabled(true);
                    AndroidHelper.setPanelBackground(this, R.drawable.personinfo_panel_body_bg, buxiangOneText);
                    add1PayText.setText(add1Pay);
                } else {
                    this.buxiangOneText.setEnabled(false);
                    AndroidHelper.setPanelBackground(this, R.drawable.salarydetail_grey, buxiangOneText);
                    add1PayText.setText("0");
                }
                if (add2Pay != null && !"".equals(add2Pay) && !"0".equals(add2Pay)) {
                    this.buxiangTwoText.setEnabled(true);
                    AndroidHelper.setPanelBackground(this, R.drawable.personinfo_panel_body_bg, buxiangTwoText);
                    add2PayText.setText(add2Pay);
                } else {
                    this.buxiangTwoText.setEnabled(false);
                    AndroidHelper.setPanelBackground(this, R.drawable.salarydetail_grey, buxiangTwoText);
                    add2PayText.setText("0");
                }
                if (add3Pay != null && !"".equals(add3Pay) && !"0".equals(add3Pay)) {
                    this.buxiangThreeText.setEnabled(true);
                    AndroidHelper.setPanelBackground(this, R.drawable.personinfo_panel_body_bg, buxiangThreeText);
                    add3PayText.setText(add3Pay);
                } else {
                    this.buxiangThreeText.setEnabled(false);
                    AndroidHelper.setPanelBackground(this, R.drawable.salarydetail_grey, buxiangThreeText);
                    add3PayText.setText("0");
                }
                if (add4Pay != null && !"".equals(add4Pay) && !"0".equals(add4Pay)) {
                    this.buxiangFourText.setEnabled(true);
                    AndroidHelper.setPanelBackground(this, R.drawable.personinfo_panel_body_bg, buxiangFourText);
                    add4PayText.setText(add4Pay);
                } else {
                    this.buxiangFourText.setEnabled(false);
                    AndroidHelper.setPanelBackground(this, R.drawable.salarydetail_grey, buxiangFourText);
                    add4PayText.setText("0");
                }


                //旷工天数，不为0时可点击查看明细
                String absent = salaryJson.getString("unworkDay");
                // The day count controls the label, while the deduction is shown directly on the
                // following line.
                if (absent != null && !"".equals(absent) && !"0".equals(absent)) {
                    this.absentTimeLabel.setEnabled(true);
                    AndroidHelper.setPanelBackground(this, R.drawable.personinfo_panel_body_bg, absentTimeLabel);
                    absentDaysText.setText(absent);
                } else {
                    this.absentTimeLabel.setEnabled(false);
                    AndroidHelper.setPanelBackground(this, R.drawable.salarydetail_grey, absentTimeLabel);
                    absentDaysText.setText("0");
                }

                //旷工扣款
                absentPayText.setText(salaryJson.getString("unworkDeduct"));

                //事假天数，不为0时可点击查看明细
                String away = salaryJson.getString("lavDay");
                if (away != null && !"".equals(away) && !"0".equals(away)) {
                    this.hrAwayTimeLabel.setEnabled(true);
                    AndroidHelper.setPanelBackground(this, R.drawable.personinfo_panel_body_bg, hrAwayTimeLabel);
                    awayTimeText.setText(away);
                } else {
                    this.hrAwayTimeLabel.setEnabled(false);
                    AndroidHelper.setPanelBackground(this, R.drawable.salarydetail_grey, hrAwayTimeLabel);
                    awayTimeText.setText("0");
                }
                //事假扣款
                awayPayText.setText(salaryJson.getString("lavDeduct"));

                //病假天数，不为0时可点击查看明细
                String sick = salaryJson.getString("sickLavDay");
                if (sick != null && !"".equals(sick) && !"0".equals(sick)) {
                    this.sickTimeLabel.setEnabled(true);
                    AndroidHelper.setPanelBackground(this, R.drawable.personinfo_panel_body_bg, sickTimeLabel);
                    sickTimeText.setText(sick);
                } else {
                    this.sickTimeLabel.setEnabled(false);
                    AndroidHelper.setPanelBackground(this, R.drawable.salarydetail_grey, sickTimeLabel);
                    sickTimeText.setText("0");
                }

                //病假扣款
                sickPayText.setText(salaryJson.getString("sickLavDeduct"));

                // Medical-period days control treatTimeLabel, whose listener sends condition "O".
                String treat = salaryJson.getString("medicalDay");
                if (treat != null && !"".equals(treat) && !"0".equals(treat)) {
                    this.treatTimeLabel.setEnabled(true);
                    AndroidHelper.setPanelBackground(this, R.drawable.personinfo_panel_body_bg, treatTimeLabel);
                    treatTimeText.setText(treat);
                } else {
                    this.treatTimeLabel.setEnabled(false);
                    AndroidHelper.setPanelBackground(this, R.drawable.salarydetail_grey, treatTimeLabel);
                    treatTimeText.setText("0");
                }

                treatPayText.setText(salaryJson.getString("medicalDeduct"));

                //迟到早退分钟数，不为0时可点击查看明细
                String late = salaryJson.getString("lateworkMin");
                if (late != null && !"".equals(late) && !"0".equals(late)) {
                    this.lateTimeLabel.setEnabled(true);
                    AndroidHelper.setPanelBackground(this, R.drawable.personinfo_panel_body_bg, lateTimeLabel);
                    lateTimeText.setText(late);
                } else {
                    this.lateTimeLabel.setEnabled(false);
                    AndroidHelper.setPanelBackground(this, R.drawable.salarydetail_grey, lateTimeLabel);
                    lateTimeText.setText("0");
                }
                //迟到早退
                latePayText.setText(salaryJson.getString("lateworkDeduct"));
                // The exception count controls the label; the matching deduction follows it
                // unconditionally.
                String cardException = salaryJson.getString("swingCardExceptCount");
                if (cardException != null && !"".equals(cardException) && !"0".equals(cardException)) {
                    this.cardExceptionTimeLabel.setEnabled(true);
                    AndroidHelper.setPanelBackground(this, R.drawable.personinfo_panel_body_bg, cardExceptionTimeLabel);
                    cardExceptionTimeText.setText(cardException);
                } else {
                    this.cardExceptionTimeLabel.setEnabled(false);
                    AndroidHelper.setPanelBackground(this, R.drawable.salarydetail_grey, cardExceptionTimeLabel);
                    cardExceptionTimeText.setText("0");
                }

                //刷卡异常扣款
                cardExceptionPayText.setText(salaryJson.getString("swingCardExceptDeduct"));
                //应发合计
                totalPayText.setText(salaryJson.getString("shouldPaySalay"));


                //医疗费用
                String hospital = salaryJson.getString("medicalCliam");
                // The medical claim amount itself decides whether hrHospitalLabel can be clicked.
                if (hospital != null && !"".equals(hospital) && !"0".equals(hospital)) {
                    this.hrHospitalLabel.setEnabled(true);
                    AndroidHelper.setPanelBackground(this, R.drawable.personinfo_panel_body_bg, hrHospitalLabel);
                    hospitalPayText.setText(hospital);
                } else {
                    this.hrHospitalLabel.setEnabled(false);
                    AndroidHelper.setPanelBackground(this, R.drawable.salarydetail_grey, hrHospitalLabel);
                    hospitalPayText.setText("0");
                }

                String gong = salaryJson.getString("activityMoney");
                if (gong != null && !"".equals(gong) && !"0".equals(gong)) {
                    this.gonghui.setEnabled(true);
                    AndroidHelper.setPanelBackground(this, R.drawable.personinfo_panel_body_bg, gonghui);
                    gongPayText.setText(gong);
                } else {
                    this.gonghui.setEnabled(false);
                    AndroidHelper.setPanelBackground(this, R.drawable.salarydetail_grey, gonghui);
                    gongPayText.setText("0");
                }

                // 彩票
                String lottery = salaryJson.getString("lotteryPrize");
                // Besides the label, the whole lottery row mocaiLayout is shown or hidden, so a
                // zero prize takes up no space.
                if (lottery != null && !"".equals(lottery) && !"0".equals(lottery)) {
                    mocaiLayout.setVisibility(View.VISIBLE);
                    this.hrLotteryLabel.setEnabled(true);
                    AndroidHelper.setPanelBackground(this, R.drawable.personinfo_panel_body_bg, hrLotteryLabel);
                    hrLotteryValueText.setText(lottery);
                } else {
                    mocaiLayout.setVisibility(View.GONE);
                    this.hrLotteryLabel.setEnabled(false);
                    AndroidHelper.setPanelBackground(this, R.drawable.salarydetail_grey, hrLotteryLabel);
                    hrLotteryValueText.setText("0");
                }

                String reduce1Pay = salaryJson.getString("otherReduceItems");
                String reduce2Pay = salaryJson.getString("otherReduceItems2");

                // Only the first two other-deduction items are handled here; the third was applied
                // earlier with the add items.
                salaryJson.getString("socialSecurityDeduct");
                if (reduce1Pay != null && !"".equals(reduce1Pay) && !"0".equals(reduce1Pay)) {
                    this.jianxiangOneText.setEnabled(true);
                    AndroidHelper.setPanelBackground(this, R.drawable.personinfo_panel_body_bg, jianxiangOneText);
                    reduce1PayText.setText(reduce1Pay);
                } else {
                    this.jianxiangOneText.setEnabled(false);
                    AndroidHelper.setPanelBackground(this, R.drawable.salarydetail_grey, jianxiangOneText);
                    reduce1PayText.setText("0");
                }

                if (reduce2Pay != null && !"".equals(reduce2Pay) && !"0".equals(reduce2Pay)) {
                    this.jianxiangTwoText.setEnabled(true);
                    AndroidHelper.setPanelBackground(this, R.drawable.personinfo_panel_body_bg, jianxiangTwoText);
                    reduce2PayText.setText(reduce2Pay);
                } else {
                    this.jianxiangTwoText.setEnabled(false);
                    AndroidHelper.setPanelBackground(this, R.drawable.salarydetail_grey, jianxiangTwoText);
                    reduce2PayText.setText("0");
                }

                /************************************** 个人所得税 ***************************************/
                //个人所得税应纳税额
                String personPayTax = salaryJson.getString("taxableSalary");
                // A missing or zero taxable amount shows "暂无" ("none yet") and hides the unit
                // label, instead of showing "0".
                if (personPayTax != null && !"".equals(personPayTax) && !"0".equals(personPayTax)) {
                    personPayTaxText.setText(personPayTax);
                    personPayTaxYuanText.setVisibility(View.VISIBLE);
                } else {
                    personPayTaxText.setText("暂无");
                    personPayTaxYuanText.setVisibility(View.GONE);
                }
                //扣除五倍费用额
                personTakeOffTaxText.setText(salaryJson.getString("deductionFor5AdditionalTax")==null?"0":salaryJson.getString("deductionFor5AdditionalTax"));
                //个人所得税金额
                String personTax = salaryJson.getString("scottare");

                // The tax amount shows "0" for null, empty or "0", and the text as given
                // otherwise.
                if (personTax != null && !"".equals(personTax) && !"0".equals(personTax)) {
                    personTaxPayText.setText(personTax);
                } else {
                    personTaxPayText.setText("0");
                }

                /************************************** 实发合计 ***************************************/
                String goodsPay = salaryJson.getString("goodsDeduct");
                // The goods deduction enables hrGoodsPayLabel, whose listener sends condition
                // "N087".
                if (goodsPay != null && !"".equals(goodsPay) && !"0".equals(goodsPay)) {
                    this.hrGoodsPayLabel.setEnabled(true);
                    AndroidHelper.setPanelBackground(this, R.drawable.personinfo_panel_body_bg, hrGoodsPayLabel);
                    goodsPayText.setText(goodsPay);
                } else {
                    this.hrGoodsPayLabel.setEnabled(false);
                    AndroidHelper.setPanelBackground(this, R.drawable.salarydetail_grey, hrGoodsPayLabel);
                    goodsPayText.setText("0");
                }

                //寝室费
                String accomPay = salaryJson.getString("dormtoryPay");
                if (accomPay != null && !"".equals(accomPay) && !"0".equals(accomPay)) {
                    accomPayText.setText(accomPay);
                } else {
                    accomPayText.setText("0");
                }

                //伙食费
                String foodPay = salaryJson.getString("foodPay");
                if (foodPay != null && !"".equals(foodPay) && !"0".equals(foodPay)) {
                    foodPayText.setText(foodPay);
                } else {
                    foodPayText.setText("0");
                }
                //实发合计
                realPayText.setText(salaryJson.getString("realPaySalary"));
                //银行
                bankNameText.setText(salaryJson.getString("bank"));
                //银行账号
                bankNoText.setText(salaryJson.getString("acctno"));

                // The content view becomes visible only after every field is set, so a half-filled
                // page is not shown.
                salaryContentView.setVisibility(View.VISIBLE);

                /************************************** 年终奖 ***************************************/
                String ytPrize = salaryJson.getString("yearPrizeTaxPrize");
                String yrPrize = salaryJson.getString("yearPrizeRealPay");

                // The block is considered only if either prize string has non-blank text, so a
                // payslip with neither keeps it hidden without any parsing.
                if ((ytPrize != null && ytPrize.trim().length() > 0) || (yrPrize != null && yrPrize.trim().length() > 0)) {
                    Float ytF = null, yrF = null;
                    try {
                        // Both values are parsed in one try. If parsing throws, the error is
                        // logged and any value not yet parsed stays null. For example, "1000" and
                        // "800" both parse.
                        ytF = Float.valueOf(ytPrize);
                        yrF = Float.valueOf(yrPrize);
                    } catch (Exception e) {
                        Log.e("SalaryFragment", "奖金转换异常", e);
                    }

                    // Either value above zero shows the block. With "0" for both the block stays
                    // hidden, even though both strings are non-blank.
                    if ((ytF != null && ytF > 0) || (yrF != null && yrF > 0)) {

                        //年终奖本月发放金额
                        yearBonusText.setText(ytPrize);

                        //年终奖其他增加项
                        String yos = salaryJson.getString("yearPrizeOtherAddItems");
                        if (yos != null && !"".equals(yos) && !"0".equals(yos)) {
                            yearBonusAddText.setText(yos);
                            // For the bonus add item, only the background of bonusAddText changes
                            // with the amount.
                            AndroidHelper.setPanelBackground(this, R.drawable.personinfo_panel_body_bg, bonusAddText);
                        } else {
                            yearBonusAddText.setText("0");
                            AndroidHelper.setPanelBackground(this, R.drawable.salarydetail_grey, bonusAddText);
                        }

                        //年终奖其他扣减项
                        String yrs = salaryJson.getString("yearPrizeOtherReduceItems");
                        if (yrs != null && !"".equals(yrs) && !"0".equals(yrs)) {
                            yearBonusReduceText.setText(yrs);
                        } else {
                            yearBonusReduceText.setText("0");
                        }
                        //年终奖当期扣税
                        String yearTax = salaryJson.getString("yearPrizeTax");
                        if (yearTax != null && !"".equals(yearTax) && !"0".equals(yearTax)) {
                            yearBonusTaxText.setText(yearTax);
                        } else {
                            yearBonusTaxText.setText("0");
                        }
                        //年终奖实发
                        yearBonusRealText.setText(yrPrize);
                        yearBonusContainer.setVisibility(View.VISIBLE);
                    } else {
                        yearBonusContainer.setVisibility(View.GONE);
                    }
                } else {
                    yearBonusContainer.setVisibility(View.GONE);
                }

                // The reminder is shown after the page is filled. Its signing button uses the
                // recorded unsigned month, which may still be 0/0 with a null id if no unsigned
                // month has been bound.
                if (condition != null && !"".equals(condition)) {
                    showSignReminder(condition);
                }
            } else {
                // The payload did not parse to an object: the page is blanked and the unsigned
                // controls are shown.
                clearSalaryViews();

                showUnsignedState();
            }

            // Runs after a successful or null-object bind, with the fields already holding the new
            // month.
            refreshMonthButtons();
        } else {
            // Called with gotSalary false: only the page is blanked. The fields, the header and
            // the arrows stay as they were.
            clearSalaryViews();
        }
    }

    /**
     * True until bindSalary first meets an unsigned, paid payslip. Setting it to false is what
     * makes onBackPressed show its reminder.
     */
    private boolean firstUnsigned = true;

    /**
     * Called only for signed months, so the sign notice is always hidden. With a picture, the
     * signature and date rows replace the button; without one, a disabled button with the signed
     * text stays visible.
     */
    private void setSignState(boolean hasSignPic) {
        signNoticeText.setVisibility(View.GONE);
        if (hasSignPic) {
            signButton.setVisibility(View.GONE);
            signLayout.setVisibility(View.VISIBLE);
            signDateLayout.setVisibility(View.VISIBLE);
        } else {
            signButton.setText(getString(R.string.qianshou_ok));
            signButton.setEnabled(false);

            signButton.setVisibility(View.VISIBLE);
            signLayout.setVisibility(View.GONE);
            signDateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The notice text is prefixed with eight spaces. "去签收" opens the signing screen for the
     * recorded unsigned month with request code 1235, and "已知悉" only closes the dialog.
     */
    public void showSignReminder(String notice) {
        new CustomDialog.Builder(activity)
                .setTitle("温馨提示")
                .setMessage("        " + notice)
                .setNegativeButton("去签收", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(activity, SalarySignNameActivity.class);
                        intent.putExtra("SignNameActivity.YEAR", signYear);
                        intent.putExtra("SignNameActivity.MONTN", signMonth);
                        intent.putExtra("SignNameActivity.SIGNID", signId);
                        startActivityForResult(intent, 1235);
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("已知悉", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

}
