// Stand-in for FilePicker's FilePickerConst (droidninja.filepicker), which Maven Central does not
// serve: the request codes and extras the picker and its callers share.
package droidninja.filepicker;

public class FilePickerConst {

    /** The request code of a pick; the callers' onActivityResult checks 233. */
    public static final int REQUEST_CODE_PHOTO = 233;
    /** The request code of a camera shot, saved to temp.jpg in the storage root. */
    public static final int REQUEST_CODE_CAMERA = 19;
    /** The picked paths in the result. */
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    /** The caller's tag, handed back with the result. */
    public static final String KEY_TAG = "tag";

    static final String EXTRA_PICKER_TYPE = "PICKER_TYPE";
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_THEME = "THEME";
    static final int PICKER_PHOTO = 1;
    static final int PICKER_DOC = 2;
}
