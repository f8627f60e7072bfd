// Stand-in for FilePicker's PhotoDirLoaderCallbacks (droidninja.filepicker.cursors.loadercallbacks),
// which Maven Central does not serve: queries the media store's images, newest first (GIFs only
// when the "SHOW_GIF" argument is true), and hands them on grouped by folder.
package droidninja.filepicker.cursors.loadercallbacks;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import droidninja.filepicker.models.Photo;
import droidninja.filepicker.models.PhotoDirectory;

public class PhotoDirLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

    private final Context context;
    private final FileResultCallback<PhotoDirectory> resultCallback;

    public PhotoDirLoaderCallbacks(Context context, FileResultCallback<PhotoDirectory> resultCallback) {
        this.context = context;
        this.resultCallback = resultCallback;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        boolean showGif = args != null && args.getBoolean("SHOW_GIF", false);
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                showGif ? null : MediaStore.Images.Media.MIME_TYPE + "!=?",
                showGif ? null : new String[]{"image/gif"},
                MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Map<String, PhotoDirectory> directories = new LinkedHashMap<>();
        if (data != null && data.moveToFirst()) {
            do {
                String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                String bucket = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                PhotoDirectory directory = directories.get(bucket);
                if (directory == null) {
                    directory = new PhotoDirectory(bucket);
                    directories.put(bucket, directory);
                }
                directory.addPhoto(new Photo(path));
            } while (data.moveToNext());
        }
        List<PhotoDirectory> result = new ArrayList<>(directories.values());
        resultCallback.onResultCallback(result);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
