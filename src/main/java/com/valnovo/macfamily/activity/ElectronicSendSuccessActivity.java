/*
 * Confirms a sent contract. On creation it posts the DocId extra as contractId, together with the
 * user's employee number, to the UPDATE_CONTRACT_MES service and hands the reply to
 * ElectronicSendCallback. The exit methods differ in what they close: onRecollect closes only this
 * screen, onReturnHome also closes any open face liveness and face detect screens, and back first
 * opens ElectronicContractActivity.
 */
package com.valnovo.macfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.ApiName;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.face.example.ExampleApplication;
import com.valnovo.macfamily.face.platform.ui.BaseActivity;
import com.valnovo.macfamily.face.platform.ui.utils.ActivityManagerUtils;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;

public class ElectronicSendSuccessActivity extends BaseActivity {
    private Handler handler = new Handler();

    public void onRecollect(View view) {
        finish();
    }

    public void onReturnHome(View view) {
        // Closes the face liveness and detect screens if they are still open.
        if (ExampleApplication.activities.containsKey("FaceLivenessExpActivity")) {
            ExampleApplication.finishActivity("FaceLivenessExpActivity");
        }
        if (ExampleApplication.activities.containsKey("FaceDetectExpActivity")) {
            ExampleApplication.finishActivity("FaceDetectExpActivity");
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared ActivityManagerUtils instance after the base class has torn down.
        ActivityManagerUtils.getInstance().release();
    }

    public void back(View view) {
        Intent intent = new Intent(this, ElectronicContractActivity.class);
        // TASK_ON_HOME is added to the intent; finish follows so that this screen is not left on
        // the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_success);

        String docId = getIntent().getStringExtra("DocId");
        // 更新电签合同状态
        String token = AppUtil2.getToken(this);
        JSONObject head = new JSONObject();
        JSONObject bodyJson = new JSONObject();
        bodyJson.put("contractId", docId);
        bodyJson.put("empNo", AppUtil2.loadLoginUser(this).getEmpNo());
        // Uses the same name/bodyJson web-service shape as the bind request in
        // AuthCodeCallbackRunnable.
        head.put("name", ApiName.UPDATE_CONTRACT_MES.getName());
        head.put("bodyJson", bodyJson.toJSONString());
        // 发送请求电签合同信息
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(RequestType.POST,
                Urls.queryWebServiceApi.getValue(), head, token, new ElectronicSendCallback(this));
        HttpJsonTask.launch(this, options);
    }

    // 显示指定时长的提示
    void showToast(String message, Integer duration) {
        // Same toast helper as ElectronicReBindPhoneActivity.showToast; duration is passed to
        // makeText unchanged.
        Toast toast = Toast.makeText(this, "", duration);
        toast.setText(message);
        toast.show();
    }
}
