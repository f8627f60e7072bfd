/*
 * Attendance check-in screen: it fetches the employee's check-in areas from the web service, draws
 * each one as a circle on a satellite map and starts continuous location updates. Each fix is
 * matched against the areas to show the distance and whether check-in is allowed. The orientation
 * sensor keeps the heading on the map current. The check-in click and the verification step are
 * handled by separate listener and callback classes. When a verification result returns with
 * isVerify set, the current coordinates are posted as a check-in record.
 */
package com.valnovo.macfamily.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.valnovo.macfamily.bean.ApiName;
import com.valnovo.macfamily.bean.AttendanceDayStr;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PositionLocation;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.databinding.AttendanceSignInBinding;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.verify.VerifyManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AttdntSignInActivityCopy extends AppCompatActivity implements SensorEventListener {

    AttendanceSignInBinding binding;

    Activity context = null;
    LocationClient locationClient;
    /**
     * Filled only by loadSignInAreas, which clears it first so that a reload never duplicates
     * areas; the location listener scans it on every fix.
     */
    List<PositionLocation> signInLocations = new ArrayList<>();
    /**
     * Set to 0 when no areas were found, 1 when areas are loaded or the user is outside all of
     * them, and 3 when the latest fix lies inside an area.
     */
    Integer signInState = 0;
    /**
     * Lets only the first location fix supply the heading; after that the orientation sensor
     * updates it.
     */
    Boolean firstLocate = true;
    /**
     * Created in the area-load callback before location updates start, because the location
     * listener and onSensorChanged write straight into its fields.
     */
    PositionLocation currentLocation;
    /**
     * Starts as the first loaded area and is then replaced by the area the user is inside or the
     * nearest one; its address becomes the check-in remark.
     */
    PositionLocation targetLocation;
    BaiduMap map;
    /*
     * 传感器
     */
    SensorManager sensorManager;
    /**
     * Last orientation reading, used by onSensorChanged to ignore changes of one degree or less.
     */
    double lastDirection = 0f;
    /**
     * Labels for the mock-GNSS probability reported with each fix, from -1 (unrecognised) through
     * 3. Any value without a key gets null from get.
     */
    HashMap<Integer, String> mockGnssLevels = new HashMap<Integer, String>() {{
        put(-1, "无法识别");
        put(0, "高");
        put(1, "中");
        put(2, "低");
        put(3, "极低");
    }};

    /**
     * Requests the areas for the logged-in employee number. On success it fills signInLocations,
     * sets the prompt, starts locating and loads today's record. An empty list hides the check-in
     * button instead.
     */
    private void loadSignInAreas() {
        String token = AppUtil2.getToken(context);
        JSONObject requestBody = new JSONObject();
        JSONObject jo = new JSONObject();

        jo.put("empNo", AppUtil2.getUserNo(context));

        requestBody.put("name", ApiName.GET_ATT_AREA.getName());
        requestBody.put("bodyJson", jo.toJSONString());
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(
                RequestType.POST,
                Urls.queryWebServiceApi.getValue(),
                requestBody,
                token,
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    @Override
                    public void callback(boolean result, String json, HttpJsonAsyncOptions options) {
                        // A Handler made without a Looper argument binds to the calling thread's
                        // looper, so the UI work runs as a posted task on that thread.
                        Handler handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (result) {
                                    JSONObject jsonObject = JSON.parseObject(json);
                                    // The objects field holds JSON as a string, so it is parsed a
                                    // second time before data is read.
                                    JSONObject object = JSON.parseObject(jsonObject.getString("objects"));
                                    JSONArray jsonArray = object.getJSONArray("data");
                                    signInLocations.clear();
                                    if (jsonArray.size() > 0) {
                                        for (int i = 0; i < jsonArray.size(); i++) {
                                            JSONObject getObject = jsonArray.getJSONObject(i);
                                            PositionLocation location = new PositionLocation("checkIn");
                                            location.longitude = getObject.getDouble("a_lng");
                                            location.latitude = getObject.getDouble("a_lat");
                                            location.address = getObject.getString("address");
                                            location.range = getObject.getInteger("a_range");
                                            // The setters are fed the same coordinates that were
                                            // just assigned to the public fields, so both forms
                                            // hold the area's position before distanceTo is used
                                            // on it.
                                            location.setLongitude(location.longitude);
                                            location.setLatitude(location.latitude);
                                            signInLocations.add(location);
                                        }
                                        // The first area is the default target until location
                                        // fixes pick the one the user is inside or nearest to.
                                        targetLocation = signInLocations.get(0);
                                        // 提示打卡文本
                                        if (signInLocations.size() > 1) {
                                            binding.title.setText("请到指定考勤区域内打卡");
                                        } else {
                                            TextView view = binding.title;
                                            view.setText("请到 " + targetLocation.address + " 区域内打卡");
                                        }
                                        binding.longitude.setText(targetLocation.longitude.toString());
                                        binding.latitude.setText(targetLocation.latitude.toString());
                                        // 获取当前定位
                                        currentLocation = new PositionLocation("now");
                                        binding.checkIn.setVisibility(View.VISIBLE);
                                        // 开始定位
                                        startLocation(signInLocations);
                                        signInState = 1;
                                        // 加载是否打卡信息
                                        loadTodayAttendance();
                                    } else {
                                        signInState = 0;
                                        binding.checkIn.setVisibility(View.GONE);
                                        binding.title.setText("未找到打卡地点");
                                        showToast("请联系人资进行远程考勤配置", 2000);
                                    }
                                } else {
                                    // On failure the response text itself is shown as the message.
                                    showToast(json, 2000);
                                }
                            }
                        });


                    }
                });
        HttpJsonTask.launch(context, options);

    }

    /**
     * 开始定位
     */
    private void startLocation(List<PositionLocation> targetLocations) {
        // Privacy consent has to be set before the LocationClient is constructed.
        LocationClient.setAgreePrivacy(true);
        try {
            locationClient = new LocationClient(this);

            LocationClientOption option = new LocationClientOption();
            //可选，设置是否打开gps。默认：false
            option.setOpenGps(true);

            // The coordinate type must match the area coordinates the circles and distances are
            // compared against.
            option.setCoorType("bd09ll");
            //可选，设置发起定位请求的间隔，需设置1000ms及以上，单位ms
            option.setScanSpan(1000);
            //可选，设置定位模式，默认高精度,，定位场景设置为Hight_Accuracy：高精度定位模式，同时发起网络定位和gps定位，返回精度高的一个结果。
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            // Mock-GNSS detection still reports a probability per fix, which the listener shows in
            // the trust field.
            option.setEnableSimulateGnss(false);
            //可选，设置是否需要地址信息，默认不需要；详细地址信息
            option.setIsNeedAddress(true);
            //可选，设置是否需要位置语义化结果，默认不需要
            option.setIsNeedLocationDescribe(true);
            //可选，设置是否需要POI结果，默认不需要
            option.setIsNeedLocationPoiList(true);
            option.setIgnoreKillProcess(false);
            option.SetIgnoreCacheException(false);
            for (PositionLocation location : targetLocations) {
                LatLng latLng = new LatLng(location.latitude, location.longitude);
                CircleOptions circleOptions = new CircleOptions()
                        .center(latLng)
                        .radius(location.range)
                        .fillColor(0x384D73B3)
                        .stroke(new Stroke(0x5, 0x784D73B3));
                map.addOverlay(circleOptions);
            }
            MapStatusUpdate status = MapStatusUpdateFactory.zoomTo(100);
            map.setMapStatus(status);

            MyLocationConfiguration configuration = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.FOLLOWING, true, null, 0xAAFFFF88, 0xAA00FF00);
            map.setMyLocationConfiguration(configuration);

            locationClient.setLocOption(option);
            //注册监听函数
            LocationReceiver myLocationListener = new LocationReceiver();
            this.locationClient.registerLocationListener(myLocationListener);
            this.locationClient.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 加载今日是否打卡
     */
    public void loadTodayAttendance() {
        Date date = new Date();

        RequestType requestType = RequestType.GET;
        String url = Urls.queryAtteemploymentByEmpNoAndDateStr.getValue();
        String token = AppUtil2.getToken(this);

        SimpleDateFormat simpleDateFormat = getSimpleDateFormat();

        HashMap<String, Object> params = new HashMap<>();
        params.put("attendenceStr", simpleDateFormat.format(date));

        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(
                false,
                "",
                false,
                requestType,
                url,
                params,
                token,
                (isSuccess, json, options1) -> {
                    if (isSuccess) {
                        JSONObject jsonObject = JSON.parseObject(json);
                        // The date pattern lets Gson read timestamps of the form year-month-day, a
                        // literal T, then hour:minute:second, inside the attendance records.
                        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                        JSONArray array = jsonObject.getJSONArray("attendanceDayStrs");
                        if (array != null) {
                            // Only the first record is shown. An empty array shows no record.
                            List<AttendanceDayStr> list = gson.fromJson(array.toJSONString(), new TypeToken<List<AttendanceDayStr>>() {
                            }.getType());
                            AttendanceDayStr attendanceDayStr = (list == null || list.isEmpty()) ? null : list.get(0);
                            if (attendanceDayStr != null) {
                                binding.hasCheckIn.setVisibility(View.VISIBLE);
                                binding.hasCheckIn.setText(attendanceDayStr.getAltStr() + attendanceDayStr.getAttStr() + attendanceDayStr.getWorkTypeStr());
                            } else {
                                binding.hasCheckIn.setVisibility(View.GONE);
                            }
                        } else {
                            // Reached when the response has no attendanceDayStrs array. A failed
                            // request shows nothing.
                            showToast("转换错误", 2000);
                        }
                    }
                }
        );
        HttpJsonTask.launch(this, options);
    }

    @NonNull
    private SimpleDateFormat getSimpleDateFormat() {
        return new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            boolean isVerify = data.getBooleanExtra("isVerify", false);
            if (isVerify) {
                String token = AppUtil2.getToken(context);
                JSONObject requestBody = new JSONObject();
                JSONObject jo = new JSONObject();

                jo.put("empNo", AppUtil2.getUserNo(context));
                // Coordinates go to the server as strings, built with String.valueOf.
                jo.put("lng", String.valueOf(currentLocation.longitude));
                jo.put("lat", String.valueOf(currentLocation.latitude));
                jo.put("remark", targetLocation.address);

                requestBody.put("name", ApiName.INSERT_ATT_CARD_WORK.getName());
                requestBody.put("bodyJson", jo.toJSONString());
                HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(
                        RequestType.POST,
                        Urls.queryWebServiceApi.getValue(),
                        requestBody,
                        token,
                        new AttdntSignInResultCallback(AttdntSignInActivityCopy.this));
                HttpJsonTask.launch(context, options);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtil2.applyActionBarStatus(this, getSupportActionBar());
        binding = AttendanceSignInBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        context = this;

        binding.toDetile.setOnClickListener(new SignInClickListener(this));

        map = binding.map.getMap();
        // The my-location layer has to be on for the location data pushed by LocationReceiver to
        // appear.
        map.setMyLocationEnabled(true);
        map.setMapType(BaiduMap.MAP_TYPE_SATELLITE);

        // 打开传感器
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);

        boolean hasPermission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION");
            // Zero is PackageManager.PERMISSION_GRANTED. Any other result asks the user.
            if (permissionCheck != 0) {
                requestPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 301);
            } else {
                hasPermission = true;
            }
        }
        if (hasPermission) {
            loadSignInAreas();
        }

        binding.checkIn.setOnClickListener(new AttdntSignInClickListener(this));
    }

    /**
     * 定位事件
     */
    public class LocationReceiver extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Fixes are skipped when null or when the map view is gone.
            if (bdLocation != null && binding.map != null) {
                double latitude = bdLocation.getLatitude();
                double longitude = bdLocation.getLongitude();
                String coorType = bdLocation.getCoorType();
                float accuracy = bdLocation.getRadius();
                float direction = bdLocation.getDirection();
                int locType = bdLocation.getLocType();
                int mockGnssStrategy = bdLocation.getMockGnssStrategy();

                currentLocation.longitude = longitude;
                currentLocation.latitude = latitude;
                currentLocation.coorType = coorType;
                currentLocation.accuracy = accuracy;
                // Later headings come from onSensorChanged, so only the first fix's direction is
                // used.
                if (firstLocate) {
                    currentLocation.direction = direction;
                    firstLocate = false;
                }
                MyLocationData locationData = new MyLocationData.Builder()
                        .accuracy(currentLocation.accuracy)
                        .direction(currentLocation.direction)
                        .latitude(currentLocation.latitude)
                        .longitude(currentLocation.longitude).build();
                map.setMyLocationData(locationData);
                int mockGnssProbability = bdLocation.getMockGnssProbability();
                binding.trust.setText(mockGnssLevels.get(mockGnssProbability));

                currentLocation.setLatitude(currentLocation.latitude);
                currentLocation.setLongitude(currentLocation.longitude);
                // Finds the first area the fix lies strictly inside, else the nearest one.
                // Example: A with range 100 at 150 m, then B with range 200 at 120 m. A sets
                // distance 150 with closeLocation A, then B is inside, so the target is B and the
                // distance is 120.
                double distance = Double.MAX_VALUE;
                boolean isIn = false;
                PositionLocation closeLocation = null;
                for (PositionLocation target : signInLocations) {
                    double tempMinDistance = currentLocation.distanceTo(target);
                    if (tempMinDistance < target.range) {
                        isIn = true;
                        targetLocation = target;
                        distance = tempMinDistance;
                        break;
                    } else if (tempMinDistance < distance) {
                        distance = tempMinDistance;
                        closeLocation = target;
                    }
                }
                // When no area contains the fix, the nearest area becomes the target. An empty
                // list leaves the previous target.
                if (!isIn) {
                    if (closeLocation != null) {
                        targetLocation = closeLocation;
                    }
                }
                if (targetLocation != null) {
                    binding.longitude.setText(targetLocation.longitude.toString());
                    binding.latitude.setText(targetLocation.latitude.toString());
                }
                TextView view = binding.far;
                // The distance is truncated to whole metres. If the area list is empty,
                // Double.MAX_VALUE casts to Integer.MAX_VALUE.
                view.setText((int) distance + "米");
                if (isIn) {
                    //可以打卡
                    signInState = 3;
                    binding.checkInText.setText("打卡");
                    binding.checkInText.setTextColor(Color.parseColor("#006DF3"));
                } else {
                    //不可以打卡
                    signInState = 1;
                    binding.checkInText.setText("未在打卡区域");
                    binding.checkInText.setTextColor(Color.parseColor("#F3A200"));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (locationClient != null) {
            locationClient.stop();
        }
        if (map != null) {
            map.setMyLocationEnabled(false);
        }
        binding.map.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The sensor is unregistered while paused and registered again in onResume, matching the
        // map view's own lifecycle calls.
        sensorManager.unregisterListener(this);
        binding.map.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Loads areas once the dialog for request 301 returns.
        if (requestCode == 301) {
            loadSignInAreas();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
        binding.map.onResume();
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        double x = sensorEvent.values[SensorManager.DATA_X];
        if (Math.abs(x - lastDirection) > 1.0) {
            // The sensor can fire before the area load has created currentLocation.
            if (currentLocation != null) {
                currentLocation.direction = (float) x;
            }
        }
        lastDirection = x;
    }

    /**
     * Starts verification; text is handed to SignInVerifyCallback along with this activity.
     */
    void startVerify(String text) {
        VerifyManager.getInstance().verify(context, new SignInVerifyCallback(this, text));
    }

    void showToast(String message, Integer duration) {
        // The toast is made with empty text and the message set afterwards; duration is passed to
        // makeText as given.
        Toast toast = Toast.makeText(context, "", duration);
        toast.setText(message);
        toast.show();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
