/*
 * Fills MainFragment's menus list from a successful server reply and refreshes its menuAdapter.
 * The menus array is parsed into Menu objects that replace the list's contents, and a fixed extra
 * entry with the MoreMenu path key is appended, so the list then ends with it; a failed reply
 * changes nothing.
 */
package com.valnovo.macfamily.activity.fragment;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Menu;

import java.util.List;

class MenuLoadCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final MainFragment owner;

    MenuLoadCallback(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callback(boolean isSuccess, String result, HttpJsonAsyncOptions options) {
        if (isSuccess) {
            List<Menu> menuList = JSON.parseArray(JSON.toJSONString(JSON.parseObject(result).getJSONArray("menus")), Menu.class);
            // owner.menus must already be non-null, because addAll runs even when the clear is
            // skipped.
            if (owner.menus != null && owner.menus.size() > 0) {
                owner.menus.clear();
            }
            owner.menus.addAll(menuList);

            Menu more = new Menu();
            more.setImgUrl("jcsc/ccf/menuIcon/link_more.png");
            more.setMenuName("更多");
            more.setAppPathKey("MoreMenu");
            owner.menus.add(more);
            owner.menuAdapter.notifyDataSetChanged();
        }
    }


}
