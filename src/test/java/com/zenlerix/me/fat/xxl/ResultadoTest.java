/*
 * Opens Resultado on a written Temp.png and a flat green TempFat.png with one skin-coloured pixel
 * at (120,150). It then presses buttons by label and checks the ImageView's bitmap and the saved
 * IMG_ file. The marked pixel lets the frame tests see the centre kept while the border changes,
 * and it gives each effect a known input colour.
 */
package com.zenlerix.me.fat.xxl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The result screen: saving, compare, frames, effects, reload, share, home and back. */
@RunWith(RobolectricTestRunner.class)
public class ResultadoTest {

	private Resultado res;
	private Bitmap fat;
	private File img;

	@Before
	public void abrir() throws Exception {
		// TempFat.png is what Resultado shows and copies; the original photo is written beside it.
		Pantalla.guardar(Pantalla.cara(), Pantalla.archivo("Temp/Temp.png"));
		fat = Bitmap.createBitmap(240, 300, Bitmap.Config.ARGB_8888);
		// A flat colour means any change at (0,0) or (1,150) comes only from an effect or a frame.
		fat.eraseColor(0xFF90C060);
		fat.setPixel(120, 150, 0xFFE0B090);
		Pantalla.guardar(fat, Pantalla.archivo("Temp/TempFat.png"));
		res = Robolectric.setupActivity(Resultado.class);
		// The saved name is IMG_ followed by eight and six digits, so it is found by pattern;
		// exactly one match means opening saves once.
		File[] guardadas = Pantalla.archivo("").listFiles((d, n) -> n.matches("IMG_\\d{8}_\\d{6}\\.png"));
		assertEquals(1, guardadas.length);
		img = guardadas[0];
	}

	private Bitmap mostrada() {
		// Called afresh for every check, since effects and frames replace the drawable.
		return ((BitmapDrawable) ((ImageView) res.findViewById(R.id.imgResult)).getDrawable()).getBitmap();
	}

	private Bitmap guardada() {
		return BitmapFactory.decodeFile(img.getPath());
	}

	@Test
	public void openingCopiesTempFatToImgFileAndShowsIt() throws Exception {
		assertArrayEquals(Files.readAllBytes(Pantalla.archivo("Temp/TempFat.png").toPath()),
				Files.readAllBytes(img.toPath()));
		assertTrue(mostrada().sameAs(fat));
		assertEquals("Image saved in /sdcard/FatFace/", ShadowToast.getTextOfLatestToast());
		// The first broadcast must be a media-scan request for the saved file, so it appears in
		// galleries.
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(img), scan.getData());
		// One child means the banner was added exactly once.
		assertEquals(1, ((LinearLayout) res.findViewById(R.id.hueco_banner)).getChildCount());
	}

	@Test
	public void compareTogglesTheOriginalOverTheResult() {
		View base = res.findViewById(R.id.imgBase);
		// imgBase starts gone, and each Compare press flips it.
		assertEquals(View.GONE, base.getVisibility());
		Pantalla.pulsar(res, "Compare");
		assertEquals(View.VISIBLE, base.getVisibility());
		Pantalla.pulsar(res, "Compare");
		assertEquals(View.GONE, base.getVisibility());
	}

	@Test
	public void effectsAndFramesPanelsToggleAndExcludeEachOther() {
		View efectos = res.findViewById(R.id.trans_efectos), marcos = res.findViewById(R.id.trans_marcos);
		Pantalla.pulsar(res, "Effects");
		assertEquals(View.VISIBLE, efectos.getVisibility());
		Pantalla.pulsar(res, "Frames");
		// Opening Frames hides Effects as INVISIBLE, not GONE, so the panel keeps its space.
		assertEquals(View.INVISIBLE, efectos.getVisibility());
		assertEquals(View.VISIBLE, marcos.getVisibility());
		Pantalla.pulsar(res, "Frames");
		assertEquals(View.INVISIBLE, marcos.getVisibility());
	}

	@Test
	public void framesDrawTheirBorderAndNoFrameDropsIt() {
		Pantalla.pulsar(res, "Frames");
		String[] marcos = { "Red", "Blue", "Green", "Gold" };
		int[] colores = { 0xFFC81E1E, 0xFF1E3CC8, 0xFF1EA03C, 0xFFDCAA14 };
		for (int i = 0; i < marcos.length; i++) {
			Pantalla.pulsar(res, marcos[i]);
			// Pixel (1,150) is on the left edge and must take the frame colour, while the centre
			// must keep the skin colour, so frames draw a border and don't tint the picture.
			assertEquals(marcos[i], colores[i], mostrada().getPixel(1, 150));
			assertEquals(0xFFE0B090, mostrada().getPixel(120, 150));
		}
		Pantalla.pulsar(res, "No frame");
		// No frame gives back the unframed bitmap pixel for pixel.
		assertTrue(mostrada().sameAs(fat));
	}

	@Test
	public void effectsRecolourEveryPixelFromTheFattenedImageAndNoneDropsThem() {
		Pantalla.pulsar(res, "Effects");
		int[] centro = new int[4];
		String[] efectos = { "Sepia", "B/W", "Cold", "Negative" };
		for (int i = 0; i < efectos.length; i++) {
			Pantalla.pulsar(res, efectos[i]);
			centro[i] = mostrada().getPixel(120, 150);
			assertEquals(efectos[i], fat.getWidth(), mostrada().getWidth());
			// The corner must change too, so each effect recolours the whole bitmap.
			assertFalse(efectos[i], mostrada().getPixel(0, 0) == fat.getPixel(0, 0));
		}
		int sepia = centro[0], gris = centro[1], frio = centro[2], negativo = centro[3];
		// With the Sepia weights, (224,176,144) gives (250,223,173), so red > green > blue.
		assertTrue(Color.red(sepia) > Color.green(sepia) && Color.green(sepia) > Color.blue(sepia));
		assertTrue(Color.red(gris) == Color.green(gris) && Color.green(gris) == Color.blue(gris));
		// For Cold, red becomes 224 × 0.5 = 112 and blue 144 × 1.1 + 70 ≈ 228.
		assertTrue(Color.blue(frio) > Color.red(frio));
		// An exact negative after three other effects shows that each effect starts from the
		// fattened image, not from the previous effect's output.
		assertEquals(0xFF1F4F6F, negativo);
		Pantalla.pulsar(res, "None");
		assertTrue(mostrada().sameAs(fat));
	}

	@Test
	public void reloadAfterAnEffectSharesTheFattenedImage() {
		Pantalla.pulsar(res, "Effects");
		Pantalla.pulsar(res, "Negative");
		// The Fat button reloads the fattened image and drops the effect.
		Pantalla.pulsar(res, "Fat");
		assertTrue(mostrada().sameAs(fat));
		Pantalla.pulsar(res, "Share");
		// Share writes whatever is shown, here the reloaded image, over the IMG_ file.
		assertTrue(guardada().sameAs(fat));
	}

	@Test
	public void shareWritesTheCurrentImageOverTheImgFileAndOpensAChooser() {
		Pantalla.pulsar(res, "Frames");
		Pantalla.pulsar(res, "Blue");
		Pantalla.pulsar(res, "Effects");
		Pantalla.pulsar(res, "Sepia");
		Pantalla.pulsar(res, "Share");

		// The file must match the framed, sepia-toned bitmap on screen, so Share keeps both
		// changes.
		assertTrue(guardada().sameAs(mostrada()));
		Intent chooser = shadowOf(res).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, and its stream is the IMG_
		// file's URI.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(img), send.getParcelableExtra(Intent.EXTRA_STREAM));
		// Sharing also closes the effects panel.
		assertEquals(View.INVISIBLE, res.findViewById(R.id.trans_efectos).getVisibility());
	}

	@Test
	public void homeSavesAndOpensMainActivity() {
		Pantalla.pulsar(res, "Frames");
		Pantalla.pulsar(res, "Gold");
		Pantalla.pulsar(res, "Home");
		// Home saves the framed image before leaving.
		assertTrue(guardada().sameAs(mostrada()));
		assertEquals(MainActivity.class.getName(),
				shadowOf(res).getNextStartedActivity().getComponent().getClassName());
		assertTrue(res.isFinishing());
	}

	@Test
	public void backOpensMainActivity() {
		// Back doesn't return to PhotoConditions, which has already finished; it opens a new
		// MainActivity.
		res.onBackPressed();
		assertEquals(MainActivity.class.getName(),
				shadowOf(res).getNextStartedActivity().getComponent().getClassName());
		assertTrue(res.isFinishing());
	}
}
