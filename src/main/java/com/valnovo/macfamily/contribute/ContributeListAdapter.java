/*
 * Binds contribution rows for a ListView through ArrayAdapter.getView, reusing convertView when
 * one is given. Each call fills the thumbnail, date, title, subject, counts, status label and
 * excellent badge. It then picks one of three click setups by comparing the row's empNo with the
 * logged-in user's and by checking the status. Delete taps go to ListDeleteClickListener, which
 * confirms through a dialog before ListConfirmDeleteListener sends the request. Other taps
 * serialize the item to JSON and start an activity for a result.
 */
package com.valnovo.macfamily.contribute;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.FileInfo;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.main.employeService.activity.ContributeCommentActivity;
import com.valnovo.macfamily.main.employeService.activity.ContributeMainTextActivity;
import com.valnovo.macfamily.main.employeService.activity.IwantContributeActivity;
import com.valnovo.macfamily.main.employeService.bean.ContributeUserInfo;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.SystemUtil;
import com.valnovo.macfamily.view.roundimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.List;
import com.valnovo.macfamily.util.DisplayUtil;

public class ContributeListAdapter extends ArrayAdapter<ContributeUserInfo> {

	/**
	 * Used to start the edit screen with startActivityForResult; the constructor also passes this
	 * same Activity to ArrayAdapter as its context.
	 */
	private Activity activity;

	public ContributeListAdapter(Activity context, List<ContributeUserInfo> list) {
		super(context, 0, list);
		activity = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled view still carries whatever the previous row set on it, which is why
		// visibility, text and listeners are set again below.
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(R.layout.es_contribute_mine_item, parent, false);
		}

		TextView publishDate = view.findViewById(R.id.publish_date);
		TextView articleTitle = view.findViewById(R.id.article_title);
		TextView articleSubject = view.findViewById(R.id.article_subject);
		TextView articleCommentCount = view.findViewById(R.id.article_comment_count);
		TextView articleBrowseCount = view.findViewById(R.id.article_browse_count);
		ImageView articleChoice = view.findViewById(R.id.article_choice);
		ImageButton articleDel = view.findViewById(R.id.article_del);
		TextView articleState = view.findViewById(R.id.article_state);
		LinearLayout intoButton = view.findViewById(R.id.into_button);
		LinearLayout articleCommentCountLayout = view.findViewById(R.id.article_comment_count_layout);
		LinearLayout articleCommentLayout = view.findViewById(R.id.article_comment_layout);

		RoundedImageView articlePicture = view.findViewById(R.id.article_picture);
		articlePicture.setOval(false);
		articlePicture.setScaleType(ImageView.ScaleType.FIT_XY);

		final ContributeUserInfo item = getItem(position);

		// Only the first attached file is used as the thumbnail; with no files, the picture is
		// cleared and given zero width.
		if (item.getFileInfoList() != null && item.getFileInfoList().size() > 0) {
			FileInfo info = item.getFileInfoList().get(0);
			String url = Urls.imagePath.getRealValue() + info.getFilePath() + "/" + info.getFileName();
			url = url == null ? "" : url.trim();

			if (url.length() > 0) {
				int dp130 = DisplayUtil.dip2px(getContext(), 30.0F);
				// When SystemUtil.isWifiConnected is false and AppUtil2.isImageRefEnabled is true,
				// the placeholder drawable is shown and the remote URL is not requested.
				if (!SystemUtil.isWifiConnected(getContext()) && AppUtil2.isImageRefEnabled(getContext())) {
					Glide.with(getContext()).load(R.drawable.emptyimage_s)
							.into(articlePicture);
				} else {
					RequestBuilder<Drawable> load = Glide.with(getContext())
							.load(Uri.parse(url));

					// The error option makes Glide show the same placeholder if loading the URL
					// fails.
					load.apply(new RequestOptions().error(R.drawable.emptyimage_s));
					load.into(articlePicture);
				}

				// The picture box is four by three times the DisplayUtil.dip2px(30) result; a
				// return of 90 gives a box 360 wide and 270 high.
				ViewGroup.LayoutParams lp = articlePicture.getLayoutParams();
				lp.width = dp130 * 4;
				lp.height = dp130 * 3;
				articlePicture.setLayoutParams(lp);
			} else {
				articlePicture.setImageDrawable(null);
				ViewGroup.LayoutParams lp = articlePicture.getLayoutParams();
				lp.width = 0;
				articlePicture.setLayoutParams(lp);
			}
		} else {
			articlePicture.setImageDrawable(null);
			ViewGroup.LayoutParams lp = articlePicture.getLayoutParams();
			lp.width = 0;
			articlePicture.setLayoutParams(lp);
		}

		// A new formatter is built on each call, and a null create date skips setting the date
		// text.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		if (item.getCreateDate() != null)
			publishDate.setText(format.format(item.getCreateDate()));

		articleTitle.setText(item.getContributeName());
		articleSubject.setText(item.getContributeSubject());
		articleCommentCount.setText(item.getUserContNum() + "");
		articleBrowseCount.setText(item.getScanNum() + "");
		String state = item.getStatus();
		// Codes 0, 2, S and X are replaced by their labels, any other code is shown as received,
		// and a null or empty status skips setText.
		if (state != null && !"".equals(state)) {
			switch (state) {
			case "0":
				state = "开立";
				break;
			case "2":
				state = "采稿";
				break;
			case "S":
				state = "审核中";
				break;
			case "X":
				state = "退稿";
				break;
			default:
			}
			articleState.setText(state);
		}

		// The excellent badge and the delete button are reset here; the owner branch below may
		// turn delete back on.
		if ("Y".equals(item.getIsExcellent())) {
			articleChoice.setVisibility(View.VISIBLE);
			articleDel.setVisibility(View.GONE);
		} else {
			articleChoice.setVisibility(View.GONE);
			articleDel.setVisibility(View.GONE);
		}

		// With no logged-in user, rows are treated as other users' rows. This requires a non-null
		// empNo. Unlike the other adapter, there is no guard for it here.
		if (AppUtil2.loadLoginUser(getContext()) != null
				&& item.getEmpNo().equals(AppUtil2.loadLoginUser(getContext()).getEmpNo())
				&& ("0".equals(item.getStatus()) || "X".equals(item.getStatus()))) {
			// This is the owner's row in status 0 or X, so the badge gives way to a delete button
			// and the status label replaces the comment count.
			articleChoice.setVisibility(View.GONE);
			articleDel.setVisibility(View.VISIBLE);
			articleDel.setOnClickListener(new ListDeleteClickListener(this, item, position));
			intoButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The row position is stored in the item before serialization so that it
					// travels inside the jsonStr extra; this edit screen also gets the contribute
					// type and returns under request code 309.
					item.setRowCount(position);
					String jsonStr = JSON.toJSONString(item);
					Intent intent = new Intent(getContext(), IwantContributeActivity.class);
					intent.putExtra("jsonStr", jsonStr);
					intent.putExtra("com.valnovo.macfamily.activity.fragment.IWantContributeFragment.types", item.getContributeType());
					activity.startActivityForResult(intent, 309);
				}
			});
			articleCommentCountLayout.setVisibility(View.GONE);
			articleState.setVisibility(View.VISIBLE);
		} else if (AppUtil2.loadLoginUser(getContext()) != null
				&& item.getEmpNo().equals(AppUtil2.loadLoginUser(getContext()).getEmpNo())
				&& "S".equals(item.getStatus())) {
			// This is the owner's row in status S, so no delete button is offered and taps open
			// the text or comment screens with request code 306.
			articleChoice.setVisibility(View.GONE);
			intoButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					item.setRowCount(position);
					String jsonStr = JSON.toJSONString(item);
					Intent intent = new Intent(getContext(), ContributeMainTextActivity.class);
					// getContext() returns the Activity passed to the constructor, so the cast
					// below holds.
					intent.putExtra("jsonStr", jsonStr);
					((Activity) getContext()).startActivityForResult(intent, 306);
				}
			});
			articleCommentLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					item.setRowCount(position);
					String jsonStr = JSON.toJSONString(item);
					Intent intent = new Intent(getContext(), ContributeCommentActivity.class);
					intent.putExtra("jsonStr", jsonStr);
					((Activity) getContext()).startActivityForResult(intent, 306);
				}
			});
			articleCommentCountLayout.setVisibility(View.GONE);
			articleState.setVisibility(View.VISIBLE);
		} else {
			// For another user's row, taps open the text or comments screen, and the comment count
			// replaces the status label.
			intoButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					item.setRowCount(position);
					String jsonStr = JSON.toJSONString(item);
					Intent intent = new Intent(getContext(), ContributeMainTextActivity.class);
					intent.putExtra("jsonStr", jsonStr);
					((Activity) getContext()).startActivityForResult(intent, 306);
				}
			});
			articleCommentLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					item.setRowCount(position);
					String jsonStr = JSON.toJSONString(item);
					Intent intent = new Intent(getContext(), ContributeCommentActivity.class);
					intent.putExtra("jsonStr", jsonStr);
					((Activity) getContext()).startActivityForResult(intent, 306);
				}
			});
			articleCommentCountLayout.setVisibility(View.VISIBLE);
			articleState.setVisibility(View.GONE);
		}

		return view;
	}
}
