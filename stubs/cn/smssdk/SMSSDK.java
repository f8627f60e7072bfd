// Stand-in for MobSDK SMSSDK (cn.smssdk.SMSSDK): sends no text message. getVerificationCode
// makes a random 4-digit code for the number and logs it (tag "SMSSDK"); submitVerificationCode
// checks a code against the one made for that number. Both report to the handlers on the main thread.
package cn.smssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    static final Map<String, String> codes = new ConcurrentHashMap<>();
    static final SecureRandom random = new SecureRandom();

    /**
     * Ignores its arguments, while SMSSDK's initSDK registers the app key and secret.
     */
    public static void initSDK(Context context, String appKey, String appSecret) {
    }

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterAllEventHandler() {
        handlers.clear();
    }

    public static void getVerificationCode(String country, String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(country + " " + phone, code);
        Log.i("SMSSDK", "verification code for +" + country + " " + phone + ": " + code);
        report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String sent = codes.get(country + " " + phone);
        if (sent != null && sent.equals(code)) {
            codes.remove(country + " " + phone);
            report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
        } else {
            report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                    new Throwable("{\"status\":468,\"detail\":\"验证码错误\"}"));
        }
    }

    static void report(int event, int result, Object data) {
        // Handlers run on the main thread here; SMSSDK itself calls afterEvent on a background
        // thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            for (EventHandler handler : handlers) handler.afterEvent(event, result, data);
        });
    }
}
