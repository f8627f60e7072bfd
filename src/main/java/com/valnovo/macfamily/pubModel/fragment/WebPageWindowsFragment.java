/*
 * Hosts a full-screen web page in a dialog, sends the session token as a request header, and
 * relays native results back to the page. onCreateView configures the WebView and loads pageUrl;
 * PageWebViewClient then swaps in bundled scripts and styles, attaches the token to same-host
 * navigation, and shows an error page with a one-second reconnect loop when offline. Results from
 * started activities arrive in onActivityResult, and payment results arrive as messages on
 * payResultHandler. Both end by calling the page's global receiveMessageFromApp with an empty
 * first argument and a result string as the second. pageType, pageUrl and pendingUrl must be set
 * before the view is created, because onCreateView reads them once.
 */
package com.valnovo.macfamily.pubModel.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.pubModel.activity.WebPageActivity;
import com.valnovo.macfamily.util.FileUploadTask;
import com.valnovo.macfamily.util.FileUploadOptions;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.util.SystemUtil;
import com.valnovo.macfamily.util.permission.PermissionManager;
import com.valnovo.macfamily.view.uploadimgview.UploadPicture;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import outlined.helper.common.util.AndroidHelper;

public class WebPageWindowsFragment extends DialogFragment {
    /**
     * Created in onCreateView and destroyed in onDestroyView; every posted runnable and client
     * callback reads this field.
     */
    WebView webView;
    UploadPicture uploadPicture;
    /**
     * Holds the code of the result being handled in onActivityResult; it is set to 0 again when
     * the switch completes.
     */
    private int requestCode = 0;

    /**
     * Chooses how payment results are presented: "orderList" gets the short flow, and "bonus" or
     * "group" decide which order page the view-order button opens.
     */
    String pageType;
    /**
     * When set, it replaces pageUrl once in onCreateView and is then cleared.
     */
    String pendingUrl;
    String pageUrl;
    boolean needClearCache = false;
    /**
     * Carries the token header for the first load and for the reload after reconnecting;
     * shouldOverrideUrlLoading builds its own map instead.
     */
    Map<String, String> extraHeaders = new HashMap<>();
    final Handler mainHandler = new Handler();
    /**
     * Created lazily on the first offline page finish and reused afterwards, so removeCallbacks
     * can always find the one pending retry.
     */
    Runnable retryReloadTask;

    private AlertDialog payResultDialog;
    /**
     * Kept in a field so that the dialog button handlers, which run later, read the status of the
     * most recent result.
     */
    private String payResultStatus = "";
    /**
     * Expects messages whose what is 101 and whose obj is a map with resultStatus, result and memo
     * entries; other message codes are ignored.
     */
    private Handler payResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 101) {
                    @SuppressWarnings("unchecked")
                    Map<String, String> payResult = (Map<String, String>) msg.obj;

                    payResultStatus = payResult.get("resultStatus");
                    String result = payResult.get("result");
                    String memoString = payResult.get("memo");
                    // An empty memo is treated like a missing one, so the status-based fallback
                    // text below is used.
                    String memo = (memoString == null || "".equals(memoString)) ? null : memoString;
                    if (memo == null) {
                        // Fallback text is chosen only from resultStatus; any status not listed
                        // gets the generic error text. This also runs when resultStatus is null,
                        // since a switch on a null string throws and the catch below handles it.
                        switch (payResultStatus) {
                            case "9000":
                                memo = "支付成功";
                                break;
                            case "8000":
                                memo = "正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态";
                                break;
                            case "4000":
                                memo = "订单支付失败";
                                break;
                            case "5000":
                                memo = "重复请求";
                                break;
                            case "6001":
                                memo = "用户中途取消";
                                break;
                            case "6002":
                                memo = "网络连接出错";
                                break;
                            case "6004":
                                memo = "支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态";
                                break;
                            default:
                                memo = "其它支付错误";
                        }
                    }

                    // The dialog is built once and then reused, so later results only replace its
                    // message, and the listeners keep reading payResultStatus from the field.
                    if (payResultDialog == null) {
                        if ("orderList".equals(pageType)) {
                            // On an order list page, status 9000 skips the dialog and reports
                            // "true" straight to the page; any other status gets a single-button
                            // dialog that reports "false".
                            if ("9000".equals(payResultStatus)) {
                                payResultHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.loadUrl("javascript:receiveMessageFromApp('','true')");
                                    }
                                });
                            } else {
                                payResultDialog = new AlertDialog.Builder(getActivity())
                                        .setCancelable(false)
                                        .setTitle("温馨提示")
                                        .setMessage(memo)
                                        .setNegativeButton("结束", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                payResultHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        webView.loadUrl("javascript:receiveMessageFromApp('','false')");
                                                    }
                                                });
                                            }
                                        }).create();
                            }
                        } else
                            payResultDialog = new AlertDialog.Builder(getActivity())
                                    .setCancelable(false)
                                    .setTitle("温馨提示")
                                    .setMessage(memo)
                                    .setPositiveButton("查看订单",
                                            new DialogInterface.OnClickListener() {
                                                // Steps the WebView back first, then opens the order
                                                // page in a new WebPageActivity. That activity is
                                                // itself marked "orderList", so its own payment
                                                // results take the short path.
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (webView.canGoBack())
                                                        webView.goBack();

                                                    Intent newIntent = new Intent(getActivity(), WebPageActivity.class);
                                                    if ("bonus".equals(pageType)) {
                                                        StringBuilder builder = new StringBuilder();
                                                        AndroidHelper.putUrlExtra(Urls.base, builder,
                                                                "zlw/bonus/myOrderRecord.jsp", newIntent, "url");
                                                        newIntent.putExtra("pageType", "orderList");
                                                        // Request code 102 has no case in onActivityResult,
                                                        // so the result of this activity is passed to
                                                        // uploadPicture and then dropped.
                                                        startActivityForResult(newIntent, 102);
                                                    } else if ("group".equals(pageType)) {
                                                        StringBuilder builder = new StringBuilder();
                                                        AndroidHelper.putUrlExtra(Urls.base, builder,
                                                                "grouponAu/myGroupPurchaseWelcome.action", newIntent, "url");
                                                        newIntent.putExtra("pageType", "orderList");
                                                        startActivityForResult(newIntent, 102);
                                                    }

                                                    // Only status 9000 is reported as success here;
                                                    // other statuses send nothing to the page from this
                                                    // button.
                                                    if ("9000".equals(payResultStatus)) {
                                                        payResultHandler.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                webView.loadUrl("javascript:receiveMessageFromApp('','true')");
                                                            }
                                                        });
                                                    }
                                                    dialog.dismiss();
                                                }
                                            }
                                    )
                                    .setNegativeButton("结束", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                            // The end button always steps back and then reports
                                            // "true" for status 9000 and "false" for any other
                                            // status.
                                            if (webView.canGoBack())
                                                webView.goBack();

                                            if ("9000".equals(payResultStatus)) {
                                                payResultHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        webView.loadUrl("javascript:receiveMessageFromApp('','true')");
                                                    }
                                                });
                                            } else {
                                                payResultHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        webView.loadUrl("javascript:receiveMessageFromApp('','false')");
                                                    }
                                                });
                                            }
                                        }
                                    })
                                    .create();
                    } else {
                        payResultDialog.setMessage(memo);
                    }
                    payResultDialog.show();
                }
            } catch (Exception e) {
                // Errors are shown as a toast only when the base URL value contains a fixed host
                // string at a position after 0; otherwise they are swallowed.
                if (Urls.base.getValue().indexOf("10.65.11.102") > 0)
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.requestCode = requestCode;
        // A result other than OK is ignored for every request code except 104, which reports
        // "false" to the page instead.
        if (resultCode != Activity.RESULT_OK && this.requestCode != 104)
            return;

        if (resultCode != Activity.RESULT_OK && this.requestCode == 104) {
            payResultHandler.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:receiveMessageFromApp('','false')");
                }
            });
            return;
        }

        // Every OK result reaches uploadPicture before the switch, whatever its request code.
        uploadPicture.onActivityResult(requestCode, resultCode, data);

        String token = SessionUtil.getToken((Context) getActivity());

        switch (this.requestCode) {
            case 104:
                if (token != null) {
                    // Rebuilds the current URL with a fresh token. For example, with no token in
                    // "h/p?a=1" and the token xyz, the result is "h/p?a=1&token=xyz"; an existing
                    // "token=" suffix is cut off first. The cache and history are cleared so the
                    // reload uses the new token.
                    String currUrl = webView.getUrl();
                    if (currUrl.indexOf("token=") > 0)
                        currUrl = currUrl.substring(0, currUrl.indexOf("token="));
                    currUrl = currUrl + "&token=" + token;
                    Map<String, String> extraHeaders = AndroidHelper.singleMap("token", token);
                    webView.clearCache(true);
                    webView.clearHistory();
                    webView.loadUrl(currUrl, extraHeaders);
                }
                break;
            case 105:
            // These request codes all report plain success to the page.
            case 106:
            case 107:
            case 108:
            case 109:
                payResultHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:receiveMessageFromApp('','true')");
                    }
                });
                break;
            case 425: {
                // Passes the returned shop number to the page; a missing or empty value sends
                // nothing.
                if (data != null) {
                    String shopNo = data.getStringExtra("webpagefragment.ordershopno");
                    if (shopNo == null || "".equals(shopNo))
                        break;
                    webView.loadUrl("javascript:receiveMessageFromApp('','" + shopNo + "')");
                }
                break;
            }
            case 1235: {
                // Uploads the returned signature file to the base URL followed by postInfo's url
                // entry. The affixGroupNo from the JSON response is then handed to the page, and
                // any exception on this path is silently dropped.
                try {
                    File signNameFile = (File) data.getSerializableExtra("SignNameFile");
                    // A missing file reports "false" and returns before the reset of requestCode
                    // at the end of the method.
                    if (signNameFile == null) {
                        Toast.makeText(getActivity(), "签名文件异常，请重新签名！", Toast.LENGTH_SHORT).show();
                        payResultHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:receiveMessageFromApp('','false')");
                            }
                        });
                        return;
                    }
                    @SuppressWarnings("unchecked")
                    Map<String, Object> postInfo = JSON.parseObject((String) null, Map.class);
                    String targetUrl = Urls.base.getValue() + postInfo.get("url");
                    FileUploadTask.upload(getActivity(), new FileUploadOptions(targetUrl, signNameFile, postInfo, "fileInfo", token, new FileUploadOptions.UploadCallback() {
                        @Override
                        public void onResult(boolean isOk, String result, FileUploadOptions task) {
                            // Runs when the upload finishes, and its result is posted back through
                            // payResultHandler before it touches the WebView.
                            JSONObject tmp = JSON.parseObject(result);
                            final String affixGroupNo = tmp.getString("affixGroupNo");
                            payResultHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    webView.loadUrl(AndroidHelper.newBuilder("javascript:receiveMessageFromApp('','")
                                            .append(affixGroupNo).append("')").toString());
                                }
                            });
                        }
                    }));
                } catch (Exception e) {
                }
                break;
            }
        }
        // Reached by every path except the early returns above.
        this.requestCode = 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen no-title theme makes the dialog cover the whole screen.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the title bar here, before the dialog's window content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View viewLayout = inflater.inflate(R.layout.pub_h5web_window_view, container, false);
        viewLayout.setFocusable(true);
        viewLayout.setFocusableInTouchMode(true);
        uploadPicture = (UploadPicture) viewLayout.findViewById(R.id.insert_project_upload_imageview);
        webView = (WebView) viewLayout.findViewById(R.id.web_view);

        // A null token is stored in the header map as it is; only shouldOverrideUrlLoading checks
        // the token for null.
        String token = SessionUtil.getToken((Context) getActivity());
        try {
            extraHeaders.put("token", token);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webView.setDrawingCacheEnabled(true);
            webView.setWebChromeClient(new ConsoleWebChromeClient());
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setAllowFileAccess(true);
            webView.clearCache(true);
            webSettings.setSaveFormData(true);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

            webSettings.setSupportZoom(false);
            webSettings.setDomStorageEnabled(true);
            // Exposes JsBridge to page scripts under the name "android".
            webView.addJavascriptInterface(new JsBridge(), "android");
            if (needClearCache)
                webView.clearCache(true);
            if (pendingUrl != null)
                pageUrl = pendingUrl;
            pendingUrl = null;
            // Marks the URL as opened in this window. For example, "h/index" becomes
            // "h/index?jumpView=Y", and "h/x?id=3" becomes "h/x?id=3&jumpView=Y". A null pageUrl
            // throws here and is handled by the catch block.
            if (pageUrl.indexOf("?") < 0) {
                pageUrl += "?jumpView=Y";
            } else
                pageUrl += "&jumpView=Y";
            webView.loadUrl(pageUrl, extraHeaders);
            // The client is attached after the first load is issued, but it still receives that
            // load's later callbacks such as onPageFinished.
            webView.setWebViewClient(new PageWebViewClient());
            // When the device is offline at creation, the bundled error page replaces the
            // requested page right away.
            if (!SystemUtil.isNetworkConnected(getContext()))
                webView.loadUrl("file:///android_asset/404.html");
            uploadPicture.setWebview(webView);
        } catch (Exception e) {
            // Any setup failure closes the host activity, unless its class name contains
            // MainActivity; in that case the WebView steps back instead.
            Toast.makeText(MainActivity.context, "数据异常，请重新打开页面查看！", Toast.LENGTH_SHORT).show();
            if (getActivity().getClass().toString().indexOf("MainActivity") < 0)
                getActivity().finish();
            else if (webView.canGoBack())
                webView.goBack();
        }
        return viewLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView.destroy();
        // Removing the retry task stops it from calling loadUrl on the WebView after it has been
        // destroyed.
        mainHandler.removeCallbacks(retryReloadTask);
        mainHandler.removeCallbacks(null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant results to the shared PermissionManager, which matches them by request
        // code.
        PermissionManager.getInstance().handlePermissionsResult(getActivity(), requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Registered under the name "android" in onCreateView; it declares no members.
     */
    public final class JsBridge {
    }

    public class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                // The error page's own URL is excluded, so loading it does not start this branch
                // again. Each other offline page finish shows the error page and clears history so
                // the user cannot go back to the failed page.
                if (!SystemUtil.isNetworkConnected(getContext()) && !"file:///android_asset/404.html".equals(url)) {
                    //load错误页面
                    webView.loadUrl("file:///android_asset/404.html");
                    webView.clearHistory();
                    if (retryReloadTask == null) {
                        retryReloadTask = new Runnable() {
                            @Override
                            public void run() {
                                // Checks the network every second; once connected, it reloads
                                // pageUrl with the token header and stops. Otherwise it schedules
                                // itself again.
                                if (SystemUtil.isNetworkConnected(getContext())) {
                                    //load要显示的页面
                                    webView.clearHistory();
                                    webView.loadUrl(pageUrl, extraHeaders);
                                    mainHandler.removeCallbacks(this);
                                } else
                                    mainHandler.postDelayed(this, 1_000);
                            }
                        };
                    }
                    // Removing the task before posting it keeps at most one retry pending, even
                    // after several offline page finishes.
                    mainHandler.removeCallbacks(retryReloadTask);
                    mainHandler.postDelayed(retryReloadTask, 1_000);
                }
                webView.requestFocus();
                webView.getSettings().setBlockNetworkImage(false);
            } catch (Exception e) {
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // This overload serves only devices below Lollipop, and the request-based overload
            // below serves the rest, so each request is checked once. A URL that contains the
            // jquery or mui file names is answered from the app's assets instead of the network.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (url.contains("jquery-1.8.3.min.js")) {
                    return loadAssetJs("js/jquery-1.8.3.min.js");
                }
                if (!TextUtils.isEmpty(url) && (url.contains("mui.min.js") || url.contains("mui.js"))) {
                    return loadAssetJs("js/mui.min.js");
                }
                if (!TextUtils.isEmpty(url) && (url.contains("mui.min.css") || url.contains("mui.css"))) {
                    return loadAssetCss("css/mui.min.css");
                }
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The token header is added only when the link's host matches the base URL's host;
            // other hosts load without it.
            String token = SessionUtil.getToken((Context) getActivity());
            String host = Uri.parse(url).getHost();
            if (token != null && host != null && host.equals(Uri.parse(Urls.base.getValue()).getHost())) {
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("token", token);
                view.loadUrl(url, extraHeaders);
            } else
                view.loadUrl(url);

            // Returning true means the WebView does not load the URL itself, because the loadUrl
            // call above already did.
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String url = request.getUrl().toString();
                if (!TextUtils.isEmpty(url) && url.contains("jquery-1.8.3.min.js")) {
                    return loadAssetJs("js/jquery-1.8.3.min.js");
                }
                if (!TextUtils.isEmpty(url) && (url.contains("mui.min.js") || url.contains("mui.js"))) {
                    return loadAssetJs("js/mui.min.js");
                }
                if (!TextUtils.isEmpty(url) && (url.contains("mui.min.css") || url.contains("mui.css"))) {
                    return loadAssetCss("css/mui.min.css");
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        /**
         * Returns null when the asset cannot be opened. A null response lets the WebView fetch the
         * original URL as usual.
         */
        private WebResourceResponse loadAssetCss(String assetsUrl) {
            WebResourceResponse css = null;
            try {
                AssetManager assetManager = getActivity().getAssets();
                css = new WebResourceResponse("text/css", "utf-8", assetManager.open(assetsUrl));
            } catch (IOException e) {
                e.printStackTrace();
            }
            return css;
        }

        private WebResourceResponse loadAssetJs(String assetsUrl) {
            WebResourceResponse js = null;
            try {
                AssetManager assetManager = getActivity().getAssets();

                // Same contract as loadAssetCss, but serves the asset with a JavaScript MIME type.
                js = new WebResourceResponse("application/x-javascript", "utf-8", assetManager.open(assetsUrl));
            } catch (IOException e) {
                e.printStackTrace();
            }
            return js;
        }

    }

    final class ConsoleWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Shows the page's alert text in a native dialog.
            new AlertDialog.Builder(getActivity())
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle("Alert")
                    .setMessage(message)
                    .setNeutralButton("确定", null)
                    .create()
                    .show();
            // The alert is confirmed immediately, so the page script continues without waiting for
            // the button.
            result.confirm();
            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (Urls.base.getValue().indexOf("10.65.11.102") > 0) {
                if (consoleMessage.message().indexOf("www.chrome") < 0)
                    Toast.makeText(getActivity(), AndroidHelper.newBuilder(" line_").append(consoleMessage.lineNumber()).append(":").append(consoleMessage.message()).toString(), Toast.LENGTH_SHORT).show();
            }
            return super.onConsoleMessage(consoleMessage);
        }
    }

}
