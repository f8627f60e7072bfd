/*
 * Reply handler that writes the contract PDF to external storage and shows it. All work is posted
 * to the fragment's handler. The decoded bytes go to a file named after the contractName extra, a
 * media scan is requested for that file, and the fragment's PDFView loads it. The timer and
 * loading layout are cleared either when the write fails or when the PDF finishes loading.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Reply to GetFileContractMes for the contract detail: the Base64 PDF in "objects" is cached under
 * the contract name and shown; a contract still to sign (or failed) shows the sign button.
 */
class ContractFileCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final ElectronicContractDetailFragment fragment;

    ContractFileCallback(ElectronicContractDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(final boolean success, final String result, HttpJsonAsyncOptions options) {
        // Views, toasts and files are all touched inside the posted Runnable rather than on the
        // callback's own thread, which is why success and result are final.
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!success) {
                    Toast.makeText(fragment.context, result, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Logs how many seconds the fragment's stopWatch has counted by the time the reply
                // is handled.
                System.out.println("收到返回值" + fragment.stopWatch.getTime(TimeUnit.SECONDS) + "s");
                String objects = JSON.parseObject(result).getString("objects");
                // A slash would be read as a directory separator, so "A/B" becomes "A_B.pdf"; a
                // missing extra gives "null.pdf".
                String fileName = (fragment.getActivity().getIntent().getStringExtra("contractName") + ".pdf").replace("/", "_");
                String dir = Environment.getExternalStorageDirectory() + File.separator;
                File folder = new File(dir);
                // mkdirs only runs when the path is neither present nor a directory.
                if (!folder.exists() && !folder.isDirectory()) {
                    folder.mkdirs();
                }
                File pdf = new File(dir + fileName);
                // try-with-resources closes the stream even when the write throws.
                try (FileOutputStream out = new FileOutputStream(pdf)) {
                    out.write(Base64.decode(objects, Base64.DEFAULT));
                } catch (IOException e) {
                    e.printStackTrace();
                    fragment.timer.cancel();
                    fragment.loadingLayout.setVisibility(View.GONE);
                    Toast.makeText(fragment.context, e.toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Asks the media scanner to index the new file so other apps can see it.
                fragment.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(pdf)));
                PDFView.Configurator configurator = fragment.pdfView.fromFile(pdf);
                configurator.enableSwipe(true);
                configurator.onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int pages) {
                        String status = fragment.getActivity().getIntent().getStringExtra("contractStatus");
                        // Only contracts whose status extra is "待簽核" or "簽核失敗" get the sign
                        // button; otherwise it keeps the visibility the layout gave it.
                        if ("待簽核".equals(status) || "簽核失敗".equals(status)) {
                            fragment.signButton.setBackgroundResource(R.drawable.background_electronic_contract_detail_sign_radius);
                            fragment.signButton.setVisibility(View.VISIBLE);
                        }
                        fragment.timer.cancel();
                        fragment.loadingText.setText("加载完成");
                        fragment.loadingLayout.setVisibility(View.GONE);
                    }
                });
                configurator.load();
            }
        });
    }
}
