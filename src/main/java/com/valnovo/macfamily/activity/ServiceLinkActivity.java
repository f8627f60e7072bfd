/*
 * Shows an AddServiceLinkFragment built from the selected-link JSON string in the launching
 * intent. The string is null when the extra is absent.
 */
package com.valnovo.macfamily.activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.AddServiceLinkFragment;

public class ServiceLinkActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment() {
		Intent intent = getIntent();
		String selectedJson = intent.getStringExtra("com.valnovo.fujinfamily.activity.ServiceLinkFragment.selected_json");
	    return AddServiceLinkFragment.newInstance(selectedJson);
    }
}
