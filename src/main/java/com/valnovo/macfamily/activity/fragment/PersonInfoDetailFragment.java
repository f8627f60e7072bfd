/*
 * Presents five tappable rows, and each one opens a different personal-information editing
 * activity with request code 1. Every tap also sets the host activity's result to RESULT_OK at
 * once, before the child returns, so the host reports success to its own caller whatever the child
 * does. When a child then finishes with RESULT_OK, the host activity is closed shortly after.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.PersonBaseInfosActivity;
import com.valnovo.macfamily.activity.PersonContactInfosActivity;
import com.valnovo.macfamily.activity.PersonDegreeInfosActivity;
import com.valnovo.macfamily.activity.PersonMarrayInfosActivity;
import com.valnovo.macfamily.activity.PersonTelephoneInfosActivity;
import com.valnovo.macfamily.activity.base.BaseFragment;

public class PersonInfoDetailFragment extends BaseFragment {
	private LinearLayout infoOneLayout;
	private LinearLayout infoTwoLayout;
	private LinearLayout infoThreeLayout;
	private LinearLayout infoFourLayout;
	private LinearLayout infoFiveLayout;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, including a cancelled child, leaves the host open.
		if (Activity.RESULT_OK != resultCode)
			return;
		if(requestCode==1){
			// Handler() binds to the looper of the calling thread, here the main thread, and runs
			// the finish 50 ms later. By then the fragment may be detached, so getActivity() can
			// be null and is checked.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if(getActivity()==null){
						return;
					}else{
						getActivity().finish();
					}
				}
			}, 50);
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().setTitle("个人信息修改");
		// This screen contributes no options menu items.
		setHasOptionsMenu(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_person_infos, container, false);
		infoOneLayout=(LinearLayout) view.findViewById(R.id.detail_infoone);
		infoTwoLayout=(LinearLayout) view.findViewById(R.id.detail_infotwo);
		infoThreeLayout=(LinearLayout) view.findViewById(R.id.detail_infothree);
		infoFourLayout=(LinearLayout) view.findViewById(R.id.detail_infofour);
		infoFiveLayout=(LinearLayout) view.findViewById(R.id.detail_infofive);
		
		infoOneLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(getActivity(), PersonBaseInfosActivity.class);
				// Request code 1 matches the check in onActivityResult. The result is set right
				// after starting the child, so the host's result is OK even if the child is
				// cancelled.
				startActivityForResult(intent,1);
				getActivity().setResult(Activity.RESULT_OK);
			}
		});
		infoTwoLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),PersonTelephoneInfosActivity.class);
				startActivityForResult(intent, 1);
				getActivity().setResult(Activity.RESULT_OK);
			}
		});
		infoThreeLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),PersonMarrayInfosActivity.class);
				startActivityForResult(intent, 1);
				getActivity().setResult(Activity.RESULT_OK);
			}
		});
		infoFourLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),PersonContactInfosActivity.class);
				startActivityForResult(intent, 1);
				getActivity().setResult(Activity.RESULT_OK);
			}
		});
		infoFiveLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),PersonDegreeInfosActivity.class);
				startActivityForResult(intent, 1);
				getActivity().setResult(Activity.RESULT_OK);
			}
		});
		
		return view;
	}
}
