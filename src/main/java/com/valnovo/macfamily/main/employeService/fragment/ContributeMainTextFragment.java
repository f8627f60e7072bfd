/*
 * Displays one contributed article: title, author, date, text, praise count, first picture and its
 * three latest comments. initListeners parses the article from the host's "jsonStr" extra and sets
 * the comment adapter; initViews reads both, so it needs initListeners to have run first. Taps
 * open the full comment list, return the article as the host's result, show the picture popup,
 * send a praise, or post a comment through ContributeCommentFragment.sendComment. After a comment
 * is saved or the browse area is tapped, the updated info goes back as the RESULT_OK intent.
 * shareContribution builds a share link after a login check.
 */
package com.valnovo.macfamily.main.employeService.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.FileInfo;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.contribute.ContMessageAdapter;
import com.valnovo.macfamily.main.employeService.activity.ContributeCommentActivity;
import com.valnovo.macfamily.main.employeService.bean.ContMessage;
import com.valnovo.macfamily.main.employeService.bean.ContributeUserInfo;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpRequestManager;
import com.valnovo.macfamily.util.IntCallback;
import com.valnovo.macfamily.util.MiscUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 显示一篇文章的主文及最新评论
 */
public class ContributeMainTextFragment extends BaseContextFragment implements BaseQuickAdapter.RequestLoadMoreListener, ContMessageAdapter.ContMessageListener {

    // 投稿内容
    public ContributeUserInfo contributeInfo;

    /**
     * Shows the filled icon when the article is already praised.
     */
    @Bind(R.id.article_praise_image)
    ImageView mArticlePraiseImage;
    @Bind(R.id.article_praise_count)
    TextView mArticlePraiseCount;
    @Bind(R.id.comment_view)
    RecyclerView mCommentView;
    @Bind(R.id.comment_edit)
    EditText mCommentEdit;

    /**
     * Used here only to show the picture popup.
     */
    private MiscUtils pictureHelper = new MiscUtils();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.es_contribute_main_text, container, false);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        // The request reads contributeInfo and the adapter set in initListeners, so both must be
        // ready before this point.
        loadLatestComments();
        // Minute precision, year-month-day then hour:minute.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String empNo = contributeInfo.getEmpNo();
        String empName = contributeInfo.getEmpName();
        // Below, the author line is built from the two parts: with empNo "001" and empName "Name"
        // it reads "001-Name"; with no empNo it reads "-Name"; with no empName it reads "001".
        View root = getRootView();
        ((TextView) root.findViewById(R.id.article_title)).setText(contributeInfo.getContributeName());
        ((TextView) root.findViewById(R.id.article_author)).setText((empNo == null ? "" : empNo) + (empName == null ? "" : "-" + empName));
        ((TextView) root.findViewById(R.id.article_date)).setText(contributeInfo.getContributeDate() == null ? "" : df.format(contributeInfo.getContributeDate()));
        ((TextView) root.findViewById(R.id.article_content)).setText(contributeInfo.getContributeArticle());
        mArticlePraiseCount.setText("" + contributeInfo.getUserPraiseNum());
        // Only "Y" switches to the filled icon; otherwise the layout's default icon stays.
        if ("Y".equals(contributeInfo.getIsPraise())) {
            mArticlePraiseImage.setImageResource(R.drawable.link_zan_filled);
        }
        // The first attached picture is shown; an article without one shows none.
        ImageView picture = (ImageView) root.findViewById(R.id.article_picture);
        if (contributeInfo.getFileInfoList() != null && contributeInfo.getFileInfoList().size() > 0) {
            FileInfo info = contributeInfo.getFileInfoList().get(0);
            // The URL is the image base, then filePath, "/" and fileName; filePath "a/b" with
            // fileName "c.jpg" gives base + "a/b/c.jpg".
            Glide.with(this).load(Uri.parse(Urls.imagePath.getRealValue() + info.getFilePath() + "/" + info.getFileName())).into(picture);
        } else {
            picture.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this, getRootView());
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity());
        // Parsed here, before initViews reads it to fill the views.
        contributeInfo = JSON.parseObject(getActivity().getIntent().getStringExtra("jsonStr"), ContributeUserInfo.class);
        mCommentView.setLayoutManager(linearLayout);
        // No load-more listener is attached here, unlike the full comment list.
        mCommentView.setAdapter(new ContMessageAdapter() {
        });
    }

    /**
     * Fetches page 1 with size 3 for the preview, then passes fixed paging values of 1, 10 and 10
     * to the adapter. Unlike ContributeCommentFragment, an empty array is still passed on.
     */
    private void loadLatestComments() {
        HttpRequestManager.HttpJsonAsyncTaskBuilder httpAsync = new HttpRequestManager.HttpJsonAsyncTaskBuilder(getActivity());
        httpAsync.useGet();
        httpAsync.setUrl(Urls.queryContMessage.getValue());
        httpAsync.addParam("userContributeId", contributeInfo.getUserContributeId());
        httpAsync.addParam("page", 1);
        httpAsync.addParam("pageSize", 3);
        httpAsync.setToken(AppUtil2.getToken(getActivity()));
        httpAsync.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String resultStr, HttpJsonAsyncOptions options) {
                if (success) {
                    String messageList = "contMessageList";
                    JSONObject result = JSON.parseObject(resultStr);
                    JSONArray jsonArray = result.getJSONArray(messageList);
                    if (jsonArray != null) {
                        List<ContMessage> contMessages = JSON.parseArray(JSON.toJSONString(jsonArray), ContMessage.class);
                        ContMessageAdapter adapter = (ContMessageAdapter) mCommentView.getAdapter();
                        adapter.refreshAdapterData(1, 10, 10, contMessages);
                    }
                }
            }
        });
        httpAsync.execute();
    }

    @Override
    public void onLoadMoreRequested() {
    }

    @OnClick({R.id.more_comment, R.id.article_browse_layout, R.id.article_praise_layout, R.id.send_comment, R.id.article_picture})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.more_comment:
                String jsonStr = JSON.toJSONString(contributeInfo);
                // Opens the full comment list with the same serialized article; it starts with
                // startActivity, not for a result.
                Intent intent = new Intent(getActivity(), ContributeCommentActivity.class);
                intent.putExtra("jsonStr", jsonStr);
                startActivity(intent);
                break;
            case R.id.article_browse_layout:
                // Puts the article into the host's result without closing the host.
                returnMainText();
                break;
            case R.id.article_picture:
                pictureHelper.showImagePopup(getActivity(), view, null);
                break;
            case R.id.article_praise_layout: {
                // A praise is sent only when the article is not yet praised and its status is "2";
                // in any other case the tap does nothing. The reply goes to
                // ContributePraiseCallback, which gets this fragment.
                if (!"Y".equals(contributeInfo.getIsPraise())) {
                    if ("2".equals(contributeInfo.getStatus())) {
                        HttpRequestManager.HttpJsonAsyncTaskBuilder httpAsync = new HttpRequestManager.HttpJsonAsyncTaskBuilder(getActivity());
                        httpAsync.usePost();
                        httpAsync.setUrl(Urls.insertPraiseMessage.getValue());
                        httpAsync.setToken(AppUtil2.getToken(getActivity()));
                        httpAsync.addParam("userContributeId", contributeInfo.getUserContributeId());
                        httpAsync.enableErrorAlert();
                        ContributePraiseCallback callback = new ContributePraiseCallback(ContributeMainTextFragment.this
                        );
                        httpAsync.setCallback(callback);
                        httpAsync.execute();
                    }
                }
                break;
            }
            case R.id.send_comment:
                // This fragment is the listener, so a successful save comes back to
                // onContMessageSaved.
                ContributeCommentFragment.sendComment(getActivity(), mCommentEdit, contributeInfo.getUserContributeId(), this);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 274:
                // A result with request code 274 reloads the three-item preview.
                loadLatestComments();
                break;
            // Request code 306 writes the current info into the returned data and closes the host.
            // data may be null, for example when the user backs out; putExtra is skipped then.
            case 306:
                if (data != null) {
                    data.putExtra("jsonStr", JSON.toJSONString(contributeInfo));
                }
                getActivity().finish();
                break;
        }
    }

    /**
     * Writes the serialized article into the host's own intent and sets it as the RESULT_OK
     * result. Any exception shows a toast through MainActivity.instance and is not passed on.
     */
    final void returnMainText() {
        try {
            Intent intent = getActivity().getIntent();
            intent.putExtra("jsonStr", JSON.toJSONString(contributeInfo));
            getActivity().setResult(Activity.RESULT_OK, intent);
        } catch (Exception e) {
            Toast.makeText(MainActivity.instance, "数据异常，请重新打开页面查看！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onContMessageSaved(ContMessage contMessage) {
        // Reloads the preview so the new comment shows among the latest three.
        loadLatestComments();

        // The count is changed by +1 and reported back to the caller.
        this.contributeInfo.setUserContNum(contributeInfo.getUserContNum() + 1);
        returnMainText();
    }

    /**
     * Shares only when checkLogin reports the value 1; any other value does nothing. With id 42
     * the link is the share base + "share/ContributeShare.jsp?id=42"; a null id leaves the id
     * empty.
     */
    public void shareContribution(){
        try {
            AppUtil2.checkLogin(this.getActivity(), new IntCallback() {
                @Override
                public void onValue(int value) {
                    if (value == 1) {
                        String file = "share/ContributeShare.jsp?id=";
                        String url = Urls.base.getBaseShareValue() + file + (contributeInfo.getUserContributeId() != null ? contributeInfo.getUserContributeId() : "");
                        // The share image is always the app logo under the image base, not the
                        // article's picture.
                        String imgUrl = Urls.base.getImageValue() + "resources/web/img/logo.png";
                        String title = contributeInfo.getContributeName();

                        FragmentActivity activity = getActivity();
                        OnekeyShare oks = new OnekeyShare();
                        oks.setTitle(title);
                        oks.setTitleUrl(url);
                        oks.setText("示例公司文富投稿分享");
                        oks.setImageUrl(imgUrl);
                        oks.setUrl(url);
                        oks.setSite("site");
                        oks.setSiteUrl(url);
                        oks.setSilent(false);
                        oks.show(activity);
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(MainActivity.instance, "数据异常，请重新打开页面查看！", Toast.LENGTH_SHORT).show();
        }
    }
}
