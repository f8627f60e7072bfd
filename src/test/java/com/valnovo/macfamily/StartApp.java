/*
 * Runs the app from a cleared state through the launcher screen, login, main screen and one menu
 * entry, printing each screen's texts and saving a screenshot of it. PortalServer and MqttBroker
 * start before any screen opens and stop in the finally block. After launch and again after login,
 * runStartedServices delivers the start requests the app queued. It keeps one ServiceController
 * per class in a static map, so a repeated request reaches the instance that already exists. Every
 * screen is handed from the one before it: waitForStart takes the intent the current activity
 * queued, and StartSupport.open builds it.
 */
package com.valnovo.macfamily;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valnovo.macfamily.standin.MqttBroker;
import com.valnovo.macfamily.standin.PortalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command: the application from the manifest, then the launcher activity and the
 * screens it leads to (start screen, login, main screen, a menu), against the portal stand-in
 * and the MQTT broker on loopback. Prints each screen's texts; screenshots go to target/start/.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Static app state is cleared before the servers start, so no cached user or key from an
        // earlier run in this JVM decides which screen opens.
        StartSupport.resetAppState();
        // The map is static, so controllers from an earlier run in the same JVM would otherwise
        // take this run's start requests.
        services.clear();
        PortalServer portal = PortalServer.start();
        MqttBroker broker = MqttBroker.start();
        try {
            // No valid login is stored, so the start screen moves on to the login screen.
            portal.reply("bcazj/au/validToken.action", "{\"loginSuccess\":false}");
            // Start requests the application made on creation are delivered here, before the first
            // activity exists.
            runStartedServices();
            Activity first = StartSupport.open(StartSupport.launcher());
            show("start screen", first);

            // Blocks until the start screen has queued its next activity, then builds that
            // activity through its full lifecycle.
            Activity login = StartSupport.open(waitForStart(first));
            // The login screen asks for the key as it opens; waiting for that reply keeps the
            // click below from running before the key has arrived.
            StartSupport.waitForRequest(portal, "bcazj/login/queryPk.action");
            show("login", login);

            ((EditText) login.findViewById(R.id.userNoInput)).setText("F1234567");
            ((EditText) login.findViewById(R.id.userPassInput)).setText("123456");
            login.findViewById(R.id.loginButton).performClick();
            Activity main = StartSupport.open(waitForStart(login));
            // Start requests queued by the login and the main screen are delivered before the grid
            // is read.
            runStartedServices();

            RecyclerView grid = main.findViewById(R.id.menu_recycler_view);
            // The grid fills after its reply is handled, so tapping earlier would find no cell and
            // tapCell would throw.
            StartSupport.waitUntil("the menu grid", () -> StartSupport.visibleTexts(grid).contains("更多"));
            show("main screen", main);

            StartSupport.tapCell(grid, "更多");
            show("menu \"更多\"", StartSupport.open(waitForStart(main)));
        } finally {
            // Both servers stop even when a step fails, so neither keeps running after the test.
            broker.stop();
            portal.stop();
        }
    }

    /**
     * A lambda cannot assign a local variable, so a one-element array carries the intent out;
     * nextStarted removes it from the queue, so each call takes a new intent.
     */
    private static Intent waitForStart(Activity activity) {
        Intent[] started = new Intent[1];
        StartSupport.waitUntil(activity.getClass().getSimpleName() + " to open a screen",
                () -> (started[0] = StartSupport.nextStarted(activity)) != null);
        return started[0];
    }

    /**
     * Keyed by the service's class name; an entry lives until the next start() clears the map.
     */
    private static final java.util.Map<String, org.robolectric.android.controller.ServiceController<?>> services =
            new java.util.HashMap<>();

    /**
     * The app's own services it asked for (ConnectService, MsgService) run as the host runs them:
     * created once, then each start request delivered to onStartCommand.
     */
    private static void runStartedServices() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        int id = 0;
        // Drains the queue of start requests; the loop ends when it returns null.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // A service of another app (MsgService's companion daemon) is not installed here.
            if (!app.getPackageName().equals(intent.getComponent().getPackageName())) {
                continue;
            }
            String name = intent.getComponent().getClassName();
            org.robolectric.android.controller.ServiceController<?> service = services.get(name);
            // Only the first request for a class creates the service; later ones go straight to
            // onStartCommand.
            if (service == null) {
                Class<? extends android.app.Service> type = Class.forName(name).asSubclass(android.app.Service.class);
                service = Robolectric.buildService(type, intent).create();
                services.put(name, service);
            }
            // Flags are 0 and start ids count up from 1, restarting at 1 on each call of this
            // method.
            service.withIntent(intent).startCommand(0, ++id);
        }
    }

    /**
     * Numbers the screenshot files in the order shown, e.g. 1-FirstActivity.png and then 2- for
     * the next screen.
     */
    private static int shots = 0;

    /**
     * Settles the looper first, so replies in flight are drawn before the texts are read and the
     * window is captured.
     */
    private static void show(String name, Activity activity) throws Exception {
        StartSupport.settle();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        for (String text : StartSupport.visibleTexts(activity.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
        File png = StartSupport.screenshot(activity, new File("target/start/" + (++shots) + "-"
                + activity.getClass().getSimpleName() + ".png"));
        System.out.println("   screenshot: " + png.getPath());
    }
}
