/*
 * Shows a sign-up form for one activity and submits the user's replies. initData parses the
 * activity from the fragment arguments. initViews then posts two requests, one for the user's
 * personal info and one for the activity's request items, and hands the results to
 * EmployeeInfoCallback2 and ActivityRequestCallback. RequestAdapter renders each request as an
 * EditText, or, for type "B", as a tappable TextView that opens a choice list; both paths record
 * an ActivityEntReq in requestReplies under the row position. The submit button checks that every
 * request has a non-empty reply before submitApply posts the replies with the employee number and
 * activity id.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.ActivityEntReq;
import com.valnovo.macfamily.bean.ActivityEnter;
import com.valnovo.macfamily.bean.ActivityInfo;
import com.valnovo.macfamily.bean.ActivityRequest;
import com.valnovo.macfamily.bean.Employee;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.ViewHolder;
import com.valnovo.macfamily.view.CustomDialog;
import com.valnovo.macfamily.view.ListViewForScrollView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import text.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityPartyDetailFragment extends BaseContextFragment {

    /**
     * Replies keyed by row position, which is also the index into requests. Each edit or choice
     * replaces the entry for its row, so the map size counts rows that have been touched,
     * including rows later cleared to "".
     */
    private Map<Integer, ActivityEntReq> requestReplies;

    /**
     * Request items in list order. Its indexes must line up with the requestReplies keys, because
     * the submit check looks request names up by key.
     */
    List<ActivityRequest> requests;

    public ActivityInfo activityInfo;

    ImageView backButton;

    TextView activityNameView;

    TextView userView;

    TextView deptView;

    TextView telephoneView;

    TextView phoneView;

    TextView submitButton;

    /**
     * Read by submitApply for the employee number, so it must be non-null by the time the submit
     * button passes validation.
     */
    Employee employee;

    ListViewForScrollView requestList;

    /**
     * Rebuilt on each submitApply call, so tapping submit again never carries over earlier
     * entries.
     */
    private List<ActivityEntReq> activityEntReqs;

    @Override
    protected void initData() {
        // The caller must store the activity as JSON text under this exact key.
        String json = getArguments().getString("com.valnovo.macfamily.activity.fragment.ActivityPartyDetailFragment.activitystr");
        activityInfo = JSON.parseObject(json, ActivityInfo.class);
        // Both collections start empty so the submit check and the adapter have something to work
        // on before the request items arrive.
        requests = new ArrayList<ActivityRequest>();
        requestReplies = new HashMap<Integer, ActivityEntReq>();
    }

    @Override
    protected void initViews() {
        // 获取个人信息
        HttpJsonAsyncOptions httpJsonAsyncOptions;

        // The personal-info request carries only the token; its result goes to
        // EmployeeInfoCallback2 together with this fragment.
        httpJsonAsyncOptions = new HttpJsonAsyncOptions(
                true, "个人信息加载中", true,
                RequestType.POST,
                Urls.queryPersonalInfo.getValue(),
                AppUtil2.getToken(getActivity()),
                new EmployeeInfoCallback2(this)
        );
        HttpJsonTask.launch(getActivity(), httpJsonAsyncOptions);

        // The title comes straight from the parsed argument, without waiting for either request.
        activityNameView.setText(activityInfo.getActivityName());

        Long id = activityInfo.getActivityInfoId();
        // 获取活动报名项目
        httpJsonAsyncOptions = new HttpJsonAsyncOptions(
                false, null, true,
                RequestType.POST,
                Urls.queryActivityRequestByActivityId.getValue(),
                JsonHelper.newHashMap("activityInfoId", id),
                AppUtil2.getToken(getActivity()),
                new ActivityRequestCallback(this)
        );
        HttpJsonTask.launch(getActivity(), httpJsonAsyncOptions);
    }

    @Override
    protected void initListeners() {
        // Finishing without setResult leaves the caller with the default RESULT_CANCELED.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    public void submitApply() {
        HttpJsonAsyncOptions httpJsonAsyncOptions;

        activityEntReqs = new ArrayList<ActivityEntReq>();

        ActivityEnter activityEnter = new ActivityEnter();
        activityEnter.setEmpNo(employee.getEmpNo());
        activityEnter.setActivityInfoId(activityInfo.getActivityInfoId());
        // Entries are copied in HashMap iteration order, which is not a defined row order.
        for(int position : requestReplies.keySet()){
            ActivityEntReq activityEntReq = requestReplies.get(position);
            activityEntReqs.add(activityEntReq);
        }
        activityEnter.setActivityEntReqList(activityEntReqs);

        // Date fields are written with this pattern and no time zone.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();
        JSONObject data = new JSONObject();
        // The Gson tree is turned into text and reparsed by fastjson so that "activityEnter" is
        // nested as a JSON object rather than a quoted string.
        data.put("activityEnter", JSON.parse(gson.toJsonTree(activityEnter).getAsJsonObject().toString()));

        // On success the caller gets RESULT_OK and the screen closes. On failure this callback
        // does nothing, and the form stays open for another try.
        HttpJsonTask.launch(getActivity(), new HttpJsonAsyncOptions(
                true, "保存中...", true,
                RequestType.POST, Urls.submitActivityApply.getValue(),null
                , data, AppUtil2.getToken(getActivity()), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String responseText, HttpJsonAsyncOptions options) {
                if (success) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        }));
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_activity_detail, container, false);

        backButton = (ImageView) view.findViewById(R.id.fuihui_image);
        activityNameView = (TextView) view.findViewById(R.id.activity_name);
        userView = (TextView) view.findViewById(R.id.detail_yonghu);
        deptView = (TextView) view.findViewById(R.id.apply_dept);
        telephoneView = (TextView) view.findViewById(R.id.apply_telephone);
        phoneView = (TextView) view.findViewById(R.id.apply_phone);
        submitButton = (TextView) view.findViewById(R.id.now_sommit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs when there are no requests or when every row has an entry;
                // otherwise the else branch reports the first unanswered row. Example: three
                // requests with replies at positions 0 and 2 give a map size of 2, so the else
                // branch finds position 1 and names requests.get(1). With all three entries
                // present, the loop below still catches a row that was typed into and then
                // cleared.
                if(requests == null || requests.size() <= 0 || requests.size() == requestReplies.size()) {
                    for(int i:requestReplies.keySet()) {
                        // Only the exact empty string fails; a reply made of spaces passes.
                        if("".equals(requestReplies.get(i).getRequestReply())) {
                            new CustomDialog.Builder(getActivity()).setTitle("提示")
                                    .setMessage(JsonHelper.newBuilder("             ")
                                            .append(requests.get(i).getRequestName()).append("不能为空！").toString())
                                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                            // Stops at the first empty reply, so one dialog shows and nothing is
                            // submitted.
                            return;
                        }
                    }
                    submitApply();
                } else {
                    // Walks positions in order and stops at the first one with no entry, so only
                    // one dialog appears even when several rows are unanswered.
                    for(int i = 0;i<requests.size();i++) {
                        if(!requestReplies.keySet().contains(i)) {
                            new CustomDialog.Builder(getActivity()).setTitle("提示")
                                    .setMessage(JsonHelper.newBuilder("             ")
                                            .append(requests.get(i).getRequestName()).append("不能为空！").toString())
                                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                            break;
                        }
                    }
                }

            }
        });

        requestList = (ListViewForScrollView) view.findViewById(R.id.listview);

        return view;
    }

    /**
     * Resource id 0 is passed because getView inflates its own row layout.
     */
    public class RequestAdapter extends ArrayAdapter<ActivityRequest> {
        public RequestAdapter(Context context, List<ActivityRequest> requests) {
            super(context, 0, requests);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, so listeners never pile up on a reused view and
            // the row content comes only from the code below.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_activity_listview, parent, false);
            final ActivityRequest request = getItem(position);
            ViewHolder viewHolder = ViewHolder.get(convertView);

            TextView requestView = (TextView) viewHolder.findView(R.id.activity_request);
            final EditText requestValue = (EditText) viewHolder.findView(R.id.request_value);
            final TextView requestValueKong = (TextView) viewHolder.findView(R.id.request_value_gone);

            requestView.setText(request.getRequestName() + ":");

            // Type "B" rows show the tappable requestValueKong instead of the EditText.
            if("B".equals(request.getRequestType())){
                requestValueKong.setVisibility(View.VISIBLE);
                // The hidden EditText is cleared before the TextWatcher is attached, so clearing
                // it records no reply.
                requestValue.setText("");
                requestValue.setVisibility(View.GONE);
            }else {
                requestValueKong.setVisibility(View.GONE);
                requestValue.setVisibility(View.VISIBLE);
            }

            // Show any reply already recorded for this position on the freshly inflated row.
            ActivityEntReq storedReply = requestReplies.get(position);
            if (storedReply != null) {
                if ("B".equals(request.getRequestType())) {
                    requestValueKong.setText(storedReply.getRequestReply());
                } else {
                    requestValue.setText(storedReply.getRequestReply());
                }
            }

            // The watcher is attached after the stored reply has been put back, so restoring text
            // does not write a new entry; every later edit does.
            requestValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                @Override
                public void afterTextChanged(Editable s) {
                    // Each change replaces this row's entry with the full current text. Deleting
                    // all the text leaves an entry holding "", which the submit check rejects.
                    ActivityEntReq activityEntReq = new ActivityEntReq();
                    activityEntReq.setActivityRequestId(request.getActivityRequestId());
                    activityEntReq.setRequestReply(requestValue.getText().toString());
                    requestReplies.put(position,activityEntReq);
                }
            });

            requestValueKong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The array has one slot per value; a null value leaves its slot null.
                    String[] items = new String[request.getActivityReqValList().size()];
                    for(int i=0;i<request.getActivityReqValList().size();i++)
                    {
                        if(request.getActivityReqValList().get(i).getRequestValue() != null){
                            items[i] = request.getActivityReqValList().get(i).getRequestValue();
                        }
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the index of the tapped item, so the choice is read back
                            // from the dialog's own list adapter.
                            ListView listView = ((AlertDialog) dialog).getListView();
                            ListAdapter adapter = listView.getAdapter();
                            String choice = (String) adapter.getItem(which);
                            requests.get(position).setKong(true);
                            requestValueKong.setText(choice);
                            ActivityEntReq activityEntReq = new ActivityEntReq();
                            activityEntReq.setActivityRequestId(request.getActivityRequestId());
                            // The stored reply is read from the TextView that was just set, so it
                            // equals choice.
                            activityEntReq.setRequestReply(requestValueKong.getText().toString());
                            requestReplies.put(position,activityEntReq);
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });

            return convertView;
        }
    }

}
