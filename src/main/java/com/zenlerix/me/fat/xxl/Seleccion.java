/*
 * Lets the user pick the fat or extra-fat variant and passes the choice to PhotoConditions through
 * the default shared preferences under "tipo". The first tap on either button ever opens the
 * rating prompt instead and records nothing else, so the user must tap again to go on.
 */
package com.zenlerix.me.fat.xxl;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;

public class Seleccion extends Anuncios {

	/**
	 * prefer and prefe both point at the same default preferences file.
	 */
	SharedPreferences prefer;
	private SharedPreferences prefe;
	private LinearLayout banner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.seleccionla);

		prefer = PreferenceManager.getDefaultSharedPreferences(this);

	     banner = (LinearLayout)findViewById(R.id.hueco_banner);
		llamadaPubliIntest();
		llamadaPubliBanner(banner);

	}

	public void doFat(View v) {
		prefe = PreferenceManager.getDefaultSharedPreferences(this);
		// primeraV defaults to true. It is committed as false before the dialog opens, so the
		// prompt appears only once across launches.
		if (prefe.getBoolean("primeraV", true)) {
			prefe.edit().putBoolean("primeraV", false).commit();
			lanza_dialogo_per();
		} else {
			Intent i = new Intent(this, PhotoConditions.class);
			// commit writes synchronously, so the choice is stored before this activity finishes.
			prefer.edit().putString("tipo", "fat").commit();
			startActivity(i);
			finish();
		}

	}

	public void doExtraFat(View v) {
		prefe = PreferenceManager.getDefaultSharedPreferences(this);
		if (prefe.getBoolean("primeraV", true)) {
			prefe.edit().putBoolean("primeraV", false).commit();
			lanza_dialogo_per();
		} else {
			Intent i = new Intent(this, PhotoConditions.class);
			prefer.edit().putString("tipo", "extrafat").commit();
			startActivity(i);
			finish();
		}
	}

	public void lanza_dialogo_per() {
		Intent i = new Intent(this, StarsDialogo.class);
		startActivity(i);
	}

	@Override
	public void onBackPressed() {

		Intent i = new Intent(this, MainActivity.class);
		startActivity(i);
		finish();

	}

	@Override
	protected void onStart() {
	
		super.onStart();

		// Get an Analytics tracker to report app starts
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
