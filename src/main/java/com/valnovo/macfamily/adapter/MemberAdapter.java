/*
 * Binds DatingMember items into ranked rows of a BaseQuickAdapter list. Each row shows a 1-based
 * rank, the name, a like count, a one-line summary (sex, age, height, constellation), the love
 * declaration and a photo loaded with Glide. Today's year, month and day are captured once in the
 * constructor, and every age computed by this adapter is measured against that day.
 */
package com.valnovo.macfamily.adapter;

import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.DatingMember;
import com.valnovo.macfamily.bean.Urls;

import java.util.Calendar;
import java.util.Date;

import text.JsonHelper;

public class MemberAdapter extends BaseQuickAdapter {

    /**
     * Reads the current date once, so ages use the day the adapter was created, not the day of
     * each bind.
     */
    protected MemberAdapter() {
        super(null);
        Calendar calendar = Calendar.getInstance();
        this.currentYear = calendar.get(Calendar.YEAR);
        this.currentMonth = calendar.get(Calendar.MONTH);
        this.currentDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    private int currentYear;
    private int currentMonth;
    private int currentDay;

    @Override
    protected void convert(BaseViewHolder viewHolder, Object o) {
        DatingMember item = (DatingMember) o;
        TextView member_no = viewHolder.getView(R.id.member_no);
        ImageView member_image = viewHolder.getView(R.id.member_image);
        TextView member_name = viewHolder.getView(R.id.member_name);
        TextView mpraise_count = viewHolder.getView(R.id.mpraise_count);
        TextView member_info = viewHolder.getView(R.id.member_info);
        TextView member_lovedeclaration = viewHolder.getView(R.id.member_lovedeclaration);
        // Subtracts the header count so data rows are ranked from 0. For example, with one header,
        // layout position 1 becomes 0 and is shown as "1".
        int position = viewHolder.getLayoutPosition() - getHeaderLayoutCount();

        if (item != null) {
            member_no.setText("" + (position + 1));

            String imgUrl = Urls.imagePath.getRealValue();

            String empName = item.getEmpName() == null ? "" : item.getEmpName();
            String sex = item.getSex() == null ? "" : item.getSex();
            // A missing like count is shown as 0.
            int loveStatus = item.getLikeNum() == null ? 0 : item.getLikeNum();
            String ms_comma = "  ";

            String menstext = "";
            // Sex "0" and "1" add a label followed by two spaces. Any other value adds nothing.
            if ("0".equals(sex)) {
                menstext = menstext + "女" + ms_comma;
            } else if ("1".equals(sex)) {
                menstext = menstext + "男" + ms_comma;
            }


            // Age is the difference in years, less one when the birthday has not yet come this
            // year. Calendar months are zero-based on both sides, so they compare directly. For
            // example, a year difference of 30, birth month index 5 day 20, and current month
            // index 5 day 10 gives 29.
            Date datBir = item.getDatBir();
            int years = 0;
            Calendar birthday = Calendar.getInstance();
            if (datBir != null) {
                birthday.setTime(datBir);
                int birthdayYear = birthday.get(Calendar.YEAR);
                years = currentYear - birthdayYear;
                int birthdayMonth = birthday.get(Calendar.MONTH);
                int birthdayDay = birthday.get(Calendar.DAY_OF_MONTH);
                if (birthdayMonth > currentMonth || (currentMonth == birthdayMonth && birthdayDay > currentDay)) {
                    years--;
                }
            }
            // An age of 0 or less, including a missing birth date, is left out of the summary.
            if (years > 0) {
                menstext = JsonHelper.concat(menstext, years, "歲" + ms_comma);
            }

            // Height is cast to int, so 172.9 is shown as 172. A missing height, or one of 0 or
            // less, is left out.
            float height = item.getHeight() == null ? 0 : item.getHeight();
            if (height > 0) {
                menstext = JsonHelper.appendNumber(JsonHelper.builder(menstext), (int) height, "cm" + ms_comma);
            }

            // Null is already mapped to "", so only a non-empty constellation name is appended.
            String constellationName = item.getConstellationName() == null ? "" : item.getConstellationName();
            if (null != constellationName && !"".equals(constellationName)) {
                menstext = JsonHelper.join(menstext, constellationName);
            }
            String loveDeclaration = item.getLoveDeclaration() == null ? "" : item.getLoveDeclaration();

            // The photo URL is the image base path with the cover image URL appended. When there
            // is no cover image info, the user image path is appended instead. When neither
            // exists, only the base path is used.
            if (item.getCoverImgInfo() != null) {
                imgUrl = JsonHelper.builder(imgUrl).append(item.getCoverImgInfo().getImgUrl()).toString();
            } else if (item.getUserImgPath() != null && !"".equals(item.getUserImgPath())) {
                imgUrl = JsonHelper.builder(imgUrl).append(item.getUserImgPath()).toString();
            }

            // The error drawable follows the member's sex. For sex values other than "0" or "1",
            // no image request is made.
            if ("0".equals(item.getSex())) {
                Glide.with(mContext)
                        .load(Uri.parse(imgUrl))
                        .apply(new RequestOptions().placeholder(R.drawable.image_placeholder))
                        .apply(new RequestOptions().error(R.drawable.user_female_large))
                        .into(member_image);
            } else if ("1".equals(item.getSex())) {
                Glide.with(mContext)
                        .load(Uri.parse(imgUrl))
                        .apply(new RequestOptions().placeholder(R.drawable.image_placeholder))
                        .apply(new RequestOptions().error(R.drawable.user_male_large))
                        .into(member_image);
            }
            mpraise_count.setText(loveStatus + "");
            member_name.setText(empName);
            member_info.setText(menstext);
            member_lovedeclaration.setText(loveDeclaration);
        }
    }
}
