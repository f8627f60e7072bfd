/*
 * Declares the data-binding type for the activity_gesture_point_password_new layout. It exposes a
 * FlexboxLayout, three text views, a PatternLockerView and a title bar, which a subclass supplies
 * through the protected constructor.
 */
package com.valnovo.macfamily.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.view.TitleBarView;
import com.github.ihsg.patternlocker.PatternLockerView;
import com.google.android.flexbox.FlexboxLayout;

public abstract class GesturePointPasswordNewBinding extends ViewDataBinding {
  @NonNull
  public final FlexboxLayout action;

  @NonNull
  public final TextView change;

  @NonNull
  public final TextView forget;

  @NonNull
  public final PatternLockerView patternLockView;

  @NonNull
  public final TextView prompt;

  @NonNull
  public final TitleBarView titleBar;

  protected GesturePointPasswordNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FlexboxLayout action, TextView change, TextView forget, PatternLockerView patternLockView,
      TextView prompt, TitleBarView titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.action = action;
    this.change = change;
    this.forget = forget;
    this.patternLockView = patternLockView;
    this.prompt = prompt;
    this.titleBar = titleBar;
  }

  @NonNull
  public static GesturePointPasswordNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Hands the layout id to the library with no parent and the default component, then casts. A
    // layout bound to another type would throw ClassCastException here.
    return ((GesturePointPasswordNewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_gesture_point_password_new, null, false, DataBindingUtil.getDefaultComponent()));
  }
}
