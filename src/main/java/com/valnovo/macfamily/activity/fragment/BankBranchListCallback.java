/*
 * Handles the reply to a bank-branch lookup. On success it parses the branch list, stores it on
 * the fragment's bankData, and opens a bottom selection dialog filtered by the current search
 * text. An empty list shows a toast instead. The dialog and its list view are built once and kept
 * on the fragment's BankCardViews, so later lookups reuse them. A failed request does nothing.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Dialog;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.BankBranch;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import text.JsonHelper;

class BankBranchListCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {

    final BankCardChangeFragment fragment;

    BankBranchListCallback(BankCardChangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(final boolean isSuccess, final String result, final HttpJsonAsyncOptions options) {
        // new Handler() binds to the Looper of the thread that runs callback, so that thread must
        // have one. The UI work then runs as a later message on that same thread instead of
        // inline.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (isSuccess) {
                    JSONObject entityJson = JSON.parseObject(result);
                    // The "objects" value is read as text and parsed again, so the branch array is
                    // expected at objects.data. This path has no null checks, so the reply must
                    // contain both keys.
                    JSONObject bankj = JSON.parseObject(entityJson.getString("objects"));
                    JSONArray dataArray = bankj.getJSONArray("data");
                    Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                    fragment.bankData.bankBranches = gson.fromJson(dataArray.toJSONString(), new TypeToken<List<BankBranch>>() {
                    }.getType());
                    // An empty array replaces any earlier list on bankData before the toast is
                    // shown.
                    if (fragment.bankData.bankBranches.size() > 0) {
                        BankCardChangeFragment.BankCardViews views = fragment.views;
                        // The dialog is built only on the first non-empty result. It can be
                        // cancelled by back or by a tap outside, and it fills the width at the
                        // bottom with no decor padding.
                        if (views.bankListDialog == null) {
                            views.bankListDialog = new Dialog(fragment.getActivity(), R.style.BottomDialog);
                            View bankDialog = View.inflate(fragment.getContext(), R.layout.dialog_bottom_select_bank_branch, null);
                            views.bankListDialog.setCanceledOnTouchOutside(true);
                            views.bankListDialog.setCancelable(true);
                            Window window = views.bankListDialog.getWindow();
                            window.getDecorView().setPadding(0, 0, 0, 0);
                            window.setGravity(Gravity.BOTTOM);
                            window.setWindowAnimations(R.style.BottomDialogAnimation);
                            window.setContentView(bankDialog);
                            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            views.bankListView = (ListView) views.bankListDialog.findViewById(R.id.bank_list_view);
                            View refreshFooter = View.inflate(fragment.getContext(), R.layout.refresh_footer, null);
                            views.bankListView.addFooterView(refreshFooter);
                        }
                        // These steps run on every non-empty result, even when an existing dialog
                        // is reused. Each run therefore adds one more InputWatcher to the same
                        // search field.
                        views.bankSearchEdit = (EditText) views.bankListDialog.findViewById(R.id.bank_list_input);
                        views.bankSearchEdit.addTextChangedListener(new InputWatcher(fragment));
                        // Applies any text still left in the search field before showing, so a
                        // reopened dialog starts with the filter it had when it closed.
                        fragment.filterBranches(views.bankSearchEdit.getText().toString());
                        views.bankListDialog.show();
                    } else {
                        fragment.showToast("未查询到分行信息");
                    }
                }
            }
        });
    }
}
