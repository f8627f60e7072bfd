/*
 * Displays a contract and drives the employee's signing flow. onCreateView starts a loading
 * animation and a 100 ms progress timer tied to a LoadingProgress, then requests the contract with
 * needPdf set and hands the reply to ContractPdfCallback. The sign button may first require a
 * confirmation dialog for SECRECY contracts. Without a signature it launches the capture screen
 * with request 12; once a signature is held it opens the SMS code popup. The popup requests an SMS
 * code and runs a 60-second resend countdown whose remaining time is kept in remainingMillis. It
 * then submits the signature, the SMS prefix and the six-digit code together to the
 * sign-by-auth-code operation.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.ElectronicCanNotGetAuthCodeActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.ApiName;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.LoginUser;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.face.example.widget.SecrecyConfirmDialog;
import com.valnovo.macfamily.pubModel.activity.ElectronicContractSignActivity;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.MobileVerifyFourView;
import com.github.barteksc.pdfviewer.PDFView;

import org.apache.commons.lang3.time.StopWatch;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

import text.JsonHelper;

public class ElectronicContractFragment extends NavigableFragment implements View.OnClickListener, SecrecyConfirmDialog.SecrecyConfirmListener {
    public PDFView pdfView;
    public Context appContext;
    public View rootView;
    public Button signButton;
    /**
     * Signature image data returned by the capture screen under SignNameFile and sent as
     * SealPngB64; once it is non-null, the sign button skips the capture screen and goes straight
     * to the SMS popup.
     */
    public String signFile;
    public TextView timerText;
    public String authCode;
    public AbsoluteLayout loadingLayout;
    /**
     * Prefix returned by a successful SMS-send call; it is placed in front of the typed six-digit
     * code to build AuthCode.
     */
    public String smsPreCode;
    public String empNo;
    public TextView loadingText;
    /**
     * Main-thread handler created at field init; it carries the delayed popup post, and its
     * pending callbacks are cleared in onDestroy.
     */
    public Handler handler = new Handler();
    public Timer pollTimer = new Timer();
    public LoadingProgress progressTask;
    public StopWatch stopWatch;
    public SmsCountDownTimer countDownTimer;
    /**
     * Milliseconds left on the resend countdown, updated on each tick and reset to null on finish.
     * Null means a new code may be requested; non-null lets a reopened popup resume the countdown
     * instead of sending another code.
     */
    public Long remainingMillis;
    private SecrecyConfirmDialog secrecyDialog;
    /**
     * Set once the user confirms the secrecy dialog, so later taps skip the dialog for the life of
     * this fragment.
     */
    public Boolean secrecyConfirmed = false;

    /**
     * Shows a short toast with the given message.
     */
    static void showMessage(ElectronicContractFragment fragment, String message) {
        // Uses the application context captured in onCreate, so this must not be called before
        // onCreate has run; the text is set after creation.
        Toast toast = Toast.makeText(fragment.appContext, "", Toast.LENGTH_SHORT);
        toast.setText(message);
        toast.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("合同详情");
        // Captured here, before onCreateView, because view setup, every request and every toast in
        // this class read appContext.
        appContext = getActivity().getApplicationContext();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_electronic_contract_item,container,false);
        ImageView loadingTexts = rootView.findViewById(R.id.loading);
        pdfView = (PDFView) rootView.findViewById(R.id.pdfView);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        loadingText = rootView.findViewById(R.id.loading_text);
        // Employee number of the stored login user; sendSmsCode sends it again as empNo.
        LoginUser user = AppUtil2.loadLoginUser(getActivity());
        empNo = user.getEmpNo();
        signButton = (Button) rootView.findViewById(R.id.signButton);
        signButton.setOnClickListener(this);
        // The loading image's background must be an AnimationDrawable or this cast throws.
        AnimationDrawable animationDrawable= (AnimationDrawable) loadingTexts.getBackground();
        animationDrawable.start();
        LoadingProgress task = new LoadingProgress();
        progressTask = task;
        loadingLayout.setVisibility(View.VISIBLE);
        // The task runs at once and then every 100 ms, with the loading layout already visible;
        // the timer is cancelled only in onDestroy.
        pollTimer.schedule(new ProgressTimerTask(task), 0, 100);


        //访问数据加载合同pdf
        String token = AppUtil2.getToken(appContext);
        // The user id and contract id come from the hosting activity's intent, pFlag and qFlag are
        // sent empty, and needPdf Y asks for the PDF content.
        JSONObject requestJson = new JSONObject();
// 填入请求参数
        requestJson.put("empNo", empNo);
        requestJson.put("UserId", getActivity().getIntent().getStringExtra("userId"));
        requestJson.put("contractId", getActivity().getIntent().getStringExtra("contractId"));
        requestJson.put("pFlag", "");
        requestJson.put("qFlag", "");
        requestJson.put("needPdf", "Y");

        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "数据加载中...", false, ApiName.GET_FILE_CONTRACT_MES, requestJson, token, new ContractPdfCallback(this));
        // Started just before launch, so the console log measures request time in whole seconds.
        stopWatch = StopWatch.createStarted();
        System.out.println("发送请求" + stopWatch.getTime(TimeUnit.SECONDS) + "s");
        // The request runs asynchronously, so the view is returned before ContractPdfCallback
        // receives the reply.
        HttpJsonTask.launch(appContext, options);
        return rootView;
    }


    @Override
    public void onDestroy() {
        // Stops the countdown, the progress timer and any delayed popup post, so none of them
        // touch views after the fragment is gone.
        super.onDestroy();
        cancelCountDown();
        pollTimer.cancel();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Request 13 is accepted with no action, and request
        // 12 is the signature screen started from onClick.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 13:
                break;
            case 12:

                // Storing the signature here makes the next button tap skip the capture screen;
                // the label changes to show that signing is the next step.
                signFile = data.getStringExtra("SignNameFile");
                Button signButton = (Button) rootView.findViewById(R.id.signButton);
                signButton.setText("发起签核");


                // The SMS popup opens one second after returning, posted on the handler that
                // onDestroy clears.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSignPopup();
                    }
                }, 1000);
                break;
            default:
                return;
        }
        String PhoneCode = data.getStringExtra("PhoneCode");
    }

    @Override
    public void onConfirm(int requestCode) {
        // Only records acceptance; the user must tap the sign button again, because onClick is
        // where the flag is checked.
        secrecyConfirmed = true;
        secrecyDialog.dismiss();
    }

    @Override
    public void onCancel(int requestCode) {
        // secrecyConfirmed stays false, so the dialog shows again on the next tap.
        secrecyDialog.dismiss();
    }

    /**
     * 签核
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.signButton) {
            // Without a contract id in the activity intent the tap does nothing.
            if (getActivity().getIntent().getStringExtra("contractId") == null) {
                return;
            }
            // For SECRECY contracts the dialog blocks signing until confirmed. It cannot be
            // cancelled by touch or back, and its texts are set after show().
            if ("SECRECY".equals(getActivity().getIntent().getStringExtra("conType")) && !secrecyConfirmed) {
                secrecyDialog = new SecrecyConfirmDialog(getContext());
                secrecyDialog.setListener(this);
                secrecyDialog.setCanceledOnTouchOutside(false);
                secrecyDialog.setCancelable(false);
                secrecyDialog.show();
                secrecyDialog.setTitleText(R.string.secrecy_sure_dialog_title);
                secrecyDialog.setContent(R.string.secrecy_sure_dialog_content);
                secrecyDialog.setCancelText(R.string.secrecy_sure_dialog_cancel_button_text);
                secrecyDialog.setConfirmText(R.string.secrecy_sure_dialog_confirm_button_text);
                return;
            }
            // The first pass captures a signature with request code 12; later passes reuse
            // signFile and go straight to the SMS popup.
            if (signFile == null) {
                Intent intent = new Intent(appContext, ElectronicContractSignActivity.class);
                startActivityForResult(intent, 12);
            } else {
                showSignPopup();
            }
        }
    }

    /**
     * Builds a new full-screen, focusable popup for the SMS code on each call, centred over the
     * fragment's root view.
     */
    public void showSignPopup() {
        View contentView = LayoutInflater.from(appContext).inflate(R.layout.popup_view_electronic_contract_phone_code, null);
        PopupWindow vPopupWindow = new PopupWindow(getActivity());
        vPopupWindow.setContentView(contentView);
        vPopupWindow.setFocusable(true);
        vPopupWindow.setClippingEnabled(false);
        vPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        vPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        vPopupWindow.showAtLocation(rootView,
                Gravity.CENTER, 0, 0);
        ImageView closeImage = (ImageView) contentView.findViewById(R.id.close);
        TextView smsHintText = (TextView) contentView.findViewById(R.id.text2);
        Button nextButton = (Button) contentView.findViewById(R.id.nextButton);
        // Kept as a field because SmsCountDownTimer writes to it; each popup rebinds it to its own
        // timer view.
        timerText = (TextView) contentView.findViewById(R.id.timer);
        TextView cantGetAuthCode = (TextView) contentView.findViewById(R.id.cantGetAuthCode);
        MobileVerifyFourView verifyView = (MobileVerifyFourView) contentView.findViewById(R.id.dfr);

        // The hint names the phone number only when the intent carries TEL; otherwise the layout's
        // own text stays.
        if (getActivity().getIntent().getStringExtra("TEL") != null) {
            smsHintText.setText(JsonHelper.newBuilder("短信验证码已发送到").append(getActivity().getIntent().getStringExtra("TEL")).append("手机上").toString());
        }
        // onInput marks the next button as not ready and onInputFinish marks it ready. Both keep
        // authCode current, so a partial code is stored but rejected by the length check.
        verifyView.setOnItemSelectListener(new MobileVerifyFourView.OnItemSelectListener() {
            @Override
            public void onInput(String pwd) {
                nextButton.setBackgroundResource(R.drawable.background_electronic_contract_detail_sign_radius_cancel);
                authCode = pwd;
            }

            @Override
            public void onInputFinish(String pwd) {
                nextButton.setBackgroundResource(R.drawable.background_electronic_contract_detail_sign_radius);
                authCode = pwd;
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vPopupWindow.dismiss();
            }
        });

        timerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resending works only when no countdown is pending. It restarts a 60 s timer with
                // 1 s ticks and requests a new code.
                if (remainingMillis == null) {
                    cancelCountDown();
                    countDownTimer = new SmsCountDownTimer(60 * 1000, 1000);
                    countDownTimer.start();
                    sendSmsCode();
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits only when exactly six characters were entered; any other tap is ignored.
                if (authCode != null && authCode.length() == 6) {
                    String token = AppUtil2.getToken(appContext);
                    JSONObject requestDatas = new JSONObject();
                    JSONObject requestData = new JSONObject();
                    requestData.put("DocId", getActivity().getIntent().getStringExtra("contractId"));
                    requestData.put("DocName", getActivity().getIntent().getStringExtra("contractName"));
                    requestData.put("QrKey", true);
                    requestData.put("StampSealName", "人名章");
                    // AuthCode is the server prefix followed by the typed digits, e.g. prefix AB
                    // and typed 123456 give AB123456.
                    requestData.put("AuthCode", smsPreCode + authCode);
                    // The true flag makes fastjson keep the signer fields in insertion order.
                    JSONObject signer = new JSONObject(true);
                    signer.put("Type", "0");
                    signer.put("SealPngB64", signFile);
                    signer.put("UserId", getActivity().getIntent().getStringExtra("userId"));
                    signer.put("Name", getActivity().getIntent().getStringExtra("simpleName"));
                    signer.put("StampSealName", "人名章");
                    signer.put("StampType", "3");
                    // Offsets and positions arrive as JSON text in the intent and are parsed so
                    // they are sent as JSON values rather than strings; the key names are used as
                    // they stand.
                    signer.put("OffseX", JSON.parse(getActivity().getIntent().getStringExtra("offseX")));
                    signer.put("OffsetY", JSON.parse(getActivity().getIntent().getStringExtra("offseY")));
                    signer.put("PosXYs", JSON.parse(getActivity().getIntent().getStringExtra("posXYs")));
                    JSONArray signers = new JSONArray();
                    signers.add(signer);
                    requestData.put("Signers", signers);
                    // The request is wrapped: eName names the remote operation and eJsonData
                    // carries the signing data as a JSON string; the reply goes to
                    // ElectronicSendCallback.
                    requestDatas.put("eName", "HWSignByAuthCode");
                    requestDatas.put("eJsonData", requestData.toJSONString());
                    HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(RequestType.POST, Urls.queryWebClientApi.getValue(), requestDatas, token, new ElectronicSendCallback(ElectronicContractFragment.this));
                    HttpJsonTask.launch(appContext, options);

                }
            }
        });

        cantGetAuthCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ElectronicCanNotGetAuthCodeActivity.class);
                intent.putExtra("simpleName", getActivity().getIntent().getStringExtra("simpleName"));
                intent.putExtra("userId", getActivity().getIntent().getStringExtra("userId"));
                startActivity(intent);
            }
        });

        // On open, if no countdown is pending, sends a code with a fresh 60 s countdown. If one
        // was under way, restarts it from remainingMillis without sending another code, e.g. 42000
        // ms left resumes at 42s.
        if (remainingMillis == null) {
            countDownTimer = new SmsCountDownTimer(60 * 1000, 1000);
            countDownTimer.start();
            sendSmsCode();
        } else {
            cancelCountDown();
            countDownTimer = new SmsCountDownTimer(remainingMillis, 1000);
            countDownTimer.start();
        }
    }

    /**
     * Does nothing when no timer exists and nulls the field after cancelling; remainingMillis is
     * left as is, so a later popup can resume from it.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Asks the SendMsgCodeByUser operation to send a contract-signing code for this contract and
     * user; the reply handler stores the prefix that the submit step needs.
     */
    public void sendSmsCode() {
        String token = AppUtil2.getToken(appContext);
        JSONObject requestData = new JSONObject();
        JSONObject requestDatas = new JSONObject();
        requestData.put("MsgCodeUsage", "contract/sign");
        requestData.put("ContractId", getActivity().getIntent().getStringExtra("contractId"));
        requestData.put("UserId", getActivity().getIntent().getStringExtra("userId"));
        requestData.put("empNo", empNo);
        requestData.put("SealName", "人名章");

        requestDatas.put("eName", "SendMsgCodeByUser");
        requestDatas.put("eJsonData", requestData.toJSONString());
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(RequestType.POST, Urls.queryWebClientApi.getValue(), requestDatas, token, getHttpJsonOptionsCallback());
        HttpJsonTask.launch(appContext, options);
    }

    HttpJsonAsyncOptions.HttpJsonOptionsCallback getHttpJsonOptionsCallback() {
        // The reply is posted to a Handler built on the thread that calls callback, so that thread
        // needs a Looper. Success with eObjects.Success true stores SmsPreCode and shows SmsMsg.
        // Success false shows Message, and a failed request shows the raw result.
        return new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(final boolean isSuccess, final String result, final HttpJsonAsyncOptions requestParam) {
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            JSONObject jsonObject = JsonHelper.getJsonObject(result, "eObjects");
                            if (jsonObject.getBoolean("Success")) {
                                JSONObject detailJson = jsonObject.getJSONObject("Data");
                                smsPreCode = detailJson.getString("SmsPreCode");
                                Toast toast = Toast.makeText(appContext, "", Toast.LENGTH_SHORT);
                                toast.setText(detailJson.getString("SmsMsg"));
                                toast.show();
                            } else {
                                Toast toast = Toast.makeText(appContext, "", Toast.LENGTH_SHORT);
                                toast.setText(jsonObject.getString("Message"));
                                toast.show();
                            }
                        } else {
                            Toast toast = Toast.makeText(appContext, "", Toast.LENGTH_SHORT);
                            toast.setText(result);
                            toast.show();
                        }
                    }
                });
            }
        };
    }

    /**
     * Progress counter shared with ProgressTimerTask, starting at 0, with a reference back to the
     * enclosing fragment.
     */
    public class LoadingProgress {
        public int progress = 0;

        final ElectronicContractFragment fragment = ElectronicContractFragment.this;

        LoadingProgress() {}
    }

    /**
     * Drives the resend label: each tick shows the whole seconds left and records remainingMillis,
     * and finishing restores the label and clears remainingMillis so resending becomes possible.
     */
    class SmsCountDownTimer extends CountDownTimer {
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            timerText.setText("重新获取");
            timerText.setTextColor(Color.parseColor("#365898"));
            // Clearing this is what re-enables the resend tap and makes the next popup send a new
            // code.
            remainingMillis = null;
            countDownTimer.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, e.g. 59500 ms shows 59s.
            long l = millisUntilFinished / 1000; //获取秒数
            timerText.setText(l + "s");
            timerText.setTextColor(Color.parseColor("#808080"));
            remainingMillis = millisUntilFinished;
        }
    }
}
