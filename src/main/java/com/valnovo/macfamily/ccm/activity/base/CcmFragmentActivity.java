/*
 * Base activity that registers itself with the application object in onCreate and unregisters in
 * onDestroy. It shows a network-change popup and calls onExit on every attached CcmFragment before
 * finishing on Back or the Up button. The popup is built once on first use and kept in
 * popupWindow, which dismissDialog and onDestroy later close. onDestroy also clears the download
 * manager's custom listener.
 */
package com.valnovo.macfamily.ccm.activity.base;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.CrashApplication;
import com.valnovo.macfamily.R;

import java.util.ArrayList;
import java.util.List;
import com.valnovo.macfamily.util.DisplayUtil;

public abstract class CcmFragmentActivity extends AppCompatActivity {
	private PopupWindow popupWindow;

	public CcmFragmentActivity() {
		new Handler();
	}

	/**
	 * Logs an error when no popup was ever created; otherwise it closes the popup only if it is
	 * showing, so repeated calls do nothing more.
	 */
	public void dismissDialog() {
		if (this.popupWindow == null) {
			Log.e("com.valnovo.macfamily.ccm.activity.base".concat(("." + getClass().getSimpleName())), "清除Dialog-Dialog不存在");
		} else if (this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
		}
	}

	/**
	 * Builds the popup on the first call and reuses it on later calls; its txt1 view opens the
	 * wireless settings screen.
	 */
	public void showNetworkChangeWindow() {
		if (this.popupWindow == null) {
			View view = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.window_nwchange, null, false);
			// Full width and wrap-content height. It is placed 70 units below the top of
			// the content view.
			this.popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			this.popupWindow.update();
			this.popupWindow.setAnimationStyle(0);
			if (this.popupWindow != null) {
				TextView settintBtn = (TextView) this.popupWindow.getContentView().findViewById(R.id.txt1);
				settintBtn.setOnClickListener(new WifiSettingsListener(this));
			}
		}

		// Showing is skipped while the popup is already visible; any exception from showing is
		// printed and swallowed.
		if (!this.popupWindow.isShowing()) {
			try {
				this.popupWindow.showAtLocation((View) this.findViewById(android.R.id.content), Gravity.NO_GRAVITY, 0,
						DisplayUtil.dip2px(this.getApplicationContext(), 70));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Keeps only the CcmFragment instances from the fragment manager, in their original order; it
	 * returns null only when the manager returns null.
	 */
	public final List<CcmFragment> getCcmFragments() {
		List<Fragment> ccmFragmentList = this.getSupportFragmentManager().getFragments();
		if (ccmFragmentList == null) {
			return null;
		} else {
			List<CcmFragment> ccmFragments = new ArrayList<>();
			for (Fragment ccmFragment : ccmFragmentList) {
				if (ccmFragment instanceof CcmFragment) {
					ccmFragments.add((CcmFragment) ccmFragment);
				}
			}

			return ccmFragments;
		}
	}

	/**
	 * Every attached CcmFragment gets onExit before the activity finishes.
	 */
	@Override
	public void onBackPressed() {
		List<CcmFragment> list = this.getCcmFragments();
		if (list != null && list.size() > 0) {
			for (CcmFragment frag : list) {
				frag.onExit();
			}
		}

		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The application context must be a CrashApplication, or the cast on the next line throws.
		super.onCreate(savedInstanceState);
		((CrashApplication) this.getApplicationContext()).addCcmActivity(this);
		ActionBar actionBar = this.getSupportActionBar();
		if (actionBar != null) {
			// Hides the home icon but shows the Up arrow, whose click reaches
			// onOptionsItemSelected as android.R.id.home.
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		((CrashApplication) this.getApplicationContext()).removeCcmActivity(this);
		this.dismissDialog();
		((CrashApplication) this.getApplicationContext()).getDownloadManager().clearCustmDownloadListener();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			List<CcmFragment> list = this.getCcmFragments();
			if (list != null && list.size() > 0) {
				for (CcmFragment frag : list) {
					frag.onExit();
				}
			}

			// Unlike Back, the Up item still passes to the superclass after the activity finishes.
			this.finish();
		}

		return super.onOptionsItemSelected(item);
	}
}
