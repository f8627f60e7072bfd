/*
 * Handles the "yes" button of a CustomModal shown by FoodConsumptionActivity; like the "no"
 * listener, it only dismisses the modal and takes no other action.
 */
package com.valnovo.macfamily.activity;

import com.valnovo.macfamily.view.CustomModal.CustomModal;

class FoodConsumptionYesListener implements CustomModal.onYesOnclickListener {
    final CustomModal modal;
    final FoodConsumptionActivity activity;

    FoodConsumptionYesListener(FoodConsumptionActivity foodConsumptionActivity, CustomModal customModal) {
        this.activity = foodConsumptionActivity;
        this.modal = customModal;
    }

    @Override
    public void onYesOnclick() {
        this.modal.dismiss();
    }
}
