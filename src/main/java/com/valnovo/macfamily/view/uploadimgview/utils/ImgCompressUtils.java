/*
 * Decodes the whole source image into memory and writes it back out as a JPEG at the caller's
 * quality. It returns the target path whatever happens.
 */
package com.valnovo.macfamily.view.uploadimgview.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Re-encodes an image as JPEG at a lower quality before upload.
 */
public class ImgCompressUtils {

    /**
     * Writes the image at srcPath to targetPath as a JPEG of the given quality (0-100) and returns
     * targetPath; when the image can't be read or written no file is made there.
     */
    public static String compressImage(String srcPath, String targetPath, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        // An undecodable source still returns targetPath, so callers must check that the file
        // exists to know whether it was written.
        if (bitmap == null) {
            return targetPath;
        }
        try (FileOutputStream out = new FileOutputStream(targetPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            Log.e("ImgCompressUtils", "压缩图片失败:" + srcPath, e);
        }
        return targetPath;
    }
}
