/*
 * Handles clicks on an approver row's signer field, acting only for models whose isEdit is "S". A
 * null or empty list shows a snackbar; otherwise the adapter's signer dialog opens with the actors
 * it stores for this position.
 */
package com.valnovo.macfamily.adapter;

import android.view.View;
import android.widget.TextView;

import com.valnovo.macfamily.bean.WfModel;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

class WfModelEditClickListener implements View.OnClickListener {

    final List list;
    final WfModel model;
    final int position;
    final TextView textView;
    final WfApproverAdapter adapter;

    WfModelEditClickListener(WfApproverAdapter approverAdapter, WfModel model, List list, int position, TextView textView) {
        adapter = approverAdapter;
        this.model = model;
        this.list = list;
        this.position = position;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        if ("S".equals(model.getIsEdit())) {
            if((null==list || list.size() == 0)) {
                // The snackbar is anchored to the fragment's root view, so the fragment must have
                // a view when the click happens.
                Snackbar.make(adapter.fragment.getView(), "请维护签核人！", Snackbar.LENGTH_SHORT).show();
            }else {
                // The list field only decides whether the dialog opens; the dialog gets
                // adapter.actorsByPosition.get(position), not that list.
                adapter.showSignerDialog(adapter.actorsByPosition.get(position), textView, model);
            }
        }
    }

}
