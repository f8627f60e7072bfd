/*
 * Concrete binding for the food-consumption layout. Its constructor maps the root's views into a
 * ten-slot array using the id table, hands slots 1 to 9 to the parent's fields and keeps slot 0 as
 * its own root. No variables are bound, so the dirty flag only tracks whether a pass is pending:
 * the constructor sets it and executeBindings clears it.
 */
package com.valnovo.macfamily.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valnovo.macfamily.R;
import com.google.android.flexbox.FlexboxLayout;

public class FoodConsumptionBindingImpl extends FoodConsumptionBinding {

  /**
   * Slot numbers run from 1 to 9 in the order of the puts. The two salary ids take slots 6 and 7,
   * and the constructor's casts must use the same numbers.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.time_button_before, 2);
        sViewsWithIds.put(R.id.time_choice, 3);
        sViewsWithIds.put(R.id.time, 4);
        sViewsWithIds.put(R.id.time_button_next, 5);
        sViewsWithIds.put(R.id.language_text_salary_reminder, 6);
        sViewsWithIds.put(R.id.language_text_salary_number, 7);
        sViewsWithIds.put(R.id.title_detail, 8);
        sViewsWithIds.put(R.id.list, 9);
    }
  private long mDirtyFlags = -1L;
    // views
  @NonNull
  private final FlexboxLayout mboundView0;

  public FoodConsumptionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sViewsWithIds));
  }
  private FoodConsumptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // For example, salaryNumber, the parent's first view parameter, receives slot 7, the view with
    // id language_text_salary_number, while salaryReminder receives slot 6.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[6]
        , (androidx.recyclerview.widget.RecyclerView) bindings[9]
        , (android.widget.TextView) bindings[4]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[5]
        , (com.google.android.flexbox.FlexboxLayout) bindings[3]
        , (com.valnovo.macfamily.view.TitleBarView) bindings[1]
        , (android.widget.TextView) bindings[8]
        );
    this.mboundView0 = (com.google.android.flexbox.FlexboxLayout) bindings[0];
    this.mboundView0.setTag(null);
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1l;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }


  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
