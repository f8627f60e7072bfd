// Stand-in for FilePicker's FilePickerBuilder (droidninja.filepicker), which Maven Central does
// not serve: starts FilePickerActivity to pick photos or documents, whose paths come back to the
// caller's onActivityResult under FilePickerConst.REQUEST_CODE_PHOTO, or starts the camera.
package droidninja.filepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;

public class FilePickerBuilder {

    private int theme;
    private int maxCount = 9;
    private String tag;

    public FilePickerBuilder setActivityTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** A tag the result carries back under FilePickerConst.KEY_TAG. */
    public FilePickerBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public void pickPhoto(Activity context) {
        context.startActivityForResult(pickerIntent(context, FilePickerConst.PICKER_PHOTO),
                FilePickerConst.REQUEST_CODE_PHOTO);
    }

    public void pickPhoto(Fragment context) {
        context.startActivityForResult(pickerIntent(context.getActivity(), FilePickerConst.PICKER_PHOTO),
                FilePickerConst.REQUEST_CODE_PHOTO);
    }

    /**
     * In this stub, picked documents come back under request code 233 and KEY_SELECTED_PHOTOS, the
     * same as photos. FilePicker itself gives document picks their own request code,
     * REQUEST_CODE_DOC, and returns them under KEY_SELECTED_DOCS.
     */
    public void pickFile(Activity context) {
        context.startActivityForResult(pickerIntent(context, FilePickerConst.PICKER_DOC),
                FilePickerConst.REQUEST_CODE_PHOTO);
    }

    public void pickFile(Fragment context) {
        context.startActivityForResult(pickerIntent(context.getActivity(), FilePickerConst.PICKER_DOC),
                FilePickerConst.REQUEST_CODE_PHOTO);
    }

    /** Takes a photo with the camera into temp.jpg in the storage root. */
    public void openCamera(Activity context) {
        context.startActivityForResult(cameraIntent(), FilePickerConst.REQUEST_CODE_CAMERA);
    }

    public void openCamera(Fragment context) {
        context.startActivityForResult(cameraIntent(), FilePickerConst.REQUEST_CODE_CAMERA);
    }

    private Intent pickerIntent(Context context, int type) {
        Intent intent = new Intent(context, FilePickerActivity.class);
        intent.putExtra(FilePickerConst.EXTRA_PICKER_TYPE, type);
        intent.putExtra(FilePickerConst.EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(FilePickerConst.EXTRA_THEME, theme);
        intent.putExtra(FilePickerConst.KEY_TAG, tag);
        return intent;
    }

    private static Intent cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
        return intent;
    }
}
