package com.obrara.imageframework.filter;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import unnamed.FilterCreator;

/**
 * The settings of one photo filter, applied by the filter service in this order: art filter, gray,
 * curves, saturation, brightness, contrast, vignette, texture, frame.
 */
public class Filter implements Parcelable {
	public static final Parcelable.Creator CREATOR = new FilterCreator();

	/** Tone curves: all channels, red, green, blue. Null leaves the channel as it is. */
	public CurvesPoint[] allCurve, redCurve, greenCurve, blueCurve;
	/** Brightness, -100..100. */
	public int brightness = 0;
	/** Contrast, 0.5..1.5. */
	public double contrast = 1.0;
	/** Saturation, 0..2. */
	public float saturation = 1.0f;
	/** Vignette image (drawable vignetting_ + vignette) and its alpha. */
	public String vignette;
	public int vignetteAlpha = 0xFF;
	/** Texture image (drawable texture_ + texture) and its alpha. */
	public String texture;
	public int textureAlpha = 0xFF;
	/** Frame image (drawable frame_ + frame). */
	public String frame;
	/** Gray scale. */
	public boolean gray;
	/** Art filter. */
	public ArtFilter artFilter = new ArtFilter();
	/** The texture is blended with PorterDuff OVERLAY instead of drawn over. */
	public boolean textureOverlay;

	/**
	 * An art filter by name with its level.
	 */
	public static class ArtFilter {
		public String name;
		public int level;

		public int getLevel() {
			return level;
		}
	}

	public Filter() {
	}

	public Filter(Parcel in) {
		allCurve = readCurve(in);
		redCurve = readCurve(in);
		greenCurve = readCurve(in);
		blueCurve = readCurve(in);
		brightness = in.readInt();
		contrast = in.readDouble();
		saturation = in.readFloat();
		vignette = in.readString();
		vignetteAlpha = in.readInt();
		texture = in.readString();
		textureAlpha = in.readInt();
		frame = in.readString();
		gray = in.readInt() != 0;
		artFilter.name = in.readString();
		artFilter.level = in.readInt();
		textureOverlay = in.readInt() != 0;
	}

	/** Art filters work on a smaller image. */
	public boolean hasArtFilter() {
		return !TextUtils.isEmpty(artFilter.name);
	}

	public boolean isTextureOverlay() {
		return textureOverlay;
	}

	public boolean hasVignette() {
		return !TextUtils.isEmpty(vignette);
	}

	public boolean hasTexture() {
		return !TextUtils.isEmpty(texture);
	}

	public boolean hasFrame() {
		return !TextUtils.isEmpty(frame);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		writeCurve(out, allCurve);
		writeCurve(out, redCurve);
		writeCurve(out, greenCurve);
		writeCurve(out, blueCurve);
		out.writeInt(brightness);
		out.writeDouble(contrast);
		out.writeFloat(saturation);
		out.writeString(vignette);
		out.writeInt(vignetteAlpha);
		out.writeString(texture);
		out.writeInt(textureAlpha);
		out.writeString(frame);
		out.writeInt(gray ? 1 : 0);
		out.writeString(artFilter.name);
		out.writeInt(artFilter.level);
		out.writeInt(textureOverlay ? 1 : 0);
	}

	private static CurvesPoint[] readCurve(Parcel in) {
		int count = in.readInt();
		if (count < 0) {
			return null;
		}
		CurvesPoint[] curve = new CurvesPoint[count];
		for (int index = 0; index < count; index++) {
			curve[index] = new CurvesPoint(in.readInt(), in.readInt());
		}
		return curve;
	}

	private static void writeCurve(Parcel out, CurvesPoint[] curve) {
		out.writeInt(curve == null ? -1 : curve.length);
		if (curve != null) {
			for (CurvesPoint point : curve) {
				out.writeInt(point.x);
				out.writeInt(point.y);
			}
		}
	}
}
