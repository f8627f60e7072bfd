/*
 * Shows a vote paper's questions as rows, each with a check box and either an answer image or a
 * text with a view button. The answers list is the shared state between rows. In view mode ("Y"),
 * getView replaces it with the current row's own answer list. In any other mode, one list collects
 * a PaperAnsBody for every checked question across all rows, up to maxVotes, and getAnswers hands
 * it to the caller. Rebinding a row first restores its check box from answers and then reattaches
 * the listener that edits answers.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.VoteItemOptionActivity;
import com.valnovo.macfamily.bean.PaperAnsBody;
import com.valnovo.macfamily.bean.PaperBody;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.SystemUtil;
import com.valnovo.macfamily.util.ViewHolder;
import outline.text.concat.util.StringConcat;

import java.util.ArrayList;
import java.util.List;
import com.valnovo.macfamily.util.DisplayUtil;

public class PaperQuestionAdapter extends ArrayAdapter<PaperBody> {
    private List<PaperBody> papers;
    /**
     * Holds the selected answers. In edit mode, a new empty list is created on the first getView
     * call if none was passed in.
     */
    private List<PaperAnsBody> answers;
    private String answerFlag;
    /**
     * This is the upper bound on answers.size() that is checked each time a box is ticked.
     */
    private int maxVotes;

    public PaperQuestionAdapter(Context context, List<PaperBody> datas, List<PaperAnsBody> ansDatas, String answerFlag, int voteCount) {
        super(context, 0, datas);
        papers = datas;
        this.answerFlag = answerFlag;
        answers = ansDatas;
        maxVotes = voteCount;
    }

    public List<PaperAnsBody> getAnswers() {
        return answers;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // In view mode answers is reassigned on every getView call, so afterwards it holds the
        // last bound row's list, and that is what getAnswers returns.
        if ("Y".equals(answerFlag)) {
            answers = papers.get(position).getPaperAnsBodies();
        } else {
            if (answers == null)
                answers = new ArrayList<>();
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_vote_question_item, parent, false);
        }

        ViewHolder holder = ViewHolder.get(convertView);

        final CheckBox checkBox = (CheckBox) holder.findView(R.id.questionCbox);
        final TextView qDesc = (TextView) holder.findView(R.id.questionDesc);

        final LinearLayout paperQuestionItem = (LinearLayout) holder.findView(R.id.paperQuestionItem);
        // The option content is rebuilt from scratch on every bind; otherwise a recycled row would
        // keep the previous question's image or button.
        paperQuestionItem.removeAllViews();
        final PaperBody paperBody = papers.get(position);

        qDesc.setText(paperBody.getQuestionDesc());
        // The previous listener is cleared before the checked state is restored from answers, so
        // restoring the state does not change answers.
        checkBox.setOnCheckedChangeListener(null);
        // In view mode ("Y") answers is the row's own list, which is null for an unanswered row.
        boolean answered = false;
        if (answers != null) {
            for (PaperAnsBody pab : answers) {
                if (pab.getPaperBodyId().equals(paperBody.getPaperBodyId()))
                    answered = true;
            }
        }
        checkBox.setChecked(answered);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    // Checking a box when answers already holds maxVotes entries shows a toast and
                    // unchecks the box; with maxVotes 3 the toast reads "最多只能投3票！". Unchecking
                    // re-enters this listener through the else branch.
                    if(answers.size() >= maxVotes) {
                        Toast.makeText(getContext(), StringConcat.builderOf("最多只能投").append(maxVotes).append("票！").toString(), Toast.LENGTH_SHORT).show();
                        buttonView.setChecked(false);
                        return;
                    }
                    PaperAnsBody pAnsBody = new PaperAnsBody();
                    pAnsBody.setPaperBodyId(paperBody.getPaperBodyId());
                    pAnsBody.setAnsA("Y");
                    answers.add(pAnsBody);
                } else {
                    // Unchecking removes the last answer whose paper body id matches this
                    // question. If none matches, remove is called with the fresh object created
                    // below.
                    if(answers.size() <= 0)
                        return;
                    PaperAnsBody pAnsBody = new PaperAnsBody();
                    for (PaperAnsBody pab : answers) {
                        if(pab.getPaperBodyId().equals(paperBody.getPaperBodyId()))
                            pAnsBody = pab;
                    }
                    answers.remove(pAnsBody);
                }
            }
        });

        if ("Y".equals(paperBody.getIsAnswerImg())) {
            String answerADesc = paperBody.getAnswerADesc();
            if(answerADesc.length()>0) {
                // An "m" directory is inserted before the file name, so "a/b/c.jpg" becomes
                // "a/b/m/c.jpg". The result is then appended to the Urls.loadImage prefix.
                answerADesc = StringConcat.concat(answerADesc.substring(0, answerADesc.lastIndexOf("/")),
                        "/m",
                        answerADesc.substring(answerADesc.lastIndexOf("/")));
                String imgUrl = Urls.loadImage.getImageValue();
                imgUrl += answerADesc;

                ImageView imageView = new ImageView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setOnClickListener(new ImageZoomClickListener(this, imgUrl));

                // Off Wi-Fi with isImageRefEnabled on, only the placeholder drawable is shown.
                // Otherwise the URL is fetched, with the same drawable used as the error image.
                if(!SystemUtil.isWifiConnected(getContext()) && AppUtil2.isImageRefEnabled(getContext())) {
                    Glide.with(getContext()).load(R.drawable.emptyimage_m).into(imageView);
                } else if (imgUrl != null && !"".equals(imgUrl)) {
                    RequestBuilder<Drawable> reqBuilder = Glide.with(getContext()).load(imgUrl);
                    reqBuilder.apply(new RequestOptions().error(R.drawable.emptyimage_m)).into(imageView);
                }
                paperQuestionItem.addView(imageView);
            }
        } else if ("Y".equals(paperBody.getIsAnswerLink())) {
            Button button = new Button(getContext());
            // Zero widths with weights of 1 and 6 split the row, giving the text six sevenths and
            // the button one seventh.
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(0,
                    DisplayUtil.dip2px(getContext(), 30f));
            btnParams.weight=1;
            button.setLayoutParams(btnParams);
            button.setBackgroundResource(R.drawable.background_button_default);
            button.setText("查看");
            button.setTextColor(Color.WHITE);
            button.setTextSize(14);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is read at click time and passed to VoteItemOptionActivity under the
                    // extra key on the next lines.
                    String optionUrl = paperBody.getAnswerAUrl();
                    Intent intent = new Intent(getContext(), com.valnovo.macfamily.activity.VoteItemOptionActivity.class);
                    intent.putExtra("com.valnovo.fujinfamily.acitivity.PaperQuestionOptionFragment.option_url", optionUrl);
                    getContext().startActivity(intent);
                }
            });

            TextView textView = new TextView(getContext());
            LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(txtParams);
            // Setting the weight after setLayoutParams still applies, because the view holds this
            // same params object.
            txtParams.weight = 6f;
            textView.setText(paperBody.getAnswerADesc());
            textView.setPadding(0, 0, 20, 0);

            paperQuestionItem.addView(textView);
            paperQuestionItem.addView(button);
        }

        return convertView;
    }
}
