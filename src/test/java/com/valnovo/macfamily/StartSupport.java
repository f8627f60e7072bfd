/*
 * Helpers run on the test thread against Robolectric's main looper, while the portal's replies
 * arrive on real network threads. For that reason every wait alternates between advancing the
 * looper clock and sleeping in real time. open builds an activity through its whole lifecycle, and
 * nextStarted consumes the shadow's queue of started intents, so together they step from one
 * screen to the next. visibleTexts and tapCell read the view tree, form decodes request bodies,
 * and screenshot draws the decor view to a PNG after cutting layout animations short.
 */
package com.valnovo.macfamily;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnovo.macfamily.standin.PortalServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the start command and the start tests share: running the app's own activities one after
 * another as the host would, with the portal stand-in answering.
 */
public final class StartSupport {

    private StartSupport() {
    }

    /**
     * Static state the app keeps across screens (the cached user, preferences and key, the main
     * screen) outlives one test's application, so each test starts from none.
     */
    public static void resetAppState() throws Exception {
        // The fields are nulled by reflection; if one is renamed, getDeclaredField throws
        // NoSuchFieldException and every test's setup fails.
        for (String name : new String[]{"prefs", "loginUser", "historyUserNo", "publicKey"}) {
            java.lang.reflect.Field field = com.valnovo.macfamily.util.AppUtil2.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // The main screen's static instance is cleared too, so a later test does not see an
        // activity from an earlier application.
        com.valnovo.macfamily.activity.MainActivity.instance = null;
    }

    /** Stores the token and the user of the stand-in's login reply, as a past login leaves them. */
    public static void storeLogin(String token) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The path is relative, so the tests must run with the project root as the working
        // directory.
        String reply = new String(java.nio.file.Files.readAllBytes(
                new File("stubs/replies/bcazj/login/doLogin.action.json").toPath()), "UTF-8");
        // Only loginUserInfo is kept; it is serialized again so that Gson, with the date pattern
        // below, can map it onto LoginUser.
        String user = com.alibaba.fastjson.JSON.parseObject(reply).getJSONObject("loginUserInfo").toJSONString();
        com.valnovo.macfamily.util.AppUtil2.saveToken(app, token);
        com.valnovo.macfamily.util.AppUtil2.saveLoginUser(app, new com.google.gson.GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
                .fromJson(user, com.valnovo.macfamily.bean.LoginUser.class));
    }

    /**
     * Runs the main looper until the condition holds, its clock 50 ms on per turn (so the app's
     * timers run), with real time for the requests in flight.
     */
    public static void waitUntil(String what, BooleanSupplier done) {
        // A real-time limit of 60 s; the looper clock moves only in the loop, e.g. a condition
        // that holds after three turns has seen 150 ms of looper time.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Runs every main-looper task that falls due within the next 50 ms of looper time,
            // timers included.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // Gives the network threads real time to deliver replies, which the looper clock
                // cannot speed up.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored before the wait fails.
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
        // Runs the tasks already due, without moving the clock, so work queued by the last check
        // is done.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the request to reach the stand-in and for its reply to be handled. */
    public static PortalServer.Request waitForRequest(PortalServer portal, String key) {
        // A request is recorded before it is answered, so settle is needed for the reply to be
        // handled too.
        waitUntil(key, () -> portal.last(key) != null);
        settle();
        return portal.last(key);
    }

    /** Lets replies in flight arrive and be handled. */
    public static void settle() {
        // Ten rounds give 200 ms of looper time and at least 300 ms of real time.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // Unlike waitUntil, an interrupt only cuts one sleep short, and the rounds go on.
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the given one started, or null. */
    public static Intent nextStarted(Activity activity) {
        // Removes the intent it returns, so a second call gives the next one or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the activity an intent names, as the host would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // The intent must name a component, because the class is loaded from its name.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup runs create, start, postCreate and resume, and makes the activity visible.
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The launcher activity from the manifest. */
    public static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no MAIN/LAUNCHER activity for the package.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new AssertionError("no launcher activity in the manifest");
        }
        return intent;
    }

    /** The texts of the shown TextViews (buttons and fields too), in tree order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed, and whitespace-only ones are left out.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        // Depth-first, with a parent's text before its children's.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The fields of a form-encoded request body (or query). */
    public static java.util.Map<String, String> form(String body) {
        java.util.Map<String, String> fields = new java.util.HashMap<>();
        // For example "a=1&b=x%20y" gives {a=1, b=x y}; a pair with no '=' or an empty name is
        // skipped, a repeated name keeps its last value, and an empty body gives an empty map.
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    fields.put(java.net.URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return fields;
    }

    /** Clicks the cell of a menu grid that shows the text, as a finger would. */
    public static void tapCell(androidx.recyclerview.widget.RecyclerView grid, String text) {
        // Only attached children are searched, so a cell scrolled out of view is not found.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (visibleTexts(cell).contains(text)) {
                // The click goes to the cell's child with the layout id, not to the cell itself.
                cell.findViewById(com.valnovo.macfamily.R.id.layout).performClick();
                return;
            }
        }
        throw new AssertionError("no cell " + text);
    }

    /**
     * Sets delay and duration to zero on every layout animation in the tree.
     */
    private static void endLayoutAnimations(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            if (group.getLayoutAnimation() != null) {
                group.getLayoutAnimation().setDelay(0);
                group.getLayoutAnimation().getAnimation().setDuration(0);
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                endLayoutAnimations(group.getChildAt(i));
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Falls back to 1080x1920 when the window has not been laid out.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The host never draws this window, so a layout animation (the home list fades its rows
        // in) would start on this draw and show its first frame: it is shortened to nothing.
        endLayoutAnimations(root);
        // The first draw starts the zero-length animations, the idle lets them end, and the bitmap
        // is cleared and drawn again in the final state.
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        bitmap.eraseColor(0);
        root.draw(new Canvas(bitmap));
        // Creates target/start/ on first use.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
