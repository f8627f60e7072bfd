/*
 * Shows a looked-up string in InsuranceTransferFragment's flowText view.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.fragment;

import com.valnovo.macfamily.util.MiscUtils;

class TextSetCallback implements MiscUtils.ResultCallback {

    final InsuranceTransferFragment owner;

    TextSetCallback(InsuranceTransferFragment insuranceTransferFragment) {
        this.owner = insuranceTransferFragment;
    }

    @Override
    public void onResult(Object result) {
        String resultStr = (String) result;
        // A null result leaves the text unchanged; any other result must be a String.
        if (result != null) {
            owner.flowText.setText((String) result);
        }
    }
}
