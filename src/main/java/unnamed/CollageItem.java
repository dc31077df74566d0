package unnamed;

import java.io.Serializable;

/**
 * Something placed on a collage: a template frame (id, title, position, rotation, scale) or a
 * sticker config (type, resource path, centre, angle, scale).
 */
public abstract class CollageItem implements Serializable {
    public int id = -1;
    public String title;
    public int coordinateX;
    public int coordinateY;
    public int rotation;
    public float scale;
    public int type;
    public String resourcePath;
    public float centerX;
    public float centerY;
    public float rotateAngle;

    /**
     * An item without an id is invalid.
     */
    public boolean isValid() {
        return id != -1;
    }
}
