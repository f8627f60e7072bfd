// Stand-in for FilePicker's PhotoGridAdapter (droidninja.filepicker.adapters), which Maven Central
// does not serve: the photo grid of PhotoPickerFragment, a camera tile first (once its listener is
// set), then square photo tiles that tick on tap.
package droidninja.filepicker.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import droidninja.filepicker.FilePickerActivity;
import droidninja.filepicker.models.Photo;

public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {

    private static final int ITEM_TYPE_CAMERA = 100;
    private static final int ITEM_TYPE_PHOTO = 101;

    private final Context context;
    private List<Photo> photos;
    private final ArrayList<String> selectedPaths;
    private View.OnClickListener cameraListener;

    public PhotoGridAdapter(Context context, List<Photo> photos, ArrayList<String> selectedPaths) {
        this.context = context;
        this.photos = photos;
        this.selectedPaths = selectedPaths == null ? new ArrayList<String>() : selectedPaths;
    }

    public void setData(List<Photo> photos) {
        this.photos = photos;
    }

    public void setCameraListener(View.OnClickListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    private int offset() {
        return cameraListener == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return photos.size() + offset();
    }

    @Override
    public int getItemViewType(int position) {
        return position < offset() ? ITEM_TYPE_CAMERA : ITEM_TYPE_PHOTO;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = parent.getWidth() > 0 ? parent.getWidth() / 3
                : context.getResources().getDisplayMetrics().widthPixels / 3;
        FrameLayout tile = new FrameLayout(context);
        tile.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        tile.setPadding(2, 2, 2, 2);
        if (viewType == ITEM_TYPE_CAMERA) {
            TextView camera = new TextView(context);
            camera.setText("拍照");
            camera.setGravity(Gravity.CENTER);
            camera.setBackgroundColor(Color.DKGRAY);
            camera.setTextColor(Color.WHITE);
            tile.addView(camera, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return new PhotoViewHolder(tile, null, null);
        }
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundColor(Color.LTGRAY);
        tile.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        CheckBox check = new CheckBox(context);
        check.setClickable(false);
        tile.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return new PhotoViewHolder(tile, image, check);
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_TYPE_CAMERA) {
            holder.itemView.setOnClickListener(cameraListener);
            return;
        }
        final Photo photo = photos.get(position - offset());
        Glide.with(context).load(new File(photo.getPath())).into(holder.image);
        holder.check.setChecked(selectedPaths.contains(photo.getPath()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the picker activity keeps the ticked paths and the maximum
                if (((FilePickerActivity) context).toggle(photo.getPath())) {
                    holder.check.setChecked(selectedPaths.contains(photo.getPath()));
                }
            }
        });
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final CheckBox check;

        PhotoViewHolder(View itemView, ImageView image, CheckBox check) {
            super(itemView);
            this.image = image;
            this.check = check;
        }
    }
}
