/*
 * Displays one approval order in a WebView and lets the user approve or reject it with a comment,
 * then moves on to the next order in the list that was passed in. onCreate reads the order from
 * the intent and picks a page loader by sign type. Type "2" loads an overtime JSP, type "3" loads
 * an HR sign action, and any other type fetches the order and renders its HTML with injected CSS
 * and script. Approve and reject go through confirmApprove/confirmReject, then a POST whose
 * success calls showNextOrder. Link taps in the page are routed to attachment queries, file
 * downloads into a local ccfAtt folder, or an image viewer. The shared fields order,
 * orders/orderIndex, touched, taskPopupShown and changed tie these paths together.
 */
package com.valnovo.macfamily.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.FileInfo;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.WfOrder;
import com.valnovo.macfamily.bean.WfTask;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.FileDownloader;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.HttpRequestManager.HttpJsonAsyncTaskBuilder;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.CustomDialog;
import com.valnovo.macfamily.view.CustomMask;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.valnovo.macfamily.util.DisplayUtil;

//签核内容
public class SignDetailActivity extends AppCompatActivity implements View.OnTouchListener {

    /**
     * The order on screen. showNextOrder replaces it with the next list entry, and loadOrderInfo
     * then replaces that with the server's parsed copy. confirmApprove, confirmReject and
     * approveTask all read it.
     */
    public WfOrder order;
    /**
     * Read from the intent in onCreate, where equals is called on it, so the extra must be
     * present. "Y" hides the isjoin view and the progress counter. "N" enables the model-fields
     * warning that loadOrderInfo shows after a load.
     */
    public String isJoined;
    /**
     * Started in onCreate before any link or attachment can request a download, and quit in
     * onDestroy.
     */
    FileDownloader fileDownloader;

    /**
     * Created during field initialisation on the main thread, so runnables posted to it run on the
     * UI thread. JS bridge calls use it to get back onto that thread before loading attachments.
     */
    Handler handler = new Handler();
    /**
     * Assigned by the runnable posted before a download and unmasked in the download result. The
     * null checks cover a result or progress callback arriving before that runnable has run.
     */
    CustomMask mask = null;
    public Context appContext;
    /**
     * Holds the audit comment. approveTask accepts an empty comment, but confirmReject refuses to
     * build a reject request without one.
     */
    EditText ideaEditText;

    // 手势识别
    private GestureDetector gestureDetector;
    private View bottomBar;
    private View seeTaskView;
    private TextView agreeButton;
    private TextView disagreeButton;
    private TextView progressText;
    private TextView nextButton;
    private TextView showIdeaButton;
    private TextView showIdeaLabel;
    private View signIdeaLayout;
    private DisplayMetrics metrics;
    private WebView webView;
    private String defaultCss;
    private String pageScript;
    /**
     * Set by button clicks and JS bridge calls, and consumed by the 300 ms delayed runnable in
     * TapGestureListener. A tap that also triggered a click or a link therefore does not toggle
     * the bottom bar.
     */
    private boolean touched = false;

    private View popupView;
    private ListView taskList;
    /**
     * Flipped by the seeTask button. It is cleared whenever the comment panel opens or a single
     * tap closes overlays, so the task popup and the comment panel are never both marked open.
     */
    private boolean taskPopupShown = false;
    private PopupWindow popupWindow;
    /**
     * Set together with currentTaskName in loadOrderInfo when the current task's name appears in
     * the order context's comma-separated "task-free-sign-task" list.
     */
    private boolean hasCurrentTaskMatch;
    private String currentTaskName;
    /**
     * Holds the orders from the intent minus the one opened first. orderIndex is the next position
     * in it for showNextOrder to show.
     */
    private List<WfOrder> orders;
    private int orderIndex = 0;
    /**
     * Filled in loadOrderInfo with the tasks whose modelType is "TaskModel". showNextOrder clears
     * it before loading another order so tasks from different orders do not mix.
     */
    private List<WfTask> modelTasks = new ArrayList<>();

    /**
     * Becomes true once showNextOrder runs, for example after a successful approval. The back
     * button and back key return RESULT_OK only when it is set.
     */
    private boolean changed = false;
    /**
     * Base64 image text decoded by showSignature. onCreate sets it to an empty string.
     */
    String pendingText;

    // 显示已存的电子签名，确定后继续驳回
    static void showSignature(final SignDetailActivity activity) {
        // The whole decoded byte array, from offset 0 to data.length, is handed to BitmapFactory
        // to build the image shown in the dialog.
        byte[] data = Base64.decode(activity.pendingText, Base64.DEFAULT);
        ImageView image = new ImageView(activity);
        image.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
        new AlertDialog.Builder(activity)
                .setTitle(new LanguageTranslator().translate("电子签名"))
                .setView(image)
                .setPositiveButton(new LanguageTranslator().translate("确定"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming the signature only continues into confirmReject, which runs
                        // its own checks and its own confirmation dialog. Cancel closes the dialog
                        // and sends nothing.
                        confirmReject(activity);
                    }
                })
                .setNegativeButton(new LanguageTranslator().translate("取消"), null)
                .create().show();
    }

    // 驳回前的确认
    static void confirmReject(SignDetailActivity activity) {
        // Workflow orders whose current task form carries non-empty modelFields only get an
        // explanatory dialog. Sign types "2" and "3" skip this check because they are posted to
        // their own endpoints below.
        if (!"2".equals(activity.order.getSignType()) && !"3".equals(activity.order.getSignType()) && activity.hasModelFields(activity.order.getCurrentTask())) {
            new AlertDialog.Builder(activity)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle(new LanguageTranslator().translate("温馨提示"))
                    .setMessage(new LanguageTranslator().translate("非常抱歉！当前审核任务需填写额外的审核信息，无法在手机端审核，请登录电脑端进行审核！"))
                    .setPositiveButton(new LanguageTranslator().translate("确定"), new SignDetailCloseListener(activity))
                    .create().show();
        } else {
            // The comment is mandatory for a reject. Without it the request is never built and
            // only the toast at the end is shown.
            String comments = activity.ideaEditText.getText().toString();
            // The same comment text is stored under both auditMsg and comments for the workflow
            // endpoint.
            JSONObject vars = new JSONObject();
            if (comments != null && !"".equals(comments)) {
                vars.put("auditMsg", comments);
                vars.put("comments", comments);

                JSONObject jsonParam = new JSONObject();
                String url = Urls.completeTask.getValue();

                // Picks the endpoint and body. Type "2" posts to signOWForm with checkFlag "2",
                // type "3" posts to hrUniSign with checkFlag "X", and other types post to
                // completeTask with complateType "N". approveTask uses checkFlag "1" and
                // complateType "Y" instead.
                if ("2".equals(activity.order.getSignType())) {
                    url = Urls.signOWForm.getValue();
                    jsonParam.put("comments", comments);
                    jsonParam.put("overTimeNo", activity.order.getOrderNo());
                    jsonParam.put("checkFlag", "2");
                    jsonParam.put("siteNo", activity.order.getSiteNo());
                } else if ("3".equals(activity.order.getSignType())) {
                    url = Urls.hrUniSign.getValue();
                    jsonParam.put("comments", comments);
                    jsonParam.put("formNo", activity.order.getOrderNo());
                    jsonParam.put("checkFlag", "X");
                    jsonParam.put("formType", activity.order.getFormType());
                    jsonParam.put("empNo", activity.order.getNeedEmpNo());
                } else if (vars.size() > 0 && activity.order.getCurrentTask() != null) {
                    jsonParam.put("vars", vars);
                    jsonParam.put("taskId", activity.order.getCurrentTask().getTaskId());
                    jsonParam.put("complateType", "N");
                    jsonParam.put("application", "McEBG");
                }

                AppUtil2.getToken(activity);

                // No request is sent from here. The url and jsonParam are handed to
                // SignDetailApproveDialogListener for the positive button, and cancel goes to
                // SignDetailDismissAlertListener.
                new AlertDialog.Builder(activity)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setTitle(new LanguageTranslator().translate("请确认"))
                        .setMessage(new LanguageTranslator().translate("确定驳回？"))
                        .setTitle(new LanguageTranslator().translate("注意"))
                        .setMessage(new LanguageTranslator().translate("您确定要驳回吗？"))
                        .setPositiveButton(new LanguageTranslator().translate("确定"), new SignDetailApproveDialogListener(activity, url, jsonParam))
                        .setNegativeButton(new LanguageTranslator().translate("取消"), new SignDetailDismissAlertListener(activity))
                        .create().show();
            } else {
                // Reached whenever the comment box is empty, whatever the sign type.
                Toast.makeText(activity, new LanguageTranslator().translate("请输入审核意见！"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored before any request code is examined.
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            // Both request codes return a new signature in the "sinName" extra and upload it to
            // updateEmpSignature as "chomeSign". After a successful upload, 12346 resumes the
            // reject flow and 12345 resumes the approve flow. A missing extra only shows a toast.
            switch (requestCode) {
                case 12346: {
                    String newSignStr = data.getStringExtra("sinName");
                    if (newSignStr == null) {
                        Toast.makeText(SignDetailActivity.this, new LanguageTranslator().translate("签名文件异常，请重新签名！"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String url = Urls.updateEmpSignature.getValue();
                    HttpJsonAsyncTaskBuilder builder = new HttpJsonAsyncTaskBuilder(SignDetailActivity.this);
                    builder.usePost();
                    builder.setUrl(url);
                    builder.addParam("chomeSign", newSignStr);
                    builder.setToken(AppUtil2.getToken(SignDetailActivity.this));
                    builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                        @Override
                        public void callback(boolean result, String message, HttpJsonAsyncOptions option) {
                            if (!result) {
                                return;
                            }
                            JSONObject sign = JSON.parseObject(message);
                            SignDetailActivity.confirmReject(SignDetailActivity.this);
                        }
                    });
                    builder.execute();
                    break;
                }
                case 12345: {
                    String newSignStr = data.getStringExtra("sinName");
                    if (newSignStr == null) {
                        Toast.makeText(SignDetailActivity.this, new LanguageTranslator().translate("签名文件异常，请重新签名！"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String url = Urls.updateEmpSignature.getValue();
                    HttpJsonAsyncTaskBuilder builder = new HttpJsonAsyncTaskBuilder(SignDetailActivity.this);
                    builder.usePost();
                    builder.setUrl(url);
                    builder.addParam("chomeSign", newSignStr);
                    builder.setToken(AppUtil2.getToken(SignDetailActivity.this));
                    builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                        @Override
                        public void callback(boolean result, String message, HttpJsonAsyncOptions option) {
                            if (!result) {
                                return;
                            }
                            JSONObject sign = JSON.parseObject(message);
                            SignDetailActivity.confirmApprove(SignDetailActivity.this);
                        }
                    });
                    builder.execute();
                    break;
                }
            }
        } catch (Exception e) {
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Marks touched first so that the delayed single-tap runnable does not also toggle the bottom
     * bar for this tap. Opening the task popup hides the comment panel and clears the bar's grey
     * background.
     */
    public void onClick(View v) {
        touched = true;
        switch (v.getId()) {
            case R.id.next:
                this.showNextOrder();
                break;
            case R.id.seeTask:
                if (this.taskPopupShown) {
                    if (popupWindow != null)
                        popupWindow.dismiss();
                    taskPopupShown = false;
                } else {
                    if (signIdeaLayout.getVisibility() == View.VISIBLE) {
                        findViewById(R.id.signIdeaLinear).setVisibility(View.GONE);
                        findViewById(R.id.bottom).setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    }
                    taskPopupShown = true;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_sign_detail);
        this.appContext = getApplicationContext();
        pendingText = "";
        // Leaving through the back button reports RESULT_OK only when at least one order was
        // advanced past, so the caller can tell whether to refresh.
        View back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(changed)
                    setResult(RESULT_OK);
                SignDetailActivity.this.finish();
            }
        });

        seeTaskView = findViewById(R.id.seeTask);
        agreeButton = (TextView) findViewById(R.id.signAgree);
        disagreeButton = (TextView) findViewById(R.id.signDisagree);
        progressText = (TextView) findViewById(R.id.progress);
        nextButton = (TextView) findViewById(R.id.next);
        showIdeaButton = (TextView) findViewById(R.id.showsignIdeaBtn);
        showIdeaLabel = (TextView) findViewById(R.id.showsignIdeaBtnLabel);
        signIdeaLayout = findViewById(R.id.signIdeaLinear);
        // The comment box is looked up inside the panel view rather than the whole window.
        ideaEditText = (EditText)signIdeaLayout.findViewById(R.id.signIdeaBtn);
        ideaEditText.setTextColor(Color.BLACK);
        // Toggles the comment panel. Opening it closes the task popup first, because the two are
        // kept mutually exclusive. The bottom bar turns grey while the panel is open and
        // transparent when it closes.
        showIdeaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signIdeaLayout.getVisibility() == View.VISIBLE) {
                    signIdeaLayout.setVisibility(View.GONE);
                    findViewById(R.id.bottom).setBackgroundColor(getResources().getColor(android.R.color.transparent));
                } else {
                    if (taskPopupShown) {
                        if (popupWindow != null)
                            popupWindow.dismiss();
                        taskPopupShown = false;
                    }
                    signIdeaLayout.setVisibility(View.VISIBLE);
                    ideaEditText.requestFocus();
                    ideaEditText.setFocusable(true);
                    findViewById(R.id.bottom).setBackgroundColor(getResources().getColor(R.color.grey_6));
                }
            }
        });

        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = mLayoutInflater.inflate(R.layout.sign_task_popwindow, null);

        taskList = (ListView) popupView.findViewById(R.id.mVitaeList);

        // The whole asset is read into a buffer sized by available(). The text is later appended
        // as raw HTML after the order body. A missing asset throws, so the activity cannot start
        // without it.
        try {
            InputStream inputStream = getAssets().open("default.css");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            defaultCss = new String(buffer);
        } catch (IOException e) {
            Log.e("获得css文件出错", e.getMessage());
            throw new RuntimeException(e);
        }

        // Intent extras: wfOrder is the selected order as JSON, wfOrders the full list as JSON,
        // and position the 1-based index of the selected order within that list.
        String wfOrder = getIntent().getStringExtra("wfOrder");
        String wfOrders = getIntent().getStringExtra("wfOrders");
        String wfOrderTask = getIntent().getStringExtra("fromstr");
        String application = getIntent().getStringExtra("application");
        isJoined = getIntent().getStringExtra("isJoined");
        String mDataBaseName = getIntent().getStringExtra("mDataBaseName");

        order = JSON.parseObject(wfOrder, WfOrder.class);
        // Progress starts at "1/N", where N is the full list size, and the already-open order is
        // then removed by index. For example, 5 orders opened at position 3 leave 4 in the list,
        // and the first showNextOrder displays "2/5".
        if (wfOrders != null) {
            orders = JSON.parseArray(wfOrders, WfOrder.class);
            progressText.setText(JsonHelper.newBuilder("1/").append(orders.size()).toString());
            orderIndex = getIntent().getIntExtra("position", -1);
            orders.remove(orderIndex - 1);
        }
        // Reset to 0 whether or not a list was passed, because the position extra is only used for
        // the removal above.
        orderIndex = 0;
        // A non-empty pushOrderId overrides the parsed order id, and loadOrderInfo then queries by
        // that id.
        String pushOrderId = getIntent().getStringExtra("pushOrderId");
        if (pushOrderId != null && !"".equals(pushOrderId))
            order.setOrderId(pushOrderId);

        if(isJoined.equals("Y")) {
            findViewById(R.id.isjoin).setVisibility(View.INVISIBLE);
            progressText.setVisibility(View.GONE);
        }

        // The detector receives every WebView touch through onTouch and reports confirmed single
        // taps to TapGestureListener.
        gestureDetector = new GestureDetector(this, new TapGestureListener(this));
        webView = (WebView) findViewById(R.id.mWebView);
        bottomBar = findViewById(R.id.bottom);

        // The downloader is started here, before any link can request a download, and quit in
        // onDestroy.
        fileDownloader = new FileDownloader(new Handler());
        fileDownloader.start();
        fileDownloader.getLooper();

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);

        // Scales the page as if it were 1024 pixels wide. For example, a 1080-pixel-wide screen
        // gives 1080 * 100 / 1024 = 105 percent with integer division.
        webView.setInitialScale(metrics.widthPixels * 100 / 1024);
        webView.getSettings().setUseWideViewPort(true);
        // 设置触摸监听
        webView.setOnTouchListener(this);

        // 支持js
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        // 设置支持js对话框
        webView.setWebChromeClient(new WebChromeClient() {
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        // 设置浏览器
        webView.setWebViewClient(new WebViewClient() {
            // Routes every link in three ways. Non-image URLs outside pubnotice/html either load
            // in place or, when they carry affixGroupNo, query the attachment list. Non-image
            // pubnotice/html URLs are downloaded and opened. Image URLs open in
            // ImageZoomViewActivity. The image test is a suffix match in all-lower or all-upper
            // case, so a mixed-case name such as ".Jpg" counts as a non-image.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url != null)
                    url = url.trim();
                if (!url.startsWith(Urls.baseLoad.getValue() + "pubnotice/html")
                        &&!url.endsWith(".jpg")&&!url.endsWith(".png")&&!url.endsWith(".jpeg")&&!url.endsWith(".gif")&&!url.endsWith(".bmp")
                        &&!url.endsWith(".JPG")&&!url.endsWith(".PNG")&&!url.endsWith(".JPEG")&&!url.endsWith(".GIF")&&!url.endsWith(".BMP")
                ){
                    if(url.indexOf("affixGroupNo")<0){
                        webView.loadUrl(url);
                        return false;
                    }else{
                        // Takes everything after "affixGroupNo=", which is 13 characters long. For
                        // "...?affixGroupNo=AB12" this gives "AB12". Any parameters that follow in
                        // the URL stay in the value.
                        String affixGroupNo = url.substring(url.indexOf("affixGroupNo=")+13);
                        if(affixGroupNo == null || "".equals(affixGroupNo) || url.indexOf("affixGroupNo") <= 0){
                            Toast.makeText(SignDetailActivity.this.getBaseContext(), "附件组号为空！",
                                    Toast.LENGTH_SHORT).show();
                        }else{
                            String baseUrl = Urls.queryAffix.getValue();
                            HttpJsonAsyncTaskBuilder builder = new HttpJsonAsyncTaskBuilder(SignDetailActivity.this);
                            builder.usePost();
                            builder.setUrl(baseUrl);
                            builder.setToken(AppUtil2.getToken(SignDetailActivity.this));
                            builder.addParam("affixGroupNo", affixGroupNo);
                            builder.addParam("application", "McEBG");
                            // The query is sent with the header dsName "chome" and the fixed
                            // application value, alongside the group number.
                            builder.addHeader("dsName", "chome");
                            builder.setMaskMessage(new LanguageTranslator().translate("加载中..."));
                            builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                                @Override
                                public void callback(boolean result, String message, HttpJsonAsyncOptions option) {
                                    if (!result) {
                                        return;
                                    }
                                    JSONObject responseJson = JSON.parseObject(message);
                                    // A response without fileInfoList shows a toast and stops, so
                                    // nothing opens.
                                    JSONArray fileInfo = responseJson.getJSONArray("fileInfoList");
                                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                                    String fileJson = null;
                                    if (fileInfo != null) {
                                        fileJson = fileInfo.toJSONString();
                                    } else {
                                        Toast.makeText(SignDetailActivity.this.getBaseContext(), "附件不存在！",
                                                Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    try {
                                        final List<FileInfo> fileList = JSON.parseArray(fileJson, FileInfo.class);

                                        if (fileList != null) {
                                            // Several files are listed in a popup by their old
                                            // names, and a tap opens the chosen one. A single file
                                            // opens directly. An empty list does nothing.
                                            if (fileList.size() > 1) {
                                                LinearLayout li = new LinearLayout(getApplication());
                                                LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                li.setOrientation(LinearLayout.VERTICAL);
                                                li.setLayoutParams(lParams);
                                                // 10 dp of padding, converted to pixels for the
                                                // current density.
                                                int pad = DisplayUtil.dip2px(getApplication(), 10.0f);
                                                li.setPadding(pad, pad, pad, pad);
                                                li.setGravity(Gravity.CENTER);
                                                ListView listView = new ListView(SignDetailActivity.this);
                                                listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                                BaseAdapter adapter = new BaseAdapter() {

                                                    @Override
                                                    public View getView(final int position, View convertView, ViewGroup parent) {
                                                        if (convertView == null) {
                                                            convertView = LayoutInflater.from(SignDetailActivity.this).inflate(android.R.layout.simple_list_item_1, parent, false);
                                                        }
                                                        TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
                                                        tv.setTextSize(15);
                                                        tv.setText(fileList.get(position).getFileOldName());
                                                        return convertView;
                                                    }

                                                    @Override
                                                    public long getItemId(int position) {
                                                        return 0;
                                                    }

                                                    @Override
                                                    public Object getItem(int position) {
                                                        return fileList.get(position);
                                                    }

                                                    @Override
                                                    public int getCount() {
                                                        return fileList.size();
                                                    }

                                                };
                                                listView.setAdapter(adapter);
                                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                                                        FileInfo fileInfo = (FileInfo) parent.getItemAtPosition(pos);
                                                        // The viewer URL is the base URL, then filePath,
                                                        // "/", and fileName.
                                                        String address = Urls.base.getValue() + fileInfo.getFilePath() + "/" + fileInfo.getFileName();

                                                        List<String> urls = new ArrayList<>();
                                                        urls.add(address);
                                                        // 打开新窗口查看图片
                                                        Intent intent = new Intent(SignDetailActivity.this, ImageZoomViewActivity.class);
                                                        intent.putExtra("ImageZoomViewFragment.IMG_URLS", urls.toArray(new String[0]));
                                                        intent.putExtra("ImageZoomViewFragment.PAGE_IDX", 0);

                                                        startActivity(intent);

                                                    }
                                                });
                                                TextView tv = new TextView(getApplication());
                                                tv.setText("请点击查看");
                                                tv.setLayoutParams(lParams);
                                                tv.setTextColor(SignDetailActivity.this.getResources().getColor(R.color.black));
                                                tv.setGravity(Gravity.CENTER);
                                                tv.setBackgroundColor(getResources().getColor(R.color.grey_7));
                                                li.addView(tv);
                                                li.addView(listView);

                                                showPopupWindow(li);
                                            } else if (fileList.size() == 1) {
                                                FileInfo info = fileList.get(0);
                                                String address = Urls.base.getValue() + info.getFilePath() + "/" + info.getFileName();

                                                List<String> urls = new ArrayList<>();
                                                urls.add(address);
                                                // 打开新窗口查看图片
                                                Intent intent = new Intent(SignDetailActivity.this, ImageZoomViewActivity.class);
                                                intent.putExtra("ImageZoomViewFragment.IMG_URLS", urls.toArray(new String[0]));
                                                intent.putExtra("ImageZoomViewFragment.PAGE_IDX", 0);

                                                startActivity(intent);

                                            }
                                        }
                                    } catch (JsonSyntaxException e) {
                                        e.printStackTrace();
                                    }
                                }

                            });
                            builder.execute();
                        }
                        // Returning true tells the WebView not to load the link itself, because
                        // the attachment query handles it.
                        return true;
                    }


                }

                // Only pubnotice/html URLs without an image suffix reach this branch. Other
                // non-image URLs have already returned above.
                if(!url.endsWith(".jpg")&&!url.endsWith(".png")&&!url.endsWith(".jpeg")&&!url.endsWith(".gif")&&!url.endsWith(".bmp")
                        &&!url.endsWith(".JPG")&&!url.endsWith(".PNG")&&!url.endsWith(".JPEG")&&!url.endsWith(".GIF")&&!url.endsWith(".BMP")
                ){
                    // Files are cached on external storage, so without mounted storage the link
                    // only shows a toast.
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        Toast.makeText(SignDetailActivity.this, "找不到扩展存储，请先插上存储卡", Toast.LENGTH_SHORT).show();
                        return true;
                    }

                    StringBuilder sb = new StringBuilder();
                    JsonHelper.appendStorageRoot(sb);
                    // The cache folder is the storage root followed by /ccfAtt/. mkdir creates
                    // just that last level.
                    final String rootPath = sb.append(File.separator).append("ccfAtt").append(File.separator).toString();
                    File root = new File(rootPath);
                    if (!root.exists())
                        root.mkdir();

                    String httpUrl = url;
                    // The local name is the text after the last "/". For ".../docs/report.pdf"
                    // this gives "report.pdf", and any query string stays part of the name.
                    final String fileName = httpUrl.substring(httpUrl.lastIndexOf("/") + 1);
                    final File file = new File(JsonHelper.concat(rootPath, fileName));

                    // A cached file longer than 10 bytes is opened without downloading again. A
                    // shorter or missing file is fetched again.
                    if (file.exists() && file.length() > 10) {
                        String thirdPartName = null;
                        if (fileName != null && fileName.length() > 0) {
                            int dotIndex = fileName.lastIndexOf(".");
                            if (dotIndex >= 0) {
                                thirdPartName = fileName.substring(dotIndex + 1);
                            }
                        }
                        // The extension only decides whether an intent is sent. No MIME type is
                        // set here, unlike in openAffixFile.
                        if (thirdPartName != null) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.fromFile(file));
                            startActivity(intent);
                        }

                    } else {

                        // The mask is shown through the handler, so it appears after the current
                        // message finishes. onResult therefore checks mask for null before
                        // unmasking.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mask = CustomMask.mask(SignDetailActivity.this, "附件下载中...");
                            }
                        });

                        fileDownloader.download(file.getAbsolutePath(), httpUrl, new FileDownloader.DownloadListener() {
                            @Override
                            public void onResult(boolean isSuccess, String message, final File resultFile) {
                                if (mask != null) {
                                    mask.unmask();
                                }
                                if (isSuccess) {
                                    Toast.makeText(SignDetailActivity.this, "文件下载成功", Toast.LENGTH_SHORT).show();

                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.fromFile(file));
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(SignDetailActivity.this, "文件下载失败！原因：" + message, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onProgress(long fileSize, long downloadedSize, float progress) {
                                // The float progress is rounded to a whole percent for the mask,
                                // so 42.6 becomes 43.
                                final int percent = Math.round(progress);
                                if (mask != null) {
                                    mask.updateProcess(percent);
                                }
                            }
                        });
                    }
                    return true;
                }

                // Only image URLs reach this point. They open in the zoom viewer as a single-entry
                // list starting at page 0.
                List<String> urls = new ArrayList<>();
                urls.add(url);
                // 打开新窗口查看图片
                Intent intent = new Intent(SignDetailActivity.this, ImageZoomViewActivity.class);
                intent.putExtra("ImageZoomViewFragment.IMG_URLS", urls.toArray(new String[0]));
                intent.putExtra("ImageZoomViewFragment.PAGE_IDX", 0);
                startActivity(intent);
                return true;

            }
        });

        LinearLayout signlinear = (LinearLayout) (findViewById(R.id.signIdeaLinear));
        agreeButton.setOnClickListener(new SignDetailUploadClickListener(SignDetailActivity.this));
        disagreeButton.setOnClickListener(new SignNameClickListener(this));
        // 设置支持js
        webView.addJavascriptInterface(new JsBridge(), "js");

        // Fetches the employee's stored signature when the screen opens. The response goes to
        // ChomeSignCallback.
        String token = AppUtil2.getToken(this);
        HttpJsonTask.launch(this, new HttpJsonAsyncOptions(false, "", true, RequestType.GET, Urls.getEmpSignature.getValue(), token, new ChomeSignCallback(this)));

        // Same dispatch as in showNextOrder. When no order was parsed from the intent, nothing is
        // loaded.
        WfOrder order = this.order;
        if (order != null) {
            if ("2".equals(order.getSignType())) {
                this.loadOverTimePage(order.getOrderNo(), order.getSiteNo());
            } else if("3".equals(order.getSignType())){
                this.loadHrSignPage(order.getNeedEmpNo(), order.getOrderNo(), order.getFormType());
            } else
                this.loadOrderInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the downloader thread started in onCreate once the activity is gone.
        fileDownloader.quit();
    }

    /**
     * Every key event is consumed because the method always returns true. Only the first back
     * press, with no repeat, finishes the activity, with RESULT_OK when changed is set.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if(changed)
                setResult(RESULT_OK);
            finish();
        }
        return true;
    }

    /**
     * The labels are translated on every resume. The hint goes through a callback instead of a
     * view, and flush applies the whole batch.
     */
    @Override
    public void onResume() {
        super.onResume();
        LanguageTranslator instance = LanguageTranslator.of(this);
        LanguageTranslator.TranslationBatch batch = new LanguageTranslator.TranslationBatch();
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("审核意见", showIdeaLabel));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("请输入意见", new SignDetailHintCallback(this)));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("审核意见", showIdeaButton));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("暂不处理", nextButton));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("驳 回", disagreeButton));
        batch.items.add(LanguageTranslator.TranslationBatch.createItem("通 过", agreeButton));

        batch.flush();
    }

    // 触摸监听函数
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result becomes this listener's result. A false result leaves the event to
        // the WebView's own touch handling, so scrolling and links still work.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Shows a focusable, wrap-sized popup in the centre of the window, anchored on the currently
     * focused view. Its touch interceptor returns false, so touches reach the popup's content.
     * Dismissing it restores the window alpha through ResetAlphaListener.
     */
    public void showPopupWindow(View view) {

        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_background));
        popupWindow.setOnDismissListener(new ResetAlphaListener());
        // 设置layout在PopupWindow中显示的位置
        popupWindow.showAtLocation(getCurrentFocus(),
                Gravity.CENTER, 0, 0);
    }

    // 通过前的确认
    static void confirmApprove(SignDetailActivity activity) {
        // Has three outcomes. A workflow task with model fields only gets an information dialog. A
        // current task whose level is "2" gets a responsibility warning whose continue and return
        // buttons go to separate listeners. Anything else goes straight to approveTask.
        if (!"2".equals(activity.order.getSignType()) && !"3".equals(activity.order.getSignType()) && activity.hasModelFields(activity.order.getCurrentTask())) {
            new AlertDialog.Builder(activity)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle(new LanguageTranslator().translate("温馨提示"))
                    .setMessage(new LanguageTranslator().translate("非常抱歉！当前审核任务需填写额外的审核信息，无法在手机端审核，请登录电脑端进行审核！"))
                    .setPositiveButton(new LanguageTranslator().translate("确定"), new DialogDismissListener(activity))
                    .create().show();
        } else if (activity.order.getCurrentTask() != null && "2".equals(activity.order.getCurrentTask().getTaskLevel())) {
            new AlertDialog.Builder(activity)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle(new LanguageTranslator().translate("签核提示"))
                    .setMessage(new LanguageTranslator().translate("您是本表单的责任签核者,需对表单的内容全权负责,请务必认真核对表单内容!"))
                    .setNeutralButton(new LanguageTranslator().translate("确认(继续签核)"), new SignDetailRetryListener(activity))
                    .setPositiveButton(new LanguageTranslator().translate("返回(审查单据)"), new SignDetailDismissListener(activity))
                    .create().show();
        } else {
            activity.approveTask();
        }
    }

    /**
     * Always sets changed, so leaving afterwards returns RESULT_OK. With orders left, it clears
     * and hides the comment panel, advances order and orderIndex, updates the progress text and
     * reloads. With none left, it shows a toast and finishes with RESULT_OK.
     */
    final void showNextOrder() {
        changed = true;
        if (orders != null && orderIndex < orders.size()) {
            ((EditText) (findViewById(R.id.signIdeaBtn))).setText("");
            findViewById(R.id.signIdeaLinear).setVisibility(View.GONE);
            findViewById(R.id.bottom).setBackgroundColor(getResources().getColor(android.R.color.transparent));

            order = orders.get(orderIndex);
            orderIndex++;
            // With 4 remaining orders and orderIndex now 1, this shows "2/5", because both numbers
            // add back the order opened first.
            progressText.setText((orderIndex + 1) + "/" + (orders.size() + 1));

            modelTasks.clear();
            WfOrder order = this.order;
            if (order != null) {
                if ("2".equals(order.getSignType())) {
                    this.loadOverTimePage(order.getOrderNo(), order.getSiteNo());
                } else if("3".equals(order.getSignType())){
                    this.loadHrSignPage(order.getNeedEmpNo(), order.getOrderNo(), order.getFormType());
                } else
                    this.loadOrderInfo();
            }
        } else {
            Toast.makeText(SignDetailActivity.this, new LanguageTranslator().translate("没有更多单子，已处理完毕"), Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Returns true only when the task has a non-empty taskForm whose modelFields value is present
     * and parses to a non-empty JSON array. A null task, '{"modelFields":[]}' and a form without
     * the key all give false. '{"modelFields":[{"a":1}]}' gives true.
     */
    public boolean hasModelFields(WfTask task) {
        String taskForm = task != null ? task.getTaskForm() : null;
        if(taskForm == null || "".equals(taskForm))
            return false;
        JSONObject taskFormObj = JSON.parseObject(taskForm);

        if( taskFormObj == null || taskFormObj.get("modelFields") == null)
            return false;
        // Re-serialises whatever modelFields holds and parses the text as an array, so its size
        // can be checked.
        JSONArray modelFields = JSON.parseArray(JSON.toJSONString(taskFormObj.get("modelFields")));
        if(modelFields == null || modelFields.size() <= 0)
            return false;

        return true;
    }

    // 打开附件：图片用大图查看，其他文件下载后调用外部应用打开
    static void openAffixFile(SignDetailActivity activity, FileInfo info) {
        // Uses the imagePath base rather than Urls.base, unlike the link handler in onCreate. The
        // same ten-suffix image test then decides between the zoom viewer and the download path.
        String fileUrl = Urls.imagePath.getRealValue() + info.getFilePath() + "/" + info.getFileName();
        if (!fileUrl.endsWith(".jpg") && !fileUrl.endsWith(".png") && !fileUrl.endsWith(".jpeg") && !fileUrl.endsWith(".gif")
                && !fileUrl.endsWith(".bmp") && !fileUrl.endsWith(".JPG") && !fileUrl.endsWith(".PNG") && !fileUrl.endsWith(".JPEG")
                && !fileUrl.endsWith(".GIF") && !fileUrl.endsWith(".BMP")) {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Toast.makeText(activity, "找不到扩展存储，请先插上存储卡", Toast.LENGTH_SHORT).show();
            } else {
                StringBuilder sb = new StringBuilder();
                JsonHelper.appendStorageRoot(sb);
                String rootPath = sb.append(File.separator).append("ccfAtt").append(File.separator).toString();
                File root = new File(rootPath);
                if (!root.exists())
                    root.mkdir();
                String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
                File file = new File(JsonHelper.concat(rootPath, fileName));
                // A cached file longer than 10 bytes is opened directly. Otherwise the mask task
                // is posted and the file is downloaded, with AffixDownloadListener handling the
                // result.
                if (file.exists() && file.length() > 10) {
                    String thirdPartName = null;
                    if (fileName != null && fileName.length() > 0) {
                        int dotIndex = fileName.lastIndexOf(".");
                        if (dotIndex >= 0) {
                            thirdPartName = fileName.substring(dotIndex + 1);
                        }
                    }
                    if (thirdPartName != null) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(thirdPartName.toLowerCase());
                        intent.setDataAndType(Uri.fromFile(file), mimeType != null ? mimeType : "*/*");
                        // Broadcasts a media-scan request for the cached file before the viewer is
                        // started.
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            new AlertDialog.Builder(activity)
                                    .setIcon(android.R.drawable.ic_dialog_info)
                                    .setTitle("温馨提示")
                                    .setMessage("您的手机未安装可以查看文本的应用")
                                    .setPositiveButton("确定", new NoViewerDismissListener(activity))
                                    .create().show();
                        }
                    }
                } else {
                    activity.handler.post(new DownloadMaskTask(activity));
                    activity.fileDownloader.download(file.getAbsolutePath(), fileUrl, new AffixDownloadListener(activity, file));
                }
            }
        } else {
            List<String> urls = new ArrayList<>();
            urls.add(fileUrl);
            // 打开新窗口查看图片
            Intent intent = new Intent(activity, ImageZoomViewActivity.class);
            intent.putExtra("ImageZoomViewFragment.IMG_URLS", urls.toArray(new String[0]));
            intent.putExtra("ImageZoomViewFragment.PAGE_IDX", 0);
            activity.startActivity(intent);
        }
    }

    /**
     * Builds the same request shapes as confirmReject, but with checkFlag "1" or complateType "Y",
     * and an empty comment is allowed. An empty comment posts at once. A non-empty one asks for
     * confirmation first. Success in either case calls showNextOrder, and failure leaves the
     * current order on screen.
     */
    final void approveTask() {
        String comments = ideaEditText.getText().toString();
        JSONObject vars = new JSONObject();
        if (comments == null || "".equals(comments)) {
            vars.put("auditMsg", "");
            vars.put("comments", "");
        } else {
            vars.put("auditMsg", comments);
            vars.put("comments", comments);
        }

        final String url1 = Urls.completeTask.getValue();
        String url2 = null;
        final JSONObject jsonParam = new JSONObject();

        // Types "2" and "3" set url2 to their own endpoints. All other types leave url2 null, so
        // completeTask is used.
        if ("2".equals(order.getSignType())) {
            url2 = Urls.signOWForm.getValue();
            jsonParam.put("comments", comments);
            jsonParam.put("overTimeNo", order.getOrderNo());
            jsonParam.put("checkFlag", "1");
            jsonParam.put("siteNo", order.getSiteNo());
        } else if ("3".equals(order.getSignType())) {
            url2 = Urls.hrUniSign.getValue();
            jsonParam.put("comments", comments);
            jsonParam.put("formNo", order.getOrderNo());
            jsonParam.put("checkFlag", "1");
            jsonParam.put("formType", order.getFormType());
            jsonParam.put("empNo", order.getNeedEmpNo());
        } else if (vars.size() > 0 && order.getCurrentTask() != null) {
            jsonParam.put("vars", vars);
            jsonParam.put("taskId", order.getCurrentTask().getTaskId());
            jsonParam.put("complateType", "Y");
            jsonParam.put("application", "McEBG");
        }

        final String url = url2 != null ? url2 : url1;

     // The branch test uses the comment text, not the sign type, so the confirmation dialog
     // appears for every type once a comment is typed.
     if (comments == null || "".equals(comments)) {
            HttpJsonAsyncTaskBuilder builder = new HttpJsonAsyncTaskBuilder(this);
            builder.usePost();
            builder.setUrl(url);
            builder.setToken(AppUtil2.getToken(this));
            builder.setJsonData(JSON.toJSONString(jsonParam));
            builder.setMaskMessage(new LanguageTranslator().translate("审核中..."));
            builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                @Override
                public void callback(boolean result, String message, HttpJsonAsyncOptions option) {
                    if (!result) {
                        return;
                    }
                    showNextOrder();
                }
            });
            builder.execute();
        } else {
            new AlertDialog.Builder(SignDetailActivity.this)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle(new LanguageTranslator().translate("注意"))
                    .setMessage(new LanguageTranslator().translate("您确定要通过吗？"))
                    .setPositiveButton(new LanguageTranslator().translate("确定"), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            HttpJsonAsyncTaskBuilder builder = new HttpJsonAsyncTaskBuilder(SignDetailActivity.this);
                            builder.usePost();
                            builder.setUrl(url);
                            builder.setToken(AppUtil2.getToken(SignDetailActivity.this));
                            builder.setJsonData(JSON.toJSONString(jsonParam));
                            builder.setMaskMessage(new LanguageTranslator().translate("审核中..."));
                            builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                                @Override
                                public void callback(boolean result, String message, HttpJsonAsyncOptions option) {
                                    if (!result) {
                                        return;
                                    }
                                    showNextOrder();
                                }
                            });
                            builder.execute();
                        }

                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();

        }
    }

    /**
     * JS bridge methods are called on a WebView background thread, so the attachment load is
     * posted to the main-thread handler. byId chooses lookup by id instead of by number.
     */
    static void postAffixLoad(SignDetailActivity activity, String affixNo, boolean byId) {
        activity.handler.post(new AffixLoadTask(activity, byId, affixNo));
    }

    /**
     * Builds the overtime page URL from orderNo, siteNo and the current token, and loads it
     * straight into the WebView without any order-info request.
     */
    public void loadOverTimePage(String orderNo, String siteNo) {
        StringBuilder webUrl = new StringBuilder();
        webUrl.append(Urls.base.getValue());
        webUrl.append("main/overtime_leave/signOverTime.jsp?overTimeNo=");
        JsonHelper.appendParts(webUrl, orderNo, "&siteNo=", siteNo, "&token=");
        String webUrlStr = webUrl.append(AppUtil2.getToken(SignDetailActivity.this)).toString();
        webView.loadUrl(webUrlStr);
    }

    /**
     * Same pattern as the overtime page: empNo, formNo, formType and the token become query
     * parameters of the HR sign detail action.
     */
    public void loadHrSignPage(String empNo, String formNo, String formType) {
        StringBuilder webUrl = new StringBuilder();
        webUrl.append(Urls.base.getValue());
        webUrl.append("hr/overWork_hrSignDetail.action?empNo=");
        JsonHelper.appendParts(webUrl, empNo, "&formNo=", formNo, "&formType=");
        String webUrlStr = webUrl.append(formType).append("&token=").append(AppUtil2.getToken(SignDetailActivity.this)).toString();
        webView.loadUrl(webUrlStr);
    }

    /**
     * Posts the order id to queryOrderInfoById. On success it re-parses wfOrder with Gson into the
     * order field, records whether the current task is in the free-sign list, and collects the
     * model tasks. It then renders orderData as HTML, or a centred "no data" table when orderData
     * is empty.
     */
    public void loadOrderInfo() {
        String url = Urls.queryOrderInfoById.getValue();
        HttpJsonAsyncTaskBuilder builder = new HttpJsonAsyncTaskBuilder(this);
        builder.usePost();
        builder.setUrl(url);
        builder.setToken(AppUtil2.getToken(this));
        builder.addParam("orderId", order.getOrderId());
        builder.addParam("application", "McEBG");
        builder.setMaskMessage("加载中...");
        builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean result, String message, HttpJsonAsyncOptions option) {
                if (!result)
                    return;

                JSONObject wfOrderJson = JSON.parseObject(message).getJSONObject("wfOrder");
                // orderContext must itself be JSON text. Its "task-free-sign-task" value is a
                // comma-separated list of task names, for example "A,B" becomes ["A","B"].
                final String allTasks = JSON.parseObject(wfOrderJson.getString("orderContext")).getString("task-free-sign-task");
                String[] allTaskArr = null;
                if(allTasks != null)
                    allTaskArr = allTasks.split(",");

                String dateFormat = "yyyy-MM-dd'T'HH:mm:ss";
                // Gson parses the dates in the order with the pattern above, for example
                // "2020-01-31T08:00:00".
                Gson gson = JsonHelper.gsonWithDateFormat(dateFormat);
                message = wfOrderJson.toJSONString();

                Type type = new TypeToken<WfOrder>() {
                }.getType();
                try {
                    order = gson.fromJson(message, type);

                    if (allTaskArr != null && order.getCurrentTask() != null)
                        for (String aTask : allTaskArr)
                            if (aTask.equals(order.getCurrentTask().getTaskName())) {
                                currentTaskName = order.getCurrentTask().getTaskName();
                                hasCurrentTaskMatch = true;
                                break;
                            }

                    WfTask task;
                    List<WfTask> tasks = order.getTaskes();
                    for (Iterator<WfTask> it = tasks.iterator(); it.hasNext(); ) {
                        task = it.next();
                        if ("TaskModel".equals(task.getModelType()))
                            modelTasks.add(task);
                    }

                    String webBody = "";
                    if (order.getOrderData() != null && !"".equals(order.getOrderData())) {
                        if(order.getOrderData() != null)
                            webBody = order.getOrderData().trim();
                        // Small JS functions forward page calls to the "js" bridge. On load,
                        // images with class wf-img-cached are pointed at the download base plus
                        // "workflow" plus their src, with a date query that changes on each load.
                        // Images with path and filename attributes get base/path/filename. Links
                        // with class no-spport-phone have their onclick set to funAlert.
                        pageScript = "<script type=\"text/javascript\">\n" +
                                "\t\t\tfunction consultAffixByNo(no){\n" +
                                "\t\t\t\twindow.js.consultAffixByNo(no);\n" +
                                "\t\t\t}\n" +
                                "\t\t\tfunction openFileDetail(no){\n" +
                                "\t\t\t\twindow.js.openFileDetail(no);\n" +
                                "\t\t\t}\n" +
                                "\t\t\tfunction consultAffixById(no){\n" +
                                "\t\t\t\twindow.js.consultAffixById(no);\n" +
                                "\t\t\t}\n" +
                                "\t\t\tfunction downloadAndOpenFileByNo(no){\n" +
                                "\t\t\t\twindow.js.downloadAndOpenFileByNo(no);\n" +
                                "\t\t\t}\n" +
                                "\t\t\tfunction funAlert(){\n" +
                                "\t\t\t\twindow.js.funAlert();\n" +
                                "\t\t\t}\n" +
                                "\t\t\tfunction openWebHtml(no){\n" +
                                "\t\t\t\twindow.js.openWebHtml(no);\n" +
                                "\t\t\t}\n" +
                                "\t\t\tfunction downloadAndOpenFileById(no){\n" +
                                "\t\t\t\twindow.js.downloadAndOpenFileById(no);\n" +
                                "\t\t\t}\n" +
                                "getAttribute = function(dom, name) {\n" +
                                "    return dom.getAttribute(name);\n" +
                                "}\n" +
                                "setAttribute = function(dom, name, value) {\n" +
                                "    dom.setAttribute(name, value);\n" +
                                "}\n" +
                                "\t\t\n" +
                                "window.onload=function(){\n" +
                                " var doc=window.document;\n" +
                                "    var imgs=doc.getElementsByTagName('img');\n" +
                                "    var length=imgs.length, img;\n" +
                                "    for(var i=0;i<length;i++){\n" +
                                "        var img = imgs[i],url,pathM,filename;\n" +
                                "        filename = getAttribute(img, 'filename');\n" +
                                "        pathM = getAttribute(img, 'path');\n" +
                                "        var clz=getAttribute(img,'class');\n" +
                                "        if(clz=='wf-img-cached'){\n" +
                                "            var src=getAttribute(img, 'src');\n" +
                                "            url = '" + Urls.base.getBaseDownloadUrl() + "workflow'+src+'?a='+new Date();\n" +
                                "        }else if((pathM!=null)&&(filename!=null)){\n" +
                                "            url = '" + Urls.base.getBaseDownloadUrl() + "'+pathM+'/'+filename;\n" +
                                "        }else{\n" +
                                "            continue;\n" +
                                "        }\n" +
                                "        setAttribute(img, 'src', url);\n" +
                                "    }\n" +
                                "var aas=doc.getElementsByTagName('a');\n" +
                                "    var alength=aas.length;\n" +
                                "    for(var i=0;i<alength;i++){\n" +
                                "        var aa=aas[i];\n" +
                                "        var clz=getAttribute(aa,'class');\n" +
                                "        if(clz=='no-spport-phone'){\n" +
                                "            setAttribute(aa,'onclick','funAlert()');\n" +
                                "        }\n" +
                                "    }\n" +
                                "\n" +
                                "}\n" +
                                "</script>";


                        String htmlBody;
                        // When "</body>" is missing (index -1) or sits at index 0 or 1, the text
                        // is wrapped in new html and body tags and the isjoin view is hidden.
                        if (webBody.indexOf("</body>") <= 1 || webBody.indexOf("</body>") <= 1) {
                            htmlBody = "<body></br>" + webBody + "</body>";
                            htmlBody = "<html>" + htmlBody + defaultCss + pageScript + "</html>";
                            findViewById(R.id.isjoin).setVisibility(View.INVISIBLE);
                        } else {
                            // Otherwise "</br>" is inserted before the first "</body>", everything
                            // from the first "</html>" on is cut, and the CSS, the script and a
                            // closing "</html>" are appended. For "<html><body>X</body></html>"
                            // the result is "<html><body>X</br></body>" + css + script +
                            // "</html>".
                            String[] useBody = webBody.split("</body>", -1);
                            final String useBody1 = useBody[0];
                            final String useBody2 = useBody[1];
                            htmlBody = useBody1 + "</br></body>" + useBody2;
                            String[] endHtml = htmlBody.split("</html>");
                            htmlBody = endHtml[0];
                            htmlBody = htmlBody + defaultCss + pageScript + "</html>";
                        }

                        // The base URL is null, so relative paths in the body have no server to
                        // resolve against. The onload script rewrites image sources to absolute
                        // download URLs for this reason.
                        webView.loadDataWithBaseURL(null, htmlBody, "text/html", "UTF-8", null);

                    } else {
                        webView.setInitialScale(metrics.widthPixels * 100 / 1024);

                        webView.loadDataWithBaseURL(null, "<table style=\"width: 100%;height: 100%\">\n" +
                                "  <tr>\n" +
                                "     <td style=\"text-align: center; vertical-align: middle;\">\n" +
                                "        <p style=\"color:red; font-size:30\">无签核数据</p>\n" +
                                "     </td>\n" +
                                "  </tr>\n" +
                                "</table>\n", "text/html", "UTF-8", null);
                    }
                    // After a load, a non-overtime order whose task has model fields warns
                    // joined-"N" users that it must be handled on a computer. The dialog only
                    // dismisses itself.
                    if ("N".equals(isJoined) && !"2".equals(order.getSignType()) && hasModelFields(order.getCurrentTask())) {
                        new AlertDialog.Builder(SignDetailActivity.this)
                                .setIcon(android.R.drawable.ic_dialog_info)
                                .setTitle("温馨提示")
                                .setMessage("非常抱歉，当前审核任务，需填写额外的审核信息，无法在手机端审核，请登录电脑端进行审核")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create().show();
                    }

                } catch (JsonSyntaxException e) {
                }
            }
        });
        builder.execute();
    }

    /**
     * Restores the window to full opacity when the attachment popup closes.
     */
    class ResetAlphaListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        }
    }

    // 单击监听器
    public class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Receives confirmed single taps from the WebView's gesture detector. The constructor
         * ignores its context.
         */
        TapGestureListener(Context context) {
        }

        // 单击一下执行
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A tap while the comment panel or task popup is open only closes them and clears the
            // bottom bar background.
            if(taskPopupShown || signIdeaLayout.getVisibility() == View.VISIBLE) {
                signIdeaLayout.setVisibility(View.GONE);
                findViewById(R.id.bottom).setBackgroundColor(getResources().getColor(android.R.color.transparent));
                if(popupWindow != null)
                    popupWindow.dismiss();
                taskPopupShown = false;
            } else {
                // Otherwise the bottom bar toggle waits 300 ms. Clicks and JS bridge calls
                // triggered by the same tap can set touched in that time, and when they do the
                // toggle is skipped and the flag is reset.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (touched) {
                            touched = false;
                            return;
                        }
                        if (bottomBar.getVisibility() != View.VISIBLE) {
                            bottomBar.setVisibility(View.VISIBLE);
                        } else
                            bottomBar.setVisibility(View.GONE);
                    }
                }, 300);
            }
            // Returning false leaves this gesture unconsumed.
            return false;
        }
    }

    /**
     * Page-facing bridge exposed to JavaScript as "js". Every attachment method sets touched so
     * the same tap does not toggle the bottom bar, then posts a load by number (byId false) or by
     * id (byId true). funAlert only shows a dialog.
     */
    public final class JsBridge {
        @JavascriptInterface
        public void consultAffixByNo(String affixGroupNo) {
            touched = true;
            postAffixLoad(SignDetailActivity.this, affixGroupNo, false);
        }

        @JavascriptInterface
        public void consultAffixById(String affixGroupId) {
            touched = true;
            postAffixLoad(SignDetailActivity.this, affixGroupId, true);
        }

        @JavascriptInterface
        public void openFileDetail(String affixGroupNo) {
            touched = true;
            postAffixLoad(SignDetailActivity.this, affixGroupNo, false);
        }

        @JavascriptInterface
        public void funAlert() {
            // Shown for links marked no-spport-phone by the injected script. The single button
            // cancels the dialog.
            new CustomDialog.Builder(SignDetailActivity.this).setMessage(new LanguageTranslator().translate("该笔资料APP端无法查看，请在电脑端登录查看详细信息！")).setNegativeButton(new LanguageTranslator().translate("确定"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }).create().show();
        }

        @JavascriptInterface
        public void downloadAndOpenFileByNo(String affixGroupNo) {
            touched = true;
            postAffixLoad(SignDetailActivity.this, affixGroupNo, false);
        }

        @JavascriptInterface
        public void downloadAndOpenFileById(String affixGroupNo) {
            touched = true;
            postAffixLoad(SignDetailActivity.this, affixGroupNo, true);
        }
    }
}
