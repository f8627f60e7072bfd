/*
 * Lets the user rate a courseware item and write a comment on it, then posts both to the comment
 * endpoint. onCreate reads the course number, title and cover image path from the hosting
 * activity's intent. onCreateView then shows the title and cover and wires the submit button to
 * onClick. onClick checks the rating and the text, and only when both pass does it build the form
 * and send it with the session token, handing the server's answer to CommentSubmitCallback.
 */
package com.valnovo.macfamily.ccm.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.http.HttpJsonAsyncTask;
import com.valnovo.macfamily.util.SessionUtil;

import java.util.HashMap;

public class EvolutionFragment extends CcmFragment implements View.OnClickListener{


    private RatingBar ratingBar;
    private EditText contentInput;
    /**
     * Refreshed from the rating bar on every submit; 0 means no star was chosen, and sending is
     * blocked.
     */
    private float score = 0.0F;
    private String courseNo;
    private String courseTitle;
    private String imageUrl;
    private String comment = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_evalution, container, false);
        ImageView coverImage = (ImageView)rootView.findViewById(R.id.coverImage);
        TextView coursewareTitle = (TextView)rootView.findViewById(R.id.coursewareTitle);

        // 评分
        ratingBar = (RatingBar)rootView.findViewById(R.id.evalution_rating);

        // 评论输入框
        contentInput = (EditText)rootView.findViewById(R.id.evlution_content);

        TextView evolution_submit = (TextView)rootView.findViewById(R.id.evalution_submit);
        evolution_submit.setOnClickListener(this);

        // The title view keeps its layout text when no title extra was passed or the title is
        // empty.
        if(courseTitle != null && !"".equals(courseTitle)){
            coursewareTitle.setText(courseTitle);
        }

        // The cover URL is the configured image base plus the path from the intent; if the load
        // fails, the placeholder drawable is shown instead.
        com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> imageRequest = Glide
                .with(getActivity())
                .load(getString(R.string.imgBaseUrl) + imageUrl);
        imageRequest.error(R.drawable.pro_no_img);
        imageRequest.into(coverImage);

        return rootView;
    }



    @Override
    public void onClick(View v) {
        int vid = v.getId();

        if(vid == R.id.evalution_submit){
            score = ratingBar.getRating();
            comment = contentInput.getText().toString();

            // The checks run in order (no rating, then empty text, then weighted length), so only
            // the first rule that fails is reported.
            if(score == 0){
                Toast.makeText(getActivity(),"",Toast.LENGTH_SHORT).show();
            }else if(comment == null || "".equals(comment)){
                Toast.makeText(getActivity(),"评论不能为空",Toast.LENGTH_SHORT).show();
            }else{

                // Weighted length: each character adds 2 if it matches the pattern and 1
                // otherwise. A text whose weights add up to 400 is accepted and one reaching 401
                // is rejected.
                int cnt = 0;
                for(int i=0; i<comment.length(); i++){
                    String temp = comment.substring(i,i+1);
                    if(temp.matches("")) cnt +=2;
                    else cnt++;
                }
                if(cnt > 400){
                    Toast.makeText(getActivity(),"中文评论不能超过200个字，英文评论不能超过400个字符",Toast.LENGTH_SHORT).show();
                    return;
                }

                // scoreNum is sent as the float read from the rating bar, for example 3.5 for
                // three and a half stars.
                HashMap<String,Object> formParams = new HashMap<>();
                formParams.put("coursewareNo",courseNo);
                formParams.put("scoreNum",score);
                formParams.put("userComment",comment);

                // true asks the task to show its own progress indicator; the callback receives
                // this fragment so it can react to the server's answer.
                HttpJsonAsyncTask.startWithProgress(true,
                        getActivity(),
                        new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.POST,
                                getString(R.string.addCoursewareComment),
                                formParams,
                                null,
                                SessionUtil.getToken((Context) getActivity()),
                                new CommentSubmitCallback(this)));
            }
        }
    }

    /**
     * Runs before onCreateView, so the three extras are in place when the title and cover are
     * filled; each stays null if the intent lacks it. These are the keys OpenAllEvolutionFragment
     * puts on the intent it starts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        getActivity().setTitle("");
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            courseNo = intent.getStringExtra("com.valnovo.fujinfamily.ccm.activity.fragment.EvolutionFragment.course_no");
            courseTitle = intent.getStringExtra("com.valnovo.fujinfamily.ccm.activity.fragment.EvolutionFragment.title");
            imageUrl = intent.getStringExtra("com.valnovo.fujinfamily.ccm.activity.fragment.EvolutionFragment.image_url");
        }
    }

    /**
     * Home finishes the hosting activity; the event is still passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }







}
