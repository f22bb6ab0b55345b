package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Loads the numbered images shipped in the jar as /img/<id>.png.
 */
public final class ImageLoader {

    /** Null when the image is missing or unreadable. */
    public static Image load(int id) {
        try {
            // The path is absolute in the jar; id 5 loads /img/5.png.
            return Image.createImage("/img/" + id + ".png");
        } catch (IOException e) {
            return null;
        }
    }
}
