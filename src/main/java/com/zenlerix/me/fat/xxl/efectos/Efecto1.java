/*
 * Recolours a bitmap by drawing it through a colour-matrix filter onto a new ARGB_8888 canvas; a
 * subclass only passes its own 4x5 matrix through the protected constructor.
 */
package com.zenlerix.me.fat.xxl.efectos;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Negative: each colour channel of every pixel is inverted, alpha kept. Efecto2 reuses the drawing
 * with a matrix of its own.
 */
public class Efecto1 {

	private final ColorMatrix matriz;

	public Efecto1() {
		// Rows give R, G, B, A in turn; each colour row is -1 times its channel plus 255, so
		// 0xFFE0B090 becomes 0xFF1F4F6F, and the alpha row copies alpha.
		this(new float[] { -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0 });
	}

	protected Efecto1(float[] matriz) {
		this.matriz = new ColorMatrix(matriz);
	}

	/**
	 * Returns a new bitmap of the same size; the input stays unchanged.
	 */
	public Bitmap transform(Bitmap bit) {
		Bitmap res = Bitmap.createBitmap(bit.getWidth(), bit.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matriz));
		new Canvas(res).drawBitmap(bit, 0, 0, paint);
		return res;
	}
}
