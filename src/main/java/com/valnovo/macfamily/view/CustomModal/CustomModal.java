/*
 * Shows a two-button prompt dialog built from view_custom_modal. The setters only store the title,
 * message, button texts and listeners in fields; onCreate inflates the layout, looks up the views,
 * copies any non-null stored text onto them and wires the button clicks to the stored listeners.
 * Because that copy happens once in onCreate, texts must be set before the dialog is first
 * created, while listeners are read at click time and can be replaced later.
 */
package com.valnovo.macfamily.view.CustomModal;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.valnovo.macfamily.R;

public class CustomModal extends Dialog {
    private TextView titleView;
    private TextView messageView;

    private Button yesButton;

    private Button noButton;
    private String title;     //提示标题内容
    private String message;     //提示内容
    private onYesOnclickListener yesListener; //确定按钮监听事件
    private String yesText; //确定按钮上显示的内容
    private onNoOnclickListener noListener;   //取消按钮监听事件
    private String noText;    //取消按钮上显示的内容

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public interface onYesOnclickListener {
        void onYesOnclick();
    }

    public CustomModal(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Null fields leave the layout's own text in place.
     */
    private void initData() {
        //如果用户自定了title和message
        if (title != null) {
            titleView.setText(title);
        }
        if (message != null) {
            messageView.setText(message);
        }
        //如果设置按钮的文字
        if (yesText != null) {
            yesButton.setText(yesText);
        }
        if (noText != null) {
            noButton.setText(noText);
        }
    }

    private void initEvent() {
        //设置确定按钮被点击后，向外界提供监听
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks only call the listener; the dialog stays open unless the listener
                // dismisses it.
                if (yesListener != null) {
                    yesListener.onYesOnclick();
                }
            }
        });
        //设置取消按钮被点击后，向外界提供监听
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noListener != null) {
                    noListener.onNoClick();
                }
            }
        });
    }

    private void initView() {
        yesButton = (Button) findViewById(R.id.yes);
        noButton = (Button) findViewById(R.id.no);
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views exist only after this call, and initView must run before initData and initEvent,
        // which dereference the four view fields.
        setContentView(R.layout.view_custom_modal);
        //点击空白处取消对话框
        setCanceledOnTouchOutside(true);
        //初始化界面控件
        initView();
        //初始化界面数据
        initData();
        //初始化界面控件的事件
        initEvent();
    }

    /**
     * 设置Title的内容
     */
    public void setTitle(String title) {
        // Stored only; it reaches the view when onCreate runs.
        this.title = title;
    }

    /**
     * 设置Message的显示内容
     */
    public void setMessage(String message) {
        this.message = message;
    }


    /**
     * 设置确定按钮的显示内容和监听
     *
     * @param text 可以为空，为空时显示默认内容
     * @param onYesOnclickListener 确定按钮监听事件
     */
    public void setYesOnclickListener(String text, onYesOnclickListener onYesOnclickListener) {
        // A null text keeps any earlier text, so passing null changes only the listener.
        if (text != null) {
            yesText = text;
        }
        // The listener may be null; the click handler checks it.
        this.yesListener = onYesOnclickListener;
    }

    /**
     * 设置取消按钮的显示内容和监听
     *
     * @param text 可以为空，为空时显示默认内容
     * @param onNoOnclickListener 取消按钮监听事件
     */
    public void setNoOnclickListener(String text, onNoOnclickListener onNoOnclickListener) {
        if (text != null) {
            noText = text;
        }
        this.noListener = onNoOnclickListener;
    }
}
