/*
 * Shows the user's study-log records as a paged list fetched as JSON from a fixed URL, with the
 * total study time in a header. onCreateView wires the list, creates the empty logs list and loads
 * page 1. Scrolling to the last row then requests the next page through loadPage, as long as
 * pageNumber is below the page count derived from totalCount. loadPage and the refresh in
 * onActivityResult share the loading flag: it is set before a request and cleared in its callback,
 * so at most one of these requests runs at a time. Tapping a row opens DetailActivity with request
 * code 1, and a successful return reloads all pages shown so far in one request.
 */
package com.valnovo.macfamily.ccm.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.ccm.activity.DetailActivity;
import com.valnovo.macfamily.ccm.activity.base.CcmFragment;
import com.valnovo.macfamily.ccm.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.ccm.bean.UserStuLog;
import com.valnovo.macfamily.util.DisplayUtil;
import com.valnovo.macfamily.util.NumberUtil;
import com.valnovo.macfamily.ccm.http.HttpJsonAsyncTask;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.util.ViewHolder;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StuLogFragment extends CcmFragment {

   /**
    * Host activity captured in onCreate. It is the context for requests, the adapter, inflation
    * and the session token.
    */
   FragmentActivity activity;
   ListView listView;
   private View rootView;
   /**
    * Last page requested. It stays 0 until loadPage first runs, which keeps the scroll listener
    * from asking for more.
    */
   private int pageNumber = 0;
   /**
    * Rows per request. It is also the unit that onActivityResult uses to turn a row count back
    * into a page count.
    */
   private int pageSize = 10;
   TextView timeCountView;
   /**
    * Total record count from the last page-1 response. While it is 0, the bound checks in loadPage
    * and onActivityResult let any request through.
    */
   int totalCount;
   /**
    * Backing list for the adapter and for the item click handler, so a list position indexes it
    * directly.
    */
   List<UserStuLog> logs;
   /**
    * Set just before a request starts and cleared first thing in its callback. A second load
    * attempt made meanwhile returns without doing anything.
    */
   boolean loading = false;
   private Handler handler = new Handler();
   /**
    * Total study time from the page-1 response, shown in the header only when it is nonzero.
    */
   long totalStudyLength;

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Cancelled or failed returns leave the list as it is.
      if (resultCode != Activity.RESULT_OK)
         return;

      // Request code 1 is the one the item click handler passes to startActivityForResult.
      if (requestCode == 1) {
         // Taken before pageNumber is reset below, so it counts the pages loaded when the user
         // returned.
         final int limit = pageNumber * pageSize;
         // If a scroll load is still in flight, the refresh is dropped rather than queued.
         if (!loading) {
            loading = true;
            // With limit equal to everything loaded, ceil(totalCount / limit) is at most 1 unless
            // totalCount has grown past the limit. The refresh is skipped, and the loading flag
            // released, only if that gives no page at all.
            if (totalCount != 0 && !(1 <= (totalCount + limit - 1) / limit)) {
               loading = false;
               return;
            }
            // Setting pageNumber to 1 makes the callback take the first-page branch, which
            // replaces the adapter and rereads total. The callback then restores pageNumber to the
            // number of pages loaded, so later scroll loads continue after them.
            pageNumber = 1;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("page", 1);
            params.put("limit", limit);
            String url = getString(R.string.queryStuLogUrl);
            HttpJsonAsyncTask.startWithProgress(true, activity, new HttpJsonAsyncOptions(
                  HttpJsonAsyncOptions.RequestType.GET, url, params, null,
                  SessionUtil.getToken(activity),
                  new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                     @Override
                     public void callback(boolean success, String json,
                           HttpJsonAsyncOptions options) {
                        loading = false;
                        // The response is parsed before the success check, and the parsed object
                        // is read only on success.
                        JSONObject resultMsg = JSON.parseObject(json);
                        if (success) {
                           new GsonBuilder()
                                 .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                 .create();
                           // The userStuLog array is serialized back to text and parsed again into
                           // UserStuLog beans.
                           List<UserStuLog> userStuLoglist = JSON.parseArray(JSON.toJSONString(resultMsg.getJSONArray("userStuLog")), UserStuLog.class);
                           // The page-1 branch clears logs before adding the results, so a refresh
                           // replaces the records already in the list.
                           if (pageNumber == 1) {
                              logs.clear();
                              // Rereading the total lets the scroll listener see records added
                              // since the first load.
                              totalCount = resultMsg.getIntValue("total");
                              totalStudyLength = resultMsg
                                    .getLongValue("userStudyLength");
                              // A zero length leaves whatever text the header already had.
                              if (totalStudyLength != 0) {
                                 timeCountView
                                    .setText(new StringBuilder("您的总学习时长: ")
                                          .append(NumberUtil.formatStudyTime(
                                             totalStudyLength)).toString());
                              }
                              if (userStuLoglist != null
                                    && !userStuLoglist.isEmpty()) {
                                 logs.addAll(userStuLoglist);
                              }
                              if (logs != null) {
                                 // A new adapter over the same logs list replaces the old one, so
                                 // the list shows the cleared and refilled rows.
                                 listView.setAdapter(
                                    new StudyLogAdapter(logs));
                              }
                           } else if (userStuLoglist != null
                                 && !userStuLoglist.isEmpty()) {
                              for (UserStuLog log : userStuLoglist) {
                                 logs.add(log);
                              }

                              // The cast relies on the page-1 branch having set a StudyLogAdapter
                              // earlier.
                              handler.post(new Runnable() {

                                 @Override
                                 public void run() {
                                    ((StudyLogAdapter) listView
                                          .getAdapter()).notifyDataSetChanged();
                                 }
                              });
                           }
                        }
                        // Runs whether or not the request succeeded, and turns the limit back into
                        // pages: 30 / 10 gives 3.
                        pageNumber = limit / pageSize;
                     }
                  }));
         }
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Needed so onOptionsItemSelected receives the home button.
      setHasOptionsMenu(true);
      getActivity().setTitle("\u5b66\u4e60\u8bb0\u5f55");
      // Kept in a field because the request callbacks and the adapter use it after onCreate.
      activity = getActivity();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, final ViewGroup container,
         Bundle savedInstanceState) {
      rootView = inflater.inflate(R.layout.fragment_stu_log, container, false);

      listView = (ListView) rootView.findViewById(R.id.stuLogListView);
      // The empty view is shown while the adapter has no rows, including before the first
      // response.
      listView.setEmptyView(rootView.findViewById(R.id.myEmpty));
      listView.setOnScrollListener(new AbsListView.OnScrollListener() {

         public void onScrollStateChanged(AbsListView view, int scrollState) {
         }

         // Fires when the last row is fully in view. Example: totalCount 25 and pageSize 10 give
         // (25 + 9) / 10 = 3 pages, so loads continue while pageNumber is 1 or 2.
         public void onScroll(AbsListView view, int firstVisibleItem,
               int visibleItemCount, int totalItemCount) {
            if (totalItemCount > 0
                  && (firstVisibleItem + visibleItemCount == totalItemCount)) {
               // Before the first response totalCount is 0, so the page count is 0 and nothing
               // more is requested until the total is known.
               if (pageNumber > 0
                     && pageNumber < (totalCount + pageSize - 1) / pageSize) {
                  loadPage(pageNumber + 1, pageSize);
               }
            }

         }
      });

      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         public void onItemClick(AdapterView<?> parent, final View view,
               int position, long id) {
            // The adapter is backed by logs, so the row position and the list index agree.
            final UserStuLog courseware = logs.get(position);
            Intent intent = new Intent(activity, DetailActivity.class);
            intent.putExtra("com.valnovo.macfamily.ccm.activity.DetailFragment.courseware_no",
                  courseware.getCoursewareNo());
            // Request code 1 makes onActivityResult reload the list when the detail screen returns
            // OK.
            startActivityForResult(intent, 1);
         }
      });

      timeCountView = (TextView) rootView
            .findViewById(R.id.stu_log_time_count);
      // Created before the first load so that the callback has a list to fill.
      logs = new ArrayList<UserStuLog>();

      // The page-1 response sets totalCount, the header and the adapter.
      loadPage(1, pageSize);

      return rootView;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // The home button closes the host activity instead of popping back.
      switch (item.getItemId()) {
         case android.R.id.home:
            getActivity().finish();
            return true;
      }
      return super.onOptionsItemSelected(item);
   }

   /**
    * Requests one page of records and merges it into logs in the callback. Page 1 installs the
    * adapter and reads the totals. Any later page is appended to the existing rows.
    */
   private void loadPage(final int page, final int limit) {
      if (loading)
         return;
      loading = true;
      // totalCount is 0 until the first response arrives, so the first page is never blocked.
      // After that, a page beyond ceil(totalCount / limit) is refused. The final page itself is
      // still fetched by scrolling: with 3 pages, page 3 is loaded and page 4 is rejected.
      if (totalCount != 0 && !(page <= (totalCount + limit - 1) / limit)) {
         loading = false;
         return;
      }
      // Set before the request, because the callback reads it to tell the first page from later
      // ones.
      pageNumber = page;
      Map<String, Object> params = new HashMap<String, Object>();
      params.put("page", page);
      params.put("limit", limit);
      String url = getString(R.string.queryStuLogUrl);
      HttpJsonAsyncTask.startWithProgress(true, activity,
            new HttpJsonAsyncOptions(HttpJsonAsyncOptions.RequestType.GET, url,
                  params, null, SessionUtil.getToken(activity),
                  new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

                     @Override
                     public void callback(boolean success, String json,
                           HttpJsonAsyncOptions options) {
                        // Cleared before parsing, so a failed request does not block later loads.
                        loading = false;
                        JSONObject resultMsg = JSON.parseObject(json);
                        if (success) {
                           new GsonBuilder()
                                 .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                 .create();
                           List<UserStuLog> userStuLoglist = JSON.parseArray(JSON.toJSONString(resultMsg.getJSONArray("userStuLog")), UserStuLog.class);
                           // This branch does not clear logs: page 1 is requested here only by
                           // onCreateView, right after logs is created empty.
                           if (pageNumber == 1) {
                              totalCount = resultMsg.getIntValue("total");
                              totalStudyLength = resultMsg
                                    .getLongValue("userStudyLength");
                              if (totalStudyLength != 0) {
                                 timeCountView
                                    .setText(new StringBuilder("您的总学习时长: ")
                                          .append(NumberUtil.formatStudyTime(
                                             totalStudyLength)).toString());
                              }
                              if (userStuLoglist != null
                                    && !userStuLoglist.isEmpty()) {
                                 logs.addAll(userStuLoglist);
                              }
                              if (logs != null) {
                                 listView.setAdapter(
                                    new StudyLogAdapter(logs));
                              }
                           } else if (userStuLoglist != null
                                 && !userStuLoglist.isEmpty()) {
                              for (UserStuLog userStuLog : userStuLoglist) {
                                 logs.add(userStuLog);
                              }

                              handler.post(new Runnable() {

                                 @Override
                                 public void run() {
                                    ((StudyLogAdapter) listView
                                          .getAdapter()).notifyDataSetChanged();
                                 }
                              });
                           }
                        }
                     }
                  }));
   }

   /**
    * Binds UserStuLog records to list_item_stu_log rows and reuses recycled rows through
    * ViewHolder.
    */
   public class StudyLogAdapter extends ArrayAdapter<UserStuLog> {

      public StudyLogAdapter(List<UserStuLog> objects) {
         // Resource id 0 is passed because getView inflates its own layout.
         super(activity, 0, objects);
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
         // Inflates only when there is no recycled row to reuse.
         if (convertView == null) {
            convertView = activity.getLayoutInflater()
               .inflate(R.layout.list_item_stu_log, parent, false);
         }

         ViewHolder viewHolder = ViewHolder.get(convertView);

         // Each row is refilled in full below, so that no value is carried over from a recycled
         // row.
         UserStuLog stuLog = getItem(position);
         ((TextView) viewHolder.findView(R.id.courseware_list_item_title))
            .setText(stuLog.getCoursewareName());

         ((TextView) viewHolder.findView(R.id.courseware_list_item_date))
            .setText(DateFormat.format("yyyy-MM-dd HH:mm:ss", stuLog.getStuTime()));
         ((TextView) viewHolder.findView(R.id.courseware_list_item_score))
            .setText(stuLog.getStuScore() + "");
         TextView rate = (TextView) viewHolder
            .findView(R.id.courseware_list_item_rate_width);
         TextView detailView = (TextView) viewHolder
            .findView(R.id.courseware_list_item_rate);
         // The rate is shown as a percent label and as a bar whose width is the rate scaled to 120
         // dp. Rate 50 gives 50 * 120 / 100 = 60 dp. Integer division truncates, so rate 33 gives
         // 39 dp.
         int rateX = stuLog.getStuRate();
         int widthPx = DisplayUtil.dip2px(activity, rateX * 120 / 100);
         detailView.setText(rateX + "%");
         // The existing layout params are changed in place, and the new width applies at the row's
         // next layout.
         rate.getLayoutParams().width = widthPx;
         TextView timeLength = (TextView) viewHolder
            .findView(R.id.courseware_list_item_time_length);
         // Visibility is set in both branches because rows are recycled. A null or non-positive
         // length hides the time row.
         if (stuLog.getTotalStudyLength() != null
               && stuLog.getTotalStudyLength() > 0) {
            convertView.findViewById(R.id.stu_time_length)
               .setVisibility(View.VISIBLE);
            timeLength.setText(
               NumberUtil.formatStudyTime(stuLog.getTotalStudyLength()));
         } else {
            convertView.findViewById(R.id.stu_time_length)
               .setVisibility(View.GONE);
         }
         TextView scoreState = (TextView) viewHolder
            .findView(R.id.courseware_list_item_score_state);
         TextView stateView = (TextView) viewHolder
            .findView(R.id.courseware_list_item_state);
         String stateString;
         // Status strings 0 to 5 each map to a fixed label. Any other value, including null, gets
         // the fallback label, because the literal is the receiver of equals.
         if ("0".equals(stuLog.getStatus())) {
            stateString = "学习中";
         } else if ("1".equals(stuLog.getStatus())) {
            stateString = "学习完毕";
         } else if ("2".equals(stuLog.getStatus())) {
            stateString = "考试不通过";
         } else if ("3".equals(stuLog.getStatus())) {
            stateString = "考试通过";
         } else if ("4".equals(stuLog.getStatus())) {
            stateString = "考试完毕";
         } else if ("5".equals(stuLog.getStatus())) {
            stateString = "已抛转";
         } else {
            stateString = "未知";
         }
         // Only statuses 3 and 5 show the score as obtained.
         if ("5".equals(stuLog.getStatus())
               || "3".equals(stuLog.getStatus())) {
            scoreState.setText("已获得");
         } else {
            scoreState.setText("未获得");
         }
         stateView.setText(stateString);
         ImageView coverImg = (ImageView) viewHolder
            .findView(R.id.courseware_list_item_img);
         // With no cover URL the image is cleared, so a recycled row does not keep the previous
         // row's image.
         if (stuLog.getCoverImgUrl() != null
               && stuLog.getCoverImgUrl().trim().length() > 0) {
            // The cover path is resolved against imgBaseUrl, and a placeholder drawable is shown
            // if loading fails.
            com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> rb = com.bumptech.glide.Glide.with(activity)
               .load(getString(R.string.imgBaseUrl) + stuLog.getCoverImgUrl());
            rb.error(R.drawable.pro_no_img);
            rb.into(coverImg);
         } else {
            com.bumptech.glide.Glide.with(activity).clear(coverImg);
         }

         return convertView;
      }

   }

}
