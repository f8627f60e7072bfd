/*
 * Handles the face-verify response. When error_code is 0, result.face_liveness is compared with
 * activity.liveThreshold, and the sign-in either continues through FaceSignActivity.proceedSign or
 * is reset. Each failure first hides the progress indicator. The failures are a transport failure,
 * a nonzero error_code, a score that is too low, or any exception while parsing or proceeding.
 * Each of these ends in FaceSignActivity.resetSign: the low score does so at once after a toast,
 * and the others when the user confirms the dialog.
 */
package com.valnovo.macfamily.main.workAttendance.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class FaceVerifyCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final FaceSignActivity activity;

    FaceVerifyCallback(FaceSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(boolean success, String data, HttpJsonAsyncOptions option) {
        try {
            // A null body counts as failure even when success is true; string concatenation then
            // shows it as the text "null".
            if (!success || data == null) {
                FaceSignActivity.hideProgress(this.activity);
                new AlertDialog.Builder(this.activity).setIcon(android.R.drawable.ic_dialog_info).setTitle("溫馨提示").setCancelable(false).setMessage("真人检测失敗，請重新再試！\r\n异常信息：" + data).setPositiveButton("確認", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        FaceSignActivity.resetSign(FaceVerifyCallback.this.activity);
                    }
                }).show();
                return;
            }
            // If error_code is missing, getInteger returns null and intValue throws; the catch
            // below turns that into the generic error dialog.
            JSONObject jsonObject = JSON.parseObject(data);
            if (jsonObject.getInteger("error_code").intValue() == 0) {
                // If "result" is missing, getJSONObject returns null and the next call throws into
                // the catch.
                Float auth = Float.valueOf(jsonObject.getJSONObject("result").getFloatValue("face_liveness"));
                // The comparison is strict: with a threshold of 0.5, a score of exactly 0.5 fails
                // and resets.
                if (auth.floatValue() > this.activity.liveThreshold) {
                    FaceSignActivity.proceedSign(this.activity);
                } else {
                    // The score is appended to the message so the user sees the value that failed.
                    String showMsg = "真人檢測失敗，請重新掃臉識別！" + auth;
                    FaceSignActivity.hideProgress(this.activity);
                    Toast.makeText(this.activity, showMsg, Toast.LENGTH_SHORT).show();
                    FaceSignActivity.resetSign(this.activity);
                }
            } else {
                // Read as a string because the lookup table's JSON keys are strings after parsing.
                String errorCode = jsonObject.getString("error_code");
                // The table is parsed on every call, using fastjson's lenient syntax (unquoted
                // keys, single-quoted values); a code absent from it yields a null message.
                String errorMessage = JSON.parseObject("{4:'集群超限额',6:'没有接口权限',17:'每天流量超限额',18:'QPS超限额',19:'请求总量超限额',100:'无效的access_token参数',110:'Access Token失效',111:'Access token过期',222001:'必要参数未传入',222002:'参数格式错误',222003:'参数格式错误',222004:'参数格式错误',222005:'参数格式错误',222006:'参数格式错误',222007:'参数格式错误',222008:'参数格式错误',222009:'参数格式错误',222010:'参数格式错误',222011:'参数格式错误',222012:'参数格式错误',222013:'参数格式错误',222014:'参数格式错误',222015:'参数格式错误',222016:'参数格式错误',222017:'参数格式错误',222018:'参数格式错误',222019:'参数格式错误',222020:'参数格式错误',222021:'参数格式错误',222022:'参数格式错误',222023:'参数格式错误',222024:'参数格式错误',222025:'参数格式错误',222026:'参数格式错误',222027:'验证码长度错误(最小值大于最大值)',222028:'参数格式错误',222029:'参数格式错误',222030:'参数格式错误',222200:'该接口需使用application/json的格式进行请求',222201:'服务端请求失败',222202:'图片中没有人脸',222203:'无法解析人脸',222204:'从图片的url下载图片失败',222205:'服务端请求失败',222206:'服务端请求失败',222207:'未找到匹配的用户',222208:'图片的数量错误',222209:'face token不存在',222210:'人脸库中用户下的人脸数目超过限制',222300:'人脸图片添加失败',222301:'获取人脸图片失败',222302:'服务端请求失败',222303:'获取人脸图片失败',223100:'操作的用户组不存在',223101:'该用户组已存在',223102:'该用户已存在',223103:'找不到该用户',223104:'group_list包含组数量过多',223105:'该人脸已存在',223106:'该人脸不存在',223110:'uid_list包含数量过多',223111:'目标用户组不存在',223112:'quality_conf格式不正确',223113:'人脸有被遮挡',223114:'人脸模糊',223115:'人脸光照不好',223116:'人脸不完整',223117:'app_list包含app数量过多',223118:'质量控制项错误',223119:'活体控制项错误',223120:'活体检测未通过',223121:'质量检测未通过 左眼遮挡程度过高',223122:'质量检测未通过 右眼遮挡程度过高',223123:'质量检测未通过 左脸遮挡程度过高',223124:'质量检测未通过 右脸遮挡程度过高',223125:'质量检测未通过 下巴遮挡程度过高',223126:'质量检测未通过 鼻子遮挡程度过高',223127:'质量检测未通过 嘴巴遮挡程度过高',222901:'参数校验初始化失败',222902:'参数校验初始化失败',222903:'参数校验初始化失败',222904:'参数校验初始化失败',222905:'接口初始化失败',222906:'接口初始化失败',222907:'缓存处理失败',222908:'缓存处理失败',222909:'缓存处理失败',222910:'数据存储处理失败',222911:'数据存储处理失败',222912:'数据存储处理失败',222913:'接口初始化失败',222914:'接口初始化失败',222915:'后端服务连接失败',222916:'后端服务连接失败',222304:'图片尺寸太大',223128:'正在清理该用户组的数据',222361:'公安服务连接失败'}").getString(errorCode);
                FaceSignActivity.hideProgress(this.activity);
                new AlertDialog.Builder(this.activity).setIcon(android.R.drawable.ic_dialog_info).setTitle("溫馨提示").setCancelable(false).setMessage(errorMessage).setPositiveButton("確認", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        FaceSignActivity.resetSign(FaceVerifyCallback.this.activity);
                    }
                }).show();
            }
        } catch (Exception e) {
            // This also catches exceptions thrown from proceedSign or resetSign inside the try,
            // not only parse errors.
            FaceSignActivity.hideProgress(this.activity);
            new AlertDialog.Builder(this.activity).setIcon(android.R.drawable.ic_dialog_info).setTitle("溫馨提示").setCancelable(false).setMessage("异常：" + e.getMessage()).setPositiveButton("確認", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    FaceSignActivity.resetSign(FaceVerifyCallback.this.activity);
                }
            }).show();
        }
    }
}
