/*
 * convert binds each comment's sender name, date, praise count and text into a row, shows a delete
 * button only for the user's own comments and lets an unpraised comment be praised with a tap.
 * deleteMessage and updatePraise post the message id with the stored token and, on success, change
 * the ContMessage and the adapter's list in place, so a later rebind shows the new state.
 */
package com.valnovo.macfamily.contribute;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.main.employeService.bean.ContMessage;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.RequestType;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows comments on a submission, with praise and delete actions; the delete button appears only
 * on comments the logged-in user sent.
 */
public class ContMessageAdapter extends BaseQuickAdapter<ContMessage> {

    /** Told when a comment has been saved. */
    public interface ContMessageListener {
        void onContMessageSaved(ContMessage contMessage);
    }

    /**
     * Only delegates to super; deleteMessage edits the list it returns.
     */
    @Override
    public List<ContMessage> getData() {
        return super.getData();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ContMessage item) {
        final TextView sendMessageTime = helper.getView(R.id.comment_user_name);
        final ImageView PortraitPath = helper.getView(R.id.comment_user_head_image);
        final TextView CreateDate = helper.getView(R.id.comment_date);
        final TextView PriseNum = helper.getView(R.id.article_praise_count);
        final ImageView Image = helper.getView(R.id.article_praise_image);
        final TextView MsgContent = helper.getView(R.id.comment_content);
        // Delete button; its visibility is set on every bind below.
        final TextView del = helper.getView(R.id.comment_del);
        // With no login user stored, every comment is treated as another user's.
        final String empNo = AppUtil2.loadLoginUser(mContext) != null ? AppUtil2.loadLoginUser(mContext).getEmpNo() : null;
        // Tapping this whole layout, not only the icon, sends the praise.
        final LinearLayout praiseLayout = helper.getView(R.id.article_praise_layout);

        // Made on every bind because SimpleDateFormat is not thread-safe; the device's default
        // locale is used.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        // The sendMessageTime view receives the sender's name.
        sendMessageTime.setText(item.getSenderName());
        // getCreateDate must not be null or format throws.
        CreateDate.setText(sdf.format(item.getCreateDate()));
        // The + "" turns the number into text; setText with a bare int would look it up as a
        // string resource id.
        PriseNum.setText(item.getPriseNum() + "");
        MsgContent.setText(item.getMsgContent());

        // Only ever sets the filled icon; a recycled holder can keep it for an item that is not
        // praised.
        if ("Y".equals(item.getIsContPraise())) {
            Image.setImageResource(R.drawable.link_zan_filled);
        }

        // Skips loading when the path is null or empty, so a recycled holder may still show the
        // previous picture.
        if (item.getPortraitPath() != null && !item.getPortraitPath().equals("")) {
            RequestBuilder<Drawable> requestBuilder = Glide
                    .with(mContext)
                    .load(Uri.parse(item.getPortraitPath()));
            // The two apply calls add up: the error icon shows if loading fails, the placeholder
            // while it loads.
            requestBuilder.apply(new RequestOptions()
                    .error(R.drawable.link_personals));
            requestBuilder.apply(new RequestOptions()
                    .placeholder(android.R.drawable.stat_notify_sync));

            requestBuilder.into(PortraitPath);
        }

        // Both branches set visibility, so a recycled row never keeps the button from an earlier
        // item.
        if (empNo != null && empNo.equals(item.getSender())) {
            del.setVisibility(View.VISIBLE);
            del.setOnClickListener(new ConfirmDeleteClickListener(this, item, helper));
        } else {
            del.setVisibility(View.GONE);
        }

        // Set on every bind so the click captures this item and these views, not those of the
        // holder's earlier item.
        praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is ignored once the item is marked praised, which blocks a second
                // praise from this device.
                if (!"Y".equals(item.getIsContPraise())) {
                    updatePraise(item, PriseNum, Image);
                }
            }
        });

    }

    /**
     * position is the holder's layout position, headers included; the item is removed by object,
     * so the data edit is right even if the animated index is off.
     */
    final void deleteMessage(final ContMessage message, final int position) {
        // Sent as POST carrying the stored token and only messageId.
        String token = AppUtil2.getToken(mContext);
        String url = Urls.deleteContMessage.getValue();
        Map<String, Object> params = new HashMap<>();
        params.put("messageId", message.getContMessageId());
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(RequestType.POST, url, params, null, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                // On failure nothing is shown and the item stays in the list.
                if (success) {
                    Toast.makeText(mContext, "刪除成功", Toast.LENGTH_SHORT).show();
                    // The row is notified before the list edit; remove(Object) leaves the list
                    // unchanged if the message is already gone.
                    ContMessageAdapter.this.notifyItemRemoved(position);
                    ContMessageAdapter.this.getData().remove(message);
                }
            }
        });
        HttpJsonTask.launch(mContext, options);
    }

    private void updatePraise(final ContMessage message, final TextView priseCountView, final ImageView imageView) {
        // Same request shape as deleteMessage: POST, stored token, messageId only.
        String token = AppUtil2.getToken(mContext);
        String url = Urls.updateContPriseNum.getValue();
        Map<String, Object> params = new HashMap<>();
        params.put("messageId", message.getContMessageId());
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(RequestType.POST, url, params, null, token, new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {

            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                // On failure the icon and count stay as they were and the click stays active.
                if (success) {
                    imageView.setImageResource(R.drawable.link_zan_filled);
                    // Shows the old count plus one and stores it, so a rebind shows the new number.
                    priseCountView.setText("" + (message.getPriseNum() + 1));
                    // With priseNum 4 the row shows 5 and the item stores 5.
                    message.setPriseNum(message.getPriseNum() + 1);
                    // Marking Y makes the click handler skip this item from now on, even after
                    // rebinding.
                    message.setIsContPraise("Y");
                }
            }
        });
        HttpJsonTask.launch(mContext, options);
    }


    /**
     * Starts with no data; items are supplied later.
     */
    protected ContMessageAdapter() {
        // Every row is inflated from es_contribute_comment_item, whose view ids convert reads.
        super(R.layout.es_contribute_comment_item, null);
    }
}
