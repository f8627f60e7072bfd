/*
 * Fills the user management screen with the signed-in user's details taken from a server reply. On
 * success it reads the "loginUserInfo" object and writes "userNo - empName" onto the profile
 * button. It also stores the user number on the fragment. When a portrait path is present, it uses
 * Glide to load the head image from the configured base URL into the image view. Failed requests,
 * and replies without that object, leave the screen untouched.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;

import common.helper.text.util.TextHelper;

class UserInfoCallback2 implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final UserManagerFragment fragment;

    UserInfoCallback2(UserManagerFragment parem) {
        this.fragment = parem;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if ( !success ) {
            return;
        }

        JSONObject jo = JSON.parseObject(result).getJSONObject("loginUserInfo");
        if (jo == null) {
            return;
        }
        ImageView userSexImage = (ImageView)fragment.viewFinder.findView(R.id.userSexImage);
        Button button = (Button)fragment.viewFinder.findView(R.id.userInfoMangerItem);
        String empSex = jo.getString("empSex");
        String portraitPath = jo.getString("portraitPath");
        button.setText(jo.getString("userNo") + " - " +
                jo.getString("empName"));
        // The account number is stored on the fragment so that code outside this callback can use
        // it later.
        fragment.userAccount = jo.getString("userNo");

        // A null, empty or whitespace-only path skips loading, so the image view keeps whatever it
        // already shows.
        if (portraitPath != null && portraitPath.trim().length() > 0) {
            try {
                RequestBuilder<Drawable> request = Glide.with( fragment.getActivity()).load(fragment.getString(R.string.headImgBaseUrl) + portraitPath);
                // The error fallback picks a placeholder. When empSex is "0" the female image is
                // used; any other value, including null, gives the male image.
                request.apply(new com.bumptech.glide.request.RequestOptions().error(
                        "0".equals(empSex) ?
                                R.drawable.user_female_large :
                                R.drawable.user_male_large));
                request.into(userSexImage);
            } catch (Exception e) {
                // Exceptions thrown while building the request are caught here. They are reported
                // as a short toast showing the base URL, the path and the target view, instead of
                // propagating.
                Toast.makeText(MainActivity.instance,TextHelper.builderOf("加载头像出错：路径：").append(fragment.getString(R.string.headImgBaseUrl)).append(portraitPath).append("组件：").append(userSexImage).toString(), Toast.LENGTH_SHORT).show();
            }

        }
    }
}
