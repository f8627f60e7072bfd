/*
 * Abstract binding base for the pay-difference slip layout. Unlike bindings that receive their
 * views as arguments, its constructor looks up every view by id itself. inflate goes through the
 * data-binding runtime, which creates the concrete subclass, and that subclass calls this
 * constructor during inflation. The fields are month navigation, the content and empty containers,
 * fixed label views, and the value views beside them.
 */
package com.valnovo.macfamily.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.view.RotateTextView;
import com.valnovo.macfamily.view.TitleBarView;

/**
 * Data-binding base for activity_salary_temporary (the dispatch-worker pay-difference slip): the
 * views SalaryTemporaryActivity reads, found by id in the inflated layout.
 */
public abstract class SalaryTemporaryBinding extends ViewDataBinding {
  /**
   * previousMonth and nextMonth are ImageViews, so callers treat them as tappable icons rather
   * than text.
   */
  @NonNull
  public final ImageView previousMonth;
  @NonNull
  public final ImageView nextMonth;
  @NonNull
  public final LinearLayout salaryContent;
  @NonNull
  public final LinearLayout emptyView;
  @NonNull
  public final TextView actualTotal;
  @NonNull
  public final TextView salarySlip;
  @NonNull
  public final TextView salaryMonth;
  @NonNull
  public final TextView openSalary;
  @NonNull
  public final TextView addTotalDetail;
  @NonNull
  public final TextView minusTotalDetail;
  /**
   * A RotateTextView, so the layout must use that class at this id or the cast in the constructor
   * fails.
   */
  @NonNull
  public final RotateTextView watermark;
  @NonNull
  public final TitleBarView titleBar;
  @NonNull
  public final TextView actualTotalLabel;
  @NonNull
  public final TextView differenceDetailLabel;
  @NonNull
  public final TextView idCardLabel;
  @NonNull
  public final TextView empNoLabel;
  @NonNull
  public final TextView empNameLabel;
  @NonNull
  public final TextView corporationLabel;
  @NonNull
  public final TextView workHoursLabel;
  @NonNull
  public final TextView unitPriceLabel;
  @NonNull
  public final TextView payableTotalLabel;
  @NonNull
  public final TextView paidSalaryLabel;
  @NonNull
  public final TextView addTotalLabel;
  @NonNull
  public final TextView minusTotalLabel;
  @NonNull
  public final TextView incomeTaxLabel;
  @NonNull
  public final TextView actualTotalItemLabel;
  @NonNull
  public final TextView bankNameLabel;
  @NonNull
  public final TextView bankAccountLabel;
  @NonNull
  public final TextView otherPaymentLabel;
  @NonNull
  public final TextView tipsTitle;
  @NonNull
  public final TextView tipsContent;
  @NonNull
  public final TextView noSalaryLabel;
  @NonNull
  public final TextView idCard;
  @NonNull
  public final TextView empNo;
  @NonNull
  public final TextView empName;
  @NonNull
  public final TextView corporation;
  @NonNull
  public final TextView workHours;
  /**
   * workHours2 and unitPrice2 have their own ids, work_hours_2 and unit_price_2, and are separate
   * views from workHours and unitPrice. Filling one does not fill the other.
   */
  @NonNull
  public final TextView workHours2;
  @NonNull
  public final TextView unitPrice;
  @NonNull
  public final TextView unitPrice2;
  @NonNull
  public final TextView payableTotal;
  @NonNull
  public final TextView paidSalary;
  @NonNull
  public final TextView addTotal;
  @NonNull
  public final TextView minusTotal;
  @NonNull
  public final TextView incomeTax;
  /**
   * Read from actual_total_value; the differently named actualTotal field comes from actual_total.
   * Both must be kept apart when editing the layout.
   */
  @NonNull
  public final TextView actualTotalValue;
  @NonNull
  public final TextView bankName;
  @NonNull
  public final TextView bankAccount;
  @NonNull
  public final TextView otherPayment;

  /**
   * Runs during inflation through the subclass constructor, before any caller sees the binding.
   * Every field is set from a findViewById on root.
   */
  protected SalaryTemporaryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Zero local fields: no observable objects are tracked.
    super(bindingComponent, root, 0);
    // findViewById returns the first match in the tree under root, so each id must be unique in
    // this layout for the right view to land in each field. Each cast fixes an id to a view class,
    // so changing a view's class in the layout fails here with ClassCastException.
    this.previousMonth = (ImageView) root.findViewById(R.id.previous_month);
    this.nextMonth = (ImageView) root.findViewById(R.id.next_month);
    this.salaryContent = (LinearLayout) root.findViewById(R.id.salary_content);
    this.emptyView = (LinearLayout) root.findViewById(R.id.empty_view);
    this.actualTotal = (TextView) root.findViewById(R.id.actual_total);
    this.salarySlip = (TextView) root.findViewById(R.id.salary_slip);
    this.salaryMonth = (TextView) root.findViewById(R.id.salary_month);
    this.openSalary = (TextView) root.findViewById(R.id.open_salary);
    this.addTotalDetail = (TextView) root.findViewById(R.id.add_total_detail);
    this.minusTotalDetail = (TextView) root.findViewById(R.id.minus_total_detail);
    this.watermark = (RotateTextView) root.findViewById(R.id.watermark);
    this.titleBar = (TitleBarView) root.findViewById(R.id.title_bar);
    // The label views get their own references so their text can be set from code, separate from
    // the value views that follow.
    this.actualTotalLabel = (TextView) root.findViewById(R.id.actual_total_label);
    this.differenceDetailLabel = (TextView) root.findViewById(R.id.difference_detail_label);
    this.idCardLabel = (TextView) root.findViewById(R.id.id_card_label);
    this.empNoLabel = (TextView) root.findViewById(R.id.emp_no_label);
    this.empNameLabel = (TextView) root.findViewById(R.id.emp_name_label);
    this.corporationLabel = (TextView) root.findViewById(R.id.corporation_label);
    this.workHoursLabel = (TextView) root.findViewById(R.id.work_hours_label);
    this.unitPriceLabel = (TextView) root.findViewById(R.id.unit_price_label);
    this.payableTotalLabel = (TextView) root.findViewById(R.id.payable_total_label);
    this.paidSalaryLabel = (TextView) root.findViewById(R.id.paid_salary_label);
    this.addTotalLabel = (TextView) root.findViewById(R.id.add_total_label);
    this.minusTotalLabel = (TextView) root.findViewById(R.id.minus_total_label);
    this.incomeTaxLabel = (TextView) root.findViewById(R.id.income_tax_label);
    this.actualTotalItemLabel = (TextView) root.findViewById(R.id.actual_total_item_label);
    this.bankNameLabel = (TextView) root.findViewById(R.id.bank_name_label);
    this.bankAccountLabel = (TextView) root.findViewById(R.id.bank_account_label);
    this.otherPaymentLabel = (TextView) root.findViewById(R.id.other_payment_label);
    this.tipsTitle = (TextView) root.findViewById(R.id.tips_title);
    this.tipsContent = (TextView) root.findViewById(R.id.tips_content);
    this.noSalaryLabel = (TextView) root.findViewById(R.id.no_salary_label);
    // The value views from here on pair with the labels above, one for each label, with
    // otherPayment last.
    this.idCard = (TextView) root.findViewById(R.id.id_card);
    this.empNo = (TextView) root.findViewById(R.id.emp_no);
    this.empName = (TextView) root.findViewById(R.id.emp_name);
    this.corporation = (TextView) root.findViewById(R.id.corporation);
    this.workHours = (TextView) root.findViewById(R.id.work_hours);
    this.workHours2 = (TextView) root.findViewById(R.id.work_hours_2);
    this.unitPrice = (TextView) root.findViewById(R.id.unit_price);
    this.unitPrice2 = (TextView) root.findViewById(R.id.unit_price_2);
    this.payableTotal = (TextView) root.findViewById(R.id.payable_total);
    this.paidSalary = (TextView) root.findViewById(R.id.paid_salary);
    this.addTotal = (TextView) root.findViewById(R.id.add_total);
    this.minusTotal = (TextView) root.findViewById(R.id.minus_total);
    this.incomeTax = (TextView) root.findViewById(R.id.income_tax);
    this.actualTotalValue = (TextView) root.findViewById(R.id.actual_total_value);
    this.bankName = (TextView) root.findViewById(R.id.bank_name);
    this.bankAccount = (TextView) root.findViewById(R.id.bank_account);
    this.otherPayment = (TextView) root.findViewById(R.id.other_payment);
  }

  @NonNull
  public static SalaryTemporaryBinding inflate(@NonNull LayoutInflater inflater) {
    // The runtime picks the concrete class from the layout's tag, so the cast holds only while
    // that class extends this one. Because there is no parent and attachToRoot is false, the
    // caller attaches the root.
    return ((SalaryTemporaryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_salary_temporary, null, false, DataBindingUtil.getDefaultComponent()));
  }
}
