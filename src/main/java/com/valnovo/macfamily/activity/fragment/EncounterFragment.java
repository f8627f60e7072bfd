/*
 * Shows dating members as swipeable cards in a ViewPager and reloads them when the device is
 * shaken. The first load, started from onCreateView, only fills the pager. A strong enough
 * accelerometer change unregisters the shake listener and loads again; that reload vibrates and
 * opens a full-screen grid dialog of thumbnails. Picking a thumbnail or tapping the translucent
 * area closes the dialog and re-registers the listener. Tapping a card opens DatingMemberActivity
 * for a result, and onActivityResult writes the returned like data back into members at
 * currentPosition. Liking a member posts through insertInterest, which shows a dialog when the
 * other side's flag is "Y".
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.ChatActivity;
import com.valnovo.macfamily.activity.DatingMemberActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.DatingMember;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import text.JsonHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 相遇
 */
public class EncounterFragment extends NavigableFragment {

    private ViewPager viewPager;
    /**
     * Each successful load replaces this list rather than refilling it; the pager adapter reads it
     * by position on every call.
     */
    private List<DatingMember> members;
    /**
     * Today's date, captured once in onCreate and compared with birth dates to compute ages; month
     * is the zero-based Calendar.MONTH, the same scale used for birth months.
     */
    private int year;
    private int month;
    private int dayOfMonth;
    private int currentPosition;//用于刷新点赞数
    private int currentLikeNum;//用于刷新点赞数

    //摇一摇
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Vibrator vibrator;
    /**
     * The previous accepted accelerometer reading and its time, used to compute the rate of change
     * between samples.
     */
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastShakeTime;

    /**
     * Created once in onCreate and shown again on each shake reload, with its content replaced at
     * show time.
     */
    private Dialog dialog;
    private FrameLayout dialogView;
    private LinearLayout translucentView;
    private GridView gridView;
    private FragmentActivity activity;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;

        // Request code 1 is the one used when a card is tapped; likeNum falls back to the count
        // recorded at tap time, and a false likeType leaves the existing like flag as it was.
        if (requestCode == 1) {
            int likeNum = data.getIntExtra("likeNum", currentLikeNum);
            boolean likeType = data.getBooleanExtra("likeType", false);
            members.get(currentPosition).setLikeNum(likeNum);
            if (likeType) {
                members.get(currentPosition).setIsLike("Y");
            }
            // The pager is rebuilt so the card shows the new count, then moved back to the card
            // that was opened.
            initPager();
            viewPager.setCurrentItem(currentPosition);
        }
    }

    /**
     * Arms shake detection only when the device reports an accelerometer; without one, shake
     * reloads never start.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("邂逅");
        activity = getActivity();
        members = new ArrayList<>();
        DatingMember datingMember = new DatingMember();
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DATE);

        //start shake
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        dialog = new AlertDialog.Builder(getActivity(), R.style.AppBaseTheme).create();

        // -1 marks that no card has been opened yet.
        currentPosition = -1;
        currentLikeNum = 0;

        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        if (accelerometer != null)
            sensorManager.registerListener(shakeListener, accelerometer,
                    SensorManager.SENSOR_DELAY_GAME);
        //shake end
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dating_encounter_child, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.dating_viewpager);

        // Inflated without a parent because it is later set as the dialog window's content view.
        dialogView = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.dating_dialog_layout, null);
        gridView = (GridView) dialogView.findViewById(R.id.mem_gridview);
        translucentView = (LinearLayout) dialogView.findViewById(R.id.mem_translucent_view);
        // Tapping the area around the grid closes the dialog and re-arms the shake listener.
        translucentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (accelerometer != null)
                    sensorManager.registerListener(shakeListener, accelerometer,
                            SensorManager.SENSOR_DELAY_GAME);
            }
        });

        // "0" marks the initial load, whose result only fills the pager, with no vibration or
        // dialog.
        loadMembers("0");

        return view;
    }

    /**
     * Stops shake detection while the fragment is hidden and re-arms it when it is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            sensorManager.unregisterListener(shakeListener);
        } else {
            if (sensorManager != null) {
                accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }

            if (accelerometer != null)
                sensorManager.registerListener(shakeListener, accelerometer,
                        SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * Installs a new adapter over the current members list; it is called after each load and after
     * each returned result, so cards reflect the latest data.
     */
    public void initPager() {
        //create all the viewPager page
        viewPager.setAdapter(new PagerAdapter() {
            // Built card views kept by position; a cached view is reused only while it is
            // detached, because a view that already has a parent cannot be added to the container
            // again.
            private List<View> cachedViews = new ArrayList<>();

            public View buildItemView(final int position) {
                View imageHolder = null;
                if (cachedViews != null && cachedViews.size() > position) {
                    imageHolder = cachedViews.get(position);
                }
                if (imageHolder != null && imageHolder.getParent() != null) {
                    cachedViews.remove(position);
                    imageHolder = null; //已挂载到父视图的缓存不复用，重新创建
                }

                if (imageHolder == null) { //非最近显示缓存中的内容
                    imageHolder = LayoutInflater.from(activity).inflate(R.layout.item_dating_encounter_layout, null);
                    final DatingMember member = members.get(position);
                    FrameLayout memberCardView = (CardView) imageHolder.findViewById(R.id.member_card_view);
                    final ImageView memberImage = (ImageView) imageHolder.findViewById(R.id.member_image_encounter);
                    TextView memberName = (TextView) imageHolder.findViewById(R.id.member_name_encounter);
                    TextView memberSex = (TextView) imageHolder.findViewById(R.id.member_sex);
                    TextView memberAge = (TextView) imageHolder.findViewById(R.id.member_age);
                    TextView memberWeight = (TextView) imageHolder.findViewById(R.id.member_height);
                    TextView memberConstellation = (TextView) imageHolder.findViewById(R.id.member_constellation);
                    TextView memberPraiseCount = (TextView) imageHolder.findViewById(R.id.member_praise_count_encounter);
                    FrameLayout likeCardView = (CardView) imageHolder.findViewById(R.id.like_card_view);
                    ImageView toChartBtn = (ImageView) imageHolder.findViewById(R.id.to_chat_btn);
                    final ImageView likeImage = (ImageView) imageHolder.findViewById(R.id.like_img);
                    // Opens a chat with this member, passing the member's employee number and name
                    // as extras.
                    toChartBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, ChatActivity.class);
                            intent.putExtra("fjzj.senderno", member.getEmpNo());
                            intent.putExtra("fjzj.sendername",member.getEmpName());
                            startActivity(intent);
                        }
                    });

                    if (member != null) {
                        String url = com.valnovo.macfamily.bean.Urls.base.getBaseDownloadUrl();
                        String empName = member.getEmpName()!= null? member.getEmpName():"";
                        String empNo = member.getEmpNo() != null ? member.getEmpNo():"";
                        // A missing like flag counts as not liked.
                        final String likeState = member.getIsLike() != null ? member.getIsLike() : "N";
                        if ("Y".equals(likeState)) {
                            likeImage.setImageResource(R.drawable.heart_red);
                        } else {
                            likeImage.setImageResource(R.drawable.heart_empty);
                        }

                        // User type "1" sees neither the like button nor the chat button; every
                        // other type sees both.
                        if (!"1".equals(AppUtil2.getUserType(activity))) {
                            likeCardView.setVisibility(View.VISIBLE);
                            toChartBtn.setVisibility(View.VISIBLE);
                        } else {
                            likeCardView.setVisibility(View.GONE);
                            toChartBtn.setVisibility(View.GONE);
                        }

                        likeCardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if ("N".equals(likeState)) {
                                    likeImage.setImageResource(R.drawable.heart_red);
                                    member.setIsLike("Y");
                                    insertInterest(member.getEmpNo(), member.getIsLikeMe());
                                }
                            }
                        });

                        // Age is the year difference, less one if this year's birthday is still
                        // ahead: born at month index 5, day 20, checked at month index 5, day 10,
                        // a difference of 30 becomes 29.
                        int age = 0;
                        if (member.getDatBir() != null) {
                            Date birDate = member.getDatBir();
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(birDate);
                            int yearOfBirDate = calendar.get(Calendar.YEAR);
                            int monthOfBirDate = calendar.get(Calendar.MONTH);
                            int dayOfBirDate = calendar.get(Calendar.DATE);
                            age = year - yearOfBirDate;
                            if (monthOfBirDate > month || (monthOfBirDate == month && dayOfBirDate > dayOfMonth))
                                age--;
                        }
                        // An age of zero or less, including a missing birth date, hides the label.
                        if (age > 0) {
                            memberAge.setVisibility(View.VISIBLE);
                            memberAge.setText(age + "歲");
                        } else {
                            memberAge.setVisibility(View.GONE);
                        }
                        // The height is passed as a whole number with the unit cm, so 172.8 is cut
                        // to 172; zero or missing leaves the label as inflated.
                        float weight = member.getHeight() == null ? 0 : member.getHeight();
                        if (weight > 0) {
                            JsonHelper.appendAndSet(new StringBuilder(), (int) weight, "cm", memberWeight);
                        }
                        String constellation = member.getConstellationName() == null ? "" : member.getConstellationName();
                        if (constellation != null && !"".equals(constellation)) {
                            memberConstellation.setText(constellation);
                        }
                        int likeNum = member.getLikeNum() == null ? 0 : member.getLikeNum();
                        // A cover image takes priority over the user image path; with neither, url
                        // stays the bare base download URL.
                        if(member.getCoverImgInfo() != null)
                            url = JsonHelper.buildUrl(url).append(member.getCoverImgInfo().getImgUrl()).toString();//添加图片
                        else if (member.getUserImgPath() != null && !"".equals(member.getUserImgPath())) {
                            url = JsonHelper.buildUrl(url).append(member.getUserImgPath()).toString();
                        }
                        // Sex "0" and "1" pick the female or male large drawable passed to
                        // loadImage with the placeholder options; any other value hides the sex
                        // label and loads no image.
                        if("0".equals(member.getSex())) {
                            memberSex.setText("女");
                            RequestBuilder<Drawable> requestBuilder = Glide.with(activity)
                                    .load(Uri.parse(url));
                            JsonHelper.loadImage(R.drawable.user_female_large, JsonHelper.placeholderOptions(R.drawable.image_placeholder, new RequestOptions()), requestBuilder, memberImage);
                        }
                        else if ("1".equals(member.getSex())) {
                            memberSex.setText("男");
                            RequestBuilder<Drawable> requestBuilder = Glide.with(activity)
                                    .load(Uri.parse(url));
                            JsonHelper.loadImage(R.drawable.user_male_large, JsonHelper.placeholderOptions(R.drawable.image_placeholder, new RequestOptions()), requestBuilder, memberImage);
                        }
                        else
                            memberSex.setVisibility(View.GONE);


                        // Set last, so this is the listener that runs: it reads the like flag from
                        // members at click time rather than the value captured when the card was
                        // built, so a repeat tap after liking sends nothing.
                        likeCardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!"Y".equals(members.get(position).getIsLike())) {
                                    likeImage.setImageResource(R.drawable.heart_red);
                                    member.setIsLike("Y");
                                    insertInterest(member.getEmpNo(), member.getIsLikeMe());
                                }
                            }
                        });
                        // The title reads empNo-empName, with a missing part shown as an empty
                        // string.
                        final String empNoForClick = empNo;
                        String title = empNoForClick + "-" +empName;
                        memberName.setText(title);
                        memberPraiseCount.setText(likeNum + "");
                        final int likeNum1 = likeNum;
                        // Records the position and like count before opening the member page, so
                        // onActivityResult knows which entry to update and which count to fall
                        // back to.
                        memberCardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(activity, DatingMemberActivity.class);
                                intent.putExtra("DatingMemberFragment.Member_EmpNo", empNoForClick);

                                currentPosition = position;
                                currentLikeNum = likeNum1;
                                startActivityForResult(intent, 1);
                            }
                        });
                    }
                    // Appends when the position lies past the end of the cache, otherwise inserts
                    // at the position and shifts later entries up by one; a cached index therefore
                    // matches its page position only when pages are built in order.
                    if (position > cachedViews.size()) {
                        cachedViews.add(imageHolder);
                    } else {
                        cachedViews.add(position, imageHolder);
                    }
                }

                return imageHolder;
            }

            @Override
            public int getCount() {
                // Read live from members, so the count follows whichever list the field holds.
                return members.size();
            }

            @Override
            public int getItemPosition(Object object) {
                return super.getItemPosition(object);
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // The item key is the page view itself, as instantiateItem returns it.
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            // The built view is both added to the container and returned as its key, which is what
            // isViewFromObject and destroyItem rely on.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View layout = buildItemView(position);
                container.addView(layout);

                return layout;
            }
        });
    }

    /**
     * Shows the dialog first, then replaces its window content with the grid layout, removes the
     * decor padding and sets the width and height to MATCH_PARENT so the grid fills the screen.
     */
    public void showFullScreenDialog() {
        //dialog全屏
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        try {
            // A ColorDrawable with no colour set is fully transparent, replacing the theme's
            // dialog background.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        } catch (Exception ex) {
            // 忽略设置背景时的异常
        }

        Window dialogWindow = dialog.getWindow();

        dialogWindow.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
        dialogWindow.setAttributes(lp);
        // A new grid adapter is needed each time because members is reassigned by each load, not
        // refilled.
        gridView.setAdapter(new MemberGridAdapter(members));

        // The pager is rebuilt from the same list as the grid, so a grid position selects the
        // matching pager page.
        initPager();
    }

    /**
     * Posts to the dating members URL with the user's token and no parameters, showing a loading
     * message. A non-empty datMemberList replaces members; "0" only rebuilds the pager, while any
     * other value vibrates for 300 ms and opens the grid dialog. An empty or missing list keeps
     * the previous members.
     */
    public void loadMembers(final String firstLoad) { //from specific urls
        String url = com.valnovo.macfamily.bean.Urls.queryDatingMembers.getValue();
        String token = AppUtil2.getToken(activity);
        HttpJsonAsyncOptions taskOptions = new HttpJsonAsyncOptions(true, "一大波帥哥/美女正在來襲。。。",
                false, RequestType.POST, url, null, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                if (success) {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
                    Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                    JSONArray memberJsonArray = jsonObject.getJSONArray("datMemberList");
                    if (memberJsonArray != null && memberJsonArray.size() > 0) {
                        members = gson.fromJson(memberJsonArray.toJSONString(), new TypeToken<List<DatingMember>>() {
                        }.getType());

                        if ("0".equals(firstLoad))
                            initPager();
                        else {
                            //震动提示
                            vibrator.vibrate(300);
                            showFullScreenDialog();
                        }
                    }
                }

                // The listener is re-armed after every response, including a failed one or an
                // empty list, since the shake handler unregistered it before calling this.
                if (sensorManager != null)
                    accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

                if (accelerometer != null)
                    sensorManager.registerListener(shakeListener, accelerometer,
                            SensorManager.SENSOR_DELAY_GAME);
            }
        });
        HttpJsonTask.launch(activity, taskOptions);
    }

    /**
     * Estimates how fast acceleration changes: the length of the difference from the previous
     * sample, divided by the elapsed milliseconds and times 100.
     */
    private SensorEventListener shakeListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            long currentTime = System.currentTimeMillis();
            long timeInterval = currentTime - lastShakeTime;
            // Samples closer than 50 ms to the last accepted one are dropped without updating it,
            // so each comparison spans at least 50 ms; on the first event lastShakeTime is 0,
            // giving a huge interval and a near-zero rate that only seeds lastX to lastZ.
            if (timeInterval < 50) return;

            lastShakeTime = currentTime;

            //传感器信息
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            //传感器信息变化率
            float xRate = x - lastX;
            float yRate = y - lastY;
            float zRate = z - lastZ;

            lastX = x;
            lastY = y;
            lastZ = z;

            // For example, a change of 3 on one axis over 50 ms gives 3 / 50 * 100 = 6, below the
            // threshold, while 30 over 50 ms gives 60 and triggers a reload.
            double changeRate = Math.sqrt(xRate * xRate + yRate * yRate + zRate * zRate) / timeInterval * 100;

            if (changeRate >= 50) {
                // Unregistering stops further events from starting another load while this one
                // runs; the load callback registers the listener again.
                sensorManager.unregisterListener(shakeListener);
                loadMembers("1");
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

    };

    /**
     * 插入喜欢记录
     *
     * @param empNo 被喜欢成员的工号
     * @param flag  对方是否也喜欢自己
     */
    public void insertInterest(final String empNo, final String flag) {
        String url = com.valnovo.macfamily.bean.Urls.insertInterestInfo.getValue();
        String token = AppUtil2.getToken(activity);
        // The request carries the liked member's employee number and the current user's department
        // number.
        HashMap<String, Object> params = JsonHelper.singleEntryMap("empNo", empNo);
        params.put("deptNo", AppUtil2.getDeptNo((Context) activity));
        HttpJsonAsyncOptions taskOptions = new HttpJsonAsyncOptions(true, null,
                true, RequestType.POST, url, params, null, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                // The mutual-like notice appears only when the request succeeds and the flag
                // passed in, the member's isLikeMe value, is "Y"; its button just closes it.
                if (success&&"Y".equals(flag)) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                    builder.setTitle("對方也喜歡你哦，您可以到消息列表中點擊查看ta的詳細信息");
                    builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                }
            }
        });
        HttpJsonTask.launch(activity, taskOptions);
    }

    /**
     * Thumbnail grid for the shake dialog; resource id 0 is passed because getView inflates its
     * own cell layout.
     */
    class MemberGridAdapter extends ArrayAdapter<DatingMember> {
        public MemberGridAdapter(List<DatingMember> members) {
            super(activity, 0, members);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused, and only its image and click target are reset.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_dating_dailog_layout, parent, false);
            }
            ImageView imgView = (ImageView) view.findViewById(R.id.mem_img_view);
            DatingMember member = getItem(position);

            String url = Urls.base.getBaseDownloadUrl();
            // The image URL is chosen the same way as for pager cards: the cover image first, then
            // the user image path, otherwise the base URL.
            if(member.getCoverImgInfo() != null)
                url = JsonHelper.buildUrl(url).append(member.getCoverImgInfo().getImgUrl()).toString();
            else if (member.getUserImgPath() != null && !"".equals(member.getUserImgPath())) {
                url = JsonHelper.buildUrl(url).append(member.getUserImgPath()).toString();
            }
            if ("0".equals(member.getSex())){
                RequestBuilder<Drawable> requestBuilder = Glide.with(activity)
                        .load(Uri.parse(url));
                JsonHelper.loadImage(R.drawable.user_female_large, JsonHelper.placeholderOptions(R.drawable.image_placeholder, new RequestOptions()), requestBuilder, imgView);
            }
            else if ("1".equals(member.getSex())){
                RequestBuilder<Drawable> requestBuilder = Glide.with(activity)
                        .load(Uri.parse(url));
                JsonHelper.loadImage(R.drawable.user_male_large, JsonHelper.placeholderOptions(R.drawable.image_placeholder, new RequestOptions()), requestBuilder, imgView);
            }

            // Selecting a thumbnail moves the pager to the same index, closes the dialog and
            // re-arms shake detection when an accelerometer exists.
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                    //dialog消失
                    dialog.dismiss();
                    if (accelerometer != null)
                        sensorManager.registerListener(shakeListener, accelerometer,
                                SensorManager.SENSOR_DELAY_GAME);
                }
            });

            return view;
        }
    }
}
