/*
 * Backs a chat ListView with a list of DatingChatPrivate messages that it shares with the caller.
 * Each row gets a "mine" or "other" layout, chosen by comparing the message's sender with the
 * logged-in user number from AppUtil2. getView inflates a new row or reuses an old one, keeps its
 * views in a holder stored as the view's tag, and fills in the time, avatar, name and
 * emoji-rendered text. sendMessage, appendMessage and prependMessages change the same list in
 * place and call notifyDataSetChanged so the ListView redraws. sendMessage also posts the
 * message's group id to the server.
 */
package com.valnovo.macfamily.activity.chatrelative;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.bean.datingbean.DatingChatPrivate;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.DateUtil;
import com.valnovo.macfamily.util.HttpRequestManager;
import com.valnovo.macfamily.util.MiscUtils;
import com.valnovo.macfamily.util.RequestType;
import com.valnovo.macfamily.util.chatmodle.EmojiSpanBuilder;
import text.JsonHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class ChatMessageAdapter extends BaseAdapter {

	/**
	 * Matches a bracketed token with no whitespace inside, such as "[smile]", and captures the
	 * text between the brackets.
	 */
	private static final Pattern EMOTION_URL = Pattern.compile("\\[(\\S+?)\\]");

	private LayoutInflater inflater;
	/**
	 * The constructor keeps the caller's list itself, not a copy, so every add, clear and prepend
	 * here also changes that list for the caller.
	 */
	private List<DatingChatPrivate> messages;
	ClipboardManager clipboardManager;
	Context context;
	/**
	 * Read again from AppUtil2.getUserNo on each lookup, so a change of logged-in user shows on
	 * the next redraw.
	 */
	private String currentUserId;


	public ChatMessageAdapter(Context context,
			List<DatingChatPrivate> privateList,
			List<DatingChatPrivate> currentGrouPrivateChats) {
		this.context = context;
		messages = privateList;
		this.inflater = LayoutInflater.from(context);
	}

	public void sendMessage(final DatingChatPrivate message) {
		// A message is added only when the list already holds at least one message and the first
		// one has the same private chat group id; an empty list or a message from another group is
		// dropped and no request is sent.
		if (messages == null || messages.size() <= 0
				|| !messages.get(0).getPriChatGroupId()
						.equals(message.getPriChatGroupId())) {
			return;
		}
		messages.add(message);
		notifyDataSetChanged();
		// Once the row is shown, the group id is posted to updateGroupChatPrivateMsgState with the
		// user's token, and ChatSendCallback gets the reply along with this adapter.
		Long vsGroupId = message.getPriChatGroupId();
		HttpJsonAsyncOptions _options = new HttpJsonAsyncOptions(RequestType.POST,
				Urls.updateGroupChatPrivateMsgState.getValue(),
				JsonHelper.newMap("groupId", vsGroupId), null,
				AppUtil2.getToken(context), new ChatSendCallback(this));
		HttpRequestManager.launch(context, _options);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 9;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns 0 when the logged-in user sent the message and 3 otherwise; a position past the
		// end, or any exception such as a null user number, gives -1.
		try {
			if (position < messages.size()) {
				DatingChatPrivate message = messages.get(position);
				currentUserId = AppUtil2.getUserNo(context);
				if (currentUserId.equals(message.getSender())) {
					return 0;
				} else {
					return 3;
				}
			} else {
				return -1;
			}
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatViewHolder baseHolder = null;
		// true only when a new view was inflated for the current user's message
		boolean isMine = false;
		clipboardManager = (ClipboardManager) context
				.getSystemService(context.CLIPBOARD_SERVICE);
		DatingChatPrivate message = messages.get(position);

		// A row is built only when there is no view to recycle. Its layout depends on the sender,
		// and the holder is stored as the tag so a recycled row needs no further findViewById.
		if (convertView == null && inflater != null) {
			ChatTextViewHolder textHolder = null;
			currentUserId = AppUtil2.getUserNo(context);
			if (currentUserId != null
					&& currentUserId.equals(messages.get(position).getSender())) {
				convertView = inflater.inflate(
						R.layout.zf_chat_mine_text_message_item, parent, false);
				textHolder = new ChatTextViewHolder();
				convertView.setTag(textHolder);
				bindViews(textHolder, convertView);
				isMine = true;
			} else {
				convertView = inflater.inflate(
						R.layout.zf_chat_other_audio_message_item, parent,
						false);
				textHolder = new ChatTextViewHolder();
				convertView.setTag(textHolder);
				bindViews(textHolder, convertView);
			}

			baseHolder = textHolder;
		} else {
			// Both inflate paths store a ChatTextViewHolder, which is why the cast to it just
			// below holds for recycled views.
			baseHolder = (ChatViewHolder) convertView.getTag();
		}
		ChatTextViewHolder textViewHolder = (ChatTextViewHolder) baseHolder;
		Date date = message.getCreateDate();

		String time = DateUtil.formatDateTime(date);

		textViewHolder.timeView.setText(time);
		textViewHolder.timeView.setVisibility(View.VISIBLE);

		textViewHolder.progressBar.setVisibility(View.GONE);
		textViewHolder.progressBar.setProgress(50);

		// The sender's sex is used when isMine is set and the receiver's otherwise, which includes
		// every recycled row.
		String sex = isMine ? message
				.getSenderSex() : message.getReceiverSex();
		RequestBuilder<Drawable> requestBuilder2;
		// "0" picks user_female_large as the fallback image, and any other value, null included,
		// picks user_male_large; both load Urls.imagePath.getRealValue() followed by the portrait
		// path.
		if ("0".equals(sex)) {
			requestBuilder2 = com.bumptech.glide.Glide.with(context)
					.load(Uri.parse(Urls.imagePath.getRealValue()
							+ message.getPortraitPath()));

			JsonHelper.applyOptions(
					R.drawable.user_female_large, new com.bumptech.glide.request.RequestOptions(),
					requestBuilder2);
			requestBuilder2.into(textViewHolder.avatar);
		} else {
			requestBuilder2 = com.bumptech.glide.Glide.with(context)
					.load(Uri.parse(Urls.imagePath.getRealValue()
							+ message.getPortraitPath()));

			JsonHelper.applyOptions(R.drawable.user_male_large,
					new com.bumptech.glide.request.RequestOptions(), requestBuilder2);
			requestBuilder2.into(textViewHolder.avatar);
		}

		currentUserId = AppUtil2.getUserNo(context);
		// A null user number becomes "" so equals cannot throw, and then every sender except an
		// empty one is treated as another user.
		if (currentUserId == null)
			currentUserId = "";
		if (currentUserId.equals(message.getSender())) {
			textViewHolder.nameView.setVisibility(View.GONE);
		} else {
			textViewHolder.nameView.setVisibility(View.VISIBLE);
			// For example, sender "u7" with name "Guest" shows as "u7 - Guest".
			textViewHolder.nameView.setText(message.getSender() + " - "
					+ message.getSenderName());
		}
		// When the content is null, setText is skipped and the view keeps the text it showed
		// before.
		if (message.getMsgContent() != null) {
			Spannable span = EmojiSpanBuilder.buildSpannable(context,
					message.getMsgContent());
			textViewHolder.messageText.setText(span, TextView.BufferType.SPANNABLE);
		}
		// The listener is replaced on every bind so a recycled row acts on its current message,
		// not the one it showed earlier.
		textViewHolder.messageText
				.setOnLongClickListener(new ChatLongClickListener(this,
						message));

		return convertView;
	}

	public void prependMessages(List<DatingChatPrivate> messageList) {
		// The old messages are copied out first because messages is cleared next. The batch, in
		// the order MiscUtils.reverseList returns, then goes in front: old [c, d] and a batch
		// returned as [a, b] give [a, b, c, d].
		List<DatingChatPrivate> oMessages = new ArrayList<>();
		oMessages.addAll(messages);
		messages.clear();
		messages.addAll(MiscUtils.reverseList(messageList));
		messages.addAll(oMessages);
		notifyDataSetChanged();
	}

	public void appendMessage(DatingChatPrivate message) {
		// Unlike sendMessage, there is no group check here and no request is sent.
		messages.add(message);
		notifyDataSetChanged();
	}

	/**
	 * getView uses avatar, timeView, progressBar, nameView and messageText directly, so both row
	 * layouts must define these ids.
	 */
	private void bindViews(ChatTextViewHolder textViewHolder, View convertView) {
		textViewHolder.avatar = (ImageView) convertView.findViewById(R.id.icon);
		textViewHolder.timeView = (TextView) convertView
				.findViewById(R.id.datetime);
		textViewHolder.container = (RelativeLayout) convertView
				.findViewById(R.id.relativeLayout1);
		textViewHolder.progressBar = (ProgressBar) convertView
				.findViewById(R.id.progressBar1);
		textViewHolder.nameView = (TextView) convertView
				.findViewById(R.id.peoplename);
		textViewHolder.messageText = (TextView) convertView
				.findViewById(R.id.textView2);
	}

	void showItemsDialog(String[] items, String content, DatingChatPrivate message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The menu items come from the caller, and ChatMenuClickListener gets this adapter and the
		// content to act on the chosen item.
		builder.setItems(items, new ChatMenuClickListener(this, content));
		builder.create().show();
	}

	/**
	 * Holds the views every chat row has; ChatTextViewHolder adds the message body.
	 */
	private static class ChatViewHolder {
		ImageView avatar;
		TextView timeView;
		ProgressBar progressBar;
		TextView nameView;
		RelativeLayout container;
	}

	private static class ChatTextViewHolder extends ChatViewHolder {
		TextView messageText;
	}
}
