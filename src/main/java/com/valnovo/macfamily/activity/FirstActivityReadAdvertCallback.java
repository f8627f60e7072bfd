/*
 * Stores the raw reply of the read advert request in app config under the key readAdvert when the
 * request succeeds. A failure writes nothing, so any earlier stored value stays.
 */
package com.valnovo.macfamily.activity;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.util.AppUtil2;

class FirstActivityReadAdvertCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
	final FirstActivity activity;

	FirstActivityReadAdvertCallback(FirstActivity activity) {
		this.activity = activity;
	}

	@Override
    public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
        if (success){
            AppUtil2.putConfig(activity, "readAdvert", response);
        }
    }
}
