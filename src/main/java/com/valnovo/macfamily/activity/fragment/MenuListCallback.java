/*
 * Rebuilds the apply menu as a flat list from the menus array of a successful response. Each
 * top-level menu that has sub-menus is added, followed by its sub-menus, and then the fragment's
 * adapter is refreshed.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Menu;

import java.util.List;

class MenuListCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final ApplyMenuFragment fragment;

    MenuListCallback(ApplyMenuFragment applyMenuFragment) {
        this.fragment = applyMenuFragment;
    }

    @Override
    public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
        // On failure the current list and the adapter are left as they are.
        if (!success) {
            return;
        }
        JSONObject jsonObject = JSON.parseObject(response);
        JSONArray jsonArray = jsonObject.getJSONArray("menus");
        List<Menu> menus = JSON.parseArray(JSON.toJSONString(jsonArray), Menu.class);
        // Old entries are cleared before the new ones are examined, so a response with an empty
        // menus array leaves the list empty.
        if (fragment.menus != null && fragment.menus.size() > 0) {
            fragment.menus.clear();
        }
        if (menus != null && menus.size() > 0) {
            for (Menu menu : menus) {
                List<Menu> subMenu;
                // Menus without sub-menus are dropped; for A with a1 and a2 plus B with none, the
                // list becomes A, a1, a2.
                if ((subMenu = menu.getSubMenus()) != null && subMenu.size() > 0) {
                    fragment.menus.add(menu);
                    fragment.menus.addAll(subMenu);
                }
            }
        }
        fragment.menuAdapter.notifyDataSetChanged();
    }
}
