/*
 * Handles the server's reply to a face punch by showing its message in a dialog. If the message
 * contains "成功", confirming stores the first captured frame and the first-face flag for the
 * logged-in employee, then closes the activity. Any other message, a failed request or a parse
 * error clears the three frames and restarts capture, so the user can scan again.
 */
package com.valnovo.macfamily.main.workAttendance.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.util.AppUtil2;

class SignResultCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

	final FaceSignActivity signActivity;
	SignResultCallback(FaceSignActivity signActivity) {
		this.signActivity = signActivity;
	}

	@Override
	public void callback(boolean isSuccess, String response, HttpJsonAsyncOptions opt) {
		try {
			if (isSuccess && response != null) {
				// The same "errorMessage" field carries both success and failure text; the outcome
				// is decided only by whether it contains "成功".
				final String errorMessage = JSON.parseObject(response).getString("errorMessage");
				new AlertDialog.Builder(signActivity)
							.setIcon(android.R.drawable.ic_dialog_info)
							.setTitle("溫馨提示")
							.setCancelable(false)
							.setMessage(errorMessage)
							.setPositiveButton("確認", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
				                    // The employee number is read when the button is pressed and
				                    // is used as the prefix of both stored keys.
				                    final String empNo = AppUtil2.loadLoginUser(MainActivity.instance).getEmpNo();

									if (errorMessage.indexOf("成功") > -1) {
                                        // Storing "false" under "_firstFace" stops
                                        // FaceSignActivity from showing the first-scan hint again.
                                        AppUtil2.putConfig(MainActivity.instance, empNo + "_face", signActivity.faceImages[0]);
										AppUtil2.putConfig(MainActivity.instance, empNo + "_firstFace", "false");
										signActivity.finish();
									} else {
										// Same reset as FaceSignActivity.resetFaceImages, done
										// through the fields directly.
										signActivity.faceImages[0] = null;
                                        signActivity.faceImages[1] = null;
                                        signActivity.faceImages[2] = null;
										signActivity.cameraView.startCapture();
									}
								}
							}).show();
			} else {
				// The raw response is shown as the error detail; with no body it appears as
				// "null".
				new AlertDialog.Builder(signActivity)
							.setIcon(android.R.drawable.ic_dialog_info)
							.setTitle("溫馨提示")
							.setCancelable(false)
							.setMessage("人脸识别考勤签卡失敗，請重新再試！\r\n异常信息："+response)
							.setPositiveButton("確認", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
                                    signActivity.faceImages[0] = null;
                                    signActivity.faceImages[1] = null;
                                    signActivity.faceImages[2] = null;
                                    signActivity.cameraView.startCapture();
								}
							}).show();

			}
		} catch (Exception e) {
			// Reached when the response is not valid JSON; the user can retry with a fresh
			// capture.
			new AlertDialog.Builder(signActivity)
						.setIcon(android.R.drawable.ic_dialog_info)
						.setTitle("溫馨提示")
						.setCancelable(false)
						.setMessage("异常：" + e.getMessage())
						.setPositiveButton("確認", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
                                signActivity.faceImages[0] = null;
                                signActivity.faceImages[1] = null;
                                signActivity.faceImages[2] = null;
                                signActivity.cameraView.startCapture();
							}
						}).show();
		}
	}
}
