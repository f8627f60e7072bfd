/*
 * Records a multi-choice question's answer whenever one of its check boxes changes, but only while
 * the adapter's answerMode is "N". It finds the stored PaperAnsBody for its question, copies it
 * into a JSONObject, and sets or removes the "ans" key for the box's letter tag. The result goes
 * to PaperQuestionAdapter2.saveAnswer, which replaces the stored entry. Ticking the "其它^" option
 * also reveals the hidden EditText tagged "other" and attaches an OtherCheckBoxTextWatcher, so
 * typed text keeps updating the same answer.
 */
package com.valnovo.macfamily.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.PaperAnsBody;
import com.valnovo.macfamily.bean.PaperBody;

class CheckBoxCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PaperQuestionAdapter2 adapter;
    final PaperBody paperBody;

    CheckBoxCheckListener(final PaperQuestionAdapter2 adapter, final PaperBody paperBody) {
        this.adapter = adapter;
        this.paperBody = paperBody;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LinearLayout linearLayout = null;
        // For image and link options getView wraps the box in one more layout (a RelativeLayout or
        // an inner LinearLayout), so the per-option wrapper sits two parents up instead of one.
        if ("Y".equals(paperBody.getIsAnswerImg()) || "Y".equals(paperBody.getIsAnswerLink())) {
            linearLayout = (LinearLayout)buttonView.getParent().getParent();
        } else {
            linearLayout = (LinearLayout)buttonView.getParent();
        }

        if (isChecked) { //选中
            final CheckBox checkBox = (CheckBox) buttonView;
            if (checkBox != null && checkBox.isChecked()) {
                if (checkBox.getTag() != null && !checkBox.getTag().toString().isEmpty()) {

                    if ("N".equals(adapter.answerMode)) {

                        PaperAnsBody body = new PaperAnsBody();
                        // Starts from the question's existing answer rather than a fresh body, so
                        // earlier ticks survive: with ansA already "Y", ticking C gives ansA and
                        // ansC both "Y". If several entries share the id, the last one found wins.
                        for (PaperAnsBody answer : adapter.answers) {
                            if (paperBody.getPaperBodyId().equals(answer.getPaperBodyId())) {
                                body = answer;
                            }
                        }
                        body.setPaperBodyId(paperBody.getPaperBodyId());

                        // The fastjson round trip yields a key map, so a letter's field can be
                        // written by building the key name "ans" plus the tag.
                        JSONObject ansJson = JSON.parseObject(JSON.toJSONString(body));

                        ansJson.put("ans"+checkBox.getTag().toString(), "Y");

                        if ("其它^".equals(checkBox.getText())) {
                            ansJson.put("isOther", "Y");
                            // The wrapper's parent is the question container, and findViewWithTag
                            // searches its whole subtree, so this reaches the EditText that
                            // getView placed beside the last option.
                            LinearLayout tmpLinearLayout = ((LinearLayout)linearLayout.getParent());
                            View other = tmpLinearLayout.findViewWithTag("other");
                            if (other != null) {
                                other.setVisibility(View.VISIBLE);

                                EditText otherEdit = (EditText) other;
                                // Text already typed replaces the plain "Y" marker, so re-ticking
                                // keeps what was entered; getView later treats a stored "Y" as
                                // empty text.
                                if (otherEdit.getText() != null && !otherEdit.getText().toString().equals("")) {
                                    ansJson.put("ans"+checkBox.getTag().toString(), String.valueOf(otherEdit.getText()));
                                    ansJson.put("isOtherEdit", "Y");
                                }

                                // The watcher holds this ansJson and saves it again on each text
                                // change.
                                otherEdit.addTextChangedListener(new OtherCheckBoxTextWatcher(this, ansJson, checkBox));

                            }
                        }
                        adapter.saveAnswer(paperBody, ansJson);

                    }
                }
            }

        } else {
            // On uncheck, the letter is removed from the stored answer and the "other" field is
            // hidden.
            CheckBox checkBox = (CheckBox) buttonView;
            if (checkBox != null) {

                if ("N".equals(adapter.answerMode)) {

                    PaperAnsBody body = new PaperAnsBody();
                    for (PaperAnsBody answer : adapter.answers) {
                        if (paperBody.getPaperBodyId().equals(answer.getPaperBodyId())) {
                            body = answer;
                        }
                    }
                    body.setPaperBodyId(paperBody.getPaperBodyId());
                    JSONObject ansJson = JSON.parseObject(JSON.toJSONString(body));

                    // Removing the key instead of storing "N" leaves the letter absent, which is
                    // how getView tells that a box is unchecked.
                    ansJson.remove("ans"+checkBox.getTag().toString());

                    if ("其它^".equals(checkBox.getText())) {
                        LinearLayout tmpLinearLayout = ((LinearLayout)linearLayout.getParent());
                        View other = tmpLinearLayout.findViewWithTag("other");
                        ansJson.put("isOther", "N");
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
