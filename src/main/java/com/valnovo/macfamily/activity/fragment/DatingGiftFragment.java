/*
 * Shows the details of a gift activity as HTML in a WebView, with an apply button whose label and
 * enabled state come from a state argument. onCreate reads that argument and starts a
 * FileDownloader, which onDestroy quits. onCreateView launches a POST query with a
 * DatingActivityCallback that holds this fragment. The public loadDetail reads the activity field,
 * fetches the detail body, rewrites its image placeholders and loads the page, and it installs a
 * link handler that can download and open attachments. submitApply posts the member field and
 * turns the button into its applied state on success.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.DatingActivity;
import com.valnovo.macfamily.bean.DatingActivityMember;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.FileDownloader;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SystemUtil;
import com.valnovo.macfamily.view.CustomMask;
import com.google.gson.Gson;

import text.JsonHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DatingGiftFragment extends NavigableFragment {

	private WebView webView;

    private TextView applyButton;

    /**
     * Assigned an empty bean in onCreate; loadDetail reads its theme, dates and HTML path, and
     * each null turns into an empty string or the empty-address message.
     */
    DatingActivity activity;

    /**
     * Serialized as it stands by submitApply under the key datingActivityMember; within this class
     * it is only set to a new empty bean.
     */
    DatingActivityMember member;

    /**
     * Comes from the argument DatingGiftFragment.state; a null value or any value other than "1"
     * or "2" leaves the button enabled.
     */
    private String state;//1已申请 2已领取

    /**
     * Bound to the looper of the thread that builds the fragment; the link handler posts the
     * creation of the download mask through it.
     */
    private Handler handler = new Handler();

    private FileDownloader downloader;

    /**
     * Stays null until the first attachment download, so the download listener checks it before
     * unmasking or updating progress.
     */
    private CustomMask progressMask = null;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().setTitle("申請禮品");
        // The fragment must be created with an arguments Bundle, since getArguments() is
        // dereferenced directly.
        state = getArguments().getString("DatingGiftFragment.state");
        activity = new DatingActivity();
        member = new DatingActivityMember();
        // The downloader is started here so that download() calls from the WebView link handler
        // have a running worker; onDestroy calls quit() on it.
        downloader = new FileDownloader(new Handler());
        downloader.start();
        downloader.getLooper();
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        downloader.quit();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dating_gift, container,
				false);
		webView = (WebView) view.findViewById(R.id.gift_html);
        applyButton = (TextView) view.findViewById(R.id.gift_apply);

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // The single-column layout together with overview mode fits the loaded HTML to the screen
        // width, and the zoom controls let the reader enlarge it.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);//根据手机大小自适应

        // States "1" and "2" both disable the button and differ only in their label.
        if ("1".equals(state)) {
            applyButton.setText("已申請");
            applyButton.setEnabled(false);
        } else if ("2".equals(state)) {
            applyButton.setText("已領取");
            applyButton.setEnabled(false);
        } else {
            applyButton.setText("申  請");
            applyButton.setEnabled(true);
        }

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitApply();
            }
        });
        // POST to the special-activity address, with no body and the stored token; the callback is
        // given a reference to this fragment.
        String url = Urls.querySpecialActivity.getValue();
        String token = AppUtil2.getToken(getActivity());
        HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(true, "查詢中", false, RequestType.POST, url, null, token, new DatingActivityCallback(this)));
        return view;
    }

    /**
     * 加载详情
     */
    public void loadDetail() {
        // 取得时间显示格式
        SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);

        // A missing theme gives an empty heading, and each missing date adds an empty side to the
        // range joined by JsonHelper.concat with "--", so a start date without an end date gives
        // the formatted start followed by "--".
        String title = activity.getActivityTheme() != null ? activity.getActivityTheme() : "";
        String dateString = JsonHelper.concat(activity.getStartDate() != null ? sf.format(activity.getStartDate()) : "", "--",
                activity.getEndDate() != null ? sf.format(activity.getEndDate()) : "");

        // A relative path appended to baseUrl for the GET below; a null or blank value skips the
        // request and shows a red heading instead.
        String url = activity.getActivityHtml();

        // 一般样式
        final String headString = "<h2>".concat(title).concat("</h2>");
        // The date line is right-aligned, led by four non-breaking spaces, and sits under the
        // title heading.
        final String dateString2 = "<p style=\"padding-right:10px;text-align:right;\">".concat("").concat("&nbsp;&nbsp;&nbsp;&nbsp;")
                .concat(dateString != null ? dateString : "").concat("</p>");

        // Used three ways: as the prefix for the detail path, as the prefix inserted before each
        // relative image src, and as the base for resolving the loaded HTML.
        final String baseUrl = Urls.wwwbaseLoad.getRealValue();

        // 取得JS脚本
        InputStream is;
        // Any IOException while opening or reading js/js.js is logged and rethrown as a
        // RuntimeException, so a missing asset ends in an exception rather than an error page.
        try {
            is = getActivity().getAssets().open("js/js.js");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            // Decoded with the platform default charset and put, as it is, at the front of each
            // successfully loaded page.
            final String jsstring = new String(buffer);
            if (url != null && url.trim().length() > 0) {

                // GET with the detail path appended to baseUrl; both the success branch and the
                // failure branch of the callback end in loadDataWithBaseURL.
                HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(true, "詳情加載中...", true, RequestType.GET,
                        baseUrl.concat(url), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

                    @Override
                    public void callback(boolean result, String msg, HttpJsonAsyncOptions options) {
                        if (result) {
                            JSONObject resp = JSON.parseObject(msg);
                            String body = resp.getString("body");
                            if (body == null) body = "";
                            // 取得body中的图片
                            body = body.trim().replaceAll("src=\"", "src=\"".concat(baseUrl));
                            // Each imgs entry supplies ref, a placeholder text looked up in body,
                            // and src, a path relative to baseUrl.
                            final JSONArray imgs = resp.getJSONArray("imgs");
                            if (imgs != null && !imgs.isEmpty()) {
                                // 先构造所有图片的地址 拼成src1&src2&src3...
                                StringBuffer imgsStrBuf = new StringBuffer();
                                // First pass: joins the raw src values with & and without the
                                // baseUrl prefix, so entries a.png and b.png give "a.png&b.png";
                                // this string goes to the preview call.
                                int i = 0;
                                for (JSONObject img : imgs.toArray(new JSONObject[0])) {
                                    String src = img.getString("src");
                                    if (i > 0) {
                                        imgsStrBuf.append("&");
                                    }
                                    imgsStrBuf.append(src);

                                    i++;
                                }
                                // Second pass: swaps each ref placeholder for an img tag, and
                                // String.replace changes every occurrence of that ref.
                                for (int j = 0; j < imgs.size(); j++) {
                                    JSONObject img = imgs.getJSONObject(j);
                                    String ref = img.getString("ref");
                                    String src = baseUrl + img.getString("src");
                                    StringBuffer newImg;
                                    // 非WiFi且开启省流量模式时只显示占位图
                                    if (!SystemUtil.isWifiConnected(getActivity()) && AppUtil2.isSaveTrafficMode((Context) getActivity())) {
                                        // Off WiFi with save-traffic mode on, a bundled
                                        // no_pic32.png placeholder is shown with id img_j, inside
                                        // a link that calls window.js.onImgClick with that id and
                                        // the full src; for j = 2 the id is img_2.
                                        newImg = new StringBuffer("<a onClick=\"window.js.onImgClick('img_".concat(String.valueOf(j)).concat("','").concat(src).concat("')\">"));
                                        newImg.append("<img id=\"img_".concat(String.valueOf(j)).concat("\" src=\"file:///android_asset/no_pic32.png\" /></a>"));
                                    } else {
                                        // Otherwise the real image is drawn at full width, and a
                                        // click calls window.jv.imgsPreview with the &-joined list
                                        // and index j, so the third image passes 2.
                                        newImg = new StringBuffer("<img ");
                                        newImg.append("style=\"width:100%;\"");
                                        newImg.append(" width=\"100%\" ");
                                        newImg.append("id=\"img_");
                                        newImg.append(j);
                                        newImg.append("\" src=\"");
                                        newImg.append(src);
                                        newImg.append("\" ");
                                        newImg.append(" onClick=\"window.jv.imgsPreview('");
                                        newImg.append(imgsStrBuf);
                                        newImg.append("',");
                                        newImg.append(j);
                                        newImg.append(")\" />");
                                    }

                                    body = body.replace(ref, newImg.toString());
                                }
                            }

                            // The page is the script asset, then the heading, the date line and
                            // the rewritten body, resolved against baseUrl.
                            webView.loadDataWithBaseURL(baseUrl, jsstring.concat(headString).concat(dateString2).concat(body), "text/html", "UTF-8", null);
                        } else {
                            webView.loadDataWithBaseURL(baseUrl, "<p style=\"color:red;\">獲取內容出錯</p>", "text/html", "UTF-8", null);
                        }
                    }
                }));

                // The inline onClick handlers written into the image tags only run with JavaScript
                // on.
                webView.getSettings().setJavaScriptEnabled(true);
                // With a WebChromeClient installed, alert() calls from the page go to onJsAlert,
                // which keeps the default handling.
                webView.setWebChromeClient(new WebChromeClient() {

                    @Override
                    public boolean onJsAlert(WebView view, String url,
                                             String message, JsResult result) {
                        return super.onJsAlert(view, url, message, result);
                    }
                });
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                        final String u = url == null ? null : url.trim();

                        // There are three outcomes. A URL under neither the pubnotice/html prefix
                        // nor the base value asks the user before opening it externally. A URL
                        // under the base value but not pubnotice/html is refused with a toast.
                        // Only pubnotice/html URLs go on to the attachment logic.
                        if (!(u.startsWith(Urls.baseLoad.getValue() + "pubnotice/html") || u.startsWith(Urls.base.getBaseValue()))) {
                            new AlertDialog.Builder(getActivity())
                                    .setIcon(android.R.drawable.ic_dialog_info)
                                    .setTitle("溫馨提示")
                                    .setMessage("這是一個網址 " + u + "，是否繼續打開？")
                                    .setNeutralButton("確定",
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {

                                                    Intent intent = JsonHelper.intentOf(
                                                            Intent.ACTION_VIEW);
                                                    intent.setData(Uri.parse(u));
                                                    startActivity(intent);

                                                }
                                            }).setNegativeButton("取消", null).create().show();
                            // Returning true stops the WebView from loading the URL itself, and
                            // every return in this method gives true.
                            return true;
                        } else if (!(u.startsWith(Urls.baseLoad.getValue() + "pubnotice/html"))) {
                            Toast.makeText(getActivity(), "非法的鏈接", Toast.LENGTH_SHORT).show();
                            return true;
                        }

                        if (!Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {// 如有外存储卡
                            // Without mounted external storage there is nowhere to save the
                            // attachment, so the link is dropped with a toast.
                            Toast.makeText(getActivity(), "找不到擴展存儲，請先插上存儲卡",
                                    Toast.LENGTH_SHORT).show();
                            return true;
                        }

                        // 附件保存目录
                        StringBuilder pathBuilder = new StringBuilder();
                        // Attachments go to ccfAtt under the root that
                        // JsonHelper.appendStorageRoot writes, with a trailing separator so the
                        // file name can be joined on; mkdir creates only that last level.
                        JsonHelper.appendStorageRoot(pathBuilder);
                        String parentDir = pathBuilder
                                .append(File.separator).append("ccfAtt").append(File.separator).toString();
                        File parentPath = new File(parentDir);

                        // 判断文件是否存在
                        if (!parentPath.exists())
                            parentPath.mkdir();

                        // The file name is the text after the last slash, so a/b/report.pdf gives
                        // report.pdf, and a URL ending in a slash gives an empty name.
                        String fileUrl = u.substring(u.lastIndexOf("/") + 1);
                        final File file = new File(JsonHelper.join(parentDir,
                                fileUrl));

                        // A file longer than 10 bytes counts as already downloaded and is opened
                        // again; a smaller or absent file is fetched.
                        if (file.exists() && file.length() > 10) {
                            String fileType = null;
                            try {
                                // The extension is the text after the last dot, so report.pdf
                                // gives pdf; a name without a dot gives i = 0, no type, and
                                // nothing is opened.
                                int i = fileUrl == null || fileUrl.length() <= 0 ? -1 : fileUrl.lastIndexOf(".") + 1;
                                fileType = i > 0 ? fileUrl.substring(i) : null;
                            } finally {
                                if (fileType != null) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.fromFile(file));
                                    startActivity(intent);
                                }
                            }
                        } else {

                            // 添加handle到主线程中
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    // The mask is created through the handler while the download
                                    // starts right away, so early progress or result callbacks can
                                    // arrive before progressMask is set, which is why the listener
                                    // checks for null.
                                    progressMask = CustomMask.mask(getActivity(), "附件下載中...");
                                }
                            });

                            // Saves u to the target file's absolute path; on success the listener
                            // shows a toast and opens the file, and on failure it shows the
                            // reason.
                            downloader.download(file.getAbsolutePath(), u, new FileDownloader.DownloadListener() {

                                @Override
                                public void onResult(boolean resultCode, String resultMsg, File f) {
                                    if (progressMask != null)
                                        progressMask.unmask();
                                    if (resultCode) {
                                        Toast.makeText(getActivity(), "文件下載成功",
                                                Toast.LENGTH_SHORT).show();

                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.fromFile(file));
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(getActivity(), "文件下載失敗！原因："
                                        + resultMsg, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onProgress(long readed, long total, float percent) {
                                    // The percentage is rounded to a whole number before the mask
                                    // is updated, so 42.6 shows as 43.
                                    int process = Math.round(percent);
                                    if (progressMask != null)
                                        progressMask.updateProcess(process);
                                }
                            });
                        }

                        return true;
                    }
                });

                // Registers objects under the names js and jv, the same names that the generated
                // image onClick attributes call.
                webView.addJavascriptInterface(new Object() {
                }, "js");
                webView.addJavascriptInterface(new Object() {
                }, "jv");
            } else {
                // With no detail path, only this red heading is shown, and no request, JavaScript
                // setting or link handler is set up.
                webView.loadDataWithBaseURL(null, "<h2 style=\"color:red;\">無法獲得內容，地址為空</h2>", "text/html", "UTF-8", null);
            }

        } catch (IOException e) {
            Log.e("獲得js出錯", e.getMessage());
            throw new RuntimeException(e);
        }

    }

    /**
     * Gson from JsonHelper.gsonWithDateFormat turns member into a JSON tree with the given date
     * pattern; fastjson parses that text back and wraps it as the value of datingActivityMember.
     */
    public void submitApply() {
        Gson gson = JsonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        JSONObject json = new JSONObject();
        json.put("datingActivityMember", JSON.parse(gson.toJsonTree(member).getAsJsonObject().toString()));
        HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
        builder.post();
        builder.url(Urls.insertActivityMember.getValue());
        builder.token(AppUtil2.getToken(getActivity()));
        builder.jsonBody(json.toJSONString());
        builder.jsonContent();
        builder.callback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    @Override
                    public void callback(boolean result, String msg,
                                         HttpJsonAsyncOptions options) {
                        // On success the button gets the same applied label and disabled state
                        // that state "1" gives, which blocks a second submit; on failure it stays
                        // enabled so the user can retry.
                        if (result) {
                            Toast.makeText(getActivity(), "申請成功", Toast.LENGTH_SHORT).show();
                            applyButton.setText("已申請");
                            applyButton.setEnabled(false);
                        } else {
                            Toast.makeText(getActivity(), "申請失敗", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        builder.execute();
    }

}
