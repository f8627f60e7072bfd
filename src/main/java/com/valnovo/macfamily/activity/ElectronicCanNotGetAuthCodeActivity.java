/*
 * Shows troubleshooting tips for an SMS auth code that never arrived, one text view per entry, and
 * wires the rebind button to an ElectronicReauthClickListener. While the screen is being created,
 * it also configures liveness settings and then initializes the face SDK.
 */
package com.valnovo.macfamily.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.FaceSdkInitializer;

import java.util.ArrayList;
import java.util.List;

public class ElectronicCanNotGetAuthCodeActivity extends AppCompatActivity {
    /**
     * Nine entries, shown in list order: the first is an introductory line and the rest are
     * lettered a to h.
     */
    public List<String> tips = new ArrayList<String>(){
        {
            add("您好，手机收不到验证码，等待一分钟重新获取,如果仍无法收到，请按如下方法排查：");
            add("a.验证码在30分钟内有效，不会重复发送，请检查短信是否已经收到过；");
            add("b.手机安全软件是否拦截；");
            add("c.短信箱过满或手机内存不够，清空后重启尝试；");
            add("d.所处地区信号不好或接收短信的时间点手机处于关机状态；");
            add("e.双卡双待手机，AB卡槽是否正确安放(可尝试更换AB卡位置重试)；");
            add("f.长时间未关机，可尝试关机重启后重新尝试；");
            add("g.手机欠费/停机；");
            add("h.第三方错误绑定手机号/绑定手机号不正确，此情况请重新提交手机号进行绑定，如有疑问请询问上级或者部门管理员联系开发维护人员确认功能是否正常。");
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronic_cannot_get_auth_code);
        ActionBar actionBar = getSupportActionBar();
        AppUtil2.applyActionBarStatus(this, actionBar);
        LinearLayout textList = findViewById(R.id.textList);
        for (String item : tips) {
            TextView textView = new TextView(this);
            textView.setText(item);
            // setTextSize with a single argument is in sp, so the 15 scales with the user's font
            // setting.
            textView.setTextSize(15);
            textView.setTextColor(Color.parseColor("#000000"));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels, so the 50-pixel gap under each tip looks different across
            // screen densities.
            layoutParams.setMargins(0,0,0,50);
            textView.setLayoutParams(layoutParams);
            textList.addView(textView);
        }
//  按钮的点击事件
        LinearLayout submitButton = findViewById(R.id.rebind);
        final ElectronicReauthClickListener electronicReauthClickListener = new ElectronicReauthClickListener(this);
        submitButton.setOnClickListener(electronicReauthClickListener);
        // configureLiveness is called on this same instance before initialize, and that order is
        // kept here.
        FaceSdkInitializer faceSdkInitializer = new FaceSdkInitializer(this);
        faceSdkInitializer.configureLiveness();
        faceSdkInitializer.initialize();
    }
}
