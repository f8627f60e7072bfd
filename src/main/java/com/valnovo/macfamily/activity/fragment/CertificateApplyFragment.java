/*
 * Shows the user's messages of one type in a list and sends each tapped message to the screen that
 * matches it. onCreate reads the message type and title from the arguments and starts a GET for
 * that type's messages. onCreateView builds the list, an empty-state text and a bottom bar with
 * select-all, mark-read and delete buttons. Taps go to MessageItemClickListener, which calls the
 * static helpers openNoticeDetail and handleTaskMessage here; ReadMessageCallback later hides the
 * row badge through hideBadge on this fragment's handler. A salary message first opens a gesture
 * password page for a result, and onActivityResult then opens the salary page for the month kept
 * in salaryMonth.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.ApplyLeaveDetailActivity;
import com.valnovo.macfamily.activity.AttendanceActivity;
import com.valnovo.macfamily.activity.CardApplyDetailActivity;
import com.valnovo.macfamily.activity.CardExceptionApplyBActivity;
import com.valnovo.macfamily.activity.CashgiftDetailActivity;
import com.valnovo.macfamily.activity.ExpressDetailActivity;
import com.valnovo.macfamily.activity.GesturePointPasswordNewActivity;
import com.valnovo.macfamily.activity.InReApplyJobActivity;
import com.valnovo.macfamily.activity.InnerRecruitDetailActivity;
import com.valnovo.macfamily.activity.PersonBaseInfosActivity;
import com.valnovo.macfamily.activity.PersonContactInfosActivity;
import com.valnovo.macfamily.activity.PersonDegreeInfosActivity;
import com.valnovo.macfamily.activity.PersonMarrayInfosActivity;
import com.valnovo.macfamily.activity.PersonTelephoneInfosActivity;
import com.valnovo.macfamily.activity.ProveOpenDetailActivity;
import com.valnovo.macfamily.activity.WomenRecordDetailActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.NoticeAdapter;
import com.valnovo.macfamily.bean.CardException;
import com.valnovo.macfamily.bean.CashgiftApplyB;
import com.valnovo.macfamily.bean.CertificateApplyB;
import com.valnovo.macfamily.bean.DebitCardApplyB;
import com.valnovo.macfamily.bean.HrJobRecommend;
import com.valnovo.macfamily.bean.HrJobRecruit;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.LeaveApplyB;
import com.valnovo.macfamily.bean.Notice;
import com.valnovo.macfamily.bean.PersonalInfoApplyB;
import com.valnovo.macfamily.bean.SpecialWomanApplyB;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.UserMessage;
import com.valnovo.macfamily.main.salary_subsidy.activity.SalaryActivity;
import com.valnovo.macfamily.main.socialSecurity_healthcare.activity.HealthCheckResultActivity;
import com.valnovo.macfamily.main.socialSecurity_healthcare.activity.SocialSecurityIndexActivity;
import com.valnovo.macfamily.pubModel.activity.WebPageActivity;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.BadgeView;
import com.valnovo.macfamily.view.CustomDialog;
import com.google.gson.Gson;
import text.JsonHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("ALL")
public class CertificateApplyFragment extends NavigableFragment {

    /**
     * Host activity, captured in onCreate and null before it runs. Requests, intents and dialogs
     * here and in the helper classes MessageItemClickListener and ReadMessageCallback use it, and
     * ReadMessageCallback sets its result.
     */
    FragmentActivity activity;
    ListView listView;
    private TextView selectAllView;
    private TextView readedView;
    private TextView deleteView;
    LinearLayout noticeLayout;
    /**
     * Rows shown by the adapter, which receives this list in onCreate. MessageItemClickListener
     * reads it by position alongside userMessages, and the delete handler removes checked entries
     * from it.
     */
    List<Notice> notices;
    /**
     * Server records that pair with notices by index: the click listener takes the message and the
     * notice at the same position, so the two lists must stay aligned entry for entry.
     */
    List<UserMessage> userMessages;
    private String title;
    /**
     * Taken from the fragment arguments. It selects which messages the first query in onCreate
     * loads and which type deleteByType sends for deletion.
     */
    private String messageType;
    NoticeAdapter adapter;
    /**
     * Only the delete handler reads this flag. toggleEditMode does not change it, so it must be
     * set through setEditMode for the delete button to send anything.
     */
    private boolean editMode;
    /**
     * Empty by default. In that case loadMessagesByType closes the activity instead of asking the
     * server to mark a type as read.
     */
    String typeFilter = "";
    Menu optionsMenu;

    /**
     * ReadMessageCallback posts HideReadViewRunnable through this handler, so the row badge is
     * hidden in a task on the handler after the read update succeeds.
     */
    Handler handler = new Handler();

    Long lastMessageId;

    /**
     * Holds the second part of a salary message's msgId, set by handleTaskMessage. It stays here
     * while the gesture password page is open, and onActivityResult reads it.
     */
    String salaryMonth;
    String extraTextN;
    String extraTextO;
    String extraTextQ;
    String extraTextR;
    String extraTextP;

    /**
     * Acts only on a RESULT_OK reply. Request code 1 is the gesture password page started by
     * handleTaskMessage, so the salary page opens only after that page reports success.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 1:
                Intent salaryIntent = new Intent(activity, SalaryActivity.class);
                // The first four characters become the year and the rest the month, so a six-digit
                // value gives the year from digits one to four and the month from digits five and
                // six; a month part of "07" becomes 7. Shorter or missing values open the salary
                // page without an initial year and month.
                if (salaryMonth != null && salaryMonth.length() >= 5) {
                    Integer init_year = Integer.valueOf(salaryMonth.substring(0, 4));
                    Integer init_month = Integer.valueOf(salaryMonth.substring(4));
                    if (init_year != null && init_month != null) {
                        salaryIntent.putExtra("SalaryFragment.init_year", init_year);
                        salaryIntent.putExtra("SalaryFragment.init_month", init_month);
                    }
                }
                startActivity(salaryIntent);
                break;
        }
    }

    /**
     * Reads the type and title arguments, hands the notices list to a new adapter, sets the
     * activity title and starts the first load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        messageType = getArguments().getString("com.valnovo.fujinfamily.activity.fragment.NoticeDetailActivity.messageType");
        title = getArguments().getString("com.valnovo.fujinfamily.activity.fragment.NoticeDetailActivity.title");
        notices = new ArrayList<>();
        this.setHasOptionsMenu(true);
        adapter = new NoticeAdapter(getActivity(), this, notices);

        getActivity().setTitle(title);
        // This call comes after setHasOptionsMenu(true), so it decides the final state: the
        // fragment does not ask for an options menu.
        setHasOptionsMenu(false);

        // A GET with a progress message sends messageType and the user's token.
        // UserMessageCallback, which receives this fragment, handles the reply.
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "正在加载未读消息", true, RequestType.GET,
                Urls.queryUserMessagesByType.getValue(), JsonHelper.mapOf("messageType", messageType),
                null, AppUtil2.getToken(activity), null,
                new UserMessageCallback(this));
        HttpJsonTask.launch(activity, options);
    }

    /**
     * Stores the menu in optionsMenu, then inflates message_menu with a new MenuInflater built
     * from the activity instead of the one that was passed in.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        optionsMenu = menu;
        inflater = new MenuInflater(getActivity());
        inflater.inflate(R.menu.message_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Inflates the list layout, adds an empty-state text, hides the bottom edit bar and attaches
     * the handlers for select-all, mark-read, delete and row taps.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice_list, container, false);

        listView = (ListView) view.findViewById(R.id.listView);
        noticeLayout = (LinearLayout) view.findViewById(R.id.notice_linear);
        selectAllView = (TextView) view.findViewById(R.id.quanxuan);
        readedView = (TextView) view.findViewById(R.id.readed);
        deleteView = (TextView) view.findViewById(R.id.deleteBtn);
        // The bottom bar stays hidden until toggleEditMode switches the adapter into edit mode.
        noticeLayout.setVisibility(View.GONE);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The empty-state text is added to the list's parent so that it is part of the layout.
        // ListView.setEmptyView only switches visibility between the list and that view and does
        // not add the view itself.
        TextView tv = new TextView(getActivity());
        tv.setLayoutParams(lp);
        tv.setText("您暂未接受消息");
        tv.setTextColor(getActivity().getResources().getColor(R.color.normal_font));
        tv.setTextSize(20);
        tv.setBackgroundColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        ((ViewGroup) listView.getParent()).addView(tv);
        listView.setEmptyView(tv);
        listView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

        //全选/取消全选
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeAdapter adapter = (NoticeAdapter) listView.getAdapter();
                List<Notice> notices = adapter.getNotices();
                // The button's own label holds the toggle state. The cancel-select-all label
                // unchecks every row and the select-all label checks every row; each label flips
                // to the other after the adapter is refreshed. Any other label does nothing.
                if ("取消全选".equals(selectAllView.getText())) {
                    for (Notice n : notices) {
                        n.setCheck(false);
                    }
                    ((NoticeAdapter) listView.getAdapter()).notifyDataSetChanged();
                    selectAllView.setText("全选");
                } else if ("全选".equals(selectAllView.getText())) {
                    for (Notice n : notices) {
                        n.setCheck(true);
                    }
                    ((NoticeAdapter) listView.getAdapter()).notifyDataSetChanged();
                    selectAllView.setText("取消全选");
                }
            }
        });

        readedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Notice> notices = new ArrayList<>();
                NoticeAdapter adapter = (NoticeAdapter) listView.getAdapter();
                notices.addAll(adapter.getNotices());

                List<Long> userMsgIds = new ArrayList<>();
                // Collects the id of every row whose read flag is not "Y", whether the row is
                // checked or not, so a null flag counts as unread.
                for (Notice notice : notices) {
                    if (!"Y".equals(notice.getIsReaded())) {
                        userMsgIds.add(notice.getUserMessageId());
                    }
                }

                CertificateApplyFragment lthis = CertificateApplyFragment.this;
                // When nothing is unread, a dialog is shown and no request is sent.
                if (userMsgIds.size() <= 0) {
                    new CustomDialog.Builder(lthis.activity)
                            .setTitle("提示")
                            .setMessage("          您没有未读消息！")
                            .setNegativeButton("确定", new NoUnreadDialogListener(lthis)).create().show();
                    return;
                }

                HashMap<String, Object> params = new HashMap<>();
                // The ids go out as a Long array under userMessageIds with a progress message.
                // NoticeReadCallback2, which receives the fragment, handles the reply.
                params.put("userMessageIds", userMsgIds.toArray(new Long[0]));
                HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "正在更新", true, RequestType.POST
                        , Urls.readUserMessages.getValue(), params
                        , AppUtil2.getToken(lthis.activity), new NoticeReadCallback2(lthis));
                HttpJsonTask.launch(lthis.activity, options);
            }
        });

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Iterates a copy of the adapter's rows, so removing entries from the fragment's
                // notices list inside the loop does not disturb the loop itself.
                ArrayList<Notice> notices = new ArrayList<Notice>();
                NoticeAdapter adapter = (NoticeAdapter) listView.getAdapter();
                notices.addAll(adapter.getNotices());

                List<Long> userMsgIds = new ArrayList<>();
                for (Notice notice : notices) {
                    if (notice.isCheck()) {
                        // Checked rows are removed from the local list here, before the edit-mode
                        // check and before any request is sent.
                        CertificateApplyFragment.this.notices.remove(notice);
                        userMsgIds.add(notice.getUserMessageId());
                    }
                }
                // The delete request is sent only in edit mode. With no checked rows, a toast asks
                // for a selection instead, and the adapter is refreshed in both cases.
                if (editMode) {
                    final CertificateApplyFragment lthis = CertificateApplyFragment.this;
                    final FragmentActivity activity = lthis.activity;
                    if (userMsgIds.size() <= 0) {
                        Toast.makeText(activity, "请选择删除数据", Toast.LENGTH_SHORT).show();
                    } else {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("userMessageIds", userMsgIds.toArray(new Long[0]));
                        // POST without a progress dialog. EditModeCallback receives both the
                        // fragment and its activity.
                        HttpJsonTask.launch(activity, new HttpJsonAsyncOptions(false, null, true, RequestType.POST,
                                Urls.deleteUserMessage.getValue(), params,
                                AppUtil2.getToken(activity),
                                new EditModeCallback(lthis, activity)));
                    }
                    ((NoticeAdapter) listView.getAdapter()).notifyDataSetChanged();
                }
            }
        });

        // MessageItemClickListener handles row taps and reads back into this fragment's lists,
        // activity and handler.
        listView.setOnItemClickListener(new MessageItemClickListener(this));

        return view;
    }

    /**
     * With the default empty typeFilter the activity just finishes. Otherwise the server is asked
     * to mark all messages of typeFilter as read, and FinishOnSuccessCallback2 handles the reply.
     */
    public void loadMessagesByType() {
        if ("".equals(typeFilter)) {
            activity.finish();
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("messageType", typeFilter);
            HttpJsonTask.launch(activity, new HttpJsonAsyncOptions(false, "", true, RequestType.POST, Urls.readUserMessageByType.getValue(),
                    params, AppUtil2.getToken(activity), new FinishOnSuccessCallback2(this)));
        }
    }

    /**
     * Sends messageType, not typeFilter, to the delete-by-type endpoint without a progress dialog.
     * ClearListCallback receives the fragment and its activity.
     */
    public void deleteByType() {
        HttpJsonTask.launch(activity, new HttpJsonAsyncOptions(false, null, true, RequestType.POST, Urls.deleteUserMessageByType.getValue(),
                JsonHelper.mapOf("messageType", messageType), AppUtil2.getToken(activity),
                new ClearListCallback(this, activity)));
    }

    /**
     * The menu item's title holds the state. From the edit title it switches the adapter to mode
     * 2, selects all rows and shows the bottom bar. From the cancel title it returns to mode 1,
     * clears the edit state and hides the bar. Any other title changes nothing, and the editMode
     * field keeps its value.
     */
    public void toggleEditMode(MenuItem item) {
        if (item.getTitle().equals("编辑")) {
            item.setTitle("取消");
            ((NoticeAdapter) listView.getAdapter()).setMode(2);
            ((NoticeAdapter) listView.getAdapter()).selectAll();
            noticeLayout.setVisibility(View.VISIBLE);
        } else if (item.getTitle().equals("取消")) {
            item.setTitle("编辑");
            ((NoticeAdapter) listView.getAdapter()).setMode(1);
            ((NoticeAdapter) listView.getAdapter()).clearEdit();
            noticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the flag that the delete handler checks before it sends a delete request.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public TextView getDeleteView() {
        return deleteView;
    }

    public TextView getSelectAllView() {
        return selectAllView;
    }

    public List<Notice> getNotices() {
        return notices;
    }

    // Opens the detail page for the notice returned by the server, chosen by its notice type
    static void openNoticeDetail(CertificateApplyFragment fragment, String noticeType, String result) {
        Intent intent = null;
        // The reply must hold a "notice" object. It is written back to a string and parsed by Gson
        // with the date pattern, so date fields in that form are read into the bean. fastjson then
        // turns the bean into the string extra that the detail page reads.
        JSONObject noticeJson = JSON.parseObject(result).getJSONObject("notice");
        Gson gson = JsonHelper.gsonWithDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // Notice types "001" to "009" each pick a bean type, a detail activity and an extra key.
        // Any other type leaves intent null, so nothing opens.
        switch (noticeType) {
            case "001": {
                // The type token built with the fragment supplies the bean type that Gson
                // deserializes into.
                String json = JSON.toJSONString((CardException) gson.fromJson(noticeJson.toJSONString(),
                        new CardExceptionTypeToken(fragment).getType()));
                intent = new Intent(fragment.activity, CardExceptionApplyBActivity.class);
                intent.putExtra("CardExceptionApplyBFragment", json);
                break;
            }
            case "002": {
                String json = JSON.toJSONString((LeaveApplyB) gson.fromJson(noticeJson.toJSONString(),
                        new com.google.gson.reflect.TypeToken<LeaveApplyB>() {}.getType()));
                intent = new Intent(fragment.activity, ApplyLeaveDetailActivity.class);
                intent.putExtra("com.valnovo.macfamily.activity.fragment.ApplyLeaveDetailFragmentNew.LeaveApplyBStr", json);
                break;
            }
            case "003": {
                String json = JSON.toJSONString((CertificateApplyB) gson.fromJson(noticeJson.toJSONString(),
                        new CertificateApplyTypeToken(fragment).getType()));
                intent = new Intent(fragment.activity, ProveOpenDetailActivity.class);
                intent.putExtra("com.valnovo.macfamily.activity.fragment.ProveOpenDetailFragment.CertificateApplyBstr", json);
                break;
            }
            case "004": {
                String json = JSON.toJSONString((SpecialWomanApplyB) gson.fromJson(noticeJson.toJSONString(),
                        new SpecialWomanApplyTypeToken(fragment).getType()));
                intent = new Intent(fragment.activity, WomenRecordDetailActivity.class);
                intent.putExtra("com.valnovo.macfamily.activity.fragment.WomenRecordDetailFragment.SpecialWomanApplyBStr", json);
                break;
            }
            case "005": {
                PersonalInfoApplyB applyB = (PersonalInfoApplyB) gson.fromJson(noticeJson.toJSONString(),
                        new PersonalInfoApplyTypeToken(fragment).getType());
                String json = JSON.toJSONString(applyB);
                // The applyType picks one of five personal info pages, each with its own extra
                // key. A value other than A, B, C, D or E leaves intent null, so nothing starts.
                String applyType = applyB.getApplyType();
                if (applyType.equals("A")) {
                    intent = new Intent(fragment.activity, PersonBaseInfosActivity.class);
                    intent.putExtra("com.valnovo.fujinfamily.activity.fragment.PersonInfosOneFragment.PersonalInfoApplyBstr", json);
                } else if (applyType.equals("E")) {
                    intent = new Intent(fragment.activity, PersonTelephoneInfosActivity.class);
                    intent.putExtra("com.valnovo.macfamily.activity.fragment.PersonInfosTwoFragment.PersonalInfoApplyBstr", json);
                } else if (applyType.equals("C")) {
                    intent = new Intent(fragment.activity, PersonMarrayInfosActivity.class);
                    intent.putExtra("com.valnovo.fujinfamily.activity.fragment.PersonInfosThreeFragment.PersonalInfoApplyBstr", json);
                } else if (applyType.equals("B")) {
                    intent = new Intent(fragment.activity, PersonContactInfosActivity.class);
                    intent.putExtra("com.valnovo.fujinfamily.activity.fragment.PersonInfosFourFragment.PersonalInfoApplyBstr", json);
                } else if (applyType.equals("D")) {
                    intent = new Intent(fragment.activity, PersonDegreeInfosActivity.class);
                    intent.putExtra("com.valnovo.macfamily.activity.fragment.PersonInfosFiveFragment.PersonalInfoApplyBstr", json);
                }
                break;
            }
            case "006": {
                String json = JSON.toJSONString((DebitCardApplyB) gson.fromJson(noticeJson.toJSONString(),
                        new DebitCardApplyTypeToken(fragment).getType()));
                intent = new Intent(fragment.activity, CardApplyDetailActivity.class);
                intent.putExtra("debitCardApplyBstr", json);
                break;
            }
            case "007": {
                String json = JSON.toJSONString((CashgiftApplyB) gson.fromJson(noticeJson.toJSONString(),
                        new CashgiftApplyTypeToken(fragment).getType()));
                intent = new Intent(fragment.activity, CashgiftDetailActivity.class);
                intent.putExtra("fragment.cashgift", json);
                break;
            }
            case "008": {
                HrJobRecruit recruit = (HrJobRecruit) gson.fromJson(noticeJson.toJSONString(),
                        new HrJobRecruitTypeToken(fragment).getType());
                intent = new Intent(fragment.activity, InnerRecruitDetailActivity.class);
                // The recruit and recommend beans are serialized straight into their extras, the
                // same way as the other types.
                intent.putExtra("InReJobsDetailsActivity.InnerJobInfoBean", JSON.toJSONString(recruit));
                break;
            }
            case "009": {
                HrJobRecommend recommend = (HrJobRecommend) gson.fromJson(noticeJson.toJSONString(),
                        new HrJobRecommendTypeToken(fragment).getType());
                intent = new Intent(fragment.activity, InReApplyJobActivity.class);
                intent.putExtra("InReApplyJobActivity.beanStr", JSON.toJSONString(recommend));
                break;
            }
            default:
                break;
        }
        // The intent is null here for unknown notice types and unknown apply types, and then
        // nothing starts.
        if (intent != null) {
            fragment.startActivity(intent);
        }
    }

    // Opens the page that belongs to the message's task type
    static void handleTaskMessage(CertificateApplyFragment fragment, UserMessage message) {
        // Task types not listed here fall to default and open nothing. This includes "I", which
        // MessageItemClickListener also forwards to this method.
        switch (message.getTaskType()) {
            case "A": {
                String value = message.getMsgId();
                String[] split = value.split("-");
                // The msgId must split on "-" into exactly two parts, with the first part a date
                // written as yyyy/MM/dd; any other shape opens nothing.
                if (split != null && split.length == 2) {
                    String noticeDate = split[0];
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE);
                    Date date = null;
                    try {
                        date = sdf.parse(noticeDate);
                    } catch (ParseException e) {
                        Log.e("NoticeDetailFragment", "考勤日期转换错误", e);
                    }
                    // A date that cannot be parsed is logged and passed as 0 instead of that day's
                    // milliseconds, and the attendance page still opens.
                    long selectDate = date == null ? 0L : date.getTime();
                    Intent attendanceIntent = new Intent(fragment.activity, AttendanceActivity.class);
                    attendanceIntent.putExtra("com.valnovo.fujinfamily.activity.fragment.AttendanceByDayFragment.init_Date", selectDate);
                    fragment.startActivity(attendanceIntent);
                }
                break;
            }
            case "B": {
                Intent expressIntent = new Intent(fragment.activity, ExpressDetailActivity.class);
                expressIntent.putExtra("com.valnovo.fujinfamily.activity.fragment.ExpressDetailFragment.express_no", message.getMsgId());
                fragment.startActivity(expressIntent);
                break;
            }
            case "C": {
                String value = message.getMsgId();
                String[] split = value.split("-");
                if (split != null && split.length == 2) {
                    // The second part of the msgId is kept in salaryMonth. Request code 1 brings
                    // the gesture password result back to onActivityResult, which opens the salary
                    // page with that month.
                    fragment.salaryMonth = split[1];
                    Intent gestureIntent = new Intent(fragment.activity, GesturePointPasswordNewActivity.class);
                    fragment.startActivityForResult(gestureIntent, 1);
                }
                break;
            }
            case "D": {
                String value = message.getMsgId();
                // The second "-"-separated part of the msgId is passed on as the year for the
                // health check result page.
                String year = value.split("-")[1];

                Intent healthCheckIntent = new Intent(fragment.activity, HealthCheckResultActivity.class);
                healthCheckIntent.putExtra(".main.socialSecurity_healthcare.fragment.UserHealthCheckResultFragment.noticeyear", year);
                fragment.startActivity(healthCheckIntent);
                break;
            }
            case "J": {
                Intent socialSecurityIntent = new Intent(fragment.activity, SocialSecurityIndexActivity.class);
                fragment.startActivity(socialSecurityIntent);
                break;
            }
            case "Y":
            case "M": {
                // For Y and M, nothing opens unless the message has a detail flag of "Y". The
                // sourceId is used as the id parameter, and sourceType picks the target; other
                // source types open nothing.
                if ("Y".equals(message.getIsHasDetail())) {
                    Long grouponGoodsId = message.getSourceId();
                    if ("B".equals(message.getSourceType())) {
                        Intent intent = new Intent(fragment.getActivity(), WebPageActivity.class);
                        StringBuilder builder = new StringBuilder();
                        // JsonHelper.putUrlExtra receives the base URL, the page path, the intent
                        // and the extra key. The builder it returns gets the query parameters
                        // appended and is stored as the "param" extra.
                        intent.putExtra("param", JsonHelper.putUrlExtra(Urls.base, builder,
                                "grouponNau/groupDetailWelcome.action", intent, "url")
                                .append("isMessage=Y&titleColor=456da9&groupGoodsId=")
                                .append(grouponGoodsId).toString());
                        fragment.startActivity(intent);
                    } else if ("C".equals(message.getSourceType())) {
                        Intent intent = new Intent(fragment.getActivity(), WebPageActivity.class);
                        StringBuilder builder = new StringBuilder();
                        intent.putExtra("param", JsonHelper.putUrlExtra(Urls.base, builder,
                                "zlw/bonus/bonusDetail.jsp", intent, "url")
                                .append("isMessage=Y&titleColor=456da9&bonusId=")
                                .append(grouponGoodsId).toString());
                        fragment.startActivity(intent);
                    } else if ("E".equals(message.getSourceType())) {
                        // Type E loads the announcement by id over the network instead of opening
                        // a page directly. PubNoticeLoadCallback receives the fragment to handle
                        // the reply.
                        String annouceId = grouponGoodsId.toString();

                        HttpJsonAsyncOptions options;
                        options = new HttpJsonAsyncOptions(true, "正在加载未读消息", true, RequestType.POST,
                                Urls.queryAnnounceById.getValue(), JsonHelper.mapOf("id", annouceId),
                                new PubNoticeLoadCallback(fragment));
                        HttpJsonTask.launch(fragment.activity, options);
                    } else if ("G".equals(message.getSourceType())) {
                        Intent intent = new Intent(fragment.getActivity(), WebPageActivity.class);
                        StringBuilder builder = new StringBuilder();
                        intent.putExtra("param", JsonHelper.putUrlExtra(Urls.base, builder,
                                "grouponNau/queryHallByIdForward.action", intent, "url")
                                .append("isMessage=Y&hallId=")
                                .append(grouponGoodsId).toString());
                        fragment.startActivity(intent);
                    } else if ("H".equals(message.getSourceType())) {
                        Intent intent = new Intent(fragment.getActivity(), WebPageActivity.class);
                        StringBuilder builder = new StringBuilder();
                        intent.putExtra("param", JsonHelper.putUrlExtra(Urls.base, builder,
                                "grouponNau/queryHallByIdForward.action", intent, "url")
                                .append("isMessage=Y&hallId=")
                                .append(grouponGoodsId).toString());
                        fragment.startActivity(intent);
                    } else if ("I".equals(message.getSourceType())) {
                        Intent intent = new Intent(fragment.getActivity(), WebPageActivity.class);
                        intent.putExtra("url", message.getLinkPath());
                        fragment.startActivity(intent);
                    }
                }
                break;
            }
            case "N": {
                Intent intent = new Intent(fragment.getActivity(), WebPageActivity.class);
                intent.putExtra("url", message.getLinkPath());
                // Type N passes the link path together with the message's Android path as the
                // jsonParam extra.
                intent.putExtra("jsonParam", message.getMessageAndroidPath());
                fragment.startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    // Hides the unread badge attached to the given list item view
    static void hideBadge(CertificateApplyFragment fragment, View view) {
        // Badges are looked up by the row view that was tapped. A view with no badge entry is left
        // as it is.
        BadgeView badgeView = fragment.adapter.getBadgeViews().get(view);
        if (badgeView != null) {
            badgeView.setVisibility(View.GONE);
        }
    }
}
