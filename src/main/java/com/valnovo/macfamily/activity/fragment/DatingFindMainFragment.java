/*
 * Builds the dating home screen. It has four entries to member lists, each with an unread badge
 * and the latest member's avatar, plus one entry to the activity list. When the married flag is
 * not "1", initListeners wires the four entries and pull-to-refresh and calls onRefresh. onRefresh
 * sends two requests whose callbacks fill badgeCounts and avatarData and post an empty message to
 * the handler, which paints badges and avatars from both maps. The handler draws only once both
 * maps hold entries, so whichever reply comes first waits for the other.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.DatingFindActiveAllListActivity;
import com.valnovo.macfamily.activity.DatingFindConcernsListActivity;
import com.valnovo.macfamily.activity.base.BaseContextFragment;
import com.valnovo.macfamily.bean.DatingMember;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.view.BadgeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import text.JsonHelper;

public class DatingFindMainFragment extends BaseContextFragment implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * Keyed by badge view, so each refresh overwrites the same four keys.
     */
    private Map<BadgeView, Integer> badgeCounts = new HashMap<>();
    /**
     * An entry whose latest member is absent from a reply keeps the JSON stored by an earlier
     * refresh.
     */
    private Map<ImageView, JSONObject> avatarData = new HashMap<>();
    /**
     * The member lists in FindPosition order (0 looked at me, 1 like me, 2 I like, 3 like each
     * other); the same order names their counts in "waitNum" and their latest members.
     */
    private static final String[] ENTRY_KEYS = {"lookedMe", "interestedMe", "meInterested", "interestEach"};
    @Bind(R.id.find_refresh)
    SwipeRefreshLayout refresh;
    /**
     * Bound in the same order as ENTRY_KEYS, so index i of entries, badges and avatars all belong
     * to one list.
     */
    @Bind({R.id.find_looked_me, R.id.find_interested_me, R.id.find_me_interested, R.id.find_interest_each})
    List<View> entries;
    @Bind({R.id.find_looked_me_num, R.id.find_interested_me_num, R.id.find_me_interested_num, R.id.find_interest_each_num})
    List<BadgeView> badges;
    @Bind({R.id.find_looked_me_img, R.id.find_interested_me_img, R.id.find_me_interested_img, R.id.find_interest_each_img})
    List<ImageView> avatars;
    @Override
    protected void initData() {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_dating_find_main, container, false);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(this, getRootView());
        // A null or any other married flag also counts as not married, so the lists are shown.
        if(!"1".equals(AppUtil2.getMarriedFlag(getActivity()))){
            // The member lists are shown to the unmarried only.
            refresh.setVisibility(View.VISIBLE);
            for (int i = 0; i < entries.size(); i++) {
                // The loop index is copied into a final local so the listener can capture it; it
                // serves as both FindPosition and request code.
                final int position = i;
                entries.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), DatingFindConcernsListActivity.class);
                        intent.putExtra("FindPosition", position);
                        startActivityForResult(intent, position);
                    }
                });
            }
            refresh.setOnRefreshListener(this);
            onRefresh();
        }
        getRootView().findViewById(R.id.find_active).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request codes 0 to 3 are the member lists.
                startActivityForResult(new Intent(getActivity(), DatingFindActiveAllListActivity.class), 4);
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // An OK result from any of the five screens is passed on as the host's result; the request
        // code is not checked.
        getActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("发现");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Bindings are cleared only here, and the reply callbacks check refresh and avatars for
        // null to detect it.
        ButterKnife.unbind(this);
    }
    /**
     * Every message repaints everything from both maps; its what value is not read.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Until both requests have succeeded at least once, one of the maps is empty and
            // nothing is drawn.
            if (badgeCounts.size() != 0 && avatarData.size() != 0) {
                for (BadgeView BadgeView : badgeCounts.keySet()) {
                    Integer badgeCount = badgeCounts.get(BadgeView);
                    if (badgeCount != null) {
                        // A positive count shows the number; zero or less hides the badge as
                        // INVISIBLE, keeping its space; a null count shows a toast.
                        if (badgeCount > 0) {
                            BadgeView.setBadgeCount(badgeCount);
                            BadgeView.setVisibility(View.VISIBLE);
                        } else {
                            if (BadgeView != null) {
                                BadgeView.setVisibility(View.INVISIBLE);
                            } else {
                                Toast.makeText(DatingFindMainFragment.this.getActivity(), "設置未讀數量出現問題,請退出重新進入", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(DatingFindMainFragment.this.getActivity(), "未查到未讀消息數量", Toast.LENGTH_SHORT).show();
                    }
                }
                for (ImageView users : avatarData.keySet()) {
                    JSONObject user = avatarData.get(users);
                    if (user != null) {
                        GsonBuilder builder = new GsonBuilder()
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        Gson gson = builder.create();
                        // The stored JSONObject is turned into a DatingMember by serializing it
                        // and parsing it back with fastjson.
                        DatingMember datingMember = JSON.parseObject(JSON.toJSONString(user), DatingMember.class);
                        // The cover image comes first, then a non-empty user image path; with
                        // neither, the bare download base is loaded.
                        String imgUrl = Urls.base.getBaseDownloadUrl();
                        if (datingMember.getCoverImgInfo() != null) {
                            imgUrl = JsonHelper.newStringBuilder(imgUrl).append(datingMember.getCoverImgInfo().getImgUrl()).toString();
                        } else if (datingMember.getUserImgPath() != null && !"".equals(datingMember.getUserImgPath())) {
                            imgUrl = JsonHelper.newStringBuilder(imgUrl).append(datingMember.getUserImgPath()).toString();
                        }
                        // Sex "0" loads with the female fallback and "1" with the male fallback;
                        // any other value loads no image, so the avatar keeps what it had.
                        if ("0".equals(datingMember.getSex())) {
                            com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(getContext())
                                    .load(Uri.parse(imgUrl));
                            com.bumptech.glide.request.RequestOptions requestOptions = JsonHelper.withPlaceholder(R.drawable.image_placeholder,
                                    new com.bumptech.glide.request.RequestOptions());
                            DatingFindMainFragment.this.getActivity();
                            // Passes the female fallback, the circle-cropped options with the
                            // placeholder, the request and the target view to JsonHelper.loadInto.
                            JsonHelper.loadInto(R.drawable.user_female_large, requestOptions.transform(new CircleCrop()),
                                    requestBuilder, users);
                        } else if ("1".equals(datingMember.getSex())) {
                            com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(getContext())
                                    .load(Uri.parse(imgUrl));
                            com.bumptech.glide.request.RequestOptions requestOptions = JsonHelper.withPlaceholder(R.drawable.image_placeholder,
                                    new com.bumptech.glide.request.RequestOptions());
                            DatingFindMainFragment.this.getActivity();
                            JsonHelper.loadInto(R.drawable.user_male_large, requestOptions.transform(new CircleCrop()),
                                    requestBuilder, users);
                        }
                    }
                }
            }
        }
    };

    /**
     * Loads the unread count of each list (queryWaitNum) and its latest member
     * (queryLastestInterestMemeber); each reply fills its map and wakes the handler.
     */
    @Override
    public void onRefresh() {
        // The two requests run independently, and their replies may come in either order.
        HttpJsonTask.HttpJsonAsyncTaskBuilder counts = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
        counts.setUrl(Urls.queryWaitNum.getValue());
        counts.setToken(AppUtil2.getToken(getActivity()));
        counts.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String json, HttpJsonAsyncOptions options) {
                // A reply that arrives after unbinding is dropped.
                if (refresh == null) {
                    return;
                }
                // The spinner is stopped by the count reply only, whether it succeeded or failed.
                refresh.setRefreshing(false);
                if (success) {
                    JSONObject waitNum = JSON.parseObject(json).getJSONObject("waitNum");
                    for (int i = 0; i < ENTRY_KEYS.length; i++) {
                        // Key i is the list key plus "Num", so index 0 reads "lookedMeNum"; an
                        // absent key stores null, and the handler turns that into a toast.
                        badgeCounts.put(badges.get(i), waitNum.getInteger(ENTRY_KEYS[i] + "Num"));
                    }
                    handler.sendEmptyMessage(0);
                }
            }
        });
        counts.execute();

        HttpJsonTask.HttpJsonAsyncTaskBuilder latest = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
        latest.setUrl(Urls.queryLastestInterestMemeber.getValue());
        latest.setToken(AppUtil2.getToken(getActivity()));
        latest.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String json, HttpJsonAsyncOptions options) {
                if (success && avatars != null) {
                    JSONObject members = JSON.parseObject(json);
                    for (int i = 0; i < ENTRY_KEYS.length; i++) {
                        // Lists absent from the reply leave their earlier avatar entry untouched.
                        if (members.getJSONObject(ENTRY_KEYS[i]) != null) {
                            avatarData.put(avatars.get(i), members.getJSONObject(ENTRY_KEYS[i]));
                        }
                    }
                    handler.sendEmptyMessage(0);
                }
            }
        });
        latest.execute();
    }
}
