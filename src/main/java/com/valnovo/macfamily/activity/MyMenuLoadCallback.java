/*
 * Fills MyMenuActivity's "my apps" list from the menus reply, then re-marks the full list and
 * refreshes both adapters, because the selection marks in the full list depend on this list.
 */
package com.valnovo.macfamily.activity;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Menu;

import java.util.List;

/**
 * Fills "my apps" from queryWelcomeUserMenus ({"menus":[...]}) and marks them in the full list.
 */
class MyMenuLoadCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final MyMenuActivity activity;

    MyMenuLoadCallback(MyMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (!success) {
            return;
        }
        // The round trip through a string turns the reply's JSON array into typed Menu objects.
        List<Menu> menuList = JSON.parseArray(JSON.toJSONString(JSON.parseObject(result).getJSONArray("menus")), Menu.class);
        // Cleared even when the reply has no menus, so "my apps" never keeps entries from an
        // earlier load.
        activity.menus.clear();
        if (menuList != null) {
            activity.menus.addAll(menuList);
        }
        // Both adapters are refreshed because marking changes rows in the full list too.
        MyMenuSubMenuCallback.markSelected(activity);
        activity.menuAdapter.notifyDataSetChanged();
        activity.allMenuAdapter.notifyDataSetChanged();
    }
}
