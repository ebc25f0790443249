/*
 * Lets the tests act like a user: pulsar finds a Button by its visible text with a depth-first
 * walk of the view tree, and guardar writes PNGs after creating their folder. cara draws a face
 * that is symmetric about x = 120, with feature points that the tap tests reuse.
 */
package com.zenlerix.me.fat.xxl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;

/** Test helpers: a drawn face, the app's files, pressing a button by its word, saving a screen. */
final class Pantalla {

	/** The app's file under <external storage>/FatFace, which Robolectric makes anew for each test. */
	static File archivo(String nombre) {
		// An empty name gives the FatFace folder itself, which ResultadoTest lists.
		return new File(Environment.getExternalStorageDirectory(), "FatFace/" + nombre);
	}

	/** A 240 x 300 photo: skin oval on blue, eyes at (95,130) and (145,130), mouth (120,200), chin (120,260). */
	static Bitmap cara() {
		Bitmap bmp = Bitmap.createBitmap(240, 300, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		Paint p = new Paint();
		c.drawColor(0xFF80A0E0);
		p.setColor(0xFFE0B090);
		// The oval spans x 50 to 190, so it is centred on x = 120 like the eyes and mouth.
		c.drawOval(50, 60, 190, 280, p);
		p.setColor(0xFF202020);
		c.drawCircle(95, 130, 10, p);
		c.drawCircle(145, 130, 10, p);
		p.setColor(0xFFC02020);
		c.drawRect(95, 195, 145, 205, p);
		return bmp;
	}

	static void guardar(Bitmap bmp, File file) throws Exception {
		// Every caller passes a path with a parent folder; a bare name would give a null parent
		// here.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Presses the button that shows the given word, as a user would. */
	static void pulsar(Activity activity, String palabra) {
		Button b = buscar(activity.getWindow().getDecorView(), palabra);
		if (b == null) {
			// Failing here keeps a renamed or missing button from passing as a silent no-op.
			throw new AssertionError("no button " + palabra);
		}
		b.performClick();
	}

	private static Button buscar(View v, String palabra) {
		// contentEquals compares the whole text exactly, so case and spacing must match the label.
		if (v instanceof Button && palabra.contentEquals(((Button) v).getText())) {
			return (Button) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				// Depth-first in child order: if two buttons show the same word, the first one
				// found wins.
				Button b = buscar(((ViewGroup) v).getChildAt(i), palabra);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/** Draws the activity's screen into target/<nombre>.png for a person to look at. */
	static void captura(Activity activity, String nombre) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// The decor must be laid out, because a zero width or height makes createBitmap throw.
		Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bmp));
		// target is resolved against the working directory the tests run in.
		guardar(bmp, new File("target", nombre + ".png"));
	}
}
