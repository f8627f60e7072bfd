/*
 * Declares the data-binding type for the activity_choice_language layout, exposing a list, a
 * button and a title bar that a subclass supplies through the protected constructor.
 */
package com.valnovo.macfamily.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.view.TitleBarView;

public abstract class ChoiceLanguageBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Button sure;

  @NonNull
  public final TitleBarView titleBar2;

  protected ChoiceLanguageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView list, Button sure, TitleBarView titleBar2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.sure = sure;
    this.titleBar2 = titleBar2;
  }

  @NonNull
  public static ChoiceLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // Hands the layout id to the library with no parent, no attachment and the default component.
    // The cast expects the library-built object to extend this class, as ChoiceLanguageBindingImpl
    // does.
    return ((ChoiceLanguageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_choice_language, null, false, DataBindingUtil.getDefaultComponent()));
  }
}
