/*
 * Builds the profile home screen: a zoomable header with avatar, user label and shortcut buttons,
 * above a list of items that open profile, contract, reward, performance, favourite, message and
 * settings pages. The login state is read through AppUtil2.checkLogin, kept in loggedIn and
 * compared again whenever the fragment is resumed or shown, so the header switches between
 * showUser and showLoggedOut. Items that need a login start UserLoginActivity with a request code,
 * and onActivityResult uses that code to finish the action after login. Personal data pages first
 * go through verifyHandSecret, which picks a gesture or note check whose result opens the page.
 * Signature upload, logout and the notice badge each talk to the server through HttpJsonTask and
 * update the views in their callbacks.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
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
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.LoginUser;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.pubModel.activity.UploadSignNameActivity;
import com.valnovo.macfamily.pubModel.activity.WebPageActivity;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.IntCallback;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.shortcutbadger.ShortcutBadgeHelper;
import com.valnovo.macfamily.view.BadgeView;
import com.valnovo.macfamily.view.pullroomview.PullToZoomScrollViewEx;
import com.valnovo.macfamily.view.roundimageview.RoundedImageView;

import java.util.HashMap;

public class HomeFragment extends NavigableFragment {
  /**
   * Last login state this fragment has acted on; onHiddenChanged and onResume compare it with a
   * fresh check so that the header is only rebuilt when the state has changed.
   */
  private boolean loggedIn = false;
  /**
   * Set to the hosting activity in onCreateView, so it is null before the view is created; every
   * listener and request uses it.
   */
  Context context;
  private PullToZoomScrollViewEx scrollView;
  private RoundedImageView avatarImage;
  private TextView userNoText;
  private TextView paperResearchButton;
  private TextView paperGaozhiButton;
  private TextView myinfoCardButton;
  private View loginText;
  /**
   * Created with no looper argument, so it posts to the looper of the thread that constructed the
   * fragment; loadUserInfo sends its UI updates through it.
   */
  private Handler handler = new Handler();
  private CardView itemLogoutCard;
  private View logoutButton;
  private TextView logoutButtonText;
  private TextView messageText;
  private LinearLayout paperResearchLayout;
  private View signNameUpload;
  private View userMsgButton;
  private TextView itemFavText;
  private View itemInfo;
  private TextView itemInfoText;
  private View itemNotice;
  private View itemMessage;
  private View itemFav;
  private View itemContract;
  private TextView itemContractText;
  private View itemRewardInfo;
  private TextView itemRewardInfoText;
  private TextView signNameUploadText;
  private View itemSetting;
  private TextView itemSettingText;
  private View performanceItem;
  private TextView performanceText;
  /**
   * Profile JSON from the server or the login result, or null when logged out; the card button and
   * openPersonalInfo do nothing while it is null.
   */
  private JSONObject userInfo;
  private ImageView signaturePic;
  /**
   * Unread notice badge attached to the message button; updateNoticeBadge and logout change its
   * visibility.
   */
  BadgeView badgeView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    context = getActivity();
    View rootView = inflater.inflate(R.layout.activity_pull_to_zoom_scroll_view, container, false);
    scrollView = rootView.findViewById(R.id.scroll_view11);

    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
    // The header size is derived from the screen width, keeping a 16:11 ratio. For example, a
    // width of 1080 gives 1080 / 16.0 * 11 = 742.5, which is cast down to a height of 742.
    int mScreenHeight = localDisplayMetrics.widthPixels;
    LinearLayout.LayoutParams localObject = new LinearLayout.LayoutParams(mScreenHeight, (int) (mScreenHeight / 16.0F * 11));
    scrollView.setHeaderLayoutParams(localObject);

    avatarImage = (RoundedImageView) scrollView.getHeaderView().findViewById(R.id.imgPerson); 
    userMsgButton = (TextView) scrollView.getHeaderView().findViewById(R.id.userMsgBtn); 
    userNoText = (TextView) scrollView.getHeaderView().findViewById(R.id.txtUserNo); 
    paperResearchLayout = (LinearLayout) scrollView.getHeaderView().findViewById(R.id.paper_research_layout);
    // These lookups cast the top of the inflated hierarchy to ScrollView, so a layout whose root
    // is not a ScrollView fails here with a ClassCastException.
    signNameUpload = ((ScrollView)scrollView.getRootView()).findViewById(R.id.sign_name_upload);
    signaturePic = (ImageView) scrollView.getRootView().findViewById(R.id.sign_name_pic);
    paperResearchButton = (TextView) scrollView.getHeaderView().findViewById(R.id.paper_research_btn); 
    paperGaozhiButton = (TextView) scrollView.getHeaderView().findViewById(R.id.paper_gaozhi_btn); 
    loginText = scrollView.getHeaderView().findViewById(R.id.txtLogin); 
    itemNotice = ((ScrollView)scrollView.getRootView()).findViewById(R.id.itemNotice);
    // The notice item is hidden at creation and gets no click listener.
    itemNotice.setVisibility(View.GONE); 
    itemMessage = ((ScrollView)scrollView.getRootView()).findViewById(R.id.itemMessage);
    itemFav = ((ScrollView)scrollView.getRootView()).findViewById(R.id.itemFav);
    itemInfo = ((ScrollView)scrollView.getRootView()).findViewById(R.id.itemInfo);
    itemContract = ((ScrollView)scrollView.getRootView()).findViewById(R.id.itemContract);
    itemRewardInfo = ((ScrollView)scrollView.getRootView()).findViewById(R.id.itemRewardInfo);
    performanceItem = ((ScrollView)scrollView.getRootView()).findViewById(R.id.performance);
    itemSetting = ((ScrollView)scrollView.getRootView()).findViewById(R.id.itemSetting);
    itemLogoutCard = (CardView) scrollView.getRootView().findViewById(R.id.itemLogout);
    logoutButton = ((ScrollView)scrollView.getRootView()).findViewById(R.id.logoutBtn);
    // Uses the same id as logoutButton, so both fields refer to one widget; logout disables it,
    // changes its background and swaps its text on that single view.
    logoutButtonText = (TextView) scrollView.getRootView().findViewById(R.id.logoutBtn);
    myinfoCardButton = (TextView) scrollView.getHeaderView().findViewById(R.id.myinfoCard); 
    itemFavText = scrollView.getRootView().findViewById(R.id.itemFavText);
    itemInfoText = scrollView.getRootView().findViewById(R.id.itemInfoText);
    itemContractText = scrollView.getRootView().findViewById(R.id.itemContractText);
    itemRewardInfoText = scrollView.getRootView().findViewById(R.id.itemRewardInfoText);
    signNameUploadText = scrollView.getRootView().findViewById(R.id.signNameUploadText);
    messageText = scrollView.getRootView().findViewById(R.id.messageTxt);
    itemSettingText = scrollView.getRootView().findViewById(R.id.itemSettingText);
    performanceText = scrollView.getRootView().findViewById(R.id.performanceText);

    signNameUpload.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent it = new Intent(getActivity(), UploadSignNameActivity.class);
        // 1235 equals TO_UPLOADPIC, so the signature returned by the upload screen is handled in
        // the TO_UPLOADPIC branch of onActivityResult.
        startActivityForResult(it, 1235);
      }
    });

    paperResearchButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent it = new Intent(context, WebPageActivity.class);
        // Each page path is appended directly to the base URL value, so the base must end with a
        // separator.
        it.putExtra("url", Urls.base.getValue() + "register/index2.jsp");
        startActivity(it);
      }
    });
    paperGaozhiButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent it = new Intent(context, WebPageActivity.class);
        it.putExtra("url", Urls.base.getValue() + "register/abdicateDemissionNotice.jsp");
        startActivity(it);
      }
    });
    myinfoCardButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The card opens only once a profile is loaded; the profile is passed on as a serialized
        // JSON string extra.
        if (userInfo != null) {
          Intent it = new Intent(context, MyinfoCardActivity.class);
          it.putExtra("com.valnovo.macfamily.activity.UserInfoFragment.userinfo", userInfo.toJSONString());
          startActivity(it);
        }
      }
    });
    avatarImage.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        // The visibility of the user label stands in for the login state here: showUser makes it
        // visible and showLoggedOut hides it. A tap therefore either starts the hand-secret check
        // or goes to login.
        if (userNoText.getVisibility() == View.VISIBLE) {
          verifyHandSecret(1002);
        } else {
          Intent intent = new Intent(context, UserLoginActivity.class);
          startActivityForResult(intent, TO_LOGIN);
        }
      }
    });

    userNoText.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        verifyHandSecret(1002);
      }
    });
    
    loginText.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent intent = new Intent(context, UserLoginActivity.class);
        startActivityForResult(intent, TO_LOGIN);
      }
    });

    userMsgButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Common pattern for the items below: the callback value 1 means logged in, and the action
        // runs directly. Any other value opens login with a request code, and onActivityResult
        // maps that code back to the same action once login succeeds.
        AppUtil2.checkLogin(context, new IntCallback() {
          @Override
          public void onValue(int i) {
            if (i == 1) {
              Intent intent = new Intent(context, NoticeActivity.class);
              startActivityForResult(intent, TO_NOTICES);
            } else {
              Intent intent = new Intent(context, UserLoginActivity.class);
              // 103 equals TO_NOTICES2, whose branch in onActivityResult opens NoticeActivity
              // after login.
              startActivityForResult(intent, TO_NOTICES2);
            }
          }
        });

      }
    });

    itemMessage.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        AppUtil2.checkLogin(context, new IntCallback() {
          @Override
          public void onValue(int i) {
            if (i == 1) {
              Intent intent = new Intent(context, MyLeaveMessageActivity.class);
              startActivity(intent);
            } else {
              Intent intent = new Intent(context, UserLoginActivity.class);
              startActivityForResult(intent, TO_LEAVE_MEssAGE);
            }
          }
        });
      }
    });
    
    itemFav.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        AppUtil2.checkLogin(context, new IntCallback() {
          @Override
          public void onValue(int i) {
            if (i == 1) {
              Intent intent = new Intent(context, FavActivity.class);
              startActivity(intent);
            } else {
              Intent intent = new Intent(context, UserLoginActivity.class);
              startActivityForResult(intent, TO_FAV);
            }
          }
        });
      }
    });
    itemInfo.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        AppUtil2.checkLogin(context, new IntCallback() {
          @Override
          public void onValue(int i) {
            if (i == 1) {
              // The profile data is protected. verifyHandSecret runs first, and the page opens
              // only from the 1002 or 1001 result.
              verifyHandSecret(1002);
            } else {
              Intent intent = new Intent(context, UserLoginActivity.class);
              // After login, 106 re-runs verifyHandSecret(1002), so the user ends up on the same
              // path as a logged-in tap.
              startActivityForResult(intent, 106);
            }
          }
        });
      }
    });
    itemContract.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        AppUtil2.checkLogin(context, new IntCallback() {
          @Override
          public void onValue(int i) {
            if (i == 1) {
              Intent intent = new Intent(context, WebPageActivity.class);
              intent.putExtra("url", Urls.base.getValue() + "main/personalInfo/contract.jsp");
              startActivity(intent);
            } else {
              Intent intent = new Intent(context, UserLoginActivity.class);
              // The 104 and 105 codes reopen the contract and reward pages in onActivityResult
              // with the same URLs as here.
              startActivityForResult(intent, 104);
            }
          }
        });
      }
    });
    itemRewardInfo.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        AppUtil2.checkLogin(context, new IntCallback() { 
          @Override
          public void onValue(int i) { 
            if (i == 1) {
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

    performanceItem.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        AppUtil2.checkLogin(context, new IntCallback() {
          @Override
          public void onValue(int i) {
            if (i == 1) {
              // Performance uses its own request code, 1004, so its result opens the performance
              // page and not the profile page.
              verifyHandSecret(1004);
            } else {
              Intent intent = new Intent(context, UserLoginActivity.class);
              startActivityForResult(intent, 1003);
            }
          }
        });
      }
    });

    itemSetting.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(context, SettingActivity.class);
        startActivity(intent);
      }
    });

    logoutButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // A null callback means only the built-in success and failure handling in logout runs.
        logout(null);
      }
    });

    // Sets the first login state. A logged-in user triggers an asynchronous profile fetch, and the
    // header shows the logged-out look until that fetch returns.
    AppUtil2.checkLogin(context, new IntCallback() {
      @Override
      public void onValue(int i) {
        loggedIn = i == 1;
        if (loggedIn) {
          loadUserInfo(AppUtil2.getToken(context));
        } else {
          showLoggedOut();
        }
      }
    });

    // The badge is hidden until a notice count arrives through updateNoticeBadge.
    badgeView = new BadgeView(context);
    badgeView.setTargetView(userMsgButton);
    badgeView.setVisibility(View.GONE);

    AppUtil2.checkLogin(context, new SelectionCallback(this));

    return rootView;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    if (!hidden) {
      AppUtil2.checkLogin(context, new IntCallback() {
        @Override
        public void onValue(int i) {
          boolean loggedInNow = i == 1;
          // A change is handled in one of two ways. Going from logged in to logged out resets the
          // header at once. Going from logged out to logged in starts loadUserInfo, which sets
          // loggedIn again when its response arrives.
          if (HomeFragment.this.loggedIn != loggedInNow) {
            if (HomeFragment.this.loggedIn) {
              showLoggedOut();
            } else {
              String token = AppUtil2.getToken(context);
              loadUserInfo(token);
            }
            HomeFragment.this.loggedIn = loggedInNow;
          }
        }
      });
    }
  }
  
  @Override
  public void onResume() {
    super.onResume();
    AppUtil2.checkLogin(context, new IntCallback() {
      @Override
      public void onValue(int i) {
        boolean loggedInNow = i == 1;
        if (loggedInNow) {
          // The signature is refreshed on every resume while logged in. When logged out, the
          // picture falls back to the placeholder drawable.
          AppUtil2.checkLogin(context, new UnreadCountRefreshListener(HomeFragment.this));
          loadSignature();
        } else {
          signaturePic.setImageResource(R.drawable.seek_dialog_bg);
        }
        // loggedIn is stored before loadUserInfo returns. If the fetch then fails, its callback
        // sets loggedIn back to false, so the value can change twice.
        if (HomeFragment.this.loggedIn != loggedInNow) {
          if (HomeFragment.this.loggedIn) {
            showLoggedOut();
          } else {
            String token = AppUtil2.getToken(context);
            loadUserInfo(token);
          }
          HomeFragment.this.loggedIn = loggedInNow;
        }
      }
    });

        // 翻译处理
    LanguageTranslator.of(getActivity());
    // Each item pairs a source text with the view that shows it. The batch is filled on every
    // resume and flushed once after the last item is added.
    LanguageTranslator.TranslationBatch translationBatch = new LanguageTranslator.TranslationBatch();
    JSONObject oItem = LanguageTranslator.TranslationBatch.createItem("您还没有登录哦~", loginText);
    translationBatch.items.add(oItem);
    oItem = LanguageTranslator.TranslationBatch.createItem("我的名片", myinfoCardButton);
    translationBatch.items.add(oItem);
    oItem = LanguageTranslator.TranslationBatch.createItem("新员工报道", paperResearchButton);
    translationBatch.items.add(oItem);
    oItem = LanguageTranslator.TranslationBatch.createItem("消息", userMsgButton);
    translationBatch.items.add(oItem);
    oItem = LanguageTranslator.TranslationBatch.createItem("我的收藏", itemFavText);
    translationBatch.items.add(oItem);
    
    oItem = LanguageTranslator.TranslationBatch.createItem("个人信息", itemInfoText);
    translationBatch.items.add(oItem);
    oItem = LanguageTranslator.TranslationBatch.createItem("合同信息", itemContractText);
    translationBatch.items.add(oItem);
    oItem = LanguageTranslator.TranslationBatch.createItem("奖惩信息", itemRewardInfoText);
    translationBatch.items.add(oItem);
    oItem = LanguageTranslator.TranslationBatch.createItem("年度绩效", performanceText);
    translationBatch.items.add(oItem);
    oItem = LanguageTranslator.TranslationBatch.createItem("签名上传", signNameUploadText);
    translationBatch.items.add(oItem);
    oItem = LanguageTranslator.TranslationBatch.createItem("公告留言", messageText);
    translationBatch.items.add(oItem);
    oItem = LanguageTranslator.TranslationBatch.createItem("我的设置", itemSettingText);
    translationBatch.items.add(oItem);
    oItem = LanguageTranslator.TranslationBatch.createItem("登 出", logoutButtonText);
    translationBatch.items.add(oItem);

    translationBatch.flush();
  }

  public void loadSignature() {
    String token = AppUtil2.getToken(getActivity());
    HttpJsonTask.launch(getActivity(),
                new HttpJsonAsyncOptions(false, "", true, RequestType.GET, Urls.getEmpSignature.getValue(), token,
                        new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                          
                          @Override
                          public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                          // The response is parsed before success is checked, so a failed call
                          // still goes through JSON.parseObject.
                          JSONObject json = JSON.parseObject(result);
                          if (success) {
                            String chomeSign = json.getString("chomeSign");
                              if (chomeSign != null) {
                                // The server sends the signature image as Base64 text, which is
                                // decoded into bytes and then into a bitmap. BitmapFactory returns
                                // null for bytes it cannot decode, and setImageBitmap(null) leaves
                                // the picture empty.
                                byte[] data = Base64.decode(chomeSign, Base64.DEFAULT);
                                Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                                signaturePic.setImageBitmap(bm);
                              } else {
                                signaturePic.setImageResource(R.drawable.seek_dialog_bg);
                              }
                          } else {
                            signaturePic.setImageResource(R.drawable.seek_dialog_bg);
                          }
                        }
                    }));
  }

  /**
   * Resets the header to the logged-out layout. It leaves loggedIn and userInfo alone, so callers
   * reset those themselves when needed.
   */
  public void showLoggedOut() {
    avatarImage.setImageResource(R.drawable.person_photo);
    userNoText.setText("");
    userNoText.setVisibility(View.GONE);
    myinfoCardButton.setVisibility(View.GONE);
    paperResearchLayout.setVisibility(View.GONE);
    paperGaozhiButton.setVisibility(View.GONE);
    loginText.setVisibility(View.VISIBLE);
    itemLogoutCard.setVisibility(View.GONE);
  }

  public void loadUserInfo(String token) {
    HttpJsonTask.launch(context,
                new HttpJsonAsyncOptions(false, null, true, RequestType.GET, Urls.queryUserInfo.getValue(), token,
                    new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

              @Override
              public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                JSONObject json = JSON.parseObject(result);
                // All view changes and the loggedIn updates for this response run as one posted
                // task on the handler.
                handler.post(new Runnable() {

                  @Override
                  public void run() {
                    if (success) {
                      // Replaces the stored profile even when the key is missing; in that case
                      // userInfo becomes null and the else branch shows the logged-out header.
                      userInfo = json.getJSONObject("loginUserInfo");
                      if (userInfo != null) {
                        String enable = userInfo.getString("isEnable");
                        {
                          String userNo = userInfo.getString("userNo");
                          String userName = userInfo.getString("empName");
                          // The label joins the number and name with " - ". For example, userNo
                          // "A100" with empName null gives "A100 - ".
                          showUser(new StringBuilder().append(userNo).append(" - ").append(userName == null ? "" : userName).toString(), userInfo.getString("portraitPath"));
                          loggedIn = true;
                        }
                      } else {
                        loggedIn = false;
                        showLoggedOut();
                      }

                    } else {
                      // Any failed request counts as logged out, whatever the reason.
                      loggedIn = false;
                        showLoggedOut();
                    }
                  }
                });
              }
            }));
  }

  private void showUser(String userInfo, String portraitPath) {
    userNoText.setVisibility(View.VISIBLE);
    myinfoCardButton.setVisibility(View.VISIBLE);
    // The research layout is hidden in both the logged-in and logged-out states. The gaozhi button
    // is left as it was.
    paperResearchLayout.setVisibility(View.GONE);
    loginText.setVisibility(View.GONE);
    itemLogoutCard.setVisibility(View.VISIBLE);
    userNoText.setText(userInfo);
    // The portrait path is appended to the download base URL, and Glide shows person_photo as a
    // placeholder while the image loads.
    Uri portUri = Uri.parse(Urls.base.getBaseDownloadUrl() + portraitPath);
    RequestBuilder<Drawable> bud = Glide.with(context).load(portUri);

    RequestOptions options = new RequestOptions();
    bud.apply(options.placeholder(R.drawable.person_photo));
    bud.into(avatarImage);
    // Every call to showUser also refetches the signature, so a login, a profile load or an icon
    // change all refresh it.
    loadSignature();
  }

  private void verifyHandSecret(final int customCode) {
    String token = AppUtil2.getToken(context);
    // Returns without any request or feedback when there is no token, or when the token is exactly
    // one character long.
    if (token == null || token.length() == 1) {
        return;
    }
    String url = Urls.queryCczjUserHandSecret.getValue();
    RequestType requestType = RequestType.POST;
    HashMap<String, String> userHeader = new HashMap<String, String>();
    userHeader.put("token", token);
    // The request body is empty; the token is sent only as a header.
    HashMap params = new HashMap();
    HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "加载中...", false, requestType, url,
        params, null, userHeader, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
          @Override
          public void callback(boolean success, String result, HttpJsonAsyncOptions asyncOptions) {
            if (success) {
              JSONObject value = JSON.parseObject(result);
              // Only a handSecretResult of exactly "0" leads to the gesture screen. Any other
              // value, or a missing value, leads to NoteCheckActivity.
              boolean isVerifiedPass = Boolean.valueOf("0".equals(value.getString("handSecretResult"))) ;
              if (isVerifiedPass) {
                Intent intent = new Intent(context, GesturePointPasswordNewActivity.class);
                // The caller's code is passed through, so the gesture result decides which page
                // opens: 1002 for profile, 1004 for performance.
                startActivityForResult(intent, customCode);
              } else {
                Intent intent = new Intent(context, NoteCheckActivity.class);
                // The note-check path always uses 1001, so it opens the personal info page
                // whichever item started the check.
                startActivityForResult(intent, 1001);
              }
            }
          }
        });
    HttpJsonTask.launch(context, options);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Every branch below runs only for RESULT_OK; a cancelled or failed child activity leaves the
    // fragment unchanged.
    if (resultCode != Activity.RESULT_OK)
      return;
    
    if (requestCode == 1 && resultCode == 100) {
      logout(new LogoutListener(this));
      return;
    } else if (requestCode == TO_LOGIN) {
      // The login result is read from the "userName" key, while loadUserInfo reads "empName" for
      // the same label.
      userInfo = JSON.parseObject(data.getStringExtra("com.valnovo.macfamily.activity.UserLoginFragment.loginuser"));
      String userNo = userInfo.getString("userNo"); 
      String empName = userInfo.getString("userName");
      showUser(new StringBuilder().append(userNo).append(" - ").append(empName == null ? "" : empName).toString(), userInfo.getString("portraitPath"));
    } else if (requestCode == 1) {
      loadUserInfo(AppUtil2.getToken(context));
    } else if (requestCode == TO_FAV) {
      userInfo = JSON.parseObject(data.getStringExtra("com.valnovo.macfamily.activity.UserLoginFragment.loginuser"));
      String userNo = userInfo.getString("userNo"); 
      String empName = userInfo.getString("userName");
      showUser(new StringBuilder().append(userNo).append(" - ").append(empName == null ? "" : empName).toString(), userInfo.getString("portraitPath"));
      Intent intent = new Intent(context, FavActivity.class);
      // After a login started from the favourites item, the header is updated first and then
      // favourites open.
      startActivity(intent);
    } else if (requestCode == 106) {
      verifyHandSecret(1002);
    } else if (requestCode == 1003) {
      verifyHandSecret(1004);
    } else if (requestCode == 1002) {
      openPersonalInfo();
    } else if (requestCode == 1001) {
      openPersonalInfo();
    } else if (requestCode == 1004) {
      Intent it = new Intent(context, WebPageActivity.class);
      // handPwd is taken from AppUtil2.lastValue at this moment and appended to the fragment route
      // of the hybrid page.
      it.putExtra("url", Urls.base.getValue() + "/EHybridAppWeb/index.html#/personalInformation/performance?handPwd="+AppUtil2.lastValue);
      it.putExtra("showNav", true);
      startActivity(it);
    } else if (requestCode == TO_NOTICES) {
    } else if (requestCode == 104) {
      Intent intent = new Intent(context, WebPageActivity.class);
      intent.putExtra("url", Urls.base.getValue() + "main/personalInfo/contract.jsp");
      startActivity(intent);
    } else if (requestCode == 105) {
      Intent intent = new Intent(context, WebPageActivity.class);
      intent.putExtra("url", Urls.base.getValue() + "main/personalInfo/rewardInfo.jsp");
      startActivity(intent);
    } else if (requestCode == 103) {
      // Reached through TO_NOTICES2 after a login started from the message button.
      Intent intent = new Intent(context, NoticeActivity.class);
      startActivity(intent);
    } else if (requestCode == TO_LEAVE_MEssAGE) {
      Intent intent = new Intent(context, MyLeaveMessageActivity.class);
      startActivity(intent);
        } else if (requestCode == TO_ChangeIcon) {
          JSONObject iconJson = JSON.parseObject(data.getStringExtra("jsonStr"));
      String userIcon = iconJson.getString("userIcon");
          String userName = iconJson.getString("userName");
          // The user number comes from the stored login user, or an empty string when it is null.
          // The name and icon come from the returned JSON string.
          showUser(new StringBuilder().append(AppUtil2.loadLoginUser(context).getUserNo()!=null?AppUtil2.loadLoginUser(context).getUserNo():"").append(" - ").append(userName == null ? "" : userName).toString(), userIcon);
    } else if (requestCode == TO_MyRecord) {
      Intent it = new Intent(context, WebPageActivity.class);
      it.putExtra("url",  Urls.base.getValue() + "zlw/bonus/myOrderRecord.jsp");
      // Both this page and the TO_GrouponAu page open in WebPageActivity with the pageType
      // "orderList".
      it.putExtra("pageType", "orderList");
       startActivity(it);
    } else if (requestCode == TO_GrouponAu) {
      Intent it = new Intent(context, WebPageActivity.class);
      it.putExtra("url",  Urls.base.getValue() + "grouponAu/myGroupPurchaseWelcome.action");
      it.putExtra("pageType", "orderList");
       startActivity(it);
    } else if (requestCode == TO_UPLOADPIC) {
      try {
        // A missing signature extra shows a toast and stops, so no upload request is made.
        String base64 = data.getStringExtra("sinName");
        if (base64 == null) {
          Toast.makeText(getActivity(), "签名文件异常，请重新签名！", Toast.LENGTH_SHORT).show();
          return;
        }
        String url = Urls.updateEmpSignature.getValue();
        HttpJsonTask.HttpJsonAsyncTaskBuilder asyncTaskBuilder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
        asyncTaskBuilder.post();
        asyncTaskBuilder.url(url);
        // The Base64 signature is posted under the same chomeSign key that loadSignature reads
        // back.
        asyncTaskBuilder.param("chomeSign", (Object) base64);
        asyncTaskBuilder.token(AppUtil2.getToken(getActivity()));
        asyncTaskBuilder.callback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
          
          @Override
          public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
            if (success) {
              JSONObject json = JSON.parseObject(result);
              String chomeSign = json.getString("chomeSign");
                // Unlike loadSignature, a failed upload or an empty reply leaves the current
                // picture unchanged and does not reset it to the placeholder.
                if (chomeSign != null) {
                  byte[] data = Base64.decode(chomeSign, Base64.DEFAULT);
                  Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                  signaturePic.setImageBitmap(bm);
                }
            }
          }
        });
        // Any exception thrown while building or executing this request is caught and ignored, so
        // the user gets no feedback.
        asyncTaskBuilder.execute();
      } catch (Exception e) {
      }
    }
  }

  /**
   * Builds the same "number - name" label as the login result branch, reading the "userName" key.
   */
  public void showUserInfo(JSONObject userjson) {
    String userNo = userjson.getString("userNo");
    String userName = userjson.getString("userName");
    showUser(new StringBuilder().append(userNo).append(" - ").append(userName == null ? "" : userName).toString(), userjson.getString("portraitPath"));
  }

  /**
   * Static nested class that holds the fragment through the owner field. After a successful logout
   * it starts login for TO_LOGIN, so the header is rebuilt from the login result.
   */
  private static class LogoutListener implements LogoutCallback {
    private HomeFragment owner;

    public LogoutListener(HomeFragment owner) {
      this.owner = owner;
    }

    @Override
    public void callback(boolean success) {
      if (success) {
        owner.startActivityForResult(new Intent(owner.context, UserLoginActivity.class), HomeFragment.TO_LOGIN);
      }
    }
  }

  /**
   * Does nothing while userInfo is null, for example when a verification result arrives after a
   * logout.
   */
  private void openPersonalInfo() {
    if (userInfo != null) {
      Intent it = new Intent(context, WebPageActivity.class);
      it.putExtra("url", Urls.base.getValue() + "/EHybridAppWeb/index.html#/personalInformation");
      it.putExtra("showNav", true);
      startActivity(it);
    }
  }
  
  private void logout(final LogoutCallback logoutCallback) {
    String token = AppUtil2.getToken(context);
    // The current label is saved before the in-progress text replaces it, so it can be restored
    // whatever the outcome.
    final String logoutOrignalText = logoutButtonText.getText().toString();
    logoutButton.setEnabled(false);
    logoutButton.setBackgroundResource(R.drawable.shape_button_pressed);
    logoutButtonText.setText(new LanguageTranslator().translate("登出中..."));
    HttpJsonTask.launch(context, new HttpJsonAsyncOptions(RequestType.GET, Urls.logout.getValue(), token,
        new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
          @Override
          public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
            // Background, label and enabled state are restored first, so the button works again
            // after both success and failure.
            logoutButton.setBackgroundResource(R.drawable.background_button_default);
            logoutButtonText.setText(logoutOrignalText);
            logoutButton.setEnabled(true);
            // The caller's callback runs before local state is cleared, so it sees the fragment as
            // it was before logout.
            if (logoutCallback != null) {
              logoutCallback.callback(success);
            }
            if (success) {
              Toast.makeText(context, new LanguageTranslator().translate("登出成功"), Toast.LENGTH_SHORT).show();
              badgeView.setVisibility(View.GONE);
              Intent intent = new Intent();
              intent.putExtra("totalCountNotice", 0);
              intent.putExtra("totalCountNoticeSign", 0);
              intent.setAction("bcazjnoticecount");
              // Broadcasts zero for both notice counts, so any receiver of this action can clear
              // its own count.
              context.sendBroadcast(intent);
              // The token and the stored login user are both cleared, so the next checkLogin
              // reports the user as logged out.
              AppUtil2.saveToken(context, null);
              userInfo = null;
              showLoggedOut();
              loggedIn = false;
              //清除登录信息
              AppUtil2.saveLoginUser(context, new LoginUser());
              // 关闭消息
              try {
                ((CrashApplication) ((Activity) context).getApplication()).logoutMessageService();
              } catch (Exception e) {
              }

              // 跳转回登陆界面
              if (getActivity() != null) {
                Intent loginIntent = new Intent(getActivity(), UserLoginActivity.class);
                startActivity(loginIntent);
              }
            } else {
              // A failed logout call checks the login state again. If the session is already gone,
              // local state is cleared just as on success, but no toast, broadcast or navigation
              // follows.
              AppUtil2.checkLogin(context, new IntCallback() {
                @Override
                public void onValue(int i) {
                  if (i != 1) {
                    AppUtil2.saveToken(context, null);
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

  /** Shows the notice count on the message badge and, for non-signers, on the launcher icon. */
  static void updateNoticeBadge(HomeFragment fragment, int count, boolean showCount) {
    // When count is above 0 and showCount is false, the badge is still shown but with a count of
    // 0. For example, count 5 with showCount false gives a visible badge showing 0.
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
    // Only users whose isSigner value is not "Y" get the launcher count; any exception from the
    // badge helper is ignored. This also runs when count is 0 or below.
    if (!"Y".equals(AppUtil2.loadLoginUser(fragment.getActivity()).getIsSigner())) {
      try {
        ShortcutBadgeHelper.applyCount(fragment.context, count);
      } catch (Exception e) {
      }
    }
  }
  
  /**
   * Passed to logout and called with the result of the server call, before local state is cleared.
   */
  interface LogoutCallback {
    void callback(boolean success);
  }

  /**
   * Request codes for startActivityForResult. The hard-coded values 104, 105, 106, 1001 to 1004
   * and 1 used in the listeners and in onActivityResult share this same code space, so a new code
   * must not collide with any of them.
   */
  public static final int TO_LOGIN = 0;
  public static final int TO_FAV = 40;
  public static final int TO_NOTICES = 2;
  public static final int TO_NOTICES2 = 103;
  public static final int TO_LEAVE_MEssAGE = 23;
  public static final int TO_MyRecord = 7;
  public static final int TO_GrouponAu = 8;
  public static final int TO_ChangeIcon = 9;
  public static final int TO_UPLOADPIC = 1235;
}
