/*
 * Shows a PDF bundled in the app assets. onCreateView copies the asset as.pdf into a PrintFile
 * folder under the app's first external DCIM files directory, then opens that copy in a PDFView. A
 * StopWatch started before the copy is read in loadComplete, so the printed time covers both the
 * copy and the load. The copy has to finish before fromFile runs, because the viewer reads the
 * file from disk.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.github.barteksc.pdfviewer.PDFView;

import org.apache.commons.lang3.time.StopWatch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

public class PdfShowFragment extends NavigableFragment implements View.OnClickListener,
        com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener {

    public View rootView;
    public PDFView pdfView;
    public StopWatch stopWatch;

    public PdfShowFragment() {
        new Handler();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    @Override
    public void onClick(View v) {


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("123");

        getActivity().getApplicationContext();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pdf_show, container, false);
        pdfView = (PDFView) rootView.findViewById(R.id.pdfView);

        // Started here and stopped in loadComplete; the value is converted to whole seconds, so
        // 1.8 s prints as 1.
        stopWatch = StopWatch.createStarted();

        // Index 0 is the primary external storage entry returned by ContextCompat.
        File index = ContextCompat.getExternalFilesDirs(getActivity(), Environment.DIRECTORY_DCIM)[0];
        String path = index.getAbsolutePath() + File.separator + "PrintFile";
        try {
            copyAssetToFile("as.pdf", path, "/as.pdf");
        } catch (IOException e) {
            Log.e("tyl", "IOException=" + e.getMessage());
            e.printStackTrace();
        }

        File file = new File(path + "/as.pdf");


        pdfView.fromFile(file)
                .onLoad(this)
                .load();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * newFileName is appended directly to newFilePath, so it must start with a path separator, as
     * "/as.pdf" does. Any existing destination file is deleted first, then the asset is streamed
     * across in 1 KB chunks.
     */
    public void copyAssetToFile(String assetsFileName, String newFilePath, String newFileName)
            throws IOException {

        File parent = new File(newFilePath);
        if (!parent.exists()) {
            parent.mkdirs();
        }
        File destFile = new File(newFilePath + newFileName);
        if (destFile.exists()) {
            destFile.delete();
        }

        String outFileName = newFilePath + newFileName;
        OutputStream outputStream = new FileOutputStream(outFileName);
        InputStream inputStream = getActivity().getAssets().open(assetsFileName);
        byte buffer[] = new byte[1024];
        int len = 0;
        // read returns -1 at end of stream, which ends the loop; otherwise it returns the number
        // of bytes just read, and only that many are written.
        while ((len = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, len);
        }

        outputStream.flush();
        inputStream.close();
        outputStream.close();
    }

    @Override
    public void loadComplete(int i) {
        System.out.println("开始显示pdf" + stopWatch.getTime(TimeUnit.SECONDS) + "s");
        stopWatch.stop();
    }
}
