/*
 * Removes a workflow step from the approver list on click. First, every transition in the
 * adapter's models that points at the removed step's model number is redirected to that step's
 * first target, so the chain skips the step. Then each model whose getBiaoShi matches the step's
 * is removed from adapter.models, and the step is removed from the adapter data.
 */
package com.valnovo.macfamily.adapter;

import android.view.View;

import com.valnovo.macfamily.bean.WfModel;
import com.valnovo.macfamily.bean.WfModelTransition;

import java.util.ArrayList;

class WfModelRemoveListener implements View.OnClickListener {

    final WfModel model;
    final int position;
    final WfApproverAdapter adapter;

    WfModelRemoveListener(WfApproverAdapter approverAdapter, WfModel model, int position) {
        adapter = approverAdapter;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The loop runs over this copy, so removing from adapter.models inside it does not disturb
        // the iteration.
        ArrayList list = new ArrayList();
        list.addAll(adapter.models);
        if (adapter.models != null && adapter.models.size() > 0) {
            // For example, with A pointing to B and B pointing to C and D, removing B makes A's
            // transition point to C.
            String toTag = model.getModelNo();
            for (Object item : list) {
                WfModel wfModel = (WfModel) item;
                if (wfModel.getTransitiones() != null && wfModel.getTransitiones().size() > 0) {
                    for (Object modelTr0 : wfModel.getTransitiones()) {
                        WfModelTransition transition = (WfModelTransition) modelTr0;
                        // Every transition that targeted the removed step is redirected to the
                        // removed step's first target. Nothing is redirected when the removed
                        // model has no transitions.
                        if (toTag.equals(transition.getToTarget())
                                && model.getTransitiones() != null && model.getTransitiones().size() > 0) {
                            transition.setToTarget(model.getTransitiones().get(0).getToTarget());
                        }
                    }
                }
                // Each model whose getBiaoShi equals the removed step's is dropped, and
                // notifyItemRemoved(position) is sent once per match.
                if (wfModel.getBiaoShi().equals(model.getBiaoShi())) {
                    adapter.notifyItemRemoved(position);
                    adapter.models.remove(wfModel);
                    adapter.getData().remove(model);
                }
            }
        }
        // A full refresh follows, so the other rows are redrawn with their redirected transitions
        // as well.
        adapter.notifyDataSetChanged();
    }

}
