/*
 * Shows a rating prompt whose text and button labels come from string resources. Rate opens this
 * app's store page and closes the prompt; no closes it.
 */
package com.zenlerix.me.fat.xxl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class StarsDialogo extends Activity implements OnClickListener {

	private String contenido = "";
	private TextView tituloView;
	private TextView contenidoView;
	private String botonRate = "";
	private String botonNo;
	private Button rate, no;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// setFinishOnTouchOutside exists only from API 11. On older versions this is skipped and
		// touches outside may dismiss the prompt.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setFinishOnTouchOutside(false);
		}

		setContentView(R.layout.starsdialogo);
		contenido = getResources().getString(R.string.pregunta);
		botonRate = getResources().getString(R.string.rate);
		botonNo = getResources().getString(R.string.no);

		tituloView = (TextView) findViewById(R.id.titulo);

		contenidoView = (TextView) findViewById(R.id.contenido);
		// createFromAsset needs roboto.ttf in the assets folder.
		contenidoView.setTypeface(Typeface.createFromAsset(getAssets(),"roboto.ttf"));
		rate = (Button) findViewById(R.id.btn_rate);
		no = (Button) findViewById(R.id.btn_no);

		contenidoView.setText(contenido);
		rate.setText(botonRate);
		no.setText(botonNo);

		rate.setOnClickListener(this);
		no.setOnClickListener(this);
	}

	/**
	 * Returns false without calling the superclass, so Activity's own key handling in onKeyDown
	 * never runs for this screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Return true if you want to consume the event
		return false;
	}

	public void onClick(View v) {
		// Taps from any other view id are ignored.
		switch (v.getId()) {
		case R.id.btn_rate:

			lanza_rate();
			break;
		case R.id.btn_no:

			finish();
			break;

		}

	}

	/**
	 * finish runs right after the store is launched, so going back from the store does not show
	 * the prompt again. Without an app for the store link, the prompt just closes.
	 */
	public void lanza_rate() {
		Intent i = new Intent(android.content.Intent.ACTION_VIEW,
				Uri.parse("market://details?id=com.zenlerix.me.fat.xxl"));
		try {
			startActivity(i);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		finish();
	}
}
