/*
 * Reads a whole file into memory in one call; try-with-resources closes the stream even when a
 * read fails.
 */
package com.valnovo.macfamily.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取文件内容
 */
public class FileUtil {

    /**
     * 读取失败时抛出 IOException
     */
    public static byte[] readBytes(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 only at end of file; each pass copies just the length bytes it
            // filled.
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return out.toByteArray();
        }
    }
}
