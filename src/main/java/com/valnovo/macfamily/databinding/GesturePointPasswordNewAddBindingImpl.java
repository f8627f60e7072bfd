/*
 * Concrete binding for the gesture-pattern add layout. It maps the root's views into a five-slot
 * array, passes slots 1 to 4 to the parent's fields in the parent's parameter order and keeps slot
 * 0 as its own LinearLayout root, with no variables to bind.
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

public class GesturePointPasswordNewAddBindingImpl extends GesturePointPasswordNewAddBinding {

  /**
   * Field names differ from the ids here: pattern_indicator_view fills slot 3 and
   * pattern_lock_view fills slot 4, which the constructor casts to the indicator and locker views.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.prompt, 2);
        sViewsWithIds.put(R.id.pattern_indicator_view, 3);
        sViewsWithIds.put(R.id.pattern_lock_view, 4);
    }
  private long mDirtyFlags = -1L;
    // views
  @NonNull
  private final LinearLayout mboundView0;

  public GesturePointPasswordNewAddBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sViewsWithIds));
  }
  private GesturePointPasswordNewAddBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.github.ihsg.patternlocker.PatternIndicatorView) bindings[3]
        , (com.github.ihsg.patternlocker.PatternLockerView) bindings[4]
        , (android.widget.TextView) bindings[2]
        , (com.valnovo.macfamily.view.TitleBarView) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    invalidateAll();
  }

  /**
   * Called from the constructor so the first pass is scheduled. The flag is set under the lock
   * before requestRebind, so hasPendingBindings reports true until executeBindings clears it.
   */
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
