/*
 * createFragment returns a new AttachmentDescFragment without arguments, so nothing from the
 * launching intent reaches it.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.AttachmentDescFragment;

public class ApplyLeaveShuomActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment() {
		return new AttachmentDescFragment();
	}
}
