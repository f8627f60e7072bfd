/*
 * Decides whether a menu may join the chosen set. While the list holds fewer than seven items, it
 * appends the menu, refreshes the adapter, marks the menu selected and allows the selection.
 */
package com.valnovo.macfamily.activity;

import android.widget.Toast;

import com.valnovo.macfamily.adapter.MenuAdapter;
import com.valnovo.macfamily.bean.Menu;

class MyMenuSelectListener implements MenuAdapter.SelectInterceptor {
    final MyMenuActivity activity;

    MyMenuSelectListener(MyMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canSelect(Menu menu) {
        // A null list also falls to the limit toast; an exception while adding is printed and the
        // selection is refused.
        if (activity.menus != null && activity.menus.size() < 7) {
            try {
                activity.menus.add(menu);
                activity.menuAdapter.notifyDataSetChanged();
                menu.setSelect(true);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(activity, "选中的模块不能超过7个", Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
