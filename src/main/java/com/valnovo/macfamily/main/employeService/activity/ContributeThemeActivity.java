/*
 * Builds ContributeThemeFragment with the launching intent's extras as its arguments.
 */
package com.valnovo.macfamily.main.employeService.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.main.employeService.fragment.ContributeThemeFragment;

public class ContributeThemeActivity extends SingleFragmentActivity {

  @Override
  protected Fragment createFragment() {
    // The subject comes in the intent's extras under ContributeThemeFragment.subjectInfo.
    ContributeThemeFragment fragment = new ContributeThemeFragment();
    // getExtras is null when the intent carries no extras, and the fragment then gets null
    // arguments.
    fragment.setArguments(getIntent().getExtras());
    return fragment;
  }

}
