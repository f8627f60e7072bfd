/*
 * Hosts a HealthCheckResultFragment and passes a returned signature file to one of its pages.
 * createFragment keeps a reference to the fragment it builds. onActivityResult later uses that
 * reference, together with the public pageIndex, pageTitle and pageTag fields, to pick the page
 * fragment and hand it the file for upload.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.main.socialSecurity_healthcare.fragment.HealthCheckListFragment;
import com.valnovo.macfamily.main.socialSecurity_healthcare.fragment.HealthCheckResultFragment;

import java.io.File;

public class HealthCheckResultActivity extends SingleFragmentActivity {

  private HealthCheckResultFragment resultFragment;

  /**
   * Index into resultFragment.pageFragments. These three fields are read when a signature result
   * arrives, so they must describe the target page by then.
   */
  public int pageIndex = 0;
  public String pageTitle = "";
  public String pageTag = "";

  @Override
  protected void onSaveInstanceState(Bundle outState) {
  }

  @Override
  protected Fragment createFragment() {
		String noticeyear = getIntent().getStringExtra(".main.socialSecurity_healthcare.fragment.UserHealthCheckResultFragment.noticeyear");

    resultFragment = new HealthCheckResultFragment();
    Bundle args = new Bundle();
		args.putString(".main.socialSecurity_healthcare.fragment.UserHealthCheckResultFragment.noticeyear", noticeyear);
    resultFragment.setArguments(args);

    return resultFragment;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or failed results return here, so data is only read on RESULT_OK.
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    switch (requestCode) {
      // Only request code 1235 is handled, and its result must carry a File under "SignNameFile".
      case 1235:
        File signNameFile = (File) data.getSerializableExtra("SignNameFile");
        String filePath = signNameFile.getAbsolutePath();

        // If the page list is not built yet, the signature file is not passed on.
        if (resultFragment.pageFragments != null) {
          // The page at pageIndex is cast to HealthCheckListFragment, so the index must point at a
          // page of that type.
          HealthCheckListFragment fragment = (HealthCheckListFragment) resultFragment.pageFragments.get(pageIndex);
          fragment.uploadSignature(signNameFile, pageIndex, pageTitle, pageTag);
        }
        break;
    }
  }



}
