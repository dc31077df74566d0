/*
 * TextView that breaks and draws its own lines. layoutText splits the text with Paint.breakText
 * into at most maxLineCount lines that fit the padded width, and onDraw paints those lines one
 * line height apart instead of the base TextView drawing. Measuring, text changes and width
 * changes all rerun the split, and a measured height of zero is replaced by one computed from the
 * line count.
 */
package th.co.lorlelin.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DebugLog;

/**
 * Text View ใช้กับ ความสูงของ text ไม่คงที่ เช่น ใน device ที่รองรับแต่ละภาษาได้ไม่เหมือนกัน
 *
 */
public class CTextView extends TextView {

	private Paint paint;
	private int wrapWidth = 0;
	private int maxLineCount = 1;

	private List<String> lines = new ArrayList<String>();

	public CTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CTextView(Context context) {
		super(context);
	}

	/**
	 * Returns the height plus vertical padding, adding one line height per produced line only when
	 * the given height is 0. Example: height 0, two lines of 40 px and padding 8 and 8 give 96. A
	 * width of 0 or less leaves the old lines untouched.
	 */
	private int layoutText(String text, int width, int height) {
		paint = getPaint();
		paint.setColor(getTextColors().getDefaultColor());
		paint.setTextSize(getTextSize());

		if (width > 0) {
			wrapWidth = width - getPaddingLeft() - getPaddingRight();
			lines.clear();

			int lineHeaight = 0;
			int newHeight = height;
			String remaining = text;
			for (int i = 0; i < maxLineCount; i++) {
				// breakText counts the characters that fit in wrapWidth; once remaining is empty
				// it returns 0, so later iterations add nothing.
				int index = paint.breakText(remaining, true, wrapWidth, null);
				if (index > 0) {
					lines.add(remaining.substring(0, index));
					remaining = remaining.substring(index);

					if (height == 0) {
						lineHeaight = getLineHeight();
						newHeight += lineHeaight;
					}
				}
			}
			height = newHeight;
		}
		height += getPaddingTop() + getPaddingBottom();
		return height;
	}

	protected void onDraw(Canvas canvas) {
		// The first baseline sits one line height below the top padding.
		float y = getPaddingTop() + getLineHeight();
		for (String line : lines) {
			canvas.drawText(line, getPaddingLeft(), y, paint);
			y += getLineHeight();
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);

		int l = layoutText(getText().toString(), w, h);
		// An exact height from the spec is kept; only zero is replaced by the computed one.
		h = h == 0 ? l : h;

		// With debug logging enabled, a height above 1000 leaves super.onMeasure's size in place.
		if (!DebugLog.enabled || (h <= 1000)) {
			setMeasuredDimension(w, h);
		}
	}

	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		layoutText(text.toString(), getWidth(), getHeight());
	};

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw) {
			layoutText(getText().toString(), w, h);
		}
	}

	public void setCustomMaxLine(int maxLine) {
		this.maxLineCount = maxLine;
	}

}
