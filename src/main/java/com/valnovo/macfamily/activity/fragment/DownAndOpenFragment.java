/*
 * Loads an ebook passed as JSON in the hosting activity's intent, asks the server for that ebook's
 * download path, then downloads the file and opens it in the PDF viewer. initData must run before
 * initViews, because initViews reads the parsed ebook and closes the activity when it is null. The
 * path request hands this fragment and the ebook to EbookDownloadCallback. downloadEbook then
 * fetches the file through the FileDownloader started in initViews. It shows a progress mask while
 * it works, and afterwards either opens the viewer and finishes the activity or shows the error
 * message in a dialog.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.LibPDFViewActivity;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.librarybean.BkEbook;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.FileDownloader;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import text.JsonHelper;
import com.valnovo.macfamily.view.CustomMask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import com.valnovo.macfamily.util.SystemUtil;

/**
 * 下载并打开
 */
public class DownAndOpenFragment extends BaseContextFragment{
	private FileDownloader downloader;
	private BkEbook ebook;
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_down_and_open, container, false);
	}

	@Override
	protected void initData() {
		this.ebook = new BkEbook();
    	Intent intent = getActivity().getIntent();
        if (intent != null) {
        	this.ebook = JSON.parseObject(intent.getStringExtra("com.valnovo.macfamily.activity.DownAndOpenFragment.ebook_json"), BkEbook.class);
        }
	}

	@Override
	protected void initViews() {
		// The downloader is started here, before any download, so that downloadEbook can queue
		// work on it later.
		downloader = new FileDownloader(new Handler());
		downloader.start();
		downloader.getLooper();
		if (ebook != null) {
            RequestType requestType = RequestType.POST;
            Map<String, Object> map = new HashMap<>();
            // The server id is preferred; when getBkEbookId() is null the plain ebook id is sent
            // instead.
            map.put("bookId", ebook.getBkEbookId() != null ? ebook.getBkEbookId() : ebook.getEbookId());
            String token = AppUtil2.getToken(getActivity());
            HttpJsonAsyncOptions asyncOptions = new HttpJsonAsyncOptions(true, "加载中", true, requestType, Urls.queryEbookDownloadPath.getValue(), map,
                    token, new EbookDownloadCallback(this, ebook));
            HttpJsonTask.launch(getActivity(), asyncOptions);
        }else {
		    getActivity().finish();
        }
	}

	public void downloadEbook(File directory, final BkEbook ebook, String downloadPath) {
        // With no network it only shows a toast and returns, so no mask is left open.
        if (!SystemUtil.isNetworkConnected(getActivity())){
            Toast.makeText(getActivity(), "网络连接不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        // Plain concatenation with no separator added, so downloadPath must supply its own leading
        // slash: "/a/b.pdf" gives base + "resources/download/a/b.pdf".
        String downloadFile = Urls.base.getImageValue().concat("resources/download").concat(downloadPath);
        final CustomMask bootstrapProgressDialog = CustomMask.mask(getActivity(), "文档下载中...");
        downloader.download(directory.getAbsolutePath(), downloadFile, new FileDownloader.DownloadListener() {

            @Override
            public void onResult(boolean result, String msg, File file) {
                // The mask is removed before either branch, so a failure never leaves it on
                // screen.
                bootstrapProgressDialog.unmask();
                if (result) {
                    Intent it = new Intent(getActivity(), LibPDFViewActivity.class);
                    // The viewer gets the ebook JSON, not the downloaded File, under its own extra
                    // key.
                    it.putExtra("com.valnovo.macfamily.activity.PDF_fileinfo_ebookStr", JSON.toJSONString(ebook));
                    startActivity(it);
                    getActivity().finish();
                }else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    JsonHelper.showMessage(builder, msg);
                }
            }

            @Override
            public void onProgress(long totalSize, long size, float progress) {
                int current = (int)progress;
                // This updates only when the fractional part is below one half. At 42.3, round
                // gives 42, which equals current, so it updates. At 42.7, round gives 43, so it is
                // skipped.
                if (Math.round(progress) == current) {
                    bootstrapProgressDialog.updateProcess(current);
                }
            }
        });
	}

}
