/*
 * Hosts one contribution-editing fragment, built from intent extras, and routes Back and toolbar
 * actions to it, mostly to its submit method.
 */
package com.valnovo.macfamily.main.employeService.activity;

import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.IWantContributeFragment;
import com.valnovo.macfamily.main.employeService.bean.ContributeUserInfo;

public class IwantContributeActivity extends SingleFragmentActivity {

  @Override
  protected Fragment createFragment() {
    // The bean comes from the "jsonStr" extra, and contributeId defaults to -1 when its extra is
    // absent. The created fragment is stored so the key and menu handlers can reach it.
    contributeUserInfo = JSON.parseObject(getIntent().getStringExtra("jsonStr"), ContributeUserInfo.class);
    String types = getIntent().getStringExtra("com.valnovo.macfamily.activity.fragment.IWantContributeFragment.types");
    Long contributeId = getIntent().getLongExtra("com.valnovo.macfamily.activity.fragment.IWantContributeFragment.contributeId", -1L);
    contributeFragment = IWantContributeFragment.newInstance(contributeUserInfo, types, contributeId);
    return contributeFragment;
  }

  private IWantContributeFragment contributeFragment;
  private ContributeUserInfo contributeUserInfo;

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (contributeFragment.getMenuItem() != null) {
        contributeFragment.submit();
      } else {
        this.finish();
      }
    }
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == android.R.id.home) {
      contributeFragment.submit();
    } else if (id == R.id.menu_item_bianji) {
      // The menu title serves as the state. "编辑" switches the title to the cancel string and
      // enters modify mode, "取消" submits, and any other title resets it to the edit string and
      // deletes the contribution.
      if (item.getTitle().equals("编辑")) {
        item.setTitle(R.string.quxiao);
        contributeFragment.modifyContributeInfo();
      } else if (item.getTitle().equals("取消")) {
        contributeFragment.submit();
      } else {
        item.setTitle(R.string.bianji);
        contributeFragment.deleteContribute();
      }
    }
    return true;
  }

}
