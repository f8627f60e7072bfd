/*
 * Hosts WeatherFragment and keeps a reference to it, so the back key can step back through its
 * WebView history before closing the screen.
 */
package com.valnovo.macfamily.activity;

import android.view.KeyEvent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.WeatherFragment;

public class WeatherActivity extends SingleFragmentActivity {

    private WeatherFragment weatherFragment;

	@Override
	protected Fragment createFragment() {
		return weatherFragment = new WeatherFragment();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
			// Back goes one page back while the WebView has history and otherwise finishes. Any
			// exception shows a toast through MainActivity.instance instead, and only the history
			// step returns true.
			if (keyCode == KeyEvent.KEYCODE_BACK && weatherFragment.getWebView().canGoBack()) {
				weatherFragment.getWebView().goBack();
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
		} catch (Exception e) {
			Toast.makeText(MainActivity.instance, "数据异常，请重新打开页面查看！", Toast.LENGTH_SHORT).show();
		}
        return false;
    }
}
