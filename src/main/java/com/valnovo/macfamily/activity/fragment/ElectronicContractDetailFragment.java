/*
 * Presents an electronic contract in a PDFView behind a loading overlay and walks the employee
 * through signing it. On view creation it starts a loading animation and a 100 ms periodic task,
 * then requests the contract file using ids from the host activity's intent. Tapping the sign
 * button may first require accepting a secrecy dialog, then collects a handwritten signature from
 * ElectronicContractSignActivity (request code 12), then opens a full-screen SMS code popup. The
 * popup sends an SMS, runs a 60-second resend countdown whose remaining time survives reopening,
 * and submits the signature with the SMS prefix and six typed characters as an HWSignByAuthCode
 * request.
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
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.ElectronicCanNotGetAuthCodeActivity;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.bean.ApiName;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.face.example.widget.SecrecyConfirmDialog;
import com.valnovo.macfamily.pubModel.activity.ElectronicContractSignActivity;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.util.UserUtil;
import com.valnovo.macfamily.view.MobileVerifyFourView;
import com.github.barteksc.pdfviewer.PDFView;

import org.apache.commons.lang3.time.StopWatch;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own click listener for the sign button and as the secrecy dialog's listener, so
 * onClick, onConfirm and onCancel all work on the same fields.
 */
public class ElectronicContractDetailFragment extends BaseFragment implements View.OnClickListener, SecrecyConfirmDialog.SecrecyConfirmListener {

    /**
     * Application context taken in onCreate; used for HTTP sends, toasts, inflating the popup and
     * building the sign-activity intent.
     */
    public Context context;

    public PDFView pdfView;

    public View rootView;

    /**
     * Handler bound to the thread that constructed the fragment; it delays the popup after
     * signing, and onDestroy clears its queue so a pending popup is not shown later.
     */
    public Handler handler = new Handler();

    /**
     * Progress holder handed to the periodic LoadingProgressTask scheduled in onCreateView.
     */
    public LoadingState loadingState;

    public TextView loadingText;

    /**
     * Points at the countdown label of the most recently opened popup; the countdown timer writes
     * to it, so it must be set before a timer starts.
     */
    public TextView timerText;

    public AbsoluteLayout loadingLayout;

    /**
     * Single Timer running the loading task; cancelled in onDestroy, after which it cannot
     * schedule again.
     */
    public Timer timer = new Timer();

    /**
     * Signature data returned by the sign activity under SignNameFile and sent as SealPngB64;
     * while null, the sign button opens the sign activity instead of the popup.
     */
    public String signNameFile;

    public String empNo;

    /**
     * Started just before the contract request; only its elapsed seconds are printed.
     */
    public StopWatch stopWatch;

    public Button signButton;

    /**
     * smsPreCode comes from the SMS-send response and authCodeInput from the code boxes; the
     * submitted AuthCode is their concatenation.
     */
    public String smsPreCode, authCodeInput;

    /**
     * Milliseconds left on the resend countdown, or null when it finished or never started; null
     * is the signal that a new SMS may be requested.
     */
    public Long remainingMillis;

    public AuthCodeCountDownTimer countDownTimer;

    private SecrecyConfirmDialog secrecyDialog;
    public Boolean secrecyAgreed=false;

    // 保密协议同意方法
    @Override
    public void onConfirm(int dialogId) {
        // Agreeing only records the flag; the user must tap the sign button again to move on to
        // signing.
        secrecyAgreed=true;
        secrecyDialog.dismiss();
    }

    // 保密协议取消方法
    @Override
    public void onCancel(int dialogId) {
        secrecyDialog.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("合同详情");
        context = getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with attachToRoot false leaves attaching the view to the fragment manager.
        rootView = inflater.inflate(R.layout.fragment_electronic_contract_item, container, false);

        ImageView loading = (ImageView) rootView.findViewById(R.id.loading);
        pdfView = (PDFView) rootView.findViewById(R.id.pdfView);
        loadingLayout = (AbsoluteLayout) rootView.findViewById(R.id.loading_layout);
        loadingText = (TextView) rootView.findViewById(R.id.loading_text);

        empNo = UserUtil.getCurrentUser(getActivity()).getEmpNo();

        signButton = (Button) rootView.findViewById(R.id.signButton);
        signButton.setOnClickListener(this);

        // The loading ImageView's background must be an AnimationDrawable in the layout for this
        // cast to work.
        AnimationDrawable animationDrawable = (AnimationDrawable) loading.getBackground();
        animationDrawable.start();

        loadingState = new LoadingState();

        loadingLayout.setVisibility(View.VISIBLE);
        // Runs immediately and then every 100 ms on the Timer's own thread until onDestroy cancels
        // it.
        timer.schedule(new LoadingProgressTask(loadingState), 0, 100);

        String token = SessionUtil.getSessionToken(context);

        // Request body for GET_FILE_CONTRACT_MES: employee number, user and contract ids from the
        // intent, empty pFlag and qFlag, and needPdf set to Y.
        JSONObject paramObj = new JSONObject();
        paramObj.put("empNo", empNo);
        paramObj.put("UserId", getActivity().getIntent().getStringExtra("userId"));
        paramObj.put("contractId", getActivity().getIntent().getStringExtra("contractId"));
        paramObj.put("pFlag", "");
        paramObj.put("qFlag", "");
        paramObj.put("needPdf", "Y");

        // The response goes to ContractFileCallback, which is given this fragment.
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "数据加载中...", false, ApiName.GET_FILE_CONTRACT_MES, paramObj, token,
                new ContractFileCallback(this));
        stopWatch = StopWatch.createStarted();
        System.out.println("发送请求" + stopWatch.getTime(TimeUnit.SECONDS) + "s");
        HttpRequestUtil.send(context, options);

        return rootView;
    }


    /**
     * 显示验证弹窗
     */
    public void showPhoneCodePopup() {
        // Inflated with the application context and no parent; the PopupWindow sizing below
        // decides its size.
        final View view = LayoutInflater.from(context).inflate(R.layout.popup_view_electronic_contract_phone_code, null);

        final PopupWindow window = new PopupWindow(getActivity());
        window.setContentView(view);
        // Focusable so the code boxes can take keyboard input; with clipping off and MATCH_PARENT
        // size it covers the screen, centered on rootView.
        window.setFocusable(true);
        window.setClippingEnabled(false);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //显示在指定的位置，对齐方式
        window.showAtLocation(rootView, Gravity.CENTER, 0, 0);

        ImageView closeImage = (ImageView) view.findViewById(R.id.close);
        TextView text2 = (TextView) view.findViewById(R.id.text2);
        final Button nextButton = (Button) view.findViewById(R.id.nextButton);
        // Reassigned on every open so the countdown updates the label that is currently visible.
        timerText = view.findViewById(R.id.timer);
        TextView cantGetAuthCode = (TextView) view.findViewById(R.id.cantGetAuthCode);

        MobileVerifyFourView dfr = (MobileVerifyFourView) view.findViewById(R.id.dfr);

        // The phone line is filled in only when the host intent carries TEL; otherwise the
        // layout's default text stays.
        if (getActivity().getIntent().getStringExtra("TEL") != null) {
            text2.setText(new StringBuilder("短信验证码已发送到").
                    append(getActivity().getIntent().getStringExtra("TEL")).append("手机上").toString());
        }

        // onInput gives nextButton the cancel-style background and onInputFinish the active one;
        // both keep authCodeInput current for nextButton.
        dfr.setOnItemSelectListener(new MobileVerifyFourView.OnItemSelectListener() {
            @Override
            public void onInput(String vcode) {
                nextButton.setBackgroundResource(R.drawable.background_electronic_contract_detail_sign_radius_cancel);
                authCodeInput = vcode;
            }

            @Override
            public void onInputFinish(String vcode) {
                nextButton.setBackgroundResource(R.drawable.background_electronic_contract_detail_sign_radius);
                authCodeInput = vcode;
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        // Tapping the label re-sends only when remainingMillis is null, which is after onFinish;
        // taps during the countdown do nothing.
        timerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (remainingMillis == null) {
                    cancelCountDown();
                    countDownTimer = new AuthCodeCountDownTimer(60000, 1000);
                    countDownTimer.start();
                    sendSmsCode();
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until exactly six characters are entered.
                if (authCodeInput != null && authCodeInput.length() == 6) {
                    String token = SessionUtil.getSessionToken(context);

                    JSONObject requestParams = new JSONObject();

                    JSONObject paramObj = new JSONObject();
                    paramObj.put("DocId", getActivity().getIntent().getStringExtra("contractId"));
                    paramObj.put("DocName", getActivity().getIntent().getStringExtra("contractName"));
                    paramObj.put("QrKey", true);
                    paramObj.put("StampSealName", "人名章");
                    // The code sent is the server prefix followed by the typed digits; a prefix AB
                    // and input 123456 give AB123456.
                    paramObj.put("AuthCode", smsPreCode + authCodeInput);
                    // The signer entry is built as text and parsed: SealPngB64 carries the
                    // signature, the offset extras go in unquoted so they must be numeric, and
                    // posXYs is spliced in as raw JSON.
                    paramObj.put("Signers", JSON.parseArray("[{'Type':'0','SealPngB64':'" + signNameFile + "','UserId':'"
                            + getActivity().getIntent().getStringExtra("userId") + "','Name':'"
                            + getActivity().getIntent().getStringExtra("simpleName") + "','StampSealName':'人名章','StampType':'3','OffseX':"
                            + getActivity().getIntent().getStringExtra("offseX") + ",'OffsetY':"
                            + getActivity().getIntent().getStringExtra("offseY") + ",'PosXYs':"
                            + getActivity().getIntent().getStringExtra("posXYs") + "}]"));
                    // The signing call uses the generic web-client endpoint, naming the operation
                    // in eName and passing the parameters as a JSON string in eJsonData.
                    requestParams.put("eName", "HWSignByAuthCode");
                    requestParams.put("eJsonData", paramObj.toJSONString());

                    HttpJsonAsyncOptions options1 = new HttpJsonAsyncOptions(RequestType.POST, Urls.queryWebClientApi.getValue(), requestParams, token, new SignByAuthCodeCallback(ElectronicContractDetailFragment.this));
                    HttpRequestUtil.send(ElectronicContractDetailFragment.this.context, options1);

                }
            }
        });
        cantGetAuthCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the signer's name and user id to the screen for users who did not
                // receive the code.
                Intent noAuthCodeIntent = new Intent(ElectronicContractDetailFragment.this.getActivity(), ElectronicCanNotGetAuthCodeActivity.class);
                noAuthCodeIntent.putExtra("simpleName", getActivity().getIntent().getStringExtra("simpleName"));
                noAuthCodeIntent.putExtra("userId", getActivity().getIntent().getStringExtra("userId"));
                startActivity(noAuthCodeIntent);
            }
        });


        // On first open, start the 60 s countdown and send an SMS; on reopen during a countdown,
        // resume from the saved remainder without sending another SMS, so closing and reopening
        // does not shorten the wait.
        if (remainingMillis == null) {
            countDownTimer = new AuthCodeCountDownTimer(60000, 1000);
            countDownTimer.start();
            sendSmsCode();
        }
        else {
            // The old timer is cancelled first so only one timer writes remainingMillis and the
            // label.
            cancelCountDown();
            countDownTimer = new AuthCodeCountDownTimer(remainingMillis, 1000);
            countDownTimer.start();
        }

    }

    /**
     * Requests an SMS code for signing this contract; its SmsPreCode must arrive before the user
     * submits, since it prefixes the typed code.
     */
    public void sendSmsCode() {
        String token = SessionUtil.getSessionToken(context);
        JSONObject paramObj = new JSONObject();
        paramObj.put("MsgCodeUsage", "contract/sign");
        paramObj.put("ContractId", getActivity().getIntent().getStringExtra("contractId"));
        paramObj.put("UserId", getActivity().getIntent().getStringExtra("userId"));
        paramObj.put("empNo", empNo);
        paramObj.put("SealName", "人名章");
        JSONObject requestParams = new JSONObject();
        requestParams.put("eName", "SendMsgCodeByUser");
        requestParams.put("eJsonData", paramObj.toJSONString());

        HttpJsonAsyncOptions options1 = new HttpJsonAsyncOptions(RequestType.POST, Urls.queryWebClientApi.getValue(), requestParams, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(final boolean isSuccess, final String message, HttpJsonAsyncOptions options) {
                // A new Handler is created on the callback's thread and the result handling is
                // posted to it.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            // eObjects.Success chooses between storing SmsPreCode with a SmsMsg
                            // toast and showing the server Message; a request failure toasts the
                            // raw message.
                            JSONObject obj = JSON.parseObject(message).getJSONObject("eObjects");
                            if (obj.getBoolean("Success")) {
                                JSONObject data = obj.getJSONObject("Data");

                                smsPreCode = data.getString("SmsPreCode");
                                Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                                toast.setText(data.getString("SmsMsg"));
                                toast.show();
                            } else {
                                Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                                toast.setText(obj.getString("Message"));
                                toast.show();
                            }
                        } else {
                            Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                            toast.setText(message);
                            toast.show();
                        }
                    }
                });
            }
        });
        HttpRequestUtil.send(context, options1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving signNameFile unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Request code 13 is accepted but only falls through to reading PhoneCode below.
            case 13:
                break;
            case 12:
                // Result of the sign activity: store the signature, relabel the button and open
                // the code popup one second later through handler.
                signNameFile = data.getStringExtra("SignNameFile");

                Button signButton = (Button) rootView.findViewById(R.id.signButton);
                signButton.setText("发起签核");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPhoneCodePopup();
                    }
                }, 1000);
                break;
            default:
                // Unknown request codes return before PhoneCode is read.
                return;
        }

        String phoneCode = data.getStringExtra("PhoneCode");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signButton:
                // Without a contractId extra the button does nothing.
                if (getActivity().getIntent().getStringExtra("contractId") == null) {
                    break;
                }

                // SECRECY contracts need the dialog accepted first; the dialog cannot be dismissed
                // by touching outside or by back, and its texts are set after show().
                if ("SECRECY".equals(getActivity().getIntent().getStringExtra("conType"))&&!secrecyAgreed) {

                    secrecyDialog = new SecrecyConfirmDialog(getContext());
                    secrecyDialog.setListener(this);
                    secrecyDialog.setCanceledOnTouchOutside(false);
                    secrecyDialog.setCancelable(false);
                    secrecyDialog.show();
                    secrecyDialog.setTitleText(R.string.secrecy_sure_dialog_title);
                    secrecyDialog.setContent(R.string.secrecy_sure_dialog_content);
                    secrecyDialog.setCancelText(R.string.secrecy_sure_dialog_cancel_button_text);
                    secrecyDialog.setConfirmText(R.string.secrecy_sure_dialog_confirm_button_text);
                } else {
                    // The first pass collects a signature through request 12, handled in
                    // onActivityResult; once signNameFile exists, later taps go straight to the
                    // popup.
                    if (signNameFile == null) {
                        Intent intent = new Intent(context, ElectronicContractSignActivity.class);
                        startActivityForResult(intent, 12);
                    } else {
                        showPhoneCodePopup();
                    }
                }
                break;
        }
    }

    /**
     * Drives the resend countdown shown in timerText and mirrors the remaining time into
     * remainingMillis so a reopened popup can resume it.
     */
    class AuthCodeCountDownTimer extends CountDownTimer {

        /**
         *
         * @param millisInFuture 表示以毫秒为单位 倒计时的总数
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick()
         */
        public AuthCodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            //计时完毕时触发
            timerText.setText("重新获取");
            timerText.setTextColor(Color.parseColor("#365898"));
            remainingMillis = null;
            countDownTimer.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //计时过程显示
            long second = millisUntilFinished / 1000;
            // Integer division drops the fraction; 45300 ms left shows 45s.
            timerText.setText(second + "s");
            timerText.setTextColor(Color.parseColor("#808080"));
            // Saving each tick lets showPhoneCodePopup restart from here; reopening at 45300 ms
            // resumes a 45.3 s countdown.
            remainingMillis = millisUntilFinished;
        }
    }

    /**
     * Progress counter starting at 0 plus a reference back to the fragment, handed to the loading
     * task.
     */
    public class LoadingState {

        public int progress = 0;

        final ElectronicContractDetailFragment fragment = ElectronicContractDetailFragment.this;

        LoadingState() {
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown, the loading timer and any delayed popup so none of them touches
        // views after destruction.
        cancelCountDown();
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Cancels and clears the current countdown; does nothing when none exists, so it can be called
     * repeatedly.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
