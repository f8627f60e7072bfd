/*
 * Lists restaurants with their dishes for a chosen area and opens a dish's detail screen when a
 * dish is tapped. initViews sets up the RecyclerView with RestaurantAdapter, the swipe-to-refresh
 * listener and the area box, then loadData requests the area list. setRestaurants passes that list
 * to initAreaDialog, which builds a dialog with two lists and picks the first child area as the
 * default. loadDishes posts the selected area number, parses the "restarants" array and hands the
 * result to the adapter through the handler. parentAreaName, areaName and areaNo hold the selected
 * area, and onRefresh and onActivityResult read them to reload it.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.AffairsAndResDetailActivity;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.adapter.DishListAdapter;
import com.valnovo.macfamily.bean.DishInfo;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.RestaInfo;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpRequestManager;
import com.valnovo.macfamily.util.RequestType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AffairsAndResFragment extends BaseContextFragment implements
		BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Set in initViews and used by every request, adapter and dialog built here, so none of them
	 * may run before initViews.
	 */
	Context activityContext;
	private EditText searchEdit;
	/**
	 * Replaced with the parsed list on each successful loadDishes, then given to the adapter.
	 */
	private List<RestaInfo> restaurants;
	ListView areaListView;
	/**
	 * The children of the first top-level entry, shown in the dialog's second list.
	 */
	List<RestaInfo> childAreas;
	private RestaurantAdapter adapter;
	ListView restaListView;
	/**
	 * Stays null when the first entry has no children.
	 */
	AlertDialog areaDialog;
	boolean areaSelected;
	private int page = 1;
	private int pageSize = 20;

	/**
	 * Tied to the thread that creates the fragment; loadDishes posts its adapter and spinner
	 * updates through it.
	 */
	private Handler handler = new Handler();

	public AffairsAndResFragment() {
	}

	/**
	 * Set by default in initAreaDialog to the first entry's first child; reloads happen only when
	 * parentAreaName and areaName are both set.
	 */
	String areaNo;
	String areaName;
	String parentAreaName;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(
				R.layout.layout_recyclerview_dishes,
				container, false);
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2017 is the one used when RestaurantAdapter opens a dish's detail, so a
		// RESULT_OK return from there reloads the current area's dishes; other codes and results
		// do nothing.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case 2017:
				if (parentAreaName != null && areaName != null) {
					loadDishes("---" + parentAreaName + "" + areaName + "---",
							areaNo);
				}
				break;

			default:
				break;
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
		getActivity().setTitle("菜谱查询");
		setHasOptionsMenu(true);
		restaurants = new ArrayList<>();
	}

	protected void loadData() {
		// activityContext is set in initViews, so that step must run before this request is sent.
		HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(false, null, false,
				RequestType.GET, Urls.queryRestaurants.getValue(),
				AppUtil2.getToken(activityContext), new RestaurantListCallback(this));
		HttpRequestManager.launch(activityContext, options);
	}

	@Override
	protected void initViews() {
		ButterKnife.bind(this, getRootView());
		activityContext = getActivity();

		LinearLayoutManager layoutManager = new LinearLayoutManager(
				getContext());
		RecyclerView recyclerView = (RecyclerView) getRootView().findViewById(R.id.recyclerview);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new RestaurantAdapter();
		adapter.setOnLoadMoreListener(this);
		recyclerView.setAdapter(adapter);
		((SwipeRefreshLayout) getRootView().findViewById(R.id.contribute_swipe)).setOnRefreshListener(this);
		// The box shows the chosen area; tapping it opens the area dialog.
		searchEdit = (EditText) getRootView().findViewById(R.id.dish_edit);
		searchEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// areaDialog is null until initAreaDialog builds it, which needs a reply whose
				// first entry has children.
				if (areaDialog != null) {
					areaDialog.show();
				}
			}
		});
		loadData();
	}

	/**
	 * Static entry point that hands a restaurant list to initAreaDialog.
	 */
	static void setRestaurants(AffairsAndResFragment fragment, List<RestaInfo> list) {
		fragment.initAreaDialog(list);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}

	public class RestaurantAdapter extends BaseQuickAdapter<RestaInfo> {

		protected RestaurantAdapter() {
			// Starts with no data; loadDishes fills it through setNewData.
			super(R.layout.list_resta_item, null);
		}

		/** A restaurant and its dishes; a dish opens its detail. */
		@Override
		protected void convert(BaseViewHolder viewHolder, RestaInfo restaInfo) {
			// The row title is the RestaInfo's area name. A null dish list becomes an empty one,
			// so the nested ListView always gets an adapter.
			viewHolder.setText(R.id.resta_name, restaInfo.getAreaName());
			final List<DishInfo> dishes = restaInfo.getDishes() != null ? restaInfo.getDishes() : new ArrayList<DishInfo>();
			ListView dishList = viewHolder.getView(R.id.resta_dishes);
			dishList.setAdapter(new DishListAdapter(activityContext, dishes));
			dishList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(activityContext, AffairsAndResDetailActivity.class);
					// The dish is sent as fastjson text under the key AffairsAndResDetailFragment
					// reads, and request code 2017 lets onActivityResult reload when the user
					// returns.
					intent.putExtra("AffairsAndResDetailFragment.dishInfoStr", JSON.toJSONString(dishes.get(position)));
					startActivityForResult(intent, 2017);
				}
			});
		}
	}

	/**
	 * text shows in the search box only after a successful reply; for example, parent "North" and
	 * area "Hall2" give "---NorthHall2---".
	 */
	public void loadDishes(final String text, final String areaNo) {
		HashMap<String, Object> params = JsonHelper.newStringMap("restaNo", areaNo);
		HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "加载中",
				true, RequestType.POST, Urls.queryDishes.getValue(), params,
				AppUtil2.getToken(activityContext),
				new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

					@Override
					public void callback(boolean success, String json,
							HttpJsonAsyncOptions option) {
						if (success) {
							// Dates in the reply use the pattern yyyy-MM-dd'T'HH:mm:ss. The list
							// is read from the key "restarants" spelled exactly so, and a reply
							// without that key leaves jsonArray null, which throws on the next
							// call.
							Gson gson = JsonHelper
									.newGson("yyyy-MM-dd'T'HH:mm:ss");
							JSONObject jsonOb = JSON.parseObject(json);
							JSONArray jsonArray = jsonOb
									.getJSONArray("restarants");
							restaurants = gson.fromJson(
									jsonArray.toJSONString(),
									new TypeToken<List<RestaInfo>>() {
									}.getType());
							searchEdit.setText(text);
							// Adapter and spinner changes are posted so they run on the handler's
							// thread, whatever thread delivers the callback.
							handler.post(new Runnable() {
								@Override
								public void run() {
									// Page 1 replaces the whole list, and any other page appends
									// through notifyDataChangedAfterLoadMore; footers are removed
									// either way.
									if (page == 1) {
										adapter.setNewData(restaurants);
									} else {
										adapter.notifyDataChangedAfterLoadMore(restaurants,true);
									}
									adapter.removeAllFooterView();
									((SwipeRefreshLayout) getRootView().findViewById(R.id.contribute_swipe)).setRefreshing(false);
								}
							});
						} else {
							// On failure only the spinner stops, and the list keeps its earlier
							// rows.
							handler.post(new Runnable() {
								@Override
								public void run() {
									((SwipeRefreshLayout) getRootView().findViewById(R.id.contribute_swipe)).setRefreshing(false);
								}
							});
						}
					}
				});
		HttpRequestManager.launch(activityContext, options);
	}

	void initAreaDialog(List<RestaInfo> list) {
		View view = ((Activity) activityContext).getLayoutInflater().inflate(
				R.layout.dish_rea_area_listview, null);
		restaListView = (ListView) view.findViewById(R.id.rea_listview);
		areaListView = (ListView) view.findViewById(R.id.area_listview);
		// Everything depends on the first entry: an empty list makes get(0) throw, and when that
		// entry has null children no dialog is built. The first list shows every entry, and the
		// second shows only the first entry's children.
		if ((childAreas = list.get(0).getChildren()) != null) {
			restaListView.setAdapter(new ArrayAdapter<>(activityContext,
					android.R.layout.simple_list_item_1, list));
			areaListView.setAdapter(new ArrayAdapter<>(activityContext,
					android.R.layout.simple_list_item_1, childAreas));
			new AreaSelectThread(this).start();
			if (list.get(0) != null) {
				// These defaults let refresh and activity results reload an area before the user
				// picks one.
				parentAreaName = list.get(0).getAreaName();
				if (list.get(0).getChildren() != null
						&& list.get(0).getChildren().size() > 0
						&& list.get(0).getChildren().get(0) != null) {
					areaName = list.get(0).getChildren().get(0).getAreaName();
					areaNo = list.get(0).getChildren().get(0).getAreaNo();
				}
			}
			restaListView.setOnItemClickListener(new AffairsItemClickListener(this, list));
			areaListView.setOnItemClickListener(new ChildAreaClickListener(this));
			// The confirm button's AffairsDialogClickListener gets this fragment.
			areaDialog = new AlertDialog.Builder(activityContext).setView(view)
					.setTitle("请选择餐厅方位")
					.setPositiveButton("确定", new AffairsDialogClickListener(this)).create();
		}
	}

	void highlightSelected(ListView listView, int position) {
		// A ListView's children are only the rows currently laid out, so position is matched
		// against the on-screen index. That row turns light_trans, every other visible row turns
		// white, and hidden children are left as they are.
		for (int i = 0; i < listView.getChildCount(); i++) {
			View childAt = listView.getChildAt(i);
			if (childAt != null && childAt.getVisibility() == View.VISIBLE) {
				if (i != position) {
					childAt.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
				} else {
					childAt.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_trans));
				}
			}
		}
	}

	@Override
	public void onLoadMoreRequested() {
	}

	@Override
	public void onRefresh() {
		// With no area chosen, the spinner is just stopped.
		if (parentAreaName != null && areaName != null) {
			loadDishes("---" + parentAreaName + "" + areaName + "---", areaNo);
		} else {
			((SwipeRefreshLayout) getRootView().findViewById(R.id.contribute_swipe)).setRefreshing(false);
		}
	}
}
