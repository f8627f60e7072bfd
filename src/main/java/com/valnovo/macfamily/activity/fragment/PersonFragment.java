/*
 * Builds the account screen: a pull-to-zoom header with the portrait, user number and shortcut
 * buttons, and below it cards for messages, favourites, personal info, contract, rewards,
 * signature upload, settings and logout. On creation, on resume and when unhidden, it asks
 * SessionUtil.checkLogin whether a session exists. A session leads to loadUserInfo, which calls
 * showUserHeader and then loadSignImage; no session leads to showLoggedOut. Cards that need a
 * session start the login screen with their own request code, and onActivityResult uses that code
 * to continue to the page first tapped. The loggedIn flag and the userInfo object are shared by
 * all these callbacks and record the state last drawn.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.cardview.widget.CardView;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.CrashApplication;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.FavActivity;
import com.valnovo.macfamily.activity.GesturePointPasswordNewActivity;
import com.valnovo.macfamily.activity.MyLeaveMessageActivity;
import com.valnovo.macfamily.activity.MyinfoCardActivity;
import com.valnovo.macfamily.activity.NoteCheckActivity;
import com.valnovo.macfamily.activity.NoticeActivity;
import com.valnovo.macfamily.activity.SettingActivity;
import com.valnovo.macfamily.activity.UserLoginActivity;
import com.valnovo.macfamily.activity.base.BaseFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.LoginUser;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.pubModel.activity.UploadSignNameActivity;
import com.valnovo.macfamily.pubModel.activity.WebPageActivity;
import com.valnovo.macfamily.util.DialogHelper;
import com.valnovo.macfamily.util.HttpRequestUtil;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.SelectionCallback;
import com.valnovo.macfamily.util.SessionUtil;
import com.valnovo.macfamily.util.UserUtil;
import com.valnovo.macfamily.util.shortcutbadger.ShortcutBadgeHelper;
import com.valnovo.macfamily.view.BadgeView;
import com.valnovo.macfamily.view.pullroomview.PullToZoomScrollViewEx;
import com.valnovo.macfamily.view.roundimageview.RoundedImageView;

import java.util.HashMap;

/**
 * Every listener and network callback runs on the views and context bound in onCreateView, so no
 * other member may be used before that method has run.
 */
public class PersonFragment extends BaseFragment {
    /**
     * Set from getActivity at the start of onCreateView and used by every listener and callback
     * below.
     */
    Context context;
    private PullToZoomScrollViewEx scrollView;
    private RoundedImageView portraitImage;
    private TextView paperResearchButton;
    private TextView paperGaozhiButton;
    private TextView myinfoCardButton;
    private View logoutButton;
    private CardView logoutItem;
    private View loginText;
    private View noticeItem, messageItem, favItem, infoItem, contractItem, rewardInfoItem, settingItem;
    private TextView logoutText;
    private View userMsgButton;
    private TextView userNoText;
    private LinearLayout paperResearchLayout;
    private TextView favText, infoText, contractText, rewardInfoText, signNameUploadText, messageText, settingText;

    /**
     * Records the login state last drawn on screen. onResume and onHiddenChanged compare it with a
     * fresh session check and redraw only when the two differ.
     */
    private boolean loggedIn = false;
    /**
     * Profile of the current user, set by a login result or by loadUserInfo and cleared on logout.
     * While it is null, the info card button and openPersonalInfo do nothing.
     */
    private JSONObject userInfo;
    /**
     * Created with the fragment; loadUserInfo posts its view updates through it rather than
     * touching views inside the network callback.
     */
    private Handler handler = new Handler();
    /**
     * Created in onCreateView and attached to the message button; both updateNoticeBadge and
     * clearNoticeBadge dereference it, so neither may run before onCreateView.
     */
    BadgeView badgeView;
    private View signNameUpload;
    private ImageView signNameImage;

    /**
     * Hides the local badge, then broadcasts both notice counts as zero under a fixed action so
     * that any receiver registered for that action can reset its own counters.
     */
    private void clearNoticeBadge() {
        badgeView.setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.putExtra("totalCountNotice", 0);
        intent.putExtra("totalCountNoticeSign", 0);
        intent.setAction("bcazjnoticecount");
        context.sendBroadcast(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View rootView = inflater.inflate(R.layout.activity_pull_to_zoom_scroll_view, container, false);
        scrollView = (PullToZoomScrollViewEx) rootView.findViewById(R.id.scroll_view11);
        // 拉伸头部
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        // The header height is 11/16 of the screen width. For example, a width of 1080 px gives
        // 1080 / 16 * 11 = 742.5, which the int cast truncates to 742.
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(mScreenWidth, (int) (mScreenWidth / 16.0F * 11.0F));
        scrollView.setHeaderLayoutParams(headerParams);
        portraitImage = (RoundedImageView) scrollView.getHeaderView().findViewById(R.id.imgPerson);
        userMsgButton = (TextView) scrollView.getHeaderView().findViewById(R.id.userMsgBtn);
        userNoText = (TextView) scrollView.getHeaderView().findViewById(R.id.txtUserNo);
        paperResearchLayout = (LinearLayout)scrollView.getHeaderView().findViewById(R.id.paper_research_layout);

        // The signature row and the menu cards are looked up from the scroll view's root view,
        // because they sit in the scrolling content rather than in the zoomable header.
        signNameUpload =  ((ScrollView) scrollView.getRootView()).findViewById(R.id.sign_name_upload);
        signNameImage = (ImageView) scrollView.getRootView().findViewById(R.id.sign_name_pic);

        paperResearchButton = (TextView) scrollView.getHeaderView().findViewById(R.id.paper_research_btn);
        paperGaozhiButton = (TextView) scrollView.getHeaderView().findViewById(R.id.paper_gaozhi_btn);
        loginText = scrollView.getHeaderView().findViewById(R.id.txtLogin);

        noticeItem = ((ScrollView) scrollView.getRootView()).findViewById(R.id.itemNotice);
        // The notice card starts hidden and nothing here shows it again; notices are opened
        // through userMsgButton instead.
        noticeItem.setVisibility(View.GONE);
        messageItem = ((ScrollView) scrollView.getRootView()).findViewById(R.id.itemMessage);
        favItem = ((ScrollView) scrollView.getRootView()).findViewById(R.id.itemFav);
        infoItem = ((ScrollView) scrollView.getRootView()).findViewById(R.id.itemInfo);
        contractItem = ((ScrollView) scrollView.getRootView()).findViewById(R.id.itemContract);
        rewardInfoItem = ((ScrollView) scrollView.getRootView()).findViewById(R.id.itemRewardInfo);
        settingItem = ((ScrollView) scrollView.getRootView()).findViewById(R.id.itemSetting);
        logoutItem = (CardView) scrollView.getRootView().findViewById(R.id.itemLogout);
        // logoutBtn is fetched twice: as a View to toggle enabled state and background, and as a
        // TextView to swap its label while logout is in progress.
        logoutButton = ((ScrollView) scrollView.getRootView()).findViewById(R.id.logoutBtn);
        logoutText = (TextView) scrollView.getRootView().findViewById(R.id.logoutBtn);
        myinfoCardButton = (TextView) scrollView.getHeaderView().findViewById(R.id.myinfoCard);

        favText = (TextView) scrollView.getRootView().findViewById(R.id.itemFavText);
        infoText = (TextView) scrollView.getRootView().findViewById(R.id.itemInfoText);
        contractText = (TextView) scrollView.getRootView().findViewById(R.id.itemContractText);
        rewardInfoText = (TextView) scrollView.getRootView().findViewById(R.id.itemRewardInfoText);
        signNameUploadText = (TextView) scrollView.getRootView().findViewById(R.id.signNameUploadText);
        messageText = (TextView) scrollView.getRootView().findViewById(R.id.messageTxt);
        settingText = (TextView) scrollView.getRootView().findViewById(R.id.itemSettingText);

        // The upload screen's result comes back under request code 1235, and onActivityResult
        // sends the returned signature to the server.
        signNameUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UploadSignNameActivity.class);
                startActivityForResult(intent, 1235);
            }
        });

        paperResearchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebPageActivity.class);
                intent.putExtra("url", Urls.base.getValue() + "register/index2.jsp");
				startActivity(intent);
            }
        });

        paperGaozhiButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebPageActivity.class);
                intent.putExtra("url", Urls.base.getValue() + "register/abdicateDemissionNotice.jsp");
                startActivity(intent);
            }
        });


        // Opens the card only once a profile is loaded, passing the whole profile as a JSON string
        // extra.
        myinfoCardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (userInfo != null) {
                    Intent intent = new Intent(context, MyinfoCardActivity.class);
                    intent.putExtra("com.valnovo.macfamily.activity.UserInfoFragment.userinfo", userInfo.toJSONString());
                    startActivity(intent);
                }
            }
        });

        // The visibility of userNoText stands in for the login state: showUserHeader makes it
        // visible and showLoggedOut hides it. A logged-in tap goes to the gesture-password check;
        // otherwise the login screen opens with request code 0.
        portraitImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (userNoText.getVisibility() == View.VISIBLE)
                    checkHandSecret();
                else {
                    Intent intent = new Intent(context, UserLoginActivity.class);
                    startActivityForResult(intent, 0);
                }
            }
        });
        userNoText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkHandSecret();
            }
        });
        loginText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, UserLoginActivity.class);
                startActivityForResult(intent, 0);
            }
        });

        // Pattern shared by the cards below: check the session, open the target if logged in,
        // otherwise open login with a request code that onActivityResult maps back to the same
        // target. Here code 103 leads to NoticeActivity after login; the direct path uses code 2,
        // whose result is ignored.
        userMsgButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SessionUtil.checkLogin(context, new SelectionCallback() {
                    @Override
                    public void onSelected(int whichButton) {
                        if (whichButton == 1) {
                            Intent intent = new Intent(context, NoticeActivity.class);
                            startActivityForResult(intent, 2);
                        } else {
                            Intent intent = new Intent(context, UserLoginActivity.class);
                            startActivityForResult(intent, 103);
                        }
                    }
                });
            }
        });
        // After a login started here, request code 23 opens the leave-message screen.
        messageItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionUtil.checkLogin(context, new SelectionCallback() {
                    @Override
                    public void onSelected(int whichButton) {
                        if (whichButton == 1) {
                            Intent intent = new Intent(context, MyLeaveMessageActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, UserLoginActivity.class);
                            startActivityForResult(intent, 23);
                        }
                    }
                });

            }
        });
        // After a login started here, request code 40 stores the returned user, redraws the header
        // and then opens the favourites screen.
        favItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SessionUtil.checkLogin(context, new SelectionCallback() {
                    @Override
                    public void onSelected(int whichButton) {
                        if (whichButton == 1) {
                            Intent intent = new Intent(context, FavActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, UserLoginActivity.class);
                            startActivityForResult(intent, 40);
                        }
                    }
                });
            }
        });
        // Personal info is protected by the gesture-password check. After a login started here,
        // request code 106 (TO_HAND_SECRET_ACTIVTY) resumes that check.
        infoItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SessionUtil.checkLogin(context, new SelectionCallback() {
                    @Override
                    public void onSelected(int whichButton) {
                        if (whichButton == 1) {
                            checkHandSecret();
                        } else {
                            Intent intent = new Intent(context, UserLoginActivity.class);
                            startActivityForResult(intent, TO_HAND_SECRET_ACTIVTY);
                        }
                    }
                });
            }
        });
        // After a login started here, request code 104 opens the contract page.
        contractItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SessionUtil.checkLogin(context, new SelectionCallback() {
                    @Override
                    public void onSelected(int whichButton) {
                        if (whichButton == 1) {
                            Intent intent = new Intent(context, WebPageActivity.class);
                            intent.putExtra("url", Urls.base.getValue() + "main/personalInfo/contract.jsp");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, UserLoginActivity.class);
                            startActivityForResult(intent, 104);
                        }
                    }
                });
            }
        });
        // After a login started here, request code 105 opens the reward page.
        rewardInfoItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SessionUtil.checkLogin(context, new SelectionCallback() {
                    @Override
                    public void onSelected(int whichButton) {
                        if (whichButton == 1) {
                            Intent intent = new Intent(context, WebPageActivity.class);
                            intent.putExtra("url", Urls.base.getValue() + "main/personalInfo/rewardInfo.jsp");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, UserLoginActivity.class);
                            startActivityForResult(intent, 105);
                        }
                    }
                });
            }
        });
        settingItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SettingActivity.class);
                startActivity(intent);
            }
        });

        // A null callback means logout does not open login for a result. It still starts the login
        // screen itself once logout succeeds.
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout(null);
            }
        });
        // First render: loggedIn is taken from the check, and then either the profile is fetched
        // or the header is reset.
        SessionUtil.checkLogin(context, new SelectionCallback() {
            @Override
            public void onSelected(int whichButton) {
                loggedIn = whichButton == 1;
                if (loggedIn) {
                    String token = SessionUtil.getToken(context);
                    loadUserInfo(token);
                } else {
                    showLoggedOut();
                }
            }
        });
        // The badge is created here, targeted at the message button and hidden until
        // updateNoticeBadge is given a positive count. NoticeCountCheckImpl receives this fragment
        // and is handed to checkLogin like any other selection callback.
        badgeView = new BadgeView(context);
        badgeView.setTargetView(userMsgButton);
        badgeView.setVisibility(View.GONE);
        NoticeCountCheckImpl ncc = new NoticeCountCheckImpl(this);
        SessionUtil.checkLogin(context, ncc);
        return rootView;
    }

    /**
     * Runs only when the fragment becomes visible, and acts only if the session state changed. For
     * example, if loggedIn was false and the check now returns 1, the profile is fetched and
     * loggedIn becomes true.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden)
            SessionUtil.checkLogin(context, new SelectionCallback() {
                @Override
                public void onSelected(int whichButton) {
                    boolean _loggedIn = whichButton == 1;
                    if (loggedIn != _loggedIn) {
                        if (loggedIn) {
                            showLoggedOut();
                        } else {
                            String token = SessionUtil.getToken(context);
                            loadUserInfo(token);
                        }
                        // Updated at once. loadUserInfo may set it to false again later if the
                        // fetch fails or returns no profile.
                        loggedIn = _loggedIn;
                    }
                }
            });
    }

    @Override
    public void onResume() {
        super.onResume();
        SessionUtil.checkLogin(context, new SelectionCallback() {
            @Override
            public void onSelected(int whichButton) {
                boolean _loggedIn = whichButton == 1;
                if(_loggedIn){
                    SessionUtil.checkLogin(context, new NoticeCountCheckImpl(PersonFragment.this));
                    loadSignImage();
                }else{
                    signNameImage.setImageResource(R.drawable.seek_dialog_bg);
                }
                if (loggedIn != _loggedIn) {
                    if (loggedIn) {
                        showLoggedOut();
                    } else {
                        String token = SessionUtil.getToken(context);
                        loadUserInfo(token);
                    }
                    loggedIn = _loggedIn;
                }
            }
        });

        //显示新手引导
        DialogHelper.init(getActivity());
        JSONObject jsonObject;
        // The guide is rebuilt on every resume. Each item pairs a label with the view it points
        // at, in the order added, and covers both the logged-out login prompt and the logged-in
        // controls.
        DialogHelper.GuideBuilder gb = new DialogHelper.GuideBuilder();
        jsonObject = DialogHelper.GuideBuilder.createItem("您还没有登录哦~", loginText);
        gb.items.add(jsonObject);
        jsonObject = DialogHelper.GuideBuilder.createItem("我的名片", myinfoCardButton);
        gb.items.add(jsonObject);
        jsonObject = DialogHelper.GuideBuilder.createItem("新员工报道", paperResearchButton);
        gb.items.add(jsonObject);
        jsonObject = DialogHelper.GuideBuilder.createItem("消息", userMsgButton);
        gb.items.add(jsonObject);
        jsonObject = DialogHelper.GuideBuilder.createItem("我的收藏", favText);
        gb.items.add(jsonObject);
        jsonObject = DialogHelper.GuideBuilder.createItem("个人信息", infoText);
        gb.items.add(jsonObject);
        jsonObject = DialogHelper.GuideBuilder.createItem("合同信息", contractText);
        gb.items.add(jsonObject);
        jsonObject = DialogHelper.GuideBuilder.createItem("奖惩信息", rewardInfoText);
        gb.items.add(jsonObject);
        jsonObject = DialogHelper.GuideBuilder.createItem("签名上传", signNameUploadText);
        gb.items.add(jsonObject);
        jsonObject = DialogHelper.GuideBuilder.createItem("公告留言", messageText);
        gb.items.add(jsonObject);
        jsonObject = DialogHelper.GuideBuilder.createItem("我的设置", settingText);
        gb.items.add(jsonObject);
        jsonObject = DialogHelper.GuideBuilder.createItem("登 出", logoutText);
        gb.items.add(jsonObject);
        gb.show();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled login or sub-page leaves the screen
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1 && resultCode == 100) {
                logout(new LogoutCallback() {});
                return;
            }
            // Code 0 is a finished login. The extra carries the user as JSON, and the header text
            // becomes "userNo - userName"; a missing name yields something like "123 - ".
            if (requestCode == 0) {
                String userJsonStr = data.getStringExtra("com.valnovo.macfamily.activity.UserLoginFragment.loginuser");
                JSONObject user = JSON.parseObject(userJsonStr);
                userInfo = user;
                String str = "";
                String userNo = user.getString("userNo") + " - " + (user.getString("userName") == null ? str : user.getString("userName"));
                String imageName = user.getString("portraitPath");
                showUserHeader(userNo, imageName);
            } else if (requestCode == 1) {
                String token = SessionUtil.getToken(context);
                loadUserInfo(token);
            } else if (requestCode == 40) {
                String userJsonStr = data.getStringExtra("com.valnovo.macfamily.activity.UserLoginFragment.loginuser");
                JSONObject user = JSON.parseObject(userJsonStr);
                userInfo = user;
                String str = "";
                String userNo = user.getString("userNo") + " - " + (user.getString("userName") == null ? str : user.getString("userName"));
                String imageName = user.getString("portraitPath");
                showUserHeader(userNo, imageName);

                Intent intent = new Intent(context, FavActivity.class);
                startActivity(intent);
            } else if (requestCode == TO_HAND_SECRET_ACTIVTY) {
                checkHandSecret();
            } else if(requestCode == GESTURE_TO_PERSONINFO_ACTIVTY) {
                openPersonalInfo();
            } else if(requestCode == GESTURE_TO_PERSONINFO_ACTIVTY_1) {
                openPersonalInfo();
            } else if (requestCode == 104) {
                Intent intent = new Intent(context, WebPageActivity.class);
                intent.putExtra("url", Urls.base.getValue() + "main/personalInfo/contract.jsp");
                startActivity(intent);
            } else if (requestCode == 105) {
                Intent intent = new Intent(context, WebPageActivity.class);
                intent.putExtra("url", Urls.base.getValue() + "main/personalInfo/rewardInfo.jsp");
                startActivity(intent);
            } else if (requestCode == 103) {
                Intent intent = new Intent(context, NoticeActivity.class);
                startActivity(intent);
            } else if(requestCode == 23){
                Intent intent = new Intent(context, MyLeaveMessageActivity.class);
                startActivity(intent);
                }else if (requestCode == 4) {
            } else if (requestCode == 9) {
                JSONObject jsonObject = JSON.parseObject(data.getStringExtra("jsonStr"));
                String userNoTxt = UserUtil.getLoginUser(context).getUserNo() == null ? "" : UserUtil.getLoginUser(context).getUserNo();
                String userNameTxt = jsonObject.getString("userName");
                String userNo = userNoTxt + " - " + (userNameTxt == null ? "" : userNameTxt);
                String imageName = jsonObject.getString("userIcon");
                showUserHeader(userNo, imageName);
            } else if (requestCode == 2) {
            } else if (requestCode == 7) {
                Intent intent = new Intent(context, WebPageActivity.class);
                intent.putExtra("url", Urls.base.getValue() + "zlw/bonus/myOrderRecord.jsp");
                intent.putExtra("pageType", "orderList");
                startActivity(intent);
            } else if (requestCode == 8) {
                Intent intent = new Intent(context, WebPageActivity.class);
                intent.putExtra("url", Urls.base.getValue() + "grouponAu/myGroupPurchaseWelcome.action");
                intent.putExtra("pageType", "orderList");
                startActivity(intent);
            }else if(requestCode==1235){
                try{
                   String base64Str=data.getStringExtra("sinName");
                   if(base64Str==null){
                       Toast.makeText(getActivity(), "签名文件异常，请重新签名！", Toast.LENGTH_SHORT).show();
                       return;
                   }else{
                       String url = Urls.updateEmpSignature.getValue();
                       HttpRequestUtil.HttpRequestBuilder builder=new HttpRequestUtil.HttpRequestBuilder(getActivity());
                       builder.init();
                       builder.url(url);
                       builder.param("chomeSign",base64Str);
                       String token = SessionUtil.getToken(getActivity());
                       builder.token(token);
                       builder.callback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback(){
                           @Override
                           public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                               if (success) {
                                   JSONObject jsonObject=JSON.parseObject(result);
                                   String newSign=jsonObject.getString("chomeSign");
                                   if(newSign!=null){
                                       byte[] imgByte=Base64.decode(newSign, Base64.DEFAULT);
                                       signNameImage.setImageBitmap(BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length));
                                   }
                               }
                           }
                       });
                       builder.execute();
                   }
                }catch(Exception e){
                }

            }
        }
    }

    /**
     * Request codes used with startActivityForResult and matched in onActivityResult; they must
     * stay distinct from the literal codes used above.
     */
    private static final int TO_HAND_SECRET_ACTIVTY = 106;
    private static final int GESTURE_TO_PERSONINFO_ACTIVTY = 1001;
    private static final int GESTURE_TO_PERSONINFO_ACTIVTY_1 = 1002;

    /**
     * Needs a loaded profile. Request code 9 makes onActivityResult refresh the header from what
     * the page returns.
     */
    private void openPersonalInfo() {
        if (userInfo != null) {
            Intent intent = new Intent(context, WebPageActivity.class);
            intent.putExtra("url", Urls.base.getValue() + "main/personalInfo/personalInfo.jsp");
            startActivityForResult(intent, 9);
        }
    }

    /**
     * Fetches the stored signature with the session token. A successful reply that contains
     * chomeSign is Base64-decoded into a bitmap; a failed request or a missing field shows the
     * placeholder drawable.
     */
    public void loadSignImage(){
        String token = SessionUtil.getToken((getActivity()));
        HttpRequestUtil.request(getActivity(),new HttpJsonAsyncOptions(false, "", true, RequestType.GET, Urls.getEmpSignature.getValue()
                ,token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

            @Override
            public void callback(boolean success, String result, final HttpJsonAsyncOptions options1) {
                JSONObject jsonObject=JSON.parseObject(result);
                if(success){
                    String base64Str=jsonObject.getString("chomeSign");
                    if(base64Str!=null){
                        byte[] imgByte=Base64.decode(base64Str, Base64.DEFAULT);
                        signNameImage.setImageBitmap(BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length));
                    }else{
                        signNameImage.setImageResource(R.drawable.seek_dialog_bg);
                    }
                }else{
                    signNameImage.setImageResource(R.drawable.seek_dialog_bg);
                }
            }
        }));
    }

    /**
     * Only resets the views. Callers must clear userInfo and loggedIn themselves, as logout and
     * loadUserInfo do.
     */
    public void showLoggedOut() {
        portraitImage.setImageResource(R.drawable.person_photo);
        userNoText.setText("");
        userNoText.setVisibility(View.GONE);
        myinfoCardButton.setVisibility(View.GONE);
        paperResearchLayout.setVisibility(View.GONE);
        paperGaozhiButton.setVisibility(View.GONE);
        loginText.setVisibility(View.VISIBLE);
        logoutItem.setVisibility(View.GONE);
    }

    /**
     * Fetches the profile with the token. The reply is parsed in the callback and the view work is
     * posted through handler. A success carrying loginUserInfo draws the header from userNo and
     * empName and sets loggedIn; any other outcome marks the user logged out.
     */
    public void loadUserInfo(String token) {
        HttpRequestUtil.request(context, new HttpJsonAsyncOptions(false, null, true, RequestType.GET, Urls.queryUserInfo.getValue(),
                token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

            @Override
            public void callback(final boolean success, String result, final HttpJsonAsyncOptions options1) {

                final JSONObject jsonObject = JSON.parseObject(result);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            // A successful reply without a loginUserInfo object is treated the
                            // same as a failed request.
                            userInfo = jsonObject.getJSONObject("loginUserInfo");
                            if (userInfo != null) {
                                userInfo.getString("isEnable");
                                String userNo = userInfo.getString("userNo") + " - " + (userInfo.getString("empName") == null ? "" : userInfo.getString("empName"));
                                String imageName =userInfo.getString("portraitPath");
                                showUserHeader(userNo, imageName);
                                loggedIn = true;
                            } else {
                                loggedIn = false;
                                showLoggedOut();
                            }
                        } else {
                            loggedIn = false;
                            showLoggedOut();
                        }

                    }
                });
            }
        }));
    }

    /**
     * Switches the header to the logged-in layout. The portrait URL is the base download URL
     * followed by imageName, loaded with Glide, with the default photo on error. Every header
     * redraw also refetches the signature.
     */
    private void showUserHeader(String userNo, String imageName) {
        userNoText.setVisibility(View.VISIBLE);
        myinfoCardButton.setVisibility(View.VISIBLE);
        // The paper-research row is hidden in both the logged-in and logged-out layouts.
        paperResearchLayout.setVisibility(View.GONE);
        loginText.setVisibility(View.GONE);
        logoutItem.setVisibility(View.VISIBLE);

        userNoText.setText(userNo);
        String path = Urls.base.getBaseDownloadUrl() + imageName;
        Uri uri = Uri.parse(path);
        com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> loader = com.bumptech.glide.Glide.with(context).load(uri);

        loader.error(R.drawable.person_photo);
        loader.into(portraitImage);
        loadSignImage();
    }

    /**
     * Asks the server whether a gesture password exists, sending the token as a parameter. A
     * handSecretResult of "0" opens the new-password screen (code 1002); any other value opens
     * verification (code 1001). A failed request does nothing.
     */
    private void checkHandSecret() {
        final String token = SessionUtil.getToken(context);
        // Returns without a request when the token is null or exactly one character long.
        if (token == null || token.length() == 1)
            return;

        RequestType requestType = RequestType.POST;

        HashMap params = new HashMap<>();
        params.put("token", token);

        HttpRequestUtil.request(context, new HttpJsonAsyncOptions(true, "加载中...", false, requestType, Urls.queryCczjUserHandSecret.getValue(),
                params, null, params, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {

                if (success) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    Boolean handSecretResult = "0".equals(jsonObject.getString("handSecretResult"));
                    if (handSecretResult) {
                        // 更新密码
                        Intent intent = new Intent(context, GesturePointPasswordNewActivity.class);
                        startActivityForResult(intent, GESTURE_TO_PERSONINFO_ACTIVTY_1);
                    } else {
                        // 验证密码，再个人信息
                        Intent intent = new Intent(context, NoteCheckActivity.class);
                        startActivityForResult(intent, GESTURE_TO_PERSONINFO_ACTIVTY);
                    }
                }
            }
        }));
    }

    /**
     * Draws the header from a user object with the same keys as the login result (userNo,
     * userName, portraitPath). It does not change userInfo or loggedIn.
     */
    public void showUserFromJson(JSONObject user) {
        String userNo = user.getString("userNo") + " - " + (user.getString("userName") == null ? "" : user.getString("userName"));
        String imageName = user.getString("portraitPath");
        showUserHeader(userNo, imageName);
    }

    /**
     * Has no methods. Logout only tests whether a callback was passed at all.
     */
    interface LogoutCallback {
    }

    /**
     * Disables the button and shows a pending label, then restores both on any response. A success
     * clears the badge, token, userInfo and stored LoginUser, stops the message service and opens
     * login. A failure clears local state only if the session check also fails.
     */
    private void logout(final LogoutCallback logoutCallback) {
        String token = SessionUtil.getToken(context);
        // The label is saved here so that the callback can put it back after the temporary one.
        final String oldText = logoutText.getText().toString();
        logoutButton.setEnabled(false);
        logoutButton.setBackgroundResource(R.drawable.shape_button_pressed);
        logoutText.setText(new DialogHelper().translate("登出中..."));
        HttpRequestUtil.request(context, new HttpJsonAsyncOptions(RequestType.GET, Urls.logout.getValue(), token,
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                logoutButton.setBackgroundResource(R.drawable.background_button_default);
                logoutText.setText(oldText);
                logoutButton.setEnabled(true);
                // a caller that passed a callback wants the login page again after logging out
                if (logoutCallback != null) {
                    if (success) {
                        Intent loginIntent = new Intent(context, UserLoginActivity.class);
                        startActivityForResult(loginIntent, 0);
                    }
                }
                if (success) {
                    Toast.makeText(context, new DialogHelper().translate("登出成功"), Toast.LENGTH_SHORT).show();
                    clearNoticeBadge();
                    SessionUtil.saveToken(context, null);
                    userInfo = null;
                    showLoggedOut();
                    loggedIn = false;
                    UserUtil.saveLoginUser(context, new LoginUser());
                    // The context is cast to Activity to reach the application; any exception from
                    // this cast or from the call is caught so that logout still finishes.
                    try {
                        ((CrashApplication) ((Activity) context).getApplication()).logoutMessageService();
                    } catch (Exception e) {
                    }
                    if (getActivity() != null) {
                        Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                        startActivity(intent);
                    }
                } else {
                    // The server call failed, so whether to clear local state depends on the
                    // session check. If it no longer reports a session, the token and profile are
                    // cleared and the header reset; otherwise the user stays logged in.
                    SessionUtil.checkLogin(context, new SelectionCallback() {
                        @Override
                        public void onSelected(int whichButton) {
                            if (whichButton != 1) {
                                SessionUtil.saveToken(context, null);
                                userInfo = null;
                                showLoggedOut();
                                loggedIn = false;
                            }
                        }
                    });
                }
            }
        }));
    }

    /**
     * A positive count shows the badge, with the number when showCount is true and with 0
     * otherwise. For example, count 5 with showCount false shows the badge set to 0, and a count
     * of 0 or less hides it. The launcher icon count is applied unless the stored user's isSigner
     * is "Y"; count 3 with isSigner "N" applies 3.
     */
    static void updateNoticeBadge(PersonFragment fragment, int count, boolean showCount) {
        if (count > 0) {
            if (showCount) {
                fragment.badgeView.setBadgeCount(count);
            } else {
                fragment.badgeView.setBadgeCount(0);
            }
            fragment.badgeView.setVisibility(View.VISIBLE);
        } else {
            fragment.badgeView.setVisibility(View.GONE);
        }
        if (!"Y".equals(UserUtil.getLoginUser(fragment.getActivity()).getIsSigner())) {
            try {
                ShortcutBadgeHelper.applyCount(fragment.context, count);
            } catch (Exception e) {
            }
        }
    }
}
