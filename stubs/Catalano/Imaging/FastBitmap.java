package Catalano.Imaging;

import android.graphics.Bitmap;

/**
 * Small replacement for the Catalano imaging framework's FastBitmap, which Maven Central doesn't
 * serve: a copy of a bitmap's ARGB pixels that filters change in place.
 */
public class FastBitmap {

	private final int width;
	private final int height;
	private final int[] pixels;

	/**
	 * Takes its own copy of the pixels, so the given bitmap stays unchanged.
	 */
	public FastBitmap(Bitmap bitmap) {
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
	}

	/**
	 * The ARGB pixels, row by row, for filters to read and change.
	 */
	public int[] getData() {
		return pixels;
	}

	/**
	 * Each pixel takes its luminance in all three channels; alpha is kept.
	 */
	public void toGrayscale() {
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			int gris = (299 * ((p >> 16) & 0xFF) + 587 * ((p >> 8) & 0xFF) + 114 * (p & 0xFF)) / 1000;
			pixels[i] = (p & 0xFF000000) | (gris << 16) | (gris << 8) | gris;
		}
	}

	/**
	 * Greys are kept as three equal channels, so they already are RGB.
	 */
	public void toRGB() {
	}

	public Bitmap toBitmap() {
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}
}
