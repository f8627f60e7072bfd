package com.valnovo.macfamily.main.employeService.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.main.employeService.fragment.ContributeIndexTextListFragment;

public class ContributeIndexActivity extends SingleFragmentActivity {

  @Override
  protected Fragment createFragment() {
    // A null type lists the articles of every type.
    return ContributeIndexTextListFragment.newInstance(null);
  }

}
