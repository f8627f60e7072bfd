/*
 * Groups of differently named members call the same LanguageTranslator method, so the name a
 * screen uses changes nothing. Static entry points hand back a translator for an activity, split
 * JSON arrays into chunks or read fields. Instance methods translate single texts, views or
 * batches, with batch results arriving through a callback.
 */
package com.valnovo.macfamily.util;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * LanguageTranslator under the names these screens use: translating texts, views and the guide
 * steps of a screen into the chosen language.
 */
public class DialogHelper extends LanguageTranslator {

    public interface DialogCallback extends BatchResultCallback {
    }

    /**
     * A TranslationBatch; steps is the same list as items.
     */
    public static class GuideBuilder extends TranslationBatch {
        /**
         * Initialised from the inherited items field once the superclass constructor has run, so
         * both names refer to one JSONArray as long as items is not reassigned later.
         */
        public JSONArray steps = items;

        /**
         * step and item are the same call to createItem.
         */
        public static JSONObject step(String text, Object target) {
            return createItem(text, target);
        }

        public static JSONObject item(String text, Object target) {
            return createItem(text, target);
        }

        /**
         * build and show both call flush and nothing else, so they are interchangeable.
         */
        public void build() {
            flush();
        }

        public void show() {
            flush();
        }
    }

    public static LanguageTranslator prepare(Activity activity) {
        return of(activity);
    }

    public static LanguageTranslator attach(Activity activity) {
        return of(activity);
    }

    public static LanguageTranslator initGuide(Activity activity) {
        return of(activity);
    }

    /**
     * Returns a new DialogHelper on every call; no instance is shared.
     */
    public static DialogHelper getTextHelper() {
        return new DialogHelper();
    }

    public static String getText(JSONObject json, String key) {
        return getStringOrEmpty(json, key);
    }

    public static List collectViews(View view, JSONArray items, int[] excludes) {
        return collectTexts(view, items, excludes);
    }

    /**
     * This and the next four methods all call partition with the same arguments, passing subLength
     * through unchanged.
     */
    public static JSONArray trimArray(JSONArray array, int subLength) {
        return partition(array, subLength);
    }

    public static JSONArray translateViews(JSONArray array, int subLength) {
        return partition(array, subLength);
    }

    public static JSONArray processViews(JSONArray array, int subLength) {
        return partition(array, subLength);
    }

    public static JSONArray highlightViews(JSONArray array, int subLength) {
        return partition(array, subLength);
    }

    public static JSONArray applyLimit(JSONArray array, int subLength) {
        return partition(array, subLength);
    }

    public String localize(String text) {
        return translate(text);
    }

    public String getLabel(String text) {
        return translate(text);
    }

    public void setText(String text, View view) {
        translateView(text, view);
    }

    public void bindLabel(String text, View view) {
        translateView(text, view);
    }

    public void translateAll(BatchResultCallback callback, String... texts) {
        translateBatch(callback, texts);
    }

    /**
     * Translates the dialog's texts; the callback builds the dialog from them.
     */
    public void showConfirmDialog(BatchResultCallback callback, String... texts) {
        translateBatch(callback, texts);
    }
}
