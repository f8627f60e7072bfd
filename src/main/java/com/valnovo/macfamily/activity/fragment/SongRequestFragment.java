/*
 * Lists song requests in pages of ten with pull-to-refresh and lets the user play a request's
 * voice wish. Pulling down reloads page one and pulling up fetches the next page. The loadSongs
 * callback merges each reply into songs, sets the allowed pull directions from the server's total,
 * manages an end-of-list footer and refreshes the adapter. The first non-empty load and each row
 * tap pass a song up to RequestSongActivity.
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

import androidx.core.content.ContextCompat;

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
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SongRequestFragment extends NavigableFragment implements RequestSongAdapter.RequestSongClickCallback {

    private int pageNo;

    private int pageSize;

    /**
     * True until the first non-empty page has passed its first song to the activity as the initial
     * selection.
     */
    private boolean firstLoad;

    /**
     * The list handed to songAdapter; it accumulates every loaded page and is cleared only when
     * page one arrives.
     */
    private List<RequestSong> songs;

    private PullToRefreshListView songListView;

    private RequestSongAdapter songAdapter;

    /**
     * Playback state for the song last acted on in onAction; it starts from that song's own flag
     * and ends as the value written back to it.
     */
    private boolean isPlaying;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.firstLoad = true;
        this.pageNo = 1;
        this.pageSize = 10;
        this.songs = new ArrayList();
        this.songAdapter = new RequestSongAdapter(getActivity(), songs, this, "1");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_all_request_song, container, false);
        this.songListView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_allsong);
        this.songListView.setGifView(R.drawable.pulltorefresh_gif);
        this.songListView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.pulltorefresh_gif));
        TextView emptyView = new TextView(getActivity());
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setTextSize(20);
        emptyView.setText("暂无点歌记录");
        emptyView.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.white));
        emptyView.setGravity(Gravity.CENTER);

        songListView.setEmptyView(emptyView);
        // Pull-down restarts from page one and pull-up advances the page; both reuse loadSongs,
        // which reads pageNo when it builds the request.
        songListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo++;
                loadSongs();
            }
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo = 1;
                loadSongs();
            }
        });
        songListView.setAdapter(songAdapter);
        songListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                stopPlayback();
                // Row positions include the list's header views, so the header count is subtracted
                // to index songs: with one header, position 1 maps to the first song.
                RequestSong song = songs.get(position - songListView.getRefreshableView().getHeaderViewsCount());
                ((RequestSongActivity) getActivity()).updateSong(song, false);
            }
        });
        loadSongs();
        return rootView;
    }

    /**
     * Requests the current pageNo and page size under the user's token. All list state is updated
     * in the callback, so pageNo must already hold the wanted page.
     */
    public void loadSongs() {
        HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(getActivity());
        builder.useGet();
        builder.setUrl(Urls.queryRequestSongs.getValue());
        builder.setToken(AppUtil2.getToken(getActivity()));
        builder.setMaskMessage("查询中...");
        builder.addParam("page", pageNo);
        builder.addParam("pageSize", pageSize);
        builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String entity, HttpJsonAsyncOptions options) {
                // The pull indicator is released before the success check, so a failed request
                // does not leave it spinning.
                songListView.onRefreshComplete();
                if (!success)
                    return;
                JSONObject value = JSON.parseObject(entity);
                JSONArray songArray = value.getJSONArray("requestSongList");
                List<RequestSong> newSongList = null;
                if (songArray != null) {
                    // The array is turned back into JSON text and parsed by Gson with the server's
                    // date pattern; a missing array counts as an empty page.
                    newSongList = (List<RequestSong>) new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create().fromJson(
                            songArray.toJSONString(), new TypeToken<List<RequestSong>>() {
                            }.getType());
                } else {
                    newSongList = new ArrayList<RequestSong>();
                }
                if (pageNo == 1) {
                    songs.clear();
                }
                // A missing total is treated as zero, which below makes the list behave as fully
                // loaded.
                int total = 0;
                if(value.getInteger("total") != null){
                    total = (int)value.getInteger("total");
                }
                songs.addAll(newSongList);
                int dataCount = songs.size();
                // Pull directions follow the counts: nothing loaded disables pulling, fewer rows
                // than total allow both, and all rows loaded allow only pull-down.
                if (songs.isEmpty())
                    songListView.setMode(Mode.DISABLED);
                else {
                    if (dataCount < total) {
                        songListView.setMode(Mode.BOTH);
                    } else {
                        songListView.setMode(Mode.PULL_FROM_START);
                    }
                }
                // Only the first non-empty load picks an initial song, flagged with true, so later
                // refreshes do not replace the user's choice.
                if (songs != null && !songs.isEmpty() && firstLoad) {
                    ((RequestSongActivity) getActivity()).updateSong(songs.get(0), true);
                    firstLoad = false;
                }
                // An end-of-list footer from an earlier load is found by its tag, scanning from
                // the last song row through the footer positions, and removed so a stale one does
                // not linger.
                HeaderViewListAdapter wrappAdapter = (HeaderViewListAdapter) songListView.getRefreshableView().getAdapter();
                int headerCount = songListView.getRefreshableView().getHeaderViewsCount();
                int footerCount = songListView.getRefreshableView().getFooterViewsCount();
                int emptycount = songs.size();
                if (footerCount > 0) {
                    for (int i = headerCount + emptycount - 1; i < headerCount + emptycount + footerCount; i++) {
                        View view = wrappAdapter.getView(i, null, null);
                        if ("footernomoremsg".equals(view.getTag())) {
                            songListView.getRefreshableView().removeFooterView(view);
                        }
                    }
                }
                if (total > dataCount) {
                    StringBuffer sb = new StringBuffer("第").append(pageNo);
                    // The page count is total divided by page size, rounded up: 23 results at 10
                    // per page gives (23 + 9) / 10 = 3, shown on the pull-up label.
                    sb.append("页/共").append((total + pageSize - 1) / pageSize).append("页");
                    songListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(sb.toString());
                } else {
                    // When every row is loaded, pull-up is switched off and a non-selectable
                    // footer tells the user the list is complete.
                    songListView.setMode(Mode.PULL_FROM_START);
                    LinearLayout linearLayout = new LinearLayout(getContext());
                    linearLayout.setTag("footernomoremsg");
                    linearLayout.setBackgroundColor(Color.LTGRAY);
                    linearLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                            AbsListView.LayoutParams.WRAP_CONTENT));
                    linearLayout.setGravity(Gravity.CENTER);
                    linearLayout.setPadding(10, 10, 10, 10);
                    TextView textView = new TextView(getContext());
                    textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    textView.setTextSize(16);
                    textView.setText("已加载全部数据");
                    linearLayout.addView(textView);
                    songListView.getRefreshableView().addFooterView(linearLayout, null, false);
                }
                // Page one stamps the pull-down label with the refresh time. Later pages scroll 20
                // pixels over 1500 ms to hint at the appended rows.
                if (pageNo == 1) {
                    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                    songListView.getLoadingLayoutProxy(true, false)
                            .setLastUpdatedLabel(new StringBuilder("上次更新:").append(sf.format(new Date())).toString());
                } else {
                    songListView.getRefreshableView().smoothScrollBy(20, 1500);
                }
                // The list view wraps songAdapter in a HeaderViewListAdapter, so the inner adapter
                // is unwrapped before it is notified of the changed rows.
                BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) songListView
                        .getRefreshableView().getAdapter()).getWrappedAdapter();
                adapter.notifyDataSetChanged();
            }
        });
        builder.execute();
    }

    /**
     * 暂停并重置运行中的播放
     */
    public void stopPlayback() {
        songAdapter.resetPlayStates();
    }

    /**
     * Handles a row's play control; the tapped view's tag holds the song's index in songs. The
     * wish voice is started or stopped depending on whether that song was already marked as
     * playing.
     */
    @Override
    public void onAction(View v) {
        RequestSong nowPlaySong = songs.get((Integer) v.getTag());
        isPlaying = nowPlaySong.getIsPlay();
        String wishes = nowPlaySong.getWishes();
        // If the shared music player is active, it is paused and the parent fragment, which must
        // be a RequestSongFragment2, resets its play buttons before the wish plays.
        if (MusicMediaPlayerUtil.getInstance().getPlayer().isPlaying()) {
			MusicMediaPlayerUtil.getInstance().pause();
			((RequestSongFragment2) getParentFragment()).resetPlayButtons();
		}
		if (!isPlaying) {
			try {
				// The voice file URL is the download base plus a fixed folder and the song's
				// wishes file name.
				Uri wishesUri = Uri.parse(Urls.base.getBaseDownloadUrl().concat("jcsc/ccf/").concat(wishes));
				String accept = wishesUri.toString();
				if(accept!="") {
                    VoicePlayer.getInstance().play(accept);
                    isPlaying = true;
                }
				else{
				    Toast.makeText(getContext(),"语音文件无效，请重新录制！",Toast.LENGTH_SHORT).show();
					VoicePlayer.getInstance().play("");
					isPlaying=false;
                }
			} catch (Exception e) {
				SystemUtil.reportException(getActivity(), e);
			}
		} else {
			VoicePlayer.getInstance().stop();
            isPlaying = false;
		}
         // Other songs marked as playing are cleared and the tapped song takes the new state, so
         // at most one song stays marked.
         for (RequestSong song : songs) {
			if (song.getRequestSongId() != nowPlaySong.getRequestSongId() && song.getIsPlay()) {
				song.setIsPlay(false);
			}
			if (song.getRequestSongId() == nowPlaySong.getRequestSongId()) {
				song.setIsPlay(isPlaying);
			}
		}
		songAdapter.notifyDataSetChanged();
    }

}
