package unnamed;

import android.graphics.Bitmap;

import com.obrara.imageframework.filter.FilterServiceStreet;

/**
 * The filter service's art filter engine, one per filtering thread, with its pixel buffers:
 * "posterize" (level = colour steps per channel) and "sketch" (dark edges on white).
 */
public class ArtFilterProcessor {
	private int[] pixels = new int[0];
	private int[] gray = new int[0];

	/**
	 * Sizes the working buffers for width x height pixels.
	 */
	public void init(int width, int height) {
		pixels = new int[width * height];
		gray = new int[width * height];
	}

	/**
	 * A new bitmap of the same size with the art filter applied, or the input itself for an unknown
	 * name.
	 */
	public static Bitmap apply(FilterServiceStreet service, Bitmap input, String name, int level) {
		ArtFilterProcessor engine = FilterServiceStreet.getEngine(service);
		int width = input.getWidth();
		int height = input.getHeight();
		if (engine.pixels.length < width * height) {
			engine.init(width, height);
		}
		int[] pixels = engine.pixels;
		input.getPixels(pixels, 0, width, 0, 0, width, height);

		if ("posterize".equals(name)) {
			int steps = Math.max(2, level);
			for (int i = 0; i < width * height; i++) {
				int p = pixels[i];
				pixels[i] = (p & 0xFF000000) | (posterize((p >> 16) & 0xFF, steps) << 16) | (posterize((p >> 8) & 0xFF, steps) << 8) | posterize(p & 0xFF, steps);
			}
		} else if ("sketch".equals(name)) {
			int[] gray = engine.gray;
			for (int i = 0; i < width * height; i++) {
				int p = pixels[i];
				gray[i] = (((p >> 16) & 0xFF) * 77 + ((p >> 8) & 0xFF) * 150 + (p & 0xFF) * 29) >> 8;
			}
			// Sobel gradient, inverted: flat areas turn white and edges dark.
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					int x0 = Math.max(x - 1, 0), x1 = Math.min(x + 1, width - 1);
					int y0 = Math.max(y - 1, 0) * width, y1 = Math.min(y + 1, height - 1) * width, row = y * width;
					int gx = gray[y0 + x1] + 2 * gray[row + x1] + gray[y1 + x1] - gray[y0 + x0] - 2 * gray[row + x0] - gray[y1 + x0];
					int gy = gray[y1 + x0] + 2 * gray[y1 + x] + gray[y1 + x1] - gray[y0 + x0] - 2 * gray[y0 + x] - gray[y0 + x1];
					int value = 255 - Math.min(255, (Math.abs(gx) + Math.abs(gy)) / 2);
					pixels[row + x] = (pixels[row + x] & 0xFF000000) | (value << 16) | (value << 8) | value;
				}
			}
		} else {
			return input;
		}

		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		output.setPixels(pixels, 0, width, 0, 0, width, height);
		return output;
	}

	private static int posterize(int value, int steps) {
		return Math.round(Math.round(value * (steps - 1) / 255f) * 255f / (steps - 1));
	}
}
