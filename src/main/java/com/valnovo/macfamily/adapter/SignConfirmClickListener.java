/*
 * Handles the confirm button of a signer-picking dialog for one workflow step. It copies the
 * actors marked as selected into the matching step in the adapter's model list. It also shows
 * their names, separated by commas, in the summary text view. If the adapter has no models, it
 * shows a snackbar asking the user to resubmit. The dialog is dismissed in every case.
 */
package com.valnovo.macfamily.adapter;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.valnovo.macfamily.bean.WfModel;
import com.valnovo.macfamily.bean.WfModelActor;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

class SignConfirmClickListener implements View.OnClickListener {

    final WfApproverAdapter adapter;
    final WfModel model;
    /**
     * A raw list whose elements are cast to WfModelActor when read.
     */
    final List actors;
    final TextView summary;
    final AlertDialog dialog;

    SignConfirmClickListener(WfApproverAdapter adapter, WfModel model, List actors, TextView summary, AlertDialog dialog){
        this.adapter = adapter;
        this.model = model;
        this.actors = actors;
        this.summary = summary;
        this.dialog = dialog;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onClick(View v) {

        // The step's name is recorded only when the map already holds at least one entry.
        if (adapter.signerNameMap.values().size() > 0){
            adapter.signerNameMap.put(model.getModelName(), model.getModelName());
        }

        if (adapter.models != null && adapter.models.size() > 0){

            List<WfModelActor> list = new ArrayList<WfModelActor>();
            String actorIds = "";
            for (int i = 0; i < actors.size(); i++){
                if (((WfModelActor)actors.get(i)).isSelect()) {
                    list.add((WfModelActor)actors.get(i));
                    actorIds += ((WfModelActor)actors.get(i)).getActorEmpName() + ",";
                }
            }
            // Steps are matched by model id. Only the first match gets the new actor list.
            for (WfModel m : adapter.models){
                if (this.model.getModelId().equals(m.getModelId())){
                    m.setSignActores(list);
                    break;
                }
            }
            // Removes the trailing comma, so "A,B," becomes "A,B". If no actor is selected, the
            // summary keeps its earlier text.
            if (actorIds.length() > 1) {
                summary.setText(actorIds.substring(0, actorIds.length() - 1));
            }

        }else{
            Snackbar.make(
                    adapter.fragment.getView(), "完整签核路径不能为空，请重新申请提交！", Snackbar.LENGTH_SHORT)
                    .show();
        }
        dialog.dismiss();
    }

}
