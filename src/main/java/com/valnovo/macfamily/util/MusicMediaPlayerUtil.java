/*
 * Plays audio from a source string through one shared MediaPlayer on the music stream. It
 * remembers which source is loaded, so playing the same source again resumes it instead of
 * reloading.
 */
package com.valnovo.macfamily.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public class MusicMediaPlayerUtil {


    private MediaPlayer player;

    private static MusicMediaPlayerUtil instance;

    private String currentSource;

    private MusicMediaPlayerUtil(){
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        currentSource="";
    }

    public static synchronized MusicMediaPlayerUtil getInstance(){
        if(instance == null){
           instance = new MusicMediaPlayerUtil();
        }

        return instance;
    }


    public void play(String source){
        try {
            // With the same source, start runs only when not playing, so play during playback does
            // nothing; a new source is reset, set, prepared synchronously and started.
            if (currentSource.equals(source)&&!player.isPlaying()) {
                player.start();
            }else if(!currentSource.equals(source)){
                currentSource = source;
                player.reset();
                player.setDataSource(source);
                player.prepare();
                player.start();
            }

        } catch (IOException e) {
            // After a load failure the remembered source is cleared, so the next play with it
            // loads it again.
            currentSource = "";
            Log.e("MusicMediaPlayerUtil",e.getLocalizedMessage());
        }
    }

    public void pause(){
        if(player != null&&player.isPlaying()) {
            player.pause();
        }
    }

    public void resume(){
        if(player != null) {
            // start is called whether or not playback is already running.
            player.start();
        }
    }

    public MediaPlayer getPlayer() {
        return player;
    }
}
