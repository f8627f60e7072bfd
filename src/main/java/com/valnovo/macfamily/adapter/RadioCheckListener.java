/*
 * Enforces single choice and records the chosen option for a single-choice question. getView may
 * wrap each RadioButton in a LinearLayout, and a RadioGroup keeps only its direct RadioButton
 * children exclusive, so on each check the listener walks the group and unchecks every other
 * button itself. In answerMode "N" it then builds a fresh answer holding only the chosen letter
 * and saves it through PaperQuestionAdapter2.saveAnswer, replacing any earlier choice. Choosing
 * "其它^" shows the "other" EditText and attaches an OtherRadioTextWatcher; choosing anything else
 * hides it.
 */
package com.valnovo.macfamily.adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.PaperAnsBody;
import com.valnovo.macfamily.bean.PaperBody;

class RadioCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PaperQuestionAdapter2 adapter;
    final PaperBody paperBody;

    RadioCheckListener(final PaperQuestionAdapter2 adapter, final PaperBody paperBody) {
        this.adapter = adapter;
        this.paperBody = paperBody;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecks, including those the loop below causes, fall through and do nothing.
        if (isChecked) {
            RadioGroup radioGroup = null;
            // Image and link options sit inside a horizontal LinearLayout, so the group is two
            // parents up.
            if ("Y".equals(paperBody.getIsAnswerImg()) || "Y".equals(paperBody.getIsAnswerLink())) {
                radioGroup = (RadioGroup)buttonView.getParent().getParent();
            } else {
                radioGroup = (RadioGroup)buttonView.getParent();
            }
            for (int j = 0; j < radioGroup.getChildCount(); j++) {
                RadioButton radioButton = null;
                if (radioGroup.getChildAt(j) instanceof LinearLayout) {
                    radioButton = (RadioButton) ((LinearLayout) radioGroup.getChildAt(j)).getChildAt(0);
                    // setChecked(true) on the button that is already checked changes nothing and
                    // fires no further callback, so the loop does not recurse.
                    if (radioButton.equals(buttonView)) {
                        radioButton.setChecked(true);
                    } else {
                        radioButton.setChecked(false);
                    }
                } else {
                    radioButton = (RadioButton) radioGroup.getChildAt(j);
                    if (radioButton.equals(buttonView)) {
                        radioButton.setChecked(true);
                    } else {
                        radioButton.setChecked(false);
                    }

                }

            }

            final RadioButton radioButton = (RadioButton) buttonView;
            if (radioButton != null && radioButton.isChecked()) {
                if (radioButton.getTag() != null && !radioButton.getTag().toString().isEmpty()) {

                    if ("N".equals(adapter.answerMode)) {

                        // A new body instead of the stored one, so picking B after A leaves only
                        // ansB "Y" and isOther "N".
                        PaperAnsBody body = new PaperAnsBody();
                        body.setPaperBodyId(paperBody.getPaperBodyId());
                        JSONObject ansJson = JSON.parseObject(JSON.toJSONString(body));
                        ansJson.put("ans"+radioButton.getTag().toString(), "Y");//单选框对应的ans字段 = Y
                        ansJson.put("isOther", "N");

                        if ("其它^".equals(radioButton.getText())) {
                            ansJson.put("isOther", "Y");
                            // The group's parent is the question container built by getView, which
                            // also holds the "other" EditText added after the group.
                            LinearLayout relativeLayout = ((LinearLayout)radioGroup.getParent());
                            View other = relativeLayout.findViewWithTag("other");
                            if (other != null) {
                                other.setVisibility(View.VISIBLE);
                                EditText otherEdit = (EditText) other;

                                if (otherEdit.getText() != null && !otherEdit.getText().toString().equals("")) {
                                    ansJson.put("ans"+radioButton.getTag().toString(), String.valueOf(otherEdit.getText()));
                                    ansJson.put("isOtherEdit", "Y");
                                }

                                otherEdit.addTextChangedListener(new OtherRadioTextWatcher(this, ansJson, radioButton));

                            }
                        } else {

                            LinearLayout relativeLayout = ((LinearLayout)radioGroup.getParent());
                            View other = relativeLayout.findViewWithTag("other");
                            if (other != null) {
                                other.setVisibility(View.GONE);
                            }
                        }
                        adapter.saveAnswer(paperBody, ansJson);
                    }
                }
            }
        }
    }
}
