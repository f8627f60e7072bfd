/*
 * Declares the data-binding type for the activity_gesture_point_password_new_add layout. It holds
 * a pattern indicator, a pattern locker, a prompt text and a title bar that a subclass passes to
 * the protected constructor.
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
import com.github.ihsg.patternlocker.PatternIndicatorView;
import com.github.ihsg.patternlocker.PatternLockerView;

public abstract class GesturePointPasswordNewAddBinding extends ViewDataBinding {
  @NonNull
  public final PatternIndicatorView indicatorView;

  @NonNull
  public final PatternLockerView lockerView;

  @NonNull
  public final TextView prompt;

  @NonNull
  public final TitleBarView titleBar;

  protected GesturePointPasswordNewAddBinding(Object _bindingComponent, View _root,
      int _localFieldCount, PatternIndicatorView indicatorView, PatternLockerView lockerView,
      TextView prompt, TitleBarView titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicatorView = indicatorView;
    this.lockerView = lockerView;
    this.prompt = prompt;
    this.titleBar = titleBar;
  }

  @NonNull
  public static GesturePointPasswordNewAddBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent and false flag leave the root unattached, and the cast to this type throws
    // ClassCastException if the library builds a different binding for the layout.
    return ((GesturePointPasswordNewAddBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_gesture_point_password_new_add, null, false, DataBindingUtil.getDefaultComponent()));
  }
}
