/*
 * Shows the current employee's song requests as a paged pull-to-refresh list. loadSongs fetches
 * one page and either replaces the list (page 1) or appends to it. It then sets the refresh mode
 * from the server's total and manages a single "all loaded" footer. Tapping a row stops playback
 * and hands the song to the host RequestSongActivity. onAction, the adapter's button callback,
 * plays or stops the voice recording of a song's wishes, pausing music and resetting the parent
 * RequestSongFragment2's buttons, then updates the items' play flags. The host must be a
 * RequestSongActivity and the parent a RequestSongFragment2.
 */
package com.valnovo.macfamily.activity.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.RequestSongActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.adapter.RequestSongAdapter;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.RequestSong;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.MusicMediaPlayerUtil;
import com.valnovo.macfamily.util.SystemUtil;
import com.valnovo.macfamily.util.VoicePlayer;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import text.JsonHelper;

public class RequestSongFragment extends NavigableFragment implements RequestSongAdapter.RequestSongClickCallback {

    private PullToRefreshListView listView;
    private RequestSongAdapter adapter;
    private List<RequestSong> songs;
    /**
     * 1-based page last requested. It is raised before a pull-up load and rolled back if that load
     * fails.
     */
    private int page;
    private int pageSize;
    /**
     * Play state computed for the most recently tapped song in onAction.
     */
    private boolean isPlaying;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        page = 1;
        pageSize = 10;
        songs = new ArrayList<>();
        adapter = new RequestSongAdapter(getActivity(), songs, this, "2");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_request_song, container, false);
        listView = view.findViewById(R.id.pull_to_refresh_allsong);
        listView.setGifView(R.drawable.pulltorefresh_gif);
        listView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.pulltorefresh_gif));
        TextView emptyView = new TextView(getActivity());
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setTextSize(20);
        emptyView.setText("暫無點歌紀錄");
        emptyView.setBackgroundColor(getResources().getColor(android.R.color.white));
        emptyView.setGravity(Gravity.CENTER);
        listView.setEmptyView(emptyView);
        // Pull-up asks for the next page; pull-down starts over from page 1, which clears the list
        // when it succeeds.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                page++;
                loadSongs();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                page = 1;
                loadSongs();
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                stopPlayback();
                // The refreshable ListView counts header views in its positions, so they are
                // subtracted to get the index into songs.
                int index = position - listView.getRefreshableView().getHeaderViewsCount();
                RequestSong song = songs.get(index);
                if (song.getSong() != null) {
                    ((RequestSongActivity) getActivity()).updateSong(song, false);
                } else {
                    Toast.makeText(getContext(), "暫無歌曲信息！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        loadSongs();
        return view;
    }

    public void loadSongs() {
        HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());

        builder.useGet();
        builder.setUrl(Urls.queryRequestSongsByEmp.getValue());
        builder.setToken(AppUtil2.getToken(getActivity()));
        builder.setMaskMessage("查詢中...");
        builder.addParam("page", page);
        builder.addParam("pageSize", pageSize);
        builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    @Override
                    public void callback(boolean success, String data, HttpJsonAsyncOptions options) {
                        // The refresh spinner is stopped before the success check so it also ends
                        // when the request fails.
                        listView.onRefreshComplete();
                        if (success) {
                            JSONObject jsonObject = JSON.parseObject(data);
                            JSONArray array = jsonObject.getJSONArray("requestSongList");
                            // A missing array becomes an empty list. Date fields are parsed with
                            // the given ISO-style pattern.
                            List<RequestSong> sdptpfs = array != null ? JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss").fromJson(array.toJSONString(), new TypeToken<List<RequestSong>>() {
                            }.getType()) : new ArrayList<RequestSong>();
                            if (page == 1) {
                                songs.clear();
                            }
                            // A missing total counts as 0, so any loaded rows are then treated as
                            // the full list.
                            int total = jsonObject.getInteger("total") != null ? jsonObject.getInteger("total") : 0;
                            songs.addAll(sdptpfs);
                            int size = songs.size();

                            // For example, with total 25 and pageSize 10: after page 2 there are
                            // 20 rows, fewer than 25, so both pulls are allowed. After page 3
                            // there are 25 rows, so only pull-down remains.
                            if (songs.isEmpty()) {
                                listView.setMode(PullToRefreshBase.Mode.DISABLED);
                            } else if (size < total) {
                                listView.setMode(PullToRefreshBase.Mode.BOTH);
                            } else {
                                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }

                            // Scans from the last data row through every footer position and
                            // removes any footer tagged "footernomoremsg". This keeps at most one
                            // "all loaded" footer when it is added again below.
                            HeaderViewListAdapter wrapperAdapter = (HeaderViewListAdapter) listView.getRefreshableView().getAdapter();
                            int headerSize = listView.getRefreshableView().getHeaderViewsCount();
                            int footerSize = listView.getRefreshableView().getFooterViewsCount();
                            int sourceSize = songs.size();
                            if (footerSize > 0) {
                                int totalSize = headerSize + sourceSize;
                                for (int i = totalSize - 1; i < totalSize + footerSize; i++) {
                                    View view = wrapperAdapter.getView(i, null, null);
                                    if ("footernomoremsg".equals(view.getTag())) {
                                        listView.getRefreshableView().removeFooterView(view);
                                    }
                                }
                            }

                            // The page count is a ceiling division: total 25 with pageSize 10
                            // gives (25+9)/10 = 3, so the label reads page 2 of 3.
                            if (total > size) {
                                StringBuffer sbbb = new StringBuffer("第");
                                sbbb.append(page).append("頁/共").append((total + pageSize - 1) / pageSize).append("頁");
                                listView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(sbbb.toString());

                            } else {
                                // The footer is tagged so the next load can find and remove it,
                                // and it is added as non-selectable.
                                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                LinearLayout linearLayout = new LinearLayout(getContext());
                                linearLayout.setTag("footernomoremsg");
                                linearLayout.setBackgroundColor(Color.LTGRAY);
                                linearLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                                        AbsListView.LayoutParams.WRAP_CONTENT));
                                linearLayout.setGravity(Gravity.CENTER);
                                linearLayout.setPadding(10, 10, 10, 10);
                                TextView textView = new TextView(getContext());
                                JsonHelper.setupTextView(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT,
                                        textView, 16, "已加載全部數據");
                                linearLayout.addView(textView);
                                listView.getRefreshableView().addFooterView(linearLayout, null, false);
                            }

                            // A first-page load stamps the pull-down label with the current time.
                            // Later pages scroll 20 pixels over 1500 ms so the new rows come into
                            // view.
                            if (page == 1) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                                String updateTime = sdf.format(new Date());
                                StringBuilder sb = JsonHelper.newStringBuilder("上次更新:");
                                sb.append(updateTime);
                                listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(sb.toString());
                            } else {
                                ListView listView2 = listView.getRefreshableView();
                                listView2.smoothScrollBy(20, 1500);
                            }

                            ((BaseAdapter) ((HeaderViewListAdapter) listView.getRefreshableView().getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                        } else if (page > 1) {
                            // Rolled back so the next pull-up asks for the same page again.
                            page--;
                        }
                    }
                });
        builder.execute();
    }

    public void stopPlayback() {
        adapter.resetPlayStates();
    }

    @Override
    public void onAction(View view) {
        // The clicked view's tag must hold an Integer index into songs.
        RequestSong song = songs.get((Integer) view.getTag());
        // The tapped song's own flag decides the branch: not playing starts playback, playing
        // stops it.
        isPlaying = song.getIsPlay();

        String playUrl = song.getWishes();
        String base64Sound = "";
        String baseLoad = "";

        // Music playback is paused before a voice clip starts, and the parent's play buttons are
        // reset to match.
        if (MusicMediaPlayerUtil.getInstance().getPlayer().isPlaying()) {
            MusicMediaPlayerUtil.getInstance().pause();
            RequestSongFragment2 requestSongFragment2 = (RequestSongFragment2) getParentFragment();
            requestSongFragment2.resetPlayButtons();
        }

        if (isPlaying == false) {
            try {
                // The wishes value is appended to the baseLoad URL to form the address passed to
                // VoicePlayer.
                baseLoad = Urls.baseLoad.getValue().concat(playUrl);
                base64Sound = String.valueOf(Uri.parse(baseLoad));
                if (base64Sound != "") {
                    VoicePlayer.getInstance().play(base64Sound);
                    isPlaying = true;
                } else {
                    Toast.makeText(getContext(), "語音文件無效，請重新錄製！", Toast.LENGTH_SHORT).show();
                    VoicePlayer.getInstance().play("");
                    isPlaying = false;
                }
            } catch (Exception e) {
                // On an exception isPlaying keeps the tapped song's earlier flag, and that value
                // is written back in the loop below.
                SystemUtil.reportException(getActivity(), e);
            }
        } else {
            // Tapping a song that is playing stops the voice player.
            VoicePlayer.getInstance().stop();
            isPlaying = false;
        }

        // Only the tapped song keeps the new play state
        for (RequestSong item : songs) {
            // Any other item still marked as playing is cleared.
            if (item.getRequestSongId() != song.getRequestSongId() && item.getIsPlay()) {
                item.setIsPlay(false);
            }

            if (item.getRequestSongId() == song.getRequestSongId()) {
                item.setIsPlay(isPlaying);
            }
        }

        // Redraws the rows so their play buttons match the updated flags.
        adapter.notifyDataSetChanged();
    }
}
