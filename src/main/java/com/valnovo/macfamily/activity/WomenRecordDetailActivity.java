/*
 * Hosts WomanRecordDetailFragment and copies three string extras from the Intent into its
 * arguments under the same keys. The back key and home both call checkChanged first. They then
 * finish unless the fragment has a menu, is not saved and reports submit state "1", in which case
 * handleBack takes over.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.WomanRecordDetailFragment;

public class WomenRecordDetailActivity extends SingleFragmentActivity {

    private WomanRecordDetailFragment recordDetailFragment;

    @Override
    protected Fragment createFragment() {
        // A missing extra is passed on as null under its key.
        String specialWomanApplyBStr = getIntent().getStringExtra("com.valnovo.macfamily.activity.fragment.WomenRecordDetailFragment.SpecialWomanApplyBStr");
        String ishuaiCunZai = getIntent().getStringExtra("com.valnovo.macfamily.activity.fragment.WomenRecordDetailFragment.ishuaiCunZai");
        String isbuCunZai = getIntent().getStringExtra("com.valnovo.macfamily.activity.fragment.WomenRecordDetailFragment.isbuCunZai");
        WomanRecordDetailFragment fragment = new WomanRecordDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putString("com.valnovo.macfamily.activity.fragment.WomenRecordDetailFragment.SpecialWomanApplyBStr", specialWomanApplyBStr);
        bundle.putString("com.valnovo.macfamily.activity.fragment.WomenRecordDetailFragment.ishuaiCunZai", ishuaiCunZai);
        bundle.putString("com.valnovo.macfamily.activity.fragment.WomenRecordDetailFragment.isbuCunZai", isbuCunZai);
        fragment.setArguments(bundle);

        return this.recordDetailFragment = fragment;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // checkChanged runs for every key, before the key code is looked at.
        if (null != recordDetailFragment) {
            recordDetailFragment.checkChanged();
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null == recordDetailFragment || null == recordDetailFragment.getMenu()) {
                finish();
            } else if (!recordDetailFragment.saved && "1".equals(recordDetailFragment.getSubmitState())) {
                recordDetailFragment.handleBack();
            } else {
                finish();
            }
        }
        // Returning true consumes all key-up events, not only back.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (null != recordDetailFragment) {
            recordDetailFragment.checkChanged();
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                // Same exit rule as the back key: finish when there is no menu, when the record is
                // saved, or when the submit state is not "1".
                if (null == recordDetailFragment.getMenu() || recordDetailFragment.saved || !"1".equals(recordDetailFragment.getSubmitState())) {
                    finish();
                } else {
                    recordDetailFragment.handleBack();
                }
                return true;

            case R.id.menu_item_bianji:
                // 编辑 switches the title to 取消 and enables editing. 取消 on an unsaved record reverts
                // the title, disables editing and then calls confirmDiscard. Any other case,
                // including 取消 after saving, just reverts to 编辑 with editing off.
                if (item.getTitle().equals("编辑")) {
                    item.setTitle(R.string.quxiao);
                    recordDetailFragment.enableEditing();
                } else if (item.getTitle().equals("取消") && !recordDetailFragment.saved) {
                    item.setTitle(R.string.bianji);
                    recordDetailFragment.disableEditing();
                    recordDetailFragment.confirmDiscard();
                } else {
                    if (item.getTitle() == null)
                        finish();
                    else {
                        item.setTitle(R.string.bianji);
                        recordDetailFragment.disableEditing();
                    }
                }
                return true;

            default:
                // Unhandled items are still reported as consumed.
                return true;
        }
    }

}
