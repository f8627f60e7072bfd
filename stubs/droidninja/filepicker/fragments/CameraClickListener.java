// Stand-in for FilePicker's camera tile listener (droidninja.filepicker.fragments), which Maven
// Central does not serve: a tap on the camera tile of PhotoPickerFragment takes a photo; the
// fragment's onActivityResult (request 257) then adds it and reloads the photos.
package droidninja.filepicker.fragments;

import android.view.View;

class CameraClickListener implements View.OnClickListener {

    static final int REQUEST_TAKE_PHOTO = 257;

    private final PhotoPickerFragment fragment;

    CameraClickListener(PhotoPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivityForResult(fragment.photoManager.dispatchTakePictureIntent(), REQUEST_TAKE_PHOTO);
    }
}
