/*
 * Gives Seleccion and Resultado a banner method. Each call adds one more centred black-on-amber
 * TextView to the given layout, so calling it twice on the same layout shows two banners.
 */
package com.zenlerix.me.fat.xxl;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad network, which is not rebuilt here: the banner is a plain placeholder view
 * and no interstitial is shown. Seleccion and Resultado extend it.
 */
public class Anuncios extends Activity {

	public void llamadaPubliBanner(LinearLayout banner) {
		TextView anuncio = new TextView(this);
		anuncio.setText(R.string.anuncio);
		anuncio.setGravity(Gravity.CENTER);
		anuncio.setTextColor(0xFF000000);
		anuncio.setBackgroundColor(0xFFFFE082);
		// The height 50 is in raw pixels, not dp, so the banner gets shorter on denser screens.
		banner.addView(anuncio, LinearLayout.LayoutParams.MATCH_PARENT, 50);
	}

	public void llamadaPubliIntest() {
	}
}
