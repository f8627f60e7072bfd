/*
 * Declares the data-binding type for the activity_food_consumption layout: a title bar, a time
 * text between two image views in a FlexboxLayout, two salary texts, a detail text and a list. A
 * subclass passes these views to the protected constructor.
 */
package com.valnovo.macfamily.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.view.TitleBarView;
import com.google.android.flexbox.FlexboxLayout;

public abstract class FoodConsumptionBinding extends ViewDataBinding {
  @NonNull
  public final TextView salaryNumber;

  @NonNull
  public final TextView salaryReminder;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView time;

  @NonNull
  public final ImageView timeButtonBefore;

  @NonNull
  public final ImageView timeButtonNext;

  @NonNull
  public final FlexboxLayout timeChoice;

  @NonNull
  public final TitleBarView titleBar;

  @NonNull
  public final TextView titleDetail;

  /**
   * Parameter order, not layout order, decides which view lands in which field. A subclass must
   * pass salaryNumber before salaryReminder even though their slots run the other way.
   */
  protected FoodConsumptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView salaryNumber, TextView salaryReminder, RecyclerView list, TextView time,
      ImageView timeButtonBefore, ImageView timeButtonNext, FlexboxLayout timeChoice,
      TitleBarView titleBar, TextView titleDetail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.salaryNumber = salaryNumber;
    this.salaryReminder = salaryReminder;
    this.list = list;
    this.time = time;
    this.timeButtonBefore = timeButtonBefore;
    this.timeButtonNext = timeButtonNext;
    this.timeChoice = timeChoice;
    this.titleBar = titleBar;
    this.titleDetail = titleDetail;
  }

  @NonNull
  public static FoodConsumptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the library with no parent and no attachment, then casts the result, which throws
    // ClassCastException if the layout is bound to another type.
    return ((FoodConsumptionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_food_consumption, null, false, DataBindingUtil.getDefaultComponent()));
  }
}
