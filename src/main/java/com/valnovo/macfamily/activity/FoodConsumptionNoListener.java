/*
 * Handles the "no" button of a CustomModal shown by FoodConsumptionActivity; pressing it only
 * dismisses that modal and changes nothing else.
 */
package com.valnovo.macfamily.activity;

import com.valnovo.macfamily.view.CustomModal.CustomModal;

class FoodConsumptionNoListener implements CustomModal.onNoOnclickListener {
    final CustomModal modal;
    final FoodConsumptionActivity activity;

    FoodConsumptionNoListener(FoodConsumptionActivity foodConsumptionActivity, CustomModal customModal) {
        this.activity = foodConsumptionActivity;
        this.modal = customModal;
    }

    @Override
    public void onNoClick() {
        this.modal.dismiss();
    }
}
