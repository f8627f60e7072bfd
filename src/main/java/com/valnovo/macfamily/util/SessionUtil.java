/*
 * Static pass-throughs to AppUtil2: reads return at once, while login checks, connection checks
 * and certificate selection answer later through callbacks, two of which are wrapped here to turn
 * AppUtil2's callback types into the ones the screens implement.
 */
package com.valnovo.macfamily.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

/**
 * Session access for the screens: the token and the login state that AppUtil2 keeps. The token
 * travels as the "token" header; the getters under other names return that same token.
 */
public class SessionUtil {

    public interface AffixNoListener {
        void onAffixNoSelected(String affixGroupNo);
    }

    public static String getToken(Context context) {
        return AppUtil2.getToken(context);
    }

    public static String getSessionId(Context context) {
        return AppUtil2.getToken(context);
    }

    public static String getSessionToken(Context context) {
        return AppUtil2.getToken(context);
    }

    public static String getSession(Context context) {
        return AppUtil2.getToken(context);
    }

    public static String getCookie(Context context) {
        return AppUtil2.getToken(context);
    }

    public static String getAuthorization(Context context) {
        return AppUtil2.getToken(context);
    }

    public static String getUserAccount(Context context) {
        return AppUtil2.getToken(context);
    }

    public static boolean saveToken(Context context, String token) {
        return AppUtil2.saveToken(context, token);
    }

    /**
     * Reports 1 when a token and a signed-in user are stored, -1 otherwise.
     */
    public static void checkLogin(Context context, final SelectionCallback callback) {
        // Adapts AppUtil2's IntCallback to SelectionCallback so the int reaches onSelected
        // unchanged.
        AppUtil2.checkLogin(context, new IntCallback() {
            @Override
            public void onValue(int value) {
                // A null SelectionCallback is allowed: the check still runs and its value is
                // dropped.
                if (callback != null)
                    callback.onSelected(value);
            }
        });
    }

    public static void checkSession(Context context, SelectionCallback callback) {
        checkLogin(context, callback);
    }

    /**
     * This overload passes the IntCallback unwrapped, so how a null is handled is up to AppUtil2.
     */
    public static void checkSession(Context context, IntCallback callback) {
        AppUtil2.checkLogin(context, callback);
    }

    /**
     * The connection type arrives through the callback, not as a return value.
     */
    public static void checkConnection(Context context, ConnectTypeCallback callback) {
        AppUtil2.queryConnectType(context, callback);
    }

    /**
     * Opens the certificate picker for the given affix group; the listener gets the new group
     * number.
     */
    public static void selectAffix(Context context, String affixGroupNo, final AffixNoListener listener) {
        AppUtil2.queryAllCerts(context, affixGroupNo, new CertsCallback() {
            @Override
            public void onSelected(String result) {
                // There is no null check here, unlike checkLogin: listener must be non-null when
                // the picker answers.
                listener.onAffixNoSelected(result);
            }
        });
    }

    public static void loadImage(String url, Activity activity, ImageView imageView) {
        AppUtil2.loadImageAsync(url, activity, imageView);
    }

    public static void setPublicKey(String publicKey) {
        AppUtil2.loadPublicKey(publicKey);
    }

    public static String encrypt(String message) {
        return AppUtil2.encryptRsa(message);
    }
}
