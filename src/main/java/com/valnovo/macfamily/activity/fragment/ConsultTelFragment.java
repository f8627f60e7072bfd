/*
 * Shows a static contact screen: onCreate sets the host activity's title, and onCreateView
 * inflates the layout without attaching it to the container.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseFragment;

public class ConsultTelFragment extends BaseFragment {

	public ConsultTelFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title is set on the activity, so it replaces whatever title an earlier screen set
		// there.
		getActivity().setTitle("联系我们");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_consult_tel, container, false);
	}

}
