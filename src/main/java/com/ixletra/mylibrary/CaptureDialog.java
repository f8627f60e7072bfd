/*
 * Shows a non-cancellable message dialog built from a MsgRslt (icon, styled text, button label),
 * with an optional countdown in seconds. A CountdownThread posts one message per second to the
 * handler. The handler runs on the thread that created the dialog, lowers remainingSeconds and
 * redraws the label. At zero it calls the RescanCallback's onRescan when isRescan is "Y" and
 * onFinish otherwise, then dismisses. dismiss interrupts the thread so the ticks stop, and the
 * button dismisses without calling the callback.
 */
package com.ixletra.mylibrary;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.mylibrary.R;
import com.zentaria.iportal.api.AppUtil;
import com.zentaria.iportal.bean.ScanQrcodeResultNew;

public class CaptureDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ImageView iconView;
    private TextView contentView, rescanView, timeView;
    private View divide;

    private ScanQrcodeResultNew.MsgRslt msgRslt;

    /**
     * Parsed from showSecond in the constructor; 0 means no timer is shown and no thread is
     * started.
     */
    private int remainingSeconds = 0;   // 剩余秒数
    private CountdownThread countdownThread;
    /**
     * Handler(Callback) binds to the Looper of the constructing thread, so ticks sent from the
     * countdown thread are handled there and may touch views.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    remainingSeconds--;
                    // With showSecond "3" the label starts at 3s, the first two ticks show 2s and
                    // 1s, and the third reaches 0 and fires the callback; a zero start never gets
                    // here because no thread runs.
                    if (remainingSeconds == 0) {
                        if(rescanCallback != null){
                            // Any isRescan value other than "Y" takes the onFinish branch.
                            if(msgRslt.getIsRescan().equals("Y")){
                                rescanCallback.onRescan();
                            }else{
                                rescanCallback.onFinish();
                            }
                        }
                        dismiss();
                    }else{
                        timeView.setText(remainingSeconds + "s");
                    }
                    break;
            }

            return false;
        }
    });

    private RescanCallback rescanCallback;

    /**
     * Must be set before the countdown reaches zero, since the handler reads the field only at
     * that moment; if it is unset the dialog just closes.
     */
    public void setRescanCallback(RescanCallback rescanCallback) {
        this.rescanCallback = rescanCallback;
    }

    public CaptureDialog(Context context, ScanQrcodeResultNew.MsgRslt msgRslt) {
        super(context, R.style.Theme_CustomDialog);
        this.context = context;
        this.msgRslt = msgRslt;
        // A null or non-numeric showSecond makes Integer.valueOf throw; falling back to 0, e.g.
        // for "abc", hides the timer instead of failing construction.
        try{
            this.remainingSeconds = Integer.valueOf(msgRslt.getShowSecond());
        }catch (Exception e){
            this.remainingSeconds = 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.capture_dialog);
        // Back presses and outside taps don't close it; only the button, the countdown or a
        // caller's dismiss do.
        this.setCancelable(false);

        iconView = (ImageView)findViewById(R.id.img_icon);
        contentView = (TextView)findViewById(R.id.tv_content);
        rescanView = (TextView)findViewById(R.id.tv_rescan);
        timeView = (TextView)findViewById(R.id.tv_time);
        divide = findViewById(R.id.line);

        rescanView.setOnClickListener(this);

        Glide.with(context).load(msgRslt.getIcon()).into(iconView);
        contentView.setText(msgRslt.getMsg());
        contentView.setTextColor(AppUtil.getTextColor(msgRslt.getFontColor(), contentView.getCurrentTextColor()));
        // fontSize must be a numeric string such as "16", since Float.parseFloat throws otherwise.
        contentView.setTextSize(Float.parseFloat(msgRslt.getFontSize()));
        rescanView.setText(msgRslt.getButtonTxt());

        // Without a countdown nothing ever calls the RescanCallback, and the dialog stays until
        // the button is pressed.
        if(remainingSeconds == 0){
            divide.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
        }else{
            // Start countdown thread
            countdownThread = new CountdownThread();
            countdownThread.start();
            timeView.setText(new StringBuilder().append(remainingSeconds).append("s").toString());
        }

    }

    /** 刷新倒计时 */
    public class CountdownThread extends Thread {
        @Override
        public void run() {
            super.run();
            // The loop exits on interrupt: during sleep it surfaces as InterruptedException, and
            // between sleeps isInterrupted catches it.
            while (true) {

                try {
                    Thread.sleep(1000);
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
                if (isInterrupted()) {
                    break;
                }
            }
        }
    }

    @Override
    public void dismiss() {
        // Interrupting and clearing the thread stops further ticks, and a second dismiss skips
        // this step.
        if (countdownThread != null) {
            countdownThread.interrupt();
            countdownThread = null;
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Closes without calling onRescan or onFinish; only the countdown's expiry calls them.
        if(v.getId() == R.id.tv_rescan){
            dismiss();
        }
    }

    public interface RescanCallback {
        public void onRescan();
        public void onFinish();
    }
}
