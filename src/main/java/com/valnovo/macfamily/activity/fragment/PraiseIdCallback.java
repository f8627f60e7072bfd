/*
 * Reply handler for the like request. On success the reply's "praiseId" is stored on the
 * fragment's dishInfo; on failure the old id stays.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

/**
 * Keeps the praise id the server gives a new like, so a later unlike can name it.
 */
class PraiseIdCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final AffairsAndResDetailFragment fragment;

    PraiseIdCallback(AffairsAndResDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            // The id is read as a Long straight from the parsed reply.
            fragment.dishInfo.setUserPraiseId(JSON.parseObject(result).getLong("praiseId"));
        }
    }
}
