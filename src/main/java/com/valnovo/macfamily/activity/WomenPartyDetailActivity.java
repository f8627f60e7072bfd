/*
 * Hosts WomenPartyDetailFragment and passes the RoomApplyInfo string extra on as a fragment
 * argument under the same key. Back and menu actions are routed through the fragment's edit state.
 * The title of the fragment's edit menu item doubles as the mode flag: 编辑 means viewing and 取消
 * means editing.
 */
package com.valnovo.macfamily.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.WomenPartyDetailFragment;
import com.valnovo.macfamily.view.CustomDialog;

public class WomenPartyDetailActivity extends SingleFragmentActivity {

    private WomenPartyDetailFragment detailFragment;

    @Override
    protected Fragment createFragment() {
        String roomApplyInfo = getIntent().getStringExtra("com.valnovo.fujinfamily.activity.fragment.WomenPartyDetailFragment.RoomApplyInfo");
        WomenPartyDetailFragment fragment = new WomenPartyDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("com.valnovo.fujinfamily.activity.fragment.WomenPartyDetailFragment.RoomApplyInfo", roomApplyInfo);
        fragment.setArguments(bundle);
        return this.detailFragment = fragment;
    }

    /**
     * In viewing mode the screen finishes at once. In editing mode a CustomDialog asks whether to
     * discard: 放弃 calls refreshMenuTitle and closes, while 继续编辑 only dismisses. Any other title
     * does nothing.
     */
    public void confirmDiscardEdit() {
        String title = detailFragment.getEditMenuItem().getTitle().toString();
        if (title.equals("编辑")) {
            finish();
        } else if (title.equals("取消")) {
            new CustomDialog.Builder(this).setTitle("提示").setMessage("           是否放弃编辑内容？")
                    .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            detailFragment.refreshMenuTitle();
                            dialog.dismiss();
                            finish();
                        }
                    }).setPositiveButton("继续编辑", (dialog, which) -> {
                        dialog.dismiss();
                    }).create().show();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back asks for confirmation only when the fragment has an edit menu item. The method
        // returns true for every key, so no key-up reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (detailFragment.getEditMenuItem() != null) {
                confirmDiscardEdit();
            } else {
                finish();
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // refreshForm runs before any branch, for every selected item including home.
        detailFragment.refreshForm();
        switch (item.getItemId()) {
            case android.R.id.home:
                // Leaving while canSubmit is true goes through the discard prompt; otherwise the
                // screen closes directly.
                if (detailFragment.canSubmit()) {
                    confirmDiscardEdit();
                } else {
                    finish();
                }
                return true;

            case R.id.menu_item_bianji:
                // The edit item toggles on its own title. 编辑 switches it to 取消 and turns editing
                // on. 取消 reverts only when canSubmit is false; otherwise the prompt decides and
                // the title is left as it is. Any other title resets to 编辑 with editing off.
                if (item.getTitle().equals("编辑")) {
                    item.setTitle(R.string.quxiao);
                    if (detailFragment != null) {
                        detailFragment.setEditing(true);
                    }
                    return true;
                } else if (item.getTitle().equals("取消")) {
                    if (detailFragment.canSubmit()) {
                        confirmDiscardEdit();
                    } else {
                        item.setTitle(R.string.bianji);
                        detailFragment.setEditing(false);
                    }
                    return true;
                } else {
                    item.setTitle(R.string.bianji);
                    if (detailFragment != null) {
                        detailFragment.setEditing(false);
                    }
                    return true;
                }

            default:
                return true;
        }
    }
}
