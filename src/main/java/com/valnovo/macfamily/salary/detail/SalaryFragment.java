/*
 * Displays one month of the logged-in user's payslip and lets the user move between months, open
 * per-item breakdown screens and sign for the salary. newInstance supplies the initial salary JSON
 * and a start and end date string; onCreate reads the year and month from that JSON and treats
 * them as the latest month that can be shown, while onCreateView binds every view, wires the click
 * handlers, shows the argument JSON at once and derives the earliest month from the start date.
 * Each month change goes through loadSalary, which clears the screen and starts an HTTP request
 * whose SalaryCallback is handed the target year and month, while bindSalaryData is the one place
 * that fills views from salary JSON, updates the displayed year and month and records the first
 * unsigned month. Those year and month fields are read by every detail handler, by both month
 * buttons and by updateMonthButtons, and the recorded unsigned month feeds handleBackPressed and
 * showSignDialog.
 */
package com.valnovo.macfamily.salary.detail;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.FoodConsumptionActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.LoginUser;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.main.salary_subsidy.activity.SalaryDetailActivity;
import com.valnovo.macfamily.main.salary_subsidy.activity.SalarySignNameActivity;
import com.valnovo.macfamily.main.salary_subsidy.activity.SalaryTemporaryActivity;
import com.valnovo.macfamily.pubModel.activity.WebPageActivity;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.popup.PopupConfig;
import com.valnovo.macfamily.util.popup.PopupController;
import com.valnovo.macfamily.view.CustomDialog;
import com.valnovo.macfamily.view.MonthPickerDialog;
import com.valnovo.macfamily.view.RotateTextView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Payslip screen hosted by a navigable activity; besides the view fields it keeps the displayed
 * month, the allowed month range and the signing state that several handlers read.
 */
public class SalaryFragment extends NavigableFragment {

	/**
	 * Kept after inflation because onResume walks this tree to collect texts for translation.
	 */
	private View rootView;
	private ImageView preMonthButton;
	private ImageView nextMonthButton;
	private TextView datePickerText;
	private RotateTextView rotateText;
	private View salaryContentView;
	private TextView baseDateCountText;
	private TextView normalTimePayText;
	private TextView testPositionPayText;
	private TextView positionPayText;
	private TextView areaPayText;
	private TextView techPayText;
	private TextView lifeBuText;
	private TextView xueyuanBuText;
	private TextView add3PayText;
	private TextView add4PayText;
	private TextView jingjin1PayText;
	private TextView jingjin2PayText;
	private TextView carReduceText;
	private TextView waterReduceText;
	private TextView goodReduceText;
	private TextView bingnianReduceText;
	private TextView shinianReduceText;
	private TextView kuangnianReduceText;
	private TextView bingnianReduceTimeText;
	private TextView shinianReduceTimeText;
	private TextView kuangnianReduceTimeText;
	private TextView skillPayText;
	private TextView nightPayText;
	private TextView hotPayText;
	private TextView teacherPayText;
	private TextView specPositionPayText;
	private TextView g1TimeValText;
	private TextView g1PayValText;
	private TextView g2TimeValText;
	private TextView g2PayValText;
	private TextView g3TimeValText;
	private TextView g3PayValText;
	private TextView add1PayText;
	private TextView add2PayText;
	private TextView absentTimeValText;
	private TextView absentPayText;
	private TextView awayTimeValText;
	private TextView awayPayText;
	private TextView sickTimeValText;
	private TextView sickPayText;
	private TextView treatTimeValText;
	private TextView treatPayText;
	private TextView lateTimeValText;
	private TextView latePayText;
	private TextView cardExceptionTimeValText;
	private TextView cardExceptionPayText;
	private TextView totalPayText;
	private TextView hospitalPayText;
	private TextView gongPayText;
	private TextView reduce1PayText;
	private TextView reduce2PayText;
	private TextView reduce3PayText;

	private TextView personalSocialSecurityText;
	private TextView companySocialSecurityText;
	private TextView personalProvidentFundText;
	private TextView companyProvidentFundText;
	private TextView personPayTaxText;
	/**
	 * Unit label beside the taxable-salary value; bindSalaryData hides it whenever that value is
	 * replaced by the placeholder text.
	 */
	private TextView personPayTaxYuanText;
	private TextView personTakeOffTaxText;
	private TextView personTaxPayText;
	private TextView hrLotteryValText;
	/**
	 * Whole row for the lottery item, hidden by bindSalaryData when the lottery value is empty or
	 * "0", not just greyed like the other rows.
	 */
	private LinearLayout mocaiLayout;
	private TextView goodsPayText;
	private TextView accomPayText;
	private TextView foodPayText;
	private TextView realPayText;

	private TextView bankNameText;
	private TextView bankNoText;
	/**
	 * Container for the year-bonus block; it stays hidden unless at least one of the bonus
	 * should-pay or real-pay values parses to a positive number.
	 */
	private View yearBonusContainer;
	private TextView yearBonusValText;
	private TextView yearBonusTitleText;
	private TextView yearBonusText;
	private TextView yearBonusAddValText;
	private TextView yearBonusReduceValText;
	private TextView yearBonusTaxValText;
	private TextView yearBonusRealValText;

	private Button signButton;
	/**
	 * Shown instead of all signing controls when the salary's payYn field is "N".
	 */
	private TextView payynText;
	private ImageView signImage;
	private TextView signDateText;
	private LinearLayout signLayout;
	private LinearLayout signDateLayout;
	private TextView emptyView;
	private TextView buxiangOneText;
	private TextView buxiangTwoText;
	private TextView buxiangThreeText;
	private TextView buxiangFourText;
	private TextView jiangjinshuiText;
	private TextView hrPersonPayTaxText;
	private TextView hrPersonTakeOffTaxText;
	private TextView hrPersonTaxText;
	private TextView jianxiangOneText;
	private TextView jianxiangTwoText;
	private TextView jianxiangThreeText;
	private TextView jinengText;
	private TextView yebanText;
	private TextView gaodiwenButton;
	private TextView teshugangButton;
	private TextView jiangshiText;
	private TextView gonghuiText;
	/**
	 * Package-private, unlike the other views, so code outside this class in the same package can
	 * reach it.
	 */
	TextView hintMessageText;
	private TextView hrG1JiabanText;
	private TextView hrG2JiabanText;
	private TextView hrG3JiabanText;
	private TextView jingjinOneText;
	private TextView jingjinTwoText;
	private TextView absentTimeLabel;
	private TextView lateTimeLabel;
	private TextView hrAwayTimeLabel;
	private TextView sickTimeLabel;
	private TextView cardExceptionTimeLabel;
	private TextView treatTimeLabel;
	private TextView hrHospitalText;
	private TextView hrLotteryText;
	private TextView hrGoodsPayText;
	private LinearLayout feedbackLayout;
	private TextView signNoticeText;
	private Button temporaryButton;
	/**
	 * Tapping this row opens a web page with the same month in separate year and month parameters;
	 * see its click handler below.
	 */
	private LinearLayout hrPersonTaxRefLayout;
	private LinearLayout hrPersonPayTaxRefLayout;

	/**
	 * Shared instance returned by getInstance and replaced by every newInstance call.
	 */
	private static SalaryFragment instance;
	/**
	 * Activity captured in onCreate and used as the context for intents, dialogs, toasts and HTTP
	 * tasks in the rest of the class.
	 */
	private FragmentActivity hostActivity;

	private TextView bonusAddText;
	/**
	 * Either this overtime layout or the responsibility layout is visible, chosen by the salary's
	 * contractType each time data is bound.
	 */
	private LinearLayout workOvertimeLayout;
	private LinearLayout responsibilityLayout;
	private TextView responsibilityValueText;

	/**
	 * Earliest month the user may move back to; both stay -1 until the start date string parses,
	 * and updateMonthButtons disables the previous-month button while both are -1.
	 */
	private int minYear = -1;
	private int minMonth = -1;
	/**
	 * Latest month the user may move forward to, copied from the year and month of the initial
	 * salary JSON in onCreate; -1 if no JSON was parsed.
	 */
	private int maxYear = -1;
	private int maxMonth = -1;

	/**
	 * Raw start and end strings from the arguments, parsed in onCreateView with the pattern
	 * yyyy-MM-dd'T'HH:mm:ss.
	 */
	private String startDateStr;
	private String endDateStr;
	/**
	 * Month picker created once in onCreateView; its date is reset to the displayed month each
	 * time it is opened.
	 */
	private MonthPickerDialog datePicker;
	/**
	 * Displayed year and 1-based month; every detail handler, both month buttons and
	 * updateMonthButtons read them, and only onCreate and bindSalaryData assign them.
	 */
	private int year;
	private int month;
	/**
	 * Created on the thread that instantiates the fragment, so tasks posted to it from
	 * onCreateView run later on that same thread.
	 */
	Handler handler = new Handler();
	/**
	 * Stays true until bindSalaryData sees its first unsigned salary; handleBackPressed closes at
	 * once while it is still true.
	 */
	private boolean firstLoad = true;
	/**
	 * Initial salary JSON text from the arguments, bound directly in onCreateView without waiting
	 * for the network.
	 */
	private String salaryInfo;

	/**
	 * Year and month of the first unsigned salary that bindSalaryData saw; they stay 0 if none was
	 * seen.
	 */
	private int unsignedYear;
	private int unsignedMonth;
	/**
	 * Salary id of that first unsigned month, passed to the signing screen by the back-press
	 * dialog and by showSignDialog.
	 */
	private Long signId;
	/**
	 * Never reassigned in this class, so handleBackPressed always takes its unsigned-salary
	 * branch.
	 */
	private String checkUnsigned = "Y";
	/**
	 * Id of the currently bound salary, sent to the signing screen by the sign button;
	 * clearSalaryViews resets it to null.
	 */
	private Long salaryInfoId;

	/**
	 * Reads the arguments written by newInstance and seeds the displayed month and the upper bound
	 * from the salary JSON before any view exists, because onCreateView builds the month picker
	 * and the first request from these fields.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getActivity().setTitle("薪資詳情");
		setHasOptionsMenu(true);
		hostActivity = getActivity();
		Bundle arguments = getArguments();
		if (arguments != null) {
			salaryInfo = arguments.getString("SalaryFragment.SALARYINFO");
			startDateStr = arguments.getString("SalaryFragment.STARTDATESTR");
			endDateStr = arguments.getString("SalaryFragment.ENDDATESTR");

			// When parsing yields null, year and month remain 0 and maxYear and maxMonth remain
			// -1.
			JSONObject jsonObject = JSON.parseObject(salaryInfo);
			if (jsonObject != null) {
				year = jsonObject.getIntValue("year");
				// The starting month doubles as the maximum, so the next-month button is disabled
				// from the first draw until the user moves back.
				maxYear = year;
				month = jsonObject.getIntValue("month");
				maxMonth = month;
			}
		}

		new ArrayList<>();
		new ArrayList<>();
		// The popup controller is configured here but not kept in a field: touches pass through
		// it, with a corner radius of 3.0, a duration of 3000 and a background alpha of 150.
		PopupController popupController = new PopupController(getActivity());
		PopupConfig config = popupController.getConfig();
		config.setTouchThrough(true);
		config.setCornerRadius(3.0F);
		config.setDuration(3000L);
		popupController.getConfig().setBackgroundAlpha(150);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode != Activity.RESULT_OK) {
			return;
		}
	}

	/**
	 * Inflates the layout and binds every view, attaches all click handlers, requests and binds
	 * the current month, then sets the picker's date limits from the start and end strings and
	 * asks for the page hint. The month buttons are refreshed last so they reflect the lower bound
	 * that is computed only near the end.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_salary, container, false);

		rotateText = rootView.findViewById(R.id.rotate_text);
		// The watermark text is the user number followed by today's date in yyyyMMdd, plus twelve
		// spaces, repeated 300 times; with user number U and date D each repeat is "UD" and twelve
		// blanks, so the text is 300 such blocks.
		String job_no = AppUtil2.loadLoginUser(getActivity()).getUserNo();
		String lastDay = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Calendar.getInstance().getTime());
		String s = "";
		for (int i = 0; i < 300; i++) {
			s = s + job_no + lastDay + "            ";
		}
		rotateText.setText(s);
		preMonthButton = (ImageView) rootView.findViewById(R.id.preMonthBtn);
		// Both month buttons are tinted again by updateMonthButtons; this first tint only covers
		// the time before that call.
		preMonthButton.setColorFilter(Color.BLACK, android.graphics.PorterDuff.Mode.SRC_ATOP);
		nextMonthButton = (ImageView) rootView.findViewById(R.id.nextMonthBtn);
		datePickerText = (TextView) rootView.findViewById(R.id.datePickerTxt);
		salaryContentView = rootView.findViewById(R.id.salaryContentView);

		baseDateCountText = (TextView) rootView.findViewById(R.id.base_date_count_val_txt);
		normalTimePayText = (TextView) rootView.findViewById(R.id.normal_time_pay_val_txt);
		testPositionPayText = (TextView) rootView.findViewById(R.id.test_position_pay_val_txt);
		positionPayText = (TextView) rootView.findViewById(R.id.position_pay_val_txt);
		areaPayText = (TextView) rootView.findViewById(R.id.area_pay_val_txt);
		techPayText = (TextView) rootView.findViewById(R.id.tech_pay_val_txt);
		specPositionPayText = (TextView) rootView.findViewById(R.id.spec_position_pay_val_txt);
		skillPayText = (TextView) rootView.findViewById(R.id.skill_pay_val_txt);
		nightPayText = (TextView) rootView.findViewById(R.id.night_pay_val_txt);
		hotPayText = (TextView) rootView.findViewById(R.id.hot_pay_val_txt);
		teacherPayText = (TextView) rootView.findViewById(R.id.teacher_pay_val_txt);

		g1TimeValText = (TextView) rootView.findViewById(R.id.g1_time_val_txt);
		g1PayValText = (TextView) rootView.findViewById(R.id.g1_pay_val_txt);
		g3TimeValText = (TextView) rootView.findViewById(R.id.g3_time_val_txt);
		g3PayValText = (TextView) rootView.findViewById(R.id.g3_pay_val_txt);
		g2TimeValText = (TextView) rootView.findViewById(R.id.g2_time_val_txt);
		g2PayValText = (TextView) rootView.findViewById(R.id.g2_pay_val_txt);

		add1PayText = (TextView) rootView.findViewById(R.id.add1_pay_val_txt);
		add2PayText = (TextView) rootView.findViewById(R.id.add2_pay_val_txt);

		absentTimeValText = (TextView) rootView.findViewById(R.id.absent_time_val_txt);
		absentPayText = (TextView) rootView.findViewById(R.id.absent_pay_val_txt);

		awayTimeValText = (TextView) rootView.findViewById(R.id.away_time_val_txt);
		awayPayText = (TextView) rootView.findViewById(R.id.away_pay_val_txt);

		sickTimeValText = (TextView) rootView.findViewById(R.id.sick_time_val_txt);
		sickPayText = (TextView) rootView.findViewById(R.id.sick_pay_val_txt);

		treatTimeValText = (TextView) rootView.findViewById(R.id.treat_time_val_txt);
		treatPayText = (TextView) rootView.findViewById(R.id.treat_pay_val_txt);

		lateTimeValText = (TextView) rootView.findViewById(R.id.late_time_val_txt);
		latePayText = (TextView) rootView.findViewById(R.id.late_pay_val_txt);

		cardExceptionTimeValText = (TextView) rootView.findViewById(R.id.card_exception_time_val_txt);
		cardExceptionPayText = (TextView) rootView.findViewById(R.id.card_exception_pay_val_txt);

		totalPayText = (TextView) rootView.findViewById(R.id.total_pay_val_txt);
		hospitalPayText = (TextView) rootView.findViewById(R.id.hospital_pay_val_txt);
		gongPayText = (TextView) rootView.findViewById(R.id.gong_pay_val_txt);
		reduce1PayText = (TextView) rootView.findViewById(R.id.reduce1_pay_val_txt);
		reduce2PayText = (TextView) rootView.findViewById(R.id.reduce2_pay_val_txt);
		reduce3PayText = (TextView) rootView.findViewById(R.id.reduce3_pay_val_txt);

		personalSocialSecurityText = (TextView) rootView.findViewById(R.id.personal_social_security_txt);
		companySocialSecurityText = (TextView) rootView.findViewById(R.id.company_social_security_txt);
		personalProvidentFundText = (TextView) rootView.findViewById(R.id.personal_provident_fund_txt);
		companyProvidentFundText = (TextView) rootView.findViewById(R.id.company_provident_fund_txt);

		personPayTaxText = (TextView) rootView.findViewById(R.id.person_pay_tax_val_txt);
		personPayTaxYuanText = (TextView) rootView.findViewById(R.id.person_pay_tax_val_txt_yuan);
		personTakeOffTaxText = (TextView) rootView.findViewById(R.id.person_take_off_tax_val_txt);
		personTaxPayText = (TextView) rootView.findViewById(R.id.person_tax_pay_val_txt);

		hrLotteryValText = (TextView) rootView.findViewById(R.id.hr_lottery_val_txt);
		mocaiLayout = rootView.findViewById(R.id.mocailinear);

		goodsPayText = (TextView) rootView.findViewById(R.id.goods_pay_val_txt);
		accomPayText = (TextView) rootView.findViewById(R.id.accom_pay_val_txt);
		foodPayText = (TextView) rootView.findViewById(R.id.food_pay_val_txt);
		realPayText = (TextView) rootView.findViewById(R.id.real_pay_val_txt);

		bankNameText = (TextView) rootView.findViewById(R.id.bank_name_val_txt);
		bankNoText = (TextView) rootView.findViewById(R.id.bank_no_val_txt);

		yearBonusContainer = rootView.findViewById(R.id.year_bouns_container);
		yearBonusValText = (TextView) rootView.findViewById(R.id.year_bonus_val_txt);
		yearBonusTitleText = (TextView) rootView.findViewById(R.id.year_bonus_title);
		yearBonusText = (TextView) rootView.findViewById(R.id.year_bonus_txt);
		yearBonusAddValText = (TextView) rootView.findViewById(R.id.year_bonus_add_val_txt);
		yearBonusReduceValText = (TextView) rootView.findViewById(R.id.year_bonus_reduce_val_txt);
		yearBonusTaxValText = (TextView) rootView.findViewById(R.id.year_bonus_tax_val_txt);
		yearBonusRealValText = (TextView) rootView.findViewById(R.id.year_bonus_real_val_txt);

		signButton = (Button) rootView.findViewById(R.id.qianshouBtn);
		payynText = (TextView) rootView.findViewById(R.id.payyn_txt);
		signImage = (ImageView) rootView.findViewById(R.id.qianmingview);
		signDateText = (TextView) rootView.findViewById(R.id.sign_date);
		signLayout = rootView.findViewById(R.id.qianminglinear);
		signDateLayout = rootView.findViewById(R.id.sign_date_linear);
		emptyView = rootView.findViewById(R.id.emptyView);

		lifeBuText = rootView.findViewById(R.id.life_bu_txt);
		xueyuanBuText = rootView.findViewById(R.id.xueyuan_bu_txt);
		add3PayText = rootView.findViewById(R.id.add3_pay_val_txt);
		add4PayText = rootView.findViewById(R.id.add4_pay_val_txt);
		jingjin1PayText = rootView.findViewById(R.id.jingjin1_pay_val_txt);
		jingjin2PayText = rootView.findViewById(R.id.jingjin2_pay_val_txt);
		carReduceText = rootView.findViewById(R.id.car_reduce_txt);
		waterReduceText = rootView.findViewById(R.id.water_reduce_txt);
		goodReduceText = rootView.findViewById(R.id.good_reduce_txt);
		bingnianReduceText = rootView.findViewById(R.id.bingnian_reduce_txt);
		shinianReduceText = rootView.findViewById(R.id.shinian_reduce_txt);
		kuangnianReduceText = rootView.findViewById(R.id.kuangnian_reduce_txt);
		bingnianReduceTimeText = rootView.findViewById(R.id.bingnian_reducetime_txt);
		shinianReduceTimeText = rootView.findViewById(R.id.shinian_reducetime_txt);
		kuangnianReduceTimeText = rootView.findViewById(R.id.kuangnian_reducetime_txt);
		buxiangOneText = rootView.findViewById(R.id.buxiangOne);
		buxiangTwoText = rootView.findViewById(R.id.buxiangTwo);
		buxiangThreeText = rootView.findViewById(R.id.buxiangthree);
		buxiangFourText = rootView.findViewById(R.id.buxiangfour);
		jiangjinshuiText = rootView.findViewById(R.id.jiangjinshui);
		hrPersonPayTaxText = rootView.findViewById(R.id.hr_person_pay_tax);
		hrPersonTakeOffTaxText = rootView.findViewById(R.id.hr_person_take_off_tax);
		hrPersonTaxText = rootView.findViewById(R.id.hr_person_tax);
		jianxiangOneText = rootView.findViewById(R.id.jianxiangOne);
		jianxiangTwoText = rootView.findViewById(R.id.jianxiangTwo);
		jinengText = rootView.findViewById(R.id.jineng);
		yebanText = rootView.findViewById(R.id.yeban);
		jiangshiText = rootView.findViewById(R.id.jiangshi);
		gonghuiText = rootView.findViewById(R.id.gonghui);
		hintMessageText = rootView.findViewById(R.id.hint_message);
		hrG1JiabanText = rootView.findViewById(R.id.hr_g1_jiaban);
		hrG2JiabanText = rootView.findViewById(R.id.hr_g2_jiaban);
		hrG3JiabanText = rootView.findViewById(R.id.hr_g3_jiaban);
		absentTimeLabel = rootView.findViewById(R.id.absent_time);
		lateTimeLabel = rootView.findViewById(R.id.late_time);
		hrAwayTimeLabel = rootView.findViewById(R.id.hr_away_time);
		sickTimeLabel = rootView.findViewById(R.id.sick_time);
		hrHospitalText = rootView.findViewById(R.id.hr_hospital);
		cardExceptionTimeLabel = rootView.findViewById(R.id.card_exception_time);
		hrLotteryText = rootView.findViewById(R.id.hr_lottery);
		hrGoodsPayText = rootView.findViewById(R.id.hr_goods_pay);
		treatTimeLabel = rootView.findViewById(R.id.treat_time);
		gaodiwenButton = rootView.findViewById(R.id.gaodiwenbtn);
		teshugangButton = rootView.findViewById(R.id.teshugangbtn);
		buxiangThreeText = rootView.findViewById(R.id.buxiangthree);
		buxiangFourText = rootView.findViewById(R.id.buxiangfour);
		jingjinOneText = rootView.findViewById(R.id.jingjinOne);
		jingjinTwoText = rootView.findViewById(R.id.jingjinTwo);
		jianxiangThreeText = rootView.findViewById(R.id.jianxiangThree);
		feedbackLayout = rootView.findViewById(R.id.feedback_layout);
		signNoticeText = rootView.findViewById(R.id.sign_notice);
		temporaryButton = rootView.findViewById(R.id.salay_temporary_button);
		LinearLayout zixunphone = rootView.findViewById(R.id.zixunphone);
		hrPersonPayTaxRefLayout = rootView.findViewById(R.id.hr_person_pay_tax_ref);
		hrPersonTaxRefLayout = rootView.findViewById(R.id.hr_person_tax_ref);
		bonusAddText = rootView.findViewById(R.id.bonus_add);
		workOvertimeLayout = rootView.findViewById(R.id.work_overtime);
		responsibilityLayout = rootView.findViewById(R.id.responsibility);
		responsibilityValueText = rootView.findViewById(R.id.responsibility_value);

		// Opens the tax detail web page with needDate as year followed by a two-digit month; year
		// 2020 with month 7 yields "needDate=202007", and the handPwd value comes from
		// AppUtil2.lastValue at click time.
		hrPersonPayTaxRefLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WebPageActivity.class);
                intent.putExtra("url", Urls.base.getValue() + "main/salary_tax/personal5TaxDetail.jsp");
                intent.putExtra("param", "handPwd=" + AppUtil2.lastValue + "&needDate=" + year +
                        String.format("%02d", month));
                startActivity(intent);
            }
		});

		// The entry date of the logged-in user is formatted yyyy-MM-dd in the default locale; year
		// and month go unpadded, so year 2020 with month 7 gives "&year=2020&month=7".
		hrPersonTaxRefLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String empIn = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(AppUtil2.loadLoginUser(getContext()).getDatIn());
                Intent intent = new Intent(getActivity(), WebPageActivity.class);
                intent.putExtra("url", Urls.base.getValue() + "EHybridAppWeb/index.html#/salaryCoverage/personalTax");
                intent.putExtra("param", "handPwd=" + AppUtil2.lastValue +
                        "&year=" + year + "&month=" + month + "&empIn=" + empIn);
                intent.putExtra("showNav", true);
                startActivity(intent);
			}
		});

		// The handlers in this style send one Month extra that combines year and zero-padded
		// month, for example 2020 with 7 giving "202007", plus a fixed Condition code passed
		// through unchanged. The local named month shadows the field, hence
		// SalaryFragment.this.month.
		gaodiwenButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(hostActivity, SalaryDetailActivity.class);
				String month;
				if (SalaryFragment.this.month < 10) {
					month = year + "0" + SalaryFragment.this.month;
				} else {
					month = year + "" + SalaryFragment.this.month;
				}
				intent.putExtra("SalaryDetailFragment.Month", month);
				intent.putExtra("SalaryDetailFragment.Condition", "N072");
				startActivity(intent);
			}
		});
		teshugangButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(hostActivity, SalaryDetailActivity.class);
				String month;
				if (SalaryFragment.this.month < 10) {
					month = year + "0" + SalaryFragment.this.month;
				} else {
					month = year + "" + SalaryFragment.this.month;
				}
				intent.putExtra("SalaryDetailFragment.Month", month);
				intent.putExtra("SalaryDetailFragment.Condition", "N031");
				startActivity(intent);
			}
		});
//        补项3
		buxiangThreeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(hostActivity, SalaryDetailActivity.class);
				String month;
				if (SalaryFragment.this.month < 10) {
					month = year + "0" + SalaryFragment.this.month;
				} else {
					month = year + "" + SalaryFragment.this.month;
				}
				intent.putExtra("SalaryDetailFragment.Month", month);
				intent.putExtra("SalaryDetailFragment.Condition", "N023+N024+N041+N066+N071");
				startActivity(intent);
			}
		});
//        补项4
		buxiangFourText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(hostActivity, SalaryDetailActivity.class);
				String month;
				if (SalaryFragment.this.month < 10) {
					month = year + "0" + SalaryFragment.this.month;
				} else {
					month = year + "" + SalaryFragment.this.month;
				}
				intent.putExtra("SalaryDetailFragment.Month", month);
				intent.putExtra("SalaryDetailFragment.Condition", "N048+N049+N084+N085+N069");
				startActivity(intent);
			}
		});
//        津贴一
		jingjinOneText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(hostActivity, SalaryDetailActivity.class);
				String month;
				if (SalaryFragment.this.month < 10) {
					month = year + "0" + SalaryFragment.this.month;
				} else {
					month = year + "" + SalaryFragment.this.month;
				}
				intent.putExtra("SalaryDetailFragment.Month", month);
				intent.putExtra("SalaryDetailFragment.Condition", "N026");
				startActivity(intent);
			}
		});
//        津贴二
		jingjinTwoText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(hostActivity, SalaryDetailActivity.class);
				String month;
				if (SalaryFragment.this.month < 10) {
					month = year + "0" + SalaryFragment.this.month;
				} else {
					month = year + "" + SalaryFragment.this.month;
				}
				intent.putExtra("SalaryDetailFragment.Month", month);
				intent.putExtra("SalaryDetailFragment.Condition", "N032+N083+N081+N082");
				startActivity(intent);
			}
		});
//        减项3
		jianxiangThreeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(hostActivity, SalaryDetailActivity.class);
				String month;
				if (SalaryFragment.this.month < 10) {
					month = year + "0" + SalaryFragment.this.month;
				} else {
					month = year + "" + SalaryFragment.this.month;
				}
				intent.putExtra("SalaryDetailFragment.Month", month);
				intent.putExtra("SalaryDetailFragment.Condition", "N050+N051+N086+N043");
				startActivity(intent);
			}
		});
//        反馈页面
		feedbackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                Intent intent = new Intent(hostActivity, WebPageActivity.class);
                intent.putExtra("url", Urls.base.getValue() + "EHybridAppWeb/index.html#/salaryCoverage/feedback");
                intent.putExtra("param", "&date=" + year + "-" + month +
                        "&maxDate=" + maxYear + "-" + maxMonth +
                        "&minDate=" + minYear + "-" + minMonth);
                intent.putExtra("showNav", true);
                startActivity(intent);
			}
		});
//        医疗期天数
		treatTimeLabel.setOnClickListener(new View.OnClickListener() {
			// The handlers in this second style send Year and a zero-padded Month as separate
			// extras, for example "2020" and "07", plus a Condition code and sometimes a TitleName
			// for the detail screen.
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(hostActivity, SalaryDetailActivity.class);
				String needyear = String.valueOf(year);
				String needmonth;
				if (month < 10) {
					needmonth = "0" + month;
				}else {
					needmonth = String.valueOf(month);
				}
				intent.putExtra("SalaryDetailFragment.Year", needyear);
				intent.putExtra("SalaryDetailFragment.Month", needmonth);
				intent.putExtra("SalaryDetailFragment.Condition", "O");
				intent.putExtra("SalaryDetailFragment.TitleName", "医疗期天数");
				startActivity(intent);
			}
		});
		// Sends Condition without a TitleName; the label is only clickable while goodsDeduct is
		// non-empty and not "0".
		hrGoodsPayText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(hostActivity, SalaryDetailActivity.class);
				String needyear = String.valueOf(year);
				String needmonth;
				if (month < 10) {
					needmonth = "0" + month;
				}else {
					needmonth = String.valueOf(month);
				}
				intent.putExtra("SalaryDetailFragment.Year", needyear);
				intent.putExtra("SalaryDetailFragment.Month", needmonth);
                intent.putExtra("SalaryDetailFragment.Condition", "N087");
				startActivity(intent);
			}
		});
		hrLotteryText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(hostActivity, SalaryDetailActivity.class);
				String needyear = String.valueOf(year);
				String needmonth;
				if (month < 10) {
					needmonth = "0" + month;
				}else {
					needmonth = String.valueOf(month);
				}
				intent.putExtra("SalaryDetailFragment.Year", needyear);
				intent.putExtra("SalaryDetailFragment.Month", needmonth);
				intent.putExtra("SalaryDetailFragment.Condition", "N041");
				startActivity(intent);
			}
		});
//        刷卡异常
		cardExceptionTimeLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(hostActivity, SalaryDetailActivity.class);
				String needyear = String.valueOf(year);
				String needmonth;
				if (month < 10) {
					needmonth = "0" + month;
				}else {
					needmonth = String.valueOf(month);
				}
				intent.putExtra("SalaryDetailFragment.Year", needyear);
				intent.putExtra("SalaryDetailFragment.Month", needmonth);
				intent.putExtra("SalaryDetailFragment.Condition", "UV");
				intent.putExtra("SalaryDetailFragment.TitleName", "刷卡异常");
				startActivity(intent);
			}
		});
//        住院费
		hrHospitalText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(hostActivity, SalaryDetailActivity.class);
				String needyear = String.valueOf(year);
				String needmonth;
				if (month < 10) {
					needmonth = "0" + month;
				}else {
					needmonth = String.valueOf(month);
				}
				intent.putExtra("SalaryDetailFragment.Year", needyear);
				intent.putExtra("SalaryDetailFragment.Month", needmonth);
				intent.putExtra("SalaryDetailFragment.Condition", "N064");
				startActivity(intent);
			}
		});
//        病假
		sickTimeLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(hostActivity, SalaryDetailActivity.class);
				String needyear = String.valueOf(year);
				String needmonth;
				if (month < 10) {
					needmonth = "0" + month;
				}else {
					needmonth = String.valueOf(month);
				}
				intent.putExtra("SalaryDetailFragment.Year", needyear);
				intent.putExtra("SalaryDetailFragment.Month", needmonth);
				intent.putExtra("SalaryDetailFragment.Condition", "X");
				intent.putExtra("SalaryDetailFragment.TitleName", "病假明细");
				startActivity(intent);
			}
		});
//        事假
		hrAwayTimeLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(hostActivity, SalaryDetailActivity.class);
				String needyear = String.valueOf(year);
				String needmonth;
				if (month < 10) {
					needmonth = "0" + month;
				}else {
					needmonth = String.valueOf(month);
				}
				intent.putExtra("SalaryDetailFragment.Year", needyear);
				intent.putExtra("SalaryDetailFragment.Month", needmonth);
				intent.putExtra("SalaryDetailFragment.Condition", "Y");
				intent.putExtra("SalaryDetailFragment.TitleName", "事假明细");
				startActivity(intent);
			}
		});
        //        迟到早退
		lateTimeLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(hostActivity, SalaryDetailActivity.class);
				String needyear = String.valueOf(year);
				String needmonth;
				if (month < 10) {
					needmonth = "0" + month;
				}else {
					needmonth = String.valueOf(month);
				}
				intent.putExtra("SalaryDetailFragment.Year", needyear);
				intent.putExtra("SalaryDetailFragment.Month", needmonth);
				intent.putExtra("SalaryDetailFragment.Condition", "TS");
				intent.putExtra("SalaryDetailFragment.TitleName", "迟到早退");
				startActivity(intent);
			}
		});
        //		  旷工
		absentTimeLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(hostActivity, SalaryDetailActivity.class);
				String needyear = String.valueOf(year);
				String needmonth;
				if (month < 10) {
					needmonth = "0" + month;
				}else {
					needmonth = String.valueOf(month);
				}
				intent.putExtra("SalaryDetailFragment.Year", needyear);
				intent.putExtra("SalaryDetailFragment.Month", needmonth);
				intent.putExtra("SalaryDetailFragment.Condition", "Q");
				intent.putExtra("SalaryDetailFragment.TitleName", "旷工明细");
				startActivity(intent);
			}
		});
//        法定假日上班
		hrG3JiabanText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(hostActivity, SalaryDetailActivity.class);
				String needyear = String.valueOf(year);
				String needmonth;
				if (month < 10) {
					needmonth = "0" + month;
				}else {
					needmonth = String.valueOf(month);
				}
				intent.putExtra("SalaryDetailFragment.Year", needyear);
				intent.putExtra("SalaryDetailFragment.Month", needmonth);
				intent.putExtra("SalaryDetailFragment.Condition", "3");
				intent.putExtra("SalaryDetailFragment.TitleName", "法定假日上班");
				startActivity(intent);
			}
		});
//        休息日上班
		hrG2JiabanText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(hostActivity, SalaryDetailActivity.class);
				String needyear = String.valueOf(year);
				String needmonth;
				if (month < 10) {
					needmonth = "0" + month;
				}else {
					needmonth = String.valueOf(month);
				}
				intent.putExtra("SalaryDetailFragment.Year", needyear);
				intent.putExtra("SalaryDetailFragment.Month", needmonth);
				intent.putExtra("SalaryDetailFragment.Condition", "2");
				intent.putExtra("SalaryDetailFragment.TitleName", "休息日上班");
				startActivity(intent);
			}
		});
//        平日加班
		hrG1JiabanText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(hostActivity, SalaryDetailActivity.class);
				String needyear = String.valueOf(year);
				String needmonth;
				if (month < 10) {
					needmonth = "0" + month;
				}else {
					needmonth = String.valueOf(month);
				}
				intent.putExtra("SalaryDetailFragment.Year", needyear);
				intent.putExtra("SalaryDetailFragment.Month", needmonth);
				intent.putExtra("SalaryDetailFragment.Condition", "1");
				intent.putExtra("SalaryDetailFragment.TitleName", "平日加班");
				startActivity(intent);
			}
		});
        //        咨询热线
		zixunphone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                Intent intent = new Intent(hostActivity, WebPageActivity.class);
                intent.putExtra("url", Urls.base.getValue() + "EHybridAppWeb/index.html#/salaryCoverage/phoneList");
                intent.putExtra("showNav", true);
                startActivity(intent);
			}
		});
//        补项1
		buxiangOneText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(hostActivity, SalaryDetailActivity.class);
				String month;
				if (SalaryFragment.this.month < 10) {
					month = year + "0" + SalaryFragment.this.month;
				} else {
					month = year + "" + SalaryFragment.this.month;
				}
				intent.putExtra("SalaryDetailFragment.Month", month);
				intent.putExtra("SalaryDetailFragment.Condition", "N021");
				startActivity(intent);
			}
		});
//        补项2
		buxiangTwoText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(hostActivity, SalaryDetailActivity.class);
				String month;
				if (SalaryFragment.this.month < 10) {
					month = year + "0" + SalaryFragment.this.month;
				} else {
					month = year + "" + SalaryFragment.this.month;
				}
				intent.putExtra("SalaryDetailFragment.Month", month);
				intent.putExtra("SalaryDetailFragment.Condition", "N022");
				startActivity(intent);
			}
		});
//        减项1
		jianxiangOneText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(hostActivity, SalaryDetailActivity.class);
				String month;
				if (SalaryFragment.this.month < 10) {
					month = year + "0" + SalaryFragment.this.month;
				} else {
					month = year + "" + SalaryFragment.this.month;
				}
				intent.putExtra("SalaryDetailFragment.Month", month);
				intent.putExtra("SalaryDetailFragment.Condition", "N044");
				startActivity(intent);
			}
		});
//        减项2
		jianxiangTwoText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(hostActivity, SalaryDetailActivity.class);
				String month;
				if (SalaryFragment.this.month < 10) {
					month = year + "0" + SalaryFragment.this.month;
				} else {
					month = year + "" + SalaryFragment.this.month;
				}
				intent.putExtra("SalaryDetailFragment.Month", month);
				intent.putExtra("SalaryDetailFragment.Condition", "N045+N065+N047");
				startActivity(intent);
			}
		});
//        技能津贴
		jinengText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(hostActivity, SalaryDetailActivity.class);
				String month;
				if (SalaryFragment.this.month < 10) {
					month = year + "0" + SalaryFragment.this.month;
				} else {
					month = year + "" + SalaryFragment.this.month;
				}
				intent.putExtra("SalaryDetailFragment.Month", month);
				intent.putExtra("SalaryDetailFragment.Condition", "N011");
				startActivity(intent);
			}
		});
//        讲师补助
		jiangshiText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(hostActivity, SalaryDetailActivity.class);
				String month;
				if (SalaryFragment.this.month < 10) {
					month = year + "0" + SalaryFragment.this.month;
				} else {
					month = year + "" + SalaryFragment.this.month;
				}
				intent.putExtra("SalaryDetailFragment.Month", month);
				intent.putExtra("SalaryDetailFragment.Condition", "N060");
				startActivity(intent);
			}
		});
//        工会扣款
		gonghuiText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(hostActivity, SalaryDetailActivity.class);
				String month;
				if (SalaryFragment.this.month < 10) {
					month = year + "0" + SalaryFragment.this.month;
				} else {
					month = year + "" + SalaryFragment.this.month;
				}
				intent.putExtra("SalaryDetailFragment.Month", month);
				intent.putExtra("SalaryDetailFragment.Condition", "N073");
				startActivity(intent);
			}
		});
        //        月份选择
        datePicker = new MonthPickerDialog(hostActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, int dayOfMonth) {
                // The picker works with 0-based months, so it was built with month - 1 and one is
                // added back here; choosing July arrives as 6 and loads month 7. The displayed
                // fields are not changed until bindSalaryData runs.
                loadSalary(year, month + 1);

                DecimalFormat df = new DecimalFormat("00");
            }
        }, year, month - 1, 1);
        // The picker was created with the month shown at that time, so each show resets it to the
        // current year and month.
        datePickerText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				datePicker.show();
				datePicker.updateDate(year, month - 1, 1);
			}
		});
		// January wraps to December of the previous year, so 2020/1 requests 2019/12; the locals
		// shadow the fields, which are read through SalaryFragment.this and left untouched here.
		preMonthButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final int month;
				final int year;
				if (SalaryFragment.this.month == 1) {
					month = 12;
					year = SalaryFragment.this.year - 1;
				} else {
					month = SalaryFragment.this.month - 1;
					year = SalaryFragment.this.year;
				}
				loadSalary(year, month);
				DecimalFormat df = new DecimalFormat("00");
			}
		});
		// December wraps to January of the next year, so 2020/12 requests 2021/1;
		// updateMonthButtons disables this button once the displayed month reaches
		// maxYear/maxMonth.
		nextMonthButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final int month;
				final int year;
				if (SalaryFragment.this.month == 12) {
					month = 1;
					year = SalaryFragment.this.year + 1;
				} else {
					month = SalaryFragment.this.month + 1;
					year = SalaryFragment.this.year;
				}
				loadSalary(year, month);

				DecimalFormat df = new DecimalFormat("00");
			}
		});
		// Starts the signing screen for the displayed month with request code 1235; the id is the
		// bound salaryInfoId, which is null after clearSalaryViews until new data is bound.
		signButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(hostActivity, SalarySignNameActivity.class);
				intent.putExtra("SignNameActivity.YEAR", year);
				intent.putExtra("SignNameActivity.MONTN", month);
				intent.putExtra("SignNameActivity.SIGNID", salaryInfoId);
				startActivityForResult(intent, 1235);
			}
		});
//        奖金增项
		bonusAddText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(hostActivity, SalaryDetailActivity.class);
				String month;
				if (SalaryFragment.this.month < 10) {
					month = year + "0" + SalaryFragment.this.month;
				} else {
					month = year + "" + SalaryFragment.this.month;
				}
				intent.putExtra("SalaryDetailFragment.Month", month);
				intent.putExtra("SalaryDetailFragment.Condition", "J004+J006+J019+J020");
				startActivity(intent);
			}
		});
//		正式工不显示临时工工资按钮
		LoginUser loginUser = AppUtil2.getLoginUser(getContext());
		if (loginUser != null && "正式工".equals(loginUser.getEmpType())) {
			temporaryButton.setVisibility(View.GONE);
		} else {
			temporaryButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getActivity() != null) {
						Intent intent = new Intent(getActivity(), SalaryTemporaryActivity.class);
						intent.putExtra("year", year);  // 将年传递给下一个页面
						intent.putExtra("month", month);  // 将月份传递给下一个页面
						startActivity(intent);
					}
				}
			});
		}
		// Both food views run the same handler with the displayed month.
		rootView.findViewById(R.id.food1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openFoodConsumption();
			}
		});
		rootView.findViewById(R.id.food2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openFoodConsumption();
			}
		});

		// loadSalary clears the views and starts the request for the same month, then
		// bindSalaryData fills them at once from the argument JSON; the clear is synchronous, so
		// reversing these calls would wipe the values just bound.
		loadSalary(year, month);
		bindSalaryData(true, salaryInfo, year, month);

        // Pattern for the start and end strings; a ParseException skips both picker limits and the
        // RefreshTask post and shows a toast instead.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA);
        Calendar bnb = Calendar.getInstance(Locale.CHINESE);
        Calendar bnb2 = Calendar.getInstance(Locale.CHINESE);

        try {
            Date startDate = dateFormat.parse(startDateStr);
            Date endDate = dateFormat.parse(endDateStr);
            bnb.setTime(startDate);
            bnb2.setTime(endDate);
            if (startDate != null) {
                this.minYear = bnb.get(Calendar.YEAR);

                // Calendar.MONTH is 0-based, so a start date in March gives 2 and minMonth becomes
                // 3.
                this.minMonth = bnb.get(Calendar.MONTH) + 1;

                Calendar MinDateCalendar = Calendar.getInstance();
                Calendar minMonthCalendar = Calendar.getInstance();
                // The minimum is set to the day before the last day of the minimum month: a
                // February with 28 days gives day 27. The time of day is whatever
                // Calendar.getInstance carried, since only year, month and day are set.
                minMonthCalendar.set(this.minYear, this.minMonth - 1, 1);
                MinDateCalendar.set(this.minYear, this.minMonth - 1, minMonthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) - 1);
                Date MinDate = MinDateCalendar.getTime();
                datePicker.getDatePicker().setMinDate(MinDate.getTime());
            }

            // The upper limit uses maxYear and maxMonth from the initial salary JSON; endDate only
            // decides whether an upper limit is set at all.
            if (endDate != null) {
                Calendar MaxDateCalendar = Calendar.getInstance();
                Calendar maxMonthCalendar = Calendar.getInstance();
                maxMonthCalendar.set(maxYear, maxMonth - 1, 1);
                MaxDateCalendar.set(maxYear, maxMonth - 1, maxMonthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) - 1);
                Date MaxDate = MaxDateCalendar.getTime();
                datePicker.getDatePicker().setMaxDate(MaxDate.getTime());
            }
            // RefreshTask receives this fragment and runs through the handler after onCreateView
            // has returned.
            this.handler.post(new RefreshTask(this));
        } catch (ParseException e2) {
            Toast.makeText(this.hostActivity, "日期格式无法识别,请重新查询！", Toast.LENGTH_SHORT).show();
        }

		// Requests the page hint for app key path "M0001" with GET; PageHintCallback receives this
		// fragment.
		HashMap<String, Object> pageHintParams = new HashMap<>();
		pageHintParams.put("appKeyPath", "M0001");
		HttpJsonAsyncOptions httpJsonAsyncOptions = new HttpJsonAsyncOptions(true, "加载中", false,
				RequestType.GET, Urls.queryPageHintByAppKeyPath.getValue(), pageHintParams,
				new PageHintCallback(this));
		HttpJsonTask.launch(getActivity(), httpJsonAsyncOptions);

		// bindSalaryData above already called updateMonthButtons while minYear and minMonth were
		// still -1, which disabled the previous-month button; this call recomputes both buttons
		// with the parsed lower bound.
		updateMonthButtons();

		return rootView;
	}
	/**
	 * Asks for translation of the title text, with TitleUpdater receiving the result, then on API
	 * 24 and newer collects texts from the root view and passes them to partition with a size of
	 * 50. The watermark and the month label are excluded, because bindSalaryData translates the
	 * month label on its own.
	 */
	@Override
	public void onResume() {
		super.onResume();
		LanguageTranslator.of(getActivity());
		LanguageTranslator.TranslationBatch batch = new LanguageTranslator.TranslationBatch();
		JSONObject titleItem = LanguageTranslator.TranslationBatch.createTextItem("薪資詳情", new TitleUpdater(this));
		batch.items.add(titleItem);
		batch.flush();
		int[] excludedIds = {R.id.rotate_text, R.id.datePickerTxt};
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			JSONArray itemsArr = new JSONArray();
			LanguageTranslator.collectTexts(rootView, itemsArr, excludedIds);
			LanguageTranslator.partition(itemsArr, 50);
		}
	}
    /**
     * Creates an instance without arguments only when none exists; such an instance skips the
     * argument parsing in onCreate, so year and month stay 0.
     */
    public static SalaryFragment getInstance() {
        if (instance == null) {
            instance = new SalaryFragment();
        }
        return instance;
    }
	/**
	 * Enables or disables both month buttons and tints them black or light grey to match. Next is
	 * off when the displayed month is at or after the maximum: with a maximum of 2020/8, 2020/8
	 * disables it and 2020/7 enables it. Previous is on only when strictly after the minimum: with
	 * a minimum of 2019/3, 2019/3 disables it and 2019/4 enables it.
	 */
	final void updateMonthButtons() {
		if(this.year > maxYear ||(this.year == maxYear && this.month >= maxMonth)){
			nextMonthButton.setEnabled(false);
			nextMonthButton.setColorFilter(Color.LTGRAY, android.graphics.PorterDuff.Mode.SRC_ATOP);
		}else{
			nextMonthButton.setEnabled(true);
			nextMonthButton.setColorFilter(Color.BLACK, android.graphics.PorterDuff.Mode.SRC_ATOP);
		}
		try{
			// A lower bound of -1/-1 means the start date never parsed, so moving back is blocked
			// entirely.
			if(minYear == -1 && minMonth == -1){
				preMonthButton.setEnabled(false);
				preMonthButton.setColorFilter(Color.LTGRAY, android.graphics.PorterDuff.Mode.SRC_ATOP);
			}else{
				if(this.year > minYear || (this.year == minYear && this.month > minMonth)){
					preMonthButton.setEnabled(true);
					preMonthButton.setColorFilter(Color.BLACK, android.graphics.PorterDuff.Mode.SRC_ATOP);
				}else{
					preMonthButton.setEnabled(false);
					preMonthButton.setColorFilter(Color.LTGRAY, android.graphics.PorterDuff.Mode.SRC_ATOP);
				}
			}
		}catch (Exception ignored) {
		}
	}

    /**
     * Empties the value views, forgets the salary id and hides the year-bonus block and the whole
     * content view; label enabled states and the signing views are set again by bindSalaryData
     * when data arrives.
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

        g1TimeValText.setText("");
        g1PayValText.setText("");
        g3TimeValText.setText("");
        g3PayValText.setText("");
        g2TimeValText.setText("");
        g2PayValText.setText("");

        add1PayText.setText("");
        add2PayText.setText("");

        absentTimeValText.setText("");
        absentPayText.setText("");

        awayTimeValText.setText("");
        awayPayText.setText("");

        sickTimeValText.setText("");
        sickPayText.setText("");

        treatTimeValText.setText("");
        treatPayText.setText("");

        lateTimeValText.setText("");
        latePayText.setText("");

        cardExceptionPayText.setText("");
        cardExceptionTimeValText.setText("");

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

        yearBonusValText.setText("");
        yearBonusAddValText.setText("");
        yearBonusReduceValText.setText("");
        yearBonusTaxValText.setText("");
        yearBonusRealValText.setText("");
        yearBonusContainer.setVisibility(View.GONE);

        salaryContentView.setVisibility(View.GONE);
    }

    /**
     * State for a salary that can still be signed: the sign button is enabled with its sign text,
     * the notice shows, and the signature image and date rows are hidden.
     */
    private void showUnsignedState() {
        signButton.setEnabled(true);
        signButton.setText(getString(R.string.qianshou));
        signButton.setVisibility(View.VISIBLE);
        signNoticeText.setVisibility(View.VISIBLE);
        signLayout.setVisibility(View.GONE);
        signDateLayout.setVisibility(View.GONE);
    }

	/**
	 * Called for a back press. While firstLoad is true no unsigned month was recorded, so the
	 * activity finishes at once; otherwise a dialog names the recorded unsigned year and month and
	 * the method returns, leaving the activity open until a button is chosen. An exception from
	 * finish falls back to setUserVisibleHint(true).
	 */
	public void handleBackPressed() {

        if ("Y".equals(checkUnsigned)) {
            if (firstLoad) {
                try {
                    this.hostActivity.finish();
                } catch (Exception e) {
                    setUserVisibleHint(true);
                }

            } else {
                // The confirm button opens signing for the recorded unsigned month with request
                // code 1235, which may differ from the displayed month; the other button dismisses
                // the dialog and finishes the activity.
                new CustomDialog.Builder(this.hostActivity)
                        .setTitle("温馨提示")
                        .setMessage("您的" + this.unsignedYear + "年" + this.unsignedMonth + "月薪资未签收")
                        .setNegativeButton("确认签收", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(hostActivity, SalarySignNameActivity.class);
                                intent.putExtra("SignNameActivity.YEAR", unsignedYear);
                                intent.putExtra("SignNameActivity.MONTN", unsignedMonth);
                                intent.putExtra("SignNameActivity.SIGNID", signId);
                                startActivityForResult(intent, 1235);
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("残忍拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                hostActivity.finish();
                            }
                        }).create().show();
                // 等待用户在提示框中选择
                return;
            }
        }
        try {
			this.hostActivity.finish();
		} catch (Exception e) {
			setUserVisibleHint(true);
		}
	}

	/**
	 * Passes the displayed year and month as ints, unlike the detail handlers, which send strings
	 * under the same key names.
	 */
	public void openFoodConsumption() {
		Intent intent = new Intent(getActivity(), FoodConsumptionActivity.class);
		intent.putExtra("SalaryDetailFragment.Year", year);  // 将年传递给下一个页面
		intent.putExtra("SalaryDetailFragment.Month", month);  // 将月份传递给下一个页面
		getActivity().startActivity(intent);
	}

	/**
	 * Stores the three strings under the keys onCreate reads and also replaces the static
	 * instance, so a later getInstance returns this fragment.
	 */
	public static SalaryFragment newInstance(String salaryInfoStrs, String startDate, String endDate) {
		Bundle bundle = new Bundle();
		bundle.putString("SalaryFragment.SALARYINFO", salaryInfoStrs);
		bundle.putString("SalaryFragment.STARTDATESTR", startDate);
		bundle.putString("SalaryFragment.ENDDATESTR", endDate);
		instance = new SalaryFragment();
		instance.setArguments(bundle);

		return instance;
	}

	/**
	 * Clears the screen and requests one month's salary; the response is handled by
	 * SalaryCallback, which is given this fragment and the requested year and month, so the
	 * displayed fields stay unchanged until data is bound.
	 */
	private void loadSalary(int year, int month) {

		Calendar calendar = Calendar.getInstance();
		// Refusal happens only when year equals the year two years back from now and month is not
		// greater than that calendar's 0-based MONTH; in a June (MONTH 5) months 1 to 5 of that
		// year show the toast and month 6 is requested.
		calendar.add(Calendar.YEAR, -2);

        if (year != calendar.get(Calendar.YEAR) || month > calendar.get(Calendar.MONTH)) {
            // Clearing before the request means the previous month's values are never shown while
            // the new month loads.
            clearSalaryViews();

            RequestType requestType = RequestType.GET;

            String url = Urls.querySalaryDetail.getValue();
            String token = AppUtil2.getToken(hostActivity);
            HashMap<String, Object> params = new HashMap<>();
            params.put("year", year);
            params.put("month", month);
			//手势密码作为请求参数
			params.put("handPwd",AppUtil2.lastValue);
            // Sends year, month and handPwd with the login token from AppUtil2.getToken.
            HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "薪资信息加载中", true, requestType, url, params, null, token, new SalaryCallback(this, year, month));
            HttpJsonTask.launch(hostActivity, options);
        } else {
            Toast.makeText(this.hostActivity, "当前只能查看2年内的信息", Toast.LENGTH_SHORT).show();
        }
	}

    /**
     * Fills the screen from one salary JSON string. With isSalaryExists false it only clears;
     * otherwise it updates the displayed month and label, sets the signing controls from payYn and
     * signStatus, writes every value with its label's enabled state, shows or hides the year-bonus
     * block, then opens the sign dialog when the JSON carries a non-empty condition and refreshes
     * the month buttons.
     */
    final void bindSalaryData(boolean isSalaryExists, String resultSalary, int year, int month) {
        if (isSalaryExists) {

            JSONObject item = JSON.parseObject(resultSalary);

            String condition;
            // A null parse result gives an empty condition, so no sign dialog is shown.
            if (item != null && !"".equals(item)) {
                condition = item.getString("condition");
            } else {
                condition = "";
            }

            JSONObject salaryObj = JSON.parseObject(resultSalary);

            DecimalFormat df = new DecimalFormat("00");

            // Year and month are taken only when both are positive; the label pads the month with
            // the "00" format, so 7 becomes "07" between the translated year and month characters.
            // Otherwise the label shows a translated fixed title and the displayed month is
            // unchanged.
            if (year > 0 && month > 0 ) {
                this.month = month;
                this.year = year;
                this.datePickerText.setText(year + LanguageTranslator.create().translate("年") + df.format(month) + LanguageTranslator.create().translate("月"));
            } else {
                LanguageTranslator.create().translateView("薪资单", this.datePickerText);
            }
            // A null salary still counts as an existing one here: the screen is cleared and shown
            // in the unsigned state, and the month buttons are still refreshed.
            if (salaryObj == null) {
                this.clearSalaryViews();
                this.showUnsignedState();
            } else {
                JSONObject salary = salaryObj;
                salary.getString("dptNo");
                int year1 = salary.getIntValue("year");
                int month1 = salary.getIntValue("month");

                emptyView.setVisibility(View.GONE);
                // Stored before the signing branch so the sign button and the first-unsigned
                // record both use this salary's id.
                salaryInfoId = salary.getLong("salaryInfoId");

                String signStatus = salary.getString("signStatus");

                // Any payYn other than "N", null included, goes through the signing logic; "N"
                // hides every signing control and shows the payyn text instead.
                if(!("N".equals(salary.getString("payYn")))){
                    payynText.setVisibility(View.GONE);
                    // Signed status is the string "1". A non-empty signPicturePath loads the
                    // signature through Glide from the base image URL, with a placeholder while
                    // loading and a photo drawable on error.
                    if ("1".equals(signStatus)) {//已签收状态
                        boolean hasSignedImg = false;
                        if (!"".equals(salary.getString("signPicturePath")) && salary.getString("signPicturePath") != null) {
                            String path = Uri.parse(Urls.baseLoad.getImageValue()) + salary.getString("signPicturePath");
                            RequestBuilder<Drawable> requestBuilder = Glide.with(hostActivity).load(path);
                            requestBuilder.apply(new com.bumptech.glide.request.RequestOptions().placeholder(android.R.drawable.stat_notify_sync));
                            requestBuilder.apply(new com.bumptech.glide.request.RequestOptions().error(R.drawable.person_photo));
                            requestBuilder.into(signImage);
                            new SimpleDateFormat("yyyyMMdd HHmmss", Locale.getDefault());
                            String signDate = salary.getString("signDate");
                            // The 'T' between date and time in signDate is replaced with a space
                            // for display.
                            signDateText.setText(signDate.replace("T", " "));
                            hasSignedImg = true;
                        }
                        showSignStatus(hasSignedImg);
                    } else { //未签收状态
                        // Only the first unsigned salary bound is recorded, taking year and month
                        // from the JSON rather than from the arguments, so later unsigned months
                        // do not overwrite it.
                        if (firstLoad) {
                            firstLoad = false;
                            unsignedYear = year1;
                            unsignedMonth = month1;
                            signId = salaryInfoId;
                        }
                        showUnsignedState();
                    }
                }else {
                    signNoticeText.setVisibility(View.GONE);
                    signButton.setVisibility(View.GONE);
                    signLayout.setVisibility(View.GONE);
                    signDateLayout.setVisibility(View.GONE);
                    payynText.setVisibility(View.VISIBLE);
                }

                baseDateCountText.setText(salary.getString("countDay"));
                normalTimePayText.setText(salary.getString("baseSal"));
                testPositionPayText.setText(salary.getString("examPostAll"));
                positionPayText.setText(salary.getString("businessAll"));
                // For fields written through this null check a missing value shows as "0"; fields
                // written with a plain getString get no such default.
                areaPayText.setText(salary.getString("areaAllowance") == null ? "0" : salary.getString("areaAllowance"));
                techPayText.setText(salary.getString("abilityAdd"));
                lifeBuText.setText(salary.getString("lifeAssistant") == null ? "0" : salary.getString("lifeAssistant"));
                xueyuanBuText.setText(salary.getString("studyAdd") == null ? "0" : salary.getString("studyAdd"));
                carReduceText.setText(salary.getString("busDeduct") == null ? "0" : salary.getString("busDeduct"));
                waterReduceText.setText(salary.getString("lifeDeduct") == null ? "0" : salary.getString("lifeDeduct"));
                goodReduceText.setText(salary.getString("posDeduct") == null ? "0" : salary.getString("posDeduct"));
                bingnianReduceText.setText(salary.getString("yearSickLavDeduct") == null ? "0" : salary.getString("yearSickLavDeduct"));
                shinianReduceText.setText(salary.getString("yearLavDeduct") == null ? "0" : salary.getString("yearLavDeduct"));
                kuangnianReduceText.setText(salary.getString("yearUnworkDeduct") == null ? "0" : salary.getString("yearUnworkDeduct"));
                bingnianReduceTimeText.setText(salary.getString("yearSickLavDay") == null ? "0" : salary.getString("yearSickLavDay"));
                shinianReduceTimeText.setText(salary.getString("yearLavDay") == null ? "0" : salary.getString("yearLavDay"));
                kuangnianReduceTimeText.setText(salary.getString("yearUnworkDay") == null ? "0" : salary.getString("yearUnworkDay"));
                personalSocialSecurityText.setText(salary.getString("socialSecurityDeduct") == null ? "0" : salary.getString("socialSecurityDeduct"));
                companySocialSecurityText.setText(salary.getString("gSsocialSecurityDeduct") == null ? "0" : salary.getString("gSsocialSecurityDeduct"));
                personalProvidentFundText.setText(salary.getString("housingFund") == null ? "0" : salary.getString("housingFund"));
                companyProvidentFundText.setText(salary.getString("gShousingFund") == null ? "0" : salary.getString("gShousingFund"));

                // contractType "1" swaps the overtime section for the responsibility bonus, whose
                // missing value also shows as "0".
                String contractType = salary.getString("contractType");
                if ("1".equals(contractType)) {
                    workOvertimeLayout.setVisibility(View.GONE);
                    responsibilityLayout.setVisibility(View.VISIBLE);
                    responsibilityValueText.setText(salary.getString("responsibilityBonus") == null ? "0" : salary.getString("responsibilityBonus"));
                } else {
                    workOvertimeLayout.setVisibility(View.VISIBLE);
                    responsibilityLayout.setVisibility(View.GONE);
                }

                // The rule used for every detail label from here: a null, "" or "0" value disables
                // the label, gives it the grey background and shows "0"; any other string enables
                // it with the normal background and shows the raw text. The match is exact, so
                // "0.00" keeps the label enabled.
                String specialPostAllStr = salary.getString("specialPostAll");
                if (specialPostAllStr == null || "".equals(specialPostAllStr) || "0".equals(specialPostAllStr)) {
                    teshugangButton.setEnabled(false);
                    setBackgroundDrawable(R.drawable.salarydetail_grey, teshugangButton);
                    specPositionPayText.setText("0");
                } else {
                    teshugangButton.setEnabled(true);
                    setBackgroundDrawable(R.drawable.personinfo_panel_body_bg, teshugangButton);
                    specPositionPayText.setText(specialPostAllStr);
                }
                String skillsAllStr = salary.getString("skillsAll");
                if (skillsAllStr == null || "".equals(skillsAllStr) || "0".equals(skillsAllStr)) {
                    jinengText.setEnabled(false);
                    setBackgroundDrawable(R.drawable.salarydetail_grey, jinengText);
                    skillPayText.setText("0");
                } else {
                    jinengText.setEnabled(true);
                    setBackgroundDrawable(R.drawable.personinfo_panel_body_bg, jinengText);
                    skillPayText.setText(skillsAllStr);
                }
                String supperAssistantStr = salary.getString("supperAssistant");
                if (supperAssistantStr == null || "".equals(supperAssistantStr) || "0".equals(supperAssistantStr)) {
                    nightPayText.setText("0");
                } else {
                    nightPayText.setText(supperAssistantStr);
                }
                String highTemperatureAllStr = salary.getString("highTemperatureAll");
                if (highTemperatureAllStr == null || "".equals(highTemperatureAllStr) || "0".equals(highTemperatureAllStr)) {
                    gaodiwenButton.setEnabled(false);
                    setBackgroundDrawable(R.drawable.salarydetail_grey, gaodiwenButton);
                    hotPayText.setText("0");
                } else {
                    gaodiwenButton.setEnabled(true);
                    setBackgroundDrawable(R.drawable.personinfo_panel_body_bg, gaodiwenButton);
                    hotPayText.setText(highTemperatureAllStr);
                }
                String instructorHourPayStr = salary.getString("instructorHourPay");
                if (instructorHourPayStr == null || "".equals(instructorHourPayStr) || "0".equals(instructorHourPayStr)) {
                    jiangshiText.setEnabled(false);
                    setBackgroundDrawable(R.drawable.salarydetail_grey, jiangshiText);
                    teacherPayText.setText("0");
                } else {
                    jiangshiText.setEnabled(true);
                    setBackgroundDrawable(R.drawable.personinfo_panel_body_bg, jiangshiText);
                    teacherPayText.setText(instructorHourPayStr);
                }
                // Overtime hours decide whether the label is enabled, while the overtime pay below
                // is written unconditionally, even when the hours are zero.
                String overtimeFir = salary.getString("overtimeFir");
                if (overtimeFir == null || "".equals(overtimeFir) || "0".equals(overtimeFir)) {
                    hrG1JiabanText.setEnabled(false);
                    setBackgroundDrawable(R.drawable.salarydetail_grey, hrG1JiabanText);
                    g1TimeValText.setText("0");
                } else {
                    hrG1JiabanText.setEnabled(true);
                    setBackgroundDrawable(R.drawable.personinfo_panel_body_bg, hrG1JiabanText);
                    g1TimeValText.setText(salary.getString("overtimeFir"));
                }
                g1PayValText.setText(salary.getString("overtimePayFir"));
                String overtimeThr = salary.getString("overtimeThr");
                if (overtimeThr == null || "".equals(overtimeThr) || "0".equals(overtimeThr)) {
                    hrG3JiabanText.setEnabled(false);
                    setBackgroundDrawable(R.drawable.salarydetail_grey, hrG3JiabanText);
                    g3TimeValText.setText("0");
                } else {
                    hrG3JiabanText.setEnabled(true);
                    setBackgroundDrawable(R.drawable.personinfo_panel_body_bg, hrG3JiabanText);
                    g3TimeValText.setText(salary.getString("overtimeThr"));
                }
                g3PayValText.setText(salary.getString("overtimePayThr"));
                String overtimeSen = salary.getString("overtimeSen");
                if (overtimeSen == null || "".equals(overtimeSen) || "0".equals(overtimeSen)) {
                    hrG2JiabanText.setEnabled(false);
                    setBackgroundDrawable(R.drawable.salarydetail_grey, hrG2JiabanText);
                    g2TimeValText.setText("0");
                } else {
                    hrG2JiabanText.setEnabled(true);
                    setBackgroundDrawable(R.drawable.personinfo_panel_body_bg, hrG2JiabanText);
                    g2TimeValText.setText(salary.getString("overtimeSen"));
                }
                g2PayValText.setText(salary.getString("overtimePaySen"));

                // The add, bonus and third reduce items are read together and then checked one by
                // one with the same zero rule.
                String addItemsFir = salary.getString("addItemsFir");
                String addItemsSen = salary.getString("addItemsSen");
                String addItemsThr = salary.getString("addItemsThr");
                String addItemsFour = salary.getString("addItemsFour");
                String bonus1 = salary.getString("bonus1");
                String bonus2 = salary.getString("bonus2");
                String otherReduceItems3 = salary.getString("otherReduceItems3");

                if (otherReduceItems3 == null || "".equals(otherReduceItems3) || "0".equals(otherReduceItems3)) {
                    jianxiangThreeText.setEnabled(false);
                    setBackgroundDrawable(R.drawable.salarydetail_grey, jianxiangThreeText);
                    reduce3PayText.setText("0");
                } else {
                    jianxiangThreeText.setEnabled(true);
                    setBackgroundDrawable(R.drawable.personinfo_panel_body_bg, jianxiangThreeText);
                    reduce3PayText.setText(otherReduceItems3);
                }
                if (bonus1 == null || "".equals(bonus1) || "0".equals(bonus1)) {
                    jingjinOneText.setEnabled(false);
                    setBackgroundDrawable(R.drawable.salarydetail_grey, jingjinOneText);
                    jingjin1PayText.setText("0");
                } else {
                    jingjinOneText.setEnabled(true);
                    setBackgroundDrawable(R.drawable.personinfo_panel_body_bg, jingjinOneText);
                    jingjin1PayText.setText(bonus1);
                }
                if (bonus2 == null || "".equals(bonus2) || "0".equals(bonus2)) {
                    jingjinTwoText.setEnabled(false);
                    setBackgroundDrawable(R.drawable.salarydetail_grey, jingjinTwoText);
                    jingjin2PayText.setText("0");
                } else {
                    jingjinTwoText.setEnabled(true);
                    setBackgroundDrawable(R.drawable.personinfo_panel_body_bg, jingjinTwoText);
                    jingjin2PayText.setText(bonus2);
                }

                if (addItemsFir == null || "".equals(addItemsFir) || "0".equals(addItemsFir)) {
                    buxiangOneText.setEnabled(false);
                    setBackgroundDrawable(R.drawable.salarydetail_grey, buxiangOneText);
                    add1PayText.setText("0");
                } else {
                    buxiangOneText.setEnabled(true);
                    setBackgroundDrawable(R.drawable.personinfo_panel_body_bg, buxiangOneText);
                    add1PayText.setText(addItemsFir);
                }
                if (addItemsSen == null || "".equals(addItemsSen) || "0".equals(addItemsSen)) {
                    buxiangTwoText.setEnabled(false);
                    setBackgroundDrawable(R.drawable.salarydetail_grey, buxiangTwoText);
                    add2PayText.setText("0");
                } else {
                    buxiangTwoText.setEnabled(true);
                    setBackgroundDrawable(R.drawable.personinfo_panel_body_bg, buxiangTwoText);
                    add2PayText.setText(addItemsSen);
                }
                if (addItemsThr == null || "".equals(addItemsThr) || "0".equals(addItemsThr)) {
                    buxiangThreeText.setEnabled(false);
                    setBackgroundDrawable(R.drawable.salarydetail_grey, buxiangThreeText);
                    add3PayText.setText("0");
                } else {
                    buxiangThreeText.setEnabled(true);
                    setBackgroundDrawable(R.drawable.personinfo_panel_body_bg, buxiangThreeText);
                    add3PayText.setText(addItemsThr);
                }
                if (addItemsFour == null || "".equals(addItemsFour) || "0".equals(addItemsFour)) {
                    buxiangFourText.setEnabled(false);
                    setBackgroundDrawable(R.drawable.salarydetail_grey, buxiangFourText);
                    add4PayText.setText("0");
                } else {
                    buxiangFourText.setEnabled(true);
                    setBackgroundDrawable(R.drawable.personinfo_panel_body_bg, buxiangFourText);
                    add4PayText.setText(addItemsFour);
                }

                // The day or minute count decides whether the label opens its breakdown; the
                // matching deduction amount is written whatever the count is.
                String unworkDay = salary.getString("unworkDay");
                if (unworkDay == null || "".equals(unworkDay) || "0".equals(unworkDay)) {
                    absentTimeLabel.setEnabled(false);
                    setBackgroundDrawable(R.drawable.salarydetail_grey, absentTimeLabel);
                    absentTimeValText.setText("0");
                } else {
                    absentTimeLabel.setEnabled(true);
                    setBackgroundDrawable(R.drawable.personinfo_panel_body_bg, absentTimeLabel);
                    absentTimeValText.setText(unworkDay);
                }
                absentPayText.setText(salary.getString("unworkDeduct"));

                String lavDay = salary.getString("lavDay");
                if (lavDay == null || "".equals(lavDay) || "0".equals(lavDay)) {
                    hrAwayTimeLabel.setEnabled(false);
                    setBackgroundDrawable(R.drawable.salarydetail_grey, hrAwayTimeLabel);
                    awayTimeValText.setText("0");
                } else {
                    hrAwayTimeLabel.setEnabled(true);
                    setBackgroundDrawable(R.drawable.personinfo_panel_body_bg, hrAwayTimeLabel);
                    awayTimeValText.setText(lavDay);
                }
                awayPayText.setText(salary.getString("lavDeduct"));

                String sickLavDay = salary.getString("sickLavDay");
                if (sickLavDay == null || "".equals(sickLavDay) || "0".equals(sickLavDay)) {
                    sickTimeLabel.setEnabled(false);
                    setBackgroundDrawable(R.drawable.salarydetail_grey, sickTimeLabel);
                    sickTimeValText.setText("0");
                } else {
                    sickTimeLabel.setEnabled(true);
                    setBackgroundDrawable(R.drawable.personinfo_panel_body_bg, sickTimeLabel);
                    sickTimeValText.setText(sickLavDay);
                }
                sickPayText.setText(salary.getString("sickLavDeduct"));

                String medicalDay = salary.getString("medicalDay");
                if (medicalDay == null || "".equals(medicalDay) || "0".equals(medicalDay)) {
                    treatTimeLabel.setEnabled(false);
                    setBackgroundDrawable(R.drawable.salarydetail_grey, treatTimeLabel);
                    treatTimeValText.setText("0");
                } else {
                    treatTimeLabel.setEnabled(true);
                    setBackgroundDrawable(R.drawable.personinfo_panel_body_bg, treatTimeLabel);
                    treatTimeValText.setText(medicalDay);
                }
                treatPayText.setText(salary.getString("medicalDeduct"));

                String lateworkMin = salary.getString("lateworkMin");
                if (lateworkMin == null || "".equals(lateworkMin) || "0".equals(lateworkMin)) {
                    lateTimeLabel.setEnabled(false);
                    setBackgroundDrawable(R.drawable.salarydetail_grey, lateTimeLabel);
                    lateTimeValText.setText("0");
                } else {
                    lateTimeLabel.setEnabled(true);
                    setBackgroundDrawable(R.drawable.personinfo_panel_body_bg, lateTimeLabel);
                    lateTimeValText.setText(lateworkMin);
                }
                latePayText.setText(salary.getString("lateworkDeduct"));

                String swingCardExceptCount = salary.getString("swingCardExceptCount");
                if (swingCardExceptCount == null || "".equals(swingCardExceptCount) || "0".equals(swingCardExceptCount)) {
                    cardExceptionTimeLabel.setEnabled(false);
                    setBackgroundDrawable(R.drawable.salarydetail_grey, cardExceptionTimeLabel);
                    cardExceptionTimeValText.setText("0");
                } else {
                    cardExceptionTimeLabel.setEnabled(true);
                    setBackgroundDrawable(R.drawable.personinfo_panel_body_bg, cardExceptionTimeLabel);
                    cardExceptionTimeValText.setText(swingCardExceptCount);
                }
                cardExceptionPayText.setText(salary.getString("swingCardExceptDeduct"));

                // Written as received, with no zero check.
                totalPayText.setText(salary.getString("shouldPaySalay"));
                String medicalCliam = salary.getString("medicalCliam");
                if (medicalCliam == null || "".equals(medicalCliam) || "0".equals(medicalCliam)) {
                    hrHospitalText.setEnabled(false);
                    setBackgroundDrawable(R.drawable.salarydetail_grey, hrHospitalText);
                    hospitalPayText.setText("0");
                } else {
                    hrHospitalText.setEnabled(true);
                    setBackgroundDrawable(R.drawable.personinfo_panel_body_bg, hrHospitalText);
                    hospitalPayText.setText(medicalCliam);
                }

                String activityMoney = salary.getString("activityMoney");
                if (activityMoney == null || "".equals(activityMoney) || "0".equals(activityMoney)) {
                    gonghuiText.setEnabled(false);
                    setBackgroundDrawable(R.drawable.salarydetail_grey, gonghuiText);
                    gongPayText.setText("0");
                } else {
                    gonghuiText.setEnabled(true);
                    setBackgroundDrawable(R.drawable.personinfo_panel_body_bg, gonghuiText);
                    gongPayText.setText(activityMoney);
                }

                // Besides the zero rule this item hides its whole row when empty or "0".
                String lotteryPrize = salary.getString("lotteryPrize");
                if (lotteryPrize == null || "".equals(lotteryPrize) || "0".equals(lotteryPrize)) {
                    mocaiLayout.setVisibility(View.GONE);
                    hrLotteryText.setEnabled(false);
                    setBackgroundDrawable(R.drawable.salarydetail_grey, hrLotteryText);
                    hrLotteryValText.setText("0");
                } else {
                    mocaiLayout.setVisibility(View.VISIBLE);
                    hrLotteryText.setEnabled(true);
                    setBackgroundDrawable(R.drawable.personinfo_panel_body_bg, hrLotteryText);
                    hrLotteryValText.setText(lotteryPrize);
                }

                String otherReduceItems1 = salary.getString("otherReduceItems");
                String otherReduceItems2 = salary.getString("otherReduceItems2");
                salary.getString("socialSecurityDeduct");
                if (otherReduceItems1 == null || "".equals(otherReduceItems1) || "0".equals(otherReduceItems1)) {
                    jianxiangOneText.setEnabled(false);
                    setBackgroundDrawable(R.drawable.salarydetail_grey, jianxiangOneText);
                    reduce1PayText.setText("0");
                } else {
                    jianxiangOneText.setEnabled(true);
                    setBackgroundDrawable(R.drawable.personinfo_panel_body_bg, jianxiangOneText);
                    reduce1PayText.setText(otherReduceItems1);
                }
                if (otherReduceItems2 == null || "".equals(otherReduceItems2) || "0".equals(otherReduceItems2)) {
                    jianxiangTwoText.setEnabled(false);
                    setBackgroundDrawable(R.drawable.salarydetail_grey, jianxiangTwoText);
                    reduce2PayText.setText("0");
                } else {
                    jianxiangTwoText.setEnabled(true);
                    setBackgroundDrawable(R.drawable.personinfo_panel_body_bg, jianxiangTwoText);
                    reduce2PayText.setText(otherReduceItems2);
                }


                // An empty or zero taxable salary shows placeholder text and hides the unit label,
                // instead of showing "0".
                String taxableSalaryStr = salary.getString("taxableSalary");
                if (taxableSalaryStr == null || "".equals(taxableSalaryStr) || "0".equals(taxableSalaryStr)) {
                    personPayTaxText.setText("暂无");
                    personPayTaxYuanText.setVisibility(View.GONE);
                } else {
                    personPayTaxText.setText(taxableSalaryStr);
                    personPayTaxYuanText.setVisibility(View.VISIBLE);
                }

                // The deduction value is shown with the same null-to-"0" default and has no
                // clickable label here.
                personTakeOffTaxText.setText(salary.getString("deductionFor5AdditionalTax") == null ? "0" : salary.getString("deductionFor5AdditionalTax"));

                String scottare = salary.getString("scottare");
                if (scottare == null || "".equals(scottare) || "0".equals(scottare)) {
                    personTaxPayText.setText("0");
                } else {
                    personTaxPayText.setText(scottare);
                }

                String goodsDeduct = salary.getString("goodsDeduct");
                if (goodsDeduct == null || "".equals(goodsDeduct) || "0".equals(goodsDeduct)) {
                    hrGoodsPayText.setEnabled(false);
                    setBackgroundDrawable(R.drawable.salarydetail_grey, hrGoodsPayText);
                    goodsPayText.setText("0");
                } else {
                    hrGoodsPayText.setEnabled(true);
                    setBackgroundDrawable(R.drawable.personinfo_panel_body_bg, hrGoodsPayText);
                    goodsPayText.setText(goodsDeduct);
                }


                // Accommodation and food amounts only get the "0" default; they have no label
                // whose enabled state changes.
                String dormtoryPay = salary.getString("dormtoryPay");
                if (dormtoryPay == null || "".equals(dormtoryPay) || "0".equals(dormtoryPay)) {
                    accomPayText.setText("0");
                } else {
                    accomPayText.setText(dormtoryPay);
                }
                String foodPay = salary.getString("foodPay");
                if (foodPay == null || "".equals(foodPay) || "0".equals(foodPay)) {
                    foodPayText.setText("0");
                } else {
                    foodPayText.setText(foodPay);
                }
                // Net pay and the bank fields are written as received.
                realPayText.setText(salary.getString("realPaySalary"));

                bankNameText.setText(salary.getString("bank"));
                bankNoText.setText(salary.getString("acctno"));

                // The content view is shown only in the non-null branch, after every value has
                // been set.
                salaryContentView.setVisibility(View.VISIBLE);

		        String yearPrizeShouldPay = salary.getString("yearPrizeShouldPay");
		        String yearPrizeTaxPrize = salary.getString("yearPrizeTaxPrize");
		        String yearPrizeRealPay = salary.getString("yearPrizeRealPay");
                Float yearPrizeShouldPayNum = null;
                Float yearPrizeRealPayNum = null;
                // The block stays hidden only when both should-pay and real-pay are null or blank
                // after trimming.
                if ((yearPrizeShouldPay == null || yearPrizeShouldPay.trim().length() <= 0)
                        && (yearPrizeRealPay == null || yearPrizeRealPay.trim().length() <= 0)) {
                    yearBonusContainer.setVisibility(View.GONE);
                } else {
                    // Parsing stops at the first failure: with should-pay "1000" and real-pay
                    // null, should-pay becomes 1000.0, Float.valueOf(null) throws and is logged,
                    // real-pay stays null, and the block is still shown because 1000.0 is
                    // positive.
                    try {
                        yearPrizeShouldPayNum = Float.valueOf(yearPrizeShouldPay);
                        yearPrizeRealPayNum = Float.valueOf(yearPrizeRealPay);
                    } catch (Exception e) {
                        Log.e("SalaryFragment", "奖金转换异常", e);
                    }
                    // Hidden when neither parsed value is positive, so "0" and "0" hide it just as
                    // blanks do.
                    if ((yearPrizeShouldPayNum == null || yearPrizeShouldPayNum <= 0)
                            && (yearPrizeRealPayNum == null || yearPrizeRealPayNum <= 0)) {
                        yearBonusContainer.setVisibility(View.GONE);
                    } else {
                        yearBonusValText.setText(yearPrizeShouldPay);
                        yearBonusText.setText(yearPrizeTaxPrize);

                        // Only the background of the bonus add label follows the zero rule here;
                        // the reduce and tax values just get the "0" default.
                        String yearPrizeAddItems = salary.getString("yearPrizeAddItems");
                        if (yearPrizeAddItems == null || "".equals(yearPrizeAddItems) || "0".equals(yearPrizeAddItems)) {
                            yearBonusAddValText.setText("0");
                            setBackgroundDrawable(R.drawable.salarydetail_grey, bonusAddText);
                        } else {
                            yearBonusAddValText.setText(yearPrizeAddItems);
                            setBackgroundDrawable(R.drawable.personinfo_panel_body_bg, bonusAddText);
                        }

                        String yearPrizeReduceItems = salary.getString("yearPrizeReduceItems");
                        if (yearPrizeReduceItems == null || "".equals(yearPrizeReduceItems) || "0".equals(yearPrizeReduceItems)) {
                            yearBonusReduceValText.setText("0");
                        } else {
                            yearBonusReduceValText.setText(yearPrizeReduceItems);
                        }

                        String yearPrizeTax = salary.getString("yearPrizeTax");
                        if (yearPrizeTax == null || "".equals(yearPrizeTax) || "0".equals(yearPrizeTax)) {
                            yearBonusTaxValText.setText("0");
                        } else {
                            yearBonusTaxValText.setText(yearPrizeTax);
                        }

                        yearBonusRealValText.setText(yearPrizeRealPay);
                        yearBonusContainer.setVisibility(View.VISIBLE);
                    }
                }
                // The server's condition text is shown as the dialog message after all values are
                // bound.
                if (condition != null && !"".equals(condition)) {
                    showSignDialog(condition);
                }
            }
            // Runs on every bind with isSalaryExists true, including when the salary JSON was
            // null.
            updateMonthButtons();

        } else {
            this.clearSalaryViews();
        }
	}

	// 设置明细按钮的背景
	private void setBackgroundDrawable(int resId, View view) {
		// Resolved through the fragment's resources, so the fragment must be attached when this
		// runs.
		view.setBackground(getResources().getDrawable(resId));
	}

	/**
	 * Called only for signed salaries: with a signature image the button hides and the image and
	 * date rows show; without one the button stays visible but disabled with the signed text.
	 */
	private void showSignStatus(boolean hasSignedImg) {
		signNoticeText.setVisibility(View.GONE);
		if (hasSignedImg) {
			signButton.setVisibility(View.GONE);
            signLayout.setVisibility(View.VISIBLE);
            signDateLayout.setVisibility(View.VISIBLE);
		}else {
            signButton.setText(getString(R.string.qianshou_ok));
            signButton.setEnabled(false);
            signButton.setVisibility(View.VISIBLE);
            signLayout.setVisibility(View.GONE);
            signDateLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The message is indented with eight spaces. Going to sign uses the first recorded unsigned
	 * year, month and id, not the displayed month; if none was recorded they are 0, 0 and null.
	 */
	public void showSignDialog(String condition) {
		new CustomDialog.Builder(this.hostActivity)
				.setTitle("温馨提示")
				.setMessage("        " + condition)
				.setNegativeButton("去签收", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Uses request code 1235, the same as the sign button and the back-press
						// dialog.
						Intent intent = new Intent(hostActivity, SalarySignNameActivity.class);
						intent.putExtra("SignNameActivity.YEAR", unsignedYear);
						intent.putExtra("SignNameActivity.MONTN", unsignedMonth);
						intent.putExtra("SignNameActivity.SIGNID", signId);
						startActivityForResult(intent, 1235);
						dialog.dismiss();
					}
				})
				.setPositiveButton("已知悉", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}
}
