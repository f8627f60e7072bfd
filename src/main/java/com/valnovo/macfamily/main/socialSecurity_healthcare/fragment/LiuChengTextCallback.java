/*
 * Shows the text it is handed in the fund-apply fragment's mLiuChengTxt view; a null value leaves
 * the view unchanged.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare.fragment;

import com.valnovo.macfamily.util.MiscUtils;

class LiuChengTextCallback implements MiscUtils.ResultCallback {

    private final FundApplyFragment fragment;

    LiuChengTextCallback(FundApplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object value) {
        String liuChengTxt = (String) value;
        if (liuChengTxt != null) {
            this.fragment.mLiuChengTxt.setText(liuChengTxt);
        }
    }
}
