/*
 * Handles a successful reply to the login-info request: the body is decoded with AppUtil, logged,
 * and parsed with fastjson into a GetOneIdBean. An IsOK of "1" puts the login details on the
 * supplied intent as extras, starts that screen and closes the current activity. Any other IsOK
 * value shows the server's message, and a missing or unparsable bean shows a network-error toast.
 */
package com.ixletra.mylibrary;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.zentaria.iportal.api.AppUtil;
import com.zentaria.iportal.bean.GetOneIdBean;
import com.zentaria.iportal.net.callback.ISuccess;

/**
 * 解密 API 返回结果 → Log.e("打开待登录系统信息页面=", decoded)
 * → JSON.parseObject(decoded, GetOneIdBean.class)
 * → 成功：putExtra 4 个字段 + startActivity(intent) + activity.finish()
 * → 失败：Toast(bean.getMsg())；解析失败：Toast "网络连接异常"
 */
public class LoginInfoSuccessCallback implements ISuccess {

    public final ScancodeApi scancodeApi;
    public final Intent resultIntent;

    public LoginInfoSuccessCallback(ScancodeApi scancodeApi, Intent resultIntent) {
        this.scancodeApi = scancodeApi;
        this.resultIntent = resultIntent;
    }

    @Override
    public void onSuccess(String result) {
        String decoded = AppUtil.getDecodePostResponseStr(result);
        Log.e("打开待登录系统信息页面=", decoded);
        GetOneIdBean bean;
        // Parse errors are caught and folded into the null case, so malformed text never escapes
        // the callback as an exception.
        try {
            bean = JSON.parseObject(decoded, GetOneIdBean.class);
        } catch (JSONException e) {
            bean = null;
        }

        if (bean != null) {
            Log.e("ScanQrcodeResult", bean.toString());
            if ("1".equals(bean.getIsOK())) {
                // 成功：携带登录信息跳转
                resultIntent.putExtra("Icon",          bean.getIcon());
                resultIntent.putExtra("Name",          bean.getName());
                resultIntent.putExtra("NeedFace",      bean.getUse2fa());
                resultIntent.putExtra("AllowPassword", bean.getAllowPassword());
                scancodeApi.activity.startActivity(resultIntent);
                scancodeApi.activity.finish();
            } else {
                Toast.makeText(scancodeApi.activity, bean.getMsg(), Toast.LENGTH_SHORT).show();
            }
        } else {
            // A null bean means the decoded text parsed to nothing or was not valid JSON; reported as a network problem.
            Toast.makeText(scancodeApi.activity, "网络连接异常，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }
}
