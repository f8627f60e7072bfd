package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import text.JsonHelper;

class ContractPdfCallback
        implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final ElectronicContractFragment fragment;

    ContractPdfCallback(ElectronicContractFragment paramElectronicContractFragment) {
        this.fragment = paramElectronicContractFragment;
    }

    @Override
    public void callback(final boolean paramBoolean, final String paramString, HttpJsonAsyncOptions paramHttpJsonAsyncOptions) {
        this.fragment.handler.post(new Runnable()
        {
            @Override
            public void run() {
                if (paramBoolean) {
                    System.out.println(JsonHelper.stringBuilder("收到返回值").append(fragment.stopWatch.getTime(TimeUnit.SECONDS)).append("s").toString());
                    fragment.stopWatch.reset();
                    fragment.stopWatch.start();
                    final String objects = JSON.parseObject(paramString).getString("objects");
                    String str1 = fragment.getActivity().getIntent().getStringExtra("contractName");
                    final String str2 = (str1 + ".pdf").replace("/", "_");
                    String str3 = Environment.getExternalStorageDirectory() + File.separator;
                    File localFile1 = new File(str3);
                    if ((!localFile1.exists()) && (!localFile1.isDirectory())) {
                        localFile1.mkdirs();
                    }
                    BufferedOutputStream localObject2 = null;
                    FileOutputStream localObject1 = null;
                    try {
                        byte[] arrayOfByte = Base64.decode(objects, Base64.DEFAULT);
                        File localFile2 = new File(str3 + "/" + str2);
                        localObject1 = new FileOutputStream(localFile2);
                        localObject2 = new BufferedOutputStream(localObject1);
                        localObject2.write(arrayOfByte);
                        localObject2.flush();
                    } catch (Exception localException) {
                        localException.printStackTrace();
                        ElectronicContractFragment.showMessage(fragment, "合同文件缓存失败");
                        return;
                    } finally {
                        if (localObject2 != null) {
                            try {
                                localObject2.close();
                            } catch (IOException localIOException3) {
                                localIOException3.printStackTrace();
                            }
                        }
                        if (localObject1 != null) {
                            try {
                                localObject1.close();
                            } catch (IOException localIOException4) {
                                localIOException4.printStackTrace();
                            }
                        }
                    }
                    File localFile3 = new File(JsonHelper.concat(str3, str2));

                    Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(localFile3));
                    fragment.appContext.sendBroadcast(localIntent);
                    ElectronicContractFragment.showMessage(fragment, "合同文件已缓存到本地 请到文件管理-文档查看");
                    PDFView.Configurator localConfigurator = fragment.pdfView.fromFile(localFile3);
                    localConfigurator.enableSwipe(true);
                    localConfigurator.onLoad(new com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener()
                    {
                        @Override
                        public void loadComplete(int paramAnonymousInt) {
                            if ((fragment.getActivity().getIntent().getStringExtra("contractStatus").equals("待簽核")) || (fragment.getActivity().getIntent().getStringExtra("contractStatus").equals("簽核失敗"))) {
                                fragment.signButton.setBackgroundResource(R.drawable.background_electronic_contract_detail_sign_radius);
                                fragment.signButton.setVisibility(View.VISIBLE);
                            }
                            fragment.progressTask.fragment.pollTimer.cancel();
                            fragment.progressTask.fragment.loadingText.setText("加载完成");
                            fragment.progressTask.fragment.loadingLayout.setVisibility(View.GONE);
                            System.out.println(JsonHelper.stringBuilder("开始显示pdf").append(fragment.stopWatch.getTime(TimeUnit.SECONDS)).append("s").toString());
                        }
                    });
                    localConfigurator.load();
                } else {
                    ElectronicContractFragment.showMessage(fragment, paramString);
                }
            }
        });
    }
}
