package Catalano.Imaging.Filters;

import Catalano.Imaging.FastBitmap;

/**
 * Small replacement for the Catalano imaging framework's Sepia filter, which Maven Central doesn't
 * serve: tints every pixel brown with the usual sepia weights.
 */
public class Sepia {

	public void applyInPlace(FastBitmap fastBitmap) {
		int[] pixels = fastBitmap.getData();
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			int r = (p >> 16) & 0xFF, g = (p >> 8) & 0xFF, b = p & 0xFF;
			// These weights differ from Catalano's Sepia, which tints through the YIQ colour
			// space.
			int rs = Math.min(255, (393 * r + 769 * g + 189 * b) / 1000);
			int gs = Math.min(255, (349 * r + 686 * g + 168 * b) / 1000);
			int bs = Math.min(255, (272 * r + 534 * g + 131 * b) / 1000);
			pixels[i] = (p & 0xFF000000) | (rs << 16) | (gs << 8) | bs;
		}
	}
}
