// Stand-in for FilePicker's Photo model (droidninja.filepicker.models), which Maven Central does
// not serve: one image of the device's media store.
package droidninja.filepicker.models;

public class Photo {

    private final String path;

    public Photo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
