// Stand-in for cn.finalteam.galleryfinal, which no registry here serves: only the members the app calls.
package cn.finalteam.galleryfinal.model;

/** A photo on this device, by its local file path. */
public class PhotoInfo {

    /**
     * Only the path is kept, whereas the library's PhotoInfo also has photoId, width and height.
     */
    private final String photoPath;

    public PhotoInfo(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
