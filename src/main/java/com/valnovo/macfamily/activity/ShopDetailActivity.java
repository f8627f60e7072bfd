/*
 * Screen for one shop: the base class places ShopDetailFragment, which reads the shop from the
 * activity's extras, and the two public methods are favourite calls made on this activity. Both
 * build an asynchronous JSON POST with the user's token and error alerts enabled and fire it
 * without a result callback, so the caller must update its own UI.
 */
package com.valnovo.macfamily.activity;

import androidx.fragment.app.Fragment;

import com.valnovo.macfamily.activity.base.SingleFragmentActivity;
import com.valnovo.macfamily.activity.fragment.ShopDetailFragment;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpRequestManager;

/**
 * Hosts ShopDetailFragment (shop JSON in the ...ShopDetailFragment.detail_json extra) and saves or
 * removes the shop in the user's favourites.
 */
public class ShopDetailActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment() {
		return new ShopDetailFragment();
	}

	/**
	 * Saves the item of the given type ("B" goods, "C" shop) under the given table code.
	 */
	public void addFavorite(String type, String tableNo, Long sourceId) {
		// The builder is bound to this activity, which serves as its context for the request and
		// any error alert.
		HttpRequestManager.HttpJsonAsyncTaskBuilder builder = new HttpRequestManager.HttpJsonAsyncTaskBuilder(this);
		builder.setUrl(Urls.insertUserFavorite.getValue());
		builder.usePost();
		builder.addParam("type", type);
		builder.addParam("tableNo", tableNo);
		builder.addParam("sourceId", sourceId);
		// The token is read at call time, so each call uses the current sign-in.
		builder.setToken(AppUtil2.getToken(this));
		builder.enableErrorAlert();
		builder.execute();
	}

	/**
	 * Removes the item from the favourites; showMask shows the waiting mask meanwhile.
	 */
	public void removeFavorite(boolean showMask, String type, Long sourceId) {
		HttpRequestManager.HttpJsonAsyncTaskBuilder builder = new HttpRequestManager.HttpJsonAsyncTaskBuilder(this);
		builder.setUrl(Urls.deleteUserFavorite.getValue());
		builder.usePost();
		builder.addParam("type", type);
		builder.addParam("sourceId", sourceId);
		builder.setToken(AppUtil2.getToken(this));
		builder.enableErrorAlert();
		// Only removal can show the loading mask; addFavorite never does.
		if (showMask)
			builder.showLoading();
		builder.execute();
	}

}
