/*
 * Does for a single-choice "其它^" option what the check-box watcher does: every edit copies the
 * full text into the JSONObject under "ans" plus the button's letter tag and saves it for the
 * question held by the RadioCheckListener.
 */
package com.valnovo.macfamily.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;

class OtherRadioTextWatcher implements TextWatcher {
    final RadioCheckListener listener;
    final JSONObject object;
    final RadioButton button;

    OtherRadioTextWatcher(RadioCheckListener listener, JSONObject object, RadioButton button) {
        this.listener = listener;
        this.object = object;
        this.button = button;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        object.put("ans"+ button.getTag().toString(), s.toString());

        // An empty field gives isOtherEdit "N" and an empty "ans" value in place of the "Y"
        // marker.
        if (!"".equals(s.toString())) {
            object.put("isOtherEdit", "Y");
        } else {
            object.put("isOtherEdit", "N");
        }
        listener.adapter.saveAnswer(listener.paperBody, object);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
