/*
 * When a menu is clicked, clears the selected flag of the matching entry in the activity's full
 * menu list, matching by menu number, then refreshes the full-list adapter.
 */
package com.valnovo.macfamily.activity;

import com.valnovo.macfamily.adapter.MenuGridAdapter;
import com.valnovo.macfamily.bean.Menu;

class MenuDeselectCallback implements MenuGridAdapter.OnMenuClickListener {
    final MyMenuActivity activity;

    MenuDeselectCallback(MyMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuClick(Menu menu) {
        try {
            if (menu != null && menu.getMenuName() != null) {
                // Only the first entry with an equal menu number is cleared, because the loop
                // stops there. The adapter is refreshed even when nothing matched.
                for (int i = 0; i < activity.allMenus.size(); i++) {
                    Menu otherMenu = activity.allMenus.get(i);

                    if (otherMenu != null && otherMenu.getMenuNo() != null) {
                        if (menu.getMenuNo().equals(otherMenu.getMenuNo())) {
                            otherMenu.setSelect(false);
                            break;
                        }
                    }
                }

                activity.allMenuAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
