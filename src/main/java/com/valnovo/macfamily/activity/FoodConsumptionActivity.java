/*
 * Shows one month of meal-card spending for the current user: a list of records and their summed
 * amount. The month is chosen with a year-month picker or with previous and next buttons.
 * selectedTime holds the chosen month and maxTime caps it at the moment the screen opened. Each
 * path that changes selectedTime then calls updateDateLabel and loadMealMoney, which posts the
 * year, month and user number and fills mealAdapter and the total from the reply. A notice dialog
 * is shown on each creation, after the first load has been launched.
 */
package com.valnovo.macfamily.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.adapter.MealRecordAdapter;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.databinding.FoodConsumptionBinding;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.CustomModal.CustomModal;
import com.jzxiang.pickerview.data.Type;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FoodConsumptionActivity extends AppCompatActivity {
    private MealRecordAdapter mealAdapter= null;
    private FoodConsumptionBinding binding;
    /**
     * Kept so the anonymous HTTP callback can show toasts without qualifying this.
     */
    private Activity hostActivity = this;
    Date minDate = new Date();
    Date maxDate = new Date();
    Date yesterday = new Date();
    Date tomorrow = new Date();
    private JSONArray mealList = null;

    /**
     * Epoch milliseconds of the shown month; only its year and month reach the label and the
     * request.
     */
    Long selectedTime = null;
    /**
     * Latest selectable instant, fixed at creation; both the picker and the next button refuse
     * anything later.
     */
    Long maxTime = null;
    com.jzxiang.pickerview.TimePickerDialog datePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding=FoodConsumptionBinding.inflate(this.getLayoutInflater());
        setContentView(binding.getRoot());

        //初使化SupportActionBar，SupportActionBar是官方标准的ActionBar
        AppUtil2.initActionBar(this, getSupportActionBar());
        LinearLayoutManager ly = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.list.setLayoutManager(ly);
        // The adapter starts with a null record list; loadMealMoney later replaces its records
        // field.
        mealAdapter=new MealRecordAdapter(mealList, this);
        binding.list.setAdapter(mealAdapter);

        // Starting selection and upper bound are the same instant, so the current month shows
        // first and next is blocked until the user goes back.
        minDate = Calendar.getInstance().getTime();
        selectedTime = minDate.getTime();
        maxTime=minDate.getTime();

        updateDateLabel();

        binding.time.setOnClickListener(new FoodConsumptionTimeDialogClickListener(this));
        binding.timeButtonBefore.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_ATOP);
        binding.timeButtonNext.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_ATOP);
        binding.timeButtonBefore.setOnClickListener(new FoodConsumptionPreviousClickListener(this));
        binding.timeButtonNext.setOnClickListener(new FoodConsumptionNextClickListener(this));
        // The picker reads maxTime, so it is built only after maxTime is set.
        initDatePicker();
        loadMealMoney();
        CustomModal modal = new CustomModal(this,R.style.CustomModal);
        modal.setTitle("温馨提示");
        modal.setMessage("此数据仅做参考，可能会有延迟显示，请以实际消费为准");
        modal.setYesOnclickListener("确定", new FoodConsumptionYesListener(this,modal));
        modal.setNoOnclickListener("取消", new FoodConsumptionNoListener(this,modal));
        modal.show();
    }

    private void initDatePicker() {
        com.jzxiang.pickerview.TimePickerDialog.Builder buider = new com.jzxiang.pickerview.TimePickerDialog.Builder();
        // A picked date replaces selectedTime, a new dialog is built into datePicker, then the
        // label and data are refreshed.
        buider.setCallBack(new com.jzxiang.pickerview.listener.OnDateSetListener() {
            @Override
            public void onDateSet(com.jzxiang.pickerview.TimePickerDialog timePickerView, long millseconds) {
                selectedTime = millseconds;
                initDatePicker();
                updateDateLabel();
                loadMealMoney();
            }
        });
        buider.setTitleStringId("日期选择器");
        buider.setCancelStringId("取消");
        buider.setSureStringId("确定");

        buider.setYearText("年");
        buider.setMonthText("月");
        buider.setCyclic(false);
        // The wheels cannot go past maxTime and always open at it, not at the currently selected
        // month.
        buider.setMaxMillseconds(maxTime);
        buider.setCurrentMillseconds(maxTime);
        buider.setThemeColor(Color.parseColor("#00A6FF"));
        // Only year and month wheels are shown, matching the monthly query.
        buider.setType(Type.YEAR_MONTH);

        buider.setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color));
        buider.setWheelItemTextSelectorColor(Color.BLACK);
        buider.setWheelItemTextSize(12);
        datePicker = buider.build();
    }

    final void updateDateLabel() {
        // Produces year-month text; for example, a selected time in the fifth month shows the
        // four-digit year followed by "-05".
        binding.time.setText(toDateParts(selectedTime).getString("year") + "-" + toDateParts(selectedTime).getString("month"));
    }

    public void loadMealMoney() {
        // The anonymous subclass fills the body at call time, so year and month come from
        // selectedTime as it is now; handPwd comes from the static AppUtil2.lastValue.
        JSONObject loadCondition = new JSONObject() {
            {
                put("handPwd", AppUtil2.lastValue);
                put("year", new SimpleDateFormat("yyyy").format(selectedTime));
                put("month", new SimpleDateFormat("MM").format(selectedTime));
                put("empNo", AppUtil2.getUserNo((Context) FoodConsumptionActivity.this));
            }
        };
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(RequestType.POST, Urls.employeeSearch_queryMealMoney.getValue(),
                loadCondition, AppUtil2.getToken(this),
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    @Override
                    public void callback(boolean success, String json, HttpJsonAsyncOptions options) {
                        // A failed request does nothing here: the list and total keep their
                        // previous values.
                        if (success) {

                            JSONObject passwordObject = JSON.parseObject(json);
                            // Missing fields, a null success flag or a non-numeric CONSUMEMONEY
                            // all end in the catch below and are shown as a toast.
                            try {
                                // mealMoney arrives as a JSON string nested inside the outer
                                // object, so it is parsed a second time.
                                JSONObject data = JSON.parseObject(passwordObject.getString("mealMoney"));
                                Boolean querySuccess=data.getBoolean("success");
                               String payMonMoney=passwordObject.getString("cardPosCost");
                                if (querySuccess) {
                                    JSONArray result = JSON.parseArray(data.getString("Result"));
                                    mealAdapter.records = result;
                                    mealAdapter.notifyDataSetChanged();
                                    // Sums CONSUMEMONEY over all records: for two records of 12.5
                                    // and 7 the label shows 19.5, and an empty Result array shows
                                    // 0.0.
                                    Double total=0.0;
                                    for (JSONObject object:(Iterable<JSONObject>) (Iterable) result){
                                       total+= object.getDouble("CONSUMEMONEY");
                                    }
                                    binding.salaryNumber.setText(total.toString());
                                } else {
                                    Toast.makeText(hostActivity, data.getString("errorDesc"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(hostActivity, e.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
        HttpJsonTask.launch(this, options);
    }

    // Moves the selected month back or forward; never past the latest allowed month.
    void changeMonth(String direction) {
        // Calendar.add keeps the time of day and clamps the day, so going back from the 31st into
        // a 30-day month lands on the 30th.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectedTime);
        // A direction other than "before" or "next" matches no case and changes nothing.
        switch (direction) {
            // Going back has no lower bound.
            case "before":
                calendar.add(Calendar.MONTH, -1);
                selectedTime = calendar.getTimeInMillis();
                updateDateLabel();
                loadMealMoney();
                break;
            case "next":
                calendar.add(Calendar.MONTH, 1);
                long nextTime = calendar.getTimeInMillis();
                // The check is against the exact millisecond of maxTime, so from one month earlier
                // at the same time of day the step lands exactly on maxTime and is allowed.
                if (nextTime <= maxTime) {
                    selectedTime = nextTime;
                    updateDateLabel();
                    loadMealMoney();
                }
                break;
        }
    }

    /**
     * Formats with the default locale and time zone; updateDateLabel calls this twice and uses
     * only year and month.
     */
    private JSONObject toDateParts(Long selectedTime) {
        JSONObject dateParts = new JSONObject();
        dateParts.put("year", new SimpleDateFormat("yyyy").format(selectedTime));
        dateParts.put("month", new SimpleDateFormat("MM").format(selectedTime));
        dateParts.put("day", new SimpleDateFormat("dd").format(selectedTime));
        return dateParts;
    }
}
