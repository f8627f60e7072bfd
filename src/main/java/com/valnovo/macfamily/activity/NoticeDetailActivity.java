/*
 * Hosts a CertificateApplyFragment built from the intent's messageType and title extras, which are
 * copied into its arguments under the same keys, and routes menu and back-key events to it. The
 * select-all item clicks the fragment's select-all view, and the edit item toggles edit mode. Both
 * home and the release of the back key make the fragment reload its messages. With no fragment
 * held, menu events only show a toast.
 */
package com.valnovo.macfamily.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.CertificateApplyFragment;

public class NoticeDetailActivity extends SingleFragmentActivity {

	private CertificateApplyFragment messagesFragment;
	
	@Override
	protected Fragment createFragment() {
		String messageType = getIntent().getStringExtra("com.valnovo.fujinfamily.activity.fragment.NoticeDetailActivity.messageType");
		String title = getIntent().getStringExtra("com.valnovo.fujinfamily.activity.fragment.NoticeDetailActivity.title");
		CertificateApplyFragment fragment = new  CertificateApplyFragment();
		Bundle bundle = new Bundle();
		bundle.putString("com.valnovo.fujinfamily.activity.fragment.NoticeDetailActivity.messageType", messageType);
		bundle.putString("com.valnovo.fujinfamily.activity.fragment.NoticeDetailActivity.title", title);
		fragment.setArguments(bundle);
		messagesFragment = fragment;
		return messagesFragment;
	}

	@Override  
    public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(messagesFragment != null){
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				messagesFragment.loadMessagesByType();
			}
		}
		// Every key release is reported as handled, and super is never called here.
		return true;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		if(messagesFragment != null){
			switch(item.getItemId()){
				case R.id.notice_quanxuan_item:{
					messagesFragment.getSelectAllView().performClick();
					break;
				}
				case R.id.menu_item_bianji:{
					messagesFragment.toggleEditMode(item);
					break;
				}
				// Home reloads the messages here instead of navigating up, because super is never
				// called.
				case android.R.id.home : {
					messagesFragment.loadMessagesByType();
					break;
				}
				default:break;
			}
		} else {
			Toast.makeText(this, "程式出现问题，请退出重新进入", Toast.LENGTH_SHORT).show();
		}
		// Every item, including unknown ids, is reported as handled, so none reaches the
		// superclass handler.
		return true;
	}
}
