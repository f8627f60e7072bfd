/*
 * Handles the server reply to a favorite toggle for the course in CoursewareDetailFragment,
 * updating the fragment's shared hasFavorite flag and showing a toast. The flag's value before the
 * reply decides whether the reply is read as a removal or an addition.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;

class FavoriteToggleCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final CoursewareDetailFragment detailFragment;

    FavoriteToggleCallback(CoursewareDetailFragment detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {
        // A failed request changes nothing and shows no toast, so hasFavorite keeps its previous
        // value.
        if (success) {
            JSONObject jsonObject = JSON.parseObject(result);
            if (this.detailFragment.hasFavorite) {
                // Removal counts as done only when the reply's total equals 1; any other value
                // leaves the course marked as favorite.
                if (jsonObject.getInteger("total") == 1) {
                    this.detailFragment.hasFavorite = false;
                    Toast.makeText(this.detailFragment.activity, "取消收藏成功", Toast.LENGTH_SHORT).show();
                    return;
                }
                this.detailFragment.hasFavorite = true;
                Toast.makeText(this.detailFragment.activity, "取消收藏失败", Toast.LENGTH_SHORT).show();
                return;
            } else if (jsonObject.getBooleanValue("hasFav")) {
                Toast.makeText(this.detailFragment.activity, "此課程已收藏", Toast.LENGTH_SHORT).show();
                this.detailFragment.hasFavorite = true;
                return;
            } else {
                Toast.makeText(this.detailFragment.activity, "收藏成功", Toast.LENGTH_SHORT).show();
                this.detailFragment.hasFavorite = true;
                return;
            }
        }
    }
}
