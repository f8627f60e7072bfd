/*
 * Exercises the message service under Robolectric against a local MQTT broker that each test
 * starts fresh. A test first publishes retained messages, then builds the service from the Intent
 * the application queued for it, so the service gets them as soon as it subscribes. Results are
 * read back from the shadow NotificationManager and from the Intents the application records as
 * started. Teardown must run in order: unregister from EventBus, disconnect the service's client
 * and wait, and only then stop the broker.
 */
package com.valnovo.macfamily.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.valnovo.macfamily.CrashApplication;
import com.valnovo.macfamily.StartSupport;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.server.msg.MessageAidlInterface;
import com.valnovo.macfamily.standin.MqttBroker;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import org.fusesource.mqtt.client.BlockingConnection;
import org.fusesource.mqtt.client.Callback;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.QoS;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

/** MsgService, started by the application, shows what the broker pushes to the user. */
@RunWith(RobolectricTestRunner.class)
public class MsgServiceTest {

    /**
     * Started anew in setUp and stopped in tearDown, so no retained message carries over from one
     * test to the next.
     */
    private MqttBroker broker;
    /**
     * Stays null until startService runs; tearDown uses null to mean there is no client connection
     * to close.
     */
    private ServiceController<MsgService> service;

    @Before
    public void setUp() throws Exception {
        // The login is stored after the reset, so the reset cannot discard it; the no-user test
        // calls the reset again to remove it.
        StartSupport.resetAppState();
        broker = MqttBroker.start();
        StartSupport.storeLogin("msg-token");
    }

    /** What onDestroy does, on the client's dispatch queue, where the client wants its calls. */
    @After
    public void tearDown() throws Exception {
        // Null when startService never ran, or when a test cleared the field because its service
        // never had a connection.
        if (service != null) {
            final MsgService msgService = service.get();
            EventBus.getDefault().unregister(msgService);
            // Counted down on success and on failure alike, so a failed disconnect still releases
            // the wait at once.
            final CountDownLatch closed = new CountDownLatch(1);
            msgService.mqttConnection.getDispatchQueue().execute(
                    () -> msgService.mqttConnection.disconnect(new Callback<Void>() {
                        @Override
                        public void onSuccess(Void value) {
                            closed.countDown();
                        }

                        @Override
                        public void onFailure(Throwable value) {
                            closed.countDown();
                        }
                    }));
            // await gives up after five seconds without throwing, so a stuck disconnect slows
            // teardown but does not fail the test; the broker stops only after this.
            closed.await(5, TimeUnit.SECONDS);
        }
        broker.stop();
    }

    /** Retained, so the broker hands it over whenever the service subscribes. */
    private void publish(String topic, String json) throws Exception {
        // A separate blocking client, apart from the service's own, used only to place one message
        // on the broker.
        MQTT sender = new MQTT();
        sender.setHost(broker.address());
        BlockingConnection connection = sender.blockingConnection();
        connection.connect();
        // The text is sent as UTF-8 so the Chinese titles arrive intact, and with AT_LEAST_ONCE
        // the blocking publish waits for the broker's acknowledgement, so the message is stored
        // before the service connects.
        connection.publish(topic, json.getBytes(StandardCharsets.UTF_8), QoS.AT_LEAST_ONCE, true);
        connection.disconnect();
    }

    /** The service the application asked for at its start, created as the host would. */
    private void startService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        // Works through the queue of services the application has started, skipping any other
        // services until MsgService's Intent turns up or the queue runs out.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !MsgService.class.getName().equals(started.getComponent().getClassName()));
        assertTrue("the application starts MsgService", started != null);
        // create() runs only onCreate; onStartCommand is never called unless a test delivers an
        // Intent itself, as the logout test does.
        service = Robolectric.buildService(MsgService.class, started).create();
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static Notification waitForNotification() {
        // The message reaches the service on the MQTT client's own thread, so the test polls
        // instead of checking straight away.
        StartSupport.waitUntil("a notification", () -> notifications().size() > 0);
        return notifications().getAllNotifications().get(0);
    }

    @Test
    public void showsTheUsersMessageAndATapOpensTheMainScreenWithIt() throws Exception {
        // The user's own topic is the base topic with the employee number appended; the next test
        // uses the bare base topic.
        publish("macf/F1234567", "{\"msgTitle\":\"新消息\",\"msgBody\":\"请查看审批\"}");
        startService();

        Notification notification = waitForNotification();
        assertEquals("新消息", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("请查看审批", notification.extras.getString(Notification.EXTRA_TEXT));

        // Sending the content PendingIntent counts as a tap; settle lets the queued work run so
        // the activity launch is recorded.
        notification.contentIntent.send();
        StartSupport.settle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The main screen receives the message in this extra; the check only requires that it
        // contain the body.
        assertTrue(opened.getStringExtra("MainActivity.queryOpenMsg").contains("请查看审批"));
    }

    @Test
    public void alsoShowsWhatIsPublishedToEveryone() throws Exception {
        publish("macf", "{\"msgTitle\":\"全员通知\",\"msgBody\":\"明天停电\"}");
        startService();

        assertEquals("全员通知", waitForNotification().extras.getString(Notification.EXTRA_TITLE));
    }

    /** On a phone where no user has logged in yet the service has no connection to use. */
    @Test
    public void withNoStoredUserNumberItsCallsLeaveTheMissingConnectionAlone() throws Exception {
        // A second reset removes the login that setUp stored.
        StartSupport.resetAppState();
        // The backup file on external storage is deleted as well, so no user number can be read
        // back from it.
        new File(Environment.getExternalStorageDirectory(), ".macfamily/backup.properties").delete();
        startService();
        MessageAidlInterface calls = (MessageAidlInterface) service.get().onBind(null);
        // Cleared so tearDown does not try to disconnect a connection the service never made.
        service = null;
        // There are no assertions: the test passes if all three binder calls return without
        // throwing.
        calls.doMqttConnect();
        calls.onUserLogin();
        calls.onUserLogout();
    }

    /** The daemon that the service starts stops watching over it once it is destroyed. */
    @Test
    public void theDaemonStopsRestartingTheServiceOnceDestroyed() throws Exception {
        startService();
        ((MessageAidlInterface) service.get().onBind(null)).startService();
        // The binder's startService call is expected to have queued the daemon as the next started
        // service.
        Intent daemonIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FjfMsgDamonService.class.getName(), daemonIntent.getComponent().getClassName());
        Robolectric.buildService(FjfMsgDamonService.class, daemonIntent).create().destroy();
        // Any thread whose class name begins with the daemon's class name, such as one of its
        // nested thread classes, must end within two seconds of destroy.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(FjfMsgDamonService.class.getName())) {
                thread.join(2000);
                assertFalse("the daemon's thread has ended", thread.isAlive());
            }
        }
    }

    @Test
    public void logoutStopsTheService() throws Exception {
        startService();
        Application app = RuntimeEnvironment.getApplication();
        ((CrashApplication) app).logoutMessageService();
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals("MqttService.STOP", stop.getAction());
        // The stop Intent is delivered by hand with flags 0 and start id 2, because Robolectric
        // records the Intent but does not deliver it.
        service.withIntent(stop).startCommand(0, 2);

        // isStoppedBySelf is true only if the service itself called stopSelf.
        assertTrue("the service stops itself", shadowOf(service.get()).isStoppedBySelf());
    }
}
