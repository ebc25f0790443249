package com.zenlerix.me.fat.xxl.efectos;

/**
 * Image filters of the result screen. Resultado creates one and applies its effects through
 * Efecto1, Efecto2 and the Catalano filters.
 */
public class FiltrosImagenes {
}
