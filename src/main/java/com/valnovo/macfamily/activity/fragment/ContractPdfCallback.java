/*
 * Receives a contract PDF as Base64 text, writes it to the root of external storage, and shows it
 * in the fragment's PDFView. All work is posted to the fragment's handler, which runs it off the
 * network callback. A stopwatch times first the network reply and then rendering. When loading
 * finishes, it ends the fragment's progress polling, hides the loading overlay, and shows the sign
 * button for contracts that still await signing.
 */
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

    ContractPdfCallback(ElectronicContractFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(final boolean success, final String result, HttpJsonAsyncOptions options) {
        // The parameters are final because the posted Runnable reads them after this method has
        // returned.
        this.fragment.handler.post(new Runnable()
        {
            @Override
            public void run() {
                if (success) {
                    // Prints the seconds since the stopwatch started, then restarts it so the next
                    // printout measures only caching and rendering.
                    System.out.println(JsonHelper.stringBuilder("收到返回值").append(fragment.stopWatch.getTime(TimeUnit.SECONDS)).append("s").toString());
                    fragment.stopWatch.reset();
                    fragment.stopWatch.start();
                    final String objects = JSON.parseObject(result).getString("objects");
                    String contractName = fragment.getActivity().getIntent().getStringExtra("contractName");
                    // Slashes in the contract name are replaced so it cannot form a subdirectory
                    // path; for example "A/B" becomes "A_B.pdf".
                    final String fileName = (contractName + ".pdf").replace("/", "_");
                    String dirPath = Environment.getExternalStorageDirectory() + File.separator;
                    File dir = new File(dirPath);
                    // Creates the storage directory only when it is missing.
                    if ((!dir.exists()) && (!dir.isDirectory())) {
                        dir.mkdirs();
                    }
                    BufferedOutputStream bufferedOut = null;
                    FileOutputStream fileOut = null;
                    try {
                        // Base64.DEFAULT decoding turns the "objects" field into raw PDF bytes;
                        // bad input throws and is caught below.
                        byte[] pdfBytes = Base64.decode(objects, Base64.DEFAULT);
                        File outFile = new File(dirPath + "/" + fileName);
                        fileOut = new FileOutputStream(outFile);
                        bufferedOut = new BufferedOutputStream(fileOut);
                        bufferedOut.write(pdfBytes);
                        bufferedOut.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ElectronicContractFragment.showMessage(fragment, "合同文件缓存失败");
                        // Returning here means a failed write never reaches the viewer, so the
                        // user sees only the failure message.
                        return;
                    } finally {
                        if (bufferedOut != null) {
                            try {
                                bufferedOut.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (fileOut != null) {
                            try {
                                fileOut.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // File object for the cached PDF, built from the same directory and file name
                    // used for writing.
                    File cachedFile = new File(JsonHelper.concat(dirPath, fileName));

                    // The media-scanner broadcast makes the new file show up in file-manager and
                    // document apps, which the message below tells the user to use.
                    Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(cachedFile));
                    fragment.appContext.sendBroadcast(scanIntent);
                    ElectronicContractFragment.showMessage(fragment, "合同文件已缓存到本地 请到文件管理-文档查看");
                    PDFView.Configurator configurator = fragment.pdfView.fromFile(cachedFile);
                    configurator.enableSwipe(true);
                    configurator.onLoad(new com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener()
                    {
                        @Override
                        public void loadComplete(int pageCount) {
                            // The sign button appears only when the intent's contractStatus equals
                            // one of these two status strings; any other status leaves it hidden.
                            if ((fragment.getActivity().getIntent().getStringExtra("contractStatus").equals("待簽核")) || (fragment.getActivity().getIntent().getStringExtra("contractStatus").equals("簽核失敗"))) {
                                fragment.signButton.setBackgroundResource(R.drawable.background_electronic_contract_detail_sign_radius);
                                fragment.signButton.setVisibility(View.VISIBLE);
                            }
                            // Cancels the fragment's polling timer reached through progressTask
                            // and hides the loading layout, so the overlay disappears only once
                            // the PDF has loaded.
                            fragment.progressTask.fragment.pollTimer.cancel();
                            fragment.progressTask.fragment.loadingText.setText("加载完成");
                            fragment.progressTask.fragment.loadingLayout.setVisibility(View.GONE);
                            System.out.println(JsonHelper.stringBuilder("开始显示pdf").append(fragment.stopWatch.getTime(TimeUnit.SECONDS)).append("s").toString());
                        }
                    });
                    configurator.load();
                } else {
                    // On failure the raw result string itself is shown as the message.
                    ElectronicContractFragment.showMessage(fragment, result);
                }
            }
        });
    }
}
