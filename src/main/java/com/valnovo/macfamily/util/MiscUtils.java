/*
 * Collects helpers used across screens. Most queries build a request through HttpJsonTask; on
 * success they parse the reply with fastjson, map a nested object or array to a bean with Gson,
 * and hand it to a ResultCallback, while failures mostly get no callback. Instance state serves
 * the date picker: showDatePicker fills cached option arrays and the wheel fields, which
 * DateTimeConfirmListener reads on confirm. The rest handles photo results, cache cleanup,
 * complaint screens and list reversal.
 */
package com.valnovo.macfamily.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.FromAffixDemand;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PageHint;
import com.valnovo.macfamily.bean.TableColumnDesc;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.datingbean.DatingChatPrivate;
import com.valnovo.macfamily.upload.ImageFilePickerAdapter;
import com.valnovo.macfamily.pubModel.fragment.ImageDialogFragment;
import com.valnovo.macfamily.main.party_union_committee.activity.ComplainPartyActivity;
import com.valnovo.macfamily.main.party_union_committee.activity.ComplainPartyDetailActivity;
import com.valnovo.macfamily.view.wheel.StrericWheelAdapter;
import com.valnovo.macfamily.view.wheel.WheelView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import droidninja.filepicker.FilePickerConst;

import text.JsonHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class MiscUtils {
    /**
     * Posts tableName and columnName with the stored token. On success the reply's types array
     * becomes a List<TableColumnDesc>, with Gson reading dates as yyyy-MM-dd'T'HH:mm:ss. The reply
     * must carry types. On failure callback is never called, so a caller cannot count on it to end
     * a wait.
     */
    public static void queryColumnDesc(Context context, final String tableName, String columnName, final ResultCallback callback) {
        HashMap values = JsonHelper.mapOf("tableName", tableName, "columnName", columnName);
        String token = AppUtil2.getToken(context);
        String url = Urls.queryColumnDesc.getValue();
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "查询中...", false,
                RequestType.POST, url, values, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean isState, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {
                if (isState) {
                    JSONObject jo = JSON.parseObject(result);
                    Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                    List<TableColumnDesc> data = (List<TableColumnDesc>) gson.fromJson(jo.getJSONArray("types").toJSONString(),
                            new TypeToken<List<TableColumnDesc>>() {
                            }.getType());
                    callback.onResult(data);
                }
            }
        });
        HttpJsonTask.launch(context, options);
    }
    /**
     * Sends the same request and parses it the same way as queryColumnDesc; only the endpoint
     * differs, so parsing changes belong in both.
     */
    public static void queryColumnDescBySiteno(Context context, final String tableName, String columnName, final ResultCallback callback) {
        HashMap values = JsonHelper.mapOf("tableName", tableName, "columnName", columnName);
        String token = AppUtil2.getToken(context);
        String url = Urls.queryColumnDescBySiteno.getValue();
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "查询中...", false,
                RequestType.POST, url, values, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean isState, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {
                if (isState) {
                    JSONObject jo = JSON.parseObject(result);
                    Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                    List<TableColumnDesc> data = (List<TableColumnDesc>) gson.fromJson(jo.getJSONArray("types").toJSONString(),
                            new TypeToken<List<TableColumnDesc>>() {
                            }.getType());
                    callback.onResult(data);
                }
            }
        });
        HttpJsonTask.launch(context, options);
    }
    /**
     * Receives a query result whose type depends on the caller: a List<TableColumnDesc>, a hint
     * String, an Employee, or null from queryHeadSignDeptMap. Receivers must cast to what their
     * query delivers.
     */
    public interface ResultCallback {
        void onResult(Object result);
    }

    public interface ResultMarker {

    }

    /**
     * Loads the attachment rules for a form and applies them to the picker list and a label.
     * formNo is upper-cased before sending, so it must not be null. tv must not be null whenever
     * the reply holds fromAffixDemand.
     */
    public static void loadAffixDemand(final Activity activity, String formNo, final RecyclerView rv, final TextView tv, final boolean needDesc) {
        HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(activity);
        builder.usePost();
        builder.setUrl(Urls.queryAffixDemand.getValue());
        builder.addParam("formNo", (Object) formNo.toUpperCase());
        builder.setToken(AppUtil2.getToken(activity));

        builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean isState, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {
                if (isState) {
                    JSONObject jo = JSON.parseObject(result);
                    Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                    JSONObject jResult = jo.getJSONObject("fromAffixDemand");
                    // With no fromAffixDemand object in the reply, neither view is touched.
                    if (jResult != null) {
                        FromAffixDemand fad = gson.fromJson(jResult.toJSONString(),
                                FromAffixDemand.class);
                        // Missing fields fall back to defaults: the placeholder text for the
                        // demand, type "0" and a maximum of 0 attachments.
                        final String data = fad.getAffixDemand() != null ? fad.getAffixDemand().toString() : "暫無數據";
                        String type = "0";
                        if (fad.getDescribeType() != null)
                            type = fad.getDescribeType().toString();
                        int c = 0;
                        if (fad.getMaxAffixAmount() != null)
                            c = fad.getMaxAffixAmount().intValue();
                        // When rv is given, its adapter must be an ImageFilePickerAdapter. The
                        // limit is applied even when it fell back to 0.
                        if (rv != null)
                            ((ImageFilePickerAdapter) rv.getAdapter()).setMaxCount(c);

                        // Link mode needs describeType "1" and "http" somewhere in the text, case
                        // ignored. Type "1" with "HTTP" inside gives a tappable label; type "0",
                        // or type "1" with plain text, just shows the text.
                        if ("1".equals(type) && data.toLowerCase().indexOf("http") > -1) {
                            // needDesc only swaps the label to the fixed prompt in blue. Without
                            // it the label keeps its earlier text but still opens the dialog on
                            // tap.
                            if (needDesc) {
                                tv.setText("查看附件要求詳情");
                                tv.setTextColor(Color.BLUE);
                            }
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // activity must be a FragmentActivity, or this cast fails when
                                    // the label is tapped.
                                    FragmentManager fTransaction = ((FragmentActivity) activity).getSupportFragmentManager();
                                    ImageDialogFragment temp = ImageDialogFragment.newInstance(data);
                                    temp.show(fTransaction, "Dialog");
                                }
                            });
                        } else {
                            tv.setText(data);
                        }
                    }
                }
            }
        }
        );
        builder.execute();
    }

    /**
     * Sends formNo as affixGroupNo to remove that group's files. The reply is ignored, so neither
     * success nor failure reaches the caller.
     */
    public static void removeAllAffix(Activity activity, String formNo) {
        HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(activity);
        builder.usePost();
        builder.setUrl(Urls.removeAllFileByGroupNoDefault.getValue());
        builder.addParam("affixGroupNo", (Object) formNo);
        builder.setToken(AppUtil2.getToken(activity));

        builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean isState, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {

            }
        }
        );
        builder.execute();
    }

    /**
     * Shows url full screen in a white popup centred over anchorView's window. anchorView is cast
     * to ImageView, so it must be one even though only its window is used. Tapping the image
     * dismisses the popup; it is also focusable and outside-touchable.
     */
    public void showImagePopup(final Activity activity, View anchorView, final String url) {
        View contentView = LayoutInflater.from(activity).inflate(
                R.layout.popwindow_image, null);
        ImageView image = (ImageView) contentView.findViewById(R.id.pop_image);
        ImageView anchorImage = (ImageView) anchorView;
        final com.bumptech.glide.RequestBuilder<Drawable> rb = com.bumptech.glide.Glide.with(activity).load(url);
        final PopupWindow popupWindow = new PopupWindow(contentView);
        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing())
                    popupWindow.dismiss();
            }
        });
        // The Glide request, the emptyimage_m resource and options holding stat_notify_sync as the
        // error image go to JsonHelper.loadInto for the popup's ImageView.
        JsonHelper.loadInto(R.drawable.emptyimage_m, JsonHelper.withError(android.R.drawable.stat_notify_sync, new com.bumptech.glide.request.RequestOptions()), rb, image);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.update();
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }


    /**
     * Reports an advert click: sourceType and sourceId go out as a JSON body on a GET without a
     * token, and the reply is ignored.
     */
    public static void addAdvertClick(final Activity activity, String sourceType, String sourceId) {
        final JSONObject jsonData = new JSONObject();
        jsonData.put("sourceType", sourceType);
        jsonData.put("sourceId", sourceId);
        HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(activity);
        builder.useGet();
        builder.setUrl(Urls.addAdvertClick.getValue());
        builder.setJsonData(jsonData.toJSONString());

        builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean isState, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {

            }
        }
        );
        builder.execute();
    }

    /**
     * Fetches the page hint for keyPath and passes rc only a non-null hint String. A failed
     * request, a missing pageHint object or a null hint leaves rc uncalled.
     */
    public void queryPageHint(final Activity activity, final ResultCallback rc, String keyPath) {

        HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(activity);
        builder.useGet();
        builder.setUrl(Urls.queryPageHintByAppKeyPath.getValue());
        builder.addParam("appKeyPath", (Object) keyPath);
        builder.setToken(AppUtil2.getToken(activity));

        builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean isState, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {
                if (isState) {
                    JSONObject jo = JSON.parseObject(result);
                    JSONObject jHint = jo.getJSONObject("pageHint");
                    if (jHint == null)
                        return;
                    PageHint value = JSON.parseObject(jHint.toJSONString(),
                            PageHint.class);
                    if (value.getHint() != null && value.getHint() != null)
                        rc.onResult(value.getHint());
                }
            }
        });
        builder.execute();
    }

    /**
     * On success rc receives null and the reply body is not read; on failure a toast is shown and
     * rc is not called.
     */
    public void queryHeadSignDeptMap(final Activity activity, final ResultCallback rc) {

        HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(activity);
        builder.useGet();
        builder.setUrl(Urls.queryHeadSignDeptMapByUser.getValue());
        builder.setToken(AppUtil2.getToken(activity));

        builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean isState, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {
                if (isState) {
                    rc.onResult(null);
                } else {
                    Toast.makeText(activity, "查询低阶代码失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.execute();
    }

    /**
     * Maps a one-letter brand code to its insurance name. "D" returns 医疗, while null or an
     * unlisted code such as "C" returns an empty string.
     */
    public static String getInsuranceName(String brandNo) {
        String string = "";
        if (brandNo == null)
            return string;
        switch (brandNo) {
            case "A":
                string = "养老";
                break;
            case "B":
                string = "生育";
                break;
            case "D":
                string = "医疗";
                break;
            case "E":
                string = "工伤";
                break;
            case "G":
                string = "集团自保";
                break;
        }
        return string;
    }

    /**
     * Looks up an employee by userNo and, unlike the other queries here, sends no token. rc
     * receives an Employee only when the reply holds an employee object.
     */
    public void queryEmployee(final Activity activity, String userNo, final ResultCallback rc) {
        String url = Urls.queryEmployeeInfo.getValue();
        HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(activity);
        builder.useGet();
        builder.setUrl(url);
        builder.addParam("userNo", (Object) userNo);
        builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean isState, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {
                if (isState) {
                    JSONObject jo = JSON.parseObject(result);
                    Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                    JSONObject jo2 = jo.getJSONObject("employee");
                    if (jo2 != null) {
                        Employee data = (Employee) gson.fromJson(jo2.toJSONString(),
                                new TypeToken<Employee>() {
                                }.getType());
                        rc.onResult(data);
                    }
                }
            }
        });
        builder.execute();
    }

    /**
     * Set only by the one-argument constructor; the no-argument constructor leaves it null.
     */
    Activity activity;
    public MiscUtils(Activity activity) {
        this.activity = activity;
    }
    public MiscUtils() {
    }
    /**
     * Option lists for the wheels, built on the first showDatePicker call and reused by later
     * calls on this instance, so the year range is fixed by that first call.
     */
    private String[] yearItems = null;
    private String[] monthItems = null;
    private String[] dayItems = null;
    private String[] hourItems = null;
    private String[] minuteItems = null;

    /**
     * Assigned when a picker dialog is built and read by DateTimeConfirmListener on confirm; each
     * new dialog replaces them.
     */
    WheelView yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel;

    /**
     * Opens a year-month-day picker and writes the chosen date into view when it is confirmed.
     * Each wheel's start index comes from today's Calendar values.
     */
    public void showDatePicker(final Context context, final View view) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getApplicationContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        View promptView = layoutInflater.inflate(R.layout.day_picker, null);
        alertDialogBuilder.setView(promptView);

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        // DAY_OF_MONTH counts from 1 while dayItems starts at 0, so day 7 becomes index 6, which
        // holds "07".
        int day = cal.get(Calendar.DAY_OF_MONTH) - 1;
        int hour = cal.get(Calendar.HOUR_OF_DAY);

        // The range covers seven years centred on the first call's year Y: items run from Y-3 to
        // Y+3, so index 3 is Y, the start index given to yearWheel.
        if (yearItems == null) {
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            int k = 0;
            yearItems = new String[7];
            for (int i = 0; i < 7; i++) {
                k = currentYear - 3 + i;
                yearItems[i] = String.valueOf(k);
            }
            monthItems = new String[12];
            for (int i = 0; i < monthItems.length; i++) {
                monthItems[i] = String.valueOf(i + 1);
                // Single-digit values get a leading zero, so 1 becomes "01"; days and hours follow
                // the same rule, keeping every field two digits wide.
                if (monthItems[i].length() < 2) {
                    monthItems[i] = JsonHelper.newBuilder("0").append(monthItems[i]).toString();
                }
            }
            dayItems = new String[31];
            for (int i = 0; i < dayItems.length; i++) {
                dayItems[i] = String.valueOf(i + 1);
                if (dayItems[i].length() < 2) {
                    dayItems[i] = JsonHelper.newBuilder("0").append(dayItems[i]).toString();
                }
            }
            hourItems = new String[24];
            for (int i = 0; i < hourItems.length; i++) {
                hourItems[i] = String.valueOf(i);
                if (hourItems[i].length() < 2) {
                    hourItems[i] = JsonHelper.newBuilder("0").append(hourItems[i]).toString();
                }
            }
            // Minutes offer only the whole and half hour.
            minuteItems = new String[]{"00", "30"};
        }

        yearWheel = createWheel(R.id.yearwheel, yearItems, 3, promptView);
        // Calendar.MONTH is zero-based, matching monthItems: March gives 2, and monthItems[2] is
        // "03".
        monthWheel = createWheel(R.id.monthwheel, monthItems, month, promptView);
        dayWheel = createWheel(R.id.daywheel, dayItems, day, promptView);
        // 设置对话框标题
        alertDialogBuilder.setTitle("");
        // withTime is false, so the confirmed text is the date alone; the listener also cancels
        // the dialog.
        alertDialogBuilder.setPositiveButton("确定",
                new DateTimeConfirmListener(this, false, view));
        alertDialogBuilder.show();

    }

    /**
     * Binds items to the wheel with id resId inside promptsView and selects index current. The
     * wheel is cyclic, so scrolling past the last item wraps to the first.
     */
    private WheelView createWheel(int resId, String[] items, int current, View promptsView) {
        WheelView wheel = (WheelView) promptsView.findViewById(resId);
        wheel.setAdapter(new StrericWheelAdapter(items));
        wheel.setCurrentItem(current);
        wheel.setCyclic(true);
        wheel.setInterpolator(new AnticipateOvershootInterpolator());
        return wheel;
    }


    /**
     * Deletes the photo temp files kept in the named folder of the app's external cache; a given
     * prefix or suffix limits it to the names that match, and removeDir drops the folder too.
     */
    public static void clearCache(Context context, String dirName, String prefix, String suffix, boolean removeDir) {
        // getExternalCacheDir can return null, and a null parent makes this a path relative to the
        // working directory.
        File dir = new File(context.getExternalCacheDir(), dirName);
        // listFiles returns null when the folder is missing or is not a directory, and then the
        // loop is skipped.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // A null prefix or suffix matches every name, and both tests must pass: prefix
                // "img" with suffix ".jpg" deletes img1.jpg but keeps img1.png.
                if ((prefix == null || file.getName().startsWith(prefix)) && (suffix == null || file.getName().endsWith(suffix))) {
                    file.delete();
                }
            }
        }
        // File.delete removes only an empty directory, so if the filters left any file the folder
        // stays and the failure is not reported.
        if (removeDir) {
            dir.delete();
        }
    }

    /**
     * Passes picked or captured photos to the ImageFilePickerAdapter on recyclerView; other
     * request codes are ignored.
     */
    public void onActivityResultPhotos(int requestCode, final RecyclerView recyclerView, final Intent data) {
        switch (requestCode) {
            case FilePickerConst.REQUEST_CODE_PHOTO: {
                if (null == data) {
                    return;
                }
                // The upload runs 100 ms later through a Handler on the calling thread's Looper,
                // so this must be called on a thread that has one, such as the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 选择你需要上传照片的地址集合，data从上文传递过来的
                        List<String> list = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        // The SELECTED_PHOTOS extra must be present, since its size sets the array
                        // length. An empty selection uploads nothing.
                        int cnt = list.size();
                        File[] fArray = new File[cnt];
                        for (int i = 0; i < list.size(); i++) {
                            String path = list.get(i);
                            fArray[i] = new File(path);
                        }
                        if (cnt > 0) {
                            ((ImageFilePickerAdapter) recyclerView.getAdapter()).upload(fArray);
                        }
                    }
                }, 100);

                break;
            }
            case FilePickerConst.REQUEST_CODE_CAMERA: {
                // The camera result is always read from temp.jpg at the external storage root.
                // data is not consulted, and the file is uploaded without checking that it exists.
                File file = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                File[] fArray = new File[]{file};
                ((ImageFilePickerAdapter) recyclerView.getAdapter()).upload(fArray);
                break;
            }
        }
    }

    /**
     * Opens a complaint screen from MainActivity.instance. A trailing L selects
     * ComplainPartyActivity, otherwise ComplainPartyDetailActivity. An S or C after complain
     * becomes the complain_type extra, otherwise it is empty. An unlisted type does nothing, and a
     * null type throws.
     */
    public static void openComplainPage(String type) {
        switch (type) {
            case "complain":
                Intent intent5 = new Intent(MainActivity.instance, ComplainPartyDetailActivity.class);
                intent5.putExtra("com.valnovo.macfamily.activity.ComplainPartyDetailActivity.complain_type", "");
                MainActivity.instance.startActivity(intent5);
                break;
            case "complainS":
                Intent intent3 = new Intent(MainActivity.instance, ComplainPartyDetailActivity.class);
                intent3.putExtra("com.valnovo.macfamily.activity.ComplainPartyDetailActivity.complain_type", "S");
                MainActivity.instance.startActivity(intent3);
                break;
            case "complainC":
                Intent intent4 = new Intent(MainActivity.instance, ComplainPartyDetailActivity.class);
                intent4.putExtra("com.valnovo.macfamily.activity.ComplainPartyDetailActivity.complain_type", "C");
                MainActivity.instance.startActivity(intent4);
                break;

            case "complainL":
                // The two activities receive extras under different key strings; each must match
                // the key its activity reads.
                Intent intent1 = new Intent(MainActivity.instance, ComplainPartyActivity.class);
                intent1.putExtra("com.valnovo.fujinfamily.activity.ComplainPartyActivity.complain_type", "");
                MainActivity.instance.startActivity(intent1);
                break;
            case "complainSL":
                Intent intent2 = new Intent(MainActivity.instance, ComplainPartyActivity.class);
                intent2.putExtra("com.valnovo.fujinfamily.activity.ComplainPartyActivity.complain_type", "S");
                MainActivity.instance.startActivity(intent2);
                break;
            case "complainCL":
                Intent intent6 = new Intent(MainActivity.instance, ComplainPartyActivity.class);
                intent6.putExtra("com.valnovo.fujinfamily.activity.ComplainPartyActivity.complain_type", "C");
                MainActivity.instance.startActivity(intent6);
                break;
        }
    }

    /**
     * 聊天消息时间较正序
     */
    public static List<DatingChatPrivate> reverseList(List<DatingChatPrivate> list) {
        List<DatingChatPrivate> newList = new ArrayList<DatingChatPrivate>();
        // Walks from the last index down. The i < size condition stays true as i falls, so the
        // break at i < 0 ends the loop. An empty list starts at -1 and returns empty, and [a, b,
        // c] gives [c, b, a] without changing the input.
        for (int i = list.size() - 1; i < list.size(); i--) {
            if (i < 0) break;
            newList.add(list.get(i));
        }
        return newList;
    }
}
