/*
 * Plays audio files one at a time through a single lazily created MediaPlayer on the music stream.
 * play resets the shared player before loading each new path, so starting one sound ends the
 * previous one.
 */
package com.valnovo.macfamily.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public class VoicePlayer {

    private MediaPlayer player;
    private static VoicePlayer instance;
    
    private VoicePlayer() {
    	player = new MediaPlayer();
    	player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }
    
    /**
     * Synchronized so concurrent first calls cannot create two players.
     */
    public synchronized static VoicePlayer getInstance(){
    	if(instance == null) instance = new VoicePlayer();
    	return instance;
    }
    
    /**
     * 播放声音
     */
    public void play(String path){
        try {
			// reset returns the player to its idle state, which setDataSource requires after an
			// earlier playback.
			player.reset();
            player.setDataSource(path); // 设置数据来源  
            // prepare is synchronous and blocks the calling thread until the source is ready; only
            // IOException is caught and logged.
            player.prepare();  
            player.start();
		} catch (IOException e) {
			Log.e("VoiceMediaPlayerUtil", e.getLocalizedMessage());
		}
    }
    
    /**
     * 停止播放
     */
    public  void stop(){
    	if(player != null){
    		player.stop();
    	}
    }

	public MediaPlayer getPlayer() {
		return player;
	}
    
    
}
