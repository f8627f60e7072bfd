/*
 * Shows every rating and comment left on a courseware item in a list that grows ten entries at a
 * time. The full list arrives as JSON in the activity intent and is parsed in onCreate. loadPage
 * copies slices of it into pageItems, which backs the adapter, and the scroll listener asks for
 * the next slice when the end is reached. The menu opens the comment screen with the course
 * details. A result carrying the refreshed comments replaces the data and restarts paging from
 * page 1.
 */
package com.valnovo.macfamily.ccm.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.bumptech.glide.Glide;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.ccm.activity.EvolutionActivity;
import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.bean.CoursewareGradeLog;
import com.valnovo.macfamily.util.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OpenAllEvolutionFragment extends CcmFragment {

    /**
     * The full parsed list; it stays null if the activity has no intent.
     */
    private List<CoursewareGradeLog> gradeLogs;
    private String courseNo;
    private String imageUrl;
    private String title;

    private ListView listView;
    /**
     * 1-based number of the last page copied into pageItems.
     */
    private int currentPage = 1;
    /**
     * The backing list of the adapter. Items are appended to it in place, so notifyDataSetChanged
     * is enough to show them.
     */
    private List<CoursewareGradeLog> pageItems;

    public void loadPage(int page){
        // Copies indices (page-1)*10 up to page*10-1, stopping at the end of the list. With 23
        // logs, page 2 copies 10 to 19 and page 3 copies 20 to 22. Pages must be loaded in order
        // because items are only ever appended.
        for(int i=(page-1)*10; i<page*10 && i<gradeLogs.size(); i++){
            pageItems.add(gradeLogs.get(i));
        }
        if(listView == null) return;
        // Page 1 installs a new adapter over pageItems; later pages only notify the existing
        // adapter, which already shares that list.
        if(page == 1){
            GradeLogAdapter adapter = new GradeLogAdapter(getActivity(),pageItems);
            listView.setAdapter(adapter);
        }else{
            BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode != Activity.RESULT_OK) return;
        // Request code 5 is the one used when the comment screen is started from the menu.
        if(requestCode == 5){
            if(data != null){
                String json = data.getStringExtra("comments");
                // The returned comments replace the whole list. pageItems is then cleared and
                // paging restarts, so page 1 rebuilds the adapter from the new data.
                List<CoursewareGradeLog> logAfter = JSON.parseArray(json, CoursewareGradeLog.class);
                gradeLogs.clear();
                gradeLogs.addAll(logAfter);
                pageItems.clear();
                currentPage = 1;
                loadPage(currentPage);
                ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        getActivity().setTitle("");

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // These are the keys EvolutionFragment reads, so the values can be forwarded unchanged
            // to the comment screen.
            courseNo = intent.getStringExtra("com.valnovo.fujinfamily.ccm.activity.fragment.EvolutionFragment.course_no");
            imageUrl = intent.getStringExtra("com.valnovo.fujinfamily.ccm.activity.fragment.EvolutionFragment.image_url");
            title = intent.getStringExtra("com.valnovo.fujinfamily.ccm.activity.fragment.EvolutionFragment.title");
            String evolutionData = intent.getStringExtra("com.valnovo.macfamily.ccm.activity.fragment.OpenAllEvolutionFragment.EVOLUTION_DATA");
            gradeLogs = JSON.parseArray(evolutionData, CoursewareGradeLog.class);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated with a fresh MenuInflater built from the fragment's context instead
        // of the one passed in.
        inflater = new MenuInflater(getContext());
        inflater.inflate(R.menu.menu_evolution, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        if (id == android.R.id.home) {
            getActivity().finish();
        } else if (id == R.id.evolution) {
            // Forwards the course number, image path and title under the same keys
            // EvolutionFragment reads, with request code 5 for the result.
            Intent intent = new Intent(getActivity(),EvolutionActivity.class);
            intent.putExtra("com.valnovo.fujinfamily.ccm.activity.fragment.EvolutionFragment.course_no",courseNo);
            intent.putExtra("com.valnovo.fujinfamily.ccm.activity.fragment.EvolutionFragment.image_url",imageUrl);
            intent.putExtra("com.valnovo.fujinfamily.ccm.activity.fragment.EvolutionFragment.title",title);
            getActivity().startActivityForResult(intent,5);
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_open_all_evolution, container, false);
        listView = (ListView)rootView.findViewById(R.id.all_evolution);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Fires when the last visible row is the last row of the list. The page count
                // rounds up: 23 logs give (23+9)/10 = 3 pages, so paging stops once page 3 is
                // loaded.
                if (totalItemCount > 0) {
                    boolean isLoadMore = firstVisibleItem + visibleItemCount == totalItemCount;
                    if (isLoadMore) {
                        int cntPage = (gradeLogs.size() + 10 - 1) / 10;
                        if(currentPage < cntPage){
                            currentPage++;
                            loadPage(currentPage);
                        }
                    }
                }
            }
        });

        // pageItems is created before the first loadPage, which appends to it. listView is already
        // found at this point, so page 1 gets its adapter.
        pageItems = new ArrayList<>();
        loadPage(currentPage);
        return rootView;
    }

    public class GradeLogAdapter extends ArrayAdapter<CoursewareGradeLog> {

        public GradeLogAdapter(Context context, List<CoursewareGradeLog> logList) {
            super(context, 0, logList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Reuses the recycled row when one is given, and inflates the item layout only for new
            // rows.
            if (convertView == null) {
                view = LayoutInflater.from(OpenAllEvolutionFragment.this.getActivity())
                        .inflate(R.layout.list_item_grade_log, parent, false);
            } else {
                view = convertView;
            }
            ViewHolder viewHolder = ViewHolder.get(view);
            ImageView userImage = (ImageView) viewHolder.findView(R.id.user_image);
            TextView userName = (TextView) viewHolder.findView(R.id.user_no_log);
            RatingBar ratingBar = (RatingBar) viewHolder.findView(R.id.user_evalution_rating);
            TextView userEvolContent = (TextView) viewHolder.findView(R.id.user_evolution_content);
            TextView evolDate = (TextView) viewHolder.findView(R.id.evolution_date);

            CoursewareGradeLog gradeLog = getItem(position);

            // "0" selects the female default avatar; any other value, including null, selects the
            // male one.
            String sex = gradeLog.getEmpSex();

            //获取头像
            if (gradeLog.getPortraitPath() != null) {
                com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> imageRequest = Glide
                        .with(getActivity())
                        .load(getString(R.string.imgBaseUrl) + gradeLog.getPortraitPath());
                imageRequest.error("0".equals(sex) ? R.drawable.user_female_large : R.drawable.user_male_large);
                imageRequest.into(userImage);
            } else {
                // Clearing first cancels any Glide load started earlier for this recycled row, so
                // an old portrait cannot later replace the default image.
                Glide.with(getActivity()).clear(userImage);
                userImage.setImageResource("0".equals(sex) ? R.drawable.user_female_large : R.drawable.user_male_large);
            }
            // Shows the creator, followed by a dash and the employee name when one exists.
            userName.setText(gradeLog.getCreater() + (gradeLog.getEmpName() != null ? "-" + gradeLog.getEmpName() : ""));
            ratingBar.setRating(gradeLog.getScoreNum());
            userEvolContent.setText(gradeLog.getCommentContent());
            // The comment date is shown as year-month-day with 24-hour time.
            evolDate.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(gradeLog.getCreateDate()));
            return view;
        }
    }

}
