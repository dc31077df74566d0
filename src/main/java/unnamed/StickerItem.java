package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Base of the stickers: content the size of bounds, placed on the view by matrix and scaled
 * between minScale and maxScale. dirty is set by every move or scale; config holds the defaults.
 */
public abstract class StickerItem {
    protected CollageItem config;
    protected float minScale;
    protected float maxScale;
    protected float scale = 1.0F;
    protected float scaleX = 1.0F;
    protected float scaleY = 1.0F;
    protected boolean dirty;
    protected boolean visible = true;
    protected Bitmap contentBitmap;
    protected Bitmap backgroundBitmap;
    protected EditableRect bounds = new EditableRect();
    protected EditableRect roundedBounds = new EditableRect();
    protected Matrix matrix = new Matrix();
    protected Matrix contentMatrix = new Matrix();

    /**
     * Clears the content transform and the dirty flag.
     */
    protected abstract void resetState();

    public void moveBy(float x, float y) {
        matrix.postTranslate(x, y);
        dirty = true;
    }

    /**
     * Scales around the sticker's centre. A scale that would leave minScale..maxScale is refused
     * and gives false.
     */
    public boolean scaleBy(float scaleValue) {
        float newScale = scale * scaleValue;
        if (newScale < minScale || newScale > maxScale) {
            return false;
        }
        float[] center = {bounds.centerX(), bounds.centerY()};
        matrix.mapPoints(center);
        matrix.postScale(scaleValue, scaleValue, center[0], center[1]);
        scale = newScale;
        dirty = true;
        return true;
    }

    public void refresh() {
        resetState();
    }

    public void setBitmap(Bitmap bitmap) {
        contentBitmap = bitmap;
    }

    public void setScaleRange(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
    }

    /**
     * Moves the sticker so that the top-left corner of its bounds lands on (x, y) of the view.
     */
    public void moveTo(float x, float y) {
        float[] corner = {bounds.left, bounds.top};
        matrix.mapPoints(corner);
        moveBy(x - corner[0], y - corner[1]);
    }

    /**
     * Whether the view point (x, y) lies on the sticker's bounds.
     */
    public boolean contains(float x, float y) {
        float[] point = toLocalPoint(matrix, x, y);
        return point != null && bounds.contains(point[0], point[1]);
    }

    /**
     * Outlines the bounds as placed on the view, with the stroke width of paint unscaled.
     */
    public void drawBounds(Canvas canvas, Paint paint) {
        float[] corners = {bounds.left, bounds.top, bounds.right, bounds.top, bounds.right, bounds.bottom, bounds.left, bounds.bottom};
        matrix.mapPoints(corners);
        Path path = new Path();
        path.moveTo(corners[0], corners[1]);
        for (int i = 2; i < corners.length; i += 2) {
            path.lineTo(corners[i], corners[i + 1]);
        }
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Draws the background bitmap, if any, at the top-left of bounds.
     */
    public void drawBitmap(Canvas canvas) {
        if (backgroundBitmap != null) {
            canvas.save();
            canvas.concat(matrix);
            canvas.drawBitmap(backgroundBitmap, bounds.left, bounds.top, null);
            canvas.restore();
        }
    }

    /**
     * Maps a view point back through m, or gives null when m cannot be inverted.
     */
    protected float[] toLocalPoint(Matrix m, float x, float y) {
        Matrix inverse = new Matrix();
        if (!m.invert(inverse)) {
            return null;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point;
    }
}
