/*
 * Reacts to a finished upload on the dating profile fragment. On success it takes the attachment
 * group number from the JSON reply, puts it on a member whose image group is blank, saves the
 * member, reloads the cover and passes the number to the picker adapter. A failed upload changes
 * nothing.
 */
package com.valnovo.macfamily.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.adapter.AffixPickerAdapter;
import com.valnovo.macfamily.util.FileUploadOptions;

class AffixGroupLoadCallback implements FileUploadOptions.UploadCallback {
    final DatingMineFragment owner;

    AffixGroupLoadCallback(DatingMineFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean success, String response, FileUploadOptions options) {
        if (success) {
            JSONObject result = JSON.parseObject(response);
            if ("".equals(owner.affixGroupNo) || owner.affixGroupNo == result.getString("affixGroupNo")) {
                owner.affixGroupNo = result.getString("affixGroupNo");
            }
            // An image group the member already has is kept; only a null or empty one is filled
            // from the fragment's group number.
            if (owner.datingMember.getImgGroupNo() == null || "".equals(owner.datingMember.getImgGroupNo())) {
                owner.datingMember.setImgGroupNo(owner.affixGroupNo);
            }
            owner.saveMemberInfo();
            owner.loadCoverImage();
            ((AffixPickerAdapter) owner.uploadImageView.getAdapter()).setAffixNo(owner.affixGroupNo);
        }
    }

}
