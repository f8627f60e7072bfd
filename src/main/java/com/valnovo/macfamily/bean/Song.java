/*
 * Read-only song data with getters only, so the three fields are filled reflectively or stay null.
 */
package com.valnovo.macfamily.bean;

// 歌曲: a song of the request list; songPath is relative to the download base url
public class Song extends BaseProperties {

	private String songName;
	private String singer;
	/**
	 * A relative path; a caller must join it to the base url before fetching.
	 */
	private String songPath;

	public String getSongName() {
		return songName;
	}

	public String getSinger() {
		return singer;
	}

	public String getSongPath() {
		return songPath;
	}

}
