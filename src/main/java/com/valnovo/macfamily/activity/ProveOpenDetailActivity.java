/*
 * Shows one EmployeeInfoFragment for a certificate application, copying the application string
 * from the launching intent into the fragment's arguments under the same key. The back key and the
 * toolbar home button both ask the fragment to check for changes. When the fragment has an options
 * menu, cannot submit and reports check flag "1", they let it confirm the exit instead of
 * finishing. The edit menu item switches the fragment between editable and read-only by reading
 * its own title.
 */
package com.valnovo.macfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.EmployeeInfoFragment;

public class ProveOpenDetailActivity extends SingleFragmentActivity {

	/**
	 * Kept so the key and menu handlers can reach the fragment; it stays null until createFragment
	 * has run.
	 */
	private EmployeeInfoFragment detailFragment;
	
	@Override
    protected Fragment createFragment() {
		Intent intent = getIntent();
		String certApplyBstr = intent.getStringExtra("com.valnovo.macfamily.activity.fragment.ProveOpenDetailFragment.CertificateApplyBstr");
		detailFragment = new EmployeeInfoFragment();
		Bundle args = new Bundle();
		args.putString("com.valnovo.macfamily.activity.fragment.ProveOpenDetailFragment.CertificateApplyBstr", certApplyBstr);
		detailFragment.setArguments(args);
        return detailFragment;
    }

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Before the fragment exists, every key-up is consumed and nothing else happens.
		if (detailFragment == null)
			return true;
		// Runs on every key-up, not only on back, so the fragment's change state is fresh before
		// canSubmit is read.
		detailFragment.checkChanged();
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (detailFragment.getOptionsMenu() != null
					&& !detailFragment.canSubmit && "1".equals(detailFragment.getCheckFlag())) {
				detailFragment.confirmExit();
				return true;
			}
			finish();
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		detailFragment.checkChanged();
		switch (item.getItemId()) {
		case R.id.menu_item_bianji:
			// Compares the title with literal text, so the toggle only works while R.string.quxiao
			// and R.string.bianji resolve to exactly "取消" and "编辑".
			if (item.getTitle().equals("编辑")) {
				item.setTitle(R.string.quxiao);
				detailFragment.setEditable();
			} else if (item.getTitle().equals("取消")) {
				item.setTitle(R.string.bianji);
				detailFragment.setReadOnly();
				detailFragment.confirmDiscard();
			} else if (item.getTitle() == null) {
				finish();
			}
			break;
		case android.R.id.home:
			if (detailFragment.getOptionsMenu() != null
					&& !detailFragment.canSubmit && "1".equals(detailFragment.getCheckFlag())) {
				detailFragment.confirmExit();
				return true;
			}
			finish();
			break;
		default:

		}
		// Every item is reported as handled, including ids that reach the empty default branch.
		return true;
	}
}
