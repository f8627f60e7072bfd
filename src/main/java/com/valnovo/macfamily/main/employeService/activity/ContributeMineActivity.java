/*
 * Supplies SingleFragmentActivity with a new ContributeMineFragment; nothing from the launching
 * intent is passed to it.
 */
package com.valnovo.macfamily.main.employeService.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.main.employeService.fragment.ContributeMineFragment;

public class ContributeMineActivity extends SingleFragmentActivity {

  @Override
  protected Fragment createFragment() {
    return new ContributeMineFragment();
  }

}
