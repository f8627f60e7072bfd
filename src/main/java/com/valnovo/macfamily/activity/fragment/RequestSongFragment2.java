/*
 * Hosts a two-page pager of song-request lists above a small music player bar. Pressing play
 * streams the current RequestSong through MusicMediaPlayerUtil, spins the cover image, and has the
 * handler poll the playback position into the seek bar once a second. setRequestSong updates the
 * title and singer and, unless told to skip, starts playback. Before main playback starts, and on
 * every page change, the visible page's own playback is stopped and any playing VoicePlayer sound
 * is halted, so only one source plays. onCreate must run before onCreateView, because the rotate
 * animation it builds is attached there.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.SelectionSongActivity;
import com.valnovo.macfamily.activity.UserLoginActivity;
import com.valnovo.macfamily.activity.base.NavigableFragment;
import com.valnovo.macfamily.bean.RequestSong;
import com.valnovo.macfamily.bean.Song;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.IntCallback;
import com.valnovo.macfamily.util.MusicMediaPlayerUtil;
import com.valnovo.macfamily.util.VoicePlayer;

public class RequestSongFragment2 extends NavigableFragment {

    /**
     * Wires the pager only after onCreateView has filled viewPager and pages; the adapter serves
     * the fixed pages array by index.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewPager.setAdapter(new androidx.fragment.app.FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public Fragment getItem(int i) {
                return pages[i];
            }

        });


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // currentPage still holds the page being left at this point, so its playback is
                // stopped before the index is overwritten.
                NavigableFragment fragment = pages[currentPage];
                if (fragment instanceof SongRequestFragment)
                    ((SongRequestFragment) fragment).stopPlayback();
                else if (fragment instanceof RequestSongFragment)
                    ((RequestSongFragment) fragment).stopPlayback();
                currentPage = position;
                highlightTab(position);
                // A voice clip started on the old page is cut off so it does not carry over to the
                // new page.
                if (VoicePlayer.getInstance().getPlayer().isPlaying()) {
                    VoicePlayer.getInstance().stop();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("溫馨記錄");
        songUrl = "";
        seeking = false;
        playing = false;
        // One full turn about the view's centre every 5 seconds, repeated without end at constant
        // speed, so the cover spins evenly while music plays.
        rotateAnimation = new RotateAnimation(0.0f, (float) 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration((long) 5000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_request_song, container, false);
        tabLayout = view.findViewById(R.id.tab_song);
        musicPlayer = view.findViewById(R.id.music_player);

        viewPager = view.findViewById(R.id.song_viewpager);
        playButton = view.findViewById(R.id.play_song);
        pauseButton = view.findViewById(R.id.suspend_song);
        songNameView = view.findViewById(R.id.song_name);
        singerView = view.findViewById(R.id.singer);
        seekBar = view.findViewById(R.id.music_seekbar);
        coverImage = view.findViewById(R.id.image_ico);
        backButton = view.findViewById(R.id.request_back);
        requestButton = view.findViewById(R.id.request_song);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkLogin reports 1 when the user is logged in, which opens the song picker;
                // any other value opens the login screen. Both paths use request code 1.
                AppUtil2.checkLogin(getActivity(), new IntCallback() {
                    @Override
                    public void onValue(int value) {
                        try{
                            if (value == 1) {
                                Intent intent = new Intent(getActivity(), SelectionSongActivity.class);
                                startActivityForResult(intent, 1);
                            } else {
                                Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                                startActivityForResult(intent, 1);
                            }
                        }catch (Exception e){
                            // If anything in the try throws, the same screen is started again,
                            // with MainActivity.instance as the intent's context instead of
                            // getActivity().
                            if (value == 1) {
                                Intent intent = new Intent(MainActivity.instance, SelectionSongActivity.class);
                                startActivityForResult(intent, 1);
                            } else {
                                Intent intent = new Intent(MainActivity.instance, UserLoginActivity.class);
                                startActivityForResult(intent, 1);
                            }
                        }
                    }
                });
            }
        });
        // The animation is attached and then cancelled at once, so the cover stays still until
        // play calls startNow.
        coverImage.setAnimation(rotateAnimation);
        rotateAnimation.cancel();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While the thumb is held, the once-a-second poll skips setProgress, so the thumb
                // is not pulled back under the user's finger.
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek bar's max is the track duration in milliseconds, so the progress value
                // can be passed straight to seekTo.
                MusicMediaPlayerUtil.getInstance().getPlayer().seekTo(RequestSongFragment2.this.seekBar.getProgress());
                seeking = false;
            }
        });
        // When the track ends, the buttons and spin are reset and playing is cleared, so onResume
        // will not restart it.
        MusicMediaPlayerUtil.getInstance().getPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                pauseButton.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                playing = false;
                rotateAnimation.cancel();
            }
        });
        // When a voice clip finishes, the visible page is told to stop its own playback.
        VoicePlayer.getInstance().getPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                stopCurrentPage();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is nothing to play until setRequestSong has supplied a song.
                if (requestSong == null) {
                    Toast.makeText(getActivity(), "暫無點歌信息！", Toast.LENGTH_SHORT).show();
                } else {
                    playButton.setVisibility(View.GONE);
                    pauseButton.setVisibility(View.VISIBLE);
                    rotateAnimation.startNow();
                    stopCurrentPage();
                    playSong();
                }
            }
        });
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pauseButton.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                rotateAnimation.cancel();
                MusicMediaPlayerUtil.getInstance().pause();
                playing = false;
            }
        });
        // Only tab children 0 and 2 get listeners; index / 2 maps them to pages 0 and 1, and child
        // 1 is skipped.
        for (int i = 0; i < 2; i++) {
            int index = i * 2;
            tabLayout.getChildAt(index).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem((index / 2), true);
                    highlightTab(index / 2);
                }
            });
        }
        // Pages are created here, so onActivityCreated, stopCurrentPage and the page listener all
        // depend on onCreateView having run.
        pages = new NavigableFragment[]{new SongRequestFragment(), new RequestSongFragment()};
        highlightTab(0);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The music player is always paused here, but playing is left unchanged so onResume can
        // tell whether to resume.
        MusicMediaPlayerUtil.getInstance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playing) {
            MusicMediaPlayerUtil.getInstance().resume();
        } else {
            // If the user had not been playing, the player is kept paused, so returning to the
            // screen does not start music.
            MusicMediaPlayerUtil.getInstance().pause();
            playing = false;
        }
    }

    @Override
    public void onDestroyView() {
        // Drops the pending progress poll, which reposts itself and would otherwise keep touching
        // the seek bar after the view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void playSong() {
        // Voice playback is stopped first so it does not overlap the song.
        if (VoicePlayer.getInstance().getPlayer().isPlaying()) {
            VoicePlayer.getInstance().stop();
        }
        if (requestSong != null && requestSong.getSong() != null) {
            // A missing path becomes "", so a null path and an empty path both fall to the
            // "invalid song" branch.
            String songPath = requestSong.getSong().getSongPath() != null ? requestSong.getSong().getSongPath() : "";

            if (songPath != null && !songPath.isEmpty()) {
                // The stream URL is the base download URL with the song path appended; parsing it
                // and calling String.valueOf gives back the same text.
                songUrl = String.valueOf(Uri.parse(Urls.base.getBaseDownloadUrl().concat(songPath)));
                MusicMediaPlayerUtil.getInstance().play(songUrl);

                seekBar.setEnabled(true);
                seekBar.setMax(MusicMediaPlayerUtil.getInstance().getPlayer().getDuration());
                playButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.VISIBLE);
                rotateAnimation.startNow();
                //播放音乐时获取当前音乐的播放进度 变化的
                handler.removeCallbacksAndMessages(null);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!seeking)
                            seekBar.setProgress(MusicMediaPlayerUtil.getInstance().getPlayer().getCurrentPosition());
                        // The runnable reposts itself every 1000 ms until onDestroyView or the
                        // next playSong removes it.
                        handler.postDelayed(this, 1000);
                    }
                });
                playing = true;
            } else {
                Toast.makeText(getActivity(), "無效的歌曲！", Toast.LENGTH_SHORT).show();
                MusicMediaPlayerUtil.getInstance().play("");
                seekBar.setEnabled(false);
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
                rotateAnimation.cancel();
                playing = false;
            }
        } else {
            // Reached when no song has been set or the RequestSong holds no Song; the controls go
            // back to the stopped state.
            Toast.makeText(getActivity(), "網絡資源不存在！", Toast.LENGTH_SHORT).show();
            MusicMediaPlayerUtil.getInstance().play("");
            seekBar.setEnabled(false);
            playButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.GONE);
            rotateAnimation.cancel();
            playing = false;
        }
    }

    /**
     * Restores the stopped look of the controls without touching the player or the playing flag.
     */
    public void resetPlayButtons() {
        pauseButton.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
        rotateAnimation.cancel();
    }

    /**
     * Stops whichever page is selected. The two page types are checked and cast separately; any
     * other page type is left alone.
     */
    public void stopCurrentPage() {
        NavigableFragment fragment = pages[currentPage];
        if (fragment instanceof SongRequestFragment)
            ((SongRequestFragment) fragment).stopPlayback();
        else if (fragment instanceof RequestSongFragment)
            ((RequestSongFragment) fragment).stopPlayback();
    }

    /**
     * Stores the song and fills the player bar. A null song is stored but changes no view and
     * starts nothing. A RequestSong without a Song shows a toast and blank name and singer. When
     * skipPlayback is false, playSong runs at once and applies its own checks.
     */
    public void setRequestSong(RequestSong requestSong, boolean skipPlayback) {
        this.requestSong = requestSong;
        if (requestSong != null) {
            if (requestSong != null) {
                musicPlayer.setVisibility(View.VISIBLE);
                Song song = this.requestSong.getSong();
                String songName = "", singer = "";
                if (song != null) {
                    // A Song that lacks a name or singer shows a placeholder label instead of an
                    // empty field.
                    songName = requestSong.getSong().getSongName() != null ? requestSong.getSong().getSongName() : "未知歌曲";
                    singer = requestSong.getSong().getSinger() != null ? requestSong.getSong().getSinger() : "未知歌手";
                } else {
                    Toast.makeText(getActivity(), "網絡資源不存在！", Toast.LENGTH_SHORT).show();
                }
                songNameView.setText(songName);
                singerView.setText(singer);
            } else {
                musicPlayer.setVisibility(View.GONE);

            }
            if (!skipPlayback)
                playSong();
        }
    }


    /**
     * Colours tab label i * 2 hot pink when i equals index, and the other label grey. For example,
     * index 1 highlights child 2 and greys child 0.
     */
    public void highlightTab(int index) {
        for (int i = 0; i < 2; i++) {
            TextView textView = (TextView) tabLayout.getChildAt(i * 2);
            if (i == index) {
                textView.setTextColor(getResources().getColor(R.color.hot_pink));
            } else {
                textView.setTextColor(getResources().getColor(R.color.grey_6));
            }
        }

    }

    private RequestSong requestSong;
    /**
     * playing records whether music should be running and is read by onResume; seeking is true
     * only while the seek thumb is held.
     */
    private boolean playing, seeking;
    private ImageView playButton, pauseButton, coverImage, backButton;
    private TextView songNameView, singerView;
    private NavigableFragment[] pages;
    private ViewPager viewPager;
    private SeekBar seekBar;
    private LinearLayout tabLayout, musicPlayer, requestButton;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * the progress poll runs on that looper.
     */
    private Handler handler = new Handler();

    private RotateAnimation rotateAnimation;
    private String songUrl;
    /**
     * Index of the selected page, updated in onPageSelected; it starts at 0 to match
     * highlightTab(0).
     */
    private int currentPage = 0;
}
