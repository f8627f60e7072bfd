/*
 * Hosts ComplainDetailFragment with the intent's "ComplainDetailFragment.complaintStr" extra
 * forwarded as an argument, and guards leaving the screen. The back key and the toolbar home item
 * both go through confirmExit. It asks the fragment whether its content is submittable and, if
 * not, asks the user before discarding the edit.
 */
package com.valnovo.macfamily.main.party_union_committee.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.main.party_union_committee.fragment.ComplainDetailFragment;
import com.valnovo.macfamily.view.CustomDialog;

public class ComplainDetailActivity extends SingleFragmentActivity {
    private ComplainDetailFragment complainFragment;

    @Override
    protected Fragment createFragment() {
        String complainStr = getIntent().getStringExtra("ComplainDetailFragment.complaintStr");
        ComplainDetailFragment fragment = new ComplainDetailFragment();

        Bundle args = new Bundle();
        args.putString("ComplainDetailFragment.complaintStr", complainStr);
        fragment.setArguments(args);

        // confirmExit reads this field, so createFragment must have run before any back or home
        // press reaches it.
        complainFragment = fragment;
        return fragment;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
        }
        // Returns true for every key, so this activity consumes all key-up events, not only back.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            confirmExit();
        }

        // Every menu item is reported as handled, but only home triggers the exit check.
        return true;
    }

    private void confirmExit() {

        // When the content is not submittable, a dialog asks whether to abandon the edit: "放弃"
        // closes the screen, "继续编辑" only dismisses the dialog. Submittable content finishes at
        // once.
        if (!complainFragment.isSubmittable()) {
            CustomDialog dialog = new CustomDialog.Builder(this).setTitle("提示").setMessage("           是否放弃编辑内容？")
                    .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ComplainDetailActivity.this.finish();
                        }
                    }).setPositiveButton("继续编辑", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();

            dialog.show();
        } else {
            finish();
        }
    }
}
