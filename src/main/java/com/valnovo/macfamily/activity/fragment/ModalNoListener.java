/*
 * Closes the modal it was given when that modal's no button is clicked, and does nothing else.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.view.CustomModal.CustomModal;

class ModalNoListener implements CustomModal.onNoOnclickListener {
    final CustomModal modal;

    ModalNoListener(BankCardChangeFragment owner, CustomModal modal) {
        this.modal = modal;
    }

    public void onNoClick() {
        modal.dismiss();
    }
}
