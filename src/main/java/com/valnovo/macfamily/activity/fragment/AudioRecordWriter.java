/*
 * Streams raw audio samples from the owning fragment's AudioRecord into a file, on whatever thread
 * runs it. Each pass reads up to one buffer of shorts and writes them big-endian through a
 * buffered DataOutputStream. The loop ends once the fragment's recording flag is false, which is
 * checked before each read. Any write, flush or close error is shown as a Toast.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class AudioRecordWriter implements Runnable {
    final WishSongFragment fragment;
    final File file;

    AudioRecordWriter(WishSongFragment playListFragment, File file) {
        this.fragment = playListFragment;
        this.file = file;
    }

    private void showError(final String message) {
        // Toasts have to be shown on the main thread, so the message is posted to the main looper
        // rather than shown from the recording thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AudioRecordWriter.this.fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void run() {
        DataOutputStream dataOutputStream = null;
        try {
            dataOutputStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(this.file)));
            while (true) {
                if (!this.fragment.recording) {
                    break;
                }
                // read returns how many shorts it filled; a negative error code makes the loop
                // below write nothing for that pass.
                int read = this.fragment.audioRecord.read(this.fragment.audioBuffer, 0, this.fragment.audioBuffer.length);
                for (int i = 0; i < read; i++) {
                    dataOutputStream.writeShort(this.fragment.audioBuffer[i]);
                }
            }
        } catch (IOException e3) {
            showError(e3.getMessage());
        } finally {
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.flush();
                } catch (IOException e6) {
                    showError(e6.getMessage());
                } finally {
                    // Close sits in a nested finally, so the stream is still closed when flush
                    // throws.
                    try {
                        dataOutputStream.close();
                    } catch (IOException e7) {
                        showError(e7.getMessage());
                    }
                }
            }
        }
    }
}
