/*
 * Shows one activity's details in a fragment and lets the user sign up for it or cancel a sign-up.
 * initData parses the ActivityInfo from the fragment arguments. initListeners fills the header
 * fields and the image flow, and loads the body HTML into the WebView. That HTML is fetched from
 * the download server, its image references are rewritten, and a bundled script is put in front of
 * it. Links tapped in the page are routed to attachment download, a refusal, or a confirm dialog.
 * The sign-up button either opens ActivityPartyDetailActivity for a result or posts a cancel
 * request.
 */
package com.valnovo.macfamily.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.ActivityPartyDetailActivity;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.ActivityInfo;
import com.valnovo.macfamily.bean.FileInfo;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.FileDownloader;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SystemUtil;
import com.valnovo.macfamily.view.CustomDialog;
import com.valnovo.macfamily.view.CustomMask;
import com.valnovo.macfamily.view.ImageFlow;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import text.JsonHelper;

public class ActivityDetailFragment extends BaseContextFragment {

    TextView titleView;
    TextView placeView;
    TextView countView;
    TextView signUpDateView;
    TextView activityDateView;
    TextView consultView;
    WebView webView;
    TextView signUpButton;
    ImageFlow topImageFlow;
    ImageView enteredIcon;
    ImageView backImage;
    /**
     * Parsed in initData and read by initListeners and the sign-up click handler, so those need
     * initData to have run first.
     */
    public ActivityInfo activityInfo;
    /**
     * Started in initListeners, has its downloads cancelled in onDestroyView and is quit in
     * onDestroy.
     */
    private FileDownloader fileDownloader;
    private Handler handler = new Handler();
    /**
     * Set from a handler post when an attachment download begins and cleared by unmask in
     * onResult; it can still be null when early download callbacks arrive.
     */
    private CustomMask progressMask = null;

    public ActivityDetailFragment() {
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        getActivity().setTitle("活动详情");
        // The argument key must match the one the launching screen used; a missing string makes
        // activityInfo null and initListeners fails on its first read.
        activityInfo = JSON.parseObject(getArguments()
                .getString("com.valnovo.macfamily.activity.fragment.ActivityPartyFragment.activitystr"),
                ActivityInfo.class);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void initListeners() {
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // The downloader must be started before any link tap can call download on it.
        fileDownloader = new FileDownloader(new Handler());
        fileDownloader.start();
        fileDownloader.getLooper();

        String htmlContentUrl = activityInfo.getHtmlContentUrl();
        final String baseDownloadUrl = Urls.base.getBaseDownloadUrl();
        String htmlTemp;

        try {
            InputStream is = getActivity().getAssets().open("js/js.js");
            // Reads the whole asset in one read sized by available(). The resulting text is put in
            // front of every body loaded below.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            htmlTemp = new String(buffer);
        } catch (IOException e) {
            Log.e("获得js出错", e.getMessage());
            throw new RuntimeException(e);
        }

        // With no content path, the else branch shows an error page and no request, JavaScript or
        // link handling is set up.
        if (htmlContentUrl != null && htmlContentUrl.trim().length() > 0) {
            HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(true, "详情加载中...", true, RequestType.GET,
                    baseDownloadUrl.concat(htmlContentUrl),
                    new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                        @Override
                        public void callback(boolean success, String result, HttpJsonAsyncOptions httpJsonOptions) {
                            if (success) {
                                JSONObject jObj = JSON.parseObject(result);
                                String htmlContent = jObj.getString("body");
                                htmlContent = htmlContent == null ? "" : htmlContent.trim();
                                // Prefixes every src attribute in the body with the download base,
                                // so relative paths such as src="a/b.png" become absolute. The
                                // pattern contains no regex special characters, so replaceAll acts
                                // as a literal replace.
                                htmlContent = htmlContent.replaceAll("src=\"", "src=\"".concat(baseDownloadUrl));
                                JSONArray imgs = jObj.getJSONArray("imgs");
                                if (imgs != null && !imgs.isEmpty()) {
                                    // all image sources joined by '&', handed to the preview
                                    StringBuffer imgBuf = new StringBuffer();
                                    int count = 0;
                                    for (Object item : imgs) {
                                        String src = ((JSONObject) item).getString("src");
                                        if (count > 0) {
                                            imgBuf.append("&");
                                        }
                                        imgBuf.append(src);
                                        count++;
                                    }
                                    for (int i = 0; i < imgs.size(); i++) {
                                        JSONObject img = imgs.getJSONObject(i);
                                        String ref = img.getString("ref");
                                        String url = baseDownloadUrl + img.getString("src");
                                        StringBuffer imgStr = new StringBuffer();
                                        // The full image is embedded on Wi-Fi, or when no-image
                                        // mode is off. Otherwise a placeholder asset is shown, and
                                        // tapping it passes the element id and the real url to
                                        // window.js.onImgClick.
                                        if (SystemUtil.isWifiConnected(getActivity())
                                                || !AppUtil2.isNoImageMode(getActivity())) {
                                            imgStr.append("<img style=\"width:100%;\" width=\"100%\" id=\"img_");
                                            imgStr.append(i);
                                            imgStr.append("\" src=\"");
                                            imgStr.append(url);
                                            imgStr.append("\"  onClick=\"window.jv.imgsPreview('"
                                                    + imgBuf + "',");
                                            imgStr.append(i);
                                            imgStr.append(")\" />");
                                        } else {
                                            imgStr.append("<a onClick=\"window.js.onImgClick('img_"
                                                    + i + "','" + url + "')\">");
                                            imgStr.append("<img id=\"img_"
                                                    + i
                                                    + "\" src=\"file:///android_asset/no_pic32.png\" /></a>");
                                        }
                                        // Each image's ref marker in the body is replaced
                                        // literally by the markup built for it; a ref that does
                                        // not occur changes nothing.
                                        htmlContent = htmlContent.replace(ref,
                                                imgStr.toString());
                                    }
                                }
                                // The base URL lets any remaining relative links in the page
                                // resolve against the download server.
                                webView.loadDataWithBaseURL(baseDownloadUrl, htmlTemp
                                        .concat(htmlContent), "text/html", "UTF-8", null);
                            } else {
                                webView.loadDataWithBaseURL(baseDownloadUrl,
                                        "<p style=\"color:red;\">获取内容出错</p>", "text/html", "UTF-8", null);
                            }
                        }
                    }));
            // JavaScript is enabled here, after the request is launched but in the same call, so
            // it is already on when the callback loads the page.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message,
                        JsResult result) {
                    return super.onJsAlert(view, url, message, result);
                }
            });
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url != null) {
                        url = url.trim();
                    }
                    if (url.startsWith(Urls.baseLoad.getImageValue() + "jcsc/fjf/union/html")) {
                        // Attachments are saved under a ccfAtt folder on external storage, so
                        // nothing is done when it is not mounted.
                        String state = Environment.getExternalStorageState();
                        if (!state.equals(Environment.MEDIA_MOUNTED)) {
                            Toast.makeText(getActivity(), "找不到扩展存储，请先插上存储卡", Toast.LENGTH_SHORT).show();
                            return true;
                        }
                        StringBuilder sb = new StringBuilder();
                        JsonHelper.appendStorageRoot(sb);
                        String ccfAttPath = sb.append(File.separator).append("ccfAtt").append(File.separator)
                                .toString();
                        File f = new File(ccfAttPath);
                        if (!f.exists()) {
                            f.mkdir();
                        }
                        // The file name is everything after the last slash of the URL, so
                        // ".../files/report.pdf" gives "report.pdf".
                        String fileName = url.substring(url.lastIndexOf("/")
                                + 1);
                        final File msgFile = new File(JsonHelper.joinStrings(ccfAttPath, fileName));
                        // Stops names that resolve outside ccfAtt, such as one containing "..",
                        // from being written or opened.
                        if (!isInsideFolder(f, msgFile)) {
                            Toast.makeText(getActivity(), "非法的链接", Toast.LENGTH_SHORT).show();
                            return true;
                        }
                        // A missing file, or one of 10 bytes or less, counts as not yet downloaded
                        // and is fetched again; larger files are opened from disk.
                        if (!msgFile.exists() || msgFile.length() <= 10) {

                            // The mask is created through the handler, so it may appear after
                            // download has already begun; both listener methods check for null.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressMask = CustomMask.mask(getActivity(), "附件下载中...");
                                }
                            });

                            fileDownloader.download(msgFile.getAbsolutePath(), url
                                    , new FileDownloader.DownloadListener() {
                                        @Override
                                        public void onResult(boolean success, String result,
                                                File toFile) {
                                            if (progressMask != null) {
                                                progressMask.unmask();
                                            }
                                            if (success) {
                                                Toast.makeText(getActivity(), "文件下载成功",
                                                        Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setData(Uri.fromFile(msgFile));
                                                startActivity(intent);
                                            } else {
                                                Toast.makeText(getActivity(), "文件下载失败！原因："
                                                        + result, Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onProgress(long fileSize, long currentSize
                                                , float rate) {
                                            // The rate is rounded to a whole percent, so 42.6
                                            // shows as 43.
                                            int percent = Math.round(rate);
                                            if (progressMask != null) {
                                                progressMask.updateProcess(percent);
                                            }
                                        }
                                    });
                        } else {
                            String ext1 = null;
                            if (fileName != null && fileName.length() > 0) {
                                // With no dot, lastIndexOf gives -1 and i becomes 0, so ext1 stays
                                // null and the cached file is not opened; "report.pdf" gives
                                // "pdf".
                                int i = fileName.lastIndexOf(".") + 1;

                                if (i > 0) {
                                    ext1 = fileName.substring(i);
                                }
                            }
                            if (ext1 != null) {
                                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                                viewIntent.setData(Uri.fromFile(msgFile));
                                startActivity(viewIntent);
                            }
                        }
                    } else if (url.startsWith(Urls.base.getBaseValue())) {
                        Toast.makeText(getActivity(), "非法的链接", Toast.LENGTH_SHORT).show();
                    } else {
                        // The dialog's click listener needs a final copy of the trimmed url.
                        final String uri = url;
                        new AlertDialog.Builder(getActivity()).setIcon(android.R.drawable
                                .ic_dialog_info)
                                .setTitle("温馨提示")
                                .setMessage("这是一个网址 " + url + "，是否继续打开？")
                                .setNeutralButton("确定", new DialogInterface.
                                        OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = JsonHelper.newIntent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(uri));
                                        startActivity(intent);
                                    }
                                }).setNegativeButton("取消",
                                null).create().show();
                    }
                    return true;
                }

            });
            webView.addJavascriptInterface(new Object() {
            }, "js");
            webView.addJavascriptInterface(new Object() {
            }, "jv");
        } else {
            webView.loadDataWithBaseURL(null,
                    "<h2 style=\"color:red;\">无法获得内容，地址为空</h2>", "text/html", "UTF-8", null);
        }

        // The header is filled whether or not the body content path was present.
        String activityName = activityInfo.getActivityName();
        String place = activityInfo.getPlace();
        Date signStartTime = activityInfo.getSignStartTime();
        Date signEndTime = activityInfo.getSignEndTime();
        Date startTime = activityInfo.getStartTime();
        Date endTime = activityInfo.getEndTime();
        Long enterLimit = activityInfo.getEnterLimit();
        int enterCount = activityInfo.getEnterCount();
        String adviceEmpName = activityInfo.getAdviceEmpName();
        String adviceTelephone = activityInfo.getAdviceTelephone();

        if ("Y".equals(activityInfo.getIsEnter())) {
            enteredIcon.setVisibility(View.VISIBLE);
        } else {
            enteredIcon.setVisibility(View.GONE);
        }

        String canDo = "";
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = new Date();
        calendar.setTime(date);
        // Signing up stays open until one day after signEndTime: yesterday being before
        // signEndTime is the same as now being before signEndTime plus a day. If signEndTime is
        // the midnight that starts its day, the button shows until that day ends.
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        Date dateNew = calendar.getTime();
        //判断时间是否在报名截止时间之前
        boolean beforeSignEnd = signEndTime != null && dateNew.before(signEndTime);
        //判断报名的时间是否大于开始报名的时间
        boolean afterSignStart = signStartTime != null && new Date().after(signStartTime);

        if (beforeSignEnd && afterSignStart) {
            canDo = "1";
        } else {
            canDo = "";
        }

        if ("1".equals(canDo)) {
            if ("Y".equals(activityInfo.getIsEnter())) {
                // The button text also sets its action: the click listener in createView compares
                // it with the cancel text to pick between cancelling and signing up.
                signUpButton.setText("取消报名");
            } else {
                signUpButton.setText("立即报名");
            }
        } else {
            signUpButton.setVisibility(View.GONE);
        }

        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy.MM.dd");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        titleView.setText(activityName == null ? "" : activityName);
        placeView.setText(place == null ? "" : place);
        // With a limit of 50 and 12 entered, this shows "50人 【已报名12人】".
        countView.setText(enterLimit + "人 【已报名" + String.valueOf(enterCount) + "人】");
        // Start and end dates go to setJoinedText as a builder and a suffix; the end part carries
        // the " - " separator only when signEndTime is set.
        JsonHelper.setJoinedText(new StringBuilder().append(
                        signStartTime != null ? simpleDateFormat1.format(signStartTime) : ""),
                signEndTime != null ? JsonHelper.newBuilder(" - ")
                        .append(simpleDateFormat1.format(signEndTime)).toString() : "",
                signUpDateView);
        JsonHelper.setJoinedText(new StringBuilder().append(
                        startTime != null ? simpleDateFormat2.format(startTime) : ""),
                endTime != null ? JsonHelper.newBuilder(" - ")
                        .append(simpleDateFormat2.format(endTime)).toString() : "",
                activityDateView);
        JsonHelper.setJoinedText(new StringBuilder().append(adviceEmpName == null ? "" : adviceEmpName),
                adviceTelephone == null ? "" : JsonHelper.joinStrings("         ", adviceTelephone),
                consultView);
        topImageFlow.isShowTitleBar(false);
        try {
            // Any exception while building or setting the images, including a null affix list,
            // only shows a toast, and the rest of the page stays as filled.
            topImageFlow.setImages(buildImageItems(activityInfo.getAffixList()));
        } catch (Exception e) {
            Toast.makeText(MainActivity.instance, "图片加载异常，请重新打开页面再试！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Request code 9 is the one used when the sign-up screen is opened from the button. A
        // successful sign-up passes RESULT_OK up to the host activity and closes it.
        if (requestCode == 9) {
            // 报名成功后关闭该fragment
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Quits the downloader started in initListeners; onDestroyView has already cancelled any
        // pending downloads.
        fileDownloader.quit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fileDownloader.cancelAll();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.list_activity_detail_item, container, false);
        titleView = (TextView) view.findViewById(R.id.activity_title);
        placeView = (TextView) view.findViewById(R.id.detail_place);
        countView = (TextView) view.findViewById(R.id.detail_count);
        signUpDateView = (TextView) view.findViewById(R.id.detail_signupdate);
        activityDateView = (TextView) view.findViewById(R.id.detail_activitydate);
        consultView = (TextView) view.findViewById(R.id.detail_zixunplace);
        webView = (WebView) view.findViewById(R.id.webview);
        signUpButton = (TextView) view.findViewById(R.id.now_sign_up);
        topImageFlow = (ImageFlow) view.findViewById(R.id.topAdvView);
        enteredIcon = (ImageView) view.findViewById(R.id.imageview);
        backImage = (ImageView) view.findViewById(R.id.fuihui_image);
        // The listener reads the button text when clicked, so it works with whichever text
        // initListeners set.
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (JsonHelper.isButtonTextEqual(signUpButton, "取消报名")){
                    new CustomDialog.Builder(getActivity()).setTitle("提示")
                            .setMessage("           真的要取消报名？")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Long activityInfoId = activityInfo.getActivityInfoId();
                                    RequestType type = RequestType.POST;
                                    String url = Urls.cancelEnter.getValue();
                                    HashMap map = JsonHelper.newMap("activityInfoId", activityInfoId);
                                    String token = AppUtil2.getToken(getActivity());
                                    HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, true,
                                            type, url, map, token,
                                            new CancelSignUpCallback(ActivityDetailFragment.this));
                                    HttpJsonTask.launch(getActivity(), options);
                                }
                            })

                            .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                }else {
                    Intent intent = new Intent(getActivity(), ActivityPartyDetailActivity
                            .class);
                    // The extra key must match what ActivityPartyDetailActivity reads. The whole
                    // ActivityInfo is sent as JSON.
                    intent.putExtra("com.valnovo.macfamily.activity.fragment.ActivityPartyDetailFragment.activitystr",
                            JSON.toJSONString(activityInfo));
                    startActivityForResult(intent, 9);
                }
            }
        });
        return view;
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the check.
     * Adding the separator keeps a sibling such as "ccfAtt2" from matching "ccfAtt", and the
     * folder itself also returns false.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Makes one item per entry, in order. A null entry gets the empty-image drawable and null
     * title and path. Any other entry gets a URI built from the image base value, its filePath
     * with "/" and its fileName. A null list throws.
     */
    public List<ImageFlow.ImageFlowItem> buildImageItems(List<FileInfo> fileInfos) {
        List<ImageFlow.ImageFlowItem> imageFlowItems = new ArrayList<>();
        for (FileInfo fileInfo : fileInfos) {
            ImageFlow.ImageFlowItem item = new ImageFlow.ImageFlowItem();
            if (fileInfo != null) {
                String filePath = fileInfo.getFilePath();
                item.setUri(Uri.parse(Urls.baseLoad.getImageValue()
                        .concat(JsonHelper.newBuilder(filePath, "/").append(fileInfo.getFileName()).
                                toString())));
            } else {
                item.setResourceId(R.drawable.emptyimage_m);
            }
            item.setTitle(fileInfo == null ? null : fileInfo.getFileName());
            item.setPath(fileInfo == null ? null : fileInfo.getFilePath());
            imageFlowItems.add(item);
        }
        return imageFlowItems;
    }

}
