/*
 * Converts dp and sp to pixels with the system resources' display metrics rather than a given
 * context's. The int overloads round to the nearest pixel, and the other int-returning names
 * forward to that rounded conversion.
 */
package elritix.io.component.utils;

import android.content.res.Resources;

/**
 * dp and sp to pixel conversion with the system display metrics.
 */
public final class DensityUtil {

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dpToPx(int dp) {
        // At density 2.75, 3 dp is 8.25 px, which rounds to 8.
        return Math.round(dpToPx((float) dp));
    }

    public static int dpToPxInt(int dp) {
        return dpToPx(dp);
    }

    public static float dpToPxFloat(int dp) {
        return dpToPx((float) dp);
    }

    public static int dp(int dp) {
        return dpToPx(dp);
    }

    public static int dp2px(int dp) {
        return dpToPx(dp);
    }

    public static int dp2px(float dp) {
        return Math.round(dpToPx(dp));
    }

    public static float spToPx(float sp) {
        // scaledDensity includes the user's font scale, so sp results grow with it.
        return sp * Resources.getSystem().getDisplayMetrics().scaledDensity;
    }
}
