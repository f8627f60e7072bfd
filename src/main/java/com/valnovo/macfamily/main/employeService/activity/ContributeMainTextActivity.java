/*
 * Supplies SingleFragmentActivity with a new ContributeMainTextFragment and no arguments; extras
 * of the launching intent are not copied into it.
 */
package com.valnovo.macfamily.main.employeService.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.main.employeService.fragment.ContributeMainTextFragment;

public class ContributeMainTextActivity extends SingleFragmentActivity {

  @Override
  protected Fragment createFragment() {
    return new ContributeMainTextFragment();
  }

}
