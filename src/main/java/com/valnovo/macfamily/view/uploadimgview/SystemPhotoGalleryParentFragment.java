/*
 * Lists the device's JPEG and PNG images grouped by the directory that holds them, with the first
 * photo of each group as a Glide thumbnail. onCreate resets the folder list and keeps the caller's
 * "id" extra. onCreateView calls getImagesAdapter, which queries MediaStore, groups the rows and
 * lets formatParentName rename or merge the groups. Tapping a row opens SystemPhotoGalleryActivity
 * for that group with request code 1. onActivityResult adds the stored id to the returned intent
 * and passes it on as this activity's result. When there are no images, a centred text view is
 * shown instead of the list.
 */
package com.valnovo.macfamily.view.uploadimgview;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.RequestBuilder;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.PhotoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SystemPhotoGalleryParentFragment extends Fragment {
    /**
     * One list row; parentName starts as the directory name and may be replaced by
     * formatParentName.
     */
    class PhotoFolder {
        List<PhotoBean> photos;
        String parentName;
    }

    class PhotoFolderAdapter extends ArrayAdapter<PhotoFolder> {

        public PhotoFolderAdapter(Context context, List<PhotoFolder> folders) {
            super(context, 0, folders);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when there is no recycled view to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.list_item_photo_parent, parent, false);
            }

            PhotoFolder photoFolder = getItem(position);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.imageview_photoparent);
            TextView textView = (TextView) convertView.findViewById(R.id.parent_filename);

            List<PhotoBean> photos = photoFolder.photos;

            if (photos != null && photos.size() > 0) {
                // The first photo in the group serves as the thumbnail; the label is set only when
                // the group has photos.
                String url = photos.get(0).getFilePath();
                RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(getActivity()).load(url);
                request.apply(new com.bumptech.glide.request.RequestOptions().placeholder(android.R.drawable.stat_notify_sync));
                request.apply(new com.bumptech.glide.request.RequestOptions().error(R.drawable.emptyimage_m));
                request.into(imageView);
                textView.setText(photoFolder.parentName);
            }
            return convertView;
        }
    }

    private ListView listView;
    /**
     * The "id" extra from the launching intent, echoed back in the result.
     */
    private String resultId;
    /**
     * The click listener indexes this list by row position, so it must stay the same list the
     * adapter wraps.
     */
    private List<PhotoFolder> folders = null;

    /**
     * Returns null when the query gives no cursor or no matching images, and the caller treats
     * null as the empty case.
     */
    public PhotoFolderAdapter getImagesAdapter() {
        ContentResolver cr = getActivity().getContentResolver();
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // jpeg and png images only
        Cursor cursor = cr.query(imageUri, null,
                MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_MODIFIED);
        if (cursor == null) {
            return null;
        }

        String parentName, filename, filePath;

        // Rows arrive in the order given by the DATE_MODIFIED sort argument.
        ArrayList<PhotoBean> photos = new ArrayList<>();

        while (cursor.moveToNext()) {
            filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            // For /sdcard/DCIM/Camera/a.jpg this yields parentName "Camera" and filename "a.jpg".
            parentName = new File(filePath).getParentFile().getName();
            filename = new File(filePath).getName();
            photos.add(new PhotoBean(parentName, filename, filePath));
        }
        cursor.close();

        if (photos.size() <= 0) {
            return null;
        }

        // Linear search by directory name: a group is created on the first photo from a new
        // directory, so groups follow first-seen order and keep photos in query order.
        for (PhotoBean photo : photos) {
            boolean hasEntry = false;
            if (folders.size() > 0) {

                for (PhotoFolder folder : folders) {
                    if (photo.getFileParentName().equals(folder.parentName)) {
                        folder.photos.add(photo);
                        hasEntry = true;
                        break;
                    }
                }

            }
            if (!hasEntry) {
                PhotoFolder folder = new PhotoFolder();
                List<PhotoBean> ps = new ArrayList<>();
                ps.add(photo);
                folder.parentName = photo.getFileParentName();
                folder.photos = ps;
                folders.add(folder);
            }
        }

        // Must run before the adapter is built so the rows match the final contents of folders.
        formatParentName();

        return new PhotoFolderAdapter(getActivity(), folders);
    }

    // Renames known folders, drops drawable folders and merges all others into one group.
    public void formatParentName() {
        // Iterates over a copy because the loop removes entries from folders, which would
        // otherwise break iteration of that list.
        ArrayList<PhotoFolder> fss = new ArrayList<>();
        fss.addAll(folders);

        ArrayList<PhotoBean> other = new ArrayList<>();

        for (PhotoFolder folder : fss) {
            if ("Screenshots".equals(folder.parentName)) {
                // Renamed groups stay in place with their original position.
                folder.parentName = "截屏";
            } else if ("Camera".equals(folder.parentName)) {
                folder.parentName = "相機";
            } else if ("bluetooth".equals(folder.parentName)) {
                folder.parentName = "藍牙";
            } else if ("drawable".equals(folder.parentName.split("-")[0])) {
                folders.remove(folder);
            } else {
                // For groups Camera, Download and Music, Camera is renamed while Download and
                // Music are removed and their photos pooled.
                other.addAll(folder.photos);
                folders.remove(folder);
            }
        }

        // The pooled group is added only when it has photos, and it always goes last.
        if(other.size() > 0){
            PhotoFolder folder = new PhotoFolder();
            folder.photos = other;
            folder.parentName = "其他";
            folders.add(folder);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed child results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            // The returned intent already holds the selected photos; the id is added and the whole
            // intent is forwarded.
            data.putExtra("id", resultId);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("圖片選擇");
        setHasOptionsMenu(true);
        // Reset here so each fragment instance starts with an empty list before onCreateView fills
        // it.
        folders = new ArrayList<>();
        Intent intent = getActivity().getIntent();
        resultId = intent.getStringExtra("id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_photo_gallery_parent, container, false);
        listView = (ListView) v.findViewById(R.id.photo_list);
        PhotoFolderAdapter adapter = getImagesAdapter();
        if(adapter != null) {
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Row position equals the index into folders because the adapter wraps this
                    // list.
                    PhotoFolder folder = folders.get(position);
                    List<PhotoBean> photos = folder.photos;

                    Intent intent = new Intent(getActivity(), SystemPhotoGalleryActivity.class);
                    // These keys are the ones SystemPhotoGalleryFragment reads in onCreate.
                    intent.putExtra("SystemPhotoGalleryFragment.grid_data",
                            JSON.toJSONString(photos));
                    intent.putExtra("SystemPhotoGalleryFragment.title", folders.get(position).parentName);
                    // Request code 1 is the only code onActivityResult handles.
                    SystemPhotoGalleryParentFragment.this.startActivityForResult(intent, 1);
                }
            });
        }else{
            TextView empty = new TextView(getActivity());
            empty.setLayoutParams(new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT));
            empty.setText("暫無圖片信息");
            empty.setTextSize(20);
            empty.setGravity(Gravity.CENTER);
            empty.setTextColor(getResources().getColor(R.color.grey_6));

            ((ViewGroup)(listView.getParent())).addView(empty);

            listView.setEmptyView(empty);
        }

        return v;
    }
}
