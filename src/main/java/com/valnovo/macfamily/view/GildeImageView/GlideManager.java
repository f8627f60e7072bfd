/*
 * Eager singleton that records, per URL, how many times loading failed, in a static map shared by
 * all callers; isFailedUrl reports a URL as failed once putFailedUrl has recorded it, so one
 * failure blocks further requests.
 */
package com.valnovo.macfamily.view.GildeImageView;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class GlideManager {
    private static GlideManager instance = new GlideManager();

    private GlideManager() {}

    public static GlideManager getInstance() {
        return instance;
    }

    private static Map<String, Integer> failedUrlCounts = new HashMap<>();

    public boolean isFailedUrl(String url) {
        // Null or empty URLs always count as failed, and putFailedUrl ignores them.
        if(TextUtils.isEmpty(url)) return true;

        if(!failedUrlCounts.containsKey(url)) {
            return false;
        }

        Integer count = failedUrlCounts.get(url);

        //失败次数小于一次就可以继续请求
        if(count < 1) {
            return false;
        }

        return true;
    }

    public void putFailedUrl(String url) {
        if(TextUtils.isEmpty(url)) return;

        int count = failedUrlCounts.containsKey(url) ? failedUrlCounts.get(url) + 1 : 1;

        failedUrlCounts.put(url, count);
    }
}
