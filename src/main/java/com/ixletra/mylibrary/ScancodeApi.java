/*
 * Sends scanned QR content to a server and acts on the decoded reply by starting an activity,
 * starting a one-ID login request or showing a CaptureDialog. The constructor registers
 * MyBroadcastReceiver and runs InitTask, which fills the static initMessage in the background and
 * then broadcasts. The receiver then replays any scan requested before initialization finished.
 * startScan proceeds only when IsOK is "1", handleScanCode strips the prefix and postScanRequest
 * posts the code. The error and failure callbacks share retryCount and resend the same request 200
 * ms later until the third failed attempt, which shows a toast.
 */
package com.ixletra.mylibrary;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.rest.client.ConnectTypeHandler;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.api.AppUtil;
import com.zentaria.iportal.api.HttpClientUtil;
import com.zentaria.iportal.api.JniManager;
import com.zentaria.iportal.bean.ScanQrcodeResultNew;
import com.zentaria.iportal.bean.XXTMediaMessage;
import com.zentaria.iportal.net.RestClientBuilder;
import com.zentaria.iportal.net.callback.IError;
import com.zentaria.iportal.net.callback.IFailure;
import com.zentaria.iportal.net.callback.ISuccess;
import com.ixletra.mylibrary.activity.OneIDLogIn;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScancodeApi
{
    /**
     * Static, so one init result is shared by every instance; it stays null until an InitTask
     * finishes, and startScan reports a pending state until then.
     */
    public static XXTMediaMessage initMessage = null;
    private StringResultCallback callback;
    public Context context = null;
    private String empNo;
    public Activity activity = null;
    private MyBroadcastReceiver receiver;
    /**
     * Counts InitTask completions on this instance; only the first one sends the broadcast.
     */
    private int readyCount;
    /**
     * Kept so the receiver can replay the scan once initialization completes.
     */
    private String scanContent;
    /**
     * Reset by handleScanCode and raised by both retry callbacks; reaching 3 ends the retries.
     */
    private int retryCount = 0;
    private String userName;
    private String userAgreementUrl; // 用户协议URL
    private String privacyAgreementUrl;     // 隐私协议URL

    public ScancodeApi(Context context, Activity activity, String appKey, String empNo, String userName,String userAgreementUrl, String privacyAgreementUrl) {
        this.context = context;
        this.activity = activity;

        // The receiver is registered before InitTask starts, so its broadcast cannot arrive before
        // anything listens.
        receiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MyBroadcastReceiver");
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }

        InitTask initTask = new InitTask(context);
        // appKey arrives as params[0] in doInBackground.
        initTask.execute(appKey);

        context.getPackageName();

        this.empNo = empNo;
        this.userName = userName;
        this.userAgreementUrl = userAgreementUrl;
        this.privacyAgreementUrl = privacyAgreementUrl;
    }

    /**
     * Sent as the FuncCode parameter of every scan request.
     */
    private String funcCode = "";

    public void startScan(String scanResult, StringResultCallback callback) {
        // Callback and content are stored first so a replay from the receiver reuses them. While
        // initMessage is missing or has an empty IsOK, the callback gets the pending message now
        // and may get a second result after the broadcast.
        this.callback = callback;
        scanContent = scanResult;
        if (initMessage != null && !TextUtils.isEmpty(initMessage.getIsOK())) {

            // Only IsOK "1" lets scanning go ahead; any other value, e.g. "0", reports the
            // server's init message.
            if (initMessage.getIsOK().equals("1")) {
                try {
                    if (scanResult != null && !scanResult.isEmpty()) {
                        // Scans from here go out with PhotoAlbum "N"; once the content is handed
                        // off, the callback hears nothing more, since replies are acted on in
                        // postScanRequest.
                        handleScanCode(scanResult, "N");
                        return;
                    }
                    callback.onResult("scanResult is null!");
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResult(e.getMessage());
                }
                return;
            }
            callback.onResult(this.initMessage.getMsg());
            return;
        }
        callback.onResult("正在进行初始化");
    }

    // 只处理以"iportal:"或"iRecruit://"开头的二维码内容
    private void handleScanCode(String data, String photoAlbum)
    {
        retryCount = 0;
        // Content of 8 characters or fewer, such as a bare "iportal:", falls through without any
        // callback.
        if (!TextUtils.isEmpty(data) && data.length() > 8) {

            if ((data.substring(0, 8).equals("iportal:")) || (data.startsWith("iRecruit://"))) {
                try {
                    String content = data.startsWith("iportal:")
                            ? data.replace("iportal:", "") : data.replace("iRecruit://", "");
                    postScanRequest(content.toString().trim(),photoAlbum);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Errors raised before the request is sent are reported as the exception's
                    // text.
                    callback.onResult(e.toString());
                }
            } else {
                callback.onResult("不是一账通登录二维码");
            }
        }
    }

    // 扫码结果上传到API，根据返回结果跳转页面或显示消息
    private void postScanRequest(final String code,final String photoAlbum)
    {
        String url = ConnectTypeHandler.scanUrl;
        // Each call builds a fresh request from the same five parameters, so a retry resends
        // exactly the same code and album.
        new RestClientBuilder()
                .url(url)
                .params("EmpNo",empNo)
                .params("PhotoAlbum",photoAlbum)
                .params("FuncCode",funcCode)
                .params("Code",code)
                .params("Func","Scan-Scan")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            // The reply is decoded by AppUtil.getDecodePostResponseStr before
                            // fastjson maps it onto ScanQrcodeResultNew; only IsOk "1" leads to
                            // any action.
                            ScanQrcodeResultNew scanQrcodeResult = JSON.parseObject(AppUtil.getDecodePostResponseStr(response), ScanQrcodeResultNew.class);
                            Log.e("Capture======response =", AppUtil.getDecodePostResponseStr(response));


                            if (scanQrcodeResult != null) {
                                if (scanQrcodeResult.getIsOk().equals("1")) {

                                    // ShowType "N" opens a page and "M" shows a message dialog;
                                    // "P" and other types do nothing here.
                                    if (scanQrcodeResult.getShowType().equals("N")) {
                                        // 动作为页面跳转
                                        ScanQrcodeResultNew.NativeRslt rslt = scanQrcodeResult.getNativeRslt();
                                        if (!TextUtils.isEmpty(rslt.getParms())) {
                                            // Parms is a comma list whose first item is Valid or
                                            // Invalid; only Valid goes on.
                                            String[] values = rslt.getParms().split(",");
                                            if (values[0].equals("Invalid")) {

                                            } else if (values[0].equals("Valid")) {
                                                Intent intent = new Intent();
                                                // For the QR detail target at least four items are
                                                // needed: "Valid,u1,name,dept" gives USER_ID u1,
                                                // USER_NAME name and DEPT dept, and fewer items
                                                // throw ArrayIndexOutOfBoundsException.
                                                if (rslt.getClassName().equals("com.zentaria.iportal.zxing.aty.AtyMyQRCodeDetailInfo")) {
                                                    intent.putExtra("USER_ID", values[1]);
                                                    intent.putExtra("USER_NAME", values[2]);
                                                    intent.putExtra("DEPT", values[3]);
                                                }
                                                intent.putExtra("PUBLIC_PARAM", rslt.getParms());
                                                // The one-ID target is not started here: the intent
                                                // is filled and handed to userOneIDLogin together
                                                // with the sysCode.
                                                if (rslt.getClassName().equals("com.zentaria.iportal.aty.OneIDLogIn")) {
                                                    intent.setClass(activity, OneIDLogIn.class);
                                                    intent.putExtra("URL_USER_AGREEMENT",userAgreementUrl);
                                                    intent.putExtra("URL_PRIVACY_AGREEMENT", privacyAgreementUrl);
                                                    intent.putExtra("EmpNo", empNo);
                                                    intent.putExtra("userName", userName);
                                                    // Reads the first list entry, which InitTask stores
                                                    // only after it has parsed the List array.
                                                    intent.putExtra("appName", initMessage.getList().get(0).getAppName());
                                                    String sysCode = "";
                                                    try {
                                                        // sysCode is the value of the first "SC=" pair in
                                                        // the decoded code, so "A=1&SC=HR01" yields "HR01";
                                                        // if decoding throws or no pair matches, it stays
                                                        // empty.
                                                        String decodeStr = AppUtil.getDecodeStrForiPortal(code, 5);
                                                        String[] arrayStr = decodeStr.split("&");
                                                        for (int i = 0; i < arrayStr.length; i++) {
                                                            if (arrayStr[i].startsWith("SC=")) {
                                                                sysCode = arrayStr[i].replace("SC=", "");
                                                                break;
                                                            }
                                                        }
                                                    } catch (Exception e) {

                                                    }
                                                    userOneIDLogin(sysCode, intent);
                                                } else {
                                                    // Any other target is started from the context, and
                                                    // the host activity is finished.
                                                    context.startActivity(intent);
                                                    activity.finish();
                                                }
                                            }
                                        }
                                    } else if (scanQrcodeResult.getShowType().equals("M")) {
                                        // 动作为消息
                                        ScanQrcodeResultNew.MsgRslt msgRslt = scanQrcodeResult.getMsgRslt();
                                        // A dialog appears only when Sound is non-empty and the
                                        // message ShowType is "1"; no RescanCallback is set on it,
                                        // so its countdown just dismisses it.
                                        if (!TextUtils.isEmpty(msgRslt.getSound())) {
                                            if (!msgRslt.getShowType().equals("0")) {
                                                if (msgRslt.getShowType().equals("1")) {
                                                    CaptureDialog dialog = new CaptureDialog(activity, msgRslt);
                                                    dialog.show();

                                                }
                                            }

                                        }
                                    } else if ("P".equals(scanQrcodeResult.getShowType())) {
                                    }
                                } else if (scanQrcodeResult.getIsOk().equals("0")) {
                                }
                            }
                        }
                    }
                })
                .error(new ErrorRetryCallback(this,code,photoAlbum))
                .failure(new FailureRetryCallback(this,code,photoAlbum))
                .build()
                .request();
    }

    /**
     * A static nested class that holds the API instance and the request values explicitly, so each
     * retry resends the same code and album.
     */
    private static class ErrorRetryCallback implements IError {

        private final ScancodeApi scanApi;
        private final String code;
        private final String photoAlbum;

        public ErrorRetryCallback(ScancodeApi scanApi,String code, String photoAlbum) {
            this.scanApi = scanApi;
            this.code = code;
            this.photoAlbum = photoAlbum;
        }

        /**
         * new Handler() binds to the calling thread's Looper, so onError must be delivered on a
         * thread that has one.
         */
        @Override
        public void onError(int code, String msg) {
            //失败重试
            scanApi.retryCount++;
            // The first and second errors raise retryCount to 1 and 2 and schedule a resend; the
            // third makes it 3, shows the toast and resets it, so there are three attempts in all.
            if(scanApi.retryCount == 3) {
                //重试三次
                scanApi.retryCount = 0;
                Toast.makeText(scanApi.activity,"通讯网络欠佳，请检查后重试",Toast.LENGTH_SHORT).show();
            }else {
                //间隔200毫秒重试
                new Handler().postDelayed(new ErrorRetryRunnable(this), 200);
            }
        }

        /**
         * Calls postScanRequest directly rather than handleScanCode, so retryCount is not reset
         * between attempts.
         */
        private static class ErrorRetryRunnable implements Runnable {

            private final ErrorRetryCallback callback;

            public ErrorRetryRunnable(ErrorRetryCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                this.callback.scanApi.postScanRequest(callback.code, callback.photoAlbum);
            }
        }
    }

    private static class FailureRetryCallback implements IFailure {
        private final ScancodeApi scanApi;
        private final String code;
        private final String photoAlbum;

        public FailureRetryCallback(ScancodeApi scanApi,String code, String photoAlbum) {
            this.scanApi = scanApi;
            this.code = code;
            this.photoAlbum = photoAlbum;
        }

        @Override
        public void onFailure() {
            //失败重试
            scanApi.retryCount++;
            // Counts on the same retryCount as ErrorRetryCallback, so one error followed by two
            // failures also stops at the third attempt.
            if(scanApi.retryCount == 3) {
                //重试三次
                scanApi.retryCount = 0;
                Toast.makeText(scanApi.activity,"通讯网络欠佳，请检查后重试",Toast.LENGTH_SHORT).show();
            }else {
                //间隔200毫秒重试
                new Handler().postDelayed(new FailureRetryRunnable(this), 200);
            }
        }

        private static class FailureRetryRunnable implements Runnable {

            private final FailureRetryCallback callback;

            public FailureRetryRunnable(FailureRetryCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                this.callback.scanApi.postScanRequest(callback.code, callback.photoAlbum);
            }
        }
    }

    /**
     * Sends the sysCode as the only entry through paramsIWX to oneIdUrl with encryption off; the
     * prepared intent goes to LoginInfoSuccessCallback, and the failure and error callbacks are
     * bound to this instance.
     */
    private void userOneIDLogin(String sysCode, Intent intent) {
        ConcurrentHashMap<String, String> param = new ConcurrentHashMap<>();
        // 获取系统代码
        Log.e("ScanQrcodeResult", sysCode);
        param.put("sysCode", sysCode);
        new RestClientBuilder().url(ConnectTypeHandler.oneIdUrl)
                .apiid("YOUR_API_ID")
                .userKey("YOUR_USER_KEY")
                .isEncryption(false)
                .paramsIWX(param)
                .success(new LoginInfoSuccessCallback(this, intent))
                .failure(new FailureToastCallback(this))
                .error(new NetworkErrorCallback(this))
                .build().request();
    }


    /**
     * 自定义的BroadcastReceiver，负责监听初始化完成后发送的广播，并重新执行扫码.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        public MyBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters on the first broadcast, so each instance replays at most once.
            ScancodeApi.this.context.unregisterReceiver(this);
            // Nothing is replayed if no non-empty scan was requested before initialization
            // finished.
            if (scanContent != null && !scanContent.isEmpty()) {
                // initMessage is set by now, so startScan either goes ahead or reports the init
                // message instead of the pending text.
                startScan(scanContent, callback);
            }
        }
    }


    /**
     * 在后台请求初始化信息，完成后发送广播通知重新执行扫码
     */
    public class InitTask extends AsyncTask {

        public Context context= null;

        public InitTask(Context context) {
            this.context= context;
        }


        /**
         * Runs off the main thread; the string from the final getDynamicString(0) call and the
         * appKey are passed to HttpClientUtil.httpsRequest, and its return value reaches
         * onPostExecute.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            JniManager.getDynamicString(0);
            JniManager.getpac(this.context);
            String appKey = (String) params[0];
            JniManager.getsha(this.context);
            JniManager.getDynamicString(6);
            String data = JniManager.getDynamicString(0);
            String result = new HttpClientUtil().httpsRequest(data, this.context,appKey);
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            String data = (String) result;
            // A new object is assigned before parsing, so initMessage is non-null even if parsing
            // fails, holding only the fields set before the exception.
            initMessage = new XXTMediaMessage();
            try {
                JSONObject jsonObj = new JSONObject(data);
                // optString returns "" for a missing key instead of throwing, so an absent IsOK
                // leaves startScan reporting the pending message.
                String isOk = jsonObj.optString("IsOK");
                String msg = jsonObj.optString("Msg");
                String dialogType = jsonObj.optString("DialogType");
                String serverIP = jsonObj.optString("ServerIP");
                String packageInfo = jsonObj.optString("PackageInfo");

                initMessage.setIsOK(isOk);
                initMessage.setMsg(msg);
                initMessage.setDialogType(dialogType);
                initMessage.setServerIP(serverIP);
                initMessage.setPackageInfo(packageInfo);
                // getString throws JSONException if List is absent, leaving the header fields set
                // and no list stored.
                String list = jsonObj.getString("List");

                JSONArray jsonArray = new JSONArray(list);
                // Only the first array entry is read, so the stored list holds one item.
                JSONObject jsonArr = jsonArray.getJSONObject(0);
                String appName = jsonArr.optString("AppName");
                String logoUrl = jsonArr.optString("LogoUrl");

                XXTMediaMessage.ListBean bean = new XXTMediaMessage.ListBean();
                bean.setAppName(appName);
                bean.setLogoUrl(logoUrl);
                List<XXTMediaMessage.ListBean> beanList = new ArrayList<>();
                beanList.add(bean);
                initMessage.setList(beanList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            readyCount++;
            // initMessage was just assigned, so the check comes down to readyCount; later
            // completions on the same instance send nothing.
            if (initMessage != null && readyCount == 1) {
                Intent intent = new Intent("MyBroadcastReceiver");
                // Setting the package keeps the broadcast inside this app.
                intent.setPackage(this.context.getPackageName());
                this.context.sendBroadcast(intent);
            }
        }
    }

}
