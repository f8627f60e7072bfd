/*
 * Shows a vote paper and submits the user's choices. onCreateView reads the paper number, joined
 * flag and real-name flag from the activity intent. It starts loading through VoteAnswersLoader
 * after a login check and hides the submit button if the user already voted. Tapping submit runs a
 * second login check that picks the endpoint. submitVotes then checks the answers against the
 * paper's vote limit and POSTs them along with paperNo, siteNo and terminalNo.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.adapter.PaperQuestionAdapter;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PaperAnsBody;
import com.valnovo.macfamily.bean.PaperHead;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.DeviceIdProvider;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.IntCallback;
import com.valnovo.macfamily.util.RequestType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import text.JsonHelper;

public class VoteFragment extends BaseFragment {

	ListView voteList;
	TextView titleView;
	List<PaperAnsBody> answers;
	/**
	 * Set only in the submit click handler, right before submitVotes is called.
	 */
	String submitUrl;
	PaperHead paper;
	String paperNo;
	String isJoined;
	/**
	 * The "Y" default is overwritten in onCreateView by the intent extra, which may be null; null
	 * then selects the terminal-number endpoint.
	 */
	String isRealName = "Y";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		getActivity().setTitle("投票");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Bundle bundle = getActivity().getIntent().getExtras();
		paperNo = bundle
				.getString("com.valnovo.macfamily.activity.PaperQuestionFragment.paperNo");
		isJoined = bundle
				.getString("com.valnovo.fujinfamily.activity.PaperDetailFragment.isJoined");
		isRealName = bundle.getString("com.valnovo.macfamily.activity.PaperQuestionFragment.isRealName");
		View root = inflater.inflate(R.layout.fragment_vote_item, null);
		voteList = (ListView) root.findViewById(R.id.paperQuestion);
		titleView = (TextView) root.findViewById(R.id.voteTitle);
		final Button submitBtn = (Button) root.findViewById(R.id.btnPostAnswers);

		// The loader gets this fragment; submitVotes does nothing until the list has an adapter
		// and paper is set.
		AppUtil2.checkLogin(getActivity(), new VoteAnswersLoader(this));
		
        // Stretch the list to the summed height of all its items
        ListAdapter listAdapter = voteList.getAdapter();   
        if (listAdapter != null) {   
            int totalHeight = 0;   
            for (int i = 0; i < listAdapter.getCount(); i++) {   
                View listItem = listAdapter.getView(i, null, voteList);   
                // Measuring with zero specs means unspecified size, so each item reports its
                // natural height.
                listItem.measure(0, 0);   
                totalHeight += listItem.getMeasuredHeight();   
            }   
  
            ViewGroup.LayoutParams params = voteList.getLayoutParams();   
            int dividerHeight = voteList.getDividerHeight();
            params.height = totalHeight+ (dividerHeight*(listAdapter.getCount()-1));   
  
            voteList.setLayoutParams(params);   
        }
		
		if ("Y".equals(isJoined)) {
			submitBtn.setVisibility(View.GONE);
		}
		
		submitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppUtil2.checkLogin(VoteFragment.this.getActivity(), new IntCallback() {
					
					@Override
					public void onValue(int value) {
		                // Only a value of exactly 1 counts as logged in. The user-number endpoint
		                // is used only then and only when isRealName is "Y"; every other case
		                // falls back to the terminal-number endpoint.
		                int val = value == 1 ? 1 : 0;
		                if(val != 0) {
		                	if("Y".equals(isRealName)) {
		                		submitUrl = Urls.saveVoteAnswersByUserNo.getValue();
		                	}else {
		                		submitUrl = Urls.saveVoteAnswersByTerminalNo.getValue();
		                	}
		                }else {
		                	submitUrl = Urls.saveVoteAnswersByTerminalNo.getValue();
		                }		            
		                submitVotes();
					}
				});
			}
		});
		
		return root;
	}

	public void submitVotes() {
		PaperQuestionAdapter adapter = (PaperQuestionAdapter) voteList
				.getAdapter();
		// Returns silently while the list has no adapter or the paper has not arrived.
		if (adapter == null || paper == null) {
			return;
		}

		List<PaperAnsBody> answers = adapter.getAnswers();
		if (answers == null || answers.size() == 0) {
			Toast.makeText(getActivity(), "请先进行投票！", Toast.LENGTH_SHORT).show();
			return;
		}

		// A null maximum means no cap. With a maximum of 3 and 4 selected answers, a toast asks
		// the user to choose again and nothing is sent.
		if(paper.getMaxVoteNum() != null && answers.size() > paper.getMaxVoteNum().intValue()){
			Toast.makeText(getActivity(), 
					JsonHelper.newBuilder("最多可投")
					.append(paper.getMaxVoteNum())
					.append("张票，请重新选择！").toString(), 
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("paperNo", paperNo);
		params.put("siteNo", AppUtil2.loadLoginUser(getActivity())
				.getSiteNo());
		params.put("terminalNo", DeviceIdProvider.getDeviceId(getActivity()));

		Gson gson = new GsonBuilder().create();

		// The answers are serialized with Gson and re-parsed by fastjson, then sent as the body
		// {"paperAnsBodies": [...]}.
		JSONArray body = JSON
				.parseArray(gson.toJson(answers).toString());
		JSONObject bodyObj = new JSONObject();
		bodyObj.put("paperAnsBodies", body);

		HttpJsonAsyncOptions op = new HttpJsonAsyncOptions(true, "正在提交...",
				true, RequestType.POST, submitUrl, params, bodyObj,
				AppUtil2.getToken(getActivity()), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
					@Override
					public void callback(boolean result, String message, HttpJsonAsyncOptions op) {
						// On success the activity finishes with RESULT_OK; a failed submit does
						// nothing here and leaves the screen open.
						if (result) {
							Toast.makeText(getActivity(), "您的投票已提交，感谢您的参与！", Toast.LENGTH_SHORT).show();
							getActivity().setResult(Activity.RESULT_OK);
							getActivity().finish();
						}
					}
				});
		HttpJsonTask.launch(getActivity(), op);
	}

}
