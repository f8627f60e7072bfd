/*
 * Renders one questionnaire question per list row and collects the user's answers. getView builds
 * each row from scratch: it reads option texts from the question's answerXDesc fields and works
 * out which letters are already answered. It then adds radio buttons, check boxes or a text field
 * depending on the question type. answerMode "Y" shows a stored answer read-only, while "N" lets
 * the user answer, with RadioCheckListener, CheckBoxCheckListener and the text watchers feeding
 * each change into saveAnswer. Answers live in two lists, answers and savedAnswers, which the
 * constructor points at the caller's list and saveAnswer updates together.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.PaperQuestionOptionActivity;
import com.valnovo.macfamily.bean.PaperAnsBody;
import com.valnovo.macfamily.bean.PaperBody;
import com.valnovo.macfamily.bean.SpinnerData;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;
import com.valnovo.macfamily.util.DisplayUtil;

public class PaperQuestionAdapter2 extends ArrayAdapter<PaperBody> {

    private List<PaperBody> paperBodies;
    /**
     * In mode "N" this is the list the listeners write into; in mode "Y" getView reassigns it on
     * every call to the current row's own stored answers.
     */
    List<PaperAnsBody> answers;
    /**
     * "Y" renders stored answers read-only, "N" renders editable controls whose changes are saved;
     * the listeners read this field directly.
     */
    String answerMode;
    /**
     * Read by getView to pre-check options and refill the "other" text whenever a row is rebuilt.
     */
    private List<PaperAnsBody> savedAnswers;

    /**
     * Builds a wrap-content image view for a question or option picture. When Wi-Fi is off and
     * AppUtil2.isImageRefEnabled returns true, the placeholder drawable is shown instead of the
     * remote image. Otherwise the uri is loaded with the placeholder as its error image, and a
     * null uri leaves the view empty.
     */
    public ImageView createImageView(Uri uri){
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        if (!SystemUtil.isWifiConnected(getContext()) && AppUtil2.isImageRefEnabled(getContext())) {
            com.bumptech.glide.RequestBuilder<Drawable> load = com.bumptech.glide.Glide.with(getContext()).load(Integer.valueOf(R.drawable.emptyimage_m));
            load.apply(new com.bumptech.glide.request.RequestOptions().error(R.drawable.emptyimage_m));
            load.into(imageView);
        } else if (uri != null) {
            com.bumptech.glide.RequestBuilder<Drawable> load = com.bumptech.glide.Glide.with(getContext()).load(uri);
            load.apply(new com.bumptech.glide.request.RequestOptions().error(R.drawable.emptyimage_m));
            load.into(imageView);

        }

        return imageView;

    }

    public PaperQuestionAdapter2(Context context, List<PaperBody> paperBodies, List<PaperAnsBody> answers, String answerMode) {
        // super receives paperBodies, so the ArrayAdapter's count and items come from this same
        // list.
        super(context, 0, paperBodies);
        this.paperBodies = paperBodies;
        this.answerMode= answerMode;
        this.answers = answers;
        this.savedAnswers = answers;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // In review mode each question carries its own stored answers, so the field is swapped per
        // row; in answer mode the shared lists are only created when missing, so saveAnswer always
        // has a list to write into.
        if ("Y".equals(answerMode)) {
            answers = paperBodies.get(position).getPaperAnsBodies();
        }else{
            if (answers == null) {
                answers = new ArrayList<>();
            }

            if (savedAnswers == null) {
                savedAnswers = new ArrayList<>();
            }

        }

        // convertView is ignored and a new row is inflated each time, so no listener or added view
        // from an earlier row carries over.
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_paper_question_item, parent, false);
        final LinearLayout paperQuestionItem = convertView.findViewById(R.id.paperQuestionItem);
        String qustionTyp = paperBodies.get(position).getQustionTyp();
        TextView tvQIdx = convertView.findViewById(R.id.questionIndex);
        TextView tvQDesc = convertView.findViewById(R.id.questionDesc);
        TextView itemtitle =  convertView.findViewById(R.id.itemtitle);
        // Shows a 1-based counter: position 2 of 10 questions reads "3/10".
        tvQIdx.setText(position + 1 + "/" + paperBodies.size());
        tvQDesc.setText(paperBodies.get(position).getQuestionDesc());

        // Serialising the question to a JSONObject lets option fields be read by building key
        // names such as "answerCDesc".
        final JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(paperBodies.get(position)));
        final PaperBody paperBody = paperBodies.get(position);

        // Only a question flagged as first shows the section title; otherwise the text is cleared
        // so it does not linger.
        if (paperBody.isFirst()) {
            itemtitle.setVisibility(View.VISIBLE);
            itemtitle.setText(paperBody.getItemTitle());
        } else {
            itemtitle.setVisibility(View.GONE);
            itemtitle.setText("");
        }

        if (paperBody.getImgDescPath() != null && !paperBody.getImgDescPath().isEmpty()) {
            // The stored picture path is appended to the value of Urls.baseLoad.
            Uri uri = Uri.parse(Urls.baseLoad.getValue() + paperBody.getImgDescPath());
            ImageView imageView = createImageView(uri);
            paperQuestionItem.addView(imageView);
        }

        List<SpinnerData> optionList = new ArrayList<>();
        // Probes letters A to M, since 65 is 'A': i = 2 gives 'C' and the key "answerCDesc". A
        // missing field turns into the string "null" through String.valueOf, so both that and an
        // empty text skip the option, and each kept option keeps its own letter as its value.
        for (int i = 0; i < 13; i++) {

            char a = (char) (i + 65);

            SpinnerData spinnerData = new SpinnerData();
            String key = "answer"+a+"Desc";
            String key1 = String.valueOf(jsonObject.get(key));

            spinnerData.setValue(String.valueOf(a));
            spinnerData.setText(key1);

            if (!key1.isEmpty() && !"null".equals(key1)) {
                optionList.add(spinnerData);
            }
        }

        // Holds letter indexes, 0 for A up to 13 for N; the same numbers are later used as
        // positions among the option views.
        List<Integer> checkedIdxs = new ArrayList<>();
        if ("Y".equals(answerMode)) {
            if (answers != null && answers.size() > 0) {

                // fastjson leaves null fields out of its output by default, so only the ans
                // letters that were set are found and collected.
                JSONObject tmpJsonObject = JSON.parseObject(JSON.toJSONString(answers.get(0)));
                for (int i = 0; i < 14; i++) {
                    char a = (char) (i + 65);
                    Object o = tmpJsonObject.get("ans" + a);
                    if (o != null) {
                        checkedIdxs.add(i);
                    }
                }
            }

        }

        // When saved answers exist they take precedence: the list is rebuilt from the entry
        // matching this question, replacing the result above.
        if (savedAnswers != null && savedAnswers.size() > 0) {
            checkedIdxs  = new ArrayList<>();
            for (PaperAnsBody savedAnswer : savedAnswers) {

                if (savedAnswer.getPaperBodyId().equals(paperBodies.get(position).getPaperBodyId())) {
                    JSONObject tmpJsonObject = JSON.parseObject(JSON.toJSONString(savedAnswer));
                    for (int i = 0; i < 14; i++) {
                        char a = (char) (i + 65);

                        Object o = tmpJsonObject.get("ans"+a);
                        if (o != null) {
                            checkedIdxs.add(i);
                        }
                    }
                }

            }
        }

        //单选
        if ("1".equals(qustionTyp) || "4".equals(qustionTyp)) {

            // Types "1" and "4" render as single choice. Each button's tag is its letter, which
            // RadioCheckListener turns into the "ans" key, and each button gets its own listener
            // bound to this question.
            RadioGroup radioGroup = new RadioGroup(getContext());
            for (int i = 0; i < optionList.size(); i++) {
                RadioButton radioButton = new RadioButton(getContext());
                radioButton.setOnCheckedChangeListener(new RadioCheckListener(this, paperBody));
                radioButton.setTag(optionList.get(i).getValue());

                // With image answers the option text is an image path; button and picture share a
                // horizontal row 300 pixels high, which is why RadioCheckListener climbs two
                // parents to reach the group.
                if ("Y".equals(paperBody.getIsAnswerImg())) {
                    LinearLayout linearLayout = new LinearLayout(getContext());
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 300));
                    linearLayout.addView(radioButton);

                    Uri uri = Uri.parse(Urls.baseLoad.getValue() + optionList.get(i).getText());
                    ImageView imageView = createImageView(uri);
                    linearLayout.addView(imageView);

                    radioGroup.addView(linearLayout);
                } else if ("Y".equals(paperBody.getIsAnswerLink())) {
                    LinearLayout linearLayout = new LinearLayout(getContext());
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    radioButton.setText(optionList.get(i).getText());
                    // Zero width with weights 6 and 1 splits the row so the option text takes six
                    // sevenths and the "查看" button one seventh.
                    LinearLayout.LayoutParams radioLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                    radioLayoutParams.weight = 6;
                    radioButton.setLayoutParams(radioLayoutParams);
                    radioButton.setPadding(0, 0, 20, 0);

                    Button button = new Button(getContext());
                    LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(0, DisplayUtil.dip2px(getContext(), 30.0F));
                    buttonLayoutParams.weight = 1;
                    button.setLayoutParams(buttonLayoutParams);
                    button.setBackgroundResource(R.drawable.background_button_default);
                    button.setText("查看");
                    button.setTextColor(Color.WHITE);
                    button.setTextSize(14);
                    final String value = optionList.get(i).getValue();
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On tap, the option's "answer" plus letter plus "Url" field is read
                            // from the question and passed to PaperQuestionOptionActivity under
                            // the extra key shown.
                            JSONObject tmpJsonObject = JSON.parseObject(JSON.toJSONString((paperBody)));

                            String optionUrl = tmpJsonObject.get("answer"+ value +"Url").toString();

                            Intent intent = new Intent(getContext(), PaperQuestionOptionActivity.class);
                            intent.putExtra("com.valnovo.macfamily.acitivity.PaperQuestionOptionFragment.option_url", optionUrl);
                            getContext().startActivity(intent);
                        }
                    });
                    linearLayout.addView(radioButton);
                    linearLayout.addView(button);

                    radioGroup.addView(linearLayout);
                } else {
                    radioButton.setText(optionList.get(i).getText());
                    radioGroup.addView(radioButton);
                }


            }
            paperQuestionItem.addView(radioGroup);

            // With no options the empty group stays and nothing below runs, since the later code
            // reads the last option.
            if (optionList.size() == 0) {
                return convertView;
            }

            // Only a last option whose text is exactly "其它^" gets the free-text field; it is
            // tagged "other" so the listeners can find it, and it stays hidden until that option
            // is chosen.
            if ("其它^".equals(optionList.get(optionList.size() -1).getText())) {
                EditText editText = new EditText(getContext());
                editText.setTag("other");
                editText.setVisibility(View.GONE);
                paperQuestionItem.addView(editText);
            }

            // Review mode with a stored answer: every button, or the first child of each wrapper
            // row, is made unclickable so the shown answer cannot be changed.
            if ("Y".equals(answerMode)) {
                if (answers != null && answers.size() > 0) {
                    radioGroup.setClickable(false);
                    for (int i = 0; i < radioGroup.getChildCount(); i++) {
                        if (radioGroup.getChildAt(i) instanceof RadioButton) {
                            ((RadioButton)radioGroup.getChildAt(i)).setClickable(false);
                        } else if (radioGroup.getChildAt(i) instanceof LinearLayout){
                            ((LinearLayout)radioGroup.getChildAt(i)).getChildAt(0).setClickable(false);
                        }
                    }

                    // Only the first checked index is used, and it doubles as the child position:
                    // index 2 (C) checks the third row.
                    if (checkedIdxs.isEmpty()) {
                        // No option was recorded for this answer, so nothing is checked.
                    } else if (radioGroup.getChildAt(checkedIdxs.get(0)) instanceof LinearLayout) {
                        ((RadioButton)((LinearLayout)radioGroup.getChildAt(checkedIdxs.get(0))).getChildAt(0)).setChecked(true);
                    } else {
                        ((RadioButton)radioGroup.getChildAt(checkedIdxs.get(0))).setChecked(true);
                    }

                    // When the checked option is the last, "其它^" one, the text stored under its
                    // letter in the row's first answer is shown in the disabled field.
                    if ("其它^".equals(optionList.get(optionList.size() -1).getText()) && !checkedIdxs.isEmpty()) {

                        int idx = checkedIdxs.get(0);
                        if ( idx == optionList.size() -1) {
                            JSONObject tmpJsonObject = JSON.parseObject(JSON.toJSONString((answers.get(0))));
                            EditText otherEdit= paperQuestionItem.findViewWithTag("other");
                            if (otherEdit != null) {
                                otherEdit.setVisibility(View.VISIBLE);
                                String s = tmpJsonObject.get("ans" + optionList.get(optionList.size() - 1).getValue()).toString();
                                otherEdit.setText(tmpJsonObject.get("ans" + optionList.get(optionList.size() - 1).getValue()).toString());
                                otherEdit.setEnabled(false);
                            }
                        }
                    }
                }

            }

            // This restore runs in either mode whenever a saved answer matched. The "other" text
            // is written before the button is checked, because setChecked fires
            // RadioCheckListener, which in mode "N" copies the field's text into the answer and
            // saves it.
            if (savedAnswers != null && savedAnswers.size() > 0 &&  checkedIdxs.size() > 0) {
                for (PaperAnsBody savedAnswer : savedAnswers) {
                    if (savedAnswer.getPaperBodyId().equals(paperBodies.get(position).getPaperBodyId())){
                        if ("Y".equals(savedAnswer.getIsOther())) {
                            if (radioGroup.getParent() instanceof LinearLayout) {
                                LinearLayout tmpLinearLayout = ((LinearLayout)radioGroup.getParent());
                                View other = tmpLinearLayout.findViewWithTag("other");
                                if (other != null) {
                                    EditText editText = (EditText)other;
                                    JSONObject tmpJsonObject = JSON.parseObject(JSON.toJSONString(savedAnswer));
                                    char a = (char) (checkedIdxs.get(0) + 65);
                                    String otherStr = tmpJsonObject.get("ans"+a).toString();
                                    // A stored "Y" is the plain checked marker with no typed text,
                                    // so the field is left empty.
                                    if ("Y".equals(otherStr)) {
                                        editText.setText("");
                                    } else {
                                        editText.setText(otherStr);
                                    }

                                }
                            }

                        }
                    }
                }
                // Checking here replays the saved choice through the listener, which also shows
                // the "other" field when that option is the one chosen.
                if (radioGroup.getChildAt(checkedIdxs.get(0)) instanceof LinearLayout) {
                    ((RadioButton)((LinearLayout)radioGroup.getChildAt(checkedIdxs.get(0))).getChildAt(0)).setChecked(true);
                } else {
                    ((RadioButton)radioGroup.getChildAt(checkedIdxs.get(0))).setChecked(true);
                }
            }

            //多选
        } else if ("2".equals(qustionTyp)) {

            PaperAnsBody paperAnsBody = new PaperAnsBody();
            paperAnsBody.setPaperBodyId(paperBody.getPaperBodyId());
            JSONObject ansJson = JSON.parseObject(JSON.toJSONString(paperAnsBody));

            // For multi-choice questions each option gets its own wrapper LinearLayout in the
            // container, and CheckBoxCheckListener expects to find exactly that wrapper one or two
            // parents above the box.
            for (int i = 0; i < optionList.size(); i++) {
                LinearLayout linearLayout = new LinearLayout(getContext());
                CheckBox checkBox = new CheckBox(getContext());
                checkBox.setTag(optionList.get(i).getValue());
                checkBox.setOnCheckedChangeListener(new CheckBoxCheckListener(this, paperBody));

                // Image options put the box and its picture in a RelativeLayout 300 pixels high
                // inside the wrapper.
                if ("Y".equals(paperBody.getIsAnswerImg())) {
                    RelativeLayout relativeLayout = new RelativeLayout(getContext());
                    relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 300));

                    Uri uri = Uri.parse(Urls.baseLoad.getValue() + optionList.get(i).getText());
                    relativeLayout.addView(checkBox);
                    ImageView imageView = createImageView(uri);

                    relativeLayout.addView(imageView);
                    linearLayout.addView(relativeLayout);
                } else if ("Y".equals(paperBody.getIsAnswerLink())) {
                    LinearLayout linearLayout1 = new LinearLayout(getContext());
                    linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
                    checkBox.setText(optionList.get(i).getText());
                    LinearLayout.LayoutParams radioLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                    radioLayoutParams.weight = 6;
                    checkBox.setLayoutParams(radioLayoutParams);
                    checkBox.setPadding(0, 0, 20, 0);

                    Button button = new Button(getContext());
                    LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(0, DisplayUtil.dip2px(getContext(), 30.0F));
                    buttonLayoutParams.weight = 1;
                    button.setLayoutParams(buttonLayoutParams);
                    button.setBackgroundResource(R.drawable.background_button_default);
                    button.setText("查看");
                    button.setTextColor(Color.WHITE);
                    button.setTextSize(14);
                    final String value = optionList.get(i).getValue();
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JSONObject tmpJsonObject = JSON.parseObject(JSON.toJSONString((paperBody)));

                            String optionUrl = tmpJsonObject.get("answer"+ value +"Url").toString();

                            Intent intent = new Intent(getContext(), PaperQuestionOptionActivity.class);
                            intent.putExtra("com.valnovo.macfamily.acitivity.PaperQuestionOptionFragment.option_url", optionUrl);
                            getContext().startActivity(intent);
                        }
                    });
                    linearLayout1.addView(checkBox);
                    linearLayout1.addView(button);

                    linearLayout.addView(linearLayout1);
                } else {
                    checkBox.setText(optionList.get(i).getText());
                    checkBox.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT));
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    linearLayout.addView(checkBox);
                    // The "other" field goes into the last option's wrapper, so only that box
                    // reaches it through its own parent when text is restored below.
                    if ("其它^".equals(optionList.get(optionList.size() -1).getText()) && i == optionList.size() - 1) {
                        EditText editText = new EditText(getContext());
                        editText.setTag("other");
                        editText.setVisibility(View.GONE);
                        linearLayout.addView(editText);
                    }

                }

                paperQuestionItem.addView(linearLayout);
                if ("Y".equals(answerMode)) {
                    if (answers != null && answers.size() > 0) {

                        // A box is checked when its position equals one of the stored letter
                        // indexes: stored ansA and ansC check positions 0 and 2.
                        for (Integer idx : checkedIdxs) {

                            checkBox.setClickable(false);
                            if (i == idx) {
                                checkBox.setChecked(true);
                            }
                        }


                        JSONObject tmpJsonObject = null;

                        // The "other" text is shown only when the highest checked index is the
                        // last option, the "其它^" one.
                        if ("其它^".equals(optionList.get(optionList.size() -1).getText()) && !checkedIdxs.isEmpty() && checkedIdxs.get(checkedIdxs.size() -1) == optionList.size() -1) {
                            tmpJsonObject = JSON.parseObject(JSON.toJSONString((answers.get(0))));
                            EditText otherEdit= paperQuestionItem.findViewWithTag("other");
                            if (otherEdit != null) {
                                otherEdit.setVisibility(View.VISIBLE);
                                otherEdit.setText(tmpJsonObject.get("ans" + optionList.get(optionList.size() - 1).getValue()).toString());
                                otherEdit.setEnabled(false);
                            }
                        }

                    }
                } else if ("N".equals(answerMode)) {
                    // Answer-mode restore, run for each box. The saved "other" text is filled in
                    // first, taking its letter from the highest checked index. The box is then
                    // checked, which fires CheckBoxCheckListener and saves the answer together
                    // with that text.
                    if (savedAnswers != null && savedAnswers.size() > 0 && checkedIdxs.size() > 0) {

                        for (PaperAnsBody savedAnswer : savedAnswers) {
                            if (savedAnswer.getPaperBodyId().equals(paperBodies.get(position).getPaperBodyId())){
                                if ("Y".equals(savedAnswer.getIsOther())) {
                                    if (checkBox.getParent() instanceof LinearLayout) {
                                        LinearLayout tmpLinearLayout = ((LinearLayout)checkBox.getParent());
                                        View other = tmpLinearLayout.findViewWithTag("other");
                                        if (other != null) {
                                            EditText editText = (EditText)other;
                                            JSONObject tmpJsonObject = JSON.parseObject(JSON.toJSONString(savedAnswer));
                                            char a = (char) (checkedIdxs.get(checkedIdxs.size() -1) + 65);
                                            String otherStr = tmpJsonObject.get("ans"+a).toString();
                                            if ("Y".equals(otherStr)) {
                                                editText.setText("");
                                            } else {
                                                editText.setText(otherStr);
                                            }

                                        }
                                    }

                                }
                            }
                        }

                        for (Integer idx : checkedIdxs) {
                            if (i == idx) {
                                checkBox.setChecked(true);
                            }
                        }

                    }
                }
            }

            //文本框
        } else if ("3".equals(qustionTyp)) {
            // Type "3" is free text, stored in the ansA field.
            EditText editText = new EditText(getContext());
            paperQuestionItem.addView(editText);

            PaperAnsBody body = new PaperAnsBody();
            body.setPaperBodyId(paperBody.getPaperBodyId());

            // Review mode shows ansA of the row's first answer in a field that cannot take focus,
            // and returns before any watcher is attached.
            if ("Y".equals(answerMode)) {
                if (answers != null && answers.size() > 0) {
                    editText.setText(answers.get(0).getAnsA());
                    editText.setCursorVisible(false);
                    editText.setFocusable(false);
                    editText.setFocusableInTouchMode(false);
                    return convertView;
                }
            }

            if ("N".equals(answerMode)) {
                String a = null;
                if (savedAnswers != null && savedAnswers.size() > 0) {
                    for (PaperAnsBody answer : answers) {
                        if (answer.getPaperBodyId().equals(paperBodies.get(position).getPaperBodyId())) {
                            editText.setText(answer.getAnsA());
                            a = answer.getAnsA();
                        }
                    }
                }

                // With no stored entry for this question, an empty-text body is added, so the
                // question has an entry in answers even if the user never types.
                if (a == null) {
                    body.setAnsA("");
                    answers.add(body);
                }

                // Input is capped at 200 characters.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});

                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The same body object is changed on each keystroke and put back, so after
                        // every edit both lists hold that object for this question.
                        body.setAnsA(s.toString());

                        if (answers.size() > 0) {
                            // Every entry with this paperBodyId is removed; stepping i back after
                            // a removal keeps the loop from skipping the element that shifts into
                            // slot i.
                            for (int i = 0; i < answers.size(); i++) {
                                if (answers.get(i).getPaperBodyId().equals(paperBody.getPaperBodyId())) {
                                    answers.remove(i);
                                    i--;
                                }
                            }
                        }

                        answers.add(body);


                        // Only the last matching saved entry is removed; tmp starts as a new,
                        // unlisted body for the case where nothing matches.
                        if (savedAnswers.size() > 0) {
                            PaperAnsBody tmp = new PaperAnsBody();
                            for (PaperAnsBody savedAnswer : savedAnswers) {
                                if (savedAnswer.getPaperBodyId().equals(paperBody.getPaperBodyId())) {
                                    tmp = savedAnswer;
                                }
                            }

                            savedAnswers.remove(tmp);
                        }

                        savedAnswers.add(body);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }

        }

        return convertView;
    }

    /**
     * In mode "Y" this is whichever row's list getView assigned most recently.
     */
    public List<PaperAnsBody> getAnswers() {
        return answers;
    }

    /**
     * Replaces a question's stored answer in both lists with objects parsed from ansJson. Each
     * list gets its own parsed copy, so later changes to ansJson, such as those from an "other"
     * text watcher, reach the lists only through another call here.
     */
    public void saveAnswer(PaperBody paperBody, JSONObject ansJson) {
        //先清除原有的答案
        if (answers.size() > 0) {
            PaperAnsBody tmp = new PaperAnsBody();
            // The last entry with a matching id is the one removed; when none matches, tmp is a
            // fresh body that was never added to the list.
            for (PaperAnsBody answer : answers) {
                if (answer.getPaperBodyId().equals(paperBody.getPaperBodyId())) {
                    tmp = answer;
                }
            }

            answers.remove(tmp);
        }

        answers.add(JSON.parseObject(ansJson.toJSONString(), PaperAnsBody.class));


        // When answers and savedAnswers are the same list, as the constructor sets them up, this
        // pass works on the list just updated above.
        if (savedAnswers.size() > 0) {
            PaperAnsBody tmp = new PaperAnsBody();
            for (PaperAnsBody answer : savedAnswers) {
                if (answer.getPaperBodyId().equals(paperBody.getPaperBodyId())) {
                    tmp = answer;
                }
            }

            savedAnswers.remove(tmp);
        }

        savedAnswers.add(JSON.parseObject(ansJson.toJSONString(), PaperAnsBody.class));
    }

}
