/*
 * A BitmapSticker whose content is text drawn with its own Paint rather than a content bitmap,
 * plus a third corner icon placed like the front and back icons. setText and setTypeface work out
 * bounds from the measured lines and then place all three icons again. Drawing is split in three:
 * drawBitmap paints an optional background stretched over bounds, and drawText paints the lines
 * scaled by 0.85 about the centre. drawBitmaps adds the text icon after the inherited icons.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;

public final class TextSticker extends BitmapSticker {
    protected EditableRect textBounds = new EditableRect();
    private Bitmap bitmap;
    private int textAnchor;
    private boolean flipped;
    private Paint paint;
    private float density;
    private Bitmap bitmapFlipped;
    private String text;
    /**
     * Shared by all instances: text is drawn at 85% of the size its bounds were measured at.
     */
    private static float textScale = 0.85f;

    public TextSticker(Context context, Bitmap frontBitmap, Bitmap frontBitmapFlipped, int frontAnchor,Bitmap backBitmap, Bitmap backBitmapFlipped, int backAnchor, Bitmap textBitmap, Bitmap textBitmapFlipped, int anchor) {
        super(frontBitmap, frontBitmapFlipped, frontAnchor, backBitmap, backBitmapFlipped, backAnchor);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.bitmap = textBitmap;
        this.bitmapFlipped = textBitmapFlipped;
        this.textAnchor = anchor;

        // The text size of 33 and the stroke width of 3 are in dp and are converted with the
        // display density; at density 3 the text size is 99 px.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.density = metrics.density;
        this.paint.setTextSize(33f * this.density);
        this.paint.setStrokeWidth(3f * this.density);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setTypeface(Typeface.DEFAULT);
        this.paint.setColor(Color.BLACK);
        this.paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The width is the widest line, and the height is one paint line height per line, so three
     * lines of height 40 give 120. The density terms add zero padding. split drops trailing empty
     * strings, so "a\n\n" counts as a single line.
     */
    private void layoutText() {
        String[] lines = this.text.split("\n");
        float maxwidth = 0;
        float maxheight = 0;
        for(String line : lines) {
            float linewidth = this.paint.measureText(line);
            if(linewidth>maxwidth) {
                maxwidth = linewidth;
            }
            float lineheight = this.paint.descent() - this.paint.ascent();
            maxheight += lineheight;
        }

        this.bounds.setWidth(maxwidth + 0.0f*this.density);
        this.bounds.setHeight(maxheight + 0.0f*this.density);
        this.roundedBounds.set(this.bounds);
        this.roundedBounds.roundOutward();
        this.setFrontAnchor(this.frontAnchor);
        this.setBackAnchor(this.backAnchor);
        this.setAnchor(this.textAnchor);
    }

    @Override
    public final void updateBounds() {
        // Bounds come from layoutText, not from a bitmap. This method only resets the transform
        // and calls scaleBy(1), so any icon counter-scaling runs with a neutral factor.
        this.matrix.reset();
        this.scaleBy(1f);
    }

    public final void drawText(Canvas canvas) {
        // Draws nothing for null or empty text. The first baseline is 0.9 times the text size, for
        // example 89.1 at 99 px.
        if(!TextUtils.isEmpty(this.text)) {
            canvas.save();
            canvas.concat(matrix);
            // handle text scaling
            canvas.scale(textScale, textScale, this.bounds.centerX(), this.bounds.centerY());

            // baseline of the first line
            float baseline = this.paint.getTextSize()*0.9f;

            // handle alignment
            float textstart = 0f;
            // With centred alignment each line is centred on the middle of the bounds width.
            if(this.paint.getTextAlign() == Paint.Align.CENTER) {
                textstart = bounds.rectWidth()/2f;
            } else if(this.paint.getTextAlign() == Paint.Align.RIGHT) {
                textstart = bounds.rectWidth();
            }

            String[] lines = text.split("\n");
            for (String line : lines) {
                // Each following line sits one line height lower, matching the height sum in
                // layoutText.
                float lineheight = this.paint.descent() - this.paint.ascent();
                canvas.drawText(line, textstart, baseline, this.paint);
                baseline += lineheight;
            }

            canvas.restore();
        }
    }

    @Override
    public final void drawContent(Canvas canvas,Paint paint) {}

    /**
     * Measures the text again, because glyph widths change with the font.
     */
    public final void setTypeface(Typeface typeface) {
        this.paint.setTypeface(typeface);

        this.layoutText();
    }

    public final void setText(String text) {
        // Null or empty text is ignored, keeping the previous text and bounds;
        // TextEditConfirmListener deletes the sticker instead when the input is empty.
        if(!TextUtils.isEmpty(text)) {
            this.text = text;
            this.layoutText();
        }
    }

    /**
     * Only stores the image; drawBitmap reads it.
     */
    public final void setBitmap(Bitmap background) {
        this.backgroundBitmap = background;
    }

    public final void setBitmaps(Bitmap bmpOn,Bitmap bmpOff) {
        this.bitmap = bmpOn;
        this.bitmapFlipped = bmpOff;
        // Places the text icon again so its rect matches the size of the new image.
        this.setAnchor(this.textAnchor);
    }

    @Override
    public final void drawBitmap(Canvas canvas) {
        // Stretches the background from the local origin over bounds: bounds of 200 by 100 with a
        // 400 by 400 image scale by 0.5 and 0.25.
        if(this.backgroundBitmap!=null) {
            canvas.save();
            canvas.concat(matrix);
            canvas.scale(this.bounds.rectWidth()/this.backgroundBitmap.getWidth(), this.bounds.rectHeight()/this.backgroundBitmap.getHeight());
            canvas.drawBitmap(this.backgroundBitmap, 0, 0, null);
            canvas.restore();
        }
    }

    @Override
    public final void drawBitmaps(Canvas canvas,Paint paint) {
        // The text icon is drawn after the front and back icons, so it appears on top of them.
        super.drawBitmaps(canvas, paint);

        if(visible && this.bitmap!=null && this.bitmapFlipped!=null) {

            canvas.save();
            canvas.concat(matrix);
            Bitmap bmp = this.flipped ? this.bitmapFlipped : this.bitmap;
            canvas.drawBitmap(bmp, null, this.textBounds, paint);
            canvas.restore();
        }
    }

    @Override
    public final boolean scaleBy(float scaleValue) {
        if(super.scaleBy(scaleValue)) {
            // Applies the same inverse scaling to the text icon rect as the parent applies to the
            // front and back rects.
            this.textBounds.scale(1f/scaleValue,true);
            return true;
        }
        return false;
    }

    /**
     * Places the text icon the same way as setFrontAnchor: sized to the bitmap, moved to the
     * corner, centred on it and scaled by 1/scale. The rect stays empty if either image is null.
     */
    public final void setAnchor(int anchor) {
        this.textAnchor = anchor;
        this.textBounds.setEmpty();
        if (this.bitmap != null && this.bitmapFlipped != null) {
            this.textBounds.setWidth(this.bitmap.getWidth());
            this.textBounds.setHeight(this.bitmap.getHeight());
            this.positionCorner(this.textBounds, anchor);
            this.textBounds.translate(-this.bitmap.getWidth() / 2, -this.bitmap.getHeight() / 2);
            this.textBounds.scale(1f/this.scale,true);
        }
    }


    public final void setFlipped(boolean flip) {
        this.flipped = flip;
    }

    public final void setColor(int color) {
        this.paint.setColor(color);
    }

    /**
     * Hit test for the text icon only, using the point mapped into local space.
     */
    public final boolean containsPoint(float x, float y) {
        if(this.bitmap!=null && this.bitmapFlipped!=null) {
            float[] pnt = this.toLocalPoint(this.matrix,x, y);
            if(pnt!=null) {
                if(this.textBounds.contains(pnt[0], pnt[1])) {
                    return true;
                }
            }
        }
        return false;
    }

    public final String getText() {
        return this.text;
    }

    public final int getColor() {
        return this.paint.getColor();
    }

    public final boolean isFlipped() {
        return this.flipped;
    }

    public final float getWidth() {
        // Returns the width of the text bounds; the density term subtracts zero.
        return this.bounds.rectWidth() - 0.0f*this.density;
    }

    public final float getHeight() {
        return this.bounds.rectHeight() - 0.0f*this.density;
    }
}
