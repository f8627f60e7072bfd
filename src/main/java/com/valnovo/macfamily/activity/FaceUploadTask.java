/*
 * A Runnable that passes a file's absolute path to MainActivity.cacheBitmap under the user key
 * plus "_face", the same key form FaceImageSaveCallback writes.
 */
package com.valnovo.macfamily.activity;

import java.io.File;

class FaceUploadTask implements Runnable {
    final MainActivity activity;
    final File file;
    final String userKey;

    FaceUploadTask(MainActivity mainActivity, File file, String userKey) {
        this.activity = mainActivity;
        this.file = file;
        this.userKey = userKey;
    }

    @Override
    public void run() {
        this.activity.cacheBitmap(this.file.getAbsolutePath(), this.userKey+"_face");
    }
}
