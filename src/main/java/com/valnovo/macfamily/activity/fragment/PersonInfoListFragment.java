/*
 * Shows the user's personal-information change requests in a pull-to-refresh list and opens a
 * detail screen for each one. loadPersonalInfos posts to the query URL and appends the returned
 * records to personInfoList, which the adapter displays. It also copies records in status "0" or
 * "X" into selectedList, and a non-empty selectedList turns on multi-choice mode. A RESULT_OK
 * return from a screen started with request code 1, or a pull-down, clears both lists and loads
 * again. deletePersonalInfo removes one record on the server and then from both lists.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.PersonBaseInfosActivity;
import com.valnovo.macfamily.activity.PersonContactInfosActivity;
import com.valnovo.macfamily.activity.PersonDegreeInfosActivity;
import com.valnovo.macfamily.activity.PersonInfoDetailActivity;
import com.valnovo.macfamily.activity.PersonMarrayInfosActivity;
import com.valnovo.macfamily.activity.PersonTelephoneInfosActivity;
import com.valnovo.macfamily.adapter.PersonalInfoApplyAdapter;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PersonalInfoApplyB;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import outline.code.common.util.Outline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonInfoListFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * The inner ListView is reached through getRefreshableView(). Its adapter is cast to
     * HeaderViewListAdapter to reach the wrapped BaseAdapter before notifyDataSetChanged.
     */
    PullToRefreshListView pullListView;
    /**
     * The adapter is built on this same list object, so the list is cleared and refilled in place
     * and never replaced.
     */
    List<PersonalInfoApplyB> personInfoList;
    /**
     * Holds only the records from the latest response, so the status scan looks at new rows alone.
     */
    private List<PersonalInfoApplyB> loadedList;
    /**
     * Holds the records from personInfoList whose status is "0" or "X".
     */
    List<PersonalInfoApplyB> selectedList;
    PullToRefreshBase.Mode refreshMode;
    /**
     * Holds the apply type letter of the last tapped record, which picks the detail activity.
     */
    private String applyType;

    public PersonInfoListFragment() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getActivity().setTitle("个人信息修改记录");
        this.setHasOptionsMenu(true);
        // Both lists are created here so they exist before onCreateView hands personInfoList to
        // the adapter.
        this.personInfoList = new ArrayList();
        this.selectedList = new ArrayList();
    }

    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        this.getActivity().getMenuInflater().inflate(R.menu.notice_menu, menu);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater = new MenuInflater(this.getActivity());
        inflater.inflate(R.menu.qingjia_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personinfo_list, container, false);
        this.pullListView = view.findViewById(R.id.personinfo_list);
        this.pullListView.getLoadingLayoutProxy().setLoadingDrawable(this.getResources().getDrawable(R.drawable.pulltorefresh));
        // Pulling stays off until a load succeeds. The response handler then sets PULL_FROM_START,
        // or keeps it DISABLED when there are no records.
        this.pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // This placeholder text view is shown by the list whenever it has no rows.
        TextView emptyView = new TextView(this.getActivity());
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setTextColor(this.getResources().getColor(R.color.grey_8));
        emptyView.setTextSize(18.0F);
        emptyView.setText("暂无个人信息修改记录");
        emptyView.setBackgroundColor(this.getResources().getColor(R.color.white));
        emptyView.setGravity(Gravity.CENTER);
        ((ViewGroup) this.pullListView.getParent()).addView(emptyView);
        this.pullListView.setEmptyView(emptyView);
        this.pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Click positions count the header rows, so the header count is subtracted to
                // index personInfoList. For example, with one header, position 1 maps to record 0.
                PersonalInfoApplyB p = personInfoList.get(position - pullListView.getRefreshableView().getHeaderViewsCount());
                String json = JSON.toJSONString(p);
                applyType = p.getApplyType();
                Intent intent;
                // Each type letter A to E opens its own activity, with the record passed as
                // fastjson JSON under that activity's extra key. Any other letter opens nothing,
                // and getApplyType() must not be null here.
                if (applyType.equals("A")) {
                    intent = new Intent(getActivity(), PersonBaseInfosActivity.class);
                    intent.putExtra("com.valnovo.fujinfamily.activity.fragment.PersonInfosOneFragment.PersonalInfoApplyBstr", json);
                    // Request code 1 makes onActivityResult reload the list when the screen
                    // returns RESULT_OK.
                    startActivityForResult(intent, 1);
                } else if (applyType.equals("E")) {
                    intent = new Intent(getActivity(), PersonTelephoneInfosActivity.class);
                    intent.putExtra("com.valnovo.macfamily.activity.fragment.PersonInfosTwoFragment.PersonalInfoApplyBstr", json);
                    startActivityForResult(intent, 1);
                } else if (applyType.equals("C")) {
                    intent = new Intent(getActivity(), PersonMarrayInfosActivity.class);
                    intent.putExtra("com.valnovo.fujinfamily.activity.fragment.PersonInfosThreeFragment.PersonalInfoApplyBstr", json);
                    startActivityForResult(intent, 1);
                } else if (applyType.equals("B")) {
                    intent = new Intent(getActivity(), PersonContactInfosActivity.class);
                    intent.putExtra("com.valnovo.fujinfamily.activity.fragment.PersonInfosFourFragment.PersonalInfoApplyBstr", json);
                    startActivityForResult(intent, 1);
                } else if (applyType.equals("D")) {
                    intent = new Intent(getActivity(), PersonDegreeInfosActivity.class);
                    intent.putExtra("com.valnovo.macfamily.activity.fragment.PersonInfosFiveFragment.PersonalInfoApplyBstr", json);
                    startActivityForResult(intent, 1);
                }

            }
        });
        // The adapter receives personInfoList itself, so later changes to that list show up after
        // notifyDataSetChanged.
        this.pullListView.setAdapter(new PersonalInfoApplyAdapter(this.getActivity(), this.personInfoList, this));
        this.loadPersonalInfos();
        this.pullListView.setOnRefreshListener(this);
        // selectedList is filled only by a load's response, so on a first creation it is still
        // empty here. In that case multi-choice mode is switched on by the response handler
        // instead.
        if (this.selectedList.size() > 0) {
            this.pullListView.getRefreshableView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
            this.pullListView.getRefreshableView().setMultiChoiceModeListener(new PersonalInfoMultiChoiceListener(this));
        }

        return view;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return with request code 1 reloads. That covers both the detail screens
        // and the new-entry screen.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // Both lists are cleared first, so the reload does not append duplicates of rows
                // already shown.
                if (this.personInfoList != null) {
                    this.personInfoList.clear();
                    this.selectedList.clear();
                }

                ((BaseAdapter) ((HeaderViewListAdapter) this.pullListView.getRefreshableView().getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                this.loadPersonalInfos();
            }

        }
    }

    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int position = menuInfo.position;
        PersonalInfoApplyB info;
        switch (item.getItemId()) {
            case R.id.notice_delete_item:
                // One row is subtracted, which matches personInfoList only when the list has
                // exactly one header. The record is removed locally only, with no server call.
                info = this.personInfoList.get(position - 1);
                this.personInfoList.remove(info);
                ((BaseAdapter) ((HeaderViewListAdapter) this.pullListView.getRefreshableView().getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_new_qingjia:
                // Request code 1 makes a RESULT_OK return from the new-entry screen trigger a
                // reload.
                Intent intent = new Intent(this.getActivity(), PersonInfoDetailActivity.class);
                this.startActivityForResult(intent, 1);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void loadPersonalInfos() {
        // remove the "no more data" footer left from the previous load
        try {
            int footerCount = this.pullListView.getRefreshableView().getFooterViewsCount();
            if (footerCount > 0) {
                ListAdapter adapter = this.pullListView.getRefreshableView().getAdapter();

                // Footer rows come after the headers and the current records in adapter positions.
                // For example, with 1 header, 0 records left after a clear and 1 footer, only
                // position 1 is checked.
                for (int i = this.pullListView.getRefreshableView().getHeaderViewsCount() + this.personInfoList.size(); i < this.pullListView.getRefreshableView().getHeaderViewsCount() + this.personInfoList.size() + footerCount; ++i) {
                    // For footer positions, HeaderViewListAdapter.getView returns the footer view
                    // object itself, which is why it can be passed to removeFooterView.
                    View footer = adapter.getView(i, null, null);
                    if ("footernomoremsg".equals(footer.getTag())) {
                        this.pullListView.getRefreshableView().removeFooterView(footer);
                    }
                }
            }
        } catch (Exception e) {
            // A failure here only shows a toast, and the request below is still sent.
            Toast.makeText(this.getActivity(), "出现问题，请返回重试", Toast.LENGTH_SHORT).show();
        }

        String url = Urls.queryPersonalApplys.getValue();
        String token = AppUtil2.getToken(getActivity());
        HttpJsonAsyncOptions httpOpts = new HttpJsonAsyncOptions(true, "信息加载中", true, RequestType.POST, url, null, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

            @Override
            public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
                // The refresh spinner stops on success and on failure. A failed load leaves the
                // lists and the pull mode unchanged.
                pullListView.onRefreshComplete();
                if (success) {
                    // BOTH is set first and is then replaced below by PULL_FROM_START or DISABLED,
                    // depending on whether any records are present.
                    pullListView.setMode(PullToRefreshBase.Mode.BOTH);
                    Gson gson;
                    com.alibaba.fastjson.JSONObject json = JSON.parseObject(response);
                    com.alibaba.fastjson.JSONArray array = json.getJSONArray("personApplyBs");
                    // fastjson extracts the array, and Gson with this date pattern maps it to
                    // PersonalInfoApplyB objects. A missing personApplyBs array counts as an empty
                    // result.
                    gson = Outline.createGson("yyyy-MM-dd'T'HH:mm:ss");
                    loadedList = null;
                    if (array != null) {
                        loadedList = (List) gson.fromJson(array.toString(), new TypeToken<List<PersonalInfoApplyB>>() {
                        }.getType());
                    } else {
                        loadedList = new ArrayList();
                    }
                    personInfoList.addAll(loadedList);
                    for (int i = 0; i < loadedList.size(); i++) {
                        // Only the new records are scanned. For example, statuses 0, 1 and X add
                        // the first and third records to selectedList.
                        if ("0".equals(loadedList.get(i).getPersonalInfoApplStatus()) | "X".equals(loadedList.get(i).getPersonalInfoApplStatus())) {
                            selectedList.add(loadedList.get(i));
                        }
                    }
                    // Multi-choice mode is set only when at least one such record exists.
                    // Otherwise any earlier choice mode is left as it is.
                    if (selectedList.size() > 0) {
                        pullListView.getRefreshableView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
                        pullListView.getRefreshableView().setMultiChoiceModeListener(new PersonalInfoMultiChoiceListener(PersonInfoListFragment.this));
                    }
                    // With records present, the footer marks the end of the list and pulling down
                    // reloads. With none, pulling is turned off and the empty view shows.
                    if (personInfoList != null && personInfoList.size() > 0) {
                        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        LinearLayout view = new LinearLayout(getActivity());
                        // This tag is how the next load finds the footer so it can remove it.
                        view.setTag("footernomoremsg");
                        view.setBackgroundColor(getResources().getColor(R.color.light_grey));
                        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        view.setGravity(Gravity.CENTER);
                        view.setPadding(10, 10, 10, 10);
                        TextView textView = new TextView(getActivity());
                        Outline.setupTextView(-2, -2, textView, 16.0F, "无更多数据");
                        view.addView(textView);
                        // The footer is added with no data object and is not selectable.
                        pullListView.getRefreshableView().addFooterView(view, null, false);
                    } else {
                        pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                    ((BaseAdapter) ((HeaderViewListAdapter) pullListView.getRefreshableView().getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                }
            }
        });
        HttpJsonTask.launch(this.getActivity(), httpOpts);
    }

    public void deletePersonalInfo(final PersonalInfoApplyB info, Long applyId) {
        // A null id only shows a prompt toast and sends nothing.
        if (applyId == null) {
            Toast.makeText(this.getActivity(), "请选择删除数据", Toast.LENGTH_SHORT).show();
        } else {
            RequestType requestType = RequestType.POST;
            String url = Urls.deletePersonalApply.getValue();
            String token = AppUtil2.getToken(this.getActivity());
            // The server receives the id under the key personalInfoApplyBId.
            HashMap params = Outline.mapOf("personalInfoApplyBId", applyId);
            HttpJsonAsyncOptions httpOpts = new HttpJsonAsyncOptions(requestType, url, params, null, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

                @Override
                public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
                    if (success) {
                        // On success the passed object is removed from both lists and the adapter
                        // refreshes. On failure both lists stay as they were.
                        selectedList.remove(info);
                        personInfoList.remove(info);
                        Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                        ((BaseAdapter) ((HeaderViewListAdapter) pullListView.getRefreshableView().getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                    }
                }
            });
            HttpJsonTask.launch(this.getActivity(), httpOpts);
        }
    }

    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down discards the current rows and their selection before the reload appends fresh
        // ones.
        if (this.personInfoList.size() >= 0) {
            this.personInfoList.clear();
            this.selectedList.clear();
        }
        ((BaseAdapter) ((HeaderViewListAdapter) this.pullListView.getRefreshableView().getAdapter()).getWrappedAdapter()).notifyDataSetChanged();

        this.loadPersonalInfos();
    }

    /**
     * Pulling up has no action.
     */
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
