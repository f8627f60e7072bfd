/*
 * Clears the stored praise id of the fragment's item once the server confirms the reset; a failed
 * request leaves the id as it was.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class PraiseResetCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final AffairsAndResDetailFragment fragment;

    PraiseResetCallback(AffairsAndResDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        // 恢复为未点赞
        if (success) {
            fragment.dishInfo.setUserPraiseId(null);
        }
    }
}
