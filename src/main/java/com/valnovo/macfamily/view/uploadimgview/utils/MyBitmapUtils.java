/*
 * Shrinks photos in two stages before upload. compressBitmap(File) first picks a power-of-two
 * sample size from the image bounds, so decoding is cheap. compressBitmap(Bitmap) then scales the
 * longest side down to the larger screen field and writes a JPEG temp file at quality 80. The
 * screen fields are public static, so changing them affects every later call in the process.
 */
package com.valnovo.macfamily.view.uploadimgview.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers for uploads: shrinking photos to at most screenWidth x screenHeight as JPEG
 * files, and turning bitmaps into JPEG bytes and Base64 text. ratio is the crop's width to height.
 */
public class MyBitmapUtils {

    /**
     * Only the larger of the two screen fields is used, as a limit on the longest side, so
     * portrait and landscape photos get the same limit.
     */
    public static int screenWidth = 1440;
    public static int screenHeight = 900;
    public static float ratio = 1.6f;

    private static final int JPEG_QUALITY = 80;

    /** A shrunk JPEG copy of the image file, or the file itself when it can't be decoded. */
    public static File compressBitmap(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills in only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // Nonpositive sizes mean the file couldn't be decoded as an image, so the original file is
        // returned unchanged.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return file;
        }
        int sample = 1;
        int maxSide = Math.max(screenWidth, screenHeight);
        // Doubles the sample while one more halving would still leave the long side at or above
        // maxSide, so the decode never drops below the limit. For example, a 6000-pixel side with
        // maxSide 1440 goes to sample 2 (3000) and then sample 4 (1500); 750 fails, so the image
        // decodes at about 1500.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }
        // The second stage scales the decoded bitmap exactly down to the limit; if that write
        // fails, the original file is returned instead.
        File out = compressBitmap(bitmap);
        return out != null ? out : file;
    }

    /** The bitmap, scaled down to fit screenWidth x screenHeight, written to a temporary JPEG file. */
    public static File compressBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int maxSide = Math.max(screenWidth, screenHeight);
        Bitmap scaled = bitmap;
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Only shrinks, never enlarges. For example, 1500x1000 with maxSide 1440 is scaled by 0.96
        // to 1440x960.
        if (maxSide > 0 && longest > maxSide) {
            float scale = (float) maxSide / longest;
            scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        try {
            // Created in the default temporary directory, and nothing here deletes it, so the file
            // belongs to the caller.
            File out = File.createTempFile("upload_", ".jpg");
            FileOutputStream stream = new FileOutputStream(out);
            try {
                scaled.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream);
            } finally {
                stream.close();
            }
            return out;
        } catch (IOException e) {
            // A write error gives null here; the File overload turns that null into the original
            // file.
            return null;
        }
    }

    /** The bitmap scaled to the given width and height. */
    public static Bitmap compressBitmap(Bitmap bitmap, float width, float height) {
        if (bitmap == null) {
            return null;
        }
        // The width and height are rounded to whole pixels, and the aspect ratio isn't kept unless
        // the caller keeps it.
        return Bitmap.createScaledBitmap(bitmap, Math.round(width), Math.round(height), true);
    }

    public static byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        return out.toByteArray();
    }

    public static String byteToBase64String(byte[] bytes) {
        // NO_WRAP keeps the Base64 text on one line with no line breaks.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String bitmapToString(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return byteToBase64String(bitmapToByte(bitmap));
    }
}
