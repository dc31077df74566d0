/*
 * A movable, scalable sticker that draws a content bitmap and two optional corner icons, front and
 * back, each with a normal and a flipped image. Each icon is centred on a chosen corner of the
 * sticker bounds. The icon rects sit in the sticker's local space under matrix. They are scaled by
 * 1/scale when placed and by the inverse of each step in scaleBy, which works against the
 * sticker's own scaling. Hit tests map a view point into local space with toLocalPoint before
 * testing an icon rect. updateBounds must run after contentBitmap is set, because it sizes bounds
 * and then places both icons.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public class BitmapSticker extends StickerItem {
    private boolean frontFlipped;
    private boolean backFlipped;
    protected EditableRect frontBounds = new EditableRect();
    protected EditableRect backBounds = new EditableRect();
    private Bitmap frontBitmap;
    private Bitmap frontBitmapFlipped;
    protected int frontAnchor;
    private Bitmap backBitmap;
    private Bitmap backBitmapFlipped;
    protected int backAnchor;

    public BitmapSticker(
            Bitmap frontBitmap,
            Bitmap frontBitmapFlipped,
            int frontAnchor,
            Bitmap backBitmap,
            Bitmap backBitmapFlipped,
            int backAnchor
    ) {
        super();

        // config, minScale and maxScale are inherited fields; every BitmapSticker starts with a
        // DefaultStickerConfig and a scale range of 0.1 to 5.
        this.config = new DefaultStickerConfig();
        this.frontBitmap = frontBitmap;
        this.frontBitmapFlipped = frontBitmapFlipped;
        this.backBitmap = backBitmap;
        this.backBitmapFlipped = backBitmapFlipped;
        this.minScale = 0.1F;
        this.maxScale = 5.0F;
        this.frontAnchor = frontAnchor;
        this.backAnchor = backAnchor;
    }

    /**
     * Does nothing while contentBitmap is null. Otherwise it sizes bounds to the bitmap, resets
     * the transform, places both icons against the new bounds and clears the scale state. The
     * anchors read bounds, so bounds must be sized before they are set.
     */
    public void updateBounds() {
        if(contentBitmap != null) {
            bounds.setWidth(contentBitmap.getWidth());
            bounds.setHeight(contentBitmap.getHeight());

            matrix.reset();
            roundedBounds.set(bounds);
            roundedBounds.roundOutward();
            setFrontAnchor(frontAnchor);
            setBackAnchor(backAnchor);
            resetState();
        }
    }

    /**
     * Picks a factor that makes half the diagonal of the scaled bounds equal relativeScale. For
     * example, bounds of 300 by 400 at scale 1 give a half-diagonal of 250, so relativeScale 500
     * calls scaleBy(2).
     */
    public final void setRelativeScale(float relativeScale) {
        float currentBoundsWidth = bounds.rectWidth() * scale;
        float currentBoundsHeight = bounds.rectHeight() * scale;
        float currentDiagonal = GeometryUtils.hypot(currentBoundsWidth, currentBoundsHeight) / 2.0F;
        float newScale = relativeScale / currentDiagonal;
        scaleBy(newScale);
    }

    /**
     * Sizes the front icon rect to the bitmap and moves it by the chosen corner of bounds. It then
     * shifts the rect back by half its size so the icon is centred on that corner, and scales it
     * about its centre by 1/scale. If either front bitmap is null, the rect stays empty. The half
     * sizes use integer division, so a width of 45 shifts by 22.
     */
    public final void setFrontAnchor(int anchor) {
        frontAnchor = anchor;
        frontBounds.setEmpty();
        if (frontBitmap != null && frontBitmapFlipped != null) {
            frontBounds.setWidth(frontBitmap.getWidth());
            frontBounds.setHeight(frontBitmap.getHeight());
            positionCorner(frontBounds, anchor);
            frontBounds.translate(-frontBitmap.getWidth() / 2, -frontBitmap.getHeight() / 2);
            frontBounds.scale(1.0f/scale,true);
        }
    }

    /**
     * Assigns the front bitmaps and re-anchors the front bounds; the back ones are left untouched.
     */
    public final void setFrontBitmaps(Bitmap onBitmap, Bitmap offBitmap) {
        frontBitmap = onBitmap;
        frontBitmapFlipped = offBitmap;
        setFrontAnchor(frontAnchor);
    }

    /**
     * Draws contentBitmap through contentMatrix inside the sticker matrix. save and restore leave
     * the canvas transform unchanged for later drawing.
     */
    public void drawContent(Canvas canvas, Paint paint) {
        if(contentBitmap != null) {
            canvas.save();
            canvas.concat(matrix);
            canvas.drawBitmap(contentBitmap,contentMatrix, paint);
            canvas.restore();
        }
    }

    /**
     * Anchors 0 to 3 pick the top-left, top-right, bottom-left and bottom-right corners of bounds.
     * Any other value returns without moving rect, so the caller's half-size shift then centres
     * the icon on the local origin.
     */
    protected final void positionCorner(EditableRect rect, int anchor) {
        float dx;
        float dy;
        switch(anchor) {
            case 0:
                dx = bounds.left;
                dy = bounds.top;
                break;
            case 1:
                dx = bounds.right;
                dy = bounds.top;
                break;
            case 2:
                dx = bounds.left;
                dy = bounds.bottom;
                break;
            case 3:
                dx = bounds.right;
                dy = bounds.bottom;
                break;
            default:
                return;
        }

        rect.translate(dx, dy);
    }

    /**
     * Only stores the flag; drawBitmaps reads it on the next draw to choose between the two front
     * images.
     */
    public final void setFrontFlipped(boolean flipped) {
        this.frontFlipped = flipped;
    }

    @Override
    public void moveBy(float x, float y) {
        super.moveBy(x, y);
    }

    /**
     * Clears the per-axis scales and the dirty flag and resets contentMatrix; the main matrix is
     * reset separately in updateBounds.
     */
    @Override
    protected final void resetState() {
        scaleX = 1.0F;
        scaleY = 1.0F;
        dirty = false;
        contentMatrix.reset();
    }

    /**
     * Works the same way as setFrontAnchor, but for the back icon and backBounds.
     */
    public final void setBackAnchor(int anchor) {
        backAnchor = anchor;
        backBounds.setEmpty();
        if (backBitmap != null && backBitmapFlipped != null) {
            backBounds.setWidth(backBitmap.getWidth());
            backBounds.setHeight(backBitmap.getHeight());
            positionCorner(backBounds, anchor);
            backBounds.translate(-backBitmap.getWidth() / 2, -backBitmap.getHeight() / 2);
            backBounds.scale(1.0f/scale,true);
        }
    }

    /**
     * Draws nothing while invisible. Each icon is drawn only when both of its images are present.
     * A null source rect stretches the whole image into the icon rect, which is in local
     * coordinates because matrix is applied first.
     */
    public void drawBitmaps(Canvas canvas, Paint paint) {
        if(visible) {
            canvas.save();
            canvas.concat(matrix);
            if (frontBitmap != null && frontBitmapFlipped != null) {
                canvas.save();
                canvas.drawBitmap(frontFlipped ? frontBitmapFlipped : frontBitmap, null, frontBounds, paint);
                canvas.restore();
            }

            if (backBitmap != null && backBitmapFlipped != null) {
                canvas.save();
                canvas.drawBitmap(backFlipped ? backBitmapFlipped : backBitmap, null, backBounds, paint);
                canvas.restore();
            }

            canvas.restore();
        }

    }

    public final void setBackFlipped(boolean flipped) {
        this.backFlipped = flipped;
    }

    @Override
    public boolean scaleBy(float scaleValue) {
        // The icon rects are counter-scaled only when the superclass accepts the step. For
        // example, scaleBy(2) halves both rects about their centres. The return value tells the
        // caller whether the step took effect.
        if(super.scaleBy(scaleValue)) {
            float invgScale = 1.0f/scaleValue;
            frontBounds.scale(invgScale,true);
            backBounds.scale(invgScale,true);
            return true;
        }
        return false;
    }

    /**
     * Returns false when a front image is missing or toLocalPoint gives null; otherwise it tests
     * the locally mapped point against frontBounds.
     */
    public final boolean containsFrontPoint(float x, float y) {
        if (frontBitmap != null && frontBitmapFlipped != null) {
            float[] pnt = toLocalPoint(matrix, x, y);
            if (pnt != null) {
                if (frontBounds.contains(pnt[0], pnt[1])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Maps the local centre of bounds through matrix, giving the sticker centre in view
     * coordinates.
     */
    public final PointF getCenter() {
        float[] center = new float[] {bounds.centerX(), bounds.centerY()};
        matrix.mapPoints(center);
        return new PointF(center[0], center[1]);
    }

    public final boolean isFrontFlipped() {
        return this.frontFlipped;
    }

    /**
     * Same test as containsFrontPoint, against backBounds.
     */
    public final boolean containsBackPoint(float x, float y) {
        if (backBitmap != null && backBitmapFlipped != null) {
            float[] pnt = toLocalPoint(matrix, x, y);
            if (pnt != null) {
                if (backBounds.contains(pnt[0], pnt[1])) {
                    return true;
                }
            }
        }

        return false;
    }

    public final boolean isBackFlipped() {
        return this.backFlipped;
    }

    @Override
    public void refresh() {
        super.refresh();
    }
}
