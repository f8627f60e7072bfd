/*
 * Builds the update dialog once LanguageTranslator has translated its strings. It compares the
 * server's version codes with the installed one. When nothing newer exists it calls the caller's
 * UpdateCallback and stops. Otherwise it fills the custom layout and wires its buttons to
 * CancelUpdateClickListener and UpdateClickListener, which reach back through this object to the
 * activity and callback held by UpdateCheckCallback.
 */
package com.valnovo.macfamily.util;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;

class VersionCheckListener implements LanguageTranslator.BatchResultCallback {
    final UpdateCheckCallback updateCheck;
    /**
     * Raw JSON body of the version response, parsed only when the translations arrive.
     */
    final String versionJson;

    VersionCheckListener(UpdateCheckCallback updateCheck, String versionJson) {
        this.updateCheck = updateCheck;
        this.versionJson = versionJson;
    }

    @Override
    public void onResult(JSONObject texts) {
                try {
                    int curVersionCode = AppVersionUtil.getVersionCode(updateCheck.activity);
                    String curVersionName = AppVersionUtil.getVersionName(updateCheck.activity);
                    JSONObject jo = JSON.parseObject(versionJson);
                    // getIntValue and getLongValue give 0 for missing keys. A response without
                    // appVersionCode therefore counts as not newer, and a missing minVersionCode
                    // never forces the update.
                    final int newVersionCode = jo.getIntValue("appVersionCode");
                    String newVersionName = jo.getString("appVersion");
                    final int minVersionCode = jo.getIntValue("minVersionCode");
                    // 安装包大小（字节数）
                    long apkSize = jo.getLongValue("apkSize");
                    final String apkFileName = jo.getString("apkFileName");
                    // 版本更新内容，如果没有则提供默认值
                    String updateContent = jo.containsKey("updateDesc") ? jo.getString("updateDesc") : "优化了系统体验，修复了已知Bug。";

            // An equal or lower server version ends the flow through onDone; for example,
            // installed 10 and server 10 shows no dialog.
            if (newVersionCode <= curVersionCode) {
                if (updateCheck.updateCallback != null) {
                    updateCheck.updateCallback.onDone();
                }
                return;
            }

                    // The update is forced when the installed code is below the minimum. Installed
                    // 10 with minimum 12 and latest 13 forces it; minimum 10 does not.
                    boolean isForceUpdate = minVersionCode > curVersionCode;
                    
                    // 使用自定义更新弹窗布局
                    Dialog updateDialog = new Dialog(updateCheck.activity);
                    updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    updateDialog.setContentView(R.layout.dialog_modern_update);
                    
                    // 设置窗口背景
                    if (updateDialog.getWindow() != null) {
                        updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // 设置窗口大小
                        int width = (int) (updateCheck.activity.getResources().getDisplayMetrics().widthPixels * 0.85);
                        updateDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
                    }
                    
                    // A forced update cannot be dismissed with back or an outside tap.
                    updateDialog.setCancelable(!isForceUpdate);
                    
                    // 获取视图组件
                    TextView tvTitle = (TextView) updateDialog.findViewById(R.id.tv_update_title);
                    TextView tvVersionInfo = (TextView) updateDialog.findViewById(R.id.tv_version_info);
                    TextView tvApkSize = (TextView) updateDialog.findViewById(R.id.tv_apk_size);
                    TextView tvContentLabel = (TextView) updateDialog.findViewById(R.id.tv_content_label);
                    TextView tvUpdateContent = (TextView) updateDialog.findViewById(R.id.tv_update_content);
                    TextView btnCancel = (TextView) updateDialog.findViewById(R.id.btn_cancel);
                    TextView btnUpdate = (TextView) updateDialog.findViewById(R.id.btn_update);
                    
                    // 使用批量翻译的文字设置UI
                    tvTitle.setText(LanguageTranslator.getStringOrEmpty(texts, "发现新版本"));
                    
                    // 版本信息
                    String versionInfoText = LanguageTranslator.getStringOrEmpty(texts, "当前版本: ") + curVersionName + "   " + 
                                            LanguageTranslator.getStringOrEmpty(texts, "最新版本: ") + newVersionName;
                    tvVersionInfo.setText(versionInfoText);
                    
                    // APK大小
                    if (apkSize > 0) {
                        String sizeText = LanguageTranslator.getStringOrEmpty(texts, "安装包大小: ") + SystemUtil.formatFileSize(apkSize);
                        tvApkSize.setText(sizeText);
                        tvApkSize.setVisibility(View.VISIBLE);
                    } else {
                        tvApkSize.setVisibility(View.GONE);
                    }
                    
                    tvContentLabel.setText(LanguageTranslator.getStringOrEmpty(texts, "版本更新内容："));
                    tvUpdateContent.setText(updateContent);
                    btnCancel.setText(LanguageTranslator.getStringOrEmpty(texts, "下次再说"));
                    btnUpdate.setText(LanguageTranslator.getStringOrEmpty(texts, "立即更新"));
                    
                    // 设置按钮事件
                    if (isForceUpdate) {
                        // With a forced update the cancel button is hidden, so onDone cannot be
                        // reached from this dialog.
                        btnCancel.setVisibility(View.GONE);
                    } else {
                        btnCancel.setVisibility(View.VISIBLE);
                        btnCancel.setOnClickListener(new CancelUpdateClickListener(this, updateDialog));
                    }
                    
                    // The update button also receives the translations, for its toast and its
                    // mobile-data confirmation texts.
                    btnUpdate.setOnClickListener(new UpdateClickListener(this, apkFileName, texts, updateDialog, apkSize));
                    
                    updateDialog.show();
                } catch (Exception ex) {
                    Log.e("SystemUtil", "版本检测解析异常", ex);
                }
            }
        }
