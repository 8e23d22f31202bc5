/*
 * A single helper that turns dp sizes into pixels.
 */
package cn.dradario.apps;

import android.content.Context;

public class DensityUtils {

	/**
	 * Converts dp to whole pixels at the display's density, rounded to nearest.
	 */
	public static int dpToPx(Context context, float dp) {
		// Example: 10 dp at density 1.5 gives 15.5, truncated to 15.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
