/*
 * Lets the user rate and review one courseware item and posts the review to the server. onCreate
 * reads the course number, title and cover image path from the host activity's intent.
 * onCreateView binds the rating bar, the comment box and the submit button, and loads the cover
 * image. onClick checks the rating and the comment, then sends them with the user's token and
 * hands the response to ScoreResultCallback; it reads views bound in onCreateView, so that method
 * must have run first.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.http.HttpJsonAsyncTask;
import com.valnovo.macfamily.util.AppUtil2;

import java.util.HashMap;

public class CourseEvaluationFragment extends CcmFragment  implements View.OnClickListener{

    private EditText comment_edit;
    private RatingBar ratingBar;
    private float score = 0;
    private String comment = null;
    private String courseNo;
    private String courseTitle;
    private String imageUrl;
  
   @Override
   public void onClick(View view) {
	   if(view.getId() == R.id.evalution_submit){
		   
		   // A zero rating or an empty comment stops submission with a toast, so neither is ever
		   // sent to the server.
		   score = ratingBar.getRating();
		   comment = comment_edit.getText().toString();
		   if(score == 0){
			   Toast.makeText(getActivity(), "评分不能为0", Toast.LENGTH_SHORT).show();
			   return;			   
		   }
		   if(comment == null || "".equals(comment)){
			   Toast.makeText(getActivity(), "评论不能为空", Toast.LENGTH_SHORT).show();
			   return;
		   }
		   
           // Chinese characters count as two, everything else as one
           int count = 0;
           
           String text = comment;
           // Each character in the CJK range U+4E00 to U+9FA5 adds 2 and any other character adds
           // 1, so "你好ab" counts 2+2+1+1 = 6; a surrogate pair is visited as two separate chars.
           for (int i = 0; i < text.length();i++) {
               String temp = text.substring(i, i + 1);
               if (temp.matches("[\u4E00-\u9FA5]")) {
                   count+=2;
               } else {
                   count++;
               }
           }
           // 200 CJK characters give exactly 400 and pass, while 201 give 402 and are rejected.
           if(count>400){
        	   Toast.makeText(getActivity(), "中文评论不能超过200个字，英文评论不能超过400个字符", Toast.LENGTH_SHORT).show();
        	   return;
        	   
           }
		   
	        // The score goes in as a Float boxed from the rating bar value, next to the course
	        // number and the raw comment text.
	        HashMap<String, Object> postData = new HashMap<String, Object>();
	        postData.put("coursewareNo", courseNo);
	        postData.put("scoreNum", score);
	        postData.put("userComment", comment);

	      // The endpoint path comes from a string resource and the token from AppUtil2, and the
	      // reply goes to a ScoreResultCallback that is given this fragment.
	      HttpJsonAsyncTask.startWithProgress(true, getActivity(), new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.POST, getString(R.string.addCoursewareComment),
	        		postData,null, AppUtil2.getToken(getActivity()), new ScoreResultCallback(this)));
	   }
   }
	  
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	                setHasOptionsMenu(true);
	                getActivity().setTitle("课程评价");
	       // Any extra missing from the intent leaves its field null; a null or empty title is
	       // simply not shown.
	       Intent intent =   getActivity().getIntent();
	       if(intent != null){
	    	   courseNo =  intent.getStringExtra("com.valnovo.fujinfamily.ccm.activity.fragment.EvolutionFragment.course_no");
	    	   courseTitle =  intent.getStringExtra("com.valnovo.fujinfamily.ccm.activity.fragment.EvolutionFragment.title");
	    	   imageUrl =  intent.getStringExtra("com.valnovo.fujinfamily.ccm.activity.fragment.EvolutionFragment.image_url");
	       }
	      
	    }

	    @Override
	    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
	                             Bundle savedInstanceState) {
	        
	        View rootView = inflater.inflate(R.layout.fragment_evalution, container, false);
	        
	        ImageView imageView = (ImageView) rootView.findViewById(R.id.coverImage);
	        TextView textView =  (TextView) rootView.findViewById(R.id.coursewareTitle);
	        ratingBar = (RatingBar) rootView.findViewById(R.id.evalution_rating);
	        comment_edit = (EditText) rootView.findViewById(R.id.evlution_content);
	        TextView submitView = (TextView) rootView.findViewById(R.id.evalution_submit);
	        submitView.setOnClickListener(this);
	        if(courseTitle != null && !"".equals(courseTitle)){
	        	textView.setText(courseTitle);
	        }
	        // The cover URL is the configured image base URL followed by the path from the intent,
	        // and if loading fails Glide shows pro_no_img instead.
	        RequestBuilder<Drawable> requestBuilder = Glide.with(getActivity()).
	        		load(getString(R.string.imgBaseUrl) + imageUrl);
	        RequestOptions options = new RequestOptions();
	        requestBuilder.apply(options.error(R.drawable.pro_no_img));
	        requestBuilder.into(imageView);
	        
	        return rootView;
	    }
	    
	    @Override
	    public boolean onOptionsItemSelected(MenuItem menuItem) {
	        int id = menuItem.getItemId();
	        // The toolbar up arrow closes the whole host activity, and the call still falls
	        // through to the superclass.
	        if (id == android.R.id.home) {
	        	  getActivity().finish();
	        }
	        return super.onOptionsItemSelected(menuItem);
	    }
	    
	}
