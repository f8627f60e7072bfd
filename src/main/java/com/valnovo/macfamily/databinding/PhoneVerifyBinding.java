/*
 * Abstract binding base for the SMS-check layout. inflate hands the layout to the data-binding
 * runtime, which builds the concrete subclass and passes the views it found into this constructor.
 * Every field is set once there and never changes, so a binding always refers to one inflated
 * tree.
 */
package com.valnovo.macfamily.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.view.MobileVerifyFourView;
import com.valnovo.macfamily.view.TitleBarView;

/**
 * Data-binding base for activity_gesture_point_password_new_get_phone (the SMS check before a
 * gesture password is reset): the phone group, the code boxes and timer, and the no-phone group.
 */
public abstract class PhoneVerifyBinding extends ViewDataBinding {
  @NonNull
  public final FlexboxLayout changePhone;

  /**
   * The odd name dfr comes from the view's id in the layout and is used as it stands.
   */
  @NonNull
  public final MobileVerifyFourView dfr;

  @NonNull
  public final TextView hasBeenChange;

  @NonNull
  public final LinearLayout hasPhone;

  /**
   * A Button, unlike the TextView actions in the other login bindings, so code written for one
   * screen cannot assume the other's type.
   */
  @NonNull
  public final Button nextButton;

  @NonNull
  public final LinearLayout noPhone;

  @NonNull
  public final TextView noPhoneText;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView timer;

  @NonNull
  public final TitleBarView titleBar;

  /**
   * The views arrive already found, in parameter order. _localFieldCount tells the base how many
   * observable fields the subclass watches.
   */
  protected PhoneVerifyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FlexboxLayout changePhone, MobileVerifyFourView dfr, TextView hasBeenChange, LinearLayout hasPhone,
      Button nextButton, LinearLayout noPhone, TextView noPhoneText, TextView text1, TextView text2,
      TextView timer, TitleBarView titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.changePhone = changePhone;
    this.dfr = dfr;
    this.hasBeenChange = hasBeenChange;
    this.hasPhone = hasPhone;
    this.nextButton = nextButton;
    this.noPhone = noPhone;
    this.noPhoneText = noPhoneText;
    this.text1 = text1;
    this.text2 = text2;
    this.timer = timer;
    this.titleBar = titleBar;
  }

  @NonNull
  public static PhoneVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // inflateInternal chooses the binding class from the layout's tag, and the cast holds only
    // while that class extends this one. Because there is no parent and attachToRoot is false, the
    // caller adds the root view.
    return ((PhoneVerifyBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_gesture_point_password_new_get_phone, null, false, DataBindingUtil.getDefaultComponent()));
  }
}
