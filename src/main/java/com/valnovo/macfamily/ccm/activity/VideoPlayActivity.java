/*
 * Plays one course video in a VideoView that fills the screen, with the standard MediaController
 * for pause and seek. The title comes from the media_title extra, and the media_url extra passes
 * through Backend.url before being parsed as the URI. Playback starts as soon as the activity is
 * created.
 */
package com.valnovo.macfamily.ccm.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.valnovo.macfamily.ccm.activity.base.CcmFragmentActivity;
import com.valnovo.macfamily.util.Backend;

/**
 * Plays a course video: a downloaded file or the server's address, titled with the course name.
 */
public class VideoPlayActivity extends CcmFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("com.jit.video.VideoPlayActivity.media_title"));
        VideoView video = new VideoView(this);
        setContentView(video);
        video.setMediaController(new MediaController(this));
        video.setVideoURI(Uri.parse(Backend.url(getIntent().getStringExtra("com.jit.video.VideoPlayActivity.media_url"))));
        video.start();
    }
}
