// Stand-in for FilePicker's PhotoDirectory model (droidninja.filepicker.models), which Maven
// Central does not serve: a folder (media store bucket) and its photos.
package droidninja.filepicker.models;

import java.util.ArrayList;
import java.util.List;

public class PhotoDirectory {

    private final String name;
    private final List<Photo> photos = new ArrayList<>();

    public PhotoDirectory(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void addPhoto(Photo photo) {
        photos.add(photo);
    }
}
