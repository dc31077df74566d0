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
	public CurvesPoint[] a, b, c, d;
	/** Brightness, -100..100. */
	public int e = 0;
	/** Contrast, 0.5..1.5. */
	public double f = 1.0;
	/** Saturation, 0..2. */
	public float g = 1.0f;
	/** Vignette image (drawable vignetting_h) and its alpha. */
	public String h;
	public int i = 0xFF;
	/** Texture image (drawable texture_j) and its alpha. */
	public String j;
	public int k = 0xFF;
	/** Frame image (drawable frame_l). */
	public String l;
	/** Gray scale. */
	public boolean m;
	/** Art filter. */
	public ArtFilter n = new ArtFilter();
	/** The texture is blended with PorterDuff OVERLAY instead of drawn over. */
	public boolean o;

	/**
	 * An art filter by name (a) with its level (b).
	 */
	public static class ArtFilter {
		public String a;
		public int b;

		public int a() {
			return b;
		}
	}

	public Filter() {
	}

	public Filter(Parcel in) {
		a = readCurve(in);
		b = readCurve(in);
		c = readCurve(in);
		d = readCurve(in);
		e = in.readInt();
		f = in.readDouble();
		g = in.readFloat();
		h = in.readString();
		i = in.readInt();
		j = in.readString();
		k = in.readInt();
		l = in.readString();
		m = in.readInt() != 0;
		n.a = in.readString();
		n.b = in.readInt();
		o = in.readInt() != 0;
	}

	/** Art filters work on a smaller image. */
	public boolean a() {
		return !TextUtils.isEmpty(n.a);
	}

	public boolean b() {
		return o;
	}

	public boolean c() {
		return !TextUtils.isEmpty(h);
	}

	public boolean d() {
		return !TextUtils.isEmpty(j);
	}

	public boolean e() {
		return !TextUtils.isEmpty(l);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		writeCurve(out, a);
		writeCurve(out, b);
		writeCurve(out, c);
		writeCurve(out, d);
		out.writeInt(e);
		out.writeDouble(f);
		out.writeFloat(g);
		out.writeString(h);
		out.writeInt(i);
		out.writeString(j);
		out.writeInt(k);
		out.writeString(l);
		out.writeInt(m ? 1 : 0);
		out.writeString(n.a);
		out.writeInt(n.b);
		out.writeInt(o ? 1 : 0);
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
