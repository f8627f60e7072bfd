/*
 * Passes the raw body of a successful reply, together with the key given at construction, to
 * CertificateApplyFragment.openNoticeDetail for its fragment; a failed request is ignored.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions.HttpJsonOptionsCallback;

class HttpResultForwarder implements HttpJsonOptionsCallback {
    final CertificateApplyFragment fragment;
    private String key;

    HttpResultForwarder(CertificateApplyFragment fragment, String key) {
        this.fragment = fragment;
        this.key = key;
    }

    @Override
    public void callback(boolean state, String result, HttpJsonAsyncOptions options) {
        if (state) {
            CertificateApplyFragment.openNoticeDetail(fragment, key, result);
        }
    }
}
