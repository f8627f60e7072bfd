/*
 * Listener the upload adapter calls when its attachment number changes; it copies that number into
 * the owner's form data.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.upload.ImageFilePickerAdapter;
import com.valnovo.macfamily.view.uploadimgview.base.BaseDefaultFileAdapter;

/**
 * Keeps the form's attachment group number in step with the photo list once an upload has given
 * it one; submit needs it.
 */
class AffixNoChangeListener implements BaseDefaultFileAdapter.OnAffixNoChanged {
    final BankCardChangeFragment owner;

    AffixNoChangeListener(BankCardChangeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAffixNoChanged() {
        // The recycler's adapter must be an ImageFilePickerAdapter, or the cast throws
        // ClassCastException.
        owner.formData.affixGroupNo = ((ImageFilePickerAdapter) owner.views.uploadRecycler.getAdapter()).getAffixNo();
    }
}
