/*
 * Renders song requests as rows showing the requester and department, the play date, an HTML line
 * naming the targets and the song, and either a text wish or a voice bar whose width grows with
 * the wish length. Coloured text is built with font tags and passed through Html.fromHtml, and
 * child views are looked up through the util ViewHolder. Clicks on the voice bar or its icon reach
 * this adapter's onClick, which hands the bar, tagged with its row position, to the
 * RequestSongClickCallback. A type of "2" also shows a status, and resetPlayStates clears every
 * entry's playing flag and redraws.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.RequestSong;
import com.valnovo.macfamily.bean.RequestSongTarget;
import com.valnovo.macfamily.util.ViewHolder;
import ext.strings.builder.helper.StringBuilders;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import com.valnovo.macfamily.util.DisplayUtil;

public class RequestSongAdapter extends ArrayAdapter<RequestSong> implements View.OnClickListener{

	/**
	 * The same list given to ArrayAdapter; resetPlayStates walks it to clear each play flag.
	 */
	private List<RequestSong> requestSongs;
	/**
	 * Receives every voice-bar click; onClick calls it directly, so it must not be null.
	 */
	private RequestSongClickCallback callback;
	/**
	 * Only "2" changes the rendering, by enabling the status views and status text.
	 */
	private String type;

	public RequestSongAdapter(Context context, List<RequestSong> w,RequestSongClickCallback callback, String type) {
		super(context, 0, w);
		requestSongs = w;
		this.type = type;
		this.callback = callback;
	}

	/**
	 * After this, every row redraws with the stop icon until some entry is marked playing again
	 * and the list is refreshed.
	 */
	public void resetPlayStates(){
		for(RequestSong songs : requestSongs){
			songs.setIsPlay(false);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Check if an existing view is being reused, otherwise inflate the view
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_requestsong, parent, false);
		}
		// Get the data item for this position
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
		RequestSong requestSong = getItem(position);

		String dept = requestSong.getRequestDept();
		String name = requestSong.getRequestEmpName();
		String date = sdf.format(requestSong.getPlayDate());
		// A missing length becomes "0"; for voice wishes the value is parsed with
		// Integer.parseInt, so it must be a decimal integer string.
		String wishLength = requestSong.getWishLength() != null ? requestSong.getWishLength() : "0" ;
		String status = "";
		if("2".equals(type)){
			// With type "2" a null status counts as "1", which maps to the first status label
			// below.
			status = requestSong.getStatus() != null ? requestSong.getStatus() : "1";
		}
		String wishes = requestSong.getWishes();

		// Collected as HTML: target names, departments, the song name and the staff phrase are
		// wrapped in pink font tags.
		StringBuffer targets = new StringBuffer("");
		// An empty target list goes to the final else, which starts with "的" and the 全體同仁 phrase
		// with no department before it.
		if(requestSong.getTargetList().size() != 0){
			targets.append("");
			// Target type "1" lists department plus pink name per target, e.g. two targets give
			// "D1的<name1>,  D2的<name2>", followed by the 點唱了 song text.
			if("1".equals(requestSong.getTargetType())){
				for(int i = 0;i<requestSong.getTargetList().size();i++){
					RequestSongTarget s = requestSong.getTargetList().get(i);
					// Every target except the last is followed by a comma and two spaces.
					if(i != requestSong.getTargetList().size()-1){
						targets.append(s.getTargetDept() + "的<font color='#FF69B4'>" + s.getTargetName() + "</font>,  ");
					}else {
						targets.append(s.getTargetDept() + "的<font color='#FF69B4'>" + s.getTargetName() + "</font>");
					}
				}
				// A nested song object supplies singer and song name when present; otherwise the
				// singer and song name stored on the request itself are used.
				if(requestSong.getSong() != null){
					targets.append(StringBuilders.of("點唱了").append(requestSong.getSong().getSinger()).append("的<font color='#FF69B4'>").append(requestSong.getSong().getSongName()).append("</font>").toString());
				}else{
					targets.append(StringBuilders.of("點唱了").append(requestSong.getSinger()).append("的<font color='#FF69B4'>").append(requestSong.getSongName()).append("</font>").toString());
				}
			} else if("2".equals(requestSong.getTargetType())){
				for(int i = 0;i<requestSong.getTargetList().size();i++){
					RequestSongTarget s = requestSong.getTargetList().get(i);
					if(i != requestSong.getTargetList().size()-1){
						targets.append(StringBuilders.of("<font color='#FF69B4'>").append(s.getTargetDept()).append("</font>,  ").toString());
					}else {
						targets.append(StringBuilders.of("<font color='#FF69B4'>").append(s.getTargetDept()).append("</font>") .toString());
					}
				}
				if(requestSong.getSong() != null){
					targets.append(StringBuilders.of("的<font color='#FF69B4'>全體同仁</font>點唱了").append(requestSong.getSong().getSinger()).append("的<font color='#FF69B4'>").append(requestSong.getSong().getSongName()).append("</font>").toString());
				}else{
					targets.append(StringBuilders.of("的<font color='#FF69B4'>全體同仁</font>點唱了").append(requestSong.getSinger()).append("的<font color='#FF69B4'>").append(requestSong.getSongName()).append("</font>").toString());
				}
			}
		}else {
			if(requestSong.getSong() != null){
				targets.append(StringBuilders.of("的<font color='#FF69B4'>全體同仁</font>點唱了").append(requestSong.getSong().getSinger()).append("的<font color='#FF69B4'>").append(requestSong.getSong().getSongName()).append("</font>").toString());
			}else{
				targets.append(StringBuilders.of("的<font color='#FF69B4'>全體同仁</font>點唱了").append(requestSong.getSinger()).append("的<font color='#FF69B4'>").append(requestSong.getSongName()).append("</font>").toString());
			}
		}

		android.view.View view = convertView;
		ViewHolder viewHolder = ViewHolder.get(view);

		TextView requestDept = (TextView) viewHolder.findView(R.id.request_dept);
		TextView requestDate = (TextView) viewHolder.findView(R.id.request_date);
		TextView wishTarget = (TextView) viewHolder.findView(R.id.wish_target);
		TextView requestWishes = (TextView) viewHolder.findView(R.id.request_wishes);
		TextView requestState = (TextView) viewHolder.findView(R.id.request_state);
		TextView request_st = (TextView) viewHolder.findView(R.id.request_st);

		// The status label and value appear only for type "2"; other types remove them from the
		// layout.
		if("2".equals(type)){
			requestState.setVisibility(View.VISIBLE);
			request_st.setVisibility(View.VISIBLE);
		}else{
			requestState.setVisibility(View.GONE);
			request_st.setVisibility(View.GONE);
		}
		final LinearLayout changeImg = (LinearLayout)viewHolder.findView(R.id.change_img);
		TextView wishVoiceLength = (TextView) viewHolder.findView(R.id.wish_voice_length);
		ImageView voice_gif = (ImageView) viewHolder.findView(R.id.voice_gif);

		// The icon follows the entry's isPlay flag on every bind, so a recycled row never keeps
		// another entry's icon.
		if(requestSong.getIsPlay()){
			Glide.with(getContext()).load(R.drawable.voice_play).into(voice_gif);
		}else {
			Glide.with(getContext()).load(R.drawable.voice_stop).into(voice_gif);
		}

		// The adapter handles the bar's click, and the icon forwards its own click through
		// performClick, so both reach the callback with the bar as the view.
		changeImg.setOnClickListener(this);
		voice_gif.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				changeImg.performClick();
			}
		});
		// The position tag lets the callback tell which entry was clicked; it is rewritten on each
		// bind because bars are recycled.
		changeImg.setTag(position);

		// Department in grey, then "的", then the name in pink; a null department or name is
		// concatenated as the text "null".
		requestDept.setText(Html.fromHtml("<font color='#757575'>" + dept + "的" +"</font>" +
											"<font color='#FF69B4'>" + name +"</font>"));
		requestDate.setText(date);

		if("2".equals(type)){
			// Status "1", "2" and "X" map to three labels; any other value clears the text.
			requestState.setText("1".equals(status) ? "審核中" : "2".equals(status) ? "結案" : "X".equals(status) ? "駁回" : "");
		}

		wishTarget.setText(Html.fromHtml(targets.toString()));
		// Wish type "A" shows the text and hides the voice bar, "B" does the reverse; any other
		// type leaves visibility as the recycled row had it.
		if("A".equals(requestSong.getWishType())){
			changeImg.setVisibility(View.GONE);
			wishVoiceLength.setVisibility(View.GONE);
			requestWishes.setVisibility(View.VISIBLE);
			requestWishes.setText(wishes);

		}else if ("B".equals(requestSong.getWishType())){
			requestWishes.setVisibility(View.GONE);
			changeImg.setVisibility(View.VISIBLE);
			wishVoiceLength.setVisibility(View.VISIBLE);
			wishVoiceLength.setText(wishLength + "''");
			// Width is half of a third of screen[0] plus one thirtieth of that third per unit of
			// length, in integer steps; if screen[0] is 1080, maxWidth is 360, so a length of 10
			// gives 180 + 12 * 10 = 300.
			int[] screen = DisplayUtil.getScreenSize(getContext());
			int maxWidth = 0;
			maxWidth = screen[0] / 3;
			int length = Integer.parseInt(wishLength);
			ViewGroup.LayoutParams layoutParams = changeImg.getLayoutParams();
			layoutParams.width = maxWidth/2 + maxWidth/30 * length ;
			changeImg.setLayoutParams(layoutParams);
		}
		return view;
	}

	@Override
	public void onClick(View view) {
		callback.onAction(view);
	}

	public interface RequestSongClickCallback{
		void onAction(View view);
	}
}
