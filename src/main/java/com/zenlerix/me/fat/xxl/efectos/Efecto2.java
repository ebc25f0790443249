/*
 * Each output channel is scaled, then offset: red 0.5x, green 0.8x + 10, blue 1.1x + 70, clamped
 * to 255 by the filter, with alpha copied.
 */
package com.zenlerix.me.fat.xxl.efectos;

/**
 * Cold: red is halved and green lowered while blue is raised, giving every pixel a blue cast.
 */
public class Efecto2 extends Efecto1 {

	public Efecto2() {
		super(new float[] { 0.5f, 0, 0, 0, 0, 0, 0.8f, 0, 0, 10, 0, 0, 1.1f, 0, 70, 0, 0, 0, 1, 0 });
	}
}
