/*
 * Shows the processed photo read from TempFat.png in the FatFace/Temp folder, and holds the plain
 * Temp.png in a hidden view for comparison. The user can tint the photo with one of several
 * effects or stretch a frame drawable over it. onCreate immediately copies the processed file to a
 * timestamped PNG. Share and home later overwrite that same path with whatever is on screen.
 * mBitmapBase carries frames and mBitCopy carries effect output; efector picks which one a frame
 * is drawn onto, and efecton picks which one is saved. The effects and frames panels are toggled
 * so at most one is visible.
 */
package com.zenlerix.me.fat.xxl;

import Catalano.Imaging.FastBitmap;
import Catalano.Imaging.Filters.Sepia;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.zenlerix.me.fat.xxl.efectos.Efecto1;
import com.zenlerix.me.fat.xxl.efectos.Efecto2;
import com.zenlerix.me.fat.xxl.efectos.FiltrosImagenes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Resultado extends Anuncios {

	/**
	 * mNormal and mFat are appended to this folder. If either file is missing, decodeFile yields
	 * null and the matching view shows nothing.
	 */
	private String mPath = Environment.getExternalStorageDirectory() + "/FatFace/Temp";
	private String mNormal = "/Temp.png";
	private String mFat;
	private Bitmap mBitmapBase;
	ImageView imgResult;
	ImageView imgBase;
	private boolean compare = false;
	private Bitmap mBitmap;
	private String tipo;
	private String mPathFoto;
	private String mPathDestino = "";
	private FrameLayout trans_efectos, trans_marcos;
	boolean contadormarcos = false;
	boolean contadorefectos = false;
	boolean efector = false;
	boolean efecton = false;
	FiltrosImagenes imgFilter;
	Efecto1 filter1;
	Efecto2 filter2;
	private Bitmap mBitCopy;
	private LinearLayout banner;
	int tipomarco;
	private SharedPreferences prefer;

	/**
	 * Reloads the processed file, dropping any frame or effect. mBitCopy points at the same
	 * bitmap, so a save gives the reloaded image whichever way efecton is set.
	 */
	public void doFat(View v) {
		mBitmapBase = BitmapFactory.decodeFile(mPath + mFat);
		mBitCopy = mBitmapBase;
		imgResult.setImageBitmap(mBitmapBase);
		mPathFoto = mPath + mFat;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.resultadola);

		mFat = "/TempFat.png";

		trans_efectos = (FrameLayout) findViewById(R.id.trans_efectos);
		trans_marcos = (FrameLayout) findViewById(R.id.trans_marcos);

		trans_efectos.setVisibility(View.INVISIBLE);
		trans_marcos.setVisibility(View.INVISIBLE);

		imgResult = (ImageView) findViewById(R.id.imgResult);
		imgBase = (ImageView) findViewById(R.id.imgBase);

		compare = false;
		// mBitmap is the unprocessed photo; it stays hidden until doCompare shows it.
		mBitmap = BitmapFactory.decodeFile(mPath + mNormal);
		mBitmapBase = BitmapFactory.decodeFile(mPath + mFat);
		mPathFoto = mPath + mFat;

		imgResult.setImageBitmap(mBitmapBase);
		imgBase.setImageBitmap(mBitmap);
		imgBase.setVisibility(ImageView.GONE);

		imgFilter = new FiltrosImagenes();

		banner = (LinearLayout) findViewById(R.id.hueco_banner);
		llamadaPubliBanner(banner);
		llamadaPubliIntest();
		// compare is still false here, so this takes the byte-copy branch and fixes mPathDestino
		// for every later save in this activity.
		guardarFoto();
	}

	/**
	 * The timestamp has one-second resolution, so two saves in the same second produce the same
	 * name and the second overwrites the first.
	 */
	private String generarNombreFoto() {

		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/" + "FatFace" + "/" + "IMG_"
				+ new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())
				+ ".png";
	}

	/**
	 * Sets mPathDestino, which guardarFotov2 and doShare reuse. With compare set, it writes a
	 * side-by-side image: a 480x640 original gives a 960x640 file, with the original on the left
	 * and the processed photo (scaled to 480x640) on the right.
	 */
	@SuppressWarnings("deprecation")
	private void guardarFoto() {
		mPathDestino = generarNombreFoto();

		if (compare == true) {
			Bitmap mBitmapMod = BitmapFactory.decodeFile(mPathFoto);
			Bitmap mBitmapOrig = BitmapFactory.decodeFile(mPath + mNormal);
			mBitmapMod = Bitmap.createScaledBitmap(mBitmapMod,
					mBitmapOrig.getWidth(), mBitmapOrig.getHeight(), true);

			// RGB_565 has no alpha channel, so transparent areas of either source become opaque in
			// the combined file.
			Bitmap mBitmap = Bitmap.createBitmap(mBitmapMod.getWidth()
					+ mBitmapOrig.getWidth(), mBitmapMod.getHeight(),
					Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(mBitmap);
			canvas.drawBitmap(mBitmapOrig, 0, 0, null);
			canvas.drawBitmap(mBitmapMod, mBitmapOrig.getWidth(), 0, null);

			FileOutputStream fos;
			try {
				fos = new FileOutputStream(mPathDestino);
				mBitmap.compress(CompressFormat.PNG, 100, fos);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			// Copies the processed file unchanged in 1024-byte chunks. The toast appears only if
			// the copy finishes; a failed open or read is caught silently.
			try {
				try {
					File fileIn = new File(mPathFoto);
					File fileOut = new File(mPathDestino);

					InputStream in = new FileInputStream(fileIn);
					OutputStream out = new FileOutputStream(fileOut);

					byte[] buf = new byte[1024];
					int len;

					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}

					in.close();
					out.close();

					Toast.makeText(this, "Image saved in /sdcard/FatFace/",
							Toast.LENGTH_SHORT).show();

				} catch (FileNotFoundException ex) {

				}
			} catch (IOException ex) {

			}

		}
		// para reconocer las nuevas imagenes en la galería
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
				.fromFile(new File(mPathDestino))));
	}

	/**
	 * Saves first so the shared file matches what is on screen, then hands its file URI to the
	 * system chooser.
	 */
	@SuppressLint("NewApi")
	public void doShare(View v) {
		guardarFotov2();
		contadormarcos = false;
		contadorefectos = false;
		trans_efectos.setVisibility(View.INVISIBLE);
		trans_marcos.setVisibility(View.INVISIBLE);
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_STREAM,
				Uri.fromFile(new File(mPathDestino)));
		intent.setType("image/*");
		startActivity(Intent.createChooser(intent, "Send..."));
	}

	/**
	 * Saves the current image to mPathDestino before returning to MainActivity.
	 */
	public void doHome(View v) {
		guardarFotov2();
		Intent i = new Intent(this, MainActivity.class);
		startActivity(i);
		finish();
	}

	/**
	 * The source follows the last action: after an effect (efecton true) it saves mBitCopy, after
	 * a frame it saves mBitmapBase, which holds that frame.
	 */
	private void guardarFotov2() {

		Bitmap bmImgFinal = null;
		if (efecton == true) {
			bmImgFinal = Bitmap.createBitmap(mBitCopy);
		} else {
			bmImgFinal = Bitmap.createBitmap(mBitmapBase);
		}
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(mPathDestino);
			bmImgFinal.compress(CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both branches flip compare; only the visibility change differs. Any open panel is closed as
	 * well.
	 */
	public void doCompare(View v) {

		if (compare == false) {

			imgBase.setVisibility(ImageView.VISIBLE);
			compare = (compare == true ? false : true);

		} else {
			imgBase.setVisibility(ImageView.GONE);
			compare = (compare == true ? false : true);
		}
		contadormarcos = false;
		contadorefectos = false;
		trans_efectos.setVisibility(View.INVISIBLE);
		trans_marcos.setVisibility(View.INVISIBLE);
	}

	/**
	 * Opening effects always closes frames and hides the comparison view.
	 */
	public void doEfectos(View v) {
		trans_marcos.setVisibility(View.INVISIBLE);
		contadormarcos = false;
		if (contadorefectos == false) {
			trans_efectos.setVisibility(View.VISIBLE);
			contadorefectos = true;
		} else {
			trans_efectos.setVisibility(View.INVISIBLE);
			contadorefectos = false;
		}
		imgBase.setVisibility(ImageView.GONE);

	}

	public void doMarcos(View v) {
		contadorefectos = false;
		trans_efectos.setVisibility(View.INVISIBLE);
		if (contadormarcos == false) {
			trans_marcos.setVisibility(View.VISIBLE);
			contadormarcos = true;

		} else {
			trans_marcos.setVisibility(View.INVISIBLE);
			contadormarcos = false;
		}
		imgBase.setVisibility(ImageView.GONE);
	}

	@SuppressLint("NewApi")
    @Override
	public void onBackPressed() {
		// On API 13 and lower it schedules MainActivity 100 ms ahead through AlarmManager, then
		// ends the whole process. FLAG_CANCEL_CURRENT replaces any earlier pending intent with the
		// same request code. Newer versions just start MainActivity.
		if (android.os.Build.VERSION.SDK_INT <= 13) {

			Intent mStartActivity = new Intent(this, MainActivity.class);
			int mPendingIntentId = 123456;
			PendingIntent mPendingIntent = PendingIntent.getActivity(this,
					mPendingIntentId, mStartActivity,
					PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100,
					mPendingIntent);
			System.exit(0);

		} else {
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);
			finish();
		}

	}

	/**
	 * Decoded bitmaps are immutable, so the frame is drawn on a mutable ARGB_8888 copy. Once any
	 * effect has run, the copy comes from the effect output, so a new frame replaces the old one.
	 * Before that, it copies mBitmapBase, so frames stack.
	 */
	public void dibujarMarco(Bitmap bh) {
		if (efector == true) {
			mBitmapBase = mBitCopy.copy(Bitmap.Config.ARGB_8888, true);
		} else {
			mBitmapBase = mBitmapBase.copy(Bitmap.Config.ARGB_8888, true);
		}
		Canvas can = new Canvas(mBitmapBase);
		// The whole frame is stretched to the photo's size: a 1000x1000 frame drawn on a 480x640
		// photo is squeezed to 480x640.
		can.drawBitmap(bh, new Rect(0, 0, bh.getWidth(), bh.getHeight()),
				new Rect(0, 0, mBitmapBase.getWidth(), mBitmapBase.getHeight()),
				null);
		imgResult.setImageBitmap(mBitmapBase);

	}

	/**
	 * efecton false makes saves take mBitmapBase, where dibujarMarco just drew the frame.
	 */
	public void doMarco1(View v) {
		Bitmap bh = BitmapFactory.decodeResource(getResources(),
				R.drawable.marco1);
		tipomarco = 1;
		efecton = false;
		dibujarMarco(bh);
	}

	public void doMarco2(View v) {
		Bitmap bh = BitmapFactory.decodeResource(getResources(),
				R.drawable.marco2);
		tipomarco = 2;
		efecton = false;
		dibujarMarco(bh);
	}

	public void doMarco3(View v) {

		// This frame comes from the marco42 drawable while tipomarco records 3.
		Bitmap bh = BitmapFactory.decodeResource(getResources(),
				R.drawable.marco42);
		tipomarco = 3;
		efecton = false;
		dibujarMarco(bh);
	}

	public void doMarco4(View v) {
		Bitmap bh = BitmapFactory.decodeResource(getResources(),
				R.drawable.marco4);
		tipomarco = 4;
		efecton = false;
		dibujarMarco(bh);
	}

	/**
	 * Like doFat but mPathFoto and the flags are left as they are. mBitCopy is reset to the same
	 * bitmap, so a save after an earlier effect also gives the reloaded image.
	 */
	public void doMarco5(View v) {
		mBitmapBase = BitmapFactory.decodeFile(mPath + mFat);
		mBitCopy = mBitmapBase;
		imgResult.setImageBitmap(mBitmapBase);
	}

	/**
	 * Effects read mBitmapBase, so a photo that already has a frame gets the frame tinted too.
	 */
	public void doEfecto1(View v) {
		mBitCopy = sepia(mBitmapBase);
		efector = true;
		efecton = true;
		imgResult.setImageBitmap(mBitCopy);
	}

	public void doEfecto2(View v) {
		mBitCopy = blackAndWhite(mBitmapBase);
		efector = true;
		efecton = true;
		imgResult.setImageBitmap(mBitCopy);
	}

	public void doEfecto3(View v) {
		filter2 = new Efecto2();
		efector = true;
		efecton = true;
		mBitCopy = filter2.transform(mBitmapBase);
		imgResult.setImageBitmap(mBitCopy);
	}

	public void doEfecto4(View v) {
		filter1 = new Efecto1();
		mBitCopy = filter1.transform(mBitmapBase);
		efector = true;
		efecton = true;
		imgResult.setImageBitmap(mBitCopy);
	}

	/**
	 * Sets both flags even though no effect runs; mBitCopy is the reloaded bitmap, so saves and
	 * later frames start from the clean file.
	 */
	public void doEfecto5(View v) {
		mBitmapBase = BitmapFactory.decodeFile(mPath + mFat);
		efector = true;
		efecton = true;
		mBitCopy = mBitmapBase;
		imgResult.setImageBitmap(mBitmapBase);
	}

	/**
	 * toRGB turns the single-channel gray image back into three channels so that Sepia has colour
	 * channels to tint.
	 */
	public Bitmap sepia(Bitmap bit) {
		FastBitmap fb = new FastBitmap(bit);
		fb.toGrayscale();
		fb.toRGB();
		Sepia ps = new Sepia();
		ps.applyInPlace(fb);
		return fb.toBitmap();
	}

	/**
	 * Gray values are expanded back to RGB before the conversion to an Android Bitmap.
	 */
	public Bitmap blackAndWhite(Bitmap bit) {
		FastBitmap fb = new FastBitmap(bit);
		fb.toGrayscale();
		fb.toRGB();
		return fb.toBitmap();
	}

	@Override
	protected void onStart() {
	
		super.onStart();

		// Get an Analytics tracker to report app starts
		EasyTracker.getInstance(this).activityStart(this);
	}

	/**
	 * Pairs with activityStart in onStart so the analytics session for this screen is closed.
	 */
	@Override
	protected void onStop() {
		
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
