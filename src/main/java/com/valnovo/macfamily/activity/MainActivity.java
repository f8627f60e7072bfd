/*
 * Runs the app's main screen: five tab fragments that are created lazily and then only shown or
 * hidden, a notice-count receiver feeding the badges, and a float advert overlay. onCreate builds
 * the tabs, registers the receiver and checks the login, which either loads badges, adverts and
 * the face photo or opens the login screen; the login screen later calls onLoginUserLoaded.
 * Several static fields expose the live instance and its resumed state to other code. openByType
 * is the shared way to open an advert or message target, and a handler carries both the deferred
 * advert display and a repeating location reset.
 */
package com.valnovo.macfamily.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseActivity;
import com.valnovo.macfamily.activity.fragment.ApplyMenuFragment;
import com.valnovo.macfamily.activity.fragment.MainFragment;
import com.valnovo.macfamily.activity.fragment.PersonFragment;
import com.valnovo.macfamily.activity.fragment.SignInfoFragment;
import com.valnovo.macfamily.activity.fragment.TodoFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.LoginUser;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.pubModel.activity.WebPageActivity;
import com.valnovo.macfamily.pubModel.bean.Advert;
import com.valnovo.macfamily.pubModel.bean.FloatAdvertShowInfo;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.FileDownloader;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.IntCallback;
import com.valnovo.macfamily.util.MiscUtils;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SystemUtil;
import com.valnovo.macfamily.view.BadgeView;
import com.valnovo.macfamily.view.uploadimgview.utils.MyBitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The main screen: home, apply, to-do, sign and "me" tabs over a bar of tabs, with the to-do and
 * sign badges and the float advert. Opens the login screen when nobody is logged in.
 */
public class MainActivity extends BaseActivity {

    /**
     * Set in onCreate; onDestroy clears it only while it still points to this object, so an older
     * instance being destroyed never nulls a newer one.
     */
    public static MainActivity instance;
    public static Context appContext;
    public static Context context;
    /**
     * True only between onResume and onPause.
     */
    public static boolean isResumed = false;

    /**
     * Reset to 0 at the start of each loadUserData, before the to-do count request is sent.
     */
    int badgeCount;
    BadgeView noticeBadge;
    /**
     * Assigned only when the face photo has to be downloaded.
     */
    FileDownloader faceImageThread;

    private BadgeView signBadge;
    private UnreadCountListener unreadCountListener;
    private View tabBar;
    private View[] tabViews;
    private Fragment[] tabs;
    /**
     * -1 means no tab shown yet, so the first showTab(0) is never skipped by the same-tab check.
     */
    private int currentTab = -1;
    private ImageView floatAdvertImage;
    private ImageView floatAdvertClose;
    /**
     * Created with the activity on the main thread; onDestroy removes all its callbacks at once.
     */
    private final Handler handler = new Handler();
    /**
     * Non-null only while a repeating location reset is scheduled.
     */
    private Runnable locationResetTask;

    /**
     * Counts arrive with action "bcazjnoticecount" or "cczjnoticecount": "totalCountNoticeSign" for
     * the sign badge, and type 1 with a pushed "Message" whose badge is the unread total.
     */
    private final BroadcastReceiver noticeCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The hasExtra check keeps a broadcast without a sign count from hiding the badge
            // through the default 0.
            if (intent.hasExtra("totalCountNoticeSign")) {
                setSignBadge(intent.getIntExtra("totalCountNoticeSign", 0));
            }
            // With no listener registered the message is dropped; a missing Message or one without
            // "badge" is skipped by the null checks.
            if (intent.getIntExtra("type", 0) == 1 && unreadCountListener != null) {
                JSONObject message = JSON.parseObject(intent.getStringExtra("Message"));
                Integer badge = message == null ? null : message.getInteger("badge");
                if (badge != null) {
                    unreadCountListener.onCountReceived(badge);
                }
            }
        }
    };

    /**
     * Only one listener is held at a time; setUnreadCountListener replaces the previous one.
     */
    public interface UnreadCountListener {
        void onCountReceived(int count);
    }

    /**
     * Downloads the advert images into the advert folder (each under its fileName), then shows the
     * float advert.
     */
    class FloatAdvertDownloadTask extends AsyncTask<JSONArray, Void, Void> {
        final MainActivity mainActivity = MainActivity.this;

        @Override
        protected Void doInBackground(JSONArray... arrays) {
            File dir = advertDir(mainActivity);
            for (JSONArray adverts : arrays) {
                for (int i = 0; i < adverts.size(); i++) {
                    JSONObject advert = adverts.getJSONObject(i);
                    File file = new File(dir, advert.getString("fileName"));
                    // An image already on disk under its fileName is not fetched again, so each
                    // one is downloaded only once.
                    if (!file.exists()) {
                        download(advert.getString("imgUrl"), file);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // onPostExecute already runs on the main thread; posting delays MainLoaderRunnable to
            // a later turn of the message loop.
            handler.post(new MainLoaderRunnable(this));
        }
    }

    /**
     * mkdirs runs on every call and the folder is returned whether or not it had to be created.
     */
    static File advertDir(Context context) {
        File dir = new File(context.getFilesDir(), "advert");
        dir.mkdirs();
        return dir;
    }

    /**
     * Writes the file only for an HTTP 200 answer, with 20-second connect and read timeouts; any
     * other status leaves no file, and any exception deletes a partial file so the exists check
     * never mistakes it for a complete download.
     */
    private static void download(String url, File file) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the stream, which ends the copy.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                out.close();
                in.close();
            }
            connection.disconnect();
        } catch (Exception e) {
            file.delete();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The statics are set before any view or fragment is created, so code run during setup
        // already sees them.
        instance = this;
        appContext = getApplicationContext();
        context = this;
        setContentView(R.layout.activity_main);

        tabBar = findViewById(R.id.main_tabs);
        tabViews = new View[]{findViewById(R.id.tab_home), findViewById(R.id.tab_apply), findViewById(R.id.tab_todo),
                findViewById(R.id.tab_sign), findViewById(R.id.tab_person)};
        tabs = new Fragment[tabViews.length];
        for (int i = 0; i < tabViews.length; i++) {
            // The loop variable is copied into a final local so each anonymous listener keeps its
            // own index.
            final int index = i;
            // After a configuration change the FragmentManager has already recreated tabs under
            // tags "0".."4"; picking them up here stops showTab from adding a second copy.
            tabs[i] = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
        }
        // The to-do badge sits on tab 2 and the sign badge on tab 3, both hidden until a count
        // arrives.
        noticeBadge = new BadgeView(this);
        noticeBadge.setTargetView(tabViews[2]);
        noticeBadge.setVisibility(View.GONE);
        signBadge = new BadgeView(this);
        signBadge.setTargetView(tabViews[3]);
        signBadge.setVisibility(View.GONE);
        floatAdvertImage = findViewById(R.id.float_advert);
        floatAdvertClose = findViewById(R.id.float_advert_close);
        floatAdvertClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatAdvertImage.setVisibility(View.GONE);
                floatAdvertClose.setVisibility(View.GONE);
            }
        });

        // With restored fragments, the same transaction also hides every tab but home.
        showTab(0);

        IntentFilter noticeCountFilter = new IntentFilter("bcazjnoticecount");
        noticeCountFilter.addAction("cczjnoticecount");
        // The flagged form exists from API 33; not exported means only broadcasts from this app
        // reach the receiver. onDestroy unregisters it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(noticeCountReceiver, noticeCountFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(noticeCountReceiver, noticeCountFilter);
        }

        AppUtil2.checkLogin(this, new IntCallback() {
            @Override
            public void onValue(int value) {
                // 1 means a user is logged in; any other value opens the login screen.
                if (value == 1) {
                    loadUserData();
                } else {
                    startActivity(new Intent(MainActivity.this, UserLoginActivity.class));
                }
            }
        });
        // Handles the launch intent here; onNewIntent handles later ones when this activity is
        // reused.
        openFromIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openFromIntent(intent);
    }

    /**
     * A tapped push message opens the inbox; a welcome advert passed on by the login opens its
     * target.
     */
    private void openFromIntent(Intent intent) {
        // Only the extra's presence matters, not its value.
        if (intent.getStringExtra("MainActivity.queryOpenMsg") != null) {
            startActivity(new Intent(this, NoticeActivity.class));
        }
        String param = intent.getStringExtra("param");
        if (param != null) {
            JSONObject advert = JSON.parseObject(param);
            String sourceType = advert.getString("sourceType");
            // A missing or blank sourceType opens nothing.
            if (sourceType != null && sourceType.trim().length() > 0) {
                openByType(sourceType, advert.getString("sourceId"), advert.getString("linkPath"));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(noticeCountReceiver);
        // Stops the repeating location reset and any pending advert display from running after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Any index other than 0 to 3 gives the "me" tab.
     */
    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return new MainFragment();
            case 1:
                return new ApplyMenuFragment();
            case 2:
                return new TodoFragment();
            case 3:
                return new SignInfoFragment();
            default:
                return new PersonFragment();
        }
    }

    /**
     * Tabs are added once under the tags "0".."4" and then shown or hidden, so each keeps its state
     * and hears onHiddenChanged.
     */
    void showTab(int index) {
        // Tapping the tab already shown does nothing.
        if (index == currentTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Tabs never created are still null and are skipped.
        for (int i = 0; i < tabs.length; i++) {
            if (i != index && tabs[i] != null) {
                transaction.hide(tabs[i]);
            }
        }
        if (tabs[index] == null) {
            tabs[index] = createTab(index);
            // The tag is the index as text, which the lookup in onCreate relies on.
            transaction.add(R.id.main_content, tabs[index], String.valueOf(index));
        } else {
            transaction.show(tabs[index]);
        }
        // commitNow applies the change at once, so the new tab is attached before the selection
        // state and currentTab are updated.
        transaction.commitNow();
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
        }
        currentTab = index;
    }

    public Fragment getCurrentFragment() {
        // Null until the first showTab has run.
        return currentTab < 0 ? null : tabs[currentTab];
    }

    /**
     * Called by the login screen once a user has logged in over this screen.
     */
    public void onLoginUserLoaded(JSONObject userInfo) {
        // The cast relies on slot 0 holding the MainFragment that createTab makes for index 0.
        if (tabs[0] != null) {
            ((MainFragment) tabs[0]).refreshHome(null);
        }
        refreshPersonFragment();
        loadUserData();
        HashMap<String, Object> params = new HashMap<>();
        // A null user info or a missing empNo is sent as an empty string.
        String empNo = userInfo == null ? null : userInfo.getString("empNo");
        params.put("empNo", empNo == null ? "" : empNo);
        HttpJsonTask.launch(this, new HttpJsonAsyncOptions(false, null, false, RequestType.GET,
                Urls.queryAllFloatAdvertSite.getValue(), params, new ResponseForwardCallback(this)));
    }

    /**
     * Badges, adverts and the face photo of the logged-in user.
     */
    private void loadUserData() {
        // Each new load restarts the count from zero.
        badgeCount = 0;
        HttpJsonTask.launch(this, new HttpJsonAsyncOptions(false, null, false, RequestType.GET,
                Urls.base.getBaseValue() + "/question/openApi/listToDo", new BadgeCountCallback(this)));
        HttpJsonTask.launch(this, new HttpJsonAsyncOptions(false, null, false, RequestType.GET,
                Urls.queryAdverts.getValue(), new MainAdvertCallback(this)));
        LoginUser user = AppUtil2.getLoginUser(this);
        // The employee lookup runs only when the stored user has an employee number.
        if (user != null && user.getEmpNo() != null) {
            new MiscUtils().queryEmployee(this, user.getUserNo(), new MainEmployeeInfoCallback(this));
        }
    }

    /**
     * Keeps the float advert sites reply, as the start screen does.
     */
    void saveAdvertList(String adverts) {
        // Stored under the config key "AllFloatAdvert".
        AppUtil2.putConfig(this, "AllFloatAdvert", adverts);
    }

    /**
     * Shows the next float advert whose image has been downloaded, and moves that position on to
     * its following advert.
     */
    void initadvert() {
        // With no stored show info, no float advert appears.
        String infoJson = AppUtil2.getFloatAdvertShowInfo(this);
        if (infoJson == null) {
            return;
        }
        Gson gson = new Gson();
        Map<String, FloatAdvertShowInfo> infoMap = gson.fromJson(infoJson, new FloatAdvertMapTypeTokenA(this).getType());
        if (infoMap == null) {
            return;
        }
        for (FloatAdvertShowInfo info : infoMap.values()) {
            if (info.getAdvertList() == null || info.getAdvertList().isEmpty()) {
                continue;
            }
            // The stored position wraps around the list: idx 5 with 3 adverts shows index 2 and
            // stores 3, which the next call turns into index 0.
            int idx = info.getIdx() % info.getAdvertList().size();
            final Advert advert = info.getAdvertList().get(idx);
            File file = new File(advertDir(this), advert.getImgUrl());
            Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
            // A site whose current image is missing or won't decode is skipped without moving its
            // position on.
            if (bitmap == null) {
                continue;
            }
            floatAdvertImage.setImageBitmap(bitmap);
            floatAdvertImage.setVisibility(View.VISIBLE);
            floatAdvertClose.setVisibility("Y".equals(advert.getCloseBtnHidden()) ? View.GONE : View.VISIBLE);
            floatAdvertImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openByType(advert.getSourceType(), advert.getSourceId(), advert.getLinkPath());
                }
            });
            // Only the site whose advert was shown moves on, and the whole map is written back;
            // the return below means at most one advert is shown per call.
            info.setIdx(idx + 1);
            AppUtil2.setFloatAdvertShow(this, gson.toJson(infoMap));
            return;
        }
    }

    /**
     * Opens an advert's or message's target by its source type, the way the inbox does: E an
     * announcement, I its link, B/C/G/H their server pages.
     */
    public void openByType(String sourceType, String sourceId, String linkPath) {
        // The click is counted first, for every source type, even ones that open nothing.
        MiscUtils.addAdvertClick(this, sourceType, sourceId);
        // An announcement is fetched by id first; MainPubNoticeOpenCallback handles the reply.
        if ("E".equals(sourceType)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("id", sourceId);
            HttpJsonTask.launch(this, new HttpJsonAsyncOptions(true, "加载中...", true, RequestType.POST,
                    Urls.queryAnnounceById.getValue(), params, new MainPubNoticeOpenCallback(this)));
            return;
        }
        String url = null;
        if ("I".equals(sourceType)) {
            url = linkPath;
        } else if ("B".equals(sourceType)) {
            url = Urls.base.getValue() + "grouponNau/groupDetailWelcome.action?isMessage=Y&titleColor=456da9&groupGoodsId=" + sourceId;
        } else if ("C".equals(sourceType)) {
            url = Urls.base.getValue() + "zlw/bonus/bonusDetail.jsp?isMessage=Y&titleColor=456da9&bonusId=" + sourceId;
        } else if ("G".equals(sourceType) || "H".equals(sourceType)) {
            url = Urls.base.getValue() + "grouponNau/queryHallByIdForward.action?isMessage=Y&hallId=" + sourceId;
        }
        if (url != null) {
            Intent intent = new Intent(this, WebPageActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    public void setUnreadCountListener(UnreadCountListener listener) {
        this.unreadCountListener = listener;
    }

    public void setSignBadge(int count) {
        // Zero or a negative count hides the badge.
        if (count > 0) {
            signBadge.setBadgeCount(count);
            signBadge.setVisibility(View.VISIBLE);
        } else {
            signBadge.setVisibility(View.GONE);
        }
    }

    public void hideToolbar() {
        tabBar.setVisibility(View.GONE);
    }

    public void showToolbar() {
        tabBar.setVisibility(View.VISIBLE);
    }

    /**
     * Lets the "me" tab re-check the login, for example after a logout elsewhere.
     */
    public void refreshPersonFragment() {
        // Calling onHiddenChanged(false) directly makes the tab run its becoming-visible logic
        // without changing its visibility; isAdded keeps it from running on a detached fragment.
        if (tabs[4] != null && tabs[4].isAdded()) {
            tabs[4].onHiddenChanged(false);
        }
    }

    /**
     * Called when a pushed message arrives while this screen is on top.
     */
    public void checkPersonFragment() {
        refreshPersonFragment();
    }

    /**
     * While face sign-in runs, the stored location is cleared every minute so only fresh fixes
     * count; stopping also stops the location updates.
     */
    public void scheduleLocationReset(boolean start) {
        // Any earlier task is removed first, so repeated starts never leave two repeating tasks
        // running.
        if (locationResetTask != null) {
            handler.removeCallbacks(locationResetTask);
            locationResetTask = null;
        }
        if (start) {
            locationResetTask = new Runnable() {
                @Override
                public void run() {
                    // Clears the stored location and reschedules itself every 60000 ms, one
                    // minute, until stopped or until onDestroy.
                    AppUtil2.putConfig(MainActivity.this, "location", "");
                    handler.postDelayed(this, 60000);
                }
            };
            handler.postDelayed(locationResetTask, 60000);
        } else {
            // Stopping also stops location updates, while starting does not begin them here.
            SystemUtil.stopLocationUpdates();
        }
    }

    /**
     * Keeps the user's photo for face sign-in: a copy already on disk is cached at once, otherwise
     * it is downloaded first.
     */
    static void loadPersonPhoto(MainActivity activity, String photoPath) {
        // Without a logged-in user holding an employee number there is no photo to keep.
        LoginUser user = AppUtil2.getLoginUser(activity);
        if (user == null || user.getEmpNo() == null) {
            return;
        }
        String empNo = user.getEmpNo();
        // The photo lives in the app's private "face" folder under the employee number; for empNo
        // 1001 that is "1001.jpg".
        File file = new File(activity.getDir("face", Context.MODE_PRIVATE), empNo + ".jpg");
        if (file.exists()) {
            // A photo already on disk goes straight to FaceUploadTask on a new thread.
            new Thread(new FaceUploadTask(activity, file, empNo)).start();
            return;
        }
        activity.faceImageThread = new FileDownloader(new Handler());
        activity.faceImageThread.start();
        activity.faceImageThread.getLooper();
        activity.faceImageThread.download(file.getAbsolutePath(), Urls.base.getBaseDownloadUrl() + photoPath,
                new FaceImageSaveCallback(activity, empNo));
    }

    /**
     * Decodes the file, shrinks it with MyBitmapUtils and stores it as a string in config under
     * key; a file that fails to decode stores nothing and leaves any earlier value.
     */
    void cacheBitmap(String path, String key) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            AppUtil2.putConfig(this, key, MyBitmapUtils.bitmapToString(MyBitmapUtils.compressBitmap(bitmap, 110.0f, 190.0f)));
        }
    }
}
