package com.obrara.imageframework.filter;

/**
 * A point of a tone curve, input x to output y, both 0..255.
 */
public class CurvesPoint {
	public int x;
	public int y;

	public CurvesPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * True when the curve changes nothing: no curve, or every point on the diagonal.
	 */
	public static boolean isIdentity(CurvesPoint[] curve) {
		if (curve == null) {
			return true;
		}
		for (CurvesPoint point : curve) {
			if (point.x != point.y) {
				return false;
			}
		}
		return true;
	}
}
