/*
 * Shows a course's CoursewareGradeLog comments ten per page in a ListView and appends the next
 * page when the user scrolls to the bottom. onCreate reads the course fields and the full comment
 * list, as JSON, from the host activity's intent. onCreateView creates displayedList and loads
 * page one, which installs the adapter. loadPage copies slices of evolutionList into
 * displayedList, the adapter's backing list, so later pages only need notifyDataSetChanged. The
 * menu item opens EvolutionActivity for a result with request code 5; a returned comments JSON
 * replaces the list and restarts at page one.
 */
package com.valnovo.macfamily.ccm.activity.courseware;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.ccm.activity.EvolutionActivity;
import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.bean.CoursewareGradeLog;
import com.valnovo.macfamily.util.ViewHolder;
import text.JsonHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OpenAllEvolutionFragment extends CcmFragment {
	private ListView listView;
	private List<CoursewareGradeLog> evolutionList;
	private List<CoursewareGradeLog> displayedList;
	private String courseNo;
	private String imageUrl;
	private String title;
	/**
	 * One-based number of the last page appended to displayedList.
	 */
	private int currentPage = 1;

	/**
	 * Appends evolutionList indices (page-1)*10 through page*10-1, stopping at the list's end; for
	 * example, page 3 of 25 items adds indices 20 to 24.
	 */
	public void loadPage(int page) {
		int start = (page - 1) * 10;

		for (int end = page * 10; start < end && start < this.evolutionList.size(); ++start) {
			this.displayedList.add(this.evolutionList.get(start));
		}

		// Before the view exists, only the data is filled in.
		if (this.listView == null) {
			return;
		}

		// Page one installs a new adapter over displayedList; later pages reuse the existing
		// adapter and only refresh it.
		if (page == 1) {
			this.listView.setAdapter(new CommentAdapter(this.getActivity(), this.displayedList));
		} else {
			BaseAdapter adapter = (BaseAdapter) this.listView.getAdapter();
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any cancelled or failed result leaves the list untouched.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		// Request code 5 matches the startActivityForResult call in onOptionsItemSelected.
		if (requestCode == 5 && data != null) {
			List<CoursewareGradeLog> myGradeLogs = JSON
					.parseArray(data.getStringExtra("comments"), CoursewareGradeLog.class);
			// evolutionList is replaced, then displayedList is rebuilt from the first page because
			// the adapter is backed by it.
			this.evolutionList.clear();
			this.evolutionList.addAll(myGradeLogs);
			this.displayedList.clear();
			this.currentPage = 1;
			this.loadPage(this.currentPage);
			BaseAdapter adapter = (BaseAdapter) this.listView.getAdapter();
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setHasOptionsMenu(true);
		this.getActivity().setTitle("全部评论");
		Intent data = this.getActivity().getIntent();
		if (data != null) {
			// These course fields are kept only to be forwarded to EvolutionActivity under the
			// same extra keys.
			this.courseNo = data.getStringExtra("com.valnovo.fujinfamily.ccm.activity.fragment.EvolutionFragment.course_no");
			this.imageUrl = data.getStringExtra("com.valnovo.fujinfamily.ccm.activity.fragment.EvolutionFragment.image_url");
			this.title = data.getStringExtra("com.valnovo.fujinfamily.ccm.activity.fragment.EvolutionFragment.title");
			String jsonEvolutionList = data.getStringExtra("com.valnovo.macfamily.ccm.activity.fragment.OpenAllEvolutionFragment.EVOLUTION_DATA");
			this.evolutionList = JSON.parseArray(jsonEvolutionList, CoursewareGradeLog.class);
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The passed inflater is replaced with one built from the fragment's context before
		// menu_evolution is inflated.
		inflater = new MenuInflater(this.getContext());
		inflater.inflate(R.menu.menu_evolution, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_open_all_evolution, container, false);
		this.listView = (ListView) v.findViewById(R.id.all_evolution);
		this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires when the last row is visible and pages remain; the page count is the
				// ceiling of size/10, so 25 items give (25+9)/10 = 3 pages.
				if (totalItemCount > 0 && visibleItemCount + firstVisibleItem == totalItemCount
						&& currentPage < (evolutionList.size() + 10 - 1) / 10) {
					++currentPage;
					loadPage(currentPage);
				}

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
		});
		// displayedList must exist before loadPage appends into it.
		this.displayedList = new ArrayList<>();
		this.loadPage(this.currentPage);
		return v;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// The action-bar Up button finishes the host activity.
		if (itemId == android.R.id.home) {
			this.getActivity().finish();
		} else if (itemId == R.id.evolution) {
			Intent i = new Intent(this.getActivity(), EvolutionActivity.class);
			i.putExtra("com.valnovo.fujinfamily.ccm.activity.fragment.EvolutionFragment.course_no", this.courseNo);
			i.putExtra("com.valnovo.fujinfamily.ccm.activity.fragment.EvolutionFragment.image_url", this.imageUrl);
			i.putExtra("com.valnovo.fujinfamily.ccm.activity.fragment.EvolutionFragment.title", this.title);
			this.getActivity().startActivityForResult(i, 5);
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Adapter over displayedList; rows are recycled through convertView and looked up through the
	 * ViewHolder cache.
	 */
	public class CommentAdapter extends ArrayAdapter<CoursewareGradeLog> {
		public CommentAdapter(Context context, List<CoursewareGradeLog> resource) {
			super(context, 0, resource);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(OpenAllEvolutionFragment.this.getActivity())
						.inflate(R.layout.list_item_grade_log, parent, false);
			}

			ViewHolder holder = ViewHolder.get(convertView);
			ImageView userImage = (ImageView) holder.findView(R.id.user_image);
			TextView userNoLog = (TextView) holder.findView(R.id.user_no_log);
			RatingBar userEvalution = (RatingBar) holder.findView(R.id.user_evalution_rating);
			TextView userEvolutionContent = (TextView) holder.findView(R.id.user_evolution_content);
			TextView evolutionDate = (TextView) holder.findView(R.id.evolution_date);
			CoursewareGradeLog coursewareGradeLog = this.getItem(position);
			String empSex = coursewareGradeLog.getEmpSex();
			// With a portrait path, the image loads from imgBaseUrl plus the path and falls back
			// to a placeholder on error; empSex "0" selects the female placeholder, any other
			// value the male one.
			if (coursewareGradeLog.getPortraitPath() != null) {
				com.bumptech.glide.RequestBuilder<Drawable> req =
						com.bumptech.glide.Glide.with(OpenAllEvolutionFragment.this.getActivity())
								.load(OpenAllEvolutionFragment.this.getString(R.string.imgBaseUrl)
										+ coursewareGradeLog.getPortraitPath());
				req.apply(new com.bumptech.glide.request.RequestOptions()
						.error("0".equals(empSex) ? R.drawable.user_female_large : R.drawable.user_male_large));
				req.into(userImage);
			} else {
				// Without a portrait, any pending Glide load on the recycled view is cleared first
				// so it cannot overwrite the placeholder.
				com.bumptech.glide.Glide.with(OpenAllEvolutionFragment.this.getActivity()).clear(userImage);
				userImage.setImageResource("0".equals(empSex) ? R.drawable.user_female_large : R.drawable.user_male_large);
			}

			// Shows the creator, followed by a suffix built from the employee name when one is
			// present.
			userNoLog.setText(coursewareGradeLog.getCreater() + (coursewareGradeLog.getEmpName() != null
					? (JsonHelper.newBuilder("-")).append(coursewareGradeLog.getEmpName()).toString()
					: ""));
			userEvalution.setRating(coursewareGradeLog.getScoreNum());
			userEvolutionContent.setText(coursewareGradeLog.getCommentContent());
			// Formats the creation time as, for example, 2020-01-31 14:05:09.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			evolutionDate.setText(sdf.format(coursewareGradeLog.getCreateDate()));
			return convertView;
		}
	}
}
