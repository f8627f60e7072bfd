/*
 * Concrete binding for the gesture-pattern layout. The constructor maps the root's views into a
 * seven-slot array, passes slots 1 to 6 to the parent, keeps slot 0 as a LinearLayout, tags the
 * root with this binding and marks a pass pending.
 */
package com.valnovo.macfamily.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valnovo.macfamily.R;

public class GesturePointPasswordNewBindingImpl extends GesturePointPasswordNewBinding {

  /**
   * Six ids fill slots 1 to 6. mapBindings is given 7 so that the array also has room for slot 0.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.prompt, 2);
        sViewsWithIds.put(R.id.pattern_lock_view, 3);
        sViewsWithIds.put(R.id.action, 4);
        sViewsWithIds.put(R.id.forget, 5);
        sViewsWithIds.put(R.id.change, 6);
    }
  private long mDirtyFlags = -1L;
    // views
  @NonNull
  private final LinearLayout mboundView0;

  public GesturePointPasswordNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sViewsWithIds));
  }
  private GesturePointPasswordNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow the parent's parameter order, not slot order: action comes from slot 4,
    // change from slot 6 and forget from slot 5.
    super(bindingComponent, root, 0
        , (com.google.android.flexbox.FlexboxLayout) bindings[4]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[5]
        , (com.github.ihsg.patternlocker.PatternLockerView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (com.valnovo.macfamily.view.TitleBarView) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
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


  /**
   * Only clears the dirty flag, under the same lock that hasPendingBindings reads, because there
   * are no variables whose values would go to views.
   */
  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
