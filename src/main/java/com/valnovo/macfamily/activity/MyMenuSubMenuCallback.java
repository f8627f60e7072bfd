/*
 * Flattens the grouped menus reply into MyMenuActivity's full list, each group header followed by
 * its sub menus. It then marks entries already in "my apps" and refreshes only the full-list
 * adapter.
 */
package com.valnovo.macfamily.activity;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Menu;

import java.util.List;

/**
 * Fills the full list from queryAllWelcomeMenus: each group header followed by its sub menus,
 * those already in "my apps" marked selected.
 */
class MyMenuSubMenuCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final MyMenuActivity activity;

    MyMenuSubMenuCallback(MyMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (!success) {
            return;
        }
        List<Menu> menuList = JSON.parseArray(JSON.toJSONString(JSON.parseObject(result).getJSONArray("menus")), Menu.class);
        activity.allMenus.clear();
        if (menuList != null) {
            for (Menu menu : menuList) {
                List<Menu> subMenus = menu.getSubMenus();
                // A group without sub menus is dropped together with its header; a group with
                // three sub menus adds four rows.
                if (subMenus != null && subMenus.size() > 0) {
                    activity.allMenus.add(menu);
                    activity.allMenus.addAll(subMenus);
                }
            }
        }
        markSelected(activity);
        activity.allMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Either reply may come first, so both mark the full list against "my apps".
     */
    static void markSelected(MyMenuActivity activity) {
        for (Menu menu : activity.allMenus) {
            if (menu.getMenuNo() == null) {
                continue;
            }
            for (Menu mine : activity.menus) {
                // Marks are only ever set to true, never cleared, so an app removed from "my apps"
                // stays marked until the full list is rebuilt.
                if (menu.getMenuNo().equals(mine.getMenuNo())) {
                    menu.setSelect(true);
                    break;
                }
            }
        }
    }
}
