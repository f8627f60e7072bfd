/*
 * Holds a primary and a secondary string exposed only through getters; nothing in this class
 * assigns either field after its null start value.
 */
package com.valnovo.macfamily.util.chatmodle;

import android.os.Handler;

public class ChatMessageInfo {
    private String primary = null;
    private String secondary = null;

    public ChatMessageInfo(Handler handler) {
    }

    public String getSecondary() {
        return this.secondary;
    }

    public String getPrimary() {
        return this.primary;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
