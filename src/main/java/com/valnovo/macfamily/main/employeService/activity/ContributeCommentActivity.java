/*
 * Supplies SingleFragmentActivity with a new ContributeCommentFragment that gets no arguments, so
 * the intent's extras are not passed on to it.
 */
package com.valnovo.macfamily.main.employeService.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.main.employeService.fragment.ContributeCommentFragment;

public class ContributeCommentActivity extends SingleFragmentActivity {

  @Override
  protected Fragment createFragment() {
    return new ContributeCommentFragment();
  }

}
