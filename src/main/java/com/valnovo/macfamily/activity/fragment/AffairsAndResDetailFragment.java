/*
 * Shows one dish's details from a DishInfo passed as a JSON string in the fragment arguments, and
 * lets the user add or remove a praise for it. initData parses the argument. initViews finds the
 * views, sizes the image to the screen width and then calls loadData, so the parse must have
 * happened before initViews runs. loadData fills each field, using "暂无" when a value is missing,
 * and wires the praise icon. A tap on that icon flips the icon and the count at once and posts
 * addPraise or delPraise.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.DishInfo;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpRequestManager;
import com.valnovo.macfamily.util.RequestType;
import text.JsonHelper;

import java.util.HashMap;
import com.valnovo.macfamily.util.NumberUtil;
import com.valnovo.macfamily.util.StatusUtil;

public class AffairsAndResDetailFragment extends BaseContextFragment {

	private TextView nameView;
	private ImageView imageView;
	private TextView typeView;
	private TextView praiseCountView;
	private TextView materialView;
	private TextView priceView;
	private TextView restaurantView;
	private ImageView zanIcon;
	/**
	 * Parsed in initData and read by loadData and the praise click handler; its zan flag records
	 * whether the icon currently shows the user's praise.
	 */
	DishInfo dishInfo;

	private String dishInfoStr;
	/**
	 * Counts every tap on the praise icon, adds and removes alike, so two taps that cancel each
	 * other out still give 2.
	 */
	private int praiseClickCount = 0;

	public int getPraiseClickCount() {
		return praiseClickCount;
	}

	public AffairsAndResDetailFragment() {
		// Required empty public constructor
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater
				.inflate(R.layout.dishdetail_zoomscrollview, container, false);
	}

	@Override
	protected void initData() {
		getActivity().setTitle("菜品详情");
		Bundle arguments = getArguments();
		// AffairsAndResFragment puts the fastjson form of the tapped dish under this same string
		// when it opens the detail screen. The arguments are read without a null check.
		dishInfoStr = arguments
				.getString("AffairsAndResDetailFragment.dishInfoStr");
		dishInfo = JSON.parseObject(dishInfoStr, DishInfo.class);
	}

	protected void loadData() {
		String dishName = dishInfo.getDishName();
		Long dishWeight = dishInfo.getWeight();
		// The praise count is rounded by NumberUtil.round to 2 places before it becomes text,
		// which is why the click handler parses the shown count as a double.
		String dishPiseCount = String.valueOf(NumberUtil.round(dishInfo
				.getPriseCount(), 2));
		String dishType = dishInfo.getDishType();
		// A dish with no type is treated as length 0.
		int length = dishType == null ? 0 : dishType.length();
		String formattedType = "";
		if (length > 0) {
			char[] changlai = dishType.toCharArray();
			// Only characters at even indices are read, (length + 1) / 2 of them. For "1,3"
			// (length 3) that is 2 steps reading '1' and '3'. Each is mapped by
			// StatusUtil.getSaleTimeName and prefixed with a space, so the result starts with a
			// space. The last index read is never past length - 1.
			for (int i = 0; i < (changlai.length + 1) / 2; i++) {
				formattedType += " "
						+ StatusUtil.getSaleTimeName(String.valueOf(changlai[i * 2]));

			}
		}
		// The weight follows the name in parentheses with the 克 unit, rounded by NumberUtil.round
		// to 2 places; with no weight only the name shows.
		if (dishWeight != null) {
			nameView.setText((dishName + " (" + NumberUtil.round(dishWeight,
					2))
					+ "克 )");
		} else {
			nameView.setText(dishName);
		}
		// An image is requested only when there is a URL: the Urls.loadImage image base followed
		// by the dish's path, with emptyimage_m and stat_notify_sync passed to JsonHelper's option
		// helpers.
		if (dishInfo.getImgUrl() != null) {
			com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(getActivity()).load(
							Urls.loadImage.getImageValue()
									.concat(dishInfo.getImgUrl()));
			JsonHelper.applyOptions(R.drawable.emptyimage_m,
					JsonHelper.placeholderOptions(
							android.R.drawable.stat_notify_sync,
							new com.bumptech.glide.request.RequestOptions()), requestBuilder);
			requestBuilder.into(imageView);
		}
		// The "暂无" fallback shows when the dish has no type; an empty type shows as blank.
		typeView.setText(dishType == null ? "暂无" : formattedType);
		praiseCountView.setText(dishPiseCount);
		materialView.setText(dishInfo.getMaterial() != null ? dishInfo
				.getMaterial() : "暂无");
		priceView.setText(dishInfo.getPrice() != null ? dishInfo.getPrice()
				: "暂无");
		restaurantView
				.setText(dishInfo.getRestaName() != null ? dishInfo
						.getRestaName() : "暂无");
		// A non-null userPraiseId means the user has already praised the dish. It sets both the
		// zan flag and the filled icon, so the first tap removes the praise instead of adding one.
		if (dishInfo.getUserPraiseId() != null) {
			dishInfo.setZan(true);
			zanIcon.setImageDrawable(getActivity().getResources()
					.getDrawable(R.drawable.link_zan_filled));
		} else {
			dishInfo.setZan(false);
			zanIcon.setImageDrawable(getActivity().getResources().getDrawable(
					R.drawable.link_zan));
		}

		zanIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {

				// The icon and count change right away, before any server reply. The count is shown
				// rounded ("3.0"), so it is read as a decimal.
				if (!dishInfo.isZan()) {
					addPraise(dishInfo.getDishInfoId());
					zanIcon.setImageDrawable(getActivity().getResources()
							.getDrawable(R.drawable.link_zan_filled));
					// For example, "3.0" parses to 3.0, truncates to 3 and shows as "4"; later
					// taps read that plain integer text.
					praiseCountView
							.setText(String.valueOf((int) Double
									.parseDouble(praiseCountView.getText()
											.toString()) + 1));
					dishInfo.setZan(true);
				} else {
					// Removing a praise sends the praise id held in dishInfo together with the
					// dish id.
					delPraise(dishInfo.getUserPraiseId(),
							dishInfo.getDishInfoId());
					zanIcon.setImageDrawable(getActivity().getResources()
							.getDrawable(R.drawable.link_zan));
					praiseCountView
							.setText(String.valueOf((int) Double
									.parseDouble(praiseCountView.getText()
											.toString()) - 1));
					dishInfo.setZan(false);
				}

				AffairsAndResDetailFragment.this.praiseClickCount++;
			}
		});

	}

	/**
	 * Posts praiseId and dishId to Urls.delPraise with the user's token, and PraiseResetCallback
	 * gets the reply along with this fragment.
	 */
	void delPraise(Long praiseId, Long dishId) {
		RequestType postType = RequestType.POST;
		String url = Urls.delPraise.getValue();
		HashMap<String, Object> mp = new HashMap<>();
		mp.put("praiseId", praiseId);
		mp.put("dishId", dishId);

		HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, true,
				postType, url, mp, AppUtil2.getToken(getActivity()),
				new PraiseResetCallback(this));
		HttpRequestManager.launch(getActivity(), options);
	}

	/**
	 * Posts dishId to Urls.addPraise with the user's token, and PraiseIdCallback gets the reply
	 * along with this fragment.
	 */
	void addPraise(Long dishId) {
		RequestType postType = RequestType.POST;
		String url = Urls.addPraise.getValue();
		HashMap<String, Object> params1 = JsonHelper.newMap("dishId", dishId);

		HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, true,
				postType, url, params1, AppUtil2.getToken(getActivity()),
				new PraiseIdCallback(this));
		HttpRequestManager.launch(getActivity(), options);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		ButterKnife.bind(this, getRootView());
		DisplayMetrics dm = new DisplayMetrics();
		Activity activity = getActivity();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// The image keeps a 3:2 width to height ratio; a 1080 px wide screen gives 1080 / 15 * 10
		// = 720 px.
		int height = (int) (width / 15.0F * 10.0F);
		View root = getRootView();
		imageView = (ImageView) root.findViewById(R.id.dish_detail_image);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		nameView = (TextView) root.findViewById(R.id.dish_detail_name);
		typeView = (TextView) root.findViewById(R.id.dish_detail_type);
		praiseCountView = (TextView) root.findViewById(R.id.dish_detail_zan_count);
		materialView = (TextView) root.findViewById(R.id.dish_detail_material);
		priceView = (TextView) root.findViewById(R.id.dish_detail_price);
		restaurantView = (TextView) root.findViewById(R.id.dish_detail_resta);
		zanIcon = (ImageView) root.findViewById(R.id.dish_detail_zan);
		// loadData uses every view found above, so it must run last.
		loadData();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		ButterKnife.unbind(this);
	}
}
