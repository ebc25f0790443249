/*
 * Reaches Seleccion as a user does, through MainActivity's Start button, and replays each recorded
 * intent into a real activity. The first level tap of a fresh install opens the StarsDialogo
 * rating prompt instead of storing a level. Later taps store tipo in the default shared
 * preferences and open PhotoConditions.
 */
package com.zenlerix.me.fat.xxl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Choosing the fat level, the one-time rating prompt, and back to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SeleccionTest {

	private Seleccion abrirDesdeHome() {
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		Pantalla.pulsar(home, "Start");
		// Building from the recorded intent gives Seleccion exactly what MainActivity sent.
		return Robolectric.buildActivity(Seleccion.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
	}

	@Test
	public void firstTapEverOpensRatingPromptAndStoresNothing() {
		Seleccion sel = abrirDesdeHome();
		Pantalla.pulsar(sel, "Fat");

		assertEquals(StarsDialogo.class.getName(),
				shadowOf(sel).getNextStartedActivity().getComponent().getClassName());
		// tipo stays unset, so the first tap chooses no level.
		assertNull(PreferenceManager.getDefaultSharedPreferences(sel).getString("tipo", null));
		// Seleccion stays open under the prompt, so the next tap lands on it.
		assertFalse(sel.isFinishing());
	}

	@Test
	public void laterTapsStoreTipoAndOpenPhotoConditions() {
		Seleccion sel = abrirDesdeHome();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(sel);
		Pantalla.pulsar(sel, "Extra fat");
		// Takes the prompt's intent off the queue, so the next check sees the PhotoConditions
		// start.
		shadowOf(sel).getNextStartedActivity();

		Pantalla.pulsar(sel, "Fat");
		// Labels map to stored values: Fat to fat, Extra fat to extrafat.
		assertEquals("fat", prefs.getString("tipo", null));
		assertEquals(PhotoConditions.class.getName(),
				shadowOf(sel).getNextStartedActivity().getComponent().getClassName());

		// A new Seleccion goes straight on, so the first-tap state lives in the preferences, not
		// in the instance.
		sel = abrirDesdeHome();
		Pantalla.pulsar(sel, "Extra fat");
		assertEquals("extrafat", prefs.getString("tipo", null));
		assertEquals(PhotoConditions.class.getName(),
				shadowOf(sel).getNextStartedActivity().getComponent().getClassName());
		// Moving on finishes Seleccion, unlike the prompt on the first tap.
		assertTrue(sel.isFinishing());
	}

	@Test
	public void backOpensMainActivity() {
		Seleccion sel = abrirDesdeHome();
		sel.onBackPressed();
		assertEquals(MainActivity.class.getName(),
				shadowOf(sel).getNextStartedActivity().getComponent().getClassName());
		assertTrue(sel.isFinishing());
	}

	@Test
	public void ratingPromptRateOpensStoreAndNoCloses() {
		Seleccion sel = abrirDesdeHome();
		Pantalla.pulsar(sel, "Fat");
		Intent abrir = shadowOf(sel).getNextStartedActivity();

		StarsDialogo stars = Robolectric.buildActivity(StarsDialogo.class, abrir).setup().get();
		Pantalla.pulsar(stars, "Rate");
		Intent market = shadowOf(stars).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The store URI names the app's own package.
		assertEquals("market://details?id=com.zenlerix.me.fat.xxl", market.getDataString());
		assertTrue(stars.isFinishing());

		// checkActivities(true) makes starting an activity with no handler throw, as on a device
		// without a store; the prompt must still close.
		shadowOf(stars.getApplication()).checkActivities(true);
		// The recorded prompt intent is replayed for a fresh prompt.
		stars = Robolectric.buildActivity(StarsDialogo.class, abrir).setup().get();
		Pantalla.pulsar(stars, "Rate");
		assertTrue("no store installed: the prompt just closes", stars.isFinishing());

		stars = Robolectric.buildActivity(StarsDialogo.class, abrir).setup().get();
		Pantalla.pulsar(stars, "No");
		assertTrue(stars.isFinishing());
		// No starts nothing.
		assertNull(shadowOf(stars).getNextStartedActivity());
	}
}
