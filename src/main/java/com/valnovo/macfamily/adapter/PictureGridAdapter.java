/*
 * Fills a grid of tiles from a list of Picture objects, each tile showing a title, an image
 * resource and a numeric badge. Tiles are recycled through a PictureViewHolder kept in the view's
 * tag. Every bind sets the badge and image visibility explicitly, so a recycled tile carries
 * nothing over from its last use.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.Picture;
import com.valnovo.macfamily.view.BadgeView;

import java.util.List;

public class PictureGridAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<Picture> pictures;
	public PictureGridAdapter(Context context, List<Picture> pictures){
		inflater = LayoutInflater.from(context);
		this.pictures = pictures;
	}
	/**
	 * Returns the adapter's own list, so callers that change it must call notifyDataSetChanged for
	 * the grid to show the change.
	 */
	public List<Picture> getPictures() {
		return pictures;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, which gives a grid with no tiles.
		return pictures != null ? pictures.size(): 0; 
	}

	@Override
	public Object getItem(int position) {
		return pictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift when items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int pos = position;
		PictureViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gridview_item, null);
			viewHolder = new PictureViewHolder();
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.msgTextView);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.imgBtn);
			viewHolder.badgeView = (BadgeView) convertView.findViewById(R.id.message_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PictureViewHolder) convertView.getTag();
		}
		// Only positive counts show the badge; zero or negative hides it, and INVISIBLE keeps its
		// space in the layout.
		if (pictures.get(pos).getMessageInt() > 0){
			viewHolder.badgeView.setVisibility(View.VISIBLE);
			viewHolder.badgeView.setBadgeCount(pictures.get(pos).getMessageInt());
		}else{
			viewHolder.badgeView.setVisibility(View.INVISIBLE);
		}	
		viewHolder.titleView.setText(pictures.get(pos).getTitle() != null ? pictures.get(pos).getTitle():"");
		// An image id of -1 marks a tile without an image; the view is hidden but still takes its
		// place in the tile.
		if(pictures.get(pos).getImageId() == -1){
			viewHolder.imageView.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.imageView.setVisibility(View.VISIBLE);
			viewHolder.imageView.setImageResource(pictures.get(pos).getImageId());
		}
		return convertView;
	}

	class PictureViewHolder {
		public TextView titleView;
		public ImageView imageView;
		public BadgeView badgeView;
	}

}
