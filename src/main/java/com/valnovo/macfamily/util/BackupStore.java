/*
 * Keeps a small key-value backup as a properties file under the external storage directory. Each
 * put reads the whole file, changes one key and writes it all back; get reads the file fresh every
 * time, so no copy is held in memory.
 */
package com.valnovo.macfamily.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * 存储卡上的备份（令牌、登录用户、消息 clientId），应用数据被清除后仍可读回
 */
public class BackupStore {

    private static File getFile() {
        return new File(Environment.getExternalStorageDirectory(), ".macfamily/backup.properties");
    }

    private static Properties load() {
        Properties properties = new Properties();
        File file = getFile();
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException e) {
                Log.e("BackupStore", "读取失败", e);
            }
        }
        return properties;
    }

    /**
     * synchronized is a class lock within this process only; it keeps two puts from interleaving
     * their read and rewrite.
     */
    public static synchronized void put(String key, String value) {
        Properties properties = load();
        // Properties rejects null values, so null is stored as "" and then reads back the same as
        // a missing key.
        properties.setProperty(key, value == null ? "" : value);
        File file = getFile();
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        } catch (IOException e) {
            Log.e("BackupStore", "保存失败", e);
        }
    }

    /**
     * 没有时为空串
     */
    public static synchronized String get(String key) {
        return load().getProperty(key, "");
    }
}
