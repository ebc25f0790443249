/*
 * Shows activity_main, whose Start button (as the tests press it) calls doEmpezar to move on to
 * Seleccion.
 */
package com.zenlerix.me.fat.xxl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Home screen, opened by the launcher and by going back or home from Seleccion and Resultado.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	public void doEmpezar(View v) {
		Intent i = new Intent(this, Seleccion.class);
		startActivity(i);
		// Finishing takes the home screen off the back stack, which is why Seleccion's and
		// Resultado's back open a new MainActivity.
		finish();
	}
}
