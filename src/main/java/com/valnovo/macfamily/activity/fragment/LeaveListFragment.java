/*
 * Shows the signed-in user's leave forms in a pull-to-refresh list that is loaded page by page
 * from the QUERY_LEAVE API. onCreateView builds the list and an adapter over the shared leaves
 * list, then calls loadLeaves. A pull-down, a pull-up, or a successful result from the new-leave
 * screen each set pageIndex and call loadLeaves again. On success, the request callback appends
 * the page to leaves and sorts matching forms into pendingLeaves, startDates and endDates. It also
 * switches the pull mode, adds or labels the end of the list, and refreshes the adapter, while
 * LeaveAdapter draws each form's fields and status.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.ApplyLeaveDetailActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.ApiName;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.LeaveApplyB;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.CustomDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import text.JsonHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LeaveListFragment extends NavigableFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	private Context context;
    private PullToRefreshListView listView;
    /**
     * Set from the page index the server returns, or 1 when nothing is loaded. It decides between
     * showing a page label and adding the no-more-data footer.
     */
    private int totalPages;
    /**
     * One-based page for the next request. Pull-up increments it, while pull-down and a reload
     * after a new form reset it to 1. The load callback reads it to tell a first page from a later
     * one.
     */
    private int pageIndex = 1;
    /**
     * Sent as the request page size, and also the divisor that rounds the page count shown in the
     * pull-up label.
     */
    private int pageSize  = 8;
    /**
     * The same list object is handed to LeaveAdapter, so it is only mutated in place (clear,
     * addAll, remove) followed by notifyDataSetChanged. Assigning a new list would leave the
     * adapter showing the old one.
     */
    private List<LeaveApplyB> leaves;
    /**
     * Forms whose status is "0" or "X"; it is cleared wherever leaves is cleared.
     */
    private List<LeaveApplyB> pendingLeaves;
    /**
     * Together with endDates, this holds parallel lists of start and end times for forms with
     * status "S", "2" or "4". They are appended on each successful load, and unlike leaves they
     * are not cleared when the list reloads from page 1.
     */
    private List<Date> startDates;
    private List<Date> endDates;
    /**
     * Created with the fragment; the request callback posts its work here so that list and adapter
     * changes run on this handler's thread.
     */
    private Handler handler = new Handler();
    /**
     * Read once when the fragment is constructed, and sent as both empNoAndName and user in every
     * query.
     */
    private String userEmpNo = AppUtil2.getStoredUserNo();
    private LeaveAdapter adapter;
    private TextView remarkView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle(new LanguageTranslator().translate("请假申请记录"));
        setHasOptionsMenu(true);
        context = getActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the new-leave item opens the notice. translateBatch takes the strings listed after
        // the callback and returns a JSONObject that is read by those same original strings
        // through getStringOrEmpty.
        if (item.getItemId() == R.id.menu_item_new_qingjia) {
            new LanguageTranslator().translateBatch(new LanguageTranslator.BatchResultCallback() {
                @Override public void onResult(JSONObject translated) {
                    new CustomDialog.Builder(context)
                            .setTitle(LanguageTranslator.getStringOrEmpty(translated, "温馨提示"))
                            .setMessage(LanguageTranslator.getStringOrEmpty(translated, "       亲爱的同仁，您好！请您先口头向直属主管提出请假申请，经直属主管同意后方可于此发起请假申请表单，谢谢！"))
                            .setNegativeButton(LanguageTranslator.getStringOrEmpty(translated, "确认"), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(context, ApplyLeaveDetailActivity.class);
                                    if (LeaveListFragment.this.leaves != null) {
                                        LeaveListFragment.this.leaves.size();
                                    }
                                    LeaveListFragment.this.startActivityForResult(intent, 2016);
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(LanguageTranslator.getStringOrEmpty(translated, "取消"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create().show();
                }
            }, "温馨提示", "       亲爱的同仁，您好！请您先口头向直属主管提出请假申请，经直属主管同意后方可于此发起请假申请表单，谢谢！", "确认", "取消");
        }
        // Every item, including the one handled above, is still passed on to super.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The inflater passed in is replaced by one built from the stored activity context before
        // the menu is inflated.
        inflater = new MenuInflater(context);
        inflater.inflate(R.menu.qingjia_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        ((Activity) context).getMenuInflater().inflate(R.menu.notice_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo itemInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int position = itemInfo.position;

        switch (item.getItemId()) {
            case R.id.notice_delete_item:
                // The ListView wraps the adapter in a HeaderViewListAdapter, so the context-menu
                // position counts the header row first; subtracting one gives the index in leaves.
                // For example, the first form is at position 1 and maps to index 0.
                leaves.remove(leaves.get(position - 1));
                // The wrapper must be unwrapped to reach LeaveAdapter, which is the adapter that
                // redraws from leaves.
                BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) listView.getRefreshableView().getAdapter()).getWrappedAdapter();
                adapter.notifyDataSetChanged();
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qingjia, container, false);

        listView = (PullToRefreshListView) view.findViewById(R.id.qingjiashengqing_list);
        remarkView = (TextView) view.findViewById(R.id.beizhu);
        listView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.pulltorefresh));
        // Pulling stays off until the first successful load picks a mode.
        listView.setMode(Mode.DISABLED);
        //设置列表为空时显示的视图
        TextView emptyView = new TextView(context);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        emptyView.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_8));
        emptyView.setTextSize(20);
        emptyView.setText(new LanguageTranslator().translate("暂无可删除的请假记录"));
        emptyView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        emptyView.setGravity(Gravity.CENTER);
        // The list shows this view only while leaves is empty.
        listView.setEmptyView(emptyView);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // The lists are created before the adapter, because the adapter keeps this exact leaves
        // instance.
        leaves = new ArrayList<LeaveApplyB>();
        pendingLeaves = new ArrayList<LeaveApplyB>();
        startDates = new ArrayList<>();
        endDates = new ArrayList<>();
        adapter = new LeaveAdapter(context, leaves);
        listView.setAdapter(adapter);
        // The first page is requested as soon as the view exists, with pageIndex still 1.
        loadLeaves();

        return view;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 加载下一页
        pageIndex += 1;
        loadLeaves();
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 从第一页重新加载
        if (leaves.size() > 0) {
            // Clearing now empties the screen while the request runs; the callback clears again
            // anyway, because pageIndex is 1.
            leaves.clear();
            pendingLeaves.clear();
            adapter.notifyDataSetChanged();
        }
        // Reset after clearing so that the callback treats the response as a fresh first page.
        pageIndex = 1;
        loadLeaves();
    }

    @Override
    public void onItemClick(AdapterView<?> listView2, View view, int position, long id) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed result from the detail screen leaves the current list untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // 2016 is the request code used when ApplyLeaveDetailActivity is opened from the
            // options menu.
            case 2016: {
                if (leaves.size() > 0) {
                    leaves.clear();
                    pendingLeaves.clear();
                    adapter.notifyDataSetChanged();
                }
                // The reload starts again from the first page.
                pageIndex = 1;
                loadLeaves();
            }
            default: {
                break;
            }
        }
    }

    public void loadLeaves() {
        ListView listView2 = listView.getRefreshableView();
        int count = listView2.getFooterViewsCount(); //移除已显示的"无更多数据"footerview，通过tag "footernomoremsg" 来判断
        // Footer rows sit after the header rows and the loaded records, so only positions from
        // start up to end are checked.
        if (count > 0) {
            ListAdapter adapter = listView2.getAdapter();
            int start = listView2.getHeaderViewsCount() + leaves.size(); // 实际上正式记录是从位置headerviewsCount 开始，
            // 如果页面上没有headerview 那么headerviewsCount 就为 0.此时正式记录是从0 开始
            int end = leaves.size() + listView2.getHeaderViewsCount() + count;
            // For example, with 1 header, 8 loaded forms and 1 footer, start is 9 and end is 10,
            // so only position 9 is checked.
            for (int i = start; i < end; i++) {
                // At a footer position the wrapping adapter returns the footer view itself, so its
                // tag identifies the footer added by an earlier load.
                View v = adapter.getView(i, null, null);
                if (v != null && v.getTag() != null && "footernomoremsg".equals(v.getTag())) {
                    listView2.removeFooterView(v);
                }
            }
        }

        Urls.queryLeavesByPage.getValue();
        String token = AppUtil2.getToken(context);

        RequestType requestType = RequestType.POST;
        JSONObject jsonMap = new JSONObject();
        // deptId and factory are sent empty; only the stored user number identifies whose forms
        // are queried.
        jsonMap.put("empNoAndName", userEmpNo);
        jsonMap.put("deptId", "");
        jsonMap.put("user", userEmpNo);
        jsonMap.put("pageIndex", pageIndex);
        jsonMap.put("pageSize", pageSize);
        // The query window runs from one year before today to one year after, formatted as
        // yyyy-MM-dd. If formatting throws, beginTime and endTime are simply left out of the
        // request.
        try {
            SimpleDateFormat ff2 = new SimpleDateFormat("yyyy-MM-dd");

            Date d = new Date();
            Calendar c1 = Calendar.getInstance();
            c1.setTime(d);
            c1.add(Calendar.YEAR, -1);
            String begin = ff2.format(c1.getTime()); // 获取前后一年内的假单

            Calendar c2 = Calendar.getInstance();
            c2.setTime(d);
            c2.add(Calendar.YEAR, 1);
            String end = ff2.format(c2.getTime());
            jsonMap.put("beginTime", begin);
            jsonMap.put("endTime", end);
        } catch (Exception ex) {

        }
        jsonMap.put("factory", "");

        // The options bundle the API name, the request body and the token. The callback below
        // receives the success flag and the raw response text.
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true,"请假信息加载中",false, ApiName.QUERY_LEAVE, jsonMap, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean isSuccess, String result, HttpJsonAsyncOptions options) {
                // Every UI change from the response is posted to the handler instead of being made
                // inside the callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh indicator stops whether the request succeeded or not; after
                        // a failure nothing else changes.
                        listView.onRefreshComplete();
                        if (isSuccess) {
                            // Both pull directions are enabled first, then narrowed below
                            // according to what the page returned.
                            listView.setMode(Mode.BOTH);
                            JSONObject resultJsons = JSON.parseObject(result);
                            // The "objects" field is itself a JSON string and is parsed a second
                            // time; the records and the server's page index sit under Result.
                            JSONObject resultJson = JSON.parseObject(resultJsons.getString("objects"));
                            JSONArray jsonArray = resultJson.getJSONObject("Result").getJSONArray("list");
                            // This local variable holds the server's page index and shadows the
                            // field. LeaveListFragment.this.pageIndex below is the page that was
                            // requested.
                            Integer pageIndex = resultJson.getJSONObject("Result").getInteger("pageIndex");
                            GsonBuilder gb = new GsonBuilder();
                            Gson gson = gb.create();
                            List<LeaveApplyB> leaveApplyBs;

                            //根据返回的数据改变加载模式
                            if (jsonArray != null && jsonArray.size() != 0) {
                                listView.setMode(Mode.PULL_FROM_END);
                                JSONObject jsonObject = JSON.parseObject(resultJson.getString("Result"));

                                JSON.parseArray(jsonObject.getString("list"), LeaveApplyB.class);
                                // Gson builds the LeaveApplyB list using the type that
                                // LeaveApplyTypeToken supplies.
                                leaveApplyBs = gson.fromJson(jsonArray.toJSONString(), new LeaveApplyTypeToken(LeaveListFragment.this).getType());
                            } else {
                                leaveApplyBs = new ArrayList<>();
                            }

                            if (leaveApplyBs == null || leaveApplyBs.size() <= 0) {
                                listView.setMode(Mode.DISABLED);
                            }
                            // Page 1 replaces everything loaded so far; any later page is
                            // appended.
                            if (LeaveListFragment.this.pageIndex == 1) {
                                leaves.clear();
                                pendingLeaves.clear();
                            }
                            leaves.addAll(leaveApplyBs);
                            for (int i = 0; i < leaveApplyBs.size(); i++) {
                                // Status "0" or "X" puts a form in pendingLeaves.
                                if ("0".equals(leaveApplyBs.get(i).getFormStatus()) || "X".equals(leaveApplyBs.get(i).getFormStatus())) {
                                    pendingLeaves.add(leaveApplyBs.get(i));
                                }
                            }

                            for (int i = 0; i < leaveApplyBs.size(); i++) {
                                // Status "S", "2" or "4" adds the form's start and end time
                                // strings, parsed into Date values, to the two parallel lists.
                                if ("S".equals(leaveApplyBs.get(i).getFormStatus()) || "2".equals(leaveApplyBs.get(i).getFormStatus()) || "4".equals(leaveApplyBs.get(i).getFormStatus())) {
                                    startDates.add(new Date(leaveApplyBs.get(i).getLeaveStartTime()));
                                    endDates.add(new Date(leaveApplyBs.get(i).getLeaveEndTime()));
                                }
                            }
                            // totalPages becomes the server's page index when any form is loaded,
                            // otherwise 1. It is then compared with the number of loaded forms.
                            int leavessize = leaves.size();
                            if (leavessize > 0) {
                                totalPages = pageIndex;
                            } else {
                                totalPages = 1;
                            }
                            // For example, if the server reports page 1 and 8 forms are loaded, 1
                            // > 8 is false. The no-more-data footer is then added, and only
                            // pull-down stays enabled.
                            if (totalPages > leavessize) {
                                StringBuffer sb = new StringBuffer("第");
                                // (totalPages + pageSize - 1) / pageSize rounds up, so totalPages
                                // 20 with pageSize 8 gives (20 + 7) / 8 = 3, and the label reads
                                // "page N of 3".
                                sb.append(LeaveListFragment.this.pageIndex).append("页/共").append((totalPages + pageSize - 1) / pageSize).append("页");
                                listView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(sb.toString());
                            } else {
                                //显示已无更多记录
                                listView.setMode(Mode.PULL_FROM_START);
                                // The tag lets the next loadLeaves find and remove this footer
                                // before it sends its request. The footer is added as not
                                // selectable.
                                LinearLayout l = new LinearLayout(context);
                                l.setTag("footernomoremsg");
                                l.setBackgroundColor(ContextCompat.getColor(context, R.color.light_grey));
                                l.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                                l.setGravity(Gravity.CENTER);
                                l.setPadding(10, 10, 10, 10);
                                TextView tv = new TextView(context);
                                JsonHelper.setupTextView(-2,-2, tv, 16, "无更多数据");
                                l.addView(tv);
                                listView2.addFooterView(l, null, false);
                            }

                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss", Locale.CHINESE);
                            // A first page stamps the pull-down label with the current time; a
                            // later page scrolls 20 pixels over 1500 ms to bring the new rows into
                            // view.
                            if (LeaveListFragment.this.pageIndex == 1) {
                                listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(JsonHelper.newStringBuilder("上次更新:").append(sdf.format(new Date())).toString());

                            } else {
                                listView2.smoothScrollBy(20, 1500);
                            }

                            ((BaseAdapter) ((HeaderViewListAdapter) listView.getRefreshableView().getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                        }
                    }
                });
            }
        });

        // The request runs asynchronously, and loadLeaves returns before the callback fires.
        HttpJsonTask.launch(context, options);
    }

    /**
     * ArrayAdapter over the fragment's own leaves list. Resource 0 is passed because getView
     * inflates its row layout itself.
     */
    private class LeaveAdapter extends ArrayAdapter<LeaveApplyB> {

        /**
         * Shared by every getView call and reassigned at the start of each one, so it only refers
         * to the current row during that call.
         */
        private ViewHolder holder;

        public LeaveAdapter(Context context, List<LeaveApplyB> leaves) {
            super(context, 0, leaves);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row inflates list_qingjia and stores its subviews in a ViewHolder tag; a
            // recycled row reads that tag back instead of looking the views up again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.list_qingjia, null);
                int[] excludeIds = new int[]{};
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    JSONArray objects = new JSONArray();
                    LanguageTranslator.collectTexts(convertView, objects, excludeIds);
                    LanguageTranslator.partition(objects, 50);
                }

                holder.checkBox = (CheckBox) convertView.findViewById(R.id.qingjia_check_box);
                holder.formCode = (TextView) convertView.findViewById(R.id.list_danhao);
                holder.creator = (TextView) convertView.findViewById(R.id.list_chuangjianren);
                holder.leaveType = (TextView) convertView.findViewById(R.id.list_jiabie);
                holder.approvalStatus = (TextView) convertView.findViewById(R.id.list_shenghe);
                holder.startDate = (TextView) convertView.findViewById(R.id.list_startDate);
                holder.endDate = (TextView) convertView.findViewById(R.id.list_stopDate);
                holder.changeLink = (TextView) convertView.findViewById(R.id.link_changeLeave);
                holder.changeStatus = (TextView) convertView.findViewById(R.id.change_leave_status);
                holder.changeType = (TextView) convertView.findViewById(R.id.change_leave_type);
                holder.itemStatus = (TextView) convertView.findViewById(R.id.item_status);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

            LeaveApplyB leaveApplyB = getItem(position);
            // Each null text field is shown as an empty string.
            holder.formCode.setText(leaveApplyB.getFormCode() == null ? "" : leaveApplyB.getFormCode());//编号
            // A non-null employee number is joined to the name with a dash: empNo "A1" and empName
            // "B" show as "A1-B".
            holder.creator.setText(leaveApplyB.getEmpNo() == null ? "" : leaveApplyB.getEmpNo() + "-" + leaveApplyB.getEmpName());//员工姓名
            holder.leaveType.setText(leaveApplyB.getLeaveTotalName() == null ? "" : leaveApplyB.getLeaveTotalName());//假别
            holder.itemStatus.setText(leaveApplyB.getStatus() == null ? "" : leaveApplyB.getStatus());//状态

            String formStatus = leaveApplyB.getFormStatus();//表单状态
            // Nine status codes map to fixed labels. A null status blanks the label, and any other
            // code leaves the text unset.
            if (formStatus != null) {
                if ("0".equals(formStatus)) {
                    holder.approvalStatus.setText("开立");
                } else if ("1".equals(formStatus)) {
                    holder.approvalStatus.setText("确认");
                } else if ("2".equals(formStatus)) {
                    holder.approvalStatus.setText("核准");
                } else if ("3".equals(formStatus)) {
                    holder.approvalStatus.setText("作业中");
                } else if ("4".equals(formStatus)) {
                    holder.approvalStatus.setText("结案");
                } else if ("S".equals(formStatus)) {
                    holder.approvalStatus.setText("审核中");
                } else if ("E".equals(formStatus)) {
                    holder.approvalStatus.setText("异常结案");
                } else if ("X".equals(formStatus)) {
                    holder.approvalStatus.setText("驳回");
                } else if ("5".equals(formStatus)) {
                    holder.approvalStatus.setText("不可结案");
                }
            } else
                holder.approvalStatus.setText("");

            // Start and end times are shown exactly as the strings the server returned.
            holder.startDate.setText(leaveApplyB.getLeaveStartTime());//开始时间
            holder.endDate.setText(leaveApplyB.getLeaveEndTime());//结束时间

            // The change-leave link gets its text only when the leave type is "Y" and the form
            // status is "4". In every other case all three change fields are blanked.
            if ("Y".equals(leaveApplyB.getLeaveType())) {
                if ("4".equals(leaveApplyB.getFormStatus())) {//已结案
                    holder.changeLink.setText("点此进行假别变更>>");
                    holder.changeStatus.setText("");
                    holder.changeType.setText("");
                    holder.changeLink.setVisibility(View.VISIBLE);
                } else {
                    holder.changeLink.setText("");
                    holder.changeStatus.setText("");
                    holder.changeType.setText("");
                }
            } else {
                holder.changeLink.setText("");
                holder.changeStatus.setText("");
                holder.changeType.setText("");
            }
            return convertView;
        }

        /**
         * Caches the row's views so that a recycled row skips findViewById.
         */
        class ViewHolder {
            public CheckBox checkBox;
            public TextView formCode;
            public TextView creator;
            public TextView leaveType;
            public TextView approvalStatus;
            public TextView startDate;
            public TextView endDate;
            public TextView changeLink;
            public TextView changeStatus;
            public TextView changeType;
            public TextView itemStatus;
        }
    }
}
