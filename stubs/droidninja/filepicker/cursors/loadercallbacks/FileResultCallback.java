// Stand-in for FilePicker's FileResultCallback (droidninja.filepicker.cursors.loadercallbacks),
// which Maven Central does not serve: receives what a loader found.
package droidninja.filepicker.cursors.loadercallbacks;

import java.util.List;

public interface FileResultCallback<T> {
    void onResultCallback(List<T> files);
}
