/*
 * Opens an e-book, described by JSON in the launching intent, as a local PDF and keeps its reading
 * progress. onCreate parses the BkEbook, picks the file name, offers a jump back to the saved
 * page, and posts a click-count update when the book has an id. It then loads base
 * path/bcazj/pdf/<name>, or shows a toast and finishes if that file is absent. onPageChanged keeps
 * the title as the name plus page/count. finish keeps the later of the current and saved pages
 * and, only while the network is connected, posts the updated ebook before closing.
 */
package com.valnovo.macfamily.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.librarybean.BkEbook;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.google.gson.Gson;
import com.joanzapata.pdfview.PDFView;
import text.JsonHelper;
import com.valnovo.macfamily.util.SystemUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class LibPDFViewActivity extends BaseActivity implements
		com.joanzapata.pdfview.listener.OnPageChangeListener {

	private PDFView pdfView;
    private String fileLinkName;
	private Integer defaultPage = 1;
	private BkEbook ebook;
	/**
	 * Page read up to, as loaded from the ebook; above 1 it triggers the resume dialog, and it is
	 * the floor for the page kept on exit.
	 */
	private int savedReadRate;
	private int readPage;
	
	/**
	 * Progress never moves backwards: with the view on index 4 and a saved rate of 8, readPage
	 * becomes 5 and is then raised to 8.
	 */
	@Override
	public void finish() {
		setResult(RESULT_OK);
		if (!SystemUtil.isNetworkConnected(this)) {
			readPage = pdfView.getCurrentPage() + 1;
			if (readPage < savedReadRate) {
				readPage = savedReadRate;
			}
		} else {
			readPage = pdfView.getCurrentPage() + 1;
			if (readPage < savedReadRate) {
				readPage = savedReadRate;
			}
			ebook.setReadRate(readPage);
			// When the ebook has no link name, the file list must hold at least one entry, since
			// get(0) supplies the name sent with the progress.
			if (ebook.getLinkName() == null) {
				fileLinkName = ebook.geteBookFileList().get(0).getLinkname();
				ebook.setLinkName(fileLinkName);
			}
			// The ebook goes through Gson with this date pattern to a JSON string, which fastjson
			// reparses so it can be nested under bkEbook in the body.
			Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
			String url = Urls.saveEbookReadRate.getValue();
			String token = AppUtil2.getToken(this);
			JSONObject params = new JSONObject();
			params.put("bkEbook", JSON.parse(gson.toJsonTree(ebook).getAsJsonObject().toString()));
			HttpJsonTask.launch(
					this,
					new HttpJsonAsyncOptions(false, null, false,
							RequestType.POST, url, null, params, token,
							new PdfProgressCallback(this)));			
		}
		// Runs in both branches, so the screen closes whether or not progress was sent; the
		// request is only launched here, not awaited.
		super.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String ebookInfoStr = getIntent().getStringExtra("com.valnovo.macfamily.activity.PDF_fileinfo_ebookStr");
		ebook = JSON.parseObject(ebookInfoStr, BkEbook.class);
		if (ebook != null) {
			// The first file entry's link name wins; the ebook's own link name is used only when
			// the list is null or empty.
			if (ebook.geteBookFileList() != null && !ebook.geteBookFileList().isEmpty())
				fileLinkName = ebook.geteBookFileList().get(0).getLinkname();
			else 
				fileLinkName = ebook.getLinkName();
			savedReadRate = ebook.getReadRate();
			// Page 1 is the default start page, so the dialog only appears above it; its negative
			// button does nothing.
			if (savedReadRate > 1) {
				new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setTitle("温馨提示")
					.setMessage("    是否跳转至上次浏览页？")
					.setNegativeButton("否",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					})
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							pdfView.jumpTo(savedReadRate);
						}
					})
					.show();
			}
			if (ebook.getBkEbookId() != null) {
				String url = Urls.updateEbookClickNum.getValue();
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("bookId", ebook.getBkEbookId());
				String token = AppUtil2.getToken(this);
				HttpJsonTask.launch(this,
						new HttpJsonAsyncOptions(false, null, true,
								RequestType.POST, url, params, token,
								new LibPdfRefreshCallback(this)));				
			}
		}

		setContentView(R.layout.activity_pdf);
		pdfView = (PDFView) findViewById(R.id.pdfView);

        // The link name serves both as the title and as the file name under the local pdf folder.
        String title = fileLinkName;
        setTitle(title);

        StringBuilder pathBuilder = new StringBuilder();
        JsonHelper.appendBasePath(pathBuilder);
        File file = new File(JsonHelper.appendAndBuild(pathBuilder.append(File.separator).append("bcazj")
                .append(File.separator).append("pdf"), File.separator, title));
		if (!file.exists()) {
			Toast.makeText(this, fileLinkName + "不存在", Toast.LENGTH_SHORT)
					.show();
			finish();
		} else {
			PDFView.Configurator configurator = pdfView
					.fromFile(file);
			configurator.defaultPage(defaultPage.intValue());
			configurator.onPageChange(this);
			configurator.load();
		}

	}

	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case android.R.id.home : {
				// Going up through home runs finish, so the progress logic there applies.
				finish();
				return true;
			}
			default : {
				return super.onOptionsItemSelected(item);
			}
		}
	}

	@Override
	public void onPageChanged(int page, int pageCount) {
		// For example, on page 3 of 120 the title is the link name, four spaces, then 3/120.
		StringBuilder builder = new StringBuilder(fileLinkName).append("    ").append(String.valueOf(page));
		builder.append("/").append(String.valueOf(pageCount));
        setTitle(builder.toString());
	}

}
