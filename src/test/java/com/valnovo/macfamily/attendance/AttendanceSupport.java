/*
 * Shared helpers for the attendance tests. They open activities from the application context
 * through StartSupport and poll the view tree for shown texts or for intents that were started.
 * They also script and read the PortalServer's web-service traffic: replies are keyed by
 * WEB_SERVICE plus a call name, and recorded requests are searched newest first for a body that
 * names the call. A test therefore scripts its replies before it opens a screen and inspects the
 * sent bodies after waiting. tapText and find walk the decor view, so a test can act on the text a
 * user reads instead of on view ids.
 */
package com.valnovo.macfamily.attendance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.StartSupport;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.standin.PortalServer;

import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** What the attendance tests share: opening screens as the app does and reading the stand-in. */
final class AttendanceSupport {

    /** The path the web-service calls (queryWebServiceApi) go to. */
    static final String WEB_SERVICE = "bcazj/hr/humanPC_webServiceApi.action";

    /**
     * The class only holds static helpers and is never instantiated.
     */
    private AttendanceSupport() {
    }

    /** The main screen, from which the app opens every screen the tests reach. */
    static MainActivity openMain() {
        return StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    static <T extends Activity> T open(Class<T> type) {
        return StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * The text must equal one whole entry collected by StartSupport.visibleTexts; a substring of a
     * longer text does not count.
     */
    static boolean shows(Activity activity, String text) {
        return StartSupport.visibleTexts(activity.getWindow().getDecorView()).contains(text);
    }

    /**
     * Every given text must be shown at the same poll. The joined texts, such as "a, b", name what
     * was awaited.
     */
    static void waitFor(Activity activity, String... texts) {
        StartSupport.waitUntil(String.join(", ", texts), () -> {
            for (String text : texts) {
                if (!shows(activity, text)) {
                    return false;
                }
            }
            return true;
        });
    }

    static Intent waitForStart(Activity activity) {
        // The lambda cannot assign a local variable, so a one-slot array carries the intent out of
        // it. The poll that returned true is the one that filled the slot.
        Intent[] started = new Intent[1];
        StartSupport.waitUntil("a screen to open", () -> (started[0] = StartSupport.nextStarted(activity)) != null);
        return started[0];
    }

    /** Keeps a web-service reply: {"objects": "<the given JSON as a string>"}. */
    static void replyWebService(PortalServer portal, String name, String objects) {
        // The given JSON is nested as a string value under objects, so the app has to parse it
        // twice. For objects {"a":1} the stored body is {"objects":"{\"a\":1}"}.
        JSONObject reply = new JSONObject();
        reply.put("objects", objects);
        portal.reply(WEB_SERVICE + "/" + name, reply.toJSONString());
    }

    /** The bodyJson of the latest web-service call with the given name. */
    static JSONObject webServiceBody(PortalServer portal, String name) {
        List<PortalServer.Request> requests = portal.requests();
        // The walk runs from the newest request back, so when one name was called several times
        // the latest call is the one returned.
        for (int i = requests.size() - 1; i >= 0; i--) {
            PortalServer.Request request = requests.get(i);
            // The name is matched as a quoted string anywhere in the body. A body that holds that
            // quoted word in some other field matches as well.
            if (request.path.endsWith(WEB_SERVICE) && request.body().contains("\"" + name + "\"")) {
                // The request body is JSON whose bodyJson field is itself a JSON string, hence the
                // two parses.
                return JSON.parseObject(JSON.parseObject(request.body()).getString("bodyJson"));
            }
        }
        // Null means no such call was recorded. Tests assert null to prove that nothing was sent.
        return null;
    }

    static String query(PortalServer.Request request) {
        // The raw query is decoded as UTF-8 so tests can search it for plain values such as year=.
        return URLDecoder.decode(request.query, StandardCharsets.UTF_8);
    }

    /** Taps the text shown in the activity: its nearest clickable parent, or its list row. */
    static void tapText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        // The climb runs from the matched text toward the root. At each level a click listener on
        // the view itself wins before the list-row check.
        while (view.getParent() instanceof View) {
            if (view.hasOnClickListeners()) {
                view.performClick();
                return;
            }
            // A direct child of an AdapterView is a row. The tap becomes an item click with that
            // row's position and id, as a user's tap on a row would.
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        // This is reached when the climb hits the root without meeting a click listener or a list.
        throw new AssertionError("nothing to tap at " + text);
    }

    private static View find(View view, String text) {
        // An invisible or gone view prunes its whole subtree, so a hidden copy of the text is
        // never found.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Texts are compared exactly after trimming. The first match in depth-first child order is
        // returned.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
