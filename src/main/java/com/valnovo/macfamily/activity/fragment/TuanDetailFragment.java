/*
 * Shows one group-buy offer that arrives as JSON in the hosting activity's intent extras: its
 * cover image, name, prices, validity dates, star rating, usage rules and the offering shop's name
 * and address. Tapping the shop row or the detail icon fetches that shop's wares and opens
 * ShopDetailActivity, and the phone icon opens the dialer. A draggable save button marks the offer
 * as a favorite (type B) through TuanDetailActivity, and the options-menu item does the same for
 * the shop (type C). Both favorite actions depend on the login check in onCreateView, which sets
 * loggedIn and, when the user is logged in, asks whether the offer is already saved.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.ShopDetailActivity;
import com.valnovo.macfamily.activity.TuanDetailActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.ImgInfo;
import com.valnovo.macfamily.bean.Shop;
import com.valnovo.macfamily.bean.Tuan;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.IntCallback;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SystemUtil;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TuanDetailFragment extends NavigableFragment {

	private ImageView coverImage;
	private TextView nameText;
	private TextView priceText;
	private TextView oldPriceText;
	private TextView startDateText;
	private TextView endDateText;
	private TextView shopIntroText;
	private TextView shopAddrText;
	private ImageView shopDetailButton;
	private ImageView telButton;
	private TextView contentText;
	private RatingBar ratingBar;
	private LinearLayout shopItemLayout;

	/**
	 * These defaults are used when the intent has no extras; when extras are present, onCreateView
	 * replaces both.
	 */
	private Shop shop = new Shop();
	private Tuan tuan = new Tuan();
	private ImageView saveButton;
	DisplayMetrics displayMetrics;
	/**
	 * Drag bounds for the save button, filled in onCreateView from the display metrics.
	 */
	private int screenWidth ; /*手机屏幕的宽度 */
	private int screenHeight ;
	/**
	 * saved tracks the offer's favorite state and shopSaved tracks the shop's; both start false
	 * and flip on each toggle.
	 */
	private boolean saved;
	private boolean shopSaved;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	    getActivity().setTitle("優惠詳情");
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// A new inflater built from the activity is used instead of the one passed in, and that
		// new inflater is also handed to the superclass.
		MenuInflater inflater1 = new MenuInflater(getActivity());
		inflater1.inflate(R.menu.menu_save, menu);
		super.onCreateOptionsMenu(menu, inflater1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_tuan_detail, container,
				false);

		Bundle bundle = getActivity().getIntent().getExtras();
		if(bundle != null){
			// The offer comes as a JSON string under a fixed extra key, and the shop comes nested
			// inside it.
			tuan = JSON.parseObject(
					bundle.getString("com.valnovo.fujinfamily.activity.TuanDetailFragment.detail"),
					Tuan.class);
			shop = tuan.getShop();
		}

		coverImage = (ImageView) rootView.findViewById(R.id.imgCover);
		nameText = (TextView) rootView.findViewById(R.id.txtName);
		priceText = (TextView) rootView.findViewById(R.id.txtPrice);
		ratingBar = (RatingBar) rootView.findViewById(R.id.ratingBar);
		oldPriceText = (TextView) rootView.findViewById(R.id.txtOldPrice);
		startDateText = (TextView) rootView.findViewById(R.id.txtStartDate);
		endDateText = (TextView) rootView.findViewById(R.id.txtEndDate);


		List<ImgInfo> imgInfoList = tuan.getImgInfos();
		if(imgInfoList!=null&&imgInfoList.size()>0){
			String url = null;
			String[] split = null;
			// If several images are flagged as the cover, the last one wins.
			for (ImgInfo imgInfo : imgInfoList) {
				if("Y".equals(imgInfo.getIsCoverImg())){
					split = imgInfo.getImgUrl().split("/");
				}
			}
			if(split!=null&&split.length>0){
				// The stored path is split on '/' and an m segment is put after its first part;
				// for example, an imgUrl of shop12/cover.jpg becomes baseLoad +
				// /shop12/m/cover.jpg. Any parts after the second are ignored.
				url = Urls.baseLoad.getValue().concat("/").concat(split[0]).concat("/m/").concat(split[1]);
			}

			// Without Wi-Fi and with the AppUtil2 image setting enabled, only the placeholder
			// drawable is loaded. Otherwise the built url is loaded, or null when no cover image
			// was found.
			if (!SystemUtil.isWifiConnected(getActivity()) &&  AppUtil2.isImageRefEnabled((Context) getActivity())) {
				RequestBuilder<Drawable> error = Glide.with(getActivity()).load(R.drawable.emptyimage_s);
				JsonHelper.applyImageOptions(R.drawable.emptyimage_s,new RequestOptions(),error);
				error.into(coverImage);
			} else {
				RequestBuilder<Drawable> load = Glide.with(getActivity()).load(url == null ? null : Uri.parse(url));
				JsonHelper.applyImageOptions(R.drawable.emptyimage_s,new RequestOptions(),load);
				load.into(coverImage);
			}
		}
		nameText.setText(tuan.getWaresName());
		// Both prices and the dates below are used without null checks, so the offer JSON must
		// supply them.
		priceText.setText(tuan.getWaresPrefPrice().toString());
		oldPriceText.setText(tuan.getWaresOldPrice().toString());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日",
				Locale.CHINA);
		startDateText.setText(dateFormat.format(tuan.getValidDateStart()));
		endDateText.setText(dateFormat.format(tuan.getValidDateEnd()));
		// intValue drops any fraction, so a grade of 4.7 shows as 4 stars.
		ratingBar.setRating(tuan.getFiveStarGrade().intValue());
		shopIntroText = (TextView) rootView.findViewById(R.id.txtShopIntro);
		shopAddrText = (TextView) rootView.findViewById(R.id.txtShopAddr);
		shopItemLayout = (LinearLayout) rootView.findViewById(R.id.shopItem);
		shopDetailButton = (ImageView) rootView.findViewById(R.id.shopDetail);
		telButton = (ImageView) rootView.findViewById(R.id.btnTel);
		contentText = (TextView) rootView.findViewById(R.id.txtDetailContent);

		shopDetailButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				loadShopWares(shop.getShopInfoId());
			}
		});
		shopItemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				loadShopWares(shop.getShopInfoId());
			}
		});
		shopIntroText.setText(shop.getShopName());
		// The address is the four parts joined with no separator between them.
		shopAddrText.setText(shop.getAddressProvince()
				+ shop.getAddressCity()
				+ shop.getAddressCounty()
				+ shop.getAddressDetail());
		telButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String phoneNum1 = shop.getTelephone_1();
				final String phoneNum2 = shop.getTelephone_2();
				// With both numbers present, a list dialog lets the user pick one, and the chosen
				// number opens in the dialer through a tel: URI. With one number, that number is
				// dialled directly. With neither, the tap does nothing.
				if (phoneNum1 != null && phoneNum2 != null) {
					final String[] phonenums = {phoneNum1, phoneNum2};
					ListView list = new ListView(getActivity());
					list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, phonenums));
					list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
												View view, int position, long id) {
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(JsonHelper.builderOf("tel:").append(phonenums[position]).toString()));
							startActivity(intent);
						}
					});
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(list);
					builder.setTitle("團購商品電話").create().show();
					return;
				}

				if (phoneNum1 != null && phoneNum2 == null) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum1));
					startActivity(intent);
					return;
				}

				if (phoneNum1 == null && phoneNum2 != null) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum2));
					startActivity(intent);
					return;
				}


			}
		});
		contentText.setText(tuan.getUsageRule());

		Resources resources = getResources();
		displayMetrics = resources.getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		// The lower drag bound is the display height minus 50 pixels.
		screenHeight = displayMetrics.heightPixels - 50;
		saveButton = (ImageView) rootView.findViewById(R.id.save_tuan_detail);
		// the save button can be dragged; a tap without movement toggles the favorite
		saveButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				int action = ev.getAction();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						// The press position is kept apart from the running last position, so that
						// ACTION_UP can measure the total movement.
						lastX = (int) ev.getRawX();
						lastY = (int) ev.getRawY();
						pressX = (int) ev.getRawX();
						pressY = (int) ev.getRawY();
						break;

					case MotionEvent.ACTION_MOVE:
						int dx = (int) ev.getRawX() - lastX;
						int dy = (int) ev.getRawY() - lastY;

						// The view is moved by the change since the last event and then held
						// inside the screen; at left 10 with dx -30, left would be -20, so it is
						// set to 0 and right becomes the view's width.
						int left = v.getLeft() + dx;
						int top = v.getTop() + dy;
						int right = v.getRight() + dx;
						int bottom = v.getBottom() + dy;

						if (left < 0) {
							left = 0;
							right = left + v.getWidth();
						}
						if (top < 0) {
							top = 0;
							bottom = top + v.getHeight();
						}
						if (right > screenWidth) {
							right = screenWidth;
							left = right - v.getWidth();
						}
						if (bottom > screenHeight) {
							bottom = screenHeight;
							top = bottom - v.getHeight();
						}
						v.layout(left, top, right, bottom);
						lastX = (int) ev.getRawX();
						lastY = (int) ev.getRawY();
						v.postInvalidate();
						break;
					case MotionEvent.ACTION_UP:
						// Only a release within 2 pixels of the press on both axes counts as a tap
						// and toggles the favorite; a real drag leaves the state unchanged.
						if (Math.abs(lastX - pressX) < 2
								&& Math.abs(lastY - pressY) < 2) {
							// The icon and the saved flag change at once, before the outcome of
							// the favorite request is known.
							if(saved==true){
								saveButton.setImageResource(R.drawable.save_none);
								((TuanDetailActivity) getActivity()).removeFavorite(true, "B", tuan.getShopWaresId());
								saved = false;
							}else{
								saved = true;
								((TuanDetailActivity) getActivity()).addFavorite("B", "T0B177", tuan.getShopWaresId());
								saveButton.setImageResource(R.drawable.save);
							}
						}
						break;
				}
				return false;
			}
		});

		AppUtil2.checkLogin(getActivity(), new IntCallback() {
			@Override
			public void onValue(int type) {
				// A result of 1 means logged in. Any other value hides the save button, and the
				// false loggedIn flag keeps the menu favorite from acting.
				if (type == 1) {
					loggedIn = true;
					checkFavorite("B", tuan.getShopWaresId().toString());
				} else {
					loggedIn = false;
					saveButton.setVisibility(View.INVISIBLE);
				}
			}
		});

		return rootView;
	}

	/**
	 * Raw screen coordinates that the save button's touch listener shares across the events of one
	 * gesture.
	 */
	int lastX;
	int lastY;
	int pressX = 0;
	int pressY = 0;

	private boolean loggedIn = false;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_item_faverite:
				// When the user is not logged in, the icon is reset to its empty state and a toast
				// asks the user to log in.
				if (loggedIn) {
					if (shopSaved) {
						// set to unsaved

						shopSaved = false;
						item.setIcon(R.drawable.shoucangdao);
						((TuanDetailActivity) getActivity()).removeFavorite(true, "C", shop.getShopInfoId());
					} else {
						// set to saved

						shopSaved = true;
						((TuanDetailActivity) getActivity()).addFavorite("C", "T0B177", shop.getShopInfoId());
						item.setIcon(R.drawable.shoucangdao_filled);
					}
				} else {
					// will prompt login
					item.setIcon(R.drawable.shoucangdao);
					Toast.makeText(getActivity(), "登陸后才能收藏哦！",
							Toast.LENGTH_SHORT).show();
				}
		}
		// Every item, handled or not, is passed on to the superclass.
		return super.onOptionsItemSelected(item);
	}


	public boolean checkFavorite(String type, String id) {
		// Reset first so the button stays in its unsaved state unless the server reports the
		// record as saved.
		saved = false;
		HashMap params = JsonHelper.mapOf("type", type, "sourceId", id);
		HttpJsonAsyncOptions asyncOptions = new HttpJsonAsyncOptions(RequestType.GET, Urls.queryFavoriteExsit.getValue(), params, null, AppUtil2.getToken(getActivity()), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
			@Override
			public void callback(boolean success, String response, HttpJsonAsyncOptions asyncOptions) {

				if (success) {
					JSONObject jsonObject = JSON.parseObject(response);
					// The saveSate field of the response sets the flag, and only a true value
					// changes the icon.
					saved = jsonObject.getBooleanValue("saveSate");
					if(saved == true){
						saveButton.setImageResource(R.drawable.save);
					}
				}
			}
		});
		HttpJsonTask.execute(getActivity(), asyncOptions);
		return saved;
	}

	public void loadShopWares(long shopId) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("shopId", shopId);
		HttpJsonAsyncOptions asyncOptions = new HttpJsonAsyncOptions(true, "商家信息載入中", true, RequestType.GET, Urls.queryShopWaresByShopId.getValue(), params, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
			@Override
			public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
				if (success) {
					JSONObject jsonObject = JSON.parseObject(response);
					// The wares array is read again with Gson using the pattern
					// yyyy-MM-dd'T'HH:mm:ss, so its date fields parse into Tuan objects.
					List<Tuan> tuans = JsonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss").fromJson(jsonObject.getJSONArray("wares").toJSONString(), new TypeToken<List<Tuan>>() {
					}.getType());

					if (tuans != null) {
						// The wares are attached to the current shop, and the whole shop is then
						// sent to ShopDetailActivity as JSON; a null result shows a message dialog
						// instead.
						shop.setShopWaresLists(tuans);

						Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
						intent.putExtra("com.valnovo.macfamily.activity.ShopDetailFragment.detail_json", JSON.toJSONString(shop));
						startActivity(intent);
					} else {
						JsonHelper.showMessage(new AlertDialog.Builder(getActivity()), "查詢數據為空，請聯繫系統管理員");
					}

				}

			}
		});

		HttpJsonTask.execute(getActivity(), asyncOptions);


	}

}
