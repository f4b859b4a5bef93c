/*
 * Converts dp to pixels by the screen density, rounding; 4 dp at density 2.75 gives 11.
 */
package app.telrifen.live.utils;

import android.content.Context;

public class Tools {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
