/*
 * Keeps the free text of a ticked "其它^" check box in its answer: each text change writes the whole
 * text under the box's "ans" letter key of the JSONObject it was given, then saves that object
 * through the adapter.
 */
package com.valnovo.macfamily.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONObject;

class OtherCheckBoxTextWatcher implements TextWatcher {
    final CheckBoxCheckListener listener;
    final JSONObject object;
    final CheckBox box;

    OtherCheckBoxTextWatcher(CheckBoxCheckListener listener, JSONObject object, CheckBox box) {
        this.listener = listener;
        this.object = object;
        this.box = box;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        object.put("ans" + box.getTag().toString(), s.toString());

        // isOtherEdit is "Y" only while the field holds text; clearing it stores an empty string
        // and "N".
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
