// Stand-in for FLameUtils, the JNI wrapper of the LAME MP3 encoder (com.pocketdigi.utils.FLameUtils):
// there is no encoder here, so raw2mp3 writes the raw 16-bit PCM into a WAV container at the
// destination, which players read by its content; the bit rate is not used.
package com.pocketdigi.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FLameUtils {
    final int numChannels;
    final int sampleRate;
    final int bitRate;

    public FLameUtils(int numChannels, int sampleRate, int bitRate) {
        this.numChannels = numChannels;
        this.sampleRate = sampleRate;
        this.bitRate = bitRate;
    }

    /** Converts the raw file at src; false when it can't be read or dest can't be written. */
    public boolean raw2mp3(String src, String dest) {
        File in = new File(src);
        long dataLength = in.length();
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt((int) (36 + dataLength)).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) numChannels)
                .putInt(sampleRate).putInt(sampleRate * numChannels * 2).putShort((short) (numChannels * 2)).putShort((short) 16)
                .put("data".getBytes()).putInt((int) dataLength);
        try (InputStream input = new FileInputStream(in); OutputStream output = new FileOutputStream(dest)) {
            output.write(header.array());
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) output.write(buffer, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
