/*
 * Shows one month's hourly-worker pay-difference slip with month navigation and a watermark. Each
 * onResume relabels the screen through LanguageTranslator, wires the buttons and calls loadSalary.
 * The first successful querySalaryDetail reply sets the allowed range minMillis..maxMillis and
 * reloads. Later replies toggle the empty view, fetch the slip through loadDispatchDetail, rebuild
 * the month picker, retitle the screen and recolour the arrows. currentMillis is the shared month
 * state: the arrows, the picker and the detail listeners all read it, and changeMonth moves it
 * inside the range before reloading.
 */
package com.valnovo.macfamily.main.salary_subsidy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.databinding.SalaryTemporaryBinding;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.valnovo.macfamily.util.MenuNavigator;
import com.valnovo.macfamily.util.RequestType;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import shared.util.strings.intents.UrlIntentHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class SalaryTemporaryActivity extends AppCompatActivity {

    SalaryTemporaryBinding binding;
    /**
     * This is the activity itself, kept as a field so the listener classes can use it as the
     * Context for their intents.
     */
    Activity context = this;
    TimePickerDialog timePicker;
    /**
     * Starts at the device's current time. Unless a month was requested, the first successful load
     * replaces it with the server's salaryEndDate.
     */
    Long currentMillis = new Date().getTime();
    /**
     * minMillis and maxMillis stay null until the first successful querySalaryDetail reply; that
     * null pair both blocks changeMonth and selects the first-load branch in loadSalary.
     */
    Long minMillis = null;
    Long maxMillis = null;
    /**
     * salaryJson, salaryStartDate and salaryEndDate are overwritten by every successful
     * querySalaryDetail reply and are read by the slip buttons' listeners at click time.
     */
    String salaryJson;
    String salaryStartDate;
    String salaryEndDate;

    /**
     * Builds a year-month wheel limited to minMillis..maxMillis and starting on currentMillis;
     * loadSalary builds it only after both bounds are set, so the wheel reflects the latest range.
     */
    static TimePickerDialog buildTimePicker(SalaryTemporaryActivity activity) {
        TimePickerDialog.Builder builder = new TimePickerDialog.Builder();
        builder.setCallBack(new TimeSetListener(activity));
        builder.setTitleStringId("日期选择器");
        builder.setCancelStringId("取消");
        builder.setSureStringId("确定");
        builder.setYearText("年");
        builder.setMonthText("月");
        builder.setCyclic(false);
        builder.setMinMillseconds(activity.minMillis);
        builder.setMaxMillseconds(activity.maxMillis);
        builder.setCurrentMillseconds(activity.currentMillis);
        builder.setThemeColor(Color.parseColor("#00A6FF"));
        builder.setType(Type.YEAR_MONTH);
        builder.setWheelItemTextNormalColor(activity.getResources().getColor(R.color.timetimepicker_default_text_color));
        builder.setWheelItemTextSelectorColor(Color.BLACK);
        builder.setWheelItemTextSize(12);
        return builder.build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SalaryTemporaryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtil2.applyActionBarStatus(this, getSupportActionBar());
        if (getWindow() != null) {
            // FLAG_SECURE keeps the salary screen out of screenshots, screen recordings and the
            // recent-apps preview.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        buildSalaryItems();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets the next onResume read the new "year" and "month" extras
        // instead of the ones the activity was first started with.
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        buildSalaryItems();
        // Both extras must be non-zero; a missing extra reads as 0 and leaves currentMillis as it
        // was.
        if (getIntExtraOrZero("year") != 0 && getIntExtraOrZero("month") != 0) {
            Calendar calendar = Calendar.getInstance();
            // Calendar months are zero-based and day 0 rolls back one day, so a month extra of 3
            // selects April day 0, which is the last day of March; the extra is thus treated as a
            // one-based month.
            calendar.set(getIntExtraOrZero("year"), getIntExtraOrZero("month"), 0, 0, 0, 0);
            currentMillis = calendar.getTime().getTime();
        }

        // The listeners are recreated on every resume; they hold this activity and read its fields
        // when clicked, so they see the current month and salary data.
        binding.salaryMonth.setOnClickListener(new TimePickerClickListener(SalaryTemporaryActivity.this));
        binding.salarySlip.setOnClickListener(new SalaryOpenClickListener(SalaryTemporaryActivity.this));// 薪资单
        binding.openSalary.setOnClickListener(new SalaryClickListener(SalaryTemporaryActivity.this));
        binding.addTotalDetail.setOnClickListener(new AddTotalClickListener(SalaryTemporaryActivity.this));// 其他加项
        binding.minusTotalDetail.setOnClickListener(new MinusTotalClickListener(SalaryTemporaryActivity.this));// 其他减项
        // 水印文字
        String empNo = AppUtil2.loadLoginUser(SalaryTemporaryActivity.this).getUserNo();
        String nowDate = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Calendar.getInstance().getTime());
        String strCode = "";
        // The watermark repeats the append 300 times, each call given the text built so far, the
        // employee number, today's yyyyMMdd date and a run of spaces.
        for (int i = 0; i < 300; i++) {
            strCode = UrlIntentHelper.append(strCode, empNo, nowDate, "            ");
        }
        binding.watermark.setText(strCode);
        // Both arrows start dark grey; after a load, updateNavButtons greys out whichever one
        // would step outside the range.
        binding.previousMonth.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_ATOP);
        binding.nextMonth.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_ATOP);
        // 上一个月
        binding.previousMonth.setOnClickListener(view -> changeMonth(SalaryTemporaryActivity.this, "before"));
        // 下一个月
        binding.nextMonth.setOnClickListener(view -> changeMonth(SalaryTemporaryActivity.this, "next"));
        // On the first resume this starts the two-step load; later resumes go straight to the
        // display branch because the bounds are already set.
        loadSalary();
    }

    /**
     * Called by changeMonth after currentMillis moves: it retitles the screen from the translated
     * 年 and 月 suffixes and reloads that month.
     */
    final void refreshMonthTitle() {
        LanguageTranslator.of(this).translateBatch(new YearMonthTitleCallback(this), "年", "月");
        loadSalary();
    }

    /**
     * Queues one item per fixed label, plus a callback item that sets the title bar, then hands
     * the whole batch to flush(); each item is tied to the view its translation goes to.
     */
    public void buildSalaryItems() {
        LanguageTranslator.of(this);
        LanguageTranslator.TranslationBatch batch = new LanguageTranslator.TranslationBatch();
        batch.items.add(LanguageTranslator.TranslationBatch.createCallbackItem("派遣工差价", item -> binding.titleBar.setTitleName(item)));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("实发小时工差价(元)", binding.actualTotalLabel));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("差价明细", binding.differenceDetailLabel));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("身份证号", binding.idCardLabel));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("工号", binding.empNoLabel));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("姓名", binding.empNameLabel));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("合同主体", binding.corporationLabel));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("小时工工时", binding.workHoursLabel));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("小时工单价", binding.unitPriceLabel));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("应发小时工工价", binding.payableTotalLabel));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("减同工同酬应发", binding.paidSalaryLabel));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("其他加项", binding.addTotalLabel));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("其他减项", binding.minusTotalLabel));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("个人所得税代扣", binding.incomeTaxLabel));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("实发小时工差价", binding.actualTotalItemLabel));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("发薪银行", binding.bankNameLabel));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("银行账号(后六位)", binding.bankAccountLabel));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("其他支付方式", binding.otherPaymentLabel));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("温馨提示：", binding.tipsTitle));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem(
            "本薪资单仅供查询派遣公司发放工时差价明细，实发小时工差价入账金额依合同主体发薪为准；请勿将银行卡借给他人使用或将密码泄露给他人，如对薪资有疑问，请于收到薪资单后7日内向部门主管或人资反馈，谢谢。",
            binding.tipsContent));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("无薪资信息", binding.noSalaryLabel));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("薪资单", binding.salarySlip));
        batch.flush();
    }

    /**
     * Colours the arrows by whether the month before and the month after currentMillis lie within
     * minMillis..maxMillis: dark grey inside, light grey outside. Both bounds must already be set.
     */
    final void updateNavButtons() {
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(currentMillis);
        calendar2.add(Calendar.MONTH, -1);
        if (calendar2.getTimeInMillis() >= minMillis) { // 边界
            binding.previousMonth.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_ATOP);
        } else {
            binding.previousMonth.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
        }
        // Adding 2 after subtracting 1 lands one month after currentMillis, so one Calendar serves
        // both checks; with currentMillis equal to maxMillis the next month is past it and the
        // right arrow turns grey.
        calendar2.add(Calendar.MONTH, 2);
        if (calendar2.getTimeInMillis() <= maxMillis) { // 边界
            binding.nextMonth.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_ATOP);
        } else {
            binding.nextMonth.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Requests querySalaryDetail for the month of currentMillis with the saved hand password and
     * token. The reply is handled in two modes, chosen by whether the bounds are still null: the
     * first reply only records the range and month and issues a second request, and later replies
     * update the screen.
     */
    private void loadSalary() {

        RequestType requestType = RequestType.GET;
        String url = Urls.querySalaryDetail.getValue();
        String tokenId = AppUtil2.getToken(context);
        HashMap<String, Object> map = new HashMap<>();
        map.put("handPwd", AppUtil2.lastValue);
        final String year = dateParts(currentMillis).getString("year");
        final String month = dateParts(currentMillis).getString("month");
        if (currentMillis != null) {
            map.put("year", year);
            map.put("month", month);
        }
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "加载中。。。", true, requestType, url, map, null, tokenId, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean successful, String result, HttpJsonAsyncOptions options) {
                if (successful) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    JSONObject rs = jsonObject.getJSONObject("salary");
                    SalaryTemporaryActivity.this.salaryStartDate = jsonObject.getString("salaryStartDate");
                    SalaryTemporaryActivity.this.salaryEndDate = jsonObject.getString("salaryEndDate");
                    SalaryTemporaryActivity.this.salaryJson = JSON.toJSONString(rs);
                    // 重置日期边界
                    if (minMillis == null && maxMillis == null) {
                        // 当前时间
                        if (getIntExtraOrZero("year") == 0 || getIntExtraOrZero("month") == 0) {
                            currentMillis = parseDate(salaryEndDate).getTime();
                        }
                        minMillis = parseDate(salaryStartDate).getTime();
                        maxMillis = parseDate(salaryEndDate).getTime();
                        // This second call takes the else branch, since both bounds are now set.
                        loadSalary();
                    } else {
                        // Bounds are refreshed on every later reply, so a change in the range sent
                        // by the server is picked up.
                        minMillis = parseDate(salaryStartDate).getTime();
                        maxMillis = parseDate(salaryEndDate).getTime();
                        // An empty or absent salary object shows the empty view and loads the
                        // month's memo; loadDispatchDetail below can still switch back to the
                        // content view if its reply carries data.
                        if (rs == null || rs.isEmpty()) {
                            binding.salaryContent.setVisibility(View.GONE);
                            binding.emptyView.setVisibility(View.VISIBLE);
                            binding.actualTotal.setText(new LanguageTranslator().translate("暂无"));
                            MenuNavigator.loadSalaryMemo(SalaryTemporaryActivity.this, year, month);
                        } else {
                            binding.salaryContent.setVisibility(View.VISIBLE);
                            binding.emptyView.setVisibility(View.GONE);
                        }
                        loadDispatchDetail();
                        // The picker is rebuilt each time so that its range and selected month
                        // match the bounds and currentMillis just set.
                        timePicker = buildTimePicker(SalaryTemporaryActivity.this);
                        LanguageTranslator.of(SalaryTemporaryActivity.this).translateBatch(new YearMonthTitleCallback(SalaryTemporaryActivity.this), "年", "月");
                        SalaryTemporaryActivity.this.updateNavButtons();
                    }
                }
            }
        });

        HttpJsonTask.launch(context, options);
    }

    /**
     * Moves currentMillis one month back or forward only when the result stays inside
     * minMillis..maxMillis, then reloads through refreshMonthTitle. Directions other than "before"
     * and "next" change nothing, and nothing happens until the first load has set both bounds.
     */
    static void changeMonth(SalaryTemporaryActivity activity, String direction) {
        if (activity.minMillis == null || activity.maxMillis == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(activity.currentMillis);
        switch (direction) {
            case "before": {
                calendar.add(Calendar.MONTH, -1);
                long newDate = calendar.getTimeInMillis();
                if (newDate >= activity.minMillis) { // 边界
                    activity.currentMillis = newDate;
                    activity.refreshMonthTitle();
                }
                break;
            }
            case "next": {
                calendar.add(Calendar.MONTH, 1);
                long newDate = calendar.getTimeInMillis();
                if (newDate <= activity.maxMillis) { // 边界
                    activity.currentMillis = newDate;
                    activity.refreshMonthTitle();
                }
                break;
            }
            default:
                break;
        }
        // Arrow colours are refreshed even when the move was rejected.
        activity.updateNavButtons();
    }

    /**
     * Formats millis with the default locale into zero-padded strings, so a time in March gives
     * month "03"; these strings are what is sent to the server and shown in the title.
     */
    final JSONObject dateParts(Long millis) {
        JSONObject j = new JSONObject();
        j.put("year", new SimpleDateFormat("yyyy").format(millis));
        j.put("month", new SimpleDateFormat("MM").format(millis));
        j.put("day", new SimpleDateFormat("dd").format(millis));
        return j;
    }

    /**
     * Fetches the dispatch pay-difference detail for the month of currentMillis by POST and fills
     * the slip fields. The reply carries the detail as JSON text under "dispatchHour", which is
     * parsed a second time. No such key shows the empty view with a translated "暂无" total, and a
     * value that parses to null loads the month's memo instead.
     */
    public void loadDispatchDetail() {
        String month = dateParts(currentMillis).getString("month");
        String year = dateParts(currentMillis).getString("year");
        JSONObject josnParam = new JSONObject() {
            {
                put("handPwd", AppUtil2.lastValue);
                put("month", month);
                put("year", year);
            }
        };
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(RequestType.POST, Urls.employeeSearch_queryDispatchDetail.getValue(), josnParam, AppUtil2.getToken(this), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean successful, String result, HttpJsonAsyncOptions options) {
                // A failed request leaves the views showing whatever they held before.
                if (!successful) return;
                JSONObject res = JSON.parseObject(result);
                try {
                    String dispatchHour = res.getString("dispatchHour");
                    if (dispatchHour != null) {
                        // Any dispatchHour switches to the content view, even if loadSalary had
                        // just shown the empty view because the salary object was missing.
                        binding.salaryContent.setVisibility(View.VISIBLE);
                        binding.emptyView.setVisibility(View.GONE);
                        com.alibaba.fastjson.JSONObject detail = JSON.parseObject(dispatchHour);
                        if (detail != null) {
                            binding.actualTotal.setText(detail.getString("ACTUALTOTAL"));
                            binding.idCard.setText(detail.getString("IDCARD"));// 身份证
                            binding.empNo.setText(detail.getString("EMPNO"));// 工号
                            binding.empName.setText(detail.getString("EMPNAME"));// 姓名
                            binding.corporation.setText(detail.getString("DISPATCHCORPORTION"));// 合同主体
                            // Values get 小时 (hours) or 元 (yuan) appended as their unit.
                            binding.workHours.setText(detail.getString("WORKHOURS") + "小时");// 小时工工时
                            binding.workHours2.setText(detail.getString("WORKHOURS2") + "小时");// 小时工工时
                            binding.unitPrice.setText(detail.getString("UNITPRICE") + "元");// 小时工单价
                            binding.unitPrice2.setText(detail.getString("UNITPRICE2") + "元");// 小时工单价
                            binding.payableTotal.setText(detail.getString("PAYABLETOTAL") + "元");// 应发小时工工价
                            binding.paidSalary.setText(detail.getString("PAIDSALARY") + "元");// 减同工同酬应发
                            binding.addTotal.setText(detail.getString("ADDTOTAL") + "元");// 其他加项
                            binding.minusTotal.setText(detail.getString("MINUSTOTAL") + "元");// 其他减项
                            binding.incomeTax.setText(detail.getString("INCOMETAX") + "元");// 个人所得税代扣
                            binding.actualTotalValue.setText(detail.getString("ACTUALTOTAL") + "元");// 实发小时工差价
                            binding.bankName.setText(detail.getString("BANKNAME"));// 发薪银行
                            String bankAccount = detail.getString("BANKACCOUNT");
                            // Only the last six characters of the account are shown, so a 19-digit
                            // number keeps its digits 14 to 19.
                            binding.bankAccount.setText(bankAccount.substring(bankAccount.length() - 6));// 银行账号(后六位)
                            binding.otherPayment.setText(detail.getString("OTHERPAYMENT"));// 其他支付方式
                        } else {
                            MenuNavigator.loadSalaryMemo(SalaryTemporaryActivity.this, year, month);
                        }
                    } else {
                        binding.salaryContent.setVisibility(View.GONE);
                        binding.emptyView.setVisibility(View.VISIBLE);
                        binding.actualTotal.setText(new LanguageTranslator().translate("暂无"));// 小时工差价
                    }
                } catch (Exception e) {
                }
            }
        });
        HttpJsonTask.launch(this, options);
    }

    /**
     * Missing extras read as 0, which onResume and loadSalary take to mean that no month was
     * requested.
     */
    public Integer getIntExtraOrZero(String name) {
        return getIntent().getIntExtra(name, 0);
    }

    /**
     * Parses server timestamps shaped like yyyy-MM-dd'T'HH:mm:ss in the default time zone; text
     * that fails to parse is logged and gives null.
     */
    Date parseDate(String text) {
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

}
