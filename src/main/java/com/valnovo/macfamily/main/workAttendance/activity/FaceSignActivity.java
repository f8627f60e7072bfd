/*
 * Runs a GPS-gated face-recognition punch. onCreate loads the attendance areas and thresholds,
 * then polls the stored location once a second until the fix is within distanceScope of some area,
 * or a one-minute timeout ends the activity. On a match it switches to the camera layout, and
 * FaceCaptureListener collects frames into faceImages. compareFace sends the first frame and
 * faceImage to the remote match service, and manualSign posts the punch, whose reply
 * SignResultCallback handles. The fields are shared state read by the poller, the callbacks and
 * the helper classes.
 */
package com.valnovo.macfamily.main.workAttendance.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.main.workAttendance.activity.face.CameraView;
import com.valnovo.macfamily.main.workAttendance.activity.face.FaceView;
import com.valnovo.macfamily.main.workAttendance.bean.FaceArea;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.Backend;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SystemUtil;
import com.valnovo.macfamily.view.CustomMask;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.Iterator;
import java.util.List;

public class FaceSignActivity extends Activity {
	/**
	 * Runs locationPoller and, after an area match, the 60-second SignTimeoutRunnable that
	 * replaces it.
	 */
	final Handler handler = new Handler();
	/**
	 * Only carries the area-search timeout, so it can be cancelled apart from the poller.
	 */
	final Handler timeoutHandler = new Handler();
	/**
	 * signAddress and areaNo are overwritten from the matched FaceArea before any punch is sent;
	 * signType stays "1" in this code.
	 */
	String faceImage, accessToken, signType = "1", signAddress = "B",areaNo="JC-B-A4";
	Runnable locationPoller, timeoutRunnable;
	CustomMask progressMask = null;
	/**
	 * These three defaults are also restored by queryFaceAreas whenever the server returns 0 for
	 * them.
	 */
	int distanceScope = 30;
	int matchScore = 60;
	float liveThreshold = 0.45f;
	private int orientation;
	private SensorManager sensorManager;
	private Sensor sensor;
	private OrientationListener orientationListener;
	private List<FaceArea> faceAreas;
	CameraView cameraView;
	FaceView faceView;
	TextView checkedHint;
	/**
	 * Filled by the capture listener; only element 0 is ever sent for comparison or stored after a
	 * successful punch.
	 */
	String[] faceImages = new String[]{null,null,null};
	Bitmap faceBitmap;
    /**
     * Cleared just before the mask is closed on an area match, so that dismissal does not finish
     * the activity; any other dismissal, such as a touch outside, does.
     */
    private boolean finishOnDismiss = true;

	private boolean locationEnabled = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If updates cannot start, the method returns before any poller, timeout or mask exists,
		// leaving an empty activity.
		if (!(locationEnabled = SystemUtil.startLocationUpdates(this)))
			return;
		try {
			progressMask = CustomMask.mask(this, "正在檢測GPS位置信息...\n\n\n\n\n\n\n請在離刷卡點較近的室外或靠室外窗戶邊打開此功能，方可檢測到打卡区域。");
			progressMask.setCanceledOnTouchOutside(true);
			progressMask.setCancelable(true);
			progressMask.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					if (finishOnDismiss) {
						finish();
					}
				}
			});

			// Zero coordinates are sent only so that the area list, thresholds and accessToken
			// load before the first fix arrives.
			queryFaceAreas(0, 0);

		} catch (Exception e) {
		}

		// The poller reads and then blanks this key on every tick, so only fixes written after
		// this point are used.
		AppUtil2.putConfig(this, "location", "");
		final String empNo = AppUtil2.loadLoginUser(MainActivity.instance).getEmpNo();
		MainActivity.instance.scheduleLocationReset(true);
		locationPoller = new Runnable() {

			@Override
			public void run() {
				// Returns without re-posting itself, so polling stops here and only the one-minute
				// timeout still runs.
				if (SystemUtil.locationManager == null) {
					SystemUtil.startLocationUpdates(MainActivity.instance);
					return;
				}

				String location = AppUtil2.getConfig(FaceSignActivity.this, "location");
				AppUtil2.putConfig(FaceSignActivity.this, "location", "");

				if (location != null && !"".equals(location)) {
					progressMask.setTitle("正在查詢打卡区域...");
					try {
						// The stored value is expected as "longitude,latitude"; a malformed value
						// throws into the empty catch below, which also skips the re-post.
						String[] split = location.split(",");
						double longitude = Double.parseDouble(split[0]);
						double latitude = Double.parseDouble(split[1]);
						if (faceAreas != null) {
							double minDistance = 9999.0;
							for (FaceArea faceArea : faceAreas) {
								double longitude1 = faceArea.getLongitude();
								double latitude1 = faceArea.getLatitude();
								float[] results = new float[1];
								// distanceBetween takes latitude first and writes the distance in
								// metres into results[0].
								Location.distanceBetween(latitude, longitude, latitude1, longitude1, results);
								float distance = results[0];
								if (distance < minDistance) {
									minDistance = distance;
								}

								// The first area in list order that is closer than distanceScope
								// wins, e.g. 25 m against a scope of 30 matches, while exactly 30
								// does not.
								if (distance < distanceScope) {
									// The flag must be cleared before unmask, because unmask
									// dismisses the mask and would otherwise finish the activity.
									finishOnDismiss = false;
									progressMask.unmask();
									handler.removeCallbacks(locationPoller);
									timeoutHandler.removeCallbacks(timeoutRunnable);
									Toast.makeText(FaceSignActivity.this, "檢測到刷臉打卡區域！" + faceArea.getAreaDesc(), Toast.LENGTH_SHORT).show();
									signAddress = faceArea.getFactoryAreaNo();
									// For a "*" area the description picks the code; if it
									// contains neither letter, areaNo keeps its previous value.
									if ("*".equals(faceArea.getAreaNo())) {
										if (faceArea.getAreaDesc().indexOf("A") > -1) {
											areaNo = "JC-A-AF3";
										} else if (faceArea.getAreaDesc().indexOf("B") > -1) {
											areaNo = "JC-B-A4";
										}
									} else {
										areaNo = faceArea.getAreaNo();
									}

									setContentView(R.layout.activity_facescan);
									Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
									int numberOfCameras = Camera.getNumberOfCameras();
									boolean existsFrontCamera = false;
									for (int i = 0; i < numberOfCameras; i++) {
										Camera.getCameraInfo(i, cameraInfo);
										if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
											existsFrontCamera = true;
											break;
										}
									}
									// Both the poller and the timeout are already removed at this
									// point, so the activity stays on the scan layout with no
									// camera or timer.
									if (!existsFrontCamera) {
										Toast.makeText(FaceSignActivity.this, "没有前置摄像头", Toast.LENGTH_SHORT).show();
										return;
									}
									sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
									// The listener below stores values[0] of this light sensor,
									// cast to int, in orientation.
									sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
									orientationListener = new OrientationListener();
									sensorManager.registerListener(orientationListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);

									checkedHint = findViewById(R.id.checked_hint);
									cameraView = findViewById(R.id.camera_view);
									faceView = findViewById(R.id.face_view);
									cameraView.setFaceView(faceView);
									cameraView.setOnFaceDetectedListener(new FaceCaptureListener(FaceSignActivity.this));

									// Reusing the field lets onDestroy cancel this runnable
									// through the same removeCallbacks call.
									locationPoller = new SignTimeoutRunnable(FaceSignActivity.this);
									handler.postDelayed(locationPoller,60000L);
									return;
								}
							}
							// Example: nearest area 95 m away, scope 30 gives Math.floor(65.0),
							// shown as "65.0米".
							progressMask.setTitle("正在查詢打卡区域...\n\n\n\n請在離刷卡點較近的室外或靠室外窗戶邊，方可檢測到打卡区域,目前距離最近刷卡點還有" + Math.floor(minDistance - distanceScope) + "米");
							handler.postDelayed(locationPoller, 1000L);
						} else {
							// When the areas have not loaded yet, they are requested again with
							// the current fix while polling continues.
							queryFaceAreas(longitude, latitude);
							handler.postDelayed(locationPoller, 1000L);
						}
					} catch (Exception e) {
					}
				} else {
					progressMask.setTitle("正在檢測GPS位置信息...\n\n\n\n\n\n\n請在離刷卡點較近的室外或靠室外窗戶邊打開此功能，方可檢測到打卡区域。");
					// on the test server, query with fixed coordinates instead of waiting for GPS
					if (Urls.base.getValue().indexOf("10.65.11.102") > 0) {
						// This branch does not re-post the poller, so a successful query here is
						// the only thing that can still change the screen before the timeout.
						queryFaceAreas(112.88227061, 35.50108332);
					} else {
						handler.postDelayed(locationPoller, 1000L);
					}
				}
			}
		};

		// Fires one minute after onCreate unless an area match removes it; confirming the dialog
		// finishes the activity.
		timeoutRunnable = new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(FaceSignActivity.this)
						.setIcon(android.R.drawable.ic_dialog_info)
						.setTitle("溫馨提示")
						.setCancelable(false)
						.setMessage("刷卡區域檢測超时，请到指定區域重新打开人脸识别打卡功能！")
						.setPositiveButton("確認", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
								dialog.dismiss();
							}
						}).show();
			}
		};

		handler.postDelayed(locationPoller,1000L);
        timeoutHandler.postDelayed(timeoutRunnable, 1000L * 60);

		// The hint shows until SignResultCallback stores "false" under this key after a successful
		// punch.
		if (!"false".equals(AppUtil2.getConfig(MainActivity.instance, empNo + "_firstFace"))) {
			new AlertDialog.Builder(FaceSignActivity.this)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setTitle("溫馨提示")
					.setCancelable(false)
					.setMessage("第一次進行面部識別，如果失敗請多嘗試幾次，成功之后識別率會顯著提升！")
					.setPositiveButton("確認", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Every step is guarded by one catch, so a failure in an early step silently skips the
		// later cleanup.
		try {
			AppUtil2.putConfig(this, "location", "");
			MainActivity.instance.scheduleLocationReset(false);
			handler.removeCallbacks(locationPoller);
			timeoutHandler.removeCallbacks(timeoutRunnable);
			if (sensorManager != null) {
				sensorManager.unregisterListener(orientationListener);
			}
			if (cameraView != null) {
				// Called directly with null to release the camera, since the view may not be torn
				// down before the activity goes.
				cameraView.surfaceDestroyed(null);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Clearing all three slots lets the capture listener gather a fresh set of frames from the
	 * first one.
	 */
	void resetFaceImages() {
		faceImages[0] = null;
		faceImages[1] = null;
		faceImages[2] = null;
		cameraView.startCapture();
	}

	/** Closes the area-search mask if it is still shown. */
	static void hideProgress(FaceSignActivity activity) {
		activity.hideProgressDialog();
	}

	void hideProgressDialog() {
		if (progressMask != null && progressMask.isShowing()) {
			progressMask.unmask();
		}
	}

	/** Starts a new scan: the captured frames are dropped and the camera looks for a face again. */
	static void resetSign(FaceSignActivity activity) {
		activity.resetFaceImages();
	}

	void initFaceDetector() {
		resetFaceImages();
	}

	/** The frames passed the liveness check: the first is compared with the badge photo. */
	static void proceedSign(FaceSignActivity activity) {
		activity.compareFace();
	}

	/** The face matches the badge photo: the punch is sent. */
	void onFaceCompareSuccess() {
		manualSign();
	}

	/**
	 * The punch carries the area chosen during the location match; its reply goes to
	 * SignResultCallback.
	 */
	void manualSign() {
		String url = Urls.faceManualSign.getValue();
		JSONObject parm = new JSONObject();
		parm.put("signAddress", signAddress);
		parm.put("areaNo", areaNo);
		parm.put("signType", signType);
		String token = AppUtil2.getToken(this);
		HttpJsonTask.launch(this, new HttpJsonAsyncOptions(RequestType.POST, url, null, parm, token, new SignResultCallback(this)));
	}

	/**
	 * Requires accessToken from queryFaceAreas and a captured frame in faceImages[0].
	 */
	void compareFace() {
		String url = Backend.url("https://aip.baidubce.com/rest/2.0/face/v3/match?access_token=" + accessToken);
		JSONObject referenceFace = new JSONObject();
		JSONObject capturedFace = new JSONObject();
		// The reference photo is sent with no quality check, while the captured frame below gets
		// LOW quality control; liveness is off for both because the frames were checked before
		// this call.
		referenceFace.put("image_type", "BASE64");
		referenceFace.put("face_type", "LIVE");
		referenceFace.put("quality_control", "NONE");
		referenceFace.put("liveness_control", "NONE");
		referenceFace.put("image", faceImage);
		capturedFace.put("image_type", "BASE64");
		capturedFace.put("face_type", "LIVE");
		capturedFace.put("quality_control", "LOW");
		capturedFace.put("liveness_control", "NONE");
		capturedFace.put("image", faceImages[0]);
		JSONArray images = new JSONArray();
		images.add(referenceFace);
		images.add(capturedFace);
		HttpJsonTask.launch(this, new HttpJsonAsyncOptions(true, "對比中...", url, images, new FaceCompareCallback(this)));
	}

	/**
	 * The reply sets faceAreas, distanceScope, liveThreshold, matchScore and accessToken, which
	 * the poller and the face steps read.
	 */
	private void queryFaceAreas(double longitude, double latitude) {
		RequestType requestType = RequestType.POST;
		String token = AppUtil2.getToken(FaceSignActivity.this);
		String url = Urls.queryFaceArea.getValue();
		com.alibaba.fastjson.JSONObject parm = new com.alibaba.fastjson.JSONObject();
		parm.put("lat1", latitude);
		parm.put("lon1", longitude);
		HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, "", false, requestType, url, parm, token,
				new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
					@Override
					public void callback(boolean isSuccess, String response, HttpJsonAsyncOptions opt) {
						try {
							if (isSuccess && response != null) {
								com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response);
								// The date format matters only if FaceArea has date fields; the
								// list is read with Gson from fastjson's JSON text.
								Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
								com.alibaba.fastjson.JSONArray array = jsonObject.getJSONArray("faceAreaList");
								// A reply without "faceAreaList" means no area is defined, and the
								// activity ends after the dialog.
								if (array != null) {
									faceAreas = gson.fromJson(array.toJSONString(), new TypeToken<List<FaceArea>>() {
									}
											.getType());
									// fastjson's getIntValue and getFloatValue give 0 for missing
									// keys, which the checks below turn back into the defaults,
									// e.g. no "matchScore" gives 60.
									distanceScope = jsonObject.getIntValue("distanceScope");
                                    liveThreshold = jsonObject.getFloatValue("faceLiveThreshold");
                                    matchScore = jsonObject.getIntValue("matchScore");
                                    accessToken = jsonObject.getString("accessToken");
									if (distanceScope == 0) {
										distanceScope = 30;
									}
									if (liveThreshold == 0) {
                                        liveThreshold = 0.45f;
                                    }
									if (matchScore == 0) {
                                        matchScore = 60;
                                    }
								} else {
									progressMask.unmask();
									new AlertDialog.Builder(FaceSignActivity.this)
											.setIcon(android.R.drawable.ic_dialog_info)
											.setTitle("溫馨提示")
											.setCancelable(false)
											.setMessage("您的考勤区域还未定义，暂无法使用此功能！")
											.setPositiveButton("確認", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													finish();
												}
											}).show();
								}
							} else if (response != null) {
								progressMask.unmask();
								String errorMessage = JSON.parseObject(response).getString("errormessage");
								new AlertDialog.Builder(FaceSignActivity.this)
										.setIcon(android.R.drawable.ic_dialog_info)
										.setTitle("溫馨提示")
										.setCancelable(false)
										.setMessage(errorMessage)
										.setPositiveButton("確認", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												finish();
											}
										}).show();
							}
						} catch (Exception e) {
							// Any parse error also ends the activity, showing the exception's
							// message.
							new AlertDialog.Builder(FaceSignActivity.this)
									.setIcon(android.R.drawable.ic_dialog_info)
									.setTitle("溫馨提示")
									.setCancelable(false)
									.setMessage(e.getMessage())
									.setPositiveButton("確認", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											finish();
										}
									}).show();
						}
					}
				});
		HttpJsonTask.launch(this, options);
	}

	/**
	 * Keeps only the first sensor value; nothing in this class reads orientation.
	 */
	private class OrientationListener implements SensorEventListener {

		@Override
		public void onSensorChanged(SensorEvent sensorEvent) {
			FaceSignActivity.this.orientation = (int) sensorEvent.values[0];
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int i) {

		}
	}
}
