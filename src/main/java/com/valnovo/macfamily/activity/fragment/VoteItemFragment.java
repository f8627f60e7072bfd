/*
 * Shows the options of one vote paper in a list and posts the chosen answers. onCreateView reads
 * the paper number, the joined flag and the real-name flag from the host activity's intent extras,
 * builds the views, starts a session check and wires the submit button. A click runs a second
 * session check. Its callback sets submitUrl and then calls submitVotes, which takes the answers
 * from the list's adapter, enforces paperHead's vote limit and posts them. On success the activity
 * finishes with RESULT_OK.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.adapter.PaperQuestionAdapter;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PaperAnsBody;
import com.valnovo.macfamily.bean.PaperHead;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.DeviceIdUtil;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SelectionCallback;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.util.UserUtil;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;

public class VoteItemFragment extends BaseFragment {

    ListView paperList;
    String paperNo, submitUrl, joined;
    PaperHead paperHead;
    List<PaperAnsBody> answers;
    TextView titleView;
    /**
     * Overwritten in onCreateView by the intent extra. If that extra is absent, the value becomes
     * null, so the real-name comparison fails and the terminal-number URL is used.
     */
    String realNameRequired = "Y";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        getActivity().setTitle("投票");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The extras are dereferenced without a null check, so the activity must always supply
        // them.
        Bundle intentExtras = getActivity().getIntent().getExtras();
        paperNo = intentExtras.getString("com.valnovo.macfamily.activity.PaperQuestionFragment.paperNo");
        joined = intentExtras.getString("com.valnovo.fujinfamily.activity.PaperDetailFragment.isJoined");
        realNameRequired = intentExtras.getString("com.valnovo.macfamily.activity.PaperQuestionFragment.isRealName");

        View view = inflater.inflate(R.layout.fragment_vote_item, null);
        paperList = (ListView) view.findViewById(R.id.paperQuestion);
        titleView = (TextView) view.findViewById(R.id.voteTitle);
        Button submit = (Button) view.findViewById(R.id.btnPostAnswers);
        SessionUtil.checkSession(getActivity(), new FragmentRefreshCallback(this));

        ListView myListView = paperList;
        ListAdapter myListAdapter = myListView.getAdapter();
        // The resize runs only if an adapter is already attached at this point. It sets the list
        // to its full content height: the sum of each item's measured height plus one divider
        // between each pair. For example, three 100px items with a 2px divider give 300 + 2 × 2 =
        // 304.
        if (myListAdapter != null) {

            //get listview height
            int totalHeight = 0;
            for (int i = 0, len = myListAdapter.getCount(); i < len; i++) {
                View listItem = myListAdapter.getView(i, null, myListView);
                // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural size.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            //Change My ListView Height
            ViewGroup.LayoutParams parames = myListView.getLayoutParams();
            int totalHeightWithDivider = totalHeight + (myListView.getDividerHeight() * (myListAdapter.getCount() - 1));
            parames.height = totalHeightWithDivider;

            myListView.setLayoutParams(parames);
        }

        // Hiding the button is the only guard against a repeat vote. The listener below is still
        // attached.
        if ("Y".equals(joined))
            submit.setVisibility(View.GONE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionUtil.checkSession(getActivity(), new SelectionCallback() {
                    @Override
                    public void onSelected(int which) {
                        // submitUrl is a field that submitVotes reads, so it must be set before
                        // that call. The user-number URL is chosen only when the selection is 1
                        // and real name is required. Every other case posts by terminal number.
                        if (which == 1) {
                            if ("Y".equals(realNameRequired))
                                submitUrl = Urls.saveVoteAnswersByUserNo.getValue();
                            else
                                submitUrl = Urls.saveVoteAnswersByTerminalNo.getValue();
                        } else {
                            submitUrl = Urls.saveVoteAnswersByTerminalNo.getValue();
                        }
                        submitVotes();
                    }
                });
            }
        });

        return view;
    }

    public void submitVotes() {
        // The adapter must be a PaperQuestionAdapter, or this cast throws.
        List<PaperAnsBody> as = ((PaperQuestionAdapter) paperList.getAdapter()).getAnswers();
        if (as != null && as.size() != 0) {
            // A null maximum means no limit. With a maximum of 3 and 4 chosen answers, a toast
            // names the limit and nothing is sent.
            if (paperHead.getMaxVoteNum() != null && as.size() > paperHead.getMaxVoteNum()) {
                Toast.makeText(getActivity(), new StringBuilder("最多可投").append(paperHead.getMaxVoteNum()).append("张票，请重新选择！").toString(), Toast.LENGTH_SHORT).show();
                return;
            }

            HashMap<String, Object> params = new HashMap<>();
            params.put("paperNo", paperNo);
            // Site and device number are sent whichever submit URL was chosen.
            params.put("siteNo", UserUtil.getLoginUser(getActivity()).getSiteNo());
            params.put("terminalNo", DeviceIdUtil.getDeviceId(getActivity()));

            // Gson turns the answers into JSON text, and fastjson parses that text back into an
            // array. The array becomes the request body under "paperAnsBodies".
            JSONArray jsonArray = JSON.parseArray(new GsonBuilder().create().toJson(as).toString());
            JSONObject jo = new JSONObject();
            jo.put("paperAnsBodies", jsonArray);
            HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "正在提交...", true, RequestType.POST, submitUrl, params, jo, SessionUtil.getToken((Context) getActivity()), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                @Override
                public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                    // A failed request gets no handling in this callback, and the activity stays
                    // open.
                    if (success) {
                        Toast.makeText(getActivity(), "您的投票已提交，感谢您的参与！", Toast.LENGTH_SHORT).show();
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                }
            });

            HttpRequestUtil.request(getActivity(), options);

        } else
            Toast.makeText(getActivity(), "请先进行投票！", Toast.LENGTH_SHORT).show();
    }

}
