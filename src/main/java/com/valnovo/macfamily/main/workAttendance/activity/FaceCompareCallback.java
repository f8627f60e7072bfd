/*
 * Handles the reply to an asynchronous face comparison request for FaceSignActivity and sends each
 * outcome back into that activity. A reply whose score beats the activity's matchScore completes
 * the sign step through onFaceCompareSuccess. A low score, a service error code, a failed request
 * or any exception raised while reading the reply each hides the progress dialog, informs the
 * user, and then restarts detection through initFaceDetector. The only state kept is the activity
 * reference, from which the threshold is read each time a reply arrives.
 */
package com.valnovo.macfamily.main.workAttendance.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

/**
 * Passed to HttpJsonAsyncOptions as its completion callback, so callback runs once per comparison
 * request with the raw response text.
 */
class FaceCompareCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback{
  /**
   * Target for every outcome, and also the Context used to build toasts and dialogs, so it must be
   * a live activity when the reply arrives.
   */
  final FaceSignActivity activity;

  FaceCompareCallback(FaceSignActivity activity) {
    this.activity = activity;
  }

  /**
   * Chooses one of four outcomes: match, low score, service error, or failure, where failure
   * covers both a failed request and an exception. Every outcome except a match leads back to
   * initFaceDetector, either at once or after the user dismisses a dialog.
   */
  @Override
  public void callback(boolean success, String resp, HttpJsonAsyncOptions httpAsyncOptions) {
    // The whole body is wrapped so that malformed JSON, a missing field or a null unboxing ends in
    // the same error dialog instead of escaping the callback.
    try {
      // A null resp is handled as a failed request even when success is true.
      if (success && resp != null) {
        JSONObject jsonObject = JSON.parseObject(resp);
        // getInteger returns a boxed value, so a reply with no error_code unboxes null here,
        // throws, and is shown by the catch block.
        if (jsonObject.getInteger("error_code") == 0) {
          // If result is absent, the call on the next line throws and the catch block reports it.
          JSONObject result = jsonObject.getJSONObject("result");
          // The comparison is strict. With matchScore 80, a score of 80.0 is rejected and 80.5 is
          // accepted. getFloatValue gives 0 when score is missing, which fails any threshold of 0
          // or more.
          if (result.getFloatValue("score") > activity.matchScore) {
            // The progress dialog is not hidden on this path, so the activity's success handler is
            // left to deal with it.
            activity.onFaceCompareSuccess();
          } else {
            activity.hideProgressDialog();
            Toast.makeText(activity , "对比相似度太低，请重新扫脸！" , Toast.LENGTH_SHORT).show();
            // Detection restarts right away, since a toast needs no confirmation, unlike the
            // dialogs on the other failure paths.
            activity.initFaceDetector();
          }
        } else {
          // error code -> message of the face recognition service
          JSONObject errorCodeInfos = JSON.parseObject("{4:'\u96c6\u7fa4\u8d85\u9650\u989d',6:'\u6ca1\u6709\u63a5\u53e3\u6743\u9650',17:'\u6bcf\u5929\u6d41\u91cf\u8d85\u9650\u989d',18:'QPS\u8d85\u9650\u989d',19:'\u8bf7\u6c42\u603b\u91cf\u8d85\u9650\u989d',100:'\u65e0\u6548\u7684access_token\u53c2\u6570',110:'Access Token\u5931\u6548',111:'Access token\u8fc7\u671f',222001:'\u5fc5\u8981\u53c2\u6570\u672a\u4f20\u5165',222002:'\u53c2\u6570\u683c\u5f0f\u9519\u8bef',222003:'\u53c2\u6570\u683c\u5f0f\u9519\u8bef',222004:'\u53c2\u6570\u683c\u5f0f\u9519\u8bef',222005:'\u53c2\u6570\u683c\u5f0f\u9519\u8bef',222006:'\u53c2\u6570\u683c\u5f0f\u9519\u8bef',222007:'\u53c2\u6570\u683c\u5f0f\u9519\u8bef',222008:'\u53c2\u6570\u683c\u5f0f\u9519\u8bef',222009:'\u53c2\u6570\u683c\u5f0f\u9519\u8bef',222010:'\u53c2\u6570\u683c\u5f0f\u9519\u8bef',222011:'\u53c2\u6570\u683c\u5f0f\u9519\u8bef',222012:'\u53c2\u6570\u683c\u5f0f\u9519\u8bef',222013:'\u53c2\u6570\u683c\u5f0f\u9519\u8bef',222014:'\u53c2\u6570\u683c\u5f0f\u9519\u8bef',222015:'\u53c2\u6570\u683c\u5f0f\u9519\u8bef',222016:'\u53c2\u6570\u683c\u5f0f\u9519\u8bef',222017:'\u53c2\u6570\u683c\u5f0f\u9519\u8bef',222018:'\u53c2\u6570\u683c\u5f0f\u9519\u8bef',222019:'\u53c2\u6570\u683c\u5f0f\u9519\u8bef',222020:'\u53c2\u6570\u683c\u5f0f\u9519\u8bef',222021:'\u53c2\u6570\u683c\u5f0f\u9519\u8bef',222022:'\u53c2\u6570\u683c\u5f0f\u9519\u8bef',222023:'\u53c2\u6570\u683c\u5f0f\u9519\u8bef',222024:'\u53c2\u6570\u683c\u5f0f\u9519\u8bef',222025:'\u53c2\u6570\u683c\u5f0f\u9519\u8bef',222026:'\u53c2\u6570\u683c\u5f0f\u9519\u8bef',222027:'\u9a8c\u8bc1\u7801\u957f\u5ea6\u9519\u8bef(\u6700\u5c0f\u503c\u5927\u4e8e\u6700\u5927\u503c)',222028:'\u53c2\u6570\u683c\u5f0f\u9519\u8bef',222029:'\u53c2\u6570\u683c\u5f0f\u9519\u8bef',222030:'\u53c2\u6570\u683c\u5f0f\u9519\u8bef',222200:'\u8be5\u63a5\u53e3\u9700\u4f7f\u7528application/json\u7684\u683c\u5f0f\u8fdb\u884c\u8bf7\u6c42',222201:'\u670d\u52a1\u7aef\u8bf7\u6c42\u5931\u8d25',222202:'\u56fe\u7247\u4e2d\u6ca1\u6709\u4eba\u8138',222203:'\u65e0\u6cd5\u89e3\u6790\u4eba\u8138',222204:'\u4ece\u56fe\u7247\u7684url\u4e0b\u8f7d\u56fe\u7247\u5931\u8d25',222205:'\u670d\u52a1\u7aef\u8bf7\u6c42\u5931\u8d25',222206:'\u670d\u52a1\u7aef\u8bf7\u6c42\u5931\u8d25',222207:'\u672a\u627e\u5230\u5339\u914d\u7684\u7528\u6237',222208:'\u56fe\u7247\u7684\u6570\u91cf\u9519\u8bef',222209:'face token\u4e0d\u5b58\u5728',222210:'\u4eba\u8138\u5e93\u4e2d\u7528\u6237\u4e0b\u7684\u4eba\u8138\u6570\u76ee\u8d85\u8fc7\u9650\u5236',222300:'\u4eba\u8138\u56fe\u7247\u6dfb\u52a0\u5931\u8d25',222301:'\u83b7\u53d6\u4eba\u8138\u56fe\u7247\u5931\u8d25',222302:'\u670d\u52a1\u7aef\u8bf7\u6c42\u5931\u8d25',222303:'\u83b7\u53d6\u4eba\u8138\u56fe\u7247\u5931\u8d25',223100:'\u64cd\u4f5c\u7684\u7528\u6237\u7ec4\u4e0d\u5b58\u5728',223101:'\u8be5\u7528\u6237\u7ec4\u5df2\u5b58\u5728',223102:'\u8be5\u7528\u6237\u5df2\u5b58\u5728',223103:'\u627e\u4e0d\u5230\u8be5\u7528\u6237',223104:'group_list\u5305\u542b\u7ec4\u6570\u91cf\u8fc7\u591a',223105:'\u8be5\u4eba\u8138\u5df2\u5b58\u5728',223106:'\u8be5\u4eba\u8138\u4e0d\u5b58\u5728',223110:'uid_list\u5305\u542b\u6570\u91cf\u8fc7\u591a',223111:'\u76ee\u6807\u7528\u6237\u7ec4\u4e0d\u5b58\u5728',223112:'quality_conf\u683c\u5f0f\u4e0d\u6b63\u786e',223113:'\u4eba\u8138\u6709\u88ab\u906e\u6321',223114:'\u4eba\u8138\u6a21\u7cca',223115:'\u4eba\u8138\u5149\u7167\u4e0d\u597d',223116:'\u4eba\u8138\u4e0d\u5b8c\u6574',223117:'app_list\u5305\u542bapp\u6570\u91cf\u8fc7\u591a',223118:'\u8d28\u91cf\u63a7\u5236\u9879\u9519\u8bef',223119:'\u6d3b\u4f53\u63a7\u5236\u9879\u9519\u8bef',223120:'\u6d3b\u4f53\u68c0\u6d4b\u672a\u901a\u8fc7',223121:'\u8d28\u91cf\u68c0\u6d4b\u672a\u901a\u8fc7 \u5de6\u773c\u906e\u6321\u7a0b\u5ea6\u8fc7\u9ad8',223122:'\u8d28\u91cf\u68c0\u6d4b\u672a\u901a\u8fc7 \u53f3\u773c\u906e\u6321\u7a0b\u5ea6\u8fc7\u9ad8',223123:'\u8d28\u91cf\u68c0\u6d4b\u672a\u901a\u8fc7 \u5de6\u8138\u906e\u6321\u7a0b\u5ea6\u8fc7\u9ad8',223124:'\u8d28\u91cf\u68c0\u6d4b\u672a\u901a\u8fc7 \u53f3\u8138\u906e\u6321\u7a0b\u5ea6\u8fc7\u9ad8',223125:'\u8d28\u91cf\u68c0\u6d4b\u672a\u901a\u8fc7 \u4e0b\u5df4\u906e\u6321\u7a0b\u5ea6\u8fc7\u9ad8',223126:'\u8d28\u91cf\u68c0\u6d4b\u672a\u901a\u8fc7 \u9f3b\u5b50\u906e\u6321\u7a0b\u5ea6\u8fc7\u9ad8',223127:'\u8d28\u91cf\u68c0\u6d4b\u672a\u901a\u8fc7 \u5634\u5df4\u906e\u6321\u7a0b\u5ea6\u8fc7\u9ad8',222901:'\u53c2\u6570\u6821\u9a8c\u521d\u59cb\u5316\u5931\u8d25',222902:'\u53c2\u6570\u6821\u9a8c\u521d\u59cb\u5316\u5931\u8d25',222903:'\u53c2\u6570\u6821\u9a8c\u521d\u59cb\u5316\u5931\u8d25',222904:'\u53c2\u6570\u6821\u9a8c\u521d\u59cb\u5316\u5931\u8d25',222905:'\u63a5\u53e3\u521d\u59cb\u5316\u5931\u8d25',222906:'\u63a5\u53e3\u521d\u59cb\u5316\u5931\u8d25',222907:'\u7f13\u5b58\u5904\u7406\u5931\u8d25',222908:'\u7f13\u5b58\u5904\u7406\u5931\u8d25',222909:'\u7f13\u5b58\u5904\u7406\u5931\u8d25',222910:'\u6570\u636e\u5b58\u50a8\u5904\u7406\u5931\u8d25',222911:'\u6570\u636e\u5b58\u50a8\u5904\u7406\u5931\u8d25',222912:'\u6570\u636e\u5b58\u50a8\u5904\u7406\u5931\u8d25',222913:'\u63a5\u53e3\u521d\u59cb\u5316\u5931\u8d25',222914:'\u63a5\u53e3\u521d\u59cb\u5316\u5931\u8d25',222915:'\u540e\u7aef\u670d\u52a1\u8fde\u63a5\u5931\u8d25',222916:'\u540e\u7aef\u670d\u52a1\u8fde\u63a5\u5931\u8d25',222304:'\u56fe\u7247\u5c3a\u5bf8\u592a\u5927',223128:'\u6b63\u5728\u6e05\u7406\u8be5\u7528\u6237\u7ec4\u7684\u6570\u636e',222361:'\u516c\u5b89\u670d\u52a1\u8fde\u63a5\u5931\u8d25'}");
          // The table is searched using the string form of the returned error_code. A code that is
          // not in the table yields a null message, so the dialog shows only its title.
          String errorMessage = errorCodeInfos.getString(jsonObject.getString("error_code"));
          // The progress dialog is hidden before the alert appears, so the two never show at the
          // same time.
          activity.hideProgressDialog();
          // The dialog cannot be cancelled, so the button below is the only way to dismiss it and
          // restart detection.
          AlertDialog ad = new AlertDialog
              .Builder(activity)
              .setIcon(android.R.drawable.ic_dialog_info)
              .setTitle("溫馨提示")
              .setCancelable(false)
              .setMessage(errorMessage)
              .setPositiveButton("確認" ,
                                 new DialogInterface.OnClickListener(){
                                   @Override
                                   public void onClick(DialogInterface dialog,int which){
                                     dialog.dismiss();
                                     // Detection restarts only after the user confirms, so
                                     // scanning does not resume while the error is still on
                                     // screen.
                                     activity.initFaceDetector();
                                   }
                                 }).show();
        }
      } else {
        // Reached when the request failed or returned no body. resp is added to the message as is,
        // and a null resp shows up as the text "null".
        activity.hideProgressDialog();
        // Same layout as the service-error dialog, cannot be cancelled and has a single confirming
        // button.
        AlertDialog ad = new AlertDialog
            .Builder(activity)
            .setIcon(android.R.drawable.ic_dialog_info)
            .setTitle("溫馨提示")
            .setCancelable(false)
            .setMessage("人脸比對失敗，請重新再試！\r\n异常信息：" + resp)
            .setPositiveButton("確認" ,
                               new DialogInterface.OnClickListener(){
                                 @Override
                                 public void onClick(DialogInterface dialog,int which){
                                   dialog.dismiss();
                                   // As on the other failure paths, the detector is re-initialised
                                   // only from the button handler.
                                   activity.initFaceDetector();
                                 }
                               }).show();
      }
    }
    catch (Exception e){
      // Catches parse and lookup failures from every branch above, including a null error_code or
      // result, and shows the exception message.
      activity.hideProgressDialog();
      // The dialog cannot be cancelled, so the user has to acknowledge the exception before face
      // detection begins again.
      AlertDialog ad = new AlertDialog
          .Builder(activity)
          .setIcon(android.R.drawable.ic_dialog_info)
          .setTitle("溫馨提示")
          .setCancelable(false)
          .setMessage("异常：" + e.getMessage())
          .setPositiveButton("確認" ,
                             new DialogInterface.OnClickListener(){
                               @Override
                               public void onClick(DialogInterface dialog,int which){
                                 dialog.dismiss();
                                 // Every failure path, including this one, returns to face
                                 // detection, so a failed comparison always leaves the screen
                                 // ready for another attempt.
                                 activity.initFaceDetector();
                               }
                             }).show();
    }
  }
}
