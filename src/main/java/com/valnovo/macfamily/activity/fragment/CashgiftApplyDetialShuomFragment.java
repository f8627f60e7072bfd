/*
 * Displays a fixed explanatory screen: onCreate sets the host activity's title and enables
 * options-menu callbacks, and onCreateView returns the inflated layout.
 */
package com.valnovo.macfamily.activity.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valnovo.macfamily.R;

public class CashgiftApplyDetialShuomFragment extends Fragment {
	public CashgiftApplyDetialShuomFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().setTitle("礼金申请条件及核给金额说明");
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,  ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false lets the fragment manager attach the view itself, while the container
		// still supplies the layout parameters used during inflation.
		return inflater.inflate(R.layout.cashapplyshuom, container, false);
	}
}
