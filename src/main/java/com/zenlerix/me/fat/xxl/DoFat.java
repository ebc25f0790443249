package com.zenlerix.me.fat.xxl;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Warps a photo loaded from external storage with a 50 × 50 cell drawBitmapMesh. engordar runs a
 * fixed schedule of warp steps and saves the result.
 */
public class DoFat extends View {
	private static final int WIDTH = 50;
	private static final int HEIGHT = 50;
	private static final int COUNT = (WIDTH + 1) * (HEIGHT + 1);

	private Bitmap mBitmap;
	private Bitmap mBitmap1;
	private Bitmap mBitmapPerilla;
	private int mWidth;
	private int mHeight;

	private final Matrix mInverse = new Matrix();

	// variable to keep track of number of touches
	int cantToques = 0;

	// points of interest on face according to montage
	PointF puntoPerilla = new PointF();
	PointF puntoBarbilla = new PointF();
	PointF puntoBoca = new PointF();
	PointF puntoOjoIzq = new PointF();
	PointF puntoOjoDer = new PointF();

	// ranges for different facial features
	RectF rangoOjoIzq = new RectF();
	RectF rangoOjoDer = new RectF();
	RectF rangoBoca = new RectF();

	private final Matrix mMatrix = new Matrix();
	/**
	 * mOrig is the input of each warp step and mVerts is its output, copied back after every step.
	 * mOrigOrig keeps the mesh as it stood after the edge steps.
	 */
	private float[] mOrig = new float[COUNT * 2];
	private float[] mOrigOrig = new float[COUNT * 2];
	private float[] mVerts = new float[COUNT * 2];

	private SharedPreferences prefer;

	/**
	 * A vertex index maps to two floats, so index 51 goes to slots 102 (x) and 103 (y).
	 */
	private static void setXY(float[] array, int index, float x, float y) {
		array[index * 2 + 0] = x;
		array[index * 2 + 1] = y;
	}

	public DoFat(Context context) {
		super(context);
		prefer = PreferenceManager.getDefaultSharedPreferences(context);
		init();
	}

	public DoFat(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		prefer = PreferenceManager.getDefaultSharedPreferences(context);
		init();
	}

	public DoFat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		prefer = PreferenceManager.getDefaultSharedPreferences(context);
		init();
	}

	/**
	 * Copies the photo into the mutable ARGB_8888 bitmap that every mesh samples from.
	 */
	private void drawImageWithGrid(Bitmap image) {

		Canvas canvas = new Canvas(mBitmap);
		Paint paint = new Paint();

		canvas.drawBitmap(image, 0, 0, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(0x22FF0000);
	}

	/**
	 * cantToques is reset to 0, so both phases always run: steps 4–19 move the face edges and
	 * steps 20–59 move the mouth and chin. warp picks its mode from cantToques % 4 (0 left push, 1
	 * right push, 2 and 3 vertical), so each point below sits under a step with the matching
	 * remainder.
	 */
	public void engordar(PointF pOjoIzq, PointF pOjoDer, PointF pBoca,
			PointF pBarbilla) {

		Bitmap bmTemp = Bitmap.createBitmap(mBitmap.getWidth(),
				mBitmap.getHeight(), Bitmap.Config.RGB_565);
		Canvas can = new Canvas(bmTemp);
		Paint paint = new Paint();
		paint.setColor(0xFFFF0000);
		paint.setStrokeWidth(40);
		cantToques = 0;

		// recibe puntos de interes de la activity
		puntoOjoIzq = pOjoIzq;
		puntoOjoDer = pOjoDer;
		puntoBoca = pBoca;
		puntoBarbilla = pBarbilla;

		// define los rangos de los ojos
		rangoOjoIzq.left = puntoOjoIzq.x - mOrig[2] * 4.5f;
		rangoOjoIzq.top = puntoOjoIzq.y - mOrig[103] * 5;
		rangoOjoIzq.bottom = puntoOjoIzq.y + mOrig[103] * 1.75f;

		rangoOjoDer.right = puntoOjoDer.x + mOrig[2] * 5;
		rangoOjoDer.top = puntoOjoDer.y - mOrig[103] * 5;
		rangoOjoDer.bottom = puntoOjoDer.y + mOrig[103] * 1.50f;

		rangoOjoIzq.right = rangoOjoDer.right;
		rangoOjoDer.left = rangoOjoIzq.left;

		// define rango de la boca de forma aproximada
		rangoBoca.left = puntoOjoIzq.x - mOrig[2] * 1.68f;
		rangoBoca.right = puntoOjoDer.x + mOrig[2] * 1.68f;
		rangoBoca.top = puntoBoca.y - mOrig[103] * 2.5f;
		rangoBoca.bottom = puntoBoca.y + mOrig[103] * 2.5f;

		puntoPerilla.x = puntoBarbilla.x;
		// Halfway between chin and mouth: mouth y 300 and chin y 400 give 350.
		puntoPerilla.y = puntoBarbilla.y
				- (Math.abs(puntoBarbilla.y - puntoBoca.y) / 2);

		// estas columnas son los bordes de la cara
		if (cantToques < 20) {

			for (cantToques = 4; cantToques < 20; cantToques++) {

				// define donde se desplazara el punto de toque
				float x = 9999;
				float y = 9999;

				// parte izquierda de la cara
				if (cantToques == 4 || cantToques == 8 || cantToques == 16) {
					x = rangoBoca.left;
					y = puntoPerilla.y;
				} else if (cantToques == 5 || cantToques == 9
						|| cantToques == 17) {
					// parte derecha de la cara
					x = rangoBoca.right;
					y = puntoPerilla.y;
				} else if (cantToques == 6) {
					x = puntoOjoIzq.x;
					y = puntoPerilla.y;
				} else if (cantToques == 10) {
					x = puntoOjoDer.x;
					y = puntoPerilla.y;
				} else if (cantToques == 14 || cantToques == 18) {
					x = puntoPerilla.x;
					y = puntoPerilla.y;
				} else if (cantToques == 12) {
					x = puntoOjoIzq.x;
					y = (puntoOjoIzq.y + puntoBoca.y) / 2;
				} else if (cantToques == 13) {
					x = puntoOjoDer.x;
					y = (puntoOjoDer.y + puntoBoca.y) / 2;
				}

				warp(x, y);
				// Each step draws over the previous one on bmTemp, and the saved file is that
				// composite. mBitmap stays the unwarped photo.
				can.drawBitmapMesh(mBitmap, WIDTH, HEIGHT, mVerts, 0, null, 0,
						null);

				for (int i = 0; i < mVerts.length; i++) {
					mOrig[i] = mVerts[i];
				}
			}

			// guarda la malla con los bordes ya desplazados
			for (int i = 0; i < mOrigOrig.length; i++) {
				mOrigOrig[i] = mOrig[i];
			}
		}

		// estas columnas son la boca y barbilla
		if (cantToques >= 19) {
			cantToques = 20;
			// Widens by 2.25 cells per side, then by 0.12 cell on every step with remainder 0 or
			// 1. With 10 px cells that is 22.5 px, then 12 px more per side by step 59.
			rangoBoca.left -= mOrig[2] * 2.25f;
			rangoBoca.right += mOrig[2] * 2.25f;
			for (; cantToques < 60; cantToques++) {

				if (cantToques % 4 == 0)
					rangoBoca.left -= mOrig[2] * 0.12f;
				else if (cantToques % 4 == 1)
					rangoBoca.right += mOrig[2] * 0.12f;
				else if (cantToques % 4 == 2)
					rangoBoca.bottom += mOrig[103] * 0.07f;
				// define donde se desplazara el punto toque
				float x = 9999;
				float y = 9999;

				// primera columna barbilla izq
				if (cantToques == 24) {
					x = rangoBoca.left;
					y = puntoBarbilla.y;
				} else if (cantToques == 25) {
					// primera columna barbilla der
					x = rangoBoca.right;
					y = puntoBarbilla.y;
				} else if (cantToques == 30) {
					// segunda columna ojo izq
					x = puntoOjoIzq.x;
					y = puntoBarbilla.y;
				} else if (cantToques == 26) {
					// segunda columna ojo der
					x = puntoOjoDer.x;
					y = puntoBarbilla.y;
				} else if (cantToques == 42 || cantToques == 54
						|| cantToques == 58) {
					// tercera columna barbilla izq
					x = puntoBarbilla.x;
					y = puntoBarbilla.y + (Math.abs(puntoBarbilla.y - puntoPerilla.y));
				} else if (cantToques == 43 || cantToques == 51
						|| cantToques == 55) {
					// tercera columna barbilla der
					x = puntoBarbilla.x;
					y = puntoBarbilla.y;
				} else if (cantToques == 35 || cantToques == 39) {
					// tercera columna perilla izq y der
					x = puntoPerilla.x;
					y = puntoPerilla.y;
				} else if (cantToques == 48) {
					// cuarta columna comisura izquierda
					x = puntoOjoIzq.x;
					y = (puntoOjoIzq.y + puntoBoca.y) / 2;
				} else if (cantToques == 49) {
					// cuarta columna comisura derecha
					x = puntoOjoDer.x;
					y = (puntoOjoDer.y + puntoBoca.y) / 2;

				}

				warp(x, y);
				can.drawBitmapMesh(mBitmap, WIDTH, HEIGHT, mVerts, 0, null, 0,
						null);

				// evita que se rompa el dibujo de la perilla si los ojos estan
				// mal marcados
				if (puntoOjoDer.x == puntoOjoIzq.x) {
					puntoOjoDer.x = puntoOjoDer.x + 0.5f;
					puntoOjoIzq.x = puntoOjoIzq.x - 0.5f;
				}

				// dibuja perilla si toca en esa posicion
				if (cantToques == 59) {

					// The field is replaced by the scaled copy, so a later call rescales this copy
					// instead of the resource.
					mBitmapPerilla = Bitmap.createScaledBitmap(mBitmapPerilla,
							(int) Math.abs(puntoOjoIzq.x - puntoOjoDer.x),
							(int) Math.abs(puntoBarbilla.y - puntoPerilla.y),
							true);

					Paint p = new Paint();
					// MULTIPLY darkens the warped face under the goatee instead of covering it.
					p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
					p.setShader(new BitmapShader(mBitmapPerilla,
							Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

					// The top sits a quarter of the mouth-to-chin gap above the chin, so the
					// goatee is centred on it. Mouth 300 and chin 400 give height 50, drawn from
					// 375 to 425.
					can.drawBitmap(
							mBitmapPerilla,
							puntoOjoIzq.x,
							puntoBarbilla.y
									- (Math.abs(puntoPerilla.y - puntoBarbilla.y) / 2),
							p);
				}

				invalidate();

				for (int i = 0; i < mVerts.length; i++) {
					mOrig[i] = mVerts[i];
				}
			}
			try {
				// The FatFace/Temp directory must already exist. Otherwise the exception is only
				// printed and nothing is saved.
				FileOutputStream fos = new FileOutputStream(
						Environment.getExternalStorageDirectory()
								+ "/FatFace/Temp/TempFat.png");
				bmTemp.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Fits a size inside the screen while keeping its aspect ratio, and never enlarges a size that
	 * already fits. 1440 × 960 on a 1080 × 1920 screen gives ratios 1.33 and 0.5, so width binds
	 * and the result is 1080 × 720.
	 */
	public float[] escalarImg(float ancho, float alto){
		
		float nuevaAnchura=ancho/getResources().getDisplayMetrics().widthPixels;
		float nuevaAltura=alto/getResources().getDisplayMetrics().heightPixels;
		
		if(ancho>getResources().getDisplayMetrics().widthPixels || alto>getResources().getDisplayMetrics().heightPixels)
		if(nuevaAnchura>nuevaAltura){
			ancho=getResources().getDisplayMetrics().widthPixels;
			alto=(alto/nuevaAnchura);
		}else{
			alto=getResources().getDisplayMetrics().heightPixels;
			ancho=(ancho/nuevaAltura);
		}
				
		return new float[]{ancho,alto};
	}

	private void init() {

		setFocusable(true);

		// Temp.png must exist and decode. decodeFile returns null otherwise, and the size lookup
		// below throws.
		mBitmap1 = BitmapFactory
				.decodeFile(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/FatFace/Temp/Temp.png");
		mBitmapPerilla = BitmapFactory.decodeResource(getResources(),
				R.drawable.barbilla);
		
		// Scaled by scaledDensity before fitting: 400 × 300 at density 2 becomes 800 × 600.
		float[] medidas=escalarImg(mBitmap1.getWidth()*getResources().getDisplayMetrics().scaledDensity, 
				mBitmap1.getHeight()*getResources().getDisplayMetrics().scaledDensity);

		mBitmap1 = Bitmap.createScaledBitmap(mBitmap1, (int) medidas[0],
				(int) medidas[1], true);
		mBitmap = Bitmap.createBitmap(mBitmap1.getWidth(), mBitmap1.getHeight(),
				Bitmap.Config.ARGB_8888);

		mWidth = mBitmap.getWidth();
		mHeight = mBitmap.getHeight();

		drawImageWithGrid(mBitmap1);

		float w = mBitmap.getWidth(), h = mBitmap.getHeight();
		// construct our mesh
		int index = 0;
		// Row-major vertices are spread evenly over the bitmap, and all three arrays start
		// identical.
		for (int y = 0; y <= HEIGHT; y++) {
			float fy = h * y / HEIGHT;
			for (int x = 0; x <= WIDTH; x++) {
				float fx = w * x / WIDTH;
				setXY(mVerts, index, fx, fy);
				setXY(mOrig, index, fx, fy);
				setXY(mOrigOrig, index, fx, fy);
				index += 1;
			}
		}

		// escalarImg caps the width at the screen width, so this centring offset is never
		// negative.
		int xTranslate = (getResources().getDisplayMetrics().widthPixels-mBitmap.getWidth())/2;		
		mMatrix.setTranslate(xTranslate, 0f);
		mMatrix.invert(mInverse);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		canvas.drawColor(0x00000000);
		canvas.concat(mMatrix);
		// mVerts holds the last warp, so after engordar this shows the warped face.
		canvas.drawBitmapMesh(mBitmap, WIDTH, HEIGHT, mVerts, 0, null, 0, null);

		Paint paint = new Paint();
		paint.setColor(0x6600FF00);
		paint.setStrokeWidth(40);

	}

	/**
	 * Taps reach the touch listener in the bitmap's coordinates, through the inverse of mMatrix.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		event.transform(mInverse);
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int desiredWidth = mWidth;
		int desiredHeight = mHeight;

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width;
		int height;

		// Measure Width
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(desiredWidth, widthSize);
		} else {
			width = desiredWidth;
		}

		// Measure Height
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(desiredHeight, heightSize);
		} else {
			height = desiredHeight;
		}

		setMeasuredDimension(width, height);
	}

	// crea el efecto de ruido, desplazando alrededor de donde toca losde
	// moduladores que se pueden ajustar facilmente
	private void warp(float cx, float cy) {

		// Only vertices within K of (cx, cy) are displaced. K is width/2.5 for "fat" and width/1.8
		// for "extrafat" (200 and about 278 px at 500 px). Any other value leaves K at 0, so
		// nothing is displaced unless a remainder-3 step resets it.
		float K = 0.0f;
		String tipo = prefer.getString("tipo", "fat");

		if (tipo.equals("fat"))
			K = mBitmap.getWidth() / 2.5f;
		else if (tipo.equals("extrafat"))
			K = mBitmap.getWidth() / 1.8f;

		// src is mOrig itself, so the edge and chin edits below change mOrig before dst is
		// computed. xOriginal and yOriginal keep the values from before those edits.
		float[] src = mOrig;
		float[] dst = mVerts;
		final int WIDTH1 = WIDTH * 2;
		// A row is 102 floats. The skips are i % 102 == 0 (left column), (i - 100) % 102 == 0
		// (right column), i <= 100 (top row) and i >= length - 100 (bottom row). They also keep
		// src[i - 2] and src[i + 2] inside the current row.
		for (int i = 0; i < src.length; i += 2) {

			// no permite que la columna mas a la izquierda o derecha
			// de la malla se muevan
			if (i % (WIDTH1 + 2) == 0 || i <= WIDTH1
					|| i >= (src.length - WIDTH1) || (i - WIDTH1) % (WIDTH1 + 2) == 0) {
				continue;
			}

			float xOriginal = src[i + 0];
			float yOriginal = src[i + 1];

			float dx = Math.abs(cx - xOriginal);
			float dy = Math.abs(cy - yOriginal);

			float sq = dx * dx + dy * dy;

			float dist = FloatMath.sqrt(sq);

			// coof is 1 at the touch point, 0 at distance K and negative beyond it. oc is about
			// -0.21 at the centre and 0 at K, so a left push at the centre moves a vertex 1.75 -
			// 0.21 ≈ 1.54 cells.
			float coof = (K - dist) / K;
			float oc = (float) -Math.atan(2 * coof * Math.PI) * 0.15f;

			// las formulas sirven para determisanr cuan ancha sera la cara
			// toma encuenta la distancia entre los pixeles x de cada dibujo
			if (cantToques < 20) {
				// cara izquierda
				if (src[i + 0] < mBitmap.getWidth() / 2) {
					// no deja que se mueva si toca el ojo o zona de la boca
					if (!(xOriginal >= rangoOjoIzq.left
							&& xOriginal <= rangoOjoIzq.right
							&& yOriginal >= rangoOjoIzq.top && yOriginal <= rangoOjoIzq.bottom)
							&& !(xOriginal >= rangoBoca.left
									&& xOriginal <= rangoBoca.right
									&& yOriginal >= puntoOjoIzq.y && yOriginal <= rangoBoca.bottom)) {
						// mueve fila del borde si la distancia entre los
						// pixeles es mayor a cierto valor
						if (Math.abs(src[i + 0] - src[i - 2]) >= src[2] * 2.5f)
							src[i + 0] -= Math
									.abs((src[i + 2] - src[i + 0]) / 2.66f);
					}
				} else {
					// cara derecha
					// no deja que se mueva si toca el ojo o zona de la boca
					if (!(xOriginal >= rangoOjoDer.left
							&& xOriginal <= rangoOjoDer.right
							&& yOriginal >= rangoOjoDer.top && yOriginal <= rangoOjoDer.bottom)
							&& !(xOriginal >= rangoBoca.left
									&& xOriginal <= rangoBoca.right
									&& yOriginal >= puntoOjoDer.y && yOriginal <= rangoBoca.bottom)) {
						// mueve fila del borde si la distancia entre los
						// pixeles es mayor a cierto valor
						if (src[i + 2] - src[i + 0] >= src[2] * 2.5f)
							src[i + 0] += Math
									.abs((src[i + 2] - src[i + 0]) / 2.66f);
					}
				}

				// desciende la barbilla
				if ((cantToques >= 12)) {
					// src[i + 103] is the y of the vertex one row below. When the gap reaches 2.5
					// row heights it is reduced by 1.25 rows, and that edit carries into that
					// row's own turn.
					if (Math.abs(src[i + 1] - src[i + 103]) >= src[103] * 2.5f)
						src[i + 103] -= src[103] * 1.25f;
				}
			} else {
				// cara izquierda
				if (src[i + 0] < mBitmap.getWidth() / 2) {
					// mueve fila del borde si la distancia entre los
					// pixeles es mayor a cierto valor
					if (src[i + 0] - src[i - 2] >= src[2] * 2.75f)
						src[i + 0] -= Math
								.abs((src[i + 2] - src[i + 0]) / 2.5f);
				} else {
					// cara derecha
					// mueve fila del borde si la distancia entre los
					// pixeles es mayor a cierto valor
					if (src[i + 2] - src[i + 0] >= src[2] * 2.75f)
						src[i + 0] += Math
								.abs((src[i + 2] - src[i + 0]) / 2.5f);
				}
			}

			// modula la distancia entre la fila superior e inferior de la malla
			// y baja la barbilla de nuevo
			if ((cantToques == 19)) {
				if (Math.abs(src[i + 1] - src[i + 103]) >= src[103] * 2.5f)
					src[i + 103] -= Math.abs((src[i + 103] - src[i + 1]) / 2.66f);
			}

			// permite que las ultimas columnas de la malla se mueven
			// especialmente la de la barbilla y boca
			if (cantToques % 4 == 3)
				K = mBitmap.getWidth() / 5.0f;

			// The remainder-3 K of width/5 (100 px at 500) stays for the rest of the pass. coof
			// for the first vertex handled still used the earlier K.
			if (dist < K) {
				dst[i + 0] = xOriginal;
				dst[i + 1] = yOriginal;

				// para apartar la cara izquierda
				if (cantToques >= 4 && (cantToques % 4) == 0) {
					// afecta el cachete izquierdo por encima de la boca
					if (yOriginal < rangoBoca.bottom
							&& xOriginal > rangoBoca.right) {
						dst[i + 0] = xOriginal;
					}
					// coorige la malla si se sale del ojo izq o zona de la boca
					else if ((xOriginal >= rangoOjoIzq.left && xOriginal <= rangoOjoIzq.right
							&& yOriginal >= rangoOjoIzq.top && yOriginal <= rangoOjoIzq.bottom)
							|| (xOriginal >= rangoBoca.left
									&& xOriginal <= rangoBoca.right
									&& yOriginal >= puntoOjoIzq.y && yOriginal <= rangoBoca.bottom)) {
						// Eye and mouth zones take a smaller 0.75 factor so they shift less. In
						// phase 2, mouth-zone vertices return to their post-edge x.
						dst[i + 0] = mOrig[i + 0] - src[2] * 1
								* (0.75f * coof + oc);
						if ((cantToques > 19)
								&& (xOriginal >= rangoBoca.left
										&& xOriginal <= rangoBoca.right
										&& yOriginal >= puntoOjoIzq.y && yOriginal <= rangoBoca.bottom))
							dst[i + 0] = mOrigOrig[i + 0];
					} else
						dst[i + 0] = mOrig[i + 0] - src[2] * 1f
								* (1.75f * coof + oc);
				}

				// para apartar la cara derecha
				if (cantToques >= 5 && (cantToques % 4) == 1) {
					// afecta el cachete izquierdo por encima de la boca
					if (yOriginal < rangoBoca.bottom
							&& xOriginal < rangoBoca.left) {
						dst[i + 0] = xOriginal;
					}
					// coorige la malla si se sale del ojo derecho o zona de la
					// boca
					else if ((xOriginal >= rangoOjoDer.left && xOriginal <= rangoOjoDer.right
							&& yOriginal >= rangoOjoDer.top && yOriginal <= rangoOjoDer.bottom)
							|| (xOriginal >= rangoBoca.left
									&& xOriginal <= rangoBoca.right
									&& yOriginal >= puntoOjoDer.y && yOriginal <= rangoBoca.bottom)) {
						dst[i + 0] = mOrig[i + 0] + src[2] * 1
								* (0.75f * coof + oc);
						if ((cantToques > 19)
								&& (xOriginal >= rangoBoca.left
										&& xOriginal <= rangoBoca.right
										&& yOriginal >= puntoOjoDer.y && yOriginal <= rangoBoca.bottom))
							dst[i + 0] = mOrigOrig[i + 0];
					} else
						dst[i + 0] = mOrig[i + 0] + src[2] * 1f
								* (1.75f * coof + oc);
				}

				// modula la malla si llega a la altura de los ojos por
				// encima de la boca
				if (cantToques >= 6 && (cantToques % 4) == 2) {
					if (!(xOriginal >= rangoOjoDer.left && xOriginal <= rangoOjoDer.right
							&& yOriginal >= rangoOjoDer.top && yOriginal <= rangoOjoDer.bottom)
							&& !(xOriginal >= rangoBoca.left
									&& xOriginal <= rangoBoca.right
									&& yOriginal >= puntoOjoDer.y && yOriginal <= rangoBoca.bottom))
						dst[i + 1] = mOrig[i + 1] + src[103] * 1f
								* (1.25f * coof + oc);
					else if (xOriginal < puntoOjoIzq.x
							|| xOriginal > puntoOjoDer.x)
						dst[i + 1] = mOrig[i + 1] + src[103] * 0.5f
								* (0.75f * coof + oc);
					else
						dst[i + 1] = yOriginal;
				}

				// modula el suavisado de los borde de la malla
				if (cantToques >= 7 && (cantToques % 4) == 3) {
					if ((xOriginal >= rangoOjoDer.left
							&& xOriginal <= rangoOjoDer.right
							&& yOriginal >= rangoOjoDer.top && yOriginal <= rangoOjoDer.bottom)
							|| (xOriginal >= rangoBoca.left
									&& xOriginal <= rangoBoca.right
									&& yOriginal >= puntoOjoDer.y && yOriginal <= rangoBoca.bottom))
						dst[i + 1] = yOriginal;
					else
						dst[i + 1] = mOrig[i + 1] - src[103] * 1f
								* (1.25f * coof + oc);
				}

				// modula el suavisado de los borde de la malla
				if (cantToques == 59) {
					// At step 59, vertices above the chin take back their post-edge y.
					if ((yOriginal < puntoBarbilla.y))
						dst[i + 1] = mOrigOrig[i + 1];
				}
				
				// evita que la malla se desplace mas del ancho de su bitmap
				if (dst[i + 0] < 0) {
					// Keeps x within the bitmap width, while y is only capped at the height.
					dst[i + 0] = 0;
				}
				
				if (dst[i + 0] > mBitmap.getWidth()) {
					dst[i + 0] = mBitmap.getWidth();
				}
				
				if (dst[i + 1] > mBitmap.getHeight()) {
					dst[i + 1] = mBitmap.getHeight();
				}

			} else {
				dst[i + 0] = xOriginal;
				dst[i + 1] = yOriginal;
			}
		}
	}
}
