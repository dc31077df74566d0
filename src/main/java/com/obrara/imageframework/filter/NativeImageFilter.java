package com.obrara.imageframework.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.ByteBuffer;

/**
 * Colour operations on an image held as four bytes per pixel, as Bitmap.copyPixelsToBuffer writes
 * it. Alpha is left as it is. Each operation reads and writes by index, so the buffer's position
 * does not move.
 */
public class NativeImageFilter {
	/**
	 * Byte offsets of red and blue within a pixel: the platform's native order puts red first on
	 * Android and blue first on desktop hosts.
	 */
	private static final int RED;
	private static final int BLUE;

	static {
		Bitmap probe = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		probe.eraseColor(Color.RED);
		ByteBuffer pixel = ByteBuffer.allocate(4);
		probe.copyPixelsToBuffer(pixel);
		probe.recycle();
		RED = (pixel.get(0) & 0xFF) == 0xFF ? 0 : 2;
		BLUE = 2 - RED;
	}

	public static ByteBuffer allocByteBuffer(int size) {
		return ByteBuffer.allocateDirect(size);
	}

	/**
	 * The memory goes with the last reference; the buffer is only emptied here.
	 */
	public static void freeByteBuffer(ByteBuffer buffer) {
		if (buffer != null) {
			buffer.clear();
		}
	}

	public static void grayProcessing(ByteBuffer buffer, int width, int height) {
		for (int i = 0; i < width * height * 4; i += 4) {
			byte gray = (byte) luma(buffer, i);
			buffer.put(i, gray).put(i + 1, gray).put(i + 2, gray);
		}
	}

	/**
	 * Each channel goes through its own table, then through the table of all channels.
	 */
	public static void curveProcessing(ByteBuffer buffer, int width, int height, short[] all, short[] red, short[] green, short[] blue) {
		for (int i = 0; i < width * height * 4; i += 4) {
			buffer.put(i + RED, (byte) all[red[buffer.get(i + RED) & 0xFF]]);
			buffer.put(i + 1, (byte) all[green[buffer.get(i + 1) & 0xFF]]);
			buffer.put(i + BLUE, (byte) all[blue[buffer.get(i + BLUE) & 0xFF]]);
		}
	}

	/**
	 * 0 gives gray, 1 the image as it is, 2 colours twice as far from gray.
	 */
	public static void saturationProcessing(ByteBuffer buffer, int width, int height, float saturation) {
		for (int i = 0; i < width * height * 4; i += 4) {
			int gray = luma(buffer, i);
			for (int channel = i; channel < i + 3; channel++) {
				buffer.put(channel, clamp(gray + ((buffer.get(channel) & 0xFF) - gray) * saturation));
			}
		}
	}

	/**
	 * -100 takes 255 off every channel and 100 adds 255.
	 */
	public static void brightnessProcessing(ByteBuffer buffer, int width, int height, int brightness) {
		for (int i = 0; i < width * height * 4; i += 4) {
			for (int channel = i; channel < i + 3; channel++) {
				buffer.put(channel, clamp((buffer.get(channel) & 0xFF) + brightness * 2.55));
			}
		}
	}

	/**
	 * Moves each channel away from (above 1) or towards (below 1) the middle value 128.
	 */
	public static void contrastProcessing(ByteBuffer buffer, int width, int height, double contrast) {
		for (int i = 0; i < width * height * 4; i += 4) {
			for (int channel = i; channel < i + 3; channel++) {
				buffer.put(channel, clamp(((buffer.get(channel) & 0xFF) - 128) * contrast + 128));
			}
		}
	}

	/**
	 * Overlay blend of texture onto buffer, mixed in by alpha (0..255).
	 */
	public static void textureProcessing(ByteBuffer buffer, ByteBuffer texture, int width, int height, int alpha) {
		for (int i = 0; i < width * height * 4; i += 4) {
			for (int channel = i; channel < i + 3; channel++) {
				int base = buffer.get(channel) & 0xFF;
				int blend = texture.get(channel) & 0xFF;
				int overlay = base < 128 ? 2 * base * blend / 255 : 255 - 2 * (255 - base) * (255 - blend) / 255;
				buffer.put(channel, clamp(base + (overlay - base) * alpha / 255.0));
			}
		}
	}

	private static int luma(ByteBuffer buffer, int i) {
		return ((buffer.get(i + RED) & 0xFF) * 77 + (buffer.get(i + 1) & 0xFF) * 150 + (buffer.get(i + BLUE) & 0xFF) * 29) >> 8;
	}

	private static byte clamp(double value) {
		return (byte) Math.max(0, Math.min(255, Math.round(value)));
	}
}
