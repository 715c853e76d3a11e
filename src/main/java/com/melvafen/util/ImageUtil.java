/*
 * Computes a logo id as an offset from the first brand's drawable instead of looking it up in a
 * table, so the drawables must stay in brand-id order.
 */
package com.melvafen.util;

import com.melvafen.android.R;

/**
 * Brand logos. Brand ids 1 to 122 follow the order of the logo_* drawables in R, where each brand
 * has its _m logo followed by its _s logo.
 */
public class ImageUtil {
	private static final int BRAND_COUNT = 122;

	/** The small logo (logo_<name>_s) of the brand, or 0 for an unknown id. */
	public static int getCarsLogoImage(int id) {
		// Example: id 3 gives logo_aerfaluomiou_s + 4, the small logo two brands after the first.
		return id < 1 || id > BRAND_COUNT ? 0 : R.drawable.logo_aerfaluomiou_s + 2 * (id - 1);
	}

	/** The logo for the car list (logo_<name>_m) of the brand, or 0 for an unknown id. */
	public static int getMyCarsLogoImage(int id) {
		return id < 1 || id > BRAND_COUNT ? 0 : R.drawable.logo_aerfaluomiou_m + 2 * (id - 1);
	}
}
