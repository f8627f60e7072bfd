/*
 * Binds public notices into rows with an optional thumbnail, title, summary, creation date and
 * selection checkbox. The thumbnail URL is rewritten to a small-image path and loaded with Glide
 * only when SystemUtil.isWifiConnected is true or AppUtil2.isImageRefEnabled is false; otherwise a
 * placeholder is loaded. Checkbox state is stored on each PubNotice, so a selection stays with its
 * notice when rows are recycled. setMode switches the checkbox between shown, and hidden and
 * unchecked, for later getView calls.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.PubNotice;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.valnovo.macfamily.util.SystemUtil;
import com.valnovo.macfamily.view.roundimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import com.valnovo.macfamily.util.DisplayUtil;

public class PubNoticeAdapter extends ArrayAdapter<PubNotice> {
	
	/**
	 * The same list given to ArrayAdapter, exposed by getNotices so callers can read each notice's
	 * checked flag.
	 */
	private List<PubNotice> notices;
	/**
	 * 0 leaves the checkbox visibility as the layout or the last bound row left it; 1 shows it; 2
	 * hides and unchecks it.
	 */
	private int mode = 0;

	public PubNoticeAdapter(Context context, List<PubNotice> w) {
		super(context, 0, w);
		notices = w;
	}

    public List<PubNotice> getNotices() {
        return notices;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Check if an existing view is being reused, otherwise inflate the view
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_pub_notice_item, parent, false);
		}
		
		// Lookup view for data population
		RoundedImageView imgView = (RoundedImageView) convertView.findViewById(R.id.imgView);
		imgView.setOval(false);
		imgView.setScaleType(ImageView.ScaleType.FIT_XY);  
        TextView titleTxt = (TextView) convertView.findViewById(R.id.titleTxt);  
        TextView bodyTxt = (TextView) convertView.findViewById(R.id.bodyTxt);  
        TextView dateTxt = (TextView) convertView.findViewById(R.id.dateTxt);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.pub_check_box);
        TextView menuName = (TextView) convertView.findViewById(R.id.menu_name);
		// Get the data item for this position
		final PubNotice notice = getItem(position);
		// A null URL counts as empty, and trimming sends a blank URL to the no-image branch as
		// well.
		String imgUrl = notice.getImgUrl() == null ? "": notice.getImgUrl().trim();
        // Populate the data into the template view using the data object
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd",Locale.CHINESE);
		if (imgUrl.length() > 0) {
			// image size unit, width 4 units and height 3 units
			int imgUnit = DisplayUtil.dip2px(getContext(), 25.0F);
			
			Urls.base.getBaseDownloadUrl();
			// The URL is split after its last slash and "s/" is inserted there, behind the
			// Urls.loadImage prefix; for example "a/b/c.jpg" becomes the prefix plus
			// "a/b/s/c.jpg". A URL with no slash leaves the image view and its size as they were.
			int ind = imgUrl.lastIndexOf("/");
			if (ind > -1) {
			    String tmp1 = imgUrl.substring(0, 1 + ind);
			    String tmp2 = imgUrl.substring(1 + ind);
			    String imgSmallUrl = Urls.loadImage.getImageValue().concat(tmp1).concat("s/").concat(tmp2);
			    // The thumbnail is fetched on Wi-Fi, or at any time while isImageRefEnabled is
			    // false; otherwise only the emptyimage_s placeholder is loaded, which is also the
			    // error image for a failed fetch.
			    if (SystemUtil.isWifiConnected(getContext()) || !AppUtil2.isImageRefEnabled(getContext())) {
                    RequestBuilder<Drawable> load = Glide.with(getContext()).load(Uri.parse(imgSmallUrl));
                    load.apply(new RequestOptions().error(R.drawable.emptyimage_s));
                    load.into(imgView);
                } else {
                    Glide.with(getContext()).load(R.drawable.emptyimage_s).into(imgView);
                }


				// The view is sized 4 by 3 units; if dip2px returns 50 for 25, it becomes 200 wide
				// and 150 high.
				ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();
				layoutParams.height = imgUnit * 3;
				layoutParams.width = imgUnit * 4;
				imgView.setLayoutParams(layoutParams);
			}
		} else {
            // Without an image the view is cleared and shrunk to 0 by 0, so a recycled row shows
            // neither the previous picture nor its space.
            imgView.setImageDrawable(null);
            ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();
            layoutParams.height = 0;
            layoutParams.width = 0;
            imgView.setLayoutParams(layoutParams);
        }
        // A new LanguageTranslator writes the title and the summary into their TextViews.
        new LanguageTranslator().translateView(notice.getHtmlTitle(),  titleTxt);
		new LanguageTranslator().translateView(notice.getRoundup(),  bodyTxt);
		// A null creation date leaves dateTxt's text unchanged.
		if(notice.getCreateDate()!=null) {
			dateTxt.setText(sdf.format(notice.getCreateDate()));
		}
		// The old listener belongs to the previously bound notice, so it is detached before the
		// checkbox is set from this notice; the new listener is attached afterwards.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(notice.isChecked());
		// The listener captures this notice, so a user toggle updates the notice's flag rather
		// than anything tied to the row.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				notice.setChecked(b);
			}
		});
		// Other mode values leave visibility untouched; in mode 2, setChecked(false) runs after
		// the listener is attached, so it also clears the notice's checked flag.
		if(mode == 1){
			checkBox.setVisibility(View.VISIBLE);
		} else if(mode == 2){
			checkBox.setVisibility(View.GONE);
			checkBox.setChecked(false);
		}
		// Return the completed view to render on screen
		return convertView;
	}

	/**
	 * Only stores the mode; rows on screen change on their next getView, such as after
	 * notifyDataSetChanged.
	 */
	public void setMode(int mode){
		this.mode = mode;
	}
}
