/*
 * Turns a payment result into UI on the owner fragment. Any non-null result counts as success with
 * status "9000", and null counts as failure with status "4000"; the status is stored in
 * payResultStatus. The work is posted to the fragment's messageHandler. On an order-list page a
 * success goes straight to the page's receiveMessageFromApp function, while other cases show a
 * non-cancelable dialog whose buttons report the outcome to the page, after opening an order list
 * for some page types. The dialog is kept on the fragment and reused by later results.
 */
package com.valnovo.macfamily.pubModel.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.pubModel.activity.WebPageActivity;
import com.valnovo.macfamily.util.MiscUtils;

import text.JsonHelper;

class PayResultCallback implements MiscUtils.ResultCallback {
    final WebPageFragment owner;

    PayResultCallback(WebPageFragment webPageFragment) {
        owner = webPageFragment;
    }

    @Override
    public void onResult(final Object result) {
        // Posting runs the dialog and WebView calls on the handler's thread rather than on
        // whichever thread delivers the result.
        owner.messageHandler.post(new Runnable() {
            @Override
            public void run() {
                String msg;
                if (result != null) {
                    owner.payResultStatus = "9000";
                    msg = "订单支付成功！";
                } else {
                    owner.payResultStatus = "4000";
                    msg = "订单支付失败！";
                }
                // A dialog built by an earlier result only gets the new message; its buttons read
                // payResultStatus when clicked, so they report the latest outcome.
                if (owner.dialog == null) {
                    if ("orderList".equals(owner.pageType)) {
                        if ("9000".equals(owner.payResultStatus)) {
                            // No dialog is created here, so owner.dialog stays null and the show
                            // below is skipped.
                            owner.webView.loadUrl("javascript:receiveMessageFromApp('','true')");
                        } else {
                            // This dialog is created only after a failure, but its button still
                            // checks the status because a later success may reuse it.
                            owner.dialog = new AlertDialog.Builder(owner.getActivity()).setCancelable(false).setTitle("温馨提示").setMessage(msg)
                                    .setNegativeButton("结束", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            if ("9000".equals(owner.payResultStatus)) {
                                                owner.webView.loadUrl("javascript:receiveMessageFromApp('','true')");
                                            } else {
                                                owner.webView.loadUrl("javascript:receiveMessageFromApp('','false')");
                                            }
                                        }
                                    }).create();
                        }
                    } else {
                        // Other page types get two buttons, and each one first steps the WebView
                        // back one page when it can.
                        owner.dialog = new AlertDialog.Builder(owner.getActivity()).setCancelable(false).setTitle("温馨提示").setMessage(msg)
                                .setPositiveButton("查看订单", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent i = new Intent(owner.getActivity(), WebPageActivity.class);
                                        if (owner.webView.canGoBack()) {
                                            owner.webView.goBack();
                                        }
                                        // Only bonus and group pages open a matching order list in
                                        // WebPageActivity, with request code 102 and tagged as
                                        // orderList; any other type opens nothing but still
                                        // notifies the page.
                                        if ("bonus".equals(owner.pageType)) {
                                            StringBuilder sb = new StringBuilder();
                                            JsonHelper.putUrlExtra(Urls.base, sb, "zlw/bonus/myOrderRecord.jsp", i, "url");
                                            i.putExtra("pageType", "orderList");
                                            owner.startActivityForResult(i, 102);
                                        } else if ("group".equals(owner.pageType)) {
                                            StringBuilder sb = new StringBuilder();
                                            JsonHelper.putUrlExtra(Urls.base, sb, "grouponAu/myGroupPurchaseWelcome.action", i, "url");
                                            i.putExtra("pageType", "orderList");
                                            owner.startActivityForResult(i, 102);
                                        }
                                        if ("9000".equals(owner.payResultStatus)) {
                                            owner.webView.loadUrl("javascript:receiveMessageFromApp('','true')");
                                        } else {
                                            owner.webView.loadUrl("javascript:receiveMessageFromApp('','false')");
                                        }
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("结束", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The finish button reports the outcome after dismissing,
                                        // without opening any screen.
                                        dialog.dismiss();

                                        if (owner.webView.canGoBack()) {
                                            owner.webView.goBack();
                                        }
                                        if ("9000".equals(owner.payResultStatus)) {
                                            owner.webView.loadUrl("javascript:receiveMessageFromApp('','true')");
                                        } else {
                                            owner.webView.loadUrl("javascript:receiveMessageFromApp('','false')");
                                        }
                                    }
                                }).create();
                    }
                } else {
                    owner.dialog.setMessage(msg);
                }
                // This is null only when an order-list page received a success before any dialog
                // existed.
                if (owner.dialog != null) {
                    owner.dialog.show();
                }
            }
        });
    }
}
