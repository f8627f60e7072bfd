/*
 * Closes the certificate-apply screen once its request succeeds. setResult has to come before
 * finish for the result to be delivered, and a failed request leaves the screen open.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class FinishOnSuccessCallback2
  implements HttpJsonAsyncOptions.HttpJsonOptionsCallback
{
  final CertificateApplyFragment fragment;

  FinishOnSuccessCallback2(CertificateApplyFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void callback(boolean sucess, String responseText, HttpJsonAsyncOptions httpJsonOptions)
  {
    if (sucess) {
      // RESULT_OK tells the caller the change went through.
      this.fragment.activity.setResult(Activity.RESULT_OK);
      this.fragment.activity.finish();
    }
  }
}
