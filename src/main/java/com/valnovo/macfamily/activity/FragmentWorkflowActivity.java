/*
 * Hosts a WorkflowConfirmFragment2 and routes the back key, the home button and the confirm menu
 * item to it. createFragment takes one of two paths: a jsonStr extra is parsed into the fragment's
 * params field, or else nine separate string extras are copied into its argument bundle. A
 * keyboard visibility listener is attached to the window's decor view, but the callback it gets
 * keeps the default empty method.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.WorkflowConfirmFragment2;

public class FragmentWorkflowActivity extends SingleFragmentActivity {
    /**
     * The default body ignores the flag, so an implementer overrides only what it needs.
     */
    public interface WorkflowCallback {
        /** Told on each keyboard change; true when the keyboard has closed. */
        default void callback(boolean keyboardClosed) {
        }
    }

    private WorkflowConfirmFragment2 workflowFragment;
    boolean isLoaded;


    @Override
    protected Fragment createFragment() {
        WorkflowCallback wfcb = new WorkflowCallback() {
        };

        View rootView = this.getWindow().getDecorView();
        // Registered on the decor view's tree observer, so the listener runs on each global layout
        // pass of the window.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this, rootView, wfcb));

        String jsonStr = getIntent().getStringExtra("jsonStr");

        // When jsonStr is present, it wins and none of the other extras are read.
        if (jsonStr != null) {
            workflowFragment = new WorkflowConfirmFragment2();
            workflowFragment.params = JSON.parseObject(jsonStr);
            return workflowFragment;
        }

        String orderNo = getIntent().getStringExtra("OrderNo");
        String hid = getIntent().getStringExtra("HId");
        String empStrs = getIntent().getStringExtra("EmployeeStr");
        String formNo = getIntent().getStringExtra("FormNo");

        String type = getIntent().getStringExtra("type");
        String status = getIntent().getStringExtra("status");
        String isMoreday = getIntent().getStringExtra("isMoreday");
        String communityer = getIntent().getStringExtra("communityer");
        String leaveType = getIntent().getStringExtra("leaveType");

        // Each missing extra is stored as null under its own key.
        workflowFragment = new WorkflowConfirmFragment2();
        Bundle args = new Bundle();
        args.putString("FormNo", formNo);
        args.putString("OrderNo", orderNo);
        args.putString("EmployeeStr", empStrs);
        args.putString("HId", hid);
        args.putString("type", type);
        args.putString("status", status);
        args.putString("isMoreday", isMoreday);
        args.putString("communityer", communityer);
        args.putString("leaveType", leaveType);
        workflowFragment.setArguments(args);

        return workflowFragment;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (workflowFragment != null) {
            // Every key-up returns true, so it is reported as handled; only back triggers
            // confirmBack, and only once a fragment exists.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                workflowFragment.confirmBack();
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (workflowFragment != null) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    workflowFragment.confirmBack();
                    break;
                case R.id.menu_item_queren:
                    // Submits only when the item title is the confirm text in either character
                    // form; any other title on this item does nothing.
                    if (item.getTitle().equals("确认") || item.getTitle().equals("確認"))
                        workflowFragment.submitSign();
                    break;
            }
        } else {
            // Without a fragment, every menu item just shows this toast.
            Toast.makeText(this, "程式出现问题，请退出重新进入", Toast.LENGTH_SHORT).show();
        }
        return true;
    }


}
