/*
 * Handles the reply of a version-check request: on failure it only signals the optional update
 * callback, otherwise it has a fixed list of dialog texts translated in one batch and hands this
 * object plus the raw reply to the listener that receives the translations.
 */
package com.valnovo.macfamily.util;

import android.app.Activity;

import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

/**
 * 类名：版本检测回调
 *
 * 功能：检测完成后弹出更新对话框
 */
public final class UpdateCheckCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    /**
     * Stored for the listener, which is given this instance.
     */
    final Activity activity;
    final SystemUtil.UpdateCallback updateCallback;

    public UpdateCheckCallback(Activity activity, SystemUtil.UpdateCallback updateCallback) {
        this.activity = activity;
        this.updateCallback = updateCallback;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (!success) {
            // The callback is optional; when it is null a failed check ends silently.
            if (updateCallback != null)
                updateCallback.onDone();
            return;
        }
        
        // 批量翻译所有需要的字符串
        String[] textsToTranslate = new String[]{
                "发现新版本",
                "当前版本: ",
                "最新版本: ",
                "安装包大小: ",
                "版本更新内容：",
                "下次再说",
                "立即更新",
                "温馨提示",
                "程式无法下载，apk不存在",
                "您当前使用的是移动网络，下载会耗费",
                " 流量，是否继续?",
                "确认",
                "取消"
        };
        
        // 使用翻译后的文字显示更新对话框
        new LanguageTranslator().translateBatch(new VersionCheckListener(this, result), textsToTranslate);
    }
}
