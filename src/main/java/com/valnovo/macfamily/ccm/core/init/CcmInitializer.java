/*
 * init opens the helper's writable database and closes the helper at once; nothing is read or
 * written, and only the open is needed.
 */
package com.valnovo.macfamily.ccm.core.init;

import android.content.Context;

import com.valnovo.macfamily.ccm.http.LoginDbHelper;

/**
 * Sets up the courseware module when the main process starts: its database of saved logins and
 * file downloads is created or upgraded here, before any courseware screen opens.
 */
public class CcmInitializer {

    private final Context context;

    public CcmInitializer(Context context) {
        this.context = context;
    }

    public void init() {
        LoginDbHelper helper = new LoginDbHelper(context);
        // The returned database is not kept.
        helper.getWritableDatabase();
        helper.close();
    }
}
