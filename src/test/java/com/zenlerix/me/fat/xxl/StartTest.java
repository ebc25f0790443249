/*
 * Builds whichever activity the manifest's launcher intent names, so a change of launcher activity
 * is caught here, and saves its screen for a person to inspect.
 */
package com.zenlerix.me.fat.xxl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the launcher does and saves its screen as target/screen.png. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsHomeWhoseButtonOpensSeleccion() throws Exception {
		Intent lanzar = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.zenlerix.me.fat.xxl");
		Activity home = Robolectric.buildActivity(
				Class.forName(lanzar.getComponent().getClassName()).asSubclass(Activity.class), lanzar)
				.setup().get();
		// Captured after setup, when the decor has a size.
		Pantalla.captura(home, "screen");

		Pantalla.pulsar(home, "Start");
		assertEquals(Seleccion.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
