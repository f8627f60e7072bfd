/*
 * Lists vote papers, each with an optional thumbnail, a colored real-name or anonymous prefix on
 * the title, target, attendance count, date range and a state icon. Besides drawing, getView
 * writes a status code "0", "1" or "2" into the shared papers list for items that have both dates.
 * getPapers exposes that list, so callers can read the computed states after rows are bound. The
 * item's own start and end dates are moved in place to the start and end of their days.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.PaperHead;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.SystemUtil;
import com.valnovo.macfamily.view.roundimageview.RoundedImageView;
import outline.text.concat.util.StringConcat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import com.valnovo.macfamily.util.DisplayUtil;

public class VoteAdapter extends ArrayAdapter<PaperHead> {
    private List<PaperHead> papers;

    public VoteAdapter(Context context, List<PaperHead> datas) {
        super(context, 0, datas);
        papers = datas;
    }

    public List<PaperHead> getPapers() {
        return papers;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_vote_item, parent, false);
        }
        final RoundedImageView image = (RoundedImageView) convertView.findViewById(R.id.imgView);
        image.setOval(false);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        TextView title = (TextView) convertView.findViewById(R.id.paperTitle);
        TextView target = (TextView) convertView.findViewById(R.id.target);
        TextView startDate = (TextView) convertView.findViewById(R.id.startDate);
        TextView endDate = (TextView) convertView.findViewById(R.id.endDate);
        TextView attendance = (TextView) convertView.findViewById(R.id.paperAttendance);
        PaperHead toDoTasks = getItem(position);
        String imageUrl = toDoTasks.getImageUrl();
        // A null URL becomes empty, which takes the branch that collapses the image to zero size,
        // so a recycled row shows no picture.
        imageUrl = imageUrl == null ? "" : imageUrl.trim();
        String imgUrl;
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        if (imageUrl.length() > 0) {
            final int dpSize = DisplayUtil.dip2px(getContext(), 30f);
            Urls.baseLoad.getValue();
            int lastSlash = imageUrl.lastIndexOf("/");
            if (lastSlash > -1) {
                // The path is split at its last slash and rejoined, so "a/b.jpg" becomes "a/" plus
                // "b.jpg", appended to the Urls.loadImage prefix.
                String orgPath = imageUrl.substring(0, lastSlash + 1);
                String fileName = imageUrl.substring(lastSlash + 1);
                imgUrl = Urls.loadImage.getImageValue();
                imgUrl += orgPath;
                imgUrl += fileName;
                // The network image is loaded when on Wi-Fi or when isImageRefEnabled is off.
                // Otherwise only the placeholder is shown.
                if (SystemUtil.isWifiConnected(getContext())
                        || !AppUtil2.isImageRefEnabled(getContext())) {
                    Glide.with(getContext()).load(Uri.parse(imgUrl)).apply(new RequestOptions().error(R.drawable.emptyimage_s))
                            .into(image);
                } else {
                    Glide.with(getContext()).load(R.drawable.emptyimage_s).into(image);
                }
                final ViewGroup.LayoutParams params = image.getLayoutParams();
                // The image is sized four by three times the 30dp unit, which gives a 4:3 box.
                params.width = dpSize * 4;
                params.height = dpSize * 3;
                image.setLayoutParams(params);
            }
        } else {
            image.setImageDrawable(null);
            final ViewGroup.LayoutParams params = image.getLayoutParams();
            params.width = 0;
            params.height = 0;
            image.setLayoutParams(params);
        }
        Boolean isRealName = "Y".equals(toDoTasks.getIsRealName());
        // Only "Y" gives the real-name prefix "[实名调查]". Anything else, including null, gives the
        // anonymous prefix "[匿名调查]".
        String notice = isRealName ? "[实名调查]" : "[匿名调查]";
        SpannableString spanString = new SpannableString(StringConcat.concatToBuilder(notice, "").append(toDoTasks.getPaperTitle()).toString());
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(25);
        // The 25-pixel size and the color cover only the prefix characters, from index 0 up to the
        // prefix length.
        spanString.setSpan(absoluteSizeSpan, 0, notice.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        int color = Color.parseColor("#842F4F");
        spanString.setSpan(new ForegroundColorSpan(color), 0, notice.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        title.setText(spanString);
        target.setText(toDoTasks.getTarget());
        // A null attendance prints 0, as in "已有0人参与".
        attendance.setText(new StringBuilder().append("已有").append(toDoTasks.getAttendance() == null ? (Object) 0 : toDoTasks.getAttendance()).append("人参与").toString());
        if (toDoTasks.getStartDate() != null)
            startDate.setText(sdf2.format(toDoTasks.getStartDate()));
        if (toDoTasks.getEndDate() != null)
            endDate.setText(sdf2.format(toDoTasks.getEndDate()));
        ImageView state = (ImageView) convertView.findViewById(R.id.imgState);
        long currentDate = new Date().getTime();
        Date sDate = toDoTasks.getStartDate();
        Date eDate = toDoTasks.getEndDate();
        if (toDoTasks.getStartDate() != null && toDoTasks.getEndDate() != null) {
            // This changes the item's own Date objects: the start becomes 00:00:00 and the end
            // 23:59:59, so the end day counts in full.
            sDate.setHours(0);
            sDate.setMinutes(0);
            sDate.setSeconds(0);
            eDate.setHours(23);
            eDate.setSeconds(59);
            eDate.setMinutes(59);
            long sDateMillis = toDoTasks.getStartDate().getTime();
            long eDateMillis = toDoTasks.getEndDate().getTime();
            // Before the start gives "0" with will_begin, and strictly between start and end gives
            // "1" with processing. Anything else gives "2" with complete. Rows missing either date
            // keep their status and the recycled icon.
            if (currentDate < sDateMillis) {
                state.setImageResource(R.drawable.will_begin);
                papers.get(position).setStatus("0");
            } else if (currentDate > sDateMillis && currentDate < eDateMillis) {
                state.setImageResource(R.drawable.processing);
                papers.get(position).setStatus("1");
            } else {
                state.setImageResource(R.drawable.complete);
                papers.get(position).setStatus("2");
            }
        }
        return convertView;
    }
}
