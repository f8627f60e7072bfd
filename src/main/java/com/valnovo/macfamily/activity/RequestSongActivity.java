/*
 * Hosts a RequestSongFragment2 and lets other code push a song and a clickable flag into it
 * through updateSong.
 */
package com.valnovo.macfamily.activity;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.RequestSongFragment2;
import com.valnovo.macfamily.bean.RequestSong;

public class RequestSongActivity extends SingleFragmentActivity {

	/**
	 * Any exception from the update, including a null fragment before createFragment has run, is
	 * caught and shown as a toast on MainActivity.instance.
	 */
	public void updateSong(RequestSong song, boolean canClick) {
		try {
			songFragment.setRequestSong(song, canClick);
		} catch (Exception e) {
			Toast.makeText(MainActivity.instance, "数据异常，请重新打开页面查看！", Toast.LENGTH_SHORT).show();
		}
	}


	private RequestSongFragment2 songFragment;

	@Override
	protected Fragment createFragment() {
		songFragment = new RequestSongFragment2();
		return songFragment;
	}
	
	
}
