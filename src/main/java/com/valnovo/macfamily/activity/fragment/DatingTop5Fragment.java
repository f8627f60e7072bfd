/*
 * Shows two ranked lists of dating members, one for girls and one for boys, fetched from the
 * top-five query URL. loadTopMembers posts the request with the stored token. On success it
 * replaces girlMembers and boyMembers with the parsed arrays and gives each list a new
 * DatingMemberAdapter over that same list, so a tapped position indexes the field directly. It
 * runs when the view is built, on swipe-to-refresh and on every onResume. Each row shows rank,
 * avatar, like count, name, a line with sex, age, height and constellation, and the love
 * declaration, with age computed against the date captured in onCreate.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.DatingMemberActivity;
import com.valnovo.macfamily.activity.DatingMemberMainActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.DatingMember;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.ListViewForScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import text.JsonHelper;

public class DatingTop5Fragment extends NavigableFragment {

	private ListViewForScrollView girlListView;
	private ListViewForScrollView boyListView;
	
    private SwipeRefreshLayout refreshLayout;
    
	/**
	 * Replaced as a whole on each successful load. The click listener indexes it by list position,
	 * so it must stay the same list the girl adapter was built on.
	 */
	private List<DatingMember> girlMembers;
	
	private List<DatingMember> boyMembers;
	
	private TextView girlEmptyText;
	private TextView boyEmptyText;
	
	/**
	 * Today's date is captured once in onCreate. Calendar.MONTH is zero-based here and in the
	 * adapter's birth-date reads, so the two compare directly. Ages are computed against the day
	 * the fragment was created, not the day a row is drawn.
	 */
	private int currentYear;
	private int currentMonth;
	private int currentDay;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().setTitle("遇見ING");
		setHasOptionsMenu(true);
		
		girlMembers = new ArrayList<>();
		boyMembers = new ArrayList<>();
		
		Calendar c = Calendar.getInstance();
		currentYear = c.get(Calendar.YEAR);
		currentMonth = c.get(Calendar.MONTH);
		currentDay = c.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater = new MenuInflater(getActivity());
		inflater.inflate(R.menu.dating_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_dating_top5, container, false);
		
		girlListView = (ListViewForScrollView) v.findViewById(R.id.dating_top_girl);
		girlListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(),DatingMemberActivity.class);
				// Only the employee number of the tapped row is passed, under this extra key.
				intent.putExtra("DatingMemberFragment.Member_EmpNo",girlMembers.get(position).getEmpNo());
				startActivity(intent);
			}
		});
		
		boyListView = (ListViewForScrollView) v.findViewById(R.id.dating_top_boy);
		boyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(),DatingMemberActivity.class);
				intent.putExtra("DatingMemberFragment.Member_EmpNo",boyMembers.get(position).getEmpNo());
				startActivity(intent);
			}
		});
		
		// Each list has a paired empty-state text; the load callback shows exactly one of each
		// pair whenever a load succeeds.
		girlEmptyText = (TextView) v.findViewById(R.id.empty_text_girl);
        boyEmptyText = (TextView) v.findViewById(R.id.empty_text_boy);
		
		refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.dating_refresh_layout);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTopMembers();
            }
        });
        // Initial load. onResume also loads, so on first display the request is started from both
        // places.
        loadTopMembers();
		
		return v;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == R.id.menu_item_dating){
			Intent intent = new Intent(getActivity(),DatingMemberMainActivity.class);
			startActivity(intent);
		}
		// Only the dating menu item starts an activity; for every item the superclass result is
		// returned.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading here refreshes the ranking each time the fragment returns to the foreground,
		// for instance after coming back from a member page.
		loadTopMembers();
	}

	 /**
     * 加载男女会员前五名列表
     */
    public void loadTopMembers() {
        String url = Urls.queryTop5.getValue();
        String token = AppUtil2.getToken(getActivity());
        // The spinner is switched on through a Runnable queued on the view rather than directly.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        // A POST to the top-five URL carrying the token; the callback below handles the reply on
        // both success and failure.
        HttpJsonAsyncOptions httpJsonAsyncOptions =
                new HttpJsonAsyncOptions(false, null, false, RequestType.POST, url, null, token,
                        new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

                            @Override
                            public void callback(boolean result, String json, HttpJsonAsyncOptions httpJsonAsyncOptions) {
                                if (result) {
                                	// The reply is read as a JSON object with datMemberGirlList
                                	// and datMemberBoyList. A missing or empty array shows that
                                	// side's empty text instead of its list.
                                	JSONObject jo = JSON.parseObject(json);
                                	// Using this Gson pattern lets date fields such as the birth
                                	// date parse from zone-less timestamps with a T separator.
                                	Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                                	JSONArray ar_1 = jo.getJSONArray("datMemberGirlList");
                                	JSONArray ar_2 = jo.getJSONArray("datMemberBoyList");
                                	if(ar_1 != null && ar_1.size() > 0){
                                		// The fastjson array is serialised again and parsed by
                                		// Gson to get typed DatingMember objects, and the field
                                		// now points at the list the new adapter wraps.
                                		girlMembers = gson.fromJson(ar_1.toJSONString(), new TypeToken<List<DatingMember>>(){}.getType());
                                		girlListView.setAdapter(new DatingMemberAdapter(getActivity(), girlMembers));
                                		girlEmptyText.setVisibility(View.GONE);
                        	            girlListView.setVisibility(View.VISIBLE);
                                	}else{
                                		girlEmptyText.setVisibility(View.VISIBLE);
                        	            girlListView.setVisibility(View.GONE);
                                	}
                                	
                                	if(ar_2 != null && ar_2.size() > 0){
                                		boyMembers = gson.fromJson(ar_2.toJSONString(), new TypeToken<List<DatingMember>>(){}.getType());
                                		boyListView.setAdapter(new DatingMemberAdapter(getActivity(), boyMembers));
                                		boyEmptyText.setVisibility(View.GONE);
                                		boyListView.setVisibility(View.VISIBLE);
                                	}else{
                                		boyEmptyText.setVisibility(View.VISIBLE);
                                		boyListView.setVisibility(View.GONE);
                                	}
                                }

                                // Runs on success and failure alike; on failure both lists keep
                                // their previous contents. The one-second delay keeps the spinner
                                // visible briefly even when the reply comes back at once.
                                refreshLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshLayout.setRefreshing(false);
                                    }
                                }, 1000);
                            }
                        });
        HttpJsonTask.launch(getActivity(), httpJsonAsyncOptions);

    }
    
    /**
     * Row adapter for one ranked list; as an inner class it reads the fragment's captured date and
     * its activity.
     */
    class DatingMemberAdapter extends ArrayAdapter<DatingMember> {

		public DatingMemberAdapter(Context context, List<DatingMember> members){
			// Resource id 0 is passed because getView inflates its own row layout instead of using
			// ArrayAdapter's default text view.
			super(context, 0, members);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, so the child views are looked up again and their texts
			// reset for the member at this position.
			if(convertView == null)
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_dating_top5_layout, parent, false);
            
			DatingMember member = getItem(position);
			TextView no = (TextView) convertView.findViewById(R.id.member_no);
			ImageView img = (ImageView) convertView.findViewById(R.id.member_image); 
			TextView name = (TextView) convertView.findViewById(R.id.member_name);
			TextView pcount = (TextView) convertView.findViewById(R.id.mpraise_count);
			TextView info = (TextView) convertView.findViewById(R.id.member_info);
			TextView love = (TextView) convertView.findViewById(R.id.member_lovedeclaration);
			
			if(member != null){
				// Rank is the 1-based position, so the first row shows 1.
				no.setText((position+1)+"");
				String imgUrl = Urls.baseLoad.getValue();
                String empName = member.getEmpName() == null ? "" : member.getEmpName();
                String sex = member.getSex() == null ? "" : member.getSex();
                int likeNum = member.getLikeNum() == null ? 0 : member.getLikeNum();
                String infos = "";
                
                // Sex code 0 adds the female label and 1 the male label; any other value, or null,
                // adds nothing.
                if("0".equals(sex)){
                	infos = "女  ";
                }else if("1".equals(sex)){
                	infos = "男  ";
                }
                
                Date birth = member.getDatBir();
                int age = 0;
                Calendar calendar=Calendar.getInstance();
                if(birth!=null){
                	calendar.setTime(birth);
                	// Age is the year difference, less one if this year's birthday has not come
                	// yet. Example: a year difference of 30 with birth month index 8 and current
                	// month index 3 gives 29. The same month with birth day 20 and current day 15
                	// also gives 29. On or after the birthday it stays 30.
                	age=currentYear-calendar.get(Calendar.YEAR);
                	int birth_m=calendar.get(Calendar.MONTH);
                	int birth_d=calendar.get(Calendar.DAY_OF_MONTH);
                	if(birth_m>currentMonth) {
                		age-=1;
                	}else if(currentMonth==birth_m) {
                		if(birth_d>currentDay) {
                			age-=1;
                		}
                	}
                }
                
                // A missing birth date leaves age at 0, and any age of 0 or below is left out of
                // the line.
                if(age > 0){
                	infos = JsonHelper.concatNumber(infos, age, "歲  ");
                }
                
                // Height is truncated to whole centimetres, so 172.8 shows as 172; null or
                // non-positive heights are left out.
                float height = member.getHeight() == null ? 0 : member.getHeight();
                if(height > 0)
                	infos = JsonHelper.appendNumber(JsonHelper.builderOf(infos), (int) height, "cm  ");
                
                String fao = member.getConstellationName() == null ? "" : member.getConstellationName();
                if(fao != null && !"".equals(fao))
                	infos = JsonHelper.concatText(infos, fao);
                
                String loveWord = member.getLoveDeclaration() == null ? "" : member.getLoveDeclaration();
				
                // The image path is appended to the base load URL. The cover image wins, then a
                // non-empty user image path; with neither, the base URL is used unchanged.
                if (member.getCoverImgInfo() != null) {
                     imgUrl = JsonHelper.builderOf(imgUrl).append(member.getCoverImgInfo().getImgUrl()).toString();
                }else if(member.getUserImgPath() != null && !"".equals(member.getUserImgPath())) {
                	 imgUrl = JsonHelper.builderOf(imgUrl).append(member.getUserImgPath()).toString();
                }
                
                // An image request is made only for sex codes 0 and 1. Each passes its own gender
                // drawable and a placeholder option to JsonHelper.loadInto; for other codes the
                // ImageView is not touched.
                if ("0".equals(member.getSex())) {
                    Uri uri = Uri.parse(imgUrl);
                    RequestBuilder<Drawable> request = Glide.with(getContext()).load(uri);
                    JsonHelper.loadInto(R.drawable.user_female_large, JsonHelper.applyPlaceholder(R.drawable.image_placeholder, new RequestOptions()), request, img);
                } else if ("1".equals(member.getSex())) {
                    Uri uri = Uri.parse(imgUrl);
                    RequestBuilder<Drawable> request = Glide.with(getContext()).load(uri);
                    JsonHelper.loadInto(R.drawable.user_male_large, JsonHelper.applyPlaceholder(R.drawable.image_placeholder, new RequestOptions()), request, img);
                }
                
                // A null like count shows as 0.
                pcount.setText(likeNum+"");
                
                name.setText(empName);
                
                info.setText(infos);
                
                love.setText(loveWord);
			}
			
			return convertView;
		}
	}
}
