/*
 * Shows PhotoBean files as grid cells loaded from local paths and keeps the selection in each
 * bean's checked flag. Tapping a cell flips that flag and mirrors it into the cell's check box;
 * getCheckedPhotos then collects the flagged beans.
 */
package com.valnovo.macfamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.PhotoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of one folder's photos; a tap ticks or unticks a photo.
 */
public class PhotoGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<PhotoBean> photos;

    public PhotoGridAdapter(Context context, List<PhotoBean> photos) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.photos = photos == null ? new ArrayList<PhotoBean>() : photos;
    }

    /**
     * Builds a new list in grid order on each call; changing that list does not change the
     * selection.
     */
    public List<PhotoBean> getCheckedPhotos() {
        List<PhotoBean> checked = new ArrayList<>();
        for (PhotoBean photo : photos) {
            if (photo.isChecked()) {
                checked.add(photo);
            }
        }
        return checked;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_photo_grid, parent, false);
        }
        final PhotoBean photo = photos.get(position);
        ImageView imageView = convertView.findViewById(R.id.photo_grid_image);
        final CheckBox checkBox = convertView.findViewById(R.id.photo_grid_check);
        // Loads through a File, so getFilePath must give a local file path.
        Glide.with(context).load(new File(photo.getFilePath())).into(imageView);
        // Set on every bind so that a recycled cell shows this photo's state, not the last one's.
        checkBox.setChecked(photo.isChecked());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean flips first and the box then copies it, so the bean's flag stays the
                // value getCheckedPhotos reads.
                photo.setChecked(!photo.isChecked());
                checkBox.setChecked(photo.isChecked());
            }
        });
        return convertView;
    }
}
