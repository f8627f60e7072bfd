/*
 * Shows a fixed notice page for bank card change applications: onCreate sets the activity title
 * and declares an options menu, and onCreateView only inflates the notice layout.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.R;

public class CardApplyNoticeFragment extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getActivity().setTitle("银行卡变更申请注意事项");

		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.cardapplyshuom, container, false);
	}
}
