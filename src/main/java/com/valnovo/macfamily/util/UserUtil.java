/*
 * Reads go through AppUtil2, which holds the login user and settings, while the three setters
 * write booleans into the AppConfig preferences file themselves. Many getters are other names that
 * return exactly what another getter does.
 */
package com.valnovo.macfamily.util;

import android.content.Context;

import com.valnovo.macfamily.bean.LoginUser;

/**
 * The signed-in user and the user's settings, as AppUtil2 keeps them.
 */
public class UserUtil {

    /**
     * The preferences file the setters write to; putBoolean opens it on every call.
     */
    private static final String CONFIG_NAME = "AppConfig.preference_name";

    public static LoginUser getLoginUser(Context context) {
        return AppUtil2.getLoginUser(context);
    }

    /**
     * The user stored at the last login, read without a context.
     */
    public static LoginUser getLoginUser() {
        // Takes no context because AppUtil2.loadStoredLoginUser takes none, so it can be called
        // where no Context is at hand.
        return AppUtil2.loadStoredLoginUser();
    }

    public static LoginUser getCurrentUser(Context context) {
        return AppUtil2.getLoginUser(context);
    }

    public static LoginUser getCurrentUser() {
        return AppUtil2.loadStoredLoginUser();
    }

    public static LoginUser getUserInfo(Context context) {
        return AppUtil2.getLoginUser(context);
    }

    public static LoginUser getUserLogin(Context context) {
        return AppUtil2.getLoginUser(context);
    }

    public static LoginUser getUser(Context context) {
        return AppUtil2.getLoginUser(context);
    }

    public static void saveLoginUser(Context context, LoginUser user) {
        AppUtil2.saveLoginUser(context, user);
    }

    public static String getDeptNo(Context context) {
        return AppUtil2.getDeptNo(context);
    }

    public static String getEmpNo(Context context) {
        LoginUser user = AppUtil2.getLoginUser(context);
        // Returns null when AppUtil2 has no login user, so callers must check before using the
        // employee number.
        return user != null ? user.getEmpNo() : null;
    }

    public static String getEmpCode(Context context) {
        return getEmpNo(context);
    }

    public static String getSex(Context context) {
        return AppUtil2.getEmpSex(context);
    }

    public static String getMaritalStatus(Context context) {
        return AppUtil2.getMarriedFlag(context);
    }

    public static String getLanguage(Context context) {
        // Reads LanguageTranslator's static field; the context is not used.
        return LanguageTranslator.language;
    }

    /**
     * True for a disabled account (and with no user): such a user may not edit a rejected form.
     */
    public static boolean isRestricted(Context context) {
        return AppUtil2.isAccountEnabled(context);
    }

    public static boolean isReadOnly(Context context) {
        return AppUtil2.isAccountEnabled(context);
    }

    public static boolean isTablet(Context context) {
        return AppUtil2.isAccountEnabled(context);
    }

    public static boolean isRestrictedUser(Context context) {
        return AppUtil2.isAccountEnabled(context);
    }

    public static boolean isGestureEnabled(Context context) {
        return AppUtil2.isGestureEnabled(context);
    }

    public static void setGestureEnabled(Context context, boolean enabled) {
        // Writes the key directly rather than through AppUtil2; a reader must use the same file
        // name and key string to see the change.
        putBoolean(context, "com.valnovo.macfamily.util.AppConfig.is_gesture", enabled);
    }

    /**
     * The "no pictures without Wi-Fi" setting.
     */
    public static boolean isImageEnabled(Context context) {
        return AppUtil2.isImageRefEnabled(context);
    }

    /**
     * isAllowed and isSaveDataMode return the same value as isImageEnabled.
     */
    public static boolean isAllowed(Context context) {
        return AppUtil2.isImageRefEnabled(context);
    }

    public static boolean isSaveDataMode(Context context) {
        return AppUtil2.isImageRefEnabled(context);
    }

    public static void setImageEnabled(Context context, boolean enabled) {
        putBoolean(context, "com.valnovo.macfamily.util.AppConfig.image_ref", enabled);
    }

    public static void setMessageEnabled(Context context, boolean enabled) {
        putBoolean(context, "com.valnovo.macfamily.util.AppConfig.message_ref", enabled);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        // MODE_MULTI_PROCESS asks Android to reload the file in other processes, and commit writes
        // synchronously, so the value is on disk once a setter returns.
        context.getSharedPreferences(CONFIG_NAME, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).commit();
    }
}
