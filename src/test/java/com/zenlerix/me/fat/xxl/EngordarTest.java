/*
 * Runs the real screens from Seleccion into PhotoConditions under Robolectric. A drawn face goes
 * back as the gallery result and is then tapped at its four features. The rating prompt is marked
 * as seen first, so the level button goes straight to PhotoConditions. The same face is fattened
 * at both levels to show that the levels differ.
 */
package com.zenlerix.me.fat.xxl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;

/** Picking a photo, marking eyes, mouth and chin, and the fattened face that DoFat writes. */
@RunWith(RobolectricTestRunner.class)
public class EngordarTest {

	@Rule
	public TemporaryFolder galeria = new TemporaryFolder();

	/**
	 * Paths under the app's external folder; they are absent at the start of every test, so output
	 * from one test can't satisfy another.
	 */
	private final File temp = Pantalla.archivo("Temp/Temp.png");
	private final File tempFat = Pantalla.archivo("Temp/TempFat.png");

	/** Seleccion (past its first tap) with the given button, then PhotoConditions' gallery button. */
	private PhotoConditions elegirFoto(String boton, int resultado) throws Exception {
		// primeraV false skips the rating prompt that SeleccionTest shows taking the first level
		// tap.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("primeraV", false).commit();
		Seleccion sel = Robolectric.setupActivity(Seleccion.class);
		Pantalla.pulsar(sel, boton);
		PhotoConditions pc = Robolectric
				.buildActivity(PhotoConditions.class, shadowOf(sel).getNextStartedActivity()).setup().get();
		Pantalla.pulsar(pc, "Gallery");
		IntentForResult pedida = shadowOf(pc).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pedida.intent.getAction());
		assertEquals("image/*", pedida.intent.getType());

		File foto = galeria.newFile();
		Pantalla.guardar(Pantalla.cara(), foto);
		// The data is a file URI of the drawn face, which the content resolver opens like a
		// gallery item.
		shadowOf(pc).receiveResult(pedida.intent, resultado, new Intent().setData(Uri.fromFile(foto)));
		// Runs work queued on the main looper, so the result has been handled and the marcar
		// layout is up before the caller looks at views.
		shadowOf(Looper.getMainLooper()).idle();
		return pc;
	}

	/** Taps at a point of the photo, on the screen where DoFat shows it. */
	private static void tocar(Activity activity, float x, float y) {
		View doFat = activity.findViewById(R.id.dofat);
		int[] pos = new int[2];
		doFat.getLocationInWindow(pos);
		// Assumes DoFat shows the 240-wide photo centred across and at its top: on a 480-wide view
		// at left 0, the point (95,130) lands at screen x = (480-240)/2 + 95 = 215.
		float sx = pos[0] + (doFat.getWidth() - 240) / 2 + x, sy = pos[1] + y;
		long t = SystemClock.uptimeMillis();
		View decor = activity.getWindow().getDecorView();
		// Dispatching from the decor view goes through normal touch routing to DoFat's listener,
		// which ignores the down and counts the up.
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, sx, sy, 0));
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, sx, sy, 0));
	}

	private Bitmap engordar(String boton) throws Exception {
		PhotoConditions pc = elegirFoto(boton, Activity.RESULT_OK);
		tocar(pc, 95, 130);
		// After one tap the prompt has moved on to puntos[1].
		assertEquals("Tap the right eye", ((TextView) pc.findViewById(R.id.indicacion)).getText().toString());
		tocar(pc, 145, 130);
		tocar(pc, 120, 200);
		// Three taps must not fatten anything yet.
		assertFalse(tempFat.exists());
		tocar(pc, 120, 260);

		assertEquals(Resultado.class.getName(),
				shadowOf(pc).getNextStartedActivity().getComponent().getClassName());
		assertTrue(pc.isFinishing());
		Bitmap fat = BitmapFactory.decodeFile(tempFat.getPath());
		// Deleted so that the second call in the same test can check again that it is absent
		// before the fourth tap.
		tempFat.delete();
		return fat;
	}

	@Test
	public void pickedImageIsWrittenAsTempPng() throws Exception {
		elegirFoto("Fat", Activity.RESULT_OK);
		Bitmap escrita = BitmapFactory.decodeFile(temp.getPath());
		assertTrue(escrita.sameAs(Pantalla.cara()));
	}

	@Test
	public void cancelledPickWritesNothingAndStays() throws Exception {
		PhotoConditions pc = elegirFoto("Fat", Activity.RESULT_CANCELED);
		assertFalse(temp.exists());
		assertFalse(pc.isFinishing());
		Pantalla.pulsar(pc, "Gallery");
	}

	@Test
	public void fourTapsWarpTheFaceAndExtraFatWarpsItOtherwise() throws Exception {
		Bitmap fat = engordar("Fat");
		Bitmap foto = BitmapFactory.decodeFile(temp.getPath());
		assertEquals(foto.getWidth(), fat.getWidth());
		assertEquals(foto.getHeight(), fat.getHeight());
		// More than 2000 of the 72000 pixels must change clearly.
		assertTrue(distintos(foto, fat) > 2000);
		// the taps land on the features only in the bitmap's coordinates: the face stays symmetric
		int asimetricos = 0;
		for (int y = 0; y < fat.getHeight(); y++) {
			for (int x = 0; x < fat.getWidth() / 2; x++) {
				// Only the left half is scanned, so each mirror pair is counted once, 36000 pairs
				// in all.
				asimetricos += fat.getPixel(x, y) == fat.getPixel(fat.getWidth() - 1 - x, y) ? 0 : 1;
			}
		}
		// Fewer than 500 of those 36000 pairs may differ.
		assertTrue(asimetricos < 500);

		Bitmap extra = engordar("Extra fat");
		// Extra fat must differ from Fat in more than 500 pixels.
		assertTrue(distintos(fat, extra) > 500);
	}

	/** Pixels whose colour differs clearly, beyond the RGB_565 rounding of TempFat.png. */
	private static int distintos(Bitmap a, Bitmap b) {
		int n = 0;
		for (int y = 0; y < a.getHeight(); y++) {
			for (int x = 0; x < a.getWidth(); x++) {
				int p = a.getPixel(x, y), q = b.getPixel(x, y);
				// Sums the absolute red, green and blue differences and ignores alpha: 0xFF90C060
				// against 0xFF94C464 gives 4 + 4 + 4 = 12, under the threshold of 40, so rounding
				// doesn't count.
				int d = Math.abs((p >> 16 & 0xFF) - (q >> 16 & 0xFF)) + Math.abs((p >> 8 & 0xFF) - (q >> 8 & 0xFF))
						+ Math.abs((p & 0xFF) - (q & 0xFF));
				if (d > 40) {
					n++;
				}
			}
		}
		return n;
	}
}
