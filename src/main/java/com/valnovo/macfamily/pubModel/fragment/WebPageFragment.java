/*
 * Hosts one web page in a WebView and lets that page drive native screens, payments, uploads,
 * location, sharing and the host toolbar through a JavaScript bridge. A caller builds the fragment
 * with newInstance or newInstanceWithCallback. createView binds the views, and initListeners
 * configures the WebView and starts the first load. Page requests arrive on JsBridge, which runs
 * off the UI thread and so posts most WebView work to messageHandler. Native screens started for a
 * result record a code in the requestCode field, and onActivityResult uses that field to decide
 * which receiveMessageFromApp(type, value) call goes back to the page.
 */
package com.valnovo.macfamily.pubModel.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.PoiRegion;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.ChangePassActivity;
import com.valnovo.macfamily.activity.DownAndOpenActivity2;
import com.valnovo.macfamily.activity.FragmentWorkflowActivity;
import com.valnovo.macfamily.activity.GroupMemeberActivity;
import com.valnovo.macfamily.activity.LibraryAllElebookActivity;
import com.valnovo.macfamily.activity.LibraryEbookRecordActivity;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.PersonDegreeInfosActivity;
import com.valnovo.macfamily.activity.PersonTelephoneInfosActivity;
import com.valnovo.macfamily.activity.RequestSongActivity;
import com.valnovo.macfamily.activity.UserLoginActivity;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.LoginUser;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.ccm.activity.CourseReportActivity;
import com.valnovo.macfamily.ccm.activity.TestPageActivity;
import com.valnovo.macfamily.main.party_union_committee.activity.ComplainPartyDetailActivity;
import com.valnovo.macfamily.main.salary_subsidy.activity.SalarySignNameActivity;
import com.valnovo.macfamily.pubModel.activity.SignNameActivity;
import com.valnovo.macfamily.pubModel.activity.WebPageActivity;
import com.valnovo.macfamily.pubModel.activity.WebPageHaveTitleActivity;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.CertSelectListener;
import com.valnovo.macfamily.util.FileDownloader;
import com.valnovo.macfamily.util.FileUploadOptions;
import com.valnovo.macfamily.util.FileUploadTask2;
import com.valnovo.macfamily.util.HttpRequestManager;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.valnovo.macfamily.util.MimeTypeHelper;
import com.valnovo.macfamily.util.MiscUtils;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SystemUtil;
import com.valnovo.macfamily.util.zxing.activity.CaptureActivity;
import com.valnovo.macfamily.view.CustomMask;
import com.valnovo.macfamily.view.WebPageHeaderView;
import com.valnovo.macfamily.view.uploadimgview.UploadPicture;
import com.valnovo.macfamily.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import com.valnovo.macfamily.util.AppVersionUtil;

public class WebPageFragment extends BaseContextFragment {
    /**
     * Callback supplied by newInstanceWithCallback. The waresSearch and openSearchWin messages
     * pass it the page's keyword. closePage passes it null, and that call takes the place of
     * finishing the activity or stepping back.
     */
    public static interface SearchCallback {
        public void onSearch(String keyword);
    }

    /**
     * Hidden and shown together with contentLayout inside the posted runnables of hideToolbar and
     * showToolbar. initListeners checks both for null before making the toolbar visible and hiding
     * the content.
     */
    public RelativeLayout toolbarLayout ;
    /**
     * Request codes passed to startActivityForResult. onActivityResult matches
     * REQUEST_FILE_CHOOSER against its parameter, but matches the others against the requestCode
     * field, which the bridge sets when it launches the screen. REQUEST_PERMISSION is used only
     * for the location permission request.
     */
    private static final int REQUEST_PERMISSION = 301;
    private static final int REQUEST_FILE_CHOOSER = 100;
    private static final int REQUEST_LOGIN = 104;
    private static final int REQUEST_WEBPAGE = 105;
    private static final int REQUEST_ORDER_SHOP = 425;
    private static final int REQUEST_BONUSLIST = 107;
    private static final int REQUEST_GROUPLIST = 108;
    private static final int REQUEST_WEB_PAGE = 109;
    private static final int REQUEST_SCAN_QR = 110;// 扫描二维码
    private static final int REQ_SIGN_NAME = 1235;// 电子签名

    /**
     * The launch the page triggered most recently. messageHandlers sets it to -1 at the start of
     * every message and to a REQUEST_ constant when it starts a screen, and onActivityResult
     * resets it to 0 at the end. Any bridge message that arrives between a launch and its result
     * therefore changes which branch handles that result.
     */
    private int requestCode = 0;
    /**
     * Pending file-chooser callback. onShowFileChooser sets it, and onActivityResult answers it
     * and then nulls it, so at most one is outstanding.
     */
    public ValueCallback<Uri[]> fileCallback;

    /**
     * Start URL. initListeners rewrites it in place by appending jumpView=Y and pageParams. The
     * refresh message, the offline retry and the back-navigation checks all compare against or
     * reload this extended value.
     */
    public String pageUrl;
    /**
     * Query text appended to the start URL. The signName and salarySignName messages later
     * overwrite it with the JSON the page sent, and the REQ_SIGN_NAME result parses that JSON for
     * the upload path and form fields.
     */
    public String pageParams;
    /**
     * At start, "map" turns on zoom settings. It also chooses which payment-result dialog appears.
     * The pay and wxPay messages set it to "orderList" when it is null.
     */
    public String pageType;
    public String pageTitle;
    public TextView titleView;

    WebPageHeaderView headerView;
    /**
     * Created by the waiting message and removed by stopWaiting. A second waiting message replaces
     * the reference, so only the newest mask can be removed through this field.
     */
    CustomMask waitingMask;
    WebView webView;
    /**
     * Payment-result dialog, built the first time message 101 arrives. Later results reuse it and
     * change only its text, so the buttons stay the ones chosen for the first result's page type.
     */
    AlertDialog dialog;
    ProgressBar progressBar;

    RelativeLayout backgroundLayout;
    UploadPicture uploadPicture;
    /**
     * Offline retry loop, created lazily in onPageFinished and reused afterwards. onDestroyView
     * removes it from uiHandler.
     */
    Runnable retryRunnable;
    private SearchCallback searchCallback;

    public LinearLayout contentLayout;

    /**
     * The toolbar state the page last asked for. showToolbar and hideToolbar write it at once,
     * while the view change runs later through a post. onPause, onResume and setUserVisibleHint
     * replay it so the host toolbar matches the page whenever the fragment becomes visible again.
     */
    boolean toolbarVisible = true;

    /**
     * When true, initListeners clears the WebView cache again just before the first load.
     */
    public boolean clearCacheOnLoad = false;

    /**
     * Set by the breakBack message. handleKeyCode consumes it on the next key event of any kind
     * and posts GoBackRunnable instead of handling that key.
     */
    boolean backInterrupted = false;

    private MimeTypeHelper mimeResolver;

    public boolean hasHeader = false;

    private FileDownloader downloader;

    /**
     * Carries the token as a request header on the first load, on refresh and on the offline
     * retry. It is filled once in initListeners, so a token obtained later through login reaches
     * this map only if the map is filled again.
     */
    Map<String, String> extraHeaders = new HashMap<>();
    
    /**
     * Used only for the offline retry loop, so onDestroyView can cancel that loop without touching
     * the work posted to messageHandler.
     */
    final Handler uiHandler = new Handler();

    /**
     * Status of the latest payment result. The dialog's button handlers read it when clicked, not
     * when the dialog was built, so a reused dialog reports the newest status.
     */
    String payResultStatus = "";

    /**
     * Field initializers run before the constructor body, so the Handler assigned here replaces
     * the one built where messageHandler is declared. Every later post and message in the class
     * reaches this handler. A Handler built with no Looper argument binds to the thread that
     * constructs the fragment, and its runnables run there.
     */
    public WebPageFragment() {
        messageHandler = new Handler() {
            public void handleMessage(Message msg) {

                try{
                    // Only what 101, the payment result, is handled. msg.obj must be a map with
                    // the keys resultStatus, result and memo. Any other type throws, and the catch
                    // below absorbs it.
                    int type = msg.what;
                    switch (type) {
                        case 101:
                            Map<String,String> rData = (Map<String,String>)msg.obj;
                            payResultStatus = rData.get("resultStatus");
                            String rs = rData.get("result");
                            String msgTmp = rData.get("memo");
                            // An empty or missing memo is replaced by fixed text chosen from the
                            // status code. For example, status "6001" with no memo gives the
                            // user-cancelled text, and an unlisted code such as "7000" gives the
                            // general-error text.
                            if (msgTmp == null||"".equals(msgTmp)) {
                                switch (payResultStatus) {
                                    case "9000":
                                        msgTmp = "支付成功";
                                        break;
                                    case "8000":
                                        msgTmp = "正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态";
                                        break;
                                    case "4000":
                                        msgTmp = "订单支付失败";
                                        break;
                                    case "5000":
                                        msgTmp = "重复请求";
                                        break;
                                    case "6001":
                                        msgTmp = "用户中途取消";
                                        break;
                                    case "6002":
                                        msgTmp = "网络连接出错";
                                        break;
                                    case "6004":
                                        msgTmp = "支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态";
                                        break;
                                    default:
                                        msgTmp = "其它支付错误";
                                        break;
                                }
                            }
                            // The dialog is built only while the field is null. Once it exists,
                            // later results only call setMessage and then show it again.
                            if(dialog==null) {
                                // On order-list pages, a "9000" status sends 'true' to the page
                                // with no dialog. Any other status builds a dialog whose single
                                // end button dismisses it and sends 'false'.
                                if ("orderList".equals(pageType)) {
                                    if ("9000".equals(payResultStatus)) {
                                        messageHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                webView.loadUrl("javascript:receiveMessageFromApp('','true')");
                                            }
                                        });
                                    }else {
                                        dialog = new AlertDialog.Builder(getActivity())
                                                .setCancelable(false)
                                                .setTitle("温馨提示")
                                                .setMessage(msgTmp)
                                                .setNegativeButton("结束", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        messageHandler.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                webView.loadUrl("javascript:receiveMessageFromApp('','false')");
                                                            }
                                                        });
                                                    }
                                                })
                                                .create();
                                    }
                                } else {
                                    // On other page types the dialog has two buttons: one to view
                                    // the order and one to end.
                                    dialog = new AlertDialog.Builder(getActivity())
                                            .setCancelable(false)
                                            .setTitle("温馨提示")
                                            .setMessage(msgTmp)
                                            .setPositiveButton("查看订单", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Steps the WebView back one page before opening the
                                                    // order list, so on return the page has left the
                                                    // payment screen.
                                                    if(webView.canGoBack())
                                                        webView.goBack();
                                                    Intent intent = new Intent(getActivity(), WebPageActivity.class);
                                                    // Bonus pages open the bonus order record and group
                                                    // pages open the group purchase list, both with
                                                    // pageType "orderList". Other page types open
                                                    // nothing but still report success below.
                                                    if ("bonus".equals(pageType)) {
                                                        StringBuilder sb = new StringBuilder();
                                                        sb.append(Urls.base.getValue()).append("zlw/bonus/myOrderRecord.jsp");
                                                        intent.putExtra("url", sb.toString());
                                                        intent.putExtra("pageType", "orderList");
                                                        startActivityForResult(intent, 102);
                                                    } else if ("group".equals(pageType)) {
                                                        StringBuilder sb = new StringBuilder();
                                                        sb.append(Urls.base.getValue()).append("grouponAu/myGroupPurchaseWelcome.action");
                                                        intent.putExtra("url", sb.toString());
                                                        intent.putExtra("pageType", "orderList");
                                                        startActivityForResult(intent, 102);
                                                    }
                                                    // The page is told 'true' only for status "9000". A
                                                    // failure leaves the page unnotified when the
                                                    // view-order button is used.
                                                    if ("9000".equals(payResultStatus)) {
                                                        messageHandler.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                webView.loadUrl("javascript:receiveMessageFromApp('','true')");
                                                            }
                                                        });
                                                    }
                                                    dialog.dismiss();
                                                }
                                            })
                                            .setNegativeButton("结束", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // The end button steps back once, then sends 'true'
                                                    // or 'false' depending on whether the status read at
                                                    // click time is "9000".
                                                    dialog.dismiss();
                                                    if (webView.canGoBack())
                                                        webView.goBack();
                                                    if ("9000".equals(payResultStatus)) {
                                                        messageHandler.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                webView.loadUrl("javascript:receiveMessageFromApp('','true')");
                                                            }
                                                        });
                                                    }
                                                    else {
                                                        messageHandler.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                webView.loadUrl("javascript:receiveMessageFromApp('','false')");
                                                            }
                                                        });
                                                    }
                                                }
                                            })
                                            .create();
                                }
                            }else{
                                dialog.setMessage(msgTmp);
                            }
                            dialog.show();
                            break;
                    }
                }
                catch (Exception ex) {
                    // Errors are shown as a toast only when the base URL contains one fixed
                    // development host string. In any other setup they are dropped silently.
                    if (Urls.base.getValue().indexOf("10.65.11.102") > 0)
                        Toast.makeText(getAppContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        // Platform LocationManager listener, used by getLocation and by the permission result. It
        // only toasts and logs coordinates, and nothing is sent to the page. onDestroyView
        // unregisters it.
        systemListener = new LocationListener() {

            @Override
            public void onLocationChanged(Location location) {
                // local改变时触发
                if (location != null) {
                    Toast.makeText(getAppContext(), location.getLongitude()+" "+location.getLatitude(), Toast.LENGTH_SHORT).show();
                    Log.v("TAG", "监视地理位置变化-经纬度：" +location.getLongitude() + "   " + location.getLatitude());
                }

            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }

        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The file chooser is matched on the parameter and answered first, whatever the result
        // code. parseResult turns a cancel or an empty result into null. The callback is cleared
        // so the next chooser starts fresh.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILE_CHOOSER) {
            if (fileCallback == null)
                return;

            fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            fileCallback = null;
        }

        // Results that are not OK are dropped, except when the pending launch was login, which
        // reports 'false'. Both early returns skip the reset at the end, so this.requestCode keeps
        // its value.
        if (resultCode != Activity.RESULT_OK && this.requestCode != REQUEST_LOGIN) {
            return;
        }else if(resultCode != Activity.RESULT_OK && this.requestCode == REQUEST_LOGIN){
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:receiveMessageFromApp('','false')");
                }
            });
            return;
        }

        // Every OK result reaches uploadPicture with the real request code before the dispatch
        // below. The upload-related bridge messages return their results this way.
        uploadPicture.onActivityResult(requestCode, resultCode, data);

        // Read once and used by both the signature upload and the login reload below.
        final String token = AppUtil2.getToken(this.getActivity());
        switch (this.requestCode) {

            // Scan results arrive in the "data" extra. Newlines become spaces, then backslashes
            // are doubled and single quotes escaped so the text fits inside the quoted JS
            // argument. For example, a'b followed by a newline and c becomes a\'b c.
            case REQUEST_SCAN_QR:
                if (data != null) {
                    String rs = data.getStringExtra("data");
                    rs = rs.replaceAll("\\n", " ");
                    rs = rs.replace("\\", "\\\\").replace("'", "\\'");
                    webView.evaluateJavascript("receiveMessageFromApp('scan','" + rs + "')", null);
                }
                break;

            // The signature screen returns the file in the SignNameFile extra, and a null file
            // reports 'false'. The JSON stored in pageParams supplies the path under key "url",
            // which is appended to the base URL. The whole map is posted as form fields, with the
            // file as "fileInfo".
            case REQ_SIGN_NAME:
                try {
                    File item = (File) data.getSerializableExtra("SignNameFile");
                    if (item == null) {
                        Toast.makeText(getAppContext(), "签名文件异常，请重新签名！", Toast.LENGTH_SHORT).show();
                        messageHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:receiveMessageFromApp('','false')");
                            }
                        });
                        return;
                    }
                    Map<String, Object> params = JSON.parseObject(pageParams, Map.class);
                    String url = Urls.base.getValue() + params.get("url");
                    FileUploadTask2.startUpload(getActivity(),
                            new FileUploadOptions(url, item, params, "fileInfo", token, new FileUploadOptions.UploadCallback() {
                                @Override
                                public void onResult(boolean success, String result, FileUploadOptions extData) {
                                    // The upload response must be JSON with an affixGroupNo field.
                                    // Its value is posted to the page as a signFinished message.
                                    String affixGroupNo = JSON.parseObject(result).getString("affixGroupNo");
                                    messageHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            webView.loadUrl("javascript:receiveMessageFromApp('signFinished','" + affixGroupNo + "')");
                                        }
                                    });
                                }
                            })
                    );
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
                break;
            // Results from pages, menus and workflow screens. A jsonStr extra (set, for example,
            // by the child's backRefresh or finish message) is passed to the page as it stands. A
            // result with no data sends 'true'.
            case REQUEST_WEBPAGE:
            case 106:
            case REQUEST_BONUSLIST:
            case REQUEST_GROUPLIST:
            case REQUEST_WEB_PAGE:
                if(data!=null){
                    final String jsonStr = data.getStringExtra("jsonStr");
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:receiveMessageFromApp('','" + jsonStr + "')");
                        }
                    });
                }else{
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:receiveMessageFromApp('','true')");
                        }
                    });
                }
                break;
            // The order-shop result is forwarded only when the webpagefragment.ordershopno extra
            // is present and non-empty.
            case REQUEST_ORDER_SHOP:
                if(data != null){
                    String parm = data.getStringExtra("webpagefragment.ordershopno");
                    if(parm!=null&&!"".equals(parm)){
                        webView.loadUrl("javascript:receiveMessageFromApp('','"+parm+"')");
                    }
                }
                break;
            // After login, the current URL is cut at the first "token=" if that text appears after
            // index 0, and "&token=" plus the new token is appended. The cache and history are
            // cleared so the login state takes effect, and the page is reloaded with the token
            // header too.
            case REQUEST_LOGIN:
                if (token != null) {
                    String url = webView.getUrl();
                    int paramPos = url.indexOf("token=");
                    if (paramPos > 0) {
                        url = url.substring(0, paramPos);
                    }
                    url += ("&token=" + token);
                    Map<String, String> headers = new HashMap<>();
                    headers.put("token", token);
                    webView.clearCache(true);
                    webView.clearHistory();
                    webView.loadUrl(url, headers);
                }
                break;
        }
        // Resets the field so a later result with no matching launch reaches none of the cases.
        this.requestCode = 0;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView.removeAllViews();
        webView.destroy();
        showToolbar();
        uiHandler.removeCallbacks(retryRunnable);
        uiHandler.removeCallbacks(null);
        downloader.release();
        if (locationManager != null)
            locationManager.removeUpdates(systemListener);
    }

    @Override
    public void onPause() {
        // Replays the page's last toolbar choice while the fragment is visible, so other screens
        // see the host toolbar in the state this page left it.
        if (isVisible()) {
            if (toolbarVisible) {
                showToolbar();
            } else {
                hideToolbar();
            }
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            boolean failed = true;
            if (grantResults.length > 0) {
                PackageManager pm = this.getAppContext().getPackageManager();
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    failed = false;
                }
            }
            if (failed) {
                Toast.makeText(this.getAppContext(), "缺少权限", Toast.LENGTH_LONG).show();
                closePage();
            } else {
                Toast.makeText(this.getAppContext(), "申请权限", Toast.LENGTH_LONG).show();
                try {
                    List<String> providers = locationManager.getProviders(true);
                    if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                        providerName = LocationManager.NETWORK_PROVIDER;
                    } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                        providerName = LocationManager.GPS_PROVIDER;

                    }
                    // A cached fix is only toasted. Without one, updates are requested with zero
                    // minimum time and distance, so every fix reaches systemListener.
                    Location location = locationManager.getLastKnownLocation(providerName);
                    // 不为空,显示地理位置经纬度
                    if (location != null) {
                        Toast.makeText(this.getAppContext(), location.getLongitude()+" "+location.getLatitude(), Toast.LENGTH_SHORT).show();
                        Log.v("TAG", "获取上次的位置-经纬度：" +location.getLongitude() + "   " + location.getLatitude());
                    }else{
                        //监视地理位置变化
                        locationManager.requestLocationUpdates(providerName, 0, 0, systemListener);
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Replays the stored toolbar state each time the fragment resumes while visible.
        webView.getUrl();
        if (isVisible()) {
            if (toolbarVisible) {
                showToolbar();
            } else {
                hideToolbar();
            }
        }
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (toolbarVisible) {
                showToolbar();
            } else {
                hideToolbar();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * A search callback, if present, receives null instead of the page closing. Otherwise, a host
     * whose class name lacks MainActivity is finished. Inside MainActivity the WebView steps back
     * one page when it can, and nothing happens when it can't.
     */
    private void closePage() {
        String clazz = getActivity().getClass().toString();
        if (searchCallback != null) {
            searchCallback.onSearch(null);
        } else {
            if (clazz.indexOf("MainActivity") < 0) {
                getActivity().finish();
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        }
    }

    private void hideToolbar() {
        // Posted because the bridge calls this from a WebView thread. The casts throw when the
        // host is of another type, and the empty catch then skips the remaining steps.
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // the casts stop here when the parent fragment or activity is of another type
                    if (getParentFragment() != null && (NavigableFragment) getParentFragment() == null)
                        return;
                    if (getActivity() != null)
                        ((MainActivity) getActivity()).hideToolbar();
                    if(getActivity() !=null && (SingleFragmentActivity)getActivity() == null)
                        return;
                    contentLayout.setVisibility(View.GONE);
                    toolbarLayout.setVisibility(View.GONE);
                }catch (Exception ex){}
            }
        });

        // Set before the posted runnable runs, so after a quick show then hide the flag already
        // reflects the last call even though the views change in post order.
        toolbarVisible = false;
    }

    private void showToolbar() {
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // the casts stop here when the parent fragment or activity is of another type
                    if (getParentFragment() != null && (NavigableFragment) getParentFragment() == null)
                        return;
                    if (getActivity() != null)
                        ((MainActivity) getActivity()).showToolbar();
                    if(getActivity() !=null && (SingleFragmentActivity)getActivity() == null)
                        return;
                    contentLayout.setVisibility(View.VISIBLE);
                    toolbarLayout.setVisibility(View.VISIBLE);
                }catch (Exception ex){}
            }
        });

        toolbarVisible = true;
    }

    /**
     * Direction 0 lowers and 1 raises the music stream one step, with the system volume panel
     * shown. Any other value does nothing.
     */
    private void adjustVolume(int direction) {
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (direction == 0) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        } else if (direction == 1) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        }

    }

    /**
     * Called by the host with a key code. A pending breakBack takes priority over every key: the
     * back work is posted to GoBackRunnable and false is returned. Volume keys change the music
     * volume and return true.
     */
    public boolean handleKeyCode(int keyCode) {
        if (backInterrupted) {
            messageHandler.post(new GoBackRunnable(this));
            backInterrupted = false;
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                adjustVolume(1);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                adjustVolume(0);
                break;
            case KeyEvent.KEYCODE_BACK:
                // With history, the current URL up to its first "?" is compared with pageUrl. For
                // example, a current URL of p.jsp?x=1 is compared as p.jsp. A match clears history
                // and closes the page. Otherwise the cache mode is reset and the WebView steps
                // back, returning false.
                if (webView != null && webView.canGoBack()) {
                    String url = webView.getUrl();
                    String[] urls = url.split("\\?");

                    if(WebPageFragment.this.pageUrl.equals(urls[0])) {
                        WebPageFragment.this.webView.clearHistory();
                        showToolbar();
                        closePage();
                    }else{
                        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                        webView.goBack();
                    }
                    return false;
                }
                // With no history, the page closes after the toolbar is restored, and true is
                // returned.
                if (webView != null) {
                    showToolbar();
                    closePage();
                }
                break;
        }
        return true;
    }

    @RequiresApi
    @Override
    protected void initListeners() {
        final String token = AppUtil2.getToken(this.getActivity());
        // A non-empty title goes to headerView when the page has a header, or to titleView when it
        // does not.
        if (pageTitle != null && !"".equals(pageTitle)) {

            if (!hasHeader && headerView != null)
                titleView.setText(pageTitle);
            else
                headerView.setTitle(pageTitle);
        }

        // Both objects serve downloadAndOpen. The downloader is started here and released in
        // onDestroyView, so downloads work only between those two points.
        mimeResolver = new MimeTypeHelper(getContext());
        downloader = new FileDownloader(new Handler());
        downloader.start();
        downloader.getLooper();

        if (headerView != null) {
            // The header's back button goes through goBack and its page-history checks. The close
            // button finishes the activity directly, skipping closePage and any search callback.
            headerView.setOnBackListener(new WebPageHeaderView.OnBackListener() {
                @Override
                public void onBack() {
                    goBack();
                }

                @Override
                public void onClose() {
                    getActivity().finish();
                }
            });
        }
        try {
            // The token read at entry becomes the header sent with the first load, with refresh
            // and with the offline retry.
            extraHeaders.put("token", token);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setDrawingCacheEnabled(true);
            webView.setWebChromeClient(new ConsoleChromeClient());

            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.getSettings().setAllowFileAccess(true);
            // Clears the cache, including files on disk, so the first load always fetches fresh
            // content.
            webView.clearCache(true);
            webView.getSettings().setSaveFormData(true); // 设置是否保存表单数据
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.getSettings().setGeolocationEnabled(true);//启用地理定位
            // Appends the app name, version, OS release and manufacturer-model pair to the
            // standard user agent, so pages can recognise the app and the device it runs on.
            webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "appName:" + R.string.app_name + ";appVersion:" + AppVersionUtil.getVersionName(this.getContext()) + ";clientOs:android-" + Build.VERSION.RELEASE + ";clientName:" + Build.MANUFACTURER + "-" + Build.MODEL);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop on, http sub-resources are allowed inside https pages.
                webView.getSettings().setMixedContentMode(webView.getSettings().MIXED_CONTENT_ALWAYS_ALLOW);
            }
            // Map pages get pinch zoom without on-screen zoom buttons and are laid out for a wide
            // viewport at overview scale. Every other page has zoom off. The viewPort message can
            // change this later.
            if ("map".equals(pageType)) {
                webView.getSettings().setSupportZoom(true);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setDisplayZoomControls(false);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);
            } else {
                webView.getSettings().setSupportZoom(false);
            }
            webView.getSettings().setDomStorageEnabled(true);
            // Exposes JsBridge to the page as window.android, so scripts call android.h5Call(json)
            // or android.messageHandlers(name, data).
            webView.addJavascriptInterface(new JsBridge(), "android");

            if (clearCacheOnLoad) {
                webView.clearCache(true);
            }
            // Marks the load as coming from the app, using "?" or "&" depending on whether a query
            // already exists. For example, p.jsp with pageParams a=1 becomes p.jsp?jumpView=Y&a=1,
            // and p.jsp?b=2 becomes p.jsp?b=2&jumpView=Y&a=1.
            if (pageUrl.indexOf("?") < 0)
                pageUrl += "?jumpView=Y";
            else
                pageUrl += "&jumpView=Y";
            if (pageParams != null && !"".equals(pageParams))
                pageUrl += "&" + pageParams;

            // Every existing WebView cookie is removed. The token text is then set as the cookie
            // for pageUrl, and flush persists it before the load begins.
            CookieSyncManager.createInstance(getContext());
            CookieManager cookieManager = CookieManager.getInstance();// 取得cookie管理器
            cookieManager.setAcceptCookie(true);// 设置cookie接收
            cookieManager.removeAllCookie();// 清空cookie
            cookieManager.setCookie(pageUrl, AppUtil2.getToken(getContext()));// 给指定的url设置cookie
            cookieManager.hasCookies();// 判断网站是否设置了cookie
            cookieManager.getCookie(pageUrl);
            cookieManager.flush();// 立即同步到flash中

            webView.setWebChromeClient(new FileChooserClient(this));

            // First load, sent with the token header.
            webView.loadUrl(pageUrl, extraHeaders);
            webView.setWebViewClient(new PageWebViewClient());

            webView.setWebChromeClient(new FullscreenChromeClient());

            WebView.setWebContentsDebuggingEnabled(true);
            uploadPicture.setWebview(webView);

            // MainActivity hosts show a shopping background while loading. onPageFinished replaces
            // it with transparent.
            if (getActivity().getClass().toString().indexOf("MainActivity") >= 0) {
                backgroundLayout.setBackgroundResource(R.drawable.shopping_background);
            }
            // With no network, the bundled 404 asset is loaded straight away.
            if (!SystemUtil.isNetworkConnected(getContext())) {
                webView.loadUrl("file:///android_asset/404.html");
            }
            // The page starts with toolbarLayout visible and contentLayout gone.
            if(toolbarLayout != null){
                toolbarLayout.setVisibility(View.VISIBLE);
            }
            if(contentLayout != null) {
                contentLayout.setVisibility(View.GONE);
            }
            // Long press works only on images and image links. Any other target returns false so
            // the WebView's default long-press handling continues.
            webView.setOnLongClickListener(view -> {
                WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                if (hitTestResult.getType() != WebView.HitTestResult.IMAGE_TYPE &&
                        hitTestResult.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    return false;
                }
                String[] downloadImg = new String[]{"保存图片"};
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                        .setItems(downloadImg, (dialogInterface, which) -> {
                            switch (which) {
                                case 0:
                                    // getExtra gives the image source. A data URI carrying base64
                                    // is decoded and saved on the device. Any other source is
                                    // treated as a full URL and fetched through downloadAndOpen.
                                    String imageBase64 = hitTestResult.getExtra();
                                    Boolean isBase64 = imageBase64!=null&&
                                            imageBase64.startsWith("data:") && imageBase64.contains(";base64,");
                                    if (isBase64) {
                                        // Keeps the text after the first comma. For example,
                                        // data:image/png;base64,QUJD keeps QUJD.
                                        String base64Data = imageBase64.split(",")[1];
                                        byte[] fileData = Base64.decode(base64Data, Base64.DEFAULT);
                                        String imagePath =null;
                                        // From Android Q on, the image goes through MediaStore
                                        // into the shared Pictures collection, and no direct file
                                        // path is used.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            ContentValues values = new ContentValues();
                                            values.put(MediaStore.MediaColumns.DISPLAY_NAME, "image.png");
                                            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                                            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                                            ContentResolver resolver = getContext().getContentResolver();
                                            Uri savedImageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                                            try (OutputStream fos = resolver.openOutputStream(savedImageUri)) {
                                                fos.write(fileData);
                                                fos.flush();

                                                // Notify the media scanner
                                                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                mediaScanIntent.setData(savedImageUri);
                                                getContext().sendBroadcast(mediaScanIntent);

                                            } catch (IOException e) {
                                                Log.e("WebAppInterface", "保存图片失败", e);
                                            }
                                        }else {
                                            // Before Q, the image is written to a fixed name in
                                            // the public Pictures folder. FileOutputStream
                                            // truncates an existing file, so each save replaces
                                            // the previous one.
                                            File imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                                            File imageFile = new File(imagesDir, "image.png");

                                            try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                                                fos.write(fileData);
                                                fos.flush();

                                                imagePath = imageFile.getAbsolutePath();

                                                // Notify the media scanner of a new image, or else your images will not show up in your gallery immediately.
                                                MediaScannerConnection.scanFile(getContext(), new String[]{imagePath}, new String[]{"image/jpeg"}, null);

                                            } catch (IOException e) {
                                                Log.e("WebAppInterface", "保存图片失败", e);
                                            }
                                        }
                                    }else{
                                        downloadAndOpen(imageBase64, true);
                                    }
                                    break;
                            }
                        })
                        .show();
                return true;
            });

        }
        catch (Exception ex) {
            // The toast uses MainActivity's static instance as its context rather than this
            // fragment's activity.
            Toast.makeText(MainActivity.instance,"数据异常，请重新打开页面查看！",Toast.LENGTH_SHORT).show();
            closePage();
        }
    }

    /**
     * Same back rule as the back key, but posted to messageHandler so the header and other threads
     * can call it. With history it compares the URL before "?" with pageUrl and closes on a match,
     * otherwise steps back. Without history it closes. Failures are toasted.
     */
    public void goBack() {
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (webView != null && webView.canGoBack()) {
                        String url = webView.getUrl();
                        String[] urls = url.split("\\?");
                        if(WebPageFragment.this.pageUrl.equals(urls[0])) {
                            WebPageFragment.this.webView.clearHistory();
                            showToolbar();
                            closePage();
                        }else{
                            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                            webView.goBack();
                        }
                    } else {
                        if (webView != null) {
                            showToolbar();
                            closePage();
                        }
                    }
                } catch (Exception ex) {
                    Toast.makeText(getAppContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * Console messages become toasts showing their line number, only for the fixed development
     * host and never for messages containing one fixed marker string.
     */
    final class ConsoleChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
            if (Urls.base.getValue().indexOf("10.65.11.102") > 0) {
                String msg = cm.message();
                if (msg.indexOf("www.chrome") < 0)
                    Toast.makeText(getAppContext(), " line_" + cm.lineNumber() + ":" + cm.message(), Toast.LENGTH_SHORT).show();
            }
            return super.onConsoleMessage(cm);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setTitle("Alert");
            builder.setMessage(message);
            builder.setNeutralButton("确定", null);
            builder.create().show();
            result.confirm();
            return true;
        }

    }

    /**
     * Sets the fields directly on a new instance. pageUrl must not be null, because initListeners
     * calls indexOf on it.
     */
    public static WebPageFragment newInstance(String url, String params, String type, boolean clearCacheOnLoad) {
        WebPageFragment fragment = new WebPageFragment();
        fragment.pageUrl = url;
        fragment.pageParams = params;
        fragment.pageType = type;
        fragment.clearCacheOnLoad = clearCacheOnLoad;
        return fragment;
    }

    /**
     * Also sets the title, the search callback and hasHeader. hasHeader decides in createView
     * whether the header stays visible, and in initListeners where the title goes.
     */
    public static WebPageFragment newInstanceWithCallback(String url, String params, String type, String title, boolean clearCacheOnLoad, boolean hasHeader, SearchCallback callback) {
        WebPageFragment fragment = new WebPageFragment();
        fragment.pageUrl = url;
        fragment.pageParams = params;
        fragment.pageType = type;
        fragment.searchCallback = callback;
        fragment.clearCacheOnLoad = clearCacheOnLoad;
        fragment.hasHeader = hasHeader;
        fragment.pageTitle = title;
        return fragment;
    }

    public final class JsBridge {

        /**
         * type 请求类型：控制-》control 消息-》getMsg
         * parm 关联参数，json格式字符串
         */
        @JavascriptInterface
        public void h5Call(String s) {
            try {
                JSONObject rtnData = JSON.parseObject(s);
                String parm = rtnData.getString("parm");
                String type = rtnData.getString("type");
                LoginUser user = AppUtil2.loadLoginUser(WebPageFragment.this.getActivity());
                switch (type) {
                    case "getMsg":
                        String funcName = rtnData.getString("funcName");
                        // Replies through callH5, not receiveMessageFromApp, with a JSON object
                        // holding empNo and empName. A failure to read the user is toasted, and
                        // the reply is still sent.
                        if (funcName.equals("getEmpNo")) {
                            final JSONObject info = new JSONObject();
                            try {
                                info.put("empNo", user.getUserNo());
                                info.put("empName", user.getUserName());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Toast.makeText(getAppContext(), ex.toString(), Toast.LENGTH_SHORT).show();
                            }
                            messageHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    String cc = info.toString();
                                    webView.loadUrl("javascript:callH5('" + cc + "')");
                                }
                            });
                        }
                        break;
                    case "control":
                        String funcName2 = rtnData.getString("funcName");
                        switch (funcName2) {
                            case "closeWeb"://关闭当前页面
                                closePage();
                                break;
                            case "verify":
                                try {
                                    JSONObject jb = JSON.parseObject(parm);
                                    String vtype = jb.getString("type");
                                    if (vtype.equals("face")) {

                                    } else if (vtype.equals("onlyface")) {

                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    Toast.makeText(getAppContext(), ex.toString(), Toast.LENGTH_SHORT).show();
                                }
                                break;
                        }
                        break;
                    default:
                        Toast.makeText(getAppContext(), "无效的请求type", Toast.LENGTH_SHORT).show();
                        break;
                }
            } catch (Exception ex) {

            }
        }

        @JavascriptInterface
        public void messageHandlers(final String name, final String data) {
            Intent intent = new Intent();
            final JSONObject json = new JSONObject();
            // Every message clears the pending launch code. Only cases that start a screen for a
            // result set it again below.
            requestCode = -1;

            try {
                switch (name) {
                    case "call":
                        // ACTION_DIAL opens the dialer with the number filled in. It does not
                        // place the call, so no call permission is needed.
                        if (data.length() > 0&&!"undefined".equals(data)) {
                            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data));
                            startActivity(dialIntent);
                        }
                        break;
                    case "runMenuPage":
                        if (data.length() > 0&&!"undefined".equals(data)) {
                            JSONObject menuParam = JSON.parseObject(data);
                            // The menu number comes from the "no" field. Setting REQUEST_WEB_PAGE
                            // routes any result back to the page through the jsonStr branch of
                            // onActivityResult.
                            SystemUtil.handleMenuAction(getActivity(), menuParam.getString("no"), menuParam);
                        }
                        requestCode = REQUEST_WEB_PAGE;
                        break;
                    case "pubNotice":
                        if (data.length() > 0&&!"undefined".equals(data)) {
                            final String _token = AppUtil2.getToken(getActivity());
                            // Sends data as the id of a GET to queryPubById, with the current
                            // token. AnnouncementCallback receives the response.
                            AnnouncementCallback callback = new AnnouncementCallback(WebPageFragment.this);
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("id", data);
                            HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, false, RequestType.GET, Urls.queryPubById.getValue(), params, null, _token, callback);
                            HttpRequestManager.launch(getActivity(), options);
                        }
                        break;
                    case "login":
                        intent = new Intent(getActivity(), UserLoginActivity.class);
                        startActivityForResult(intent, REQUEST_LOGIN);
                        requestCode = REQUEST_LOGIN;
                        // Login runs for a result. The page's cache and history are cleared now,
                        // and onActivityResult reloads the URL with the new token or sends
                        // 'false'.
                        messageHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.clearCache(true);
                                webView.clearHistory();
                            }
                        });
                        break;
                    case "openPage":
                        if (data.length() > 0&&!"undefined".equals(data)) {
                            if (data.indexOf("cache=y") > 0) {
                                intent = new Intent(getActivity(), WebPageActivity.class);
                            } else {
                                intent = new Intent(getActivity(), WebPageActivity.class);
                            }
                            // Adds isMessage=Y with "?" or "&". For example, a.jsp becomes
                            // a.jsp?isMessage=Y and a.jsp?x=1 becomes a.jsp?x=1&isMessage=Y.
                            if (data.indexOf("?") > 0)
                                intent.putExtra("url", data + "&isMessage=Y");
                            else
                                intent.putExtra("url", data + "?isMessage=Y");
                            // Page type comes from the first of bonus, group or shopping found in
                            // data. A match at index 0 is not counted, because the test is greater
                            // than zero.
                            if (data.indexOf("bonus") > 0)
                                intent.putExtra("pageType", "bonus");
                            else if (data.indexOf("group") > 0)
                                intent.putExtra("pageType", "group");
                            else if (data.indexOf("shopping") > 0)
                                intent.putExtra("pageType", "shopping");
                            startActivityForResult(intent, REQUEST_WEB_PAGE);
                            requestCode = REQUEST_WEB_PAGE;
                        }
                        break;
                    /*添加图片放大*/
                    case "openZoomPage":
                        if(data.length() > 0&&!"undefined".equals(data)){
                            FragmentManager fm = getActivity().getSupportFragmentManager();
                            // data is a path relative to the base URL, and the full address is
                            // shown in an image dialog fragment.
                            String imgUrl  = Urls.base.getValue()+data;
                            ImageDialogFragment imgFragment = ImageDialogFragment.newInstance(imgUrl);
                            imgFragment.show(fm, "Dialog");
                        }
                        break;
                    case "openMap":
                        if(data.length()>0&&!"undefined".equals(data)){
                            // The map page opens in the titled web activity with pageType "map",
                            // which turns on zoom there.
                            JSONObject json_obj = JSON.parseObject(data);
                            String urls = json_obj.getString("url");
                            intent = new Intent(getAppContext(), WebPageHaveTitleActivity.class);
                            intent.putExtra("url",urls);
                            intent.putExtra("pageType", "map");
                            startActivityForResult(intent, REQUEST_WEB_PAGE);
                            requestCode = REQUEST_WEB_PAGE;
                        }
                        break;
                    case "backRefresh":
                        // Sets this activity's result without closing it. The parent page's
                        // onActivityResult then passes data as jsonStr, or passes 'true' when data
                        // is empty and the intent is null.
                        if (data.length() > 0) {
                            intent.putExtra("jsonStr", data);
                            getActivity().setResult(MainActivity.RESULT_OK, intent);
                        } else {
                            getActivity().setResult(MainActivity.RESULT_OK, null);
                        }
                        break;
                    case "validVersion":
                        if (data.length() > 0&&!"undefined".equals(data)) {
                            SystemUtil.checkForUpdate(getActivity(), new SystemUtil.UpdateCallback() {
                                @Override
                                public void onDone() {
                                }
                            });
                        }
                        break;
                    case "pay":
                        if (data.length() > 0&&!"undefined".equals(data)) {
                            // Defaults the page type so that message 101 shows the order-list
                            // variant of the result dialog.
                            if(pageType==null)
                                pageType = "orderList";

                            Runnable payRunnable = new PayRunnable(WebPageFragment.this, data);
                            // The payment runs on a new thread with the raw data, so the bridge
                            // call returns at once.
                            Thread thread = new Thread(payRunnable);
                            thread.start();
                        }
                        break;
                    case "wxPay"://微信支付
                        if (data.length() > 0&&!"undefined".equals(data)) {
                            if(pageType==null)
                                pageType = "orderList";

                            // The payment API object and callback are static on WXPayEntryActivity
                            // and shared app-wide. The API is created and registered only once,
                            // and the callback belongs to whichever fragment started the latest
                            // payment.
                            if(WXPayEntryActivity.api==null){
                                WXPayEntryActivity.api = WXAPIFactory.createWXAPI(getAppContext(), "YOUR_WECHAT_APP_ID", false);
                                WXPayEntryActivity.api.registerApp("YOUR_WECHAT_APP_ID");
                            }
                            WXPayEntryActivity.payCallback = new PayResultCallback(WebPageFragment.this);
                            JSONObject jsonOrder = JSON.parseObject(data);
                            Runnable payRunnable = new WxPayRunnable(WebPageFragment.this,jsonOrder);
                            Thread thread = new Thread(payRunnable);
                            thread.start();
                        }
                        break;
                    case "waresSearch":
                        // Both search messages restore the toolbar, then hand the keyword to the
                        // search callback if there is one.
                        showToolbar();
                        if (searchCallback != null)
                            searchCallback.onSearch(data);
                        break;
                    case "openSearchWin":
                        showToolbar();
                        if (searchCallback != null)
                            searchCallback.onSearch(data);
                        break;
                    case "showBonusDetail":
                        if (data.length() > 0) {
                            intent = new Intent(getActivity(), WebPageActivity.class);
                            // Detail pages are opened with a separate "param" extra holding the
                            // id, not with an id appended to the URL.
                            intent.putExtra("url", Urls.base.getValue() + "zlw/bonus/bonusDetail.jsp");
                            intent.putExtra("param", "bonusId=" + data);
                            startActivity(intent);
                        }
                        break;
                    case "showGroupDetail":
                        if (data.length() > 0) {
                            intent = new Intent(getActivity(), WebPageActivity.class);
                            intent.putExtra("url", Urls.base.getValue() + "grouponNau/groupDetailWelcome.action");
                            intent.putExtra("param", "groupGoodsId=" + data);
                            startActivity(intent);
                        }
                        break;
                    case "signName":
                        if (data.length() > 0) {
                            // Keeps the page's JSON so the REQ_SIGN_NAME branch can read the
                            // upload path and form fields from it after signing.
                            WebPageFragment.this.pageParams = data;
                            Intent signNameIntent = new Intent(getActivity(), SignNameActivity.class);
                            startActivityForResult(signNameIntent, REQ_SIGN_NAME);
                            requestCode = REQ_SIGN_NAME;
                        }
                        break;
                    case "salarySignName":
                        if (data.length() > 0) {
                            WebPageFragment.this.pageParams = data;
                            Intent salaryIntent = new Intent(getActivity(), SalarySignNameActivity.class);
                            // The salary variant also passes the JSON to its screen and returns
                            // through the same signature upload path.
                            salaryIntent.putExtra("SignNameActivity.SALARYINFO", data);
                            startActivityForResult(salaryIntent, REQ_SIGN_NAME);
                            requestCode = REQ_SIGN_NAME;
                        }
                        break;
                    case "getString":
                        if (data.length() > 0&&!"undefined".equals(data)) {
                            // Looks up a stored value by key and sends it to the page as the
                            // reply.
                            final String configValue = AppUtil2.getConfig(getActivity(), data);
                            messageHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    webView.loadUrl("javascript:receiveMessageFromApp('','" + configValue + "')");
                                }
                            });
                        }
                        break;
                    case "putString":
                        if (data.length() > 0&&!"undefined".equals(data)) {
                            JSONObject configValue = JSON.parseObject(data);
                            // Stores a value only when both "key" and "data" exist. Otherwise the
                            // request is ignored without a reply.
                            if (configValue.containsKey("key") && configValue.containsKey("data")) {
                                AppUtil2.putConfig(getActivity(), configValue.getString("key"), configValue.getString("data"));
                            }
                        }
                        break;
                    case "repastComplain":
                        intent = new Intent(getActivity(), ComplainPartyDetailActivity.class);
                        intent.putExtra("com.valnovo.macfamily.activity.ComplainPartyDetailActivity.complain_type", "C");
                        startActivity(intent);
                        break;
                    case "goBack":
                        // Optional text is toasted before the same back logic as goBack runs.
                        if (data.length() > 0&&!"undefined".equals(data)) {
                            Toast.makeText(getAppContext(), data, Toast.LENGTH_SHORT).show();
                        }
                        messageHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (webView != null && webView.canGoBack()) {
                                        String url = webView.getUrl();
                                        String[] urls = url.split("\\?");

                                        if(WebPageFragment.this.pageUrl.equals(urls[0])) {
                                            WebPageFragment.this.webView.clearHistory();
                                            showToolbar();
                                            closePage();
                                        }else{
                                            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                                            webView.goBack();
                                        }
                                    } else {
                                        if (webView != null) {
                                            showToolbar();
                                            closePage();
                                        }
                                    }
                                } catch (Exception ex) {
                                    if (Urls.base.getValue().indexOf("10.65.11.102") > 0)
                                        Toast.makeText(getAppContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        break;
                    case "refresh":
                        // Reloads the extended pageUrl with the token header and clears history,
                        // but only when the network is up. Offline the request is ignored.
                        messageHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (SystemUtil.isNetworkConnected(getContext())) {
                                    webView.clearHistory();
                                    webView.loadUrl(pageUrl, extraHeaders);
                                }
                            }
                        });
                        break;
                    case "breakBack":
                        // Lets the page take over the next key event, which handleKeyCode sends to
                        // GoBackRunnable.
                        backInterrupted = true;
                        break;
                    case "pageType":

                        break;
                    case "waiting":
                        // An undefined text gives an empty caption. The mask can be dismissed with
                        // back but not by touching outside it.
                        if ("undefined".equals(data))
                            waitingMask = CustomMask.mask(getActivity(), "");
                        else
                            waitingMask = CustomMask.mask(getActivity(), data);
                        waitingMask.setCancelable(true);
                        waitingMask.setCanceledOnTouchOutside(false);
                        break;
                    case "stopWaiting":
                        if (waitingMask != null)
                            waitingMask.unmask();
                        break;
                    case "workFlowSign":
                        if (data.length() > 0&&!"undefined".equals(data)) {
                            // Both workflow messages open the workflow screen with the page's
                            // JSON. Under REQUEST_BONUSLIST its jsonStr result returns to the
                            // page.
                            intent = new Intent(getActivity(), FragmentWorkflowActivity.class);
                            intent.putExtra("jsonStr", data);
                            startActivityForResult(intent, REQUEST_BONUSLIST);
                            requestCode = REQUEST_BONUSLIST;
                        }
                        break;
                    case "workFlowCheck":
                        if (data.length() > 0&&!"undefined".equals(data)) {
                            intent = new Intent(getActivity(), FragmentWorkflowActivity.class);
                            intent.putExtra("jsonStr", data);
                            startActivityForResult(intent, REQUEST_BONUSLIST);
                            requestCode = REQUEST_BONUSLIST;
                        }
                        break;
                    case "finish":
                        // Optional jsonStr becomes the activity result before the page closes, so
                        // a parent fragment forwards it to its own page.
                        if (data.length() > 0&&!"undefined".equals(data)) {
                            Intent taskIntent = new Intent();
                            taskIntent.putExtra("jsonStr", data);
                            getActivity().setResult(MainActivity.RESULT_OK, taskIntent);
                        }
                        closePage();
                        break;
                    case "toolbar":
                        messageHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Only the exact strings "show" and "hide" have an effect.
                                if (data.equals("show")) {
                                    showToolbar();
                                } else if (data.equals("hide")) {
                                    hideToolbar();
                                }
                            }
                        });
                        break;
                    /*** 弹出原生提示框 alertDialog.*/
                    case "alert":
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setIcon(android.R.drawable.ic_dialog_info);
                        builder.setTitle("提示");
                        builder.setMessage(data);
                        builder.setNeutralButton("确定", null);
                        builder.create().show();
                        break;
                    /*** 弹出安卓原生的 Toast 提示框样式toast.*/
                    case "toast":
                        Toast.makeText(getAppContext(), data, Toast.LENGTH_SHORT).show();
                        break;
                    case "clearHistory":
                        WebPageFragment.this.webView.clearHistory();
                        break;
                    case "RequestSong":
                        intent = new Intent(getActivity(), RequestSongActivity.class);
                        startActivity(intent);
                        break;
                    case "getLanguage":
                        messageHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:receiveMessageFromApp('getLanguage','" + LanguageTranslator.language + "')");
                            }
                        });

                        break;
                    case "certSelectView":
                        // An empty, missing or undefined value is normalised to an empty string.
                        // The selected certificate number is sent to the page and also toasted.
                        final String certData = (data == null || data.length() <= 0 || "undefined".equals(data)) ? "" : data;
                        AppUtil2.queryAllCerts(getActivity(), certData, new CertSelectListener() {
                            @Override
                            public void onSelected(String certNo) {
                                messageHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.loadUrl("javascript:receiveMessageFromApp('','" + certNo + "')");
                                    }
                                });
                                Toast.makeText(WebPageFragment.this.getActivity(), certNo, Toast.LENGTH_SHORT).show();
                            }
                        });
                        break;
                    case "passwdModify":
                        intent = new Intent(getActivity(), ChangePassActivity.class);
                        startActivity(intent);
                        break;
                    case "degreeModifyList":
                        intent = new Intent(getActivity(), PersonDegreeInfosActivity.class);
                        intent.putExtra("com.valnovo.macfamily.activity.fragment.PersonInfosFiveFragment.h5","h5");
                        startActivity(intent);
                        break;
                    case "phoneNoModify":
                        intent = new Intent(getActivity(), PersonTelephoneInfosActivity.class);
                        startActivity(intent);
                        break;
                    case "unionGroupMember":
                        if (data.length() > 0&&!"undefined".equals(data)) {
                            JSONObject uObject = JSON.parseObject(data);
                            String uGroupId = uObject.getString("groupNo");
                            String uGroupName = uObject.getString("groupName");
                            Intent groupMemberIntent = new Intent(getActivity(), GroupMemeberActivity.class);
                            groupMemberIntent.putExtra("GroupMemberFragment.groupNo", uGroupId);
                            groupMemberIntent.putExtra("GroupMemberFragment.groupName", uGroupName);
                            startActivity(groupMemberIntent);
                        }
                        break;
                    case "share":
                        if (data.length() > 0&&!"undefined".equals(data)) {
                            // Only the title and path are used for sharing; they become the share
                            // text and link in shareContent.
                            JSONObject jsonDat = JSON.parseObject(data);
                            Long programBId = jsonDat.getLongValue("programBId");
                            String programPath = jsonDat.getString("programPath");
                            String programTitle = jsonDat.getString("programTitle");
                            shareContent(programTitle, programPath);
                        }
                        break;
                    case "openAppMenu":
                        if (data.length() > 0&&!"undefined".equals(data)) {
                            MiscUtils.openComplainPage(data);
                        }
                        break;
                    case "openCamera":
                    case "openAlbum":
                    case "openIdCard":
                    case "personalIcon":
                    case "uploadIDCard":
                    case "uploadFile":
                    case "uploadPicture":
                        // Every upload-style message passes its JSON to the upload view. Its
                        // activity results come back through the uploadPicture call in
                        // onActivityResult.
                        if (data.length() > 0&&!"undefined".equals(data)) {
                            uploadPicture.loadPage(data);
                        }
                        break;
                    case "showIME":
                        if (data.length() > 0&&!"undefined".equals(data)) {
                            SystemUtil.toggleSoftInput(getActivity(), WebPageFragment.this.webView, data);
                        }
                        break;
                    case "testData":
                        messageHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:receiveMessageFromApp('','" + data + "')");
                            }
                        });
                        break;
                    case "ccmExam":
                        // A testType of "1" opens the test page. Any other value, including a
                        // missing one, opens the course report. Both receive the JSON as jsonStr.
                        if(data.length() > 0&&!"undefined".equals(data)) {
                            JSONObject jsonDat = JSON.parseObject(data);
                            String testType = jsonDat.getString("testType");
                            if ("1".equals(testType)) {
                                intent = new Intent(getActivity(), TestPageActivity.class);
                            } else {
                                intent = new Intent(getActivity(), CourseReportActivity.class);
                            }
                            intent.putExtra("jsonStr", data);
                            startActivity(intent);
                        }
                        break;
                    case "hideNavigationBar":
                        // Immersive sticky mode hides the status and navigation bars. They return
                        // briefly on a swipe and hide again.
                        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                // Set the content to appear under the system bars so that the
                                // content doesn't resize when the system bars hide and show.
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                        break;
                    case "queryEBookList":
                        if (data.length() > 0&&!"undefined".equals(data)) {
                            JSONObject jsdata = JSON.parseObject(data);
                            String categoryNo = jsdata.getString("categoryNo");
                            String orderBy = jsdata.getString("orderByWay");
                            Intent ebookIntent = new Intent(getActivity(), LibraryAllElebookActivity.class);
                            ebookIntent.putExtra("LibraryAllElebookFragment.categoryNo", categoryNo);
                            ebookIntent.putExtra("LibraryAllElebookFragment.orderByWay", orderBy);
                            startActivity(ebookIntent);
                        }
                        break;
                    case "queryReadRecords":
                        Intent recordsIntent = new Intent(getActivity(), LibraryEbookRecordActivity.class);
                        startActivity(recordsIntent);
                        break;
                    case "openEBook":
                        if (data.length() > 0&&!"undefined".equals(data)) {
                            JSONObject ebookJson = JSON.parseObject(data);
                            String ebook = ebookJson.getString("eBook");
                            Intent downAndOpenIntent = new Intent(getActivity(), DownAndOpenActivity2.class);
                            downAndOpenIntent.putExtra("com.valnovo.macfamily.activity.DownAndOpenFragment.ebook_json", ebook);
                            startActivity(downAndOpenIntent);
                        }
                        break;
                    case "downloadFile":
                        if (data.length() > 0) {
                            // data is a path relative to the download base, so downloadAndOpen
                            // receives false for isCompleteUrl.
                            downloadAndOpen(data, false);
                        }
                        break;
                    case "getLocation":
                        // GPS is preferred here and network is the fallback, the opposite of
                        // onRequestPermissionsResult. With neither enabled, a toast appears and
                        // the whole bridge call returns.
                        locationManager = (LocationManager) getAppContext().getSystemService(Context.LOCATION_SERVICE);
                        // 查找到服务信息  获取地理位置
                        final List<String> providers = locationManager.getProviders(true);
                        if (providers.contains(LocationManager.GPS_PROVIDER)) {
                            providerName = LocationManager.GPS_PROVIDER;
                            Log.v("TAG", "定位方式GPS");
                        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                            providerName = LocationManager.NETWORK_PROVIDER;
                            Log.v("TAG", "定位方式Network");
                        } else {
                            Toast.makeText(getAppContext(), "没有可用的位置提供器", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // From Marshmallow on, both location permissions must be held. Otherwise
                        // they are requested with REQUEST_PERMISSION and no location is read in
                        // this call.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                                    ContextCompat.checkSelfPermission(getAppContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions((Activity) getAppContext(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSION);
                            } else {
                                // Fallback chain: the chosen provider's cached fix, then network,
                                // then passive. The first fix found is reverse-geocoded and sent
                                // to the page.
                                Location location = locationManager.getLastKnownLocation(providerName);
                                // 不为空,显示地理位置经纬度
                                if (location != null) {
                                    Toast.makeText(getAppContext(), location.getLongitude()+" "+location.getLatitude(), Toast.LENGTH_SHORT).show();
                                    Log.v("TAG", "获取上次的位置-经纬度：" +location.getLongitude() + "   " + location.getLatitude());
                                    reverseGeocode( location);
                                }else{
                                    //尝试不同的定位方式获取
                                    providerName = LocationManager.NETWORK_PROVIDER;
                                    Location location2 = locationManager.getLastKnownLocation(providerName);
                                    if (location2 != null) {
                                        Toast.makeText(getAppContext(), location2.getLongitude()+" "+location2.getLatitude(), Toast.LENGTH_SHORT).show();
                                        Log.v("TAG", "获取上次的位置-经纬度：" +location2.getLongitude() + "   " + location2.getLatitude());
                                        reverseGeocode( location2);
                                    }else{
                                        //尝试不同的定位方式获取
                                        providerName = LocationManager.PASSIVE_PROVIDER;
                                        Location location3 = locationManager.getLastKnownLocation(providerName);
                                        if (location3 != null) {
                                            Toast.makeText(getAppContext(), location3.getLongitude()+" "+location3.getLatitude(), Toast.LENGTH_SHORT).show();
                                            Log.v("TAG", "获取上次的位置-经纬度：" +location3.getLongitude() + "   " + location3.getLatitude());
                                            reverseGeocode( location3);
                                        }else{
                                            Toast.makeText(getAppContext(), "定位失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    //监视地理位置变化
                                    locationManager.requestLocationUpdates(providerName, 3000, 1, systemListener);
                                }
                            }
                        }else{
                            // Below Marshmallow there is no runtime check. A cached fix is
                            // geocoded, or updates start on the chosen provider.
                            Location locationLow = locationManager.getLastKnownLocation(providerName);
                            if (locationLow != null) {
                                Toast.makeText(getAppContext(), locationLow.getLongitude()+" "+locationLow.getLatitude(), Toast.LENGTH_LONG).show();
                                Log.v("TAG", "获取上次的位置-经纬度：" +locationLow.getLongitude() + "   " + locationLow.getLatitude());
                                reverseGeocode( locationLow);
                            }else{
                                //监视地理位置变化
                                locationManager.requestLocationUpdates(providerName, 3000, 1, systemListener);
                            }
                        }
                        break;
                    case "getRegionName":
                        // The privacy agreement must be set before a client is built. Each call
                        // builds a new client and registers the shared baiduListener on it.
                        LocationClient.setAgreePrivacy(true);

                        try {
                            //声明LocationClient类
                            locationClient = new LocationClient(getActivity());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            messageHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    webView.loadUrl("javascript:receiveMessageFromApp('','定位初始化错误')");
                                }
                            });
                        }
                        //注册监听函数
                        locationClient.registerLocationListener(baiduListener);
                        // Requests the address and the POI list. LocationReceiver reads both to
                        // build the reply.
                        LocationClientOption option = new LocationClientOption();
                        option.setIsNeedLocationPoiList(true);
                        option.setIsNeedAddress(true);
                        option.setNeedNewVersionRgc(true);
                        locationClient.setLocOption(option);
                        //开始定位
                        locationClient.start();
                        break;
                    case "getUserInfo":
                        messageHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Builds the user profile JSON plus the current token and sends it
                                // as a getUserInfo message. empNo repeats userNo.
                                LoginUser userTmp = AppUtil2.loadLoginUser(getActivity());
                                JSONObject json = new JSONObject();
                                json.put("name", userTmp.getUserName());
                                json.put("userNo", userTmp.getUserNo());
                                json.put("empNo", userTmp.getUserNo());
                                json.put("sex", userTmp.getEmpSex());
                                json.put("email", userTmp.getMailAddress());
                                json.put("mobileNo", userTmp.getMobilePhoneNo());
                                json.put("siteNo", userTmp.getSiteNo());
                                json.put("deptNo", userTmp.getDeptNo());
                                json.put("isMarried", userTmp.getIsMarried());
                                json.put("token", AppUtil2.getToken(getContext()));
                                String js2 = "javascript:receiveMessageFromApp('getUserInfo','"+json.toJSONString()+"')";
                                webView.loadUrl(js2);
                            }
                        });
                        break;
                    case "getSys":
                        messageHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject json = new JSONObject();
                                json.put("version", AppVersionUtil.getVersionName(getActivity()));
                                json.put("buildNo", AppVersionUtil.getVersionCode(getActivity()));
                                json.put("platform", "android");
                                // OS is formatted as release followed by SDK level in parentheses.
                                // For example, release 13 on level 33 gives 13(33).
                                json.put("os", String.format("%s(%d)", Build.VERSION.RELEASE, Build.VERSION.SDK_INT));
                                json.put("model", Build.MODEL);
                                json.put("brand", Build.MANUFACTURER);
                                webView.loadUrl("javascript:receiveMessageFromApp('getSys','" + json.toJSONString() + "')");
                            }
                        });
                        break;
                    case "getToken":
                        messageHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                LoginUser userGetToken = AppUtil2.loadLoginUser(getActivity());
                                JSONObject json = new JSONObject();
                                json.put("name", userGetToken.getUserName());
                                json.put("userNo", userGetToken.getUserNo());
                                json.put("sex", userGetToken.getEmpSex());
                                json.put("email", userGetToken.getMailAddress());
                                json.put("mobileNo", userGetToken.getMobilePhoneNo());
                                json.put("siteNo", userGetToken.getSiteNo());
                                json.put("deptNo", userGetToken.getDeptNo());
                                json.put("isMarried", userGetToken.getIsMarried());
                                json.put("token", AppUtil2.getToken(getContext()));
                                // Only the token itself is sent as the getToken reply.
                                webView.loadUrl("javascript:receiveMessageFromApp('getToken','" + AppUtil2.getToken(getContext()) + "')");
                            }
                        });
                        break;
                    case "scan":
                        Intent scanIntent = new Intent(getActivity(), CaptureActivity.class);
                        // The scanner is asked to return its result (extra "back"). The
                        // REQUEST_SCAN_QR branch escapes the text before passing it to the page.
                        scanIntent.putExtra("back", true);
                        startActivityForResult(scanIntent, REQUEST_SCAN_QR);
                        requestCode = REQUEST_SCAN_QR;
                        break;
                    case "updateNav":
                        // The header messages do nothing when the layout has no header view.
                        if (headerView != null)
                            headerView.updateNav(data);
                        break;
                    case "updateNavTitle":
                        if (headerView != null)
                            headerView.setTitle(data);
                        break;
                    case "updateNavTitleColor":
                        if (headerView != null)
                            headerView.setTitleColor(data);
                        break;
                    case "updateNavBgColor":
                        if (headerView != null)
                            headerView.setBackgroundColor(data);
                        break;
                    case "viewPort":
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (data.length() > 0&&!"undefined".equals(data)) {
                                    // Boolean.parseBoolean accepts only "true", ignoring case. For
                                    // example, "yes" or "1" switches wide viewport and zoom off,
                                    // the same as "false".
                                    Boolean isLarge = Boolean.parseBoolean(data);
                                    if (isLarge) {
                                        webView.getSettings().setUseWideViewPort(true);
                                        webView.getSettings().setLoadWithOverviewMode(true);
                                        webView.getSettings().setBuiltInZoomControls(true);
                                        webView.getSettings().setDisplayZoomControls(false);
                                        webView.getSettings().setSupportZoom(true);
                                    } else {
                                        webView.getSettings().setUseWideViewPort(false);
                                        webView.getSettings().setLoadWithOverviewMode(false);
                                        webView.getSettings().setBuiltInZoomControls(false);
                                        webView.getSettings().setDisplayZoomControls(false);
                                        webView.getSettings().setSupportZoom(false);
                                    }
                                }
                            }
                        });
                        break;
                    case "viewScreen":
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (data.length() > 0&&!"undefined".equals(data)) {
                                    // Requires the host to be a WebPageActivity. "horizontal" sets
                                    // type 1 and landscape, "vertical" sets type 0 and portrait,
                                    // and other values do nothing.
                                    WebPageActivity pa = (WebPageActivity) getActivity();
                                    if ("horizontal".equals(data)) {
                                        pa.setType(1);
                                        WebPageFragment.this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 横屏
                                    } else if ("vertical".equals(data)) {
                                        pa.setType(0);
                                        WebPageFragment.this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //竖屏
                                    }
                                }
                            }
                        });
                        break;
                    default:
                        // Unknown names only reset the pending launch code.
                        requestCode = -1;
                        break;
                }
            } catch (Exception ex) {
                // Failures are toasted only for the fixed development host and when the message
                // lacks the fixed marker string. A failure with a null message throws again inside
                // this check.
                if (Urls.base.getValue().indexOf("10.65.11.102") > 0&&ex.getMessage().indexOf("www.chrome") < 0)
                    Toast.makeText(getAppContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * One shared listener, registered on every LocationClient created by getRegionName.
     */
    private LocationReceiver baiduListener = new LocationReceiver();

    public class LocationReceiver extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                final String province = org.apache.commons.lang3.StringUtils.isNotEmpty(location.getProvince())?location.getProvince():"未知";//省
                final String city = org.apache.commons.lang3.StringUtils.isNotEmpty(location.getCity())?location.getCity():"未知";
                final String district = org.apache.commons.lang3.StringUtils.isNotEmpty(location.getDistrict())?location.getDistrict():"未知";
                final String street = org.apache.commons.lang3.StringUtils.isNotEmpty(location.getTown())?location.getTown():"未知";

                PoiRegion poiRegion = location.getPoiRegion();
                final String poiRegionName = (poiRegion!=null&&org.apache.commons.lang3.StringUtils.isNotEmpty(poiRegion.getName()))?poiRegion.getName():"未知";

                messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:receiveMessageFromApp('getRegionName','" + province+" "+city+" "+district+" "+street+" "+poiRegionName + "')");
                    }
                });
            }
        }
    }

    /**
     * The constructor replaces this instance before anything can post to it, so this empty
     * handleMessage never runs for posts made after construction.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                int type = msg.what;
            } catch (Exception ex) {
                Toast.makeText(getAppContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Progress mask for the current download. It is created in a post and removed in the
     * download's result callback.
     */
    private CustomMask downloadMask = null;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {

        View contentView = inflater.inflate(R.layout.pub_h5web_page_view, container, false);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        backgroundLayout = (RelativeLayout) contentView.findViewById(R.id.web_background_screen);
        webView = (WebView) contentView.findViewById(R.id.web_view);
        headerView = (WebPageHeaderView) contentView.findViewById(R.id.webpage_header_view);
        if (!hasHeader && headerView != null)
            headerView.setVisibility(View.GONE);
        progressBar = (ProgressBar) contentView.findViewById(R.id.loading_progress);
        uploadPicture = (UploadPicture) contentView.findViewById(R.id.insert_project_upload_imageview);
        return contentView;
    }

    /**
     * Opens a remote file with an external viewer, downloading it first when no usable copy is
     * cached. url is either complete or relative to the download base, as isCompleteUrl says.
     */
    private void downloadAndOpen(String url, final Boolean isCompleteUrl) {
        String storageState = Environment.getExternalStorageState();
        // Needs mounted external storage. Otherwise a toast appears and nothing is downloaded.
        if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(getActivity(), "找不到扩展存储，请先插上存储卡", Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory().getPath());
        // Files are cached in a macAtt folder under the external storage root. mkdir creates only
        // that last level.
        sb.append(File.separator).append("macAtt").append(File.separator);
        final String tmpDir = sb.toString();

        final String fileUrl = isCompleteUrl ? url : Urls.base.getBaseDownloadUrl() + url;

        File cacheFile = new File(tmpDir);
        if (!cacheFile.exists()) {
            cacheFile.mkdir();
        }
        // The cache name is the text after the last "/". For example, upload/doc/a.pdf gives
        // a.pdf, so two URLs ending in the same name share one cache file.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        final File saveFile = new File(tmpDir + fileName);

        // A cached file longer than 10 bytes is opened directly. The extension after the last "."
        // gives the MIME type, so a.pdf gives pdf. A name with no dot opens nothing.
        if (saveFile.exists()&&saveFile.length()>10) {
            String fileType = null;
            int lastIndex = -1;
            if (fileName != null && fileName.length() > 0) {
                lastIndex = fileName.lastIndexOf(".") + 1;
            }
            if (lastIndex > 0)
                fileType = fileName.substring(lastIndex);
            if (fileType != null) {
                String mt = mimeResolver.getMimeType(fileType);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(saveFile), mt);
                startActivity(intent);
            }
        } else {
            // The mask is created on messageHandler's thread. A result arriving before that post
            // has run finds downloadMask null and leaves the mask showing.
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    downloadMask = CustomMask.mask(getActivity(), "下载中...");
                }
            });

            downloader.download(saveFile.getAbsolutePath(), fileUrl, new FileDownloader.DownloadListener() {
                @Override
                public void onResult(boolean success, String msgOrFilePath, File file) {
                    if (downloadMask != null)
                        downloadMask.unmask();
                    // On success, the file opens with a viewer for its extension, and then a media
                    // scan makes it visible to other apps.
                    if (success) {
                        try {
                            Toast.makeText(getActivity(), "文件下载成功", Toast.LENGTH_SHORT).show();
                            Uri uri = Uri.fromFile(saveFile);
                            String fileType = null;
                            String fileName = uri.toString();
                            fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
                            int lastIndex = -1;
                            if (fileName != null && fileName.length() > 0) {
                                lastIndex = fileName.lastIndexOf(".") + 1;
                            }
                            if (lastIndex > 0)
                                fileType = fileName.substring(lastIndex);
                            String mt = mimeResolver.getMimeType(fileType);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(saveFile), mt);
                            startActivity(intent);

                            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            scanIntent.setData(Uri.fromFile(file));
                            getContext().sendBroadcast(scanIntent);

                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getActivity(), "打开文件失败，请检查你的手机是否安装Excel文档查看工具！", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "文件下载失败！原因：" + msgOrFilePath, Toast.LENGTH_SHORT)
                                .show();
                    }
                }

                @Override
                public void onProgress(long loaded, long total, float rate) {
                    // rate is rounded to whole percent for the mask. For example, 42.6 shows as
                    // 43.
                    int progress = Math.round(rate);
                    if (downloadMask != null)
                        downloadMask.updateProcess(progress);
                }
            });
        }
    }

    /**
     * Shares a title and link through the ShareSDK one-click dialog. Each platform's content is
     * adjusted in the callback below.
     */
    public void shareContent(String content, String path) {

        String storageState = Environment.getExternalStorageState();
        if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(getActivity(), "找不到扩展存储，请先插上存储卡", Toast.LENGTH_SHORT).show();
            return;
        }
        // A leftover ic_launcher.png at the storage root is deleted before sharing.
        final String tmpDir = Environment.getExternalStorageDirectory().getPath() + "/ic_launcher.png";
        File _file = new File(tmpDir);
        if (_file.exists()) {
            _file.delete();
        }
        final String iconPath = Environment.getExternalStorageDirectory().getPath() + "/CciFamily/CciFamilyDrawable.png";
        File file = new File(iconPath);
        // The launcher icon is copied out of resources only when no copy exists yet, in 1 KB
        // chunks. A copy error is logged, and sharing continues with the same path.
        if (!file.exists()) {
            InputStream is = getResources().openRawResource(R.drawable.ic_launcher);
            OutputStream os = null;
            byte[] buffer = new byte[1024];
            int count = 0;
            try {
                os = new FileOutputStream(file);
                while ((count = is.read(buffer)) > 0) {
                    os.write(buffer, 0, count);
                }
            } catch (IOException ex) {
                Log.e("WebPageFragment", "logo Copy错误", ex);
            }
            if (os != null) {
                try {
                    os.flush();
                    os.close();
                } catch (IOException ex) {
                    Log.e("WebPageFragment", "关闭文件流失败", ex);
                }
            }
        }
        ShareSDK.initSDK(getActivity());
        OnekeyShare oks = new OnekeyShare();
        oks.setText(content);
        oks.setTitle("E路同行app--晨曦电台");
        oks.setImagePath(file.getAbsolutePath());
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, cn.sharesdk.framework.Platform.ShareParams paramsToShare) {
                String name = platform.getName();
                // SMS and email get plain text with the link in the body and no image. WeChat and
                // Moments get a webpage share whose link is the path. QQ, QZone and the two Weibo
                // platforms get a linked title with the app name as the site.
                if (ShortMessage.NAME.equals(name)) {
                    paramsToShare.setShareType(Platform.SHARE_TEXT);
                    paramsToShare.setUrl(null);
                    paramsToShare.setImagePath(null);
                    paramsToShare.setText("晨曦电台：" + content + "  " + path);
                } else if (Email.NAME.equals(name)) {
                    paramsToShare.setShareType(Platform.SHARE_TEXT);
                    paramsToShare.setImagePath(null);
                    paramsToShare.setUrl(null);
                    paramsToShare.setTitle(content);
                    paramsToShare.setText("晨曦电台：" + content + "   " + path); //path就是个链接
                } else if (Wechat.NAME.equals(name)
                        || WechatMoments.NAME.equals(name)) {
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    paramsToShare.setTitle("E路同行--晨曦电台 " + content);
                    paramsToShare.setTitleUrl(path);
                    paramsToShare.setText("");
                    paramsToShare.setUrl(path);
                }else if (QZone.NAME.equals(name)) {
                    paramsToShare.setTitle(content);
                    paramsToShare.setTitleUrl(path); // 标题的超链接
                    paramsToShare.setSite(getString(R.string.app_name));
                    paramsToShare.setSiteUrl(path);
                }else if (QQ.NAME.equals(name)) {
                    paramsToShare.setTitle(content);
                    paramsToShare.setTitleUrl(path); // 标题的超链接
                    paramsToShare.setSite(getString(R.string.app_name));
                    paramsToShare.setSiteUrl(path);
                }else if (SinaWeibo.NAME.equals(name)) {
                    paramsToShare.setTitle(content);
                    paramsToShare.setTitleUrl(path); // 标题的超链接
                    paramsToShare.setSite(getString(R.string.app_name));
                    paramsToShare.setSiteUrl(path);
                }else if ("TencentWeibo".equals(name)) {
                    paramsToShare.setTitle(content);
                    paramsToShare.setTitleUrl(path); // 标题的超链接
                    paramsToShare.setSite(getString(R.string.app_name));
                    paramsToShare.setSiteUrl(path);
                }
            }
        });
        // 启动分享GUI
        oks.show(getActivity());
    }

    /**
     * Set by getLocation and reused by the permission result and onDestroyView. providerName keeps
     * the last provider chosen or tried.
     */
    private LocationManager locationManager;
    private String providerName = null;
    public LocationListener systemListener;

    //根据经纬度 得到地址信息
    private List<Address> reverseGeocode(Location location){
        List<Address> addresses=null;
        if (location != null) {

            Geocoder geocoder = new Geocoder(getAppContext(),   Locale.getDefault());
            try {
                addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                Toast.makeText(getAppContext(), "获取地址信息："+addresses.toString(), Toast.LENGTH_LONG).show();
                Log.v("TAG", "获取地址信息："+addresses.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if(addresses != null && addresses.size()>0) {
            String addresseJson = new Gson().toJson(addresses);
            webView.loadUrl("javascript:receiveMessageFromApp('','" + addresseJson + "')");
        }
        return addresses;
    }

    /**
     * Created anew by each getRegionName message. The field holds only the most recent client.
     */
    public LocationClient locationClient = null;

    /**
     * The Chrome client left in place by initListeners. It handles geolocation prompts, HTML5
     * full-screen video and file choosing.
     */
    public class FullscreenChromeClient extends WebChromeClient {
        private View customView;
        private FrameLayout fullscreenContainer;
        private CustomViewCallback customViewCallback;
        protected final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       final GeolocationPermissions.Callback callback) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    getActivity());
            builder.setTitle("位置信息");
            builder.setMessage(origin + "允许获取您的地理位置信息性吗?").setCancelable(true)
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, true);
                        }
                    }).setNegativeButton("不允许", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.invoke(origin, false, true);
                }
            });

            AlertDialog dlg = builder.create();
            dlg.show();
        }

        @Override
        public void onHideCustomView() {
            if (customView == null)
                return;

            FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
            decor.removeView(fullscreenContainer);
            fullscreenContainer = null;
            customView = null;
            customViewCallback.onCustomViewHidden();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // if a view already exists then immediately terminate the new one
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }

            getActivity().getWindow().getDecorView();
            FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
            fullscreenContainer = new FullscreenContainer(getActivity());
            fullscreenContainer.addView(view, layoutParams);
            decor.addView(fullscreenContainer, layoutParams);
            customView = view;
            customViewCallback = callback;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (fileCallback != null) {

                fileCallback.onReceiveValue(null);
                fileCallback = null;
            }
            fileCallback = filePathCallback;
            Intent intent = fileChooserParams.createIntent();
            try {
                startActivityForResult(intent, REQUEST_FILE_CHOOSER);
            } catch (ActivityNotFoundException e) {
                fileCallback = null;
                Toast.makeText(getActivity(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                return false;
            }
            return true;
        }

        /**
         * 全屏容器界面
         */
        class FullscreenContainer extends FrameLayout {

            /**
             * A black backdrop, so content underneath does not show around a video with a
             * different aspect ratio.
             */
            public FullscreenContainer(Context context) {
                super(context);
                setBackgroundColor(context.getResources().getColor(android.R.color.black));
            }

            @Override
            public boolean onTouchEvent(MotionEvent evt) {
                return true;
            }

        }
    }

    /**
     * The WebView client. It keeps the header's back button in sync, falls back to the 404 asset
     * while offline, attaches the token to same-origin navigations, and serves some scripts and
     * styles from app assets.
     */
    public class PageWebViewClient extends WebViewClient {

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            if (headerView != null)
                headerView.setBackVisibility(webView.canGoBack());
        }

        /**
         * Returning null lets the WebView fetch the resource normally, so a missing asset falls
         * back to the network.
         */
        private WebResourceResponse loadCssAsset(String assetName) {
            try {
                return new WebResourceResponse("text/css", "utf-8", getActivity().getAssets().open(assetName));
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        private WebResourceResponse loadJsAsset(String assetName) {
            try {
                return new WebResourceResponse("application/x-javascript", "utf-8", getActivity().getAssets().open(assetName));
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                if (!SystemUtil.isNetworkConnected(getContext()) && !"file:///android_asset/404.html".equals(url)) {
                    webView.loadUrl("file:///android_asset/404.html");
                    webView.clearHistory();
                    /*自动重试*/
                    if (retryRunnable == null){
                        retryRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if(SystemUtil.isNetworkConnected(getContext())){
                                    webView.clearHistory();
                                    webView.loadUrl(pageUrl, extraHeaders);
                                    uiHandler.removeCallbacks(this);
                                }else{
                                    uiHandler.postDelayed(this, 1000);
                                }
                            }
                        };
                    }
                    // Removing before posting keeps exactly one retry pending, however many pages
                    // finish while offline.
                    uiHandler.removeCallbacks(retryRunnable);
                    uiHandler.postDelayed(retryRunnable, 1000);
                }
                // Runs on every finish, including the 404 page. It hides the progress bar, shows
                // and focuses the WebView, clears the loading background and re-enables network
                // images.
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.requestFocus();
                backgroundLayout.setBackgroundResource(R.color.transparent);
                webView.getSettings().setBlockNetworkImage(false);
            }
            catch (Exception ex) {

            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (headerView != null)
                headerView.setBackVisibility(webView.canGoBack());
        }

        /**
         * True only when host and scheme both match the base URL, ignoring case. The port and path
         * are not compared, so the same host on another port still counts.
         */
        private boolean isBaseHost(String url) {
            Uri target = Uri.parse(url);
            Uri base = Uri.parse(Urls.base.getValue());
            return target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost())
                    && target.getScheme() != null && target.getScheme().equalsIgnoreCase(base.getScheme());
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {

            String token = AppUtil2.getToken(getActivity());
            if (getActivity() instanceof WebPageActivity)
                ((WebPageActivity) getActivity()).setUrl(url);
            if (url.startsWith("https://") || url.startsWith("http://")) {
                if (token != null && isBaseHost(url)) {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("token", token);
                    view.loadUrl(url, headers);
                } else
                    view.loadUrl(url);
                return false;
            }
            else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getContext().startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return true;
            }
        }

        @Override
        @RequiresApi
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            String d = String.valueOf(errorResponse.getStatusCode());
            System.out.println(d);
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every certificate error cancels the load, and there is no prompt.
            handler.cancel();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Any URL containing the jQuery 1.8.3 file name, or the mui script or style names, is
            // answered from app assets. For example, a request for mui.css receives the bundled
            // mui.min.css. Matching is by substring anywhere in the URL.
            String url = request.getUrl().toString();
            if (!TextUtils.isEmpty(url) && url.contains("jquery-1.8.3.min.js")) {
                return loadJsAsset("js/jquery-1.8.3.min.js");
            }
            if (!TextUtils.isEmpty(url) && (url.contains("mui.min.js") || url.contains("mui.js"))) {
                return loadJsAsset("js/mui.min.js");
            }
            if (!TextUtils.isEmpty(url) && (url.contains("mui.min.css") || url.contains("mui.css"))) {
                return loadCssAsset("css/mui.min.css");
            }
            // Every other request gets the default handling, and its response stream is printed
            // when one is returned.
            WebResourceResponse res = super.shouldInterceptRequest(view, request);
            if (res != null) {
                InputStream is = res.getData();
                System.out.println(is.toString());
            }
            return res;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            System.out.println(error);
            super.onReceivedError(view, request, error);
        }
    }
}
