/*
 * Binds PaperHead survey entries to list rows with an optional thumbnail, title, target, dates,
 * attendance count and a state icon. All texts go to LanguageTranslator in one batch and are
 * written to the views in its callback. The callback checks a tag so that a recycled row is never
 * filled with another entry's text. The state icon comes from comparing the current time with the
 * entry's start and end dates. The matching status code is written back into the same list that
 * getPapers returns.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.PaperHead;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.valnovo.macfamily.util.SystemUtil;
import com.valnovo.macfamily.view.roundimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import text.JsonHelper;
import com.valnovo.macfamily.util.DisplayUtil;

public class PaperListAdapter extends ArrayAdapter<PaperHead> {
    private List<PaperHead> papers = null;

	public PaperListAdapter(Context context, List<PaperHead> items) {
		super(context, 0, items);
        // The list is kept so that getView can write each entry's status into it and getPapers can
        // hand out the updated entries.
        this.papers = items;
	}

    public List<PaperHead> getPapers() {
        return papers;
    }

    @Override
	public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.list_paper_item, parent, false);
        }

        RoundedImageView imgView = view.findViewById(R.id.imgView);
        imgView.setOval(false);
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        final TextView paperTitle = view.findViewById(R.id.paperTitle);
        final TextView target = view.findViewById(R.id.target);
        final TextView startDate = view.findViewById(R.id.startDate);
        final TextView endDate = view.findViewById(R.id.endDate);
        final TextView paperAttendance = view.findViewById(R.id.paperAttendance);
        final PaperHead paperHead = getItem(position);
        String imageUrl = paperHead.getImageUrl();
        // A null URL is treated like an empty one, which collapses the image view below.
        imageUrl = imageUrl == null? "" : imageUrl.trim();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        if (imageUrl.length() > 0) {
            // One unit is 30 dp in pixels, so the thumbnail is sized 4 by 3 units, that is 120 by
            // 90 dp.
            int unit = DisplayUtil.dip2px(getContext(), 30.0F);
            int lIdx = imageUrl.lastIndexOf("/");
            if (lIdx > -1) {
                String folder = imageUrl.substring(0, lIdx + 1);
                String fileName = imageUrl.substring(lIdx + 1);
                // The image path is appended to the Urls.baseLoad prefix to form the full address
                // that Glide loads.
                StringBuilder sb = new StringBuilder(Urls.baseLoad.getValue());
                sb.append(folder).append(fileName);
                String url = sb.toString();
                // When SystemUtil reports no Wi-Fi and AppUtil2.isImageRefEnabled returns true,
                // the placeholder drawable is shown instead of the remote image. Otherwise the
                // remote image loads, with the same placeholder used on error.
                if (!SystemUtil.isWifiConnected(getContext())
                        && AppUtil2.isImageRefEnabled(getContext())) {
                    Glide.with(getContext()).load(Integer.valueOf(R.drawable.emptyimage_s))
                            .into(imgView);
                } else {
                    RequestBuilder<Drawable> m = Glide.with(getContext()).load(Uri.parse(url));
                    m.apply(new RequestOptions().error(R.drawable.emptyimage_s));
                    m.into(imgView);
                }
                ViewGroup.LayoutParams p = imgView.getLayoutParams();
                p.width = unit * 4;
                p.height = unit * 3;
                imgView.setLayoutParams(p);
            }
        } else {
            // With no image URL, the old drawable is cleared and the view shrinks to 0 by 0, so a
            // recycled row keeps neither an earlier thumbnail nor its space.
            imgView.setImageDrawable(null);
            ViewGroup.LayoutParams p = imgView.getLayoutParams();
            p.width = 0;
            p.height = 0;
            imgView.setLayoutParams(p);
        }

        final String realNamelabelStr = "Y".equals(paperHead.getIsRealName()) ? "[实名调查]" : "[匿名调查]";
        final String title = paperHead.getPaperTitle();
        final String paperTitleStr = paperHead.getPaperTitle();
        // A missing date is formatted as an empty string and is not shown.
        final String startDateStr = paperHead.getStartDate() == null ? "" : sdf.format(paperHead.getStartDate());
        final String endDateStr = paperHead.getEndDate() == null ? "" : sdf.format(paperHead.getEndDate());
        final String targetStr = paperHead.getTarget();

        // 创建翻译器实例并使用
        LanguageTranslator translator = new LanguageTranslator();
        // Tagging the title view with this entry lets the callback below tell whether the row
        // still shows the same entry when the translations arrive.
        paperTitle.setTag(R.id.paperTitle, paperHead);

        // The callback reads each string back from the translations object, using the source
        // string as the key.
        translator.translateBatch(new LanguageTranslator.BatchResultCallback() {
            @Override
            public void onResult(JSONObject translations) {
                // If the view has been rebound to another PaperHead since the request, its tag
                // differs and these results are dropped.
                if (paperTitle.getTag(R.id.paperTitle) != paperHead) {
                    return;
                }
                String translatedLabel = LanguageTranslator.getStringOrEmpty(translations, realNamelabelStr);
                SpannableString ss1 = new SpannableString(JsonHelper.buildText(translatedLabel, "").append(LanguageTranslator.getStringOrEmpty(translations, title)).toString());
                ss1.setSpan(new AbsoluteSizeSpan(25), 0, translatedLabel.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#842F4F")), 0, translatedLabel.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                paperTitle.setText(LanguageTranslator.getStringOrEmpty(translations, paperTitleStr));
                target.setText(LanguageTranslator.getStringOrEmpty(translations, targetStr));

                StringBuilder sb1 = new StringBuilder();
                sb1.append(LanguageTranslator.getStringOrEmpty(translations, "已有"));
                // A null attendance count is written as 0 between the two translated phrases.
                sb1.append(paperHead.getAttendance() == null ? 0 : paperHead.getAttendance());
                sb1.append(LanguageTranslator.getStringOrEmpty(translations, "人参与"));

                paperAttendance.setText(sb1.toString());

                if (paperHead.getStartDate() != null) {
                    startDate.setText(LanguageTranslator.getStringOrEmpty(translations, startDateStr));
                }

                if (paperHead.getEndDate() != null) {
                    endDate.setText(LanguageTranslator.getStringOrEmpty(translations, endDateStr));
                }
            }
        }, realNamelabelStr, title, paperTitleStr, "已有", "人参与", startDateStr, endDateStr, targetStr);


        ImageView stateImageView = view.findViewById(R.id.imgState);
       // 当前时间
       long curDate = new Date().getTime();
       // 开始时间
       Date startDateDate = paperHead.getStartDate();
       // 结束时间
       Date endDateDate = paperHead.getEndDate();

       // Status is set only when both dates exist; otherwise the state image and the entry's
       // status are left as they were.
       if (paperHead.getStartDate() != null && paperHead.getEndDate() != null) {
           // 开始时间从0点0分0秒开始
           startDateDate.setHours(0);
           startDateDate.setMinutes(0);
           startDateDate.setSeconds(0);
           // 结束时间23点59分59秒结束
           endDateDate.setHours(Integer.valueOf(23));
           endDateDate.setSeconds(Integer.valueOf(59));
           endDateDate.setMinutes(Integer.valueOf(59));

           long startDate1 = paperHead.getStartDate().getTime();
           long endDate1 = paperHead.getEndDate().getTime();
           // Take a paper running from the 1st to the 3rd. A current time of 12:00 on the 3rd is
           // before 23:59:59 on the 3rd, so it gives "1" and the processing icon. Any time after
           // that gives "2".
           if (curDate < startDate1) { //当前时间小于开始时间为未开始
               stateImageView.setImageResource(R.drawable.will_begin);
               // The code is written to the list entry at this position, so getPapers reflects it,
               // but only for rows that have been bound at least once.
               papers.get(position).setStatus("0");
           } else if (curDate > startDate1 && curDate < endDate1) { //当前时间大于开始时间
               stateImageView.setImageResource(R.drawable.processing);
               papers.get(position).setStatus("1");
           } else {
               stateImageView.setImageResource(R.drawable.complete);
               papers.get(position).setStatus("2");
           }
       }

       return view;
	}
}
