/*
 * Base fragment whose onExit hook the host activity calls before finishing; it does nothing by
 * default.
 */
package com.valnovo.macfamily.ccm.activity.base;

import androidx.fragment.app.Fragment;

public abstract class CcmFragment extends Fragment {
	public CcmFragment() {
	}

	public void onExit() {
	}
}
