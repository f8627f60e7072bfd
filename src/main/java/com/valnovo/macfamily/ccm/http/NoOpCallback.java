/*
 * Supplies a SystemUtil.UpdateCallback whose onDone does nothing; the constructor ignores its
 * owner argument.
 */
package com.valnovo.macfamily.ccm.http;

import com.valnovo.macfamily.util.SystemUtil;

class NoOpCallback implements SystemUtil.UpdateCallback {
    NoOpCallback(HttpJsonAsyncTask owner) {}

    @Override
    public void onDone(){
        //donothing
    }
}
