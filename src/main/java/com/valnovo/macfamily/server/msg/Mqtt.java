/*
 * Wraps one process-wide MQTT client connection built on the fusesource callback API. The private
 * constructor configures host, client id, credentials, will message, reconnect policy, buffers, a
 * dispatch queue and a logging tracer, then creates the CallbackConnection once; getInstance hands
 * out that single instance. Callers set a listener, connect, subscribe and publish through it,
 * with publish moved onto the connection's dispatch queue while the other calls go straight to the
 * connection.
 */
package com.valnovo.macfamily.server.msg;

import android.content.Context;
import android.util.Log;

import com.valnovo.macfamily.util.DeviceIdProvider;

import java.net.URI;

import org.fusesource.hawtdispatch.Dispatch;
import org.fusesource.mqtt.client.Callback;
import org.fusesource.mqtt.client.CallbackConnection;
import org.fusesource.mqtt.client.Listener;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;
import org.fusesource.mqtt.client.Tracer;
import org.fusesource.mqtt.codec.MQTTFrame;

public class Mqtt {
    /**
     * Created lazily by getInstance; only the Context passed on the first call is ever used, since
     * later calls return the existing instance.
     */
    private static Mqtt instance;
    private CallbackConnection connection;

    private MQTT mqtt = new MQTT();

    private Mqtt(Context context) {

        mqtt.setHost(URI.create(MqttConfig.HOST));
        // The client id is "macf" plus the device id, and with clean session off the broker keeps
        // this id's subscriptions and queued messages across reconnects, so the id must stay
        // stable per device.
        mqtt.setClientId("macf" + DeviceIdProvider.getDeviceId(context));
        mqtt.setCleanSession(false);
        mqtt.setKeepAlive(MqttConfig.KEEP_ALIVE_TIME);
        mqtt.setUserName(MqttConfig.NAME);
        mqtt.setPassword(MqttConfig.PASSWORD);

        // The broker publishes this will message only when the client drops without a clean
        // disconnect.
        mqtt.setWillTopic("willTopic");
        mqtt.setWillMessage("willMessage");
        mqtt.setWillQos(QoS.AT_LEAST_ONCE);
        mqtt.setWillRetain(false);

        mqtt.setVersion("3.1.1");
        // Connect attempts are capped at 10, and reconnect waits start at 10 ms and double each
        // try (10, 20, 40, …) until they reach the 30 000 ms ceiling.
        mqtt.setConnectAttemptsMax(10L);
        mqtt.setReconnectDelay(10L);
        mqtt.setReconnectDelayMax(30 * 1000L);
        mqtt.setReconnectBackOffMultiplier(2.0);
        mqtt.setReceiveBufferSize(MqttConfig.RECEIVE_BUFFER);
        mqtt.setSendBufferSize(MqttConfig.SEND_BUFFER);
        // The connection's callbacks run on this hawtdispatch queue, and publish posts its work to
        // the same queue.
        mqtt.setDispatchQueue(Dispatch.createQueue("foo"));
        mqtt.setTracer(new Tracer() {
            @Override
            public void debug(String message, Object... args) {
                // Every tracer event, including each sent and received frame, is logged at info
                // level under the "test" tag.
                Log.i("test", String.format("debug: " + message, args));
            }

            @Override
            public void onReceive(MQTTFrame frame) {
                Log.i("test", "recv: " + frame);
            }

            @Override
            public void onSend(MQTTFrame frame) {
                Log.i("test", "send: " + frame);
            }
        });
        connection = mqtt.callbackConnection();
    }

    public static synchronized Mqtt getInstance(Context context) {
        if (instance == null)
            instance = new Mqtt(context);

        return instance;
    }

    /**
     * The outcome arrives through the callback rather than as a return value; the call returns
     * without waiting for the broker.
     */
    public void connect(Callback callback) {
        getCallbackConnection().connect(callback);

    }

    public void disconnect(Callback callback) {
        getCallbackConnection().disconnect(callback);
    }

    public CallbackConnection getCallbackConnection() {
        return connection;
    }

    public void publish(final String topic, final byte[] payload, final QoS qos, final boolean retain,
                        final Callback<Void> callback) {
        // Publishing is queued on the connection's own dispatch queue instead of running on the
        // caller's thread, so it is ordered with other work on that queue and its callback fires
        // later.
        getCallbackConnection().getDispatchQueue().execute(new Runnable() {
            @Override
            public void run() {
                getCallbackConnection().publish(topic, payload, qos, retain, callback);
            }
        });

    }

    /**
     * Replaces the connection's listener; incoming publishes and connection events go to whichever
     * listener was set last.
     */
    public void setListener(Listener listener) {
        getCallbackConnection().listener(listener);
    }

    public void subscribe(final Topic[] topics, final Callback<byte[]> callback) {
        getCallbackConnection().subscribe(topics, callback);
    }
}
