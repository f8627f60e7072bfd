/*
 * Takes a date picked in WomanRecordDetailFragment and writes it as year-month-day into one of
 * three fields chosen by type: 1 is the own birthday, 2 the pregnancy date and 3 the child's
 * birthday. A pregnancy date also fills the due date and the week count from the owner's
 * computeDueDate and computeWeeks. A child's birthday also fills the breastfeeding end date. It
 * then fills the late-childbirth answer and code when the birthday field holds a date, and
 * otherwise shows a toast.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.valnovo.macfamily.util.DateUtil;
import shared.outline.common.util.OutlineUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    final WomanRecordDetailFragment owner;
    final int type;

    DatePickedListener(WomanRecordDetailFragment owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker months start at 0, hence month + 1. Month and day are appended without zero
        // padding, so 5 March ends in -3-5.
        String dateStr = OutlineUtil.startBuilder(year, "-").append(month + 1).append("-").append(day).toString();
        if (this.type == 1) {
            owner.birthdayView.setText(dateStr);
        } else if (this.type == 2) {
            owner.pregnancyDateView.setText(dateStr);
            owner.loftNoDefault = "1";
            owner.dueDateView.setText(DateUtil.formatDate(owner.computeDueDate(dateStr)));
            OutlineUtil.appendAndSetText(new StringBuilder(), owner.computeWeeks(dateStr), "周", owner.weeksView);
        }else if (this.type == 3){
            owner.childBirthdayView.setText(dateStr);
            owner.floorNoDefault = "1";
            // 哺乳期截止日期：孩子出生日期加一年再减一天
            String childBirthdayStr = owner.childBirthdayView.getText().toString();
            // The text just written is read back and parsed, so breastfeedEnd starts from the
            // picked date.
            Calendar breastfeedEnd = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Date childBirthday = new Date();
            try {
                childBirthday = format.parse(childBirthdayStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            breastfeedEnd.setTime(childBirthday);
            breastfeedEnd.add(Calendar.YEAR, 1);
            // Example: a child born 2020-03-10 gives 2021-03-10 once the year is added, and
            // 2021-03-09 once the day is removed.
            breastfeedEnd.add(Calendar.DAY_OF_YEAR, -1);
            new Date();
            owner.breastfeedDateView.setText(DateUtil.formatDate(breastfeedEnd.getTime()));
            // The late-childbirth check needs the owner's birthday. While that field still shows
            // its placeholder text, a toast asks the user to fill it in instead.
            if(!OutlineUtil.isTextEqual(owner.birthdayView, "暂无数据")
                    && !OutlineUtil.isTextEqual(owner.childBirthdayView, "请点击进行获取")) {
                String birthdayStr = owner.birthdayView.getText().toString();
                String childDateStr = owner.childBirthdayView.getText().toString();
                Calendar birthdayCal = Calendar.getInstance();
                Calendar childBirthdayCal = Calendar.getInstance();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                Date birthday = null;
                Date childDate = null;
                try {
                    birthday = dateFormat.parse(birthdayStr);
                    childDate = dateFormat.parse(childDateStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                birthdayCal.setTime(birthday);
                childBirthdayCal.setTime(childDate);
                // 24周岁以后生育视为晚育
                birthdayCal.add(Calendar.YEAR, 24);
                // after is strict. For an owner born 1990-05-01, a child born 2014-05-01 gives 否/N
                // and one born 2014-05-02 gives 是/Y.
                if(childBirthdayCal.after(birthdayCal)){
                    owner.lateChildbirthView.setText("是");
                    owner.lateChildbirthCode = "Y";
                } else{
                    owner.lateChildbirthView.setText("否");
                    owner.lateChildbirthCode = "N";
                }
            } else{
                OutlineUtil.showToast(owner, "请维护您的出生日期", 0);
            }
        }
    }
}
