/*
 * Runs as two screens in one activity: the photoconditions layout with its gallery button, then,
 * once a picked image is saved, the marcar layout holding the DoFat view. The toques array and
 * DoFat's public cantToques counter advance together, one step per lifted finger, and pick the
 * prompt from puntos. Down and move events are consumed without counting, so only ACTION_UP marks
 * a point.
 */
package com.zenlerix.me.fat.xxl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tells what photo works and picks one from the gallery, saved as FatFace/Temp/Temp.png. Then
 * DoFat shows it and the user taps the left eye, right eye, mouth and chin; after the fourth tap
 * the face is fattened and Resultado opens.
 */
public class PhotoConditions extends Activity implements OnTouchListener {

	private static final int GALERIA = 1;
	private String mPath = Environment.getExternalStorageDirectory() + "/FatFace/Temp";
	private DoFat doFat;
	private TextView indicacion;
	private String[] puntos;
	/**
	 * Filled in tap order, which is also engordar's argument order: left eye, right eye, mouth,
	 * chin.
	 */
	private PointF[] toques = new PointF[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.photoconditions);
	}

	public void doGaleria(View v) {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.setType("image/*");
		startActivityForResult(i, GALERIA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or foreign result leaves the first layout up with nothing written, so the
		// gallery button can be pressed again.
		if (requestCode != GALERIA || resultCode != RESULT_OK) {
			return;
		}
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			Bitmap foto = BitmapFactory.decodeStream(in);
			in.close();
			// The result of mkdirs is ignored; if the folder can't be made, the stream below
			// throws and the catch returns.
			new File(mPath).mkdirs();
			FileOutputStream fos = new FileOutputStream(mPath + "/Temp.png");
			// PNG is lossless, so the quality 100 has no effect; each pick overwrites the same
			// file.
			foto.compress(CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			// On failure the layout is not switched and no touch listener is set, so no taps are
			// counted.
			return;
		}
		setContentView(R.layout.marcar);
		// puntos needs at least four prompts, one per tap; entry 0 is shown before any tap.
		puntos = getResources().getStringArray(R.array.puntos);
		indicacion = (TextView) findViewById(R.id.indicacion);
		indicacion.setText(puntos[0]);
		doFat = (DoFat) findViewById(R.id.dofat);
		doFat.setOnTouchListener(this);
	}

	/**
	 * DoFat hands the taps over in its bitmap's coordinates, and counts them in cantToques.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		// The counter is read and bumped in one step: taps one to three leave it at 1, 2 and 3 and
		// show the next prompt, and the fourth makes it 4 and falls through.
		toques[doFat.cantToques++] = new PointF(event.getX(), event.getY());
		if (doFat.cantToques < toques.length) {
			indicacion.setText(puntos[doFat.cantToques]);
			return true;
		}
		// TempFat.png only exists after this call (the tap test checks that), so it must run
		// before Resultado, which opens on it.
		doFat.engordar(toques[0], toques[1], toques[2], toques[3]);
		startActivity(new Intent(this, Resultado.class));
		finish();
		return true;
	}
}
