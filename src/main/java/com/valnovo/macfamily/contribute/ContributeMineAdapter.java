/*
 * Binds the current user's contribution list in a RecyclerView through BaseQuickAdapter.convert.
 * It fills each row and chooses the click behaviour from the row's empNo and status. Deleting is
 * split across three steps: MineDeleteClickListener asks for confirmation,
 * MineConfirmDeleteListener reads the holder's current layout position, and deleteContribute posts
 * the request and removes the row when the server reports success. getAdapterContext gives those
 * listeners, which are in the same package, access to the adapter's context.
 */
package com.valnovo.macfamily.contribute;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.FileInfo;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.main.employeService.activity.ContributeCommentActivity;
import com.valnovo.macfamily.main.employeService.activity.ContributeMainTextActivity;
import com.valnovo.macfamily.main.employeService.bean.ContributeUserInfo;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.view.roundimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.valnovo.macfamily.util.DisplayUtil;

/**
 * 我的投稿列表
 */
public class ContributeMineAdapter extends BaseQuickAdapter<ContributeUserInfo> {

	public ContributeMineAdapter(List<ContributeUserInfo> data) {
		super(R.layout.es_contribute_mine_item, data);
	}

	/**
	 * Returns the base adapter's data list unchanged; deleteContribute removes items through it.
	 */
	@Override
	public List<ContributeUserInfo> getData() {
		return super.getData();
	}

	/**
	 * Gives package access to mContext for the dialog builder in MineDeleteClickListener.
	 */
	Context getAdapterContext() {
		return mContext;
	}

	@Override
	protected void convert(final BaseViewHolder helper,final ContributeUserInfo item) {
		TextView publishDate = helper.getView(R.id.publish_date);
		TextView articleTitle = helper.getView(R.id.article_title);
		TextView articleSubject = helper.getView(R.id.article_subject);
		TextView articleCommentCount = helper.getView(R.id.article_comment_count);
		TextView articleBrowseCount = helper.getView(R.id.article_browse_count);
		ImageView articleChoice = helper.getView(R.id.article_choice);
		RoundedImageView articlePicture = helper.getView(R.id.article_picture);
		articlePicture.setOval(false);
		articlePicture.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageButton articleDel = helper.getView(R.id.article_del);
		TextView articleState = helper.getView(R.id.article_state);
		LinearLayout intoButton = helper.getView(R.id.into_button);
		LinearLayout articleCommentCountLayout = helper.getView(R.id.article_comment_count_layout);
		LinearLayout articleCommentLayout = helper.getView(R.id.article_comment_layout);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		if (item.getCreateDate() != null)
			publishDate.setText(format.format(item.getCreateDate()));

		articleTitle.setText(item.getContributeName());
		articleSubject.setText(item.getContributeSubject());
		articleCommentCount.setText(item.getUserContNum() + "");
		articleBrowseCount.setText(item.getScanNum() + "");
		// The status text comes straight from getStatusDesc, with no code-to-label mapping in this
		// class.
		articleState.setText(item.getStatusDesc());

		// Only the first attached file is used; rows without files hide the picture and set both
		// sides of its box to zero.
		if (item.getFileInfoList() != null && item.getFileInfoList().size() > 0) {
			FileInfo info = item.getFileInfoList().get(0);
			// No Wi-Fi check applies here, so the URL is requested whenever a file exists, and
			// Glide shows the placeholder only if loading fails.
			String url = Urls.imagePath.getRealValue() + info.getFilePath() + "/" + info.getFileName();
			RequestBuilder<Drawable> load = Glide.with(mContext)
					.load(Uri.parse(url));

			load.apply(new RequestOptions().error(R.drawable.emptyimage_s));
			load.into(articlePicture);

			// The box is four by three times the DisplayUtil.dip2px(30) result, so a return of 90
			// gives 360 by 270; visibility is restored because a recycled holder may have been
			// hidden.
			int dp130 = DisplayUtil.dip2px(mContext, 30.0F);
			ViewGroup.LayoutParams lp = articlePicture.getLayoutParams();
			lp.width = dp130 * 4;
			lp.height = dp130 * 3;
			articlePicture.setVisibility(View.VISIBLE);
			articlePicture.setLayoutParams(lp);
		} else {
			articlePicture.setVisibility(View.GONE);
			ViewGroup.LayoutParams lp = articlePicture.getLayoutParams();
			lp.width = 0;
			lp.height = 0;
			articlePicture.setLayoutParams(lp);
		}

		// Badge and delete are reset first, so a row that returns early below keeps delete hidden.
		if ("Y".equals(item.getIsExcellent())) {
			articleChoice.setVisibility(View.VISIBLE);
			articleDel.setVisibility(View.GONE);
		} else {
			articleChoice.setVisibility(View.GONE);
			articleDel.setVisibility(View.GONE);
		}

		// With no logged-in user, the row gets no click listeners from this call.
		if (AppUtil2.loadLoginUser(mContext) == null)
			return;

		// This is the owner's row in status 0 or X, so delete is offered and a tap opens the text
		// screen with request code 306.
		if (item.getEmpNo().equals(AppUtil2.loadLoginUser(mContext).getEmpNo())
				&& ("0".equals(item.getStatus()) || "X".equals(item.getStatus()))) {
			articleChoice.setVisibility(View.GONE);
			articleDel.setVisibility(View.VISIBLE);
			// The holder is passed rather than an index, so the position is read only when the
			// user confirms.
			articleDel.setOnClickListener(new MineDeleteClickListener(this, item, helper));
			intoButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// getLayoutPosition is read at tap time, so the position is current even after
					// earlier rows were removed; it is stored in the item before JSON
					// serialization.
					item.setRowCount(helper.getLayoutPosition());
					String jsonStr = JSON.toJSONString(item);
					Intent intent = new Intent(mContext, ContributeMainTextActivity.class);
					// mContext must be a FragmentActivity, or the cast on the next line throws
					// ClassCastException.
					intent.putExtra("jsonStr", jsonStr);
					((FragmentActivity) mContext).startActivityForResult(intent, 306);
				}
			});
			articleCommentCountLayout.setVisibility(View.GONE);
			articleState.setVisibility(View.VISIBLE);
		} else if (item.getEmpNo().equals(AppUtil2.loadLoginUser(mContext).getEmpNo())
				&& "S".equals(item.getStatus())) {
			// This is the owner's row in status S, so no delete is offered and the status label
			// replaces the comment count.
			articleChoice.setVisibility(View.GONE);
			intoButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					item.setRowCount(helper.getLayoutPosition());
					String jsonStr = JSON.toJSONString(item);
					Intent intent = new Intent(mContext, ContributeMainTextActivity.class);
					intent.putExtra("jsonStr", jsonStr);
					((FragmentActivity) mContext).startActivityForResult(intent, 306);
				}
			});
			articleCommentLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					item.setRowCount(helper.getLayoutPosition());
					String jsonStr = JSON.toJSONString(item);
					Intent intent = new Intent(mContext, ContributeCommentActivity.class);
					intent.putExtra("jsonStr", jsonStr);
					((FragmentActivity) mContext).startActivityForResult(intent, 306);
				}
			});
			articleCommentCountLayout.setVisibility(View.GONE);
			articleState.setVisibility(View.VISIBLE);
		} else {
			// For another user's row, the comment count is shown and the status label is hidden.
			intoButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					item.setRowCount(helper.getLayoutPosition());
					String jsonStr = JSON.toJSONString(item);
					Intent intent = new Intent(mContext, ContributeMainTextActivity.class);
					intent.putExtra("jsonStr", jsonStr);
					((FragmentActivity) mContext).startActivityForResult(intent, 306);
				}
			});
			articleCommentLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					item.setRowCount(helper.getLayoutPosition());
					String jsonStr = JSON.toJSONString(item);
					Intent intent = new Intent(mContext, ContributeCommentActivity.class);
					intent.putExtra("jsonStr", jsonStr);
					((FragmentActivity) mContext).startActivityForResult(intent, 306);
				}
			});
			articleCommentCountLayout.setVisibility(View.VISIBLE);
			articleState.setVisibility(View.GONE);
		}
	}

	/**
	 * Posts the contribute id under the key keyword, with the login token, to
	 * Urls.delContributeInfo; nothing changes locally unless the callback reports isOk.
	 */
	final void deleteContribute(final ContributeUserInfo info, final int position) {
		String token = AppUtil2.getToken(mContext);
		String postURL = Urls.delContributeInfo.getValue();
		Map<String, Object> params = new HashMap<>();
		params.put("keyword", info.getUserContributeId());
		HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(RequestType.POST, postURL, params, null, token,
				new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

					@Override
					public void callback(boolean isOk, String resultMsg, HttpJsonAsyncOptions option) {
						if (isOk) {
							Toast.makeText(mContext, "刪除成功", Toast.LENGTH_SHORT).show();
							// position is the holder's layout position read at confirm time; the
							// item is then removed from the data list by object, not by index.
							notifyItemRemoved(position);
							getData().remove(info);
						}
					}
				});
		HttpJsonTask.launch(mContext, options);
	}
}
